/*
 * Runs an in-app browser that watches what pages load and asks a server loader for downloadable
 * video links. A ViewFlipper switches between a grid of preset sites plus bookmarks (child 0) and
 * a WebView (child 1). Site taps, bookmarks and submitted queries all end in loadUrl. As resources
 * load, the WebViewClient and the JavaScript bridge pass candidate video addresses to
 * requestDownload, which records the page in mPageUrl and starts a ServerDownloadLoader. Its
 * onResultAlready answer is cached in CustomApp.downloadResponses and reveals the pulsing download
 * and streaming buttons, while bookmark changes go through BookmarkDao and a local broadcast that
 * reloads the grid.
 */
package mate.downloader.mate.ui.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.google.android.gms.plus.PlusOneButton;
import com.mine.mysdk.ads.StartAppNativeHelper;
import com.mine.mysdk.helper.ToastHelper;
import com.mine.mysdk.restful.model.ConnectionResponse;
import com.mine.mysdk.tracking.Logging;
import com.mine.mysdk.util.AdUtil;
import com.mine.mysdk.util.SystemUtils;
import com.mine.mysdk.util.UrlUtils;
import com.mine.mysdk.util.VideoUtil;
import com.mine.mysdk.widget.IconPopupMenu;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mate.downloader.mate.AppConstants;
import mate.downloader.mate.CustomApp;
import mate.downloader.mate.R;
import mate.downloader.mate.SearchSuggestionProvider;
import mate.downloader.mate.VideoSite;
import mate.downloader.mate.SiteType;
import mate.downloader.mate.adapter.SiteListAdapter;
import mate.downloader.mate.database.dao.BookmarkDao;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.model.SiteModel;
import mate.downloader.mate.download.DailymotionExtractor;
import mate.downloader.mate.model.DownloadFormatResponse;
import mate.downloader.mate.model.DownloadRequest;
import mate.downloader.mate.model.DownloadResponse;
import mate.downloader.mate.task.BookmarkCallback;
import mate.downloader.mate.task.BookmarkLoaderThread;
import mate.downloader.mate.task.ServerDownloadCallback;
import mate.downloader.mate.task.ServerDownloadLoader;
import mate.downloader.mate.ui.activity.downd_GetLinkActivity;
import mate.downloader.mate.widget.BookmarkNameDialog;
import mate.downloader.mate.widget.URLInput;

