/*
 * Lists downloaded videos from the video DAO and lets the user play, inspect, copy, move or delete
 * each one from a bottom sheet. A VideoAllLatestLoader fills the list through the
 * VideoAllLatestCallback method, and a local broadcast on the refresh action reruns that load
 * whenever any code signals a change. The tapped video is kept in a field that the later dialogs,
 * the folder picker callback and the background copy or move thread all read. Copy and move first
 * open a FileBrowserDialog, and the chosen folder comes back through the FileBrowserDialogListener
 * method, which runs the file work off the main thread. Deletions and moves send a backup
 * broadcast after changing the database.
 */
package mate.downloader.mate.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cocosw.bottomsheet.BottomSheet;
import com.mine.mysdk.ads.StartAppNativeHelper;
import com.mine.mysdk.tracking.Logging;
import com.mine.mysdk.util.IOUtils;
import com.mine.mysdk.util.VideoUtil;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.io.File;
import java.util.ArrayList;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.R;
import mate.downloader.mate.SortOrder;
import mate.downloader.mate.adapter.VideoListAdapter;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.task.VideoAllLatestCallback;
import mate.downloader.mate.task.VideoAllLatestLoader;
import mate.downloader.mate.widget.FileBrowserDialog;

public class downd_DownloadFragment extends Fragment implements VideoAllLatestCallback, FileBrowserDialog.FileBrowserDialogListener {

