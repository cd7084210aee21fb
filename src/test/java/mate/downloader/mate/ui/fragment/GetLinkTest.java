/*
 * Covers finding a video while browsing, streaming it, and the get-link screen that lists formats
 * and stores a download, all against local HTTP servers. serve() starts a server on a free port
 * that answers from the pages map or else with 3000 zero bytes, and sets it as Java's HTTP proxy
 * so that requests to outside hosts such as api.dailymotion.com reach it; stop() puts the proxy
 * properties back and stops the servers. browser() builds the launcher and returns its page-0
 * browser fragment; load() passes addresses to the WebView client's onLoadResource as if the page
 * had fetched them. getLink() waits for the download button, taps it and builds the get-link
 * activity from the intent it started, and confirm() then picks a row's format. The last tests
 * call the Dailymotion extractor and the info API directly.
 */
package mate.downloader.mate.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mine.mysdk.restful.model.ResultResponse;
import com.mine.mysdk.util.ConvertUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import mate.downloader.mate.CustomApp;
import mate.downloader.mate.R;
import mate.downloader.mate.api.DownloadInfoData;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.download.DailymotionExtractor;
import mate.downloader.mate.model.DownloadRequest;
import mate.downloader.mate.model.DownloadResponse;
import mate.downloader.mate.prefs.LocationPrefs;
import mate.downloader.mate.task.ServerDownloadLoader;
import mate.downloader.mate.ui.activity.downd_GetLinkActivity;
import mate.downloader.mate.ui.activity.downd_MainActivity;
import videoinfo.VideoInfoServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** Jobs 6 to 8: finding a video on a page, streaming it, the get-link screen. */
@RunWith(RobolectricTestRunner.class)
public class GetLinkTest {
    /**
     * The text that comes before the player config in the served embed pages; tests append the
     * JSON-like config after it.
     */
    static final String PLAYER = "dmp.create(document.getElementById('player'),";
    /**
     * A concurrent map, because the server's threads read it while the test thread writes to it.
     */
    final Map<String, String> pages = new ConcurrentHashMap<>();
    HttpServer server, info;
    /**
     * Taken when the test instance is created, before serve() changes the proxy properties, so
     * restore() can bring back the earlier values.
     */
    final Properties saved = (Properties) System.getProperties().clone();
    String base;
    downd_MainActivity main;

