/*
 * Lists videos for the downloading tab, loaded by VideoLatestLoader and shown through
 * GettingListAdapter. Each requestData call shows a progress layout, hides the list and starts a
 * loader; onResultAlready hands the result to the adapter and swaps the progress layout back for
 * the list. A local broadcast carrying REFRESH_DOWNLOAD_LIST_ACTION reruns the same load. The
 * receiver is registered in onCreate and unregistered in onDestroy, so it spans the fragment's
 * whole life rather than one view. A native ad is requested with each new view and passed to the
 * adapter whenever it arrives.
 */
package mate.downloader.mate.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mine.mysdk.ads.StartAppNativeHelper;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.util.ArrayList;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.R;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.adapter.GettingListAdapter;
import mate.downloader.mate.task.VideoLatestCallback;
import mate.downloader.mate.task.VideoLatestLoader;

public class downd_GettingFragment extends Fragment implements VideoLatestCallback {

    public static final String TAG = downd_GettingFragment.class.getSimpleName();
    private Activity mContext;
    GettingListAdapter mAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private ListView mListView;
    private LinearLayout mGettingLinksProgress;
    private VideoDao mVideoDao;

    public static downd_GettingFragment newInstance(String param1, String param2) {
        downd_GettingFragment fragment = new downd_GettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every call starts a new loader. The progress layout stays shown and the list stays hidden
     * until onResultAlready reverses both.
     */
    final void requestData() {
        mGettingLinksProgress.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        VideoLatestLoader videoLatestLoader = new VideoLatestLoader(mContext);
        videoLatestLoader.setCallback(this);
        videoLatestLoader.start();
    }

    /**
     * The ad is handed to the adapter whenever the helper reports it, whether or not the list data
     * has arrived yet.
     */
    private void requestNativeAdStartApp() {
        StartAppNativeHelper nativeHelper = new StartAppNativeHelper(mContext);
        nativeHelper.addStartAppHelperListener(
                new StartAppNativeHelper.StartAppNativeHelperListener() {
                    @Override
                    public void onNativeAdAlready(NativeAdDetails nativeAd) {
                        mAdapter.setAd(nativeAd);
                    }
                });
        nativeHelper.requestNativeAd();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not run, and that is where the tab title is set.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The receiver lives from here until onDestroy, but requestData uses the view fields, so a
        // refresh only works once onCreateView has bound them.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mRefreshBroadcastReceiver,
                new IntentFilter(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));
        mVideoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The title is set from the menu callback, so it is applied each time the options menu is
        // created for this fragment.
        mContext.setTitle(R.string.downd_tab_downloading);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.downd_fragment_getting, container, false);
        mListView = (ListView) view.findViewById(R.id.downd_list_view);
        mGettingLinksProgress = (LinearLayout) view.findViewById(R.id.downd_getting_links_progress);
        // Each view gets a new adapter, so an ad given to an earlier view's adapter is not carried
        // over; the request below asks for a new one.
        mAdapter = new GettingListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        requestData();
        requestNativeAdStartApp();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    public void onResultAlready(ArrayList<VideoModel> result) {
        mListView.invalidate();
        mListView.invalidateViews();
        mAdapter.setData(result);
        mGettingLinksProgress.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    public BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            // A refresh broadcast carries no data of its own; the loader reads the list again from
            // scratch.
            if (intent.getAction().equals(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION)) {
                requestData();
            }
        }
    };

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