public class downd_SearchFragment extends Fragment implements SearchView.OnQueryTextListener, AdapterView.OnItemClickListener,
        IconPopupMenu.OnMenuItemClickListener, BookmarkCallback, ServerDownloadCallback, URLInput.URLInputListener {

    public static final String TAG = downd_SearchFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Passed to PlusOneButton.initialize together with the app's store link.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    /**
     * Set in onAttach; onCreate already uses it to register the bookmark receiver, so the fragment
     * must be attached before it is created.
     */
    Activity mContext;
    URLInput mURLInput;
    WebView mWebView;
    /**
     * Holds the last submitted query or the last page URL started, so onCreateOptionsMenu can put
     * it back into a freshly built URL input.
     */
    String mSearchText;
    LinearLayout mActionBottomContainer;
    SiteListAdapter mGridViewSiteAdapter;
    private String mParam1;
    private String mParam2;
    private ResultFragmentInteractionListener mListener;
    private ViewFlipper mViewFlipper;
    private ImageView mImageViewActionHome;
    private PlusOneButton mPlusOneButton;
    private GridView mGridViewSite;
    private AlphaAnimation mAnimation;
    private ImageButton mBtnDownload;
    private ImageButton mBtnStreaming;
    /**
     * Page whose video info was last requested. Null means nothing is remembered, so the next
     * matching address starts a new request; requestDownload and isFeaturedChannel both read it.
     */
    private String mPageUrl;
    /**
     * Cached root view; onCreateView inflates and wires it only once and returns the same view
     * afterwards.
     */
    private View mView;
    /**
     * True only when the layout containing the +1 button inflated without error;
     * setupPlusOneButton checks it before touching mPlusOneButton.
     */
    private boolean mSupportPlusOneButton;
    /**
     * Reloads bookmarks whenever the refresh action arrives. It is registered in onCreate and
     * unregistered in onDestroy, so it listens for the fragment's whole lifetime.
     */
    private BroadcastReceiver mRefreshBookmarkList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.REFRESH_BOOKMARK_LIST_ACTION)) {
                requestBookmarkData();
            }
        }
    };

    public downd_SearchFragment() {
        // Required empty public constructor
    }

    /**
     * Toggles the bookmark for a URL: a null or empty URL does nothing, an unknown URL opens the
     * name dialog and is saved only once a name is returned, and a known URL is deleted straight
     * away.
     */
    private void actionBookmark(final String url) {
        if (!TextUtils.isEmpty(url)) {
            BookmarkDao dao = (BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK);
            final SiteModel bookmark = dao.getBookmarkViaURL(url);
            if (bookmark == null) {
                BookmarkNameDialog dialog = BookmarkNameDialog.newInstance(null, null);
                dialog.addBookmarkNameDialogListener(new BookmarkNameDialog.BookmarkNameDialogListener() {
                    @Override
                    public void onBookmarkNameAlready(String name) {
                        bookmark(url, name);
                    }
                });
                dialog.show(getFragmentManager(), BookmarkNameDialog.TAG);
            } else {
                unBookmark(bookmark);
            }
        }
    }

    /**
     * Builds a bookmark row with a background picked at random from the six colours; nextInt(6)
     * yields 0 to 5, so every index is valid. An insert id of 0 or more counts as success and
     * triggers the refresh broadcast and toast; a negative id leaves the grid unchanged.
     */
    final void bookmark(String url, String name) {
        String[] colors = {"#1eb2e8", "#3b579d", "#e62117", "#c089b0", "#37b275", "#99000000"};
        Random rand = new Random();

        int colorIndex = rand.nextInt(colors.length);

        SiteModel bookmark = new SiteModel();
        bookmark.setUrl(url);
        bookmark.setName(name);
        bookmark.setType(SiteType.BOOKMARK.getValue());
        bookmark.setText_color("#cacbcd");
        bookmark.setBg_color(colors[colorIndex]);
        bookmark.setIcon("2130837740");
        BookmarkDao dao = (BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK);
        long insertID = dao.insert(bookmark);
        if (insertID >= 0) {
            refreshBookmarkList();
            ToastHelper.show(mContext, mContext.getString(R.string.downd_bookmark_bookmark_success_message));
        }
    }

    /**
     * Only ACTION_SEARCH intents are handled; their query takes the same route as text submitted
     * in the search view.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            onQueryTextSubmit(query);

        }
    }

    /**
     * Order matters: the animation must exist before setDownloadableStuff runs, and the grid
     * adapter must exist before requestBookmarkData's callback writes into it. The views must
     * already be looked up.
     */
    private void init() {
        setupAnimation();
        setupWebView();
        setupSiteGridView();
        setupActionBottom();
        setupViewFlipper();
        requestBookmarkData();
    }

    /**
     * Tests the host of mPageUrl against the two featured domains by substring, so subdomains also
     * match. A null or unparsable mPageUrl lands in a catch and yields false.
     */
    private boolean isFeaturedChannel() {
        try {
            URL urlObj = new URL(mPageUrl);
            return urlObj.getHost().contains(VideoSite.DAILYMOTION.getDomain()) ||
                    urlObj.getHost().contains(VideoSite.VIMEO.getDomain());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * An unparsable URL leaves urlObj null and counts as allowed. The host test is a substring
     * match, so for example "m.youtube.com" is forbidden too.
     */
    final boolean isForbiddenChannel(String url) {
        URL urlObj = null;

        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return urlObj != null && (urlObj.getHost().contains("youtube.com") || urlObj.getHost().contains("vevo.com"));
    }

    /**
     * Packs the two strings into the arguments bundle that onCreate reads back into mParam1 and
     * mParam2.
     */
    public static downd_SearchFragment newInstance(String param1, String param2) {
        downd_SearchFragment fragment = new downd_SearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sent after every successful insert or delete; this fragment's own receiver hears it and
     * reloads the list.
     */
    private void refreshBookmarkList() {
        LocalBroadcastManager.getInstance(mContext).
                sendBroadcast(new Intent(AppConstants.REFRESH_BOOKMARK_LIST_ACTION));
    }

    /**
     * Each call starts a new loader thread; its list comes back through
     * onResultAlready(ArrayList).
     */
    final void requestBookmarkData() {
        BookmarkLoaderThread thread = new BookmarkLoaderThread(mContext);
        thread.setCallback(this);
        thread.start();
    }

    /**
     * A repeat of the current page with forceRefresh false only shows the buttons again. Otherwise
     * mPageUrl takes the new URL first and is cleared again on any branch that sends no request: a
     * forbidden host, an unparsable URL, or a host containing google.com. The regex flag is handed
     * to the loader unchanged.
     */
    final void requestDownload(String url, boolean forceRefresh, boolean regex) {
        if (!TextUtils.isEmpty(url)) {
            if (mPageUrl != null && mPageUrl.equals(url) && !forceRefresh) {
                setDownloadableStuff(true);
            } else {
                Logging.writeLog("requestDownload", url + " " + mPageUrl);

                mPageUrl = url;
                if (mPageUrl != null) {
                    URL urlObj = null;
                    try {
                        urlObj = new URL(mPageUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    // Checked before the google.com test, so a forbidden host always shows the
                    // toast instead of being skipped silently.
                    if (isForbiddenChannel(url)) {
                        mPageUrl = null;
                        ToastHelper.show(mContext, mContext.getString(R.string.downd_youtube_alert_short));
                    } else if (urlObj != null && !urlObj.getHost().contains("google.com")) {// skip pages on google.com
                        Logging.writeLog("requestDownload", "execute");

                        DownloadRequest request = new DownloadRequest();
                        Logging.writeLog("requestDownload", "setUrl");
                        request.setUrl(url);
                        Logging.writeLog("requestDownload", "new GetDownloadFromServerTask");
                        // Replies arrive in onResultAlready(DownloadResponse) on success or in
                        // onErrorAlready on failure, both of which may clear mPageUrl.
                        final ServerDownloadLoader loader = new ServerDownloadLoader(mContext, request, regex);
                        Logging.writeLog("requestDownload", "addGetDownloadFromServerTaskListener");
                        loader.setCallback(this);
                        Logging.writeLog("requestDownload", "start");
                        loader.start();
                    } else {
                        mPageUrl = null;
                    }
                }
            }
        }
    }

    /**
     * Runs on every onCreateView, even when the cached view is reused; the delivered ad is handed
     * to the grid adapter.
     */
    private void requestNativeAdStartApp() {
        StartAppNativeHelper startAppNativeHelper = new StartAppNativeHelper(mContext);
        startAppNativeHelper.addStartAppHelperListener(new StartAppNativeHelper.StartAppNativeHelperListener() {
            @Override
            public void onNativeAdAlready(NativeAdDetails nativeAdDetails) {
                mGridViewSiteAdapter.setAd(nativeAdDetails);
            }
        });
        startAppNativeHelper.requestNativeAd();
    }

    /**
     * The visibility checks keep an already visible button from restarting its pulse. Hiding
     * clears the animation because it repeats forever with fillAfter set.
     */
    final void setDownloadableStuff(boolean available) {
        if (available) {
            if (mBtnDownload.getVisibility() != View.VISIBLE) {
                mBtnDownload.startAnimation(mAnimation);
                mBtnDownload.setVisibility(View.VISIBLE);
            }
            if (mBtnStreaming.getVisibility() != View.VISIBLE) {
                mBtnStreaming.startAnimation(mAnimation);
                mBtnStreaming.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtnDownload.getVisibility() != View.GONE) {
                mBtnDownload.clearAnimation();
                mBtnDownload.setVisibility(View.GONE);
            }
            if (mBtnStreaming.getVisibility() != View.GONE) {
                mBtnStreaming.clearAnimation();
                mBtnStreaming.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bottom bar starts hidden; the home image hides both the bar and the WebView but leaves
     * the flipper's current child as it is.
     */
    private void setupActionBottom() {
        mActionBottomContainer.setVisibility(View.GONE);
        mImageViewActionHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActionBottomContainer.setVisibility(View.GONE);
                mWebView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fades alpha from 0.4 to 1.0 over 1000 ms and then back, forever, so one full pulse lasts 2
     * seconds.
     */
    private void setupAnimation() {
        mAnimation = new AlphaAnimation(0.4f, 1.0f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setFillAfter(true);
    }

    /**
     * Runs on every resume; any failure building the store link or initializing the button is only
     * printed.
     */
    private void setupPlusOneButton() {
        if (mSupportPlusOneButton) {
            try {
                String pageUrl = SystemUtils.getAppMarketLink(mContext.getPackageName());
                mPlusOneButton.initialize(pageUrl, PLUS_ONE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The grid starts with the preset sites only; bookmarks are appended later by
     * onResultAlready(ArrayList).
     */
    private void setupSiteGridView() {
        mGridViewSiteAdapter = new SiteListAdapter(mContext);
        mGridViewSite.setAdapter(mGridViewSiteAdapter);
        mGridViewSiteAdapter.setData(CustomApp.sites);
        mGridViewSite.setOnItemClickListener(this);
    }

    /**
     * Child 0 is the site grid and child 1 the browser, as loadUrl and the home action rely on.
     */
    private void setupViewFlipper() {
        mViewFlipper.setInAnimation(mContext, R.anim.slide_in_from_right);
        mViewFlipper.setOutAnimation(mContext, R.anim.slide_out_to_left);
    }

    /**
     * JavaScript must stay enabled for the injected scripts and for the bridge registered as
     * "android", through which page scripts call processDownload and onUrlChange.
     */
    private void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        Logging.writeLog(TAG + " user agent", settings.getUserAgentString());
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                Logging.writeLog(TAG + " onLoadResource", url);

                URL urlObj = null;
                try {
                    urlObj = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }


                if (!(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) && Pattern.compile("https:\\/\\/vimeo\\.com\\/(\\d{8,}).*").matcher(url).find()) {
                    Logging.writeLog(TAG + " onLoadResource: valid vimeo url", url);
                    // The matcher is rebuilt because the one used in the condition was not kept.
                    Matcher matcher = Pattern.compile("https:\\/\\/vimeo\\.com\\/(\\d{8,}).*").matcher(url);
                    String videoId = matcher.find() ? matcher.group(1) : null;
                    requestDownload(videoId != null ? "https://vimeo.com/" + videoId : null, false, true);
                } else if (DailymotionExtractor.isDailymotionUrl(url)) {
                    String videoUrl = DailymotionExtractor.buildVideoUrl(url);
                    if (!TextUtils.isEmpty(videoUrl)) {
                        Logging.writeLog(TAG + " onLoadResource: valid daily url", url);
                        requestDownload(videoUrl, false, false);
                    }
                } else if (urlObj != null && (urlObj.getPath().endsWith(".mp4") || urlObj.getPath().endsWith(".mp4/"))) {
                    Logging.writeLog(TAG + " onLoadResource: url able to download", url);
                    requestDownload(url, false, false);
                } else if (mWebView != null) {
                    // make inline videos hand their source to processDownload when tapped
                    mWebView.loadUrl(AppConstants.PREPARE_VIDEO_SCRIPT);

                    // Both scripts are injected again for every other resource load, not once per
                    // page.
                    mWebView.loadUrl(AppConstants.PREPARE_VIDEO_ON_LOAD_SCRIPT);
                }

                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mURLInput != null) {
                    mURLInput.setUrl(url);
                    mSearchText = url;
                }
                setDownloadableStuff(false);

                if (isForbiddenChannel(url)) {
                    ToastHelper.show(mContext, mContext.getString(R.string.downd_youtube_alert_short));
                    mWebView.stopLoading();
                }
            }

            // Offers an indefinite snackbar whose retry reloads the WebView's current URL through
            // loadUrl, which also flips to the browser. Any failure building the snackbar is only
            // logged.
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(webView, request, error);
                try {
                    Snackbar.make(getView(), mContext.getString(R.string.downd_no_internet_connection), Snackbar.LENGTH_INDEFINITE)
                            .setAction(mContext.getString(R.string.downd_retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadUrl(mWebView.getUrl());
                                }
                            })
                            .show();

                } catch (Exception e) {
                    Logging.writeErrorLog(TAG, e.toString());
                }

            }

            // Only logs; returning the default result lets the WebView load the address itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logging.writeLog(TAG + " overrideURL", url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Feeds load progress (0 to 100) into the URL input's progress display when the input
        // exists.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logging.writeLog(TAG, String.valueOf(newProgress));
                if (mURLInput != null) {
                    mURLInput.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * Only when at least one row was deleted are the refresh broadcast and toast sent.
     */
    final void unBookmark(SiteModel bookmark) {
        BookmarkDao dao = (BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK);
        int deletedRows = dao.delete(bookmark);
        if (deletedRows > 0) {
            refreshBookmarkList();
            ToastHelper.show(mContext, mContext.getString(R.string.downd_bookmark_un_bookmark_success_message));
        }
    }

    /**
     * Flips to the browser first so the page is visible while it loads.
     */
    public void loadUrl(String url) {
        mViewFlipper.setDisplayedChild(1);
        mWebView.loadUrl(url);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Returns true only when the browser is showing and has history; it then goes back and hides
     * the buttons. Otherwise the caller must handle the back press.
     */
    public boolean onBackPress() {
        boolean consumed = true;

        if (mViewFlipper.getDisplayedChild() == 1 && mWebView.canGoBack()) {
            mWebView.goBack();
            setDownloadableStuff(false);
        } else {
            consumed = false;
        }

        return consumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment would never get onCreateOptionsMenu, and the URL input would
        // not exist.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Register the receiver that refreshes the bookmark list.
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mRefreshBookmarkList, new IntentFilter(AppConstants.REFRESH_BOOKMARK_LIST_ACTION));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_search_fragment, menu);

        MenuItem searchItem = menu.findItem(R.id.downd_action_search);

        // The URL input is the search item's action view and receives every listener this fragment
        // implements for it.
        mURLInput = (URLInput) MenuItemCompat.getActionView(searchItem);
        mURLInput.setSearchQueryListener(this);
        mURLInput.setPopupMenuListener(this);
        mURLInput.addURLInputListener(this);
        mURLInput.setSearchManager(mContext);

        System.out.println("~~~~~~~~~~~~~~~~~~~~mSearchText>>>>" + mSearchText);

        // Restores the last query or page URL when the menu is rebuilt.
        if (!TextUtils.isEmpty(mSearchText) && mURLInput != null) {
            mURLInput.setUrl(mSearchText);
            System.out.println("~~~~~~~~~~~~~~~~~~~~mSearchText>>>>" + mSearchText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating the layout with the +1 button may throw InflateException; the catch inflates
        // the plain layout instead and turns off +1 support.
        if (mView == null) {
            try {
                mView = inflater.inflate(R.layout.downd_fragment_search, container, false);
                mPlusOneButton = (PlusOneButton) mView.findViewById(R.id.downd_plus_one_button);
                mSupportPlusOneButton = true;
            } catch (InflateException e) {
                // fall back to the layout without the +1 button
                e.printStackTrace();
                mView = inflater.inflate(R.layout.downd_fragment_search_no_gg_plus, container, false);
                mSupportPlusOneButton = false;
            }
            mBtnDownload = (ImageButton) mView.findViewById(R.id.downd_btn_download);
            mBtnStreaming = (ImageButton) mView.findViewById(R.id.downd_btn_streaming);
            mWebView = (WebView) mView.findViewById(R.id.downd_web_view);
            mGridViewSite = (GridView) mView.findViewById(R.id.downd_grid_view);
            mActionBottomContainer = (LinearLayout) mView.findViewById(R.id.downd_action_bottom_container);
            mImageViewActionHome = (ImageView) mView.findViewById(R.id.downd_image_view_action_home);
            mViewFlipper = (ViewFlipper) mView.findViewById(R.id.downd_view_flipper);
            init();
        }
        requestNativeAdStartApp();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRefreshBookmarkList);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // After this, mWebView is null; onSaveInstanceState checks for that before saving.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onErrorAlready(ConnectionResponse error) {
        // No video: the same address seen again asks again instead of showing the buttons.
        mPageUrl = null;
    }

    /**
     * Bookmarks open a preview dialog offering to proceed or to remove the bookmark; other sites
     * load directly. A null item is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final SiteModel site = (SiteModel) mGridViewSiteAdapter.getItem(position);
        if (site != null) {
            if (site.getType().equals(SiteType.BOOKMARK.getValue())) {
                WebView wVPreview = new WebView(mContext);
                wVPreview.loadData(site.getUrl(), "text/html", "utf-8");
                new AlertDialog.Builder(mContext)
                        .setTitle(null)
                        .setView(wVPreview)
                        .setPositiveButton(R.string.downd_bookmark_button_proceed, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                loadUrl(site.getUrl());
                            }

                        })
                        .setNegativeButton(R.string.downd_bookmark_button_un_bookmark, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                unBookmark(site);
                            }
                        }).show();
            } else {
                loadUrl(site.getUrl());
            }
        }
    }

    /**
     * Handles the URL input's popup actions; home stops loading and returns to the grid, and
     * bookmark toggles the WebView's current URL. Unknown ids return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.downd_action_refresh:
                mWebView.reload();
                break;
            case R.id.downd_action_backward:
                mWebView.goBack();
                break;
            case R.id.downd_action_forward:
                mWebView.goForward();
                break;
            case R.id.downd_action_home:
                mWebView.stopLoading();
                mViewFlipper.setDisplayedChild(0);
                break;
            case R.id.downd_action_bookmark:
                actionBookmark(mWebView.getUrl());
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    @Override
    public void onMenuPopupDismiss() {
    }

    @Override
    public void onMenuPopupShow() {
    }


    /**
     * Entry point for the host activity to forward new intents.
     */
    public void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Returning true marks each text change as handled; nothing happens until the query is
     * submitted.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return true;
    }

    /**
     * Text that is not a web URL is searched, e.g. "cats". A URL without the blocked substrings
     * gets a scheme and loads, e.g. "example.com/v". A URL containing "youtube.com",
     * "googlevideo.com" or "vevo.com" loads nothing. All three cases are still saved as recent
     * suggestions.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        mSearchText = query;
        mURLInput.getSearchView().setQuery(mSearchText, false);
        mURLInput.getSearchView().clearFocus();

        if (!Patterns.WEB_URL.matcher(query).matches()) {
            searchOnGoogle(query);
        } else if (!query.contains("youtube.com") && !query.contains("googlevideo.com") && !query.contains("vevo.com")) {
            loadUrl(UrlUtils.addScheme(query));
        }

        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(mContext,
                getString(R.string.downd_search_suggestion_provider_authority),
                SearchSuggestionProvider.MODE);
        suggestions.saveRecentQuery(query, null);

        return true;
    }

    /**
     * Copies the preset list before appending bookmarks, so CustomApp.sites itself is never
     * changed and the bookmarks always follow it.
     */
    @Override
    public void onResultAlready(ArrayList<SiteModel> result) {
        try {
            ArrayList<SiteModel> newSites = new ArrayList<>(CustomApp.sites);
            newSites.addAll(result);
            mGridViewSiteAdapter.setData(newSites);
        } catch (Exception e) {
            Logging.writeErrorLog(TAG, e.toString());
        }
    }

    /**
     * A missing stream URL clears mPageUrl and returns with the buttons still hidden. Otherwise
     * the response is cached and both click listeners are replaced, so the buttons always act on
     * the latest result.
     */
    @Override
    public void onResultAlready(final DownloadResponse response) {
        try {
            Logging.writeLog("onResultAlready", "1");
            // without a format list, or outside the featured channels, the direct link becomes the only format
            if (response.getData().getFormats() == null || response.getData().getFormats().size() == 0 || !isFeaturedChannel()) {
                Logging.writeLog("onResultAlready", "2");
                if (response.getData().getStreamUrl() == null) {
                    mPageUrl = null;
                    return;
                }
                Logging.writeLog("onResultAlready", "3");
                DownloadFormatResponse format = new DownloadFormatResponse();
                format.setUrl(response.getData().getStreamUrl());
                format.setExtension(response.getData().getExtension());
                format.setQuality(response.getData().getQuality());
                format.setSize(response.getData().getSize());
                format.setDuration(response.getData().getDuration());
                ArrayList<DownloadFormatResponse> newFormats = new ArrayList<>();
                newFormats.add(format);
                Logging.writeLog("onResultAlready", "4");
                response.getData().setFormats(newFormats);
            }

            Logging.writeLog("onResultAlready", "5");

            // Keyed by source URL; a later response for the same source replaces the earlier one.
            // The link activity receives that key through URL_KEY.
            CustomApp.downloadResponses.put(response.getData().getSourceUrl(), response);

            Logging.writeLog("onResultAlready", "6");

            mBtnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, downd_GetLinkActivity.class);
                    intent.putExtra(AppConstants.URL_KEY, response.getData().getSourceUrl());
                    startActivity(intent);
                }
            });
            mBtnStreaming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The interstitial is shown before the first format's URL is handed to an
                        // external player; any failure is only logged.
                        AdUtil.mainInterstial(getActivity());
                        VideoUtil.launchVideoPlayingApp(mContext, response.getData().getFormats().get(0).getUrl(), null);
                    } catch (Exception e) {
                        Logging.writeErrorLog(TAG, e.getMessage());
                    }
                }
            });

            setDownloadableStuff(true);
        } catch (OutOfMemoryError error) {
            Logging.writeErrorLog(TAG, error.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-initializes the +1 button each time the fragment becomes visible.
        setupPlusOneButton();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            // Saves the browser history into the fragment's bundle; onViewStateRestored hands it
            // back.
            mWebView.saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mWebView.restoreState(savedInstanceState); //恢复状态
    }

    /**
     * Appends the UTF-8 encoded query to the base search address and loads it in the browser.
     */
    public void searchOnGoogle(String query) {
        String url = AppConstants.BASE_SEARCH + UrlUtils.urlEncodeUTF8(query);
        loadUrl(url);
    }

    public interface ResultFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Exposed to pages as "android". Its methods are called from page JavaScript, and
     * processDownload sends each reported address through requestDownload with regex false.
     */
    class MyJavaScriptInterface {

        @JavascriptInterface
        public void onUrlChange(String url) {
            Logging.writeLog("hydrated", "onUrlChange: " + url);
        }

        @JavascriptInterface
        public void processDownload(String url) {
            Logging.writeLog("processDownload", "url streaming: " + url);
            requestDownload(url, false, false);
        }

    }
}