    /** Serves 'pages', else 3000 bytes; also the proxy for outside hosts. */
    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; base and the proxy port are then read from the
        // bound address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String page = pages.get(ex.getRequestURI().getPath());
            // Unknown paths answer with 3000 bytes, the size and file length the tests expect for
            // every detected video.
            byte[] body = page != null ? page.getBytes("UTF-8") : new byte[3000];
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        restore("http.proxyHost");
        restore("http.proxyPort");
        server.stop(0);
        if (info != null) info.stop(0);
    }

    void restore(String key) {
        // A key that was absent before is cleared instead of being set, so no proxy leaks into
        // later tests.
        if (saved.containsKey(key)) System.setProperty(key, saved.getProperty(key)); else System.clearProperty(key);
    }

    /**
     * Polls up to 500 times, 20 ms apart, running the main looper each time; unlike a plain sleep,
     * this lets main-thread callbacks move the state forward.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    downd_SearchFragment browser() {
        main = Robolectric.buildActivity(downd_MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return (downd_SearchFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_view_pager + ":0");
    }

    static void load(downd_SearchFragment f, String url) {
        ((ShadowWebView) Shadow.extract(f.mWebView)).getWebViewClient().onLoadResource(f.mWebView, url);
    }

    /** Taps the download button once it shows, and opens the screen it starts. */
    Activity getLink(downd_SearchFragment f) throws Exception {
        View download = f.getView().findViewById(R.id.downd_btn_download);
        await(() -> download.getVisibility() == View.VISIBLE);
        download.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(downd_GetLinkActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(downd_GetLinkActivity.class, intent).setup().get();
        await(() -> rows(screen).getChildCount() > 0);
        return screen;
    }

    static ViewGroup rows(Activity screen) {
        return screen.findViewById(R.id.downd_linear_list_view_link);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Confirms the row's format, running the main looper only up to the screen's close. */
    static void confirm(Activity screen, int row) {
        rows(screen).getChildAt(row).performClick();
        getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs at most 20 main-looper tasks, stopping as soon as the screen is finishing, instead
        // of idling the whole queue.
        for (int i = 0; i < 20 && !screen.isFinishing(); i++) shadowOf(Looper.getMainLooper()).runOneTask();
    }

    static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static List<VideoModel> records() {
        return ((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).getAllLatest();
    }

    @Test
    public void mp4ResourceStreamsAndListsOneFormat() throws Exception {
        downd_SearchFragment f = browser();
        load(f, base + "/clip.mp4");
        Activity screen = getLink(f);
        f.getView().findViewById(R.id.downd_btn_streaming).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(base + "/clip.mp4", play.getDataString());

        assertEquals(1, rows(screen).getChildCount());
        View row = rows(screen).getChildAt(0);
        assertEquals("mp4", text(row, R.id.downd_text_view_ext));
        await(() -> text(row, R.id.downd_text_view_length).equals(ConvertUtils.convertByteToStr(3000)));
        assertEquals(LocationPrefs.getLocation(main), text(screen, R.id.downd_text_view_location));
    }

    /**
     * A video reported through the page's "android" JavaScript interface; a one-letter name is
     * refused with the error shown, while "Holiday" becomes the title.
     */
    @Test
    public void inlineVideoRenamedMovedAndConfirmed() throws Exception {
        downd_SearchFragment f = browser();
        ((downd_SearchFragment.MyJavaScriptInterface) ((ShadowWebView) Shadow.extract(f.mWebView))
                .getJavascriptInterface("android")).processDownload(base + "/inline.mp4");
        Activity screen = getLink(f);

        screen.findViewById(R.id.downd_text_view_title).performClick();
        ShadowLooper.idleMainLooper();
        Dialog rename = ShadowDialog.getLatestDialog();
        TextView name = rename.findViewById(R.id.downd_edit_text_file_name);
        name.setText("x");
        rename.findViewById(R.id.downd_button_submit).performClick();
        assertEquals(View.VISIBLE, rename.findViewById(R.id.downd_text_view_error_message).getVisibility());
        name.setText("Holiday");
        rename.findViewById(R.id.downd_button_submit).performClick();
        assertEquals("Holiday", text(screen, R.id.downd_text_view_title));

        File folder = new File(text(screen, R.id.downd_text_view_location), "Clips");
        assertTrue(folder.mkdirs());
        screen.findViewById(R.id.downd_text_view_location).performClick();
        AlertDialog browser = getLatestAlertDialog();
        ListView list = browser.findViewById(R.id.downd_list_view);
        int i = 0;
        while (!folder.equals(list.getAdapter().getItem(i))) i++;
        list.performItemClick(null, i, 0);
        click(browser);
        assertEquals(folder.getPath(), text(screen, R.id.downd_text_view_location));

        // A file of that name already there: the warning, nothing stored.
        File target = new File(folder, "Holiday.mp4");
        assertTrue(target.createNewFile());
        // An existing Holiday.mp4 makes confirming show the name-exists warning, stores nothing
        // and keeps the screen open; once it is deleted, confirming stores a record with the file
        // path, the 3000 size and the source address, closes the screen, and the download fills
        // the file.
        confirm(screen, 0);
        assertEquals(screen.getString(R.string.downd_existed_name_msg),
                shadowOf(getLatestAlertDialog()).getMessage().toString());
        assertTrue(records().isEmpty());
        assertFalse(screen.isFinishing());

        assertTrue(target.delete());
        confirm(screen, 0);
        VideoModel v = records().get(0);
        assertEquals(2, v.getStatus());
        assertEquals(1, v.getNewStatus());
        assertEquals(target.getPath(), v.getFilePath());
        assertEquals(3000, v.getFileSize());
        assertEquals(base + "/inline.mp4", v.getUrlStreaming());
        assertTrue(screen.isFinishing());
        await(() -> target.length() == 3000);
    }

    @Test
    public void cacheMissShowsNoVideoDialog() throws Exception {
        // The screen gets an address that was never detected, so it shows the no-video message,
        // and the positive button closes it.
        Intent intent = new Intent().putExtra("streamingUrlKey", base + "/none.mp4");
        Activity screen = Robolectric.buildActivity(downd_GetLinkActivity.class, intent).setup().get();
        await(() -> getLatestAlertDialog() != null);
        AlertDialog dialog = getLatestAlertDialog();
        assertEquals(screen.getString(R.string.downd_no_video_found_msg), shadowOf(dialog).getMessage().toString());
        click(dialog);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dailymotionApiAddressReadsEmbedPlayer() throws Exception {
        pages.put("/embed/video/x4oihpn", PLAYER + "{'metadata':{'title':'Sea','duration':61,'qualities':{"
                + "'380':[{'type':'video/mp4','url':'" + base + "/380.mp4'}],"
                + "'720':[{'type':'video/mp4','url':'" + base + "/720.mp4'}]}}});");
        pages.put("/embed/video/x4oihpq", "<p>no player</p>");
        downd_SearchFragment f = browser();
        // The same page seen again asks again, and shows nothing again.
        for (int i = 0; i < 2; i++) {
            load(f, "https://api.dailymotion.com/video/x4oihpq?fields=title");
            // The lookup runs on ServerDownloadLoader threads; each one is joined for up to 10 s
            // so the button is checked only after the lookup has finished.
            for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof ServerDownloadLoader) t.join(10000);
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, f.getView().findViewById(R.id.downd_btn_download).getVisibility());
        }

        // With a player config, the title comes from metadata and the qualities are listed in
        // order 380 then 720; confirming row 1 stores the 720 address and writes the duration 61
        // to the VideoModel table.
        load(f, "https://api.dailymotion.com/video/x4oihpn?fields=title");
        Activity screen = getLink(f);
        assertEquals("Sea", text(screen, R.id.downd_text_view_title));
        assertEquals(2, rows(screen).getChildCount());
        assertEquals("380", text(rows(screen).getChildAt(0), R.id.downd_text_view_format));
        confirm(screen, 1);
        VideoModel v = records().get(0);
        assertEquals(base + "/720.mp4", v.getUrlStreaming());
        assertEquals("61", CustomApp.database.getDatabase().compileStatement("SELECT duration FROM VideoModel").simpleQueryForString());
        await(() -> new File(v.getFilePath()).length() == 3000);
    }

    @Test
    public void vimeoPageListsInfoServiceFormats() throws Exception {
        // The info service listens on the fixed port 18089; row 1 is its 720 format, with a length
        // of 72000 bytes.
        info = VideoInfoServer.start(18089);
        downd_SearchFragment f = browser();
        load(f, "https://vimeo.com/12345678");
        Activity screen = getLink(f);
        assertEquals("Video 12345678", text(screen, R.id.downd_text_view_title));
        View row = rows(screen).getChildAt(1);
        assertEquals("720", text(row, R.id.downd_text_view_format));
        assertEquals(ConvertUtils.convertByteToStr(72000), text(row, R.id.downd_text_view_length));
    }

    @Test
    public void videoIdExtraction() {
        assertEquals("x4oihpn", DailymotionExtractor.extractVideoId("http://www.dailymotion.com/video/x4oihpn"));
        assertEquals("x4oihpn", DailymotionExtractor.extractVideoId("https://api.dailymotion.com/video/x4oihpn?fields=title"));
        assertNull(DailymotionExtractor.extractVideoId("https://www.dailymotion.com/video/x4oihpn"));
        assertNull(DailymotionExtractor.extractVideoId("https://api.dailymotion.com/video/x4oi?fields=title"));
        assertEquals("http://www.dailymotion.com/video/x4oihpn",
                DailymotionExtractor.buildVideoUrl("https://api.dailymotion.com/video/x4oihpn?fields=title,url"));
    }

    /** The last player call is read; "auto" is skipped; a quality's first entry; no 720, no default address. */
    @Test
    public void dailymotionPageParsing() {
        DailymotionExtractor extractor = new DailymotionExtractor(RuntimeEnvironment.getApplication());
        // The first player call has an empty config, so the format is found only if the last call
        // is read; the first entry of 380 is webm "b", not mp4 "c".
        pages.put("/embed/video/x4oihpr", PLAYER + "{});" + PLAYER + "{'metadata':{'title':'T','duration':5,'qualities':{"
                + "'auto':[{'type':'application/x-mpegURL','url':'a'}],"
                + "'380':[{'type':'video/webm','url':'b'},{'type':'video/mp4','url':'c'}]}}});");
        DownloadResponse r = extractor.getDownloadResponse("x4oihpr");
        assertEquals("webm", r.getData().getFormats().get(0).getExt());
        assertEquals("b", r.getData().getFormats().get(0).getUrl());
        assertNull(r.getData().getSourceUrl());
        // Metadata without qualities makes the whole response null.
        pages.put("/embed/video/x4oihps", PLAYER + "{'metadata':{});");
        assertNull(extractor.getDownloadResponse("x4oihps"));
    }

    /** The page address travels encoded; a refused connection or a 400 gives no response. */
    @Test
    public void infoRequestAndItsErrors() throws Exception {
        DownloadInfoData api = new DownloadInfoData(RuntimeEnvironment.getApplication());
        DownloadRequest request = new DownloadRequest();
        request.setUrl("https://vimeo.com/12345678?a=1&b=2");
        // Before the info server is started the connection is refused, so there is no content
        // object.
        assertNull(api.fetchDownloadInfo(request).getContentObject());
        info = VideoInfoServer.start(18089);
        DownloadResponse r = api.fetchDownloadInfo(request).getContentObject();
        // The query's "&" survives the trip, since the source address comes back unchanged.
        assertEquals(request.getUrl(), r.getVideoInfo().getSourceUrl());
        // An empty address gets a 400 status and no content object.
        request.setUrl("");
        ResultResponse<DownloadResponse> bad = api.fetchDownloadInfo(request);
        assertEquals(400, bad.getConnectionResponse().getStatusCode());
        assertNull(bad.getContentObject());
    }
}