    /**
     * Tag used for error logging in this class.
     */
    public static final String TAG = downd_DownloadFragment.class.getSimpleName();
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Action codes; ID_COPY and ID_MOVE are stored in mActionSelectedId when the folder picker
     * opens, so that onResultAlready(String) knows which file operation and dialog title to use.
     */
    private static final int ID_PLAY = 1;
    private static final int ID_DETAIL = 2;
    private static final int ID_MOVE = 3;
    private static final int ID_COPY = 4;
    private static final int ID_DELETE = 5;

    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager, so it
     * only hears broadcasts sent inside this app process while the fragment exists.
     */
    public BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public synchronized void onReceive(Context context, Intent intent) {
            // The filter matches only this action, but the check keeps the reload tied to it if
            // the receiver is ever registered with a wider filter.
            if (intent.getAction().equals(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION)) {
                // Reloads the list, so any code that sends the refresh action, including this
                // fragment's own play handler, makes the list update.
                requestData();
            }
        }
    };

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach; every dialog, the loader, the ad helper and the broadcast manager use it,
     * so none of them may run before attach.
     */
    Activity mContext;

    /**
     * Fetched in onCreate; used for deletes and location updates, including from the background
     * move thread.
     */
    VideoDao mVideoDao;

    private ListView mListView;
    /**
     * Progress view shown while the loader runs; requestData and onResultAlready toggle it against
     * mListView so only one of the two is visible.
     */
    private LinearLayout mGettingLinksProgress;

    /**
     * Created in onCreateView; both the loader result and the native ad callback write into it.
     */
    VideoListAdapter mAdapter;

    private OnFragmentInteractionListener mListener;

    /**
     * The video last tapped in the list; every later action, dialog and the folder picker callback
     * act on this field, so it must be set before any of them run.
     */
    VideoModel mVideoSelected;

    /**
     * Holds ID_COPY or ID_MOVE from the last copy or move menu choice; read by
     * onResultAlready(String) and by its worker thread.
     */
    int mActionSelectedId;

    /**
     * Shows the progress view, hides the list, and starts a new loader whose result arrives in
     * onResultAlready(ArrayList); each call starts a separate loader.
     */
    final void requestData() {
        // The views are null until onCreateView runs, and the broadcast receiver can call this
        // method before then, hence the null checks.
        if (mGettingLinksProgress != null) {
            mGettingLinksProgress.setVisibility(View.VISIBLE);
        }
System.out.println("~~~~~~~~~~~~~~~~~~~~~~10101010>>>>>>>");
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~1212121212>>>>>>>");
        VideoAllLatestLoader lookupTask = new VideoAllLatestLoader(mContext);
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~1313131313>>>>>>>");
        // The callback must be set before start so the result is delivered to this fragment.
        lookupTask.setCallback(this);
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~14141414>>>>>>>");
        lookupTask.start();
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~15151515>>>>>>>");
    }


    /**
     * Requests a native ad and hands it to the adapter once it is ready; the callback uses
     * mAdapter, so this must run after the adapter is created.
     */
    private void requestNativeAd() {
        StartAppNativeHelper startAppNativeHelper = new StartAppNativeHelper(mContext);
        startAppNativeHelper.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {
            @Override
            public void onNativeAdAlready(NativeAdDetails ad) {
                mAdapter.setAd(ad);
            }
        });
        startAppNativeHelper.requestNativeAd();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment downd_DownloadFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static downd_DownloadFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle so the platform can restore them when it recreates the
        // fragment.
        downd_DownloadFragment fragment = new downd_DownloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public downd_DownloadFragment() {
        // Required empty public constructor
    }

    /**
     * Offers to drop the database row of mVideoSelected when its file is missing; the positive
     * button removes the row, sends the backup broadcast and reloads, the negative button leaves
     * everything as it is.
     */
    final void fileNotFoundMessage() {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.downd_file_not_found_title)
                .setMessage(R.string.downd_file_not_found_msg)
                .setPositiveButton(R.string.downd_dialog_positive_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int whichButton) {
                                // The DAO takes the id as a string, so the numeric id is converted
                                // here.
                                mVideoDao.delete(String.valueOf(mVideoSelected.getId()));
                                LocalBroadcastManager.getInstance(mContext)
                                        .sendBroadcast(new Intent(AppConstants.BACKUP_ACTION));
                                requestData();
                            }
                        })
                .setNegativeButton(R.string.downd_dialog_navigate_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as an Activity rather than a plain Context because isFinishing, setTitle and the
        // dialogs need it.
        this.mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registration uses mContext, which onAttach set earlier in the lifecycle.
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mRefreshBroadcastReceiver,
                        new IntentFilter(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));

        mVideoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Sets the activity title each time the menu is built for this fragment.
        mContext.setTitle(R.string.downd_tab_downloaded);
        inflater.inflate(R.menu.menu_search_fragment_1, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~11111111>>>>>>>");
        View view = inflater.inflate(R.layout.downd_fragment_download, container, false);
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~2222222>>>>>>>");
        mListView = (ListView) view.findViewById(R.id.downd_list_view);
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~333333>>>>>>>");
        mGettingLinksProgress = (LinearLayout) view
                .findViewById(R.id.downd_getting_links_progress);
System.out.println("~~~~~~~~~~~~~~~~~~~~~~4444444>>>>>>>");
        // The adapter is created before requestNativeAd and requestData, since both of their
        // results write into it.
        mAdapter = new VideoListAdapter(mContext);
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~555555>>>>>>>");
        mListView.setAdapter(mAdapter);
        System.out.println("~~~~~~~~~~~~~~~~~~~~~~66666666>>>>>>>");
        // A tap stores the item as mVideoSelected and opens a bottom sheet whose item ids select
        // the action.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // The activity may be gone or finishing when the tap arrives; a dialog cannot
                    // be shown then, so the tap is ignored.
                    if (mContext != null) {
                        if (!mContext.isFinishing()) {
                            mVideoSelected = (VideoModel) mAdapter.getItem(position);

                            new BottomSheet.Builder(mContext)
                                    .title(mVideoSelected.getTitle())
                                    .sheet(R.menu.downd_menu_video)
                                    .listener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which) {
                                            // which holds the menu item id from downd_menu_video,
                                            // so the cases match R.id values rather than
                                            // positions.
                                            switch (which) {
                                                case R.id.downd_action_play:
                                                    // Play
                                                    if (IOUtils.checkFileExist(mVideoSelected.getFilePath())) {
                                                        VideoDao videoDao = (VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO);
                                                        // Marks the video as no longer new before playback,
                                                        // then the refresh broadcast below reloads the list
                                                        // so the change shows.
                                                        videoDao.updateNewStatus(mVideoSelected.getId(), SortOrder.OLD.getCode());

                                                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(AppConstants.REFRESH_DOWNLOAD_LIST_ACTION));
                                                        try {
                                                            // A failure to launch a player is logged and does
                                                            // not undo the status change above.
                                                            VideoUtil.launchVideoPlayingApp(
                                                                    mContext,
                                                                    mVideoSelected.getFilePath(), null);
                                                        } catch (Exception e) {
                                                            Logging.writeErrorLog(TAG, e.getMessage());
                                                        }
                                                    } else {
                                                        fileNotFoundMessage();
                                                    }
                                                    break;
                                                case R.id.downd_action_details:
                                                    // Detail
                                                    downd_DetailDialogFragment detailDialog = downd_DetailDialogFragment
                                                            .newInstance(mVideoSelected, null);
                                                    detailDialog.show(
                                                            getFragmentManager()
                                                                    .beginTransaction(),
                                                            downd_DetailDialogFragment.TAG);
                                                    break;
                                                case R.id.downd_action_copy:
                                                    //Copy
                                                    if (IOUtils.checkFileExist(mVideoSelected.getFilePath())) {
                                                        // The action code must be set before the picker
                                                        // opens, because its result is handled in
                                                        // onResultAlready(String), which reads it.
                                                        mActionSelectedId = ID_COPY;
                                                        // The picker starts in the folder that now holds the
                                                        // file.
                                                        FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(mContext, mVideoSelected.getLocation());
                                                        fileBrowserDialog.addFileBrowserDialogListener(downd_DownloadFragment.this);
                                                        fileBrowserDialog.show();
                                                    } else {
                                                        fileNotFoundMessage();
                                                    }
                                                    break;
                                                case R.id.downd_action_move:
                                                    //Move
                                                    if (IOUtils.checkFileExist(mVideoSelected.getFilePath())) {
                                                        mActionSelectedId = ID_MOVE;
                                                        FileBrowserDialog fileBrowserDialog = new FileBrowserDialog(mContext, mVideoSelected.getLocation());
                                                        fileBrowserDialog.addFileBrowserDialogListener(downd_DownloadFragment.this);
                                                        fileBrowserDialog.show();
                                                    } else {
                                                        fileNotFoundMessage();
                                                    }
                                                    break;
                                                case R.id.downd_action_delete:
                                                    // Delete
                                                    if (IOUtils.checkFileExist(mVideoSelected.getFilePath())) {
                                                        new AlertDialog.Builder(mContext)
                                                                .setTitle(R.string.downd_delete_file_title)
                                                                .setMessage(mVideoSelected.getFileName())
                                                                .setPositiveButton(R.string.downd_dialog_positive_button,
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(
                                                                                    DialogInterface dialog, int whichButton) {
                                                                                // The path is built as location plus separator plus
                                                                                // file name; the file is deleted first, then the
                                                                                // database row, then the backup broadcast and
                                                                                // reload.
                                                                                IOUtils.deleteFile(mVideoSelected.getLocation() + File.separator, mVideoSelected.getFileName());
                                                                                mVideoDao.delete(String.valueOf(mVideoSelected.getId()));
                                                                                LocalBroadcastManager.getInstance(mContext)
                                                                                        .sendBroadcast(new Intent(AppConstants.BACKUP_ACTION));
                                                                                requestData();
                                                                            }
                                                                        })
                                                                .setNegativeButton(R.string.downd_dialog_navigate_button,
                                                                        new DialogInterface.OnClickListener() {
                                                                            public void onClick(
                                                                                    DialogInterface dialog, int whichButton) {
                                                                            }
                                                                        }).show();
                                                    } else {
                                                        fileNotFoundMessage();
                                                    }
                                                    break;
                                            }
                                        }
                                    }).show();
                        }
                    }
                } catch (Exception e) {
                    // Any error during the tap handling, such as a failed cast of the adapter
                    // item, is only logged.
                    Logging.writeErrorLog(TAG, e.toString());
                }
            }
        });


