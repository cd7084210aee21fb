package mate.downloader.mate;

/**
 * Shared intent actions, extra and preference keys, script snippets and search URL parts.
 */
public final class AppConstants {
    public static final String DOWNLOAD_STATUS_KEY = "downloadStatusKey";
    public static final String DOWNLOAD_ID_KEY = "downloadIDKey";
    public static final String URL_KEY = "streamingUrlKey";
    public static final String THEME_KEY = "themeKey";
    public static final String TOTAL_BYTES_KEY = "totalBytesKey";
    public static final String DOWNLOADED_BYTES_KEY = "downloadedBytesKey";
    public static final String VIDEO_PATH_KEY = "videoPathKey";

    /**
     * This is injected into a WebView. For each div whose data-sigil contains "inlineVideo", it
     * sets onClick to call android.processDownload with "src" from its data-store JSON. Deleting
     * the sigil keeps a rerun from matching the same element again. The function is kept on window
     * as prepareVideo, so PREPARE_VIDEO_ON_LOAD_SCRIPT can set it as the page's load handler.
     */
    public static final String PREPARE_VIDEO_SCRIPT = "javascript:(window.prepareVideo = function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');" +
            "for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;" +
            "console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'android.processDownload(\"'+jsonData['src']+'\");" +
            "');}}})()";
    public static final String PREPARE_VIDEO_ON_LOAD_SCRIPT = "javascript:(function() { window.onload=prepareVideo; })()";

    public static final String REFRESH_DOWNLOAD_LIST_ACTION = "mate.downloader.mate.REFRESH_DOWNLOAD_LIST_ACTION";
    public static final String REFRESH_BOOKMARK_LIST_ACTION = "mate.downloader.mate.REFRESH_BOOKMARK_LIST_ACTION";
    public static final String PREMIUM_PLAN_SUCCESS_ACTION = "mate.downloader.mate.PREMIUM_PLAN_SUCCESS_ACTION";
    public static final String BACKUP_ACTION = "mate.downloader.mate.BACKUP_ACTION";
    public static final String START_DOWNLOAD_ACTION = "mate.downloader.mate.START_DOWNLOAD_ACTION";
    public static final String GETTING_COMPLETED_ACTION = "mate.downloader.mate.GETTING_COMPLETED_ACTION";

    public static final String PREF_FIRST_TIME_KEY = "prefFirstTimeKey";
    public static final String PREF_APP_ID_KEY = "prefAppIdKey";


    /**
     * This is the default from BaseDownloader.getStatus. It is negative, so it never collides with
     * the DownloadStatus codes 0 to 3.
     */
    public static final int FEATURE_NOT_IMPLEMENTED_YET = -2;
    public static final String FEATURE_NOT_IMPLEMENTED_YET_MESSAGE = "Feature not implemented yet";

    /**
     * Appended to a query to limit results to the sites listed in VideoSite.
     */
    public static final String CUSTOM_SEARCH =  "AND site:vimeo.com OR site:dailymotion.com";
    public static final String BASE_SEARCH = "https://www.google.com/search?q=";
    public static final String BASE_VIDEO_SEARCH = "https://www.google.com/search?tbm=vid&q=";
}