System.out.println("~~~~~~~~~~~~~~~~~~~~~~777777777>>>>>>>");
        // Requested after the adapter exists, since the ad callback calls mAdapter.setAd.
        requestNativeAd();
System.out.println("~~~~~~~~~~~~~~~~~~~~~~88888888>>>>>>>");
        // Called last, once mListView and mGettingLinksProgress are set, so the progress and list
        // views can be toggled.
        requestData();
System.out.println("~~~~~~~~~~~~~~~~~~~~~~999999999>>>>>>>");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would keep the fragment
        // reachable and call requestData after it is destroyed.
        LocalBroadcastManager.getInstance(mContext)
                .unregisterReceiver(mRefreshBroadcastReceiver);
    }

    /**
     * Called by the FileBrowserDialog with the chosen folder; it asks for confirmation and then
     * moves or copies the file of mVideoSelected there.
     */
    @Override
    public void onResultAlready(final String folderPath) {
        // Picking the folder the file is already in does nothing; the comparison is plain string
        // equality, so a path such as "/a/" does not match "/a".
        if (!folderPath.equals(mVideoSelected.getLocation())) {
            new AlertDialog.Builder(mContext)
                    .setTitle(String.format(mContext.getString(R.string.downd_copy_move_file_title),
                            (mActionSelectedId == ID_MOVE) ? mContext.getString(R.string.downd_action_move)
                                    : mContext.getString(R.string.downd_action_copy)))
                    .setMessage(mVideoSelected.getFileName())
                    .setPositiveButton(R.string.downd_dialog_positive_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int whichButton) {
                                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                                    progressDialog.setTitle(mContext.getString(R.string.downd_processing));
                                    // Not cancelable, so the user cannot act on the list while the
                                    // file is being moved or copied.
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    // File input and output runs on a worker thread so the main
                                    // thread is not blocked while a large video is moved or
                                    // copied.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A move changes the file path, so the database
                                            // location is updated and the backup broadcast sent; a
                                            // copy adds no database row, so nothing else changes.
                                            if (mActionSelectedId == ID_MOVE) {
                                                IOUtils.moveFile(mVideoSelected.getLocation() + File.separator, mVideoSelected.getFileName(), folderPath + File.separator);
                                                mVideoDao.updateLocation(mVideoSelected.getId(), folderPath);
                                                LocalBroadcastManager.getInstance(mContext)
                                                        .sendBroadcast(new Intent(AppConstants.BACKUP_ACTION));
                                            } else {
                                                IOUtils.copyFile(mVideoSelected.getLocation() + File.separator, mVideoSelected.getFileName(), folderPath + File.separator);
                                            }

                                            // Dismissing the dialog and reloading touch views, so
                                            // they are posted back to the main thread.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.dismiss();
                                                    // Only a move changes what the list shows, so only a
                                                    // move triggers a reload.
                                                    if (mActionSelectedId == ID_MOVE) {
                                                        requestData();
                                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            })
                    .setNegativeButton(R.string.downd_dialog_navigate_button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();
        }
    }

    /**
     * Loader callback: hands the list to the adapter, then hides the progress view and shows the
     * list.
     */
    @Override
    public void onResultAlready(ArrayList<VideoModel> videoLinkList) {
        try {
            mAdapter.setData(videoLinkList);
            mGettingLinksProgress.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Errors while applying the result are logged and the views stay as they were.
            Logging.writeErrorLog(TAG, e.toString());
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        public void onFragmentInteraction(Uri uri);
    }

}
