/*
 * Drives downloads against a local HTTP server that Robolectric tests control, and checks how the
 * main screen's tabs, the stored records and the shared preferences follow them. The clip handler
 * writes its body in thirds and blocks between them on the two latches, so a test can see a row
 * mid-download before letting it finish. Each test registers its download ids in started, and
 * tearDown releases both latches and waits for those ids before stopping the server. Progress and
 * status changes arrive from download threads, so every check polls through waitFor, which keeps
 * idling the main looper.
 */
package mate.downloader.mate.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mate.downloader.mate.CustomApp;
import mate.downloader.mate.R;
import mate.downloader.mate.SortOrder;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.dao.VideoDao;
import mate.downloader.mate.database.model.VideoModel;
import mate.downloader.mate.prefs.AppPrefs;
import mate.downloader.mate.ui.activity.downd_MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10: a download's progress and end on the tabs, cancel and pause, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class DownloadingTest {
    /**
     * The three codes are what the tests compare record statuses against. SIZE is 300 × 1024 =
     * 307200 bytes, which is why the progress text ends in "300.0 KB".
     */
    static final int COMPLETED = 0, INTERRUPTED = 1, DOWNLOADING = 2, SIZE = 300 * 1024;
    /**
     * Filled from Random seeded with 7, so the body is the same on every run and the saved file
     * can be compared byte for byte.
     */
    static final byte[] FILE = new byte[SIZE];
    static { new Random(7).nextBytes(FILE); }

    /**
     * shown lets the server send the second third once a row is on screen; hold releases the last
     * third. Both are counted down again in tearDown so no handler thread stays blocked.
     */
    final CountDownLatch shown = new CountDownLatch(1), hold = new CountDownLatch(1);
    /**
     * Download ids added by start(); tearDown waits on each of them before the server stops.
     */
    final List<Long> started = new ArrayList<>();
    CustomApp app;
    FileDownloader downloader;
    HttpServer server;
    ExecutorService pool;
    downd_MainActivity activity;
    ActivityController<downd_MainActivity> controller;

    @Before
    public void setUp() throws IOException {
        app = (CustomApp) RuntimeEnvironment.getApplication();
        downloader = FileDownloader.getInstance(app);
        // A process has one Application; Robolectric makes one per test, the singleton keeps the first.
        downloader.context = app;
        // Port 0 lets the system pick a free port; store() builds its URLs from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each exchange its own thread, so a clip handler blocked on a latch
        // does not hold up a second request in the same test.
        server.setExecutor(pool = Executors.newCachedThreadPool());
        // A third, a third once the row is shown (400 ms later, so a progress is told), the rest on release.
        server.createContext("/clip.mp4", ex -> {
            // The declared length of 307200 lets the client know the total before any byte
            // arrives, which the progress text relies on.
            ex.sendResponseHeaders(200, SIZE);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(FILE, 0, SIZE / 3);
                out.flush();
                // The 10 second timeout means a test that never shows the row still lets the
                // handler go on rather than hang.
                shown.await(10, TimeUnit.SECONDS);
                Thread.sleep(400);
                out.write(FILE, SIZE / 3, SIZE / 3);
                out.flush();
                hold.await(10, TimeUnit.SECONDS);
                // Thirds of 307200 are 102400 bytes each: offsets 0, 102400 and 204800, and the
                // last length SIZE - 2 * SIZE / 3 also comes to 102400, so nothing is dropped to
                // rounding.
                out.write(FILE, 2 * SIZE / 3, SIZE - 2 * SIZE / 3);
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so an interrupt, such as from
                // shutdownNow, is wrapped.
                throw new IOException(e);
            }
        });
        server.createContext("/missing.mp4", ex -> {
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        shown.countDown();
        hold.countDown();
        // Waits until the downloader reports a status above 2 for every id the test started.
        waitFor(() -> started.stream().allMatch(id -> downloader.getStatus(id) > 2));
        // The short sleep and idle let callbacks posted by finishing downloads run before the
        // server and its threads go away.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        server.stop(0);
        pool.shutdownNow();
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 s). It idles the main looper on each pass so
     * work posted from download threads runs, then fails with a bare assertion if the condition
     * still does not hold.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Stores the record as the get-link screen does on confirming a format. */
    VideoModel store(String title, String path) {
        VideoModel video = new VideoModel();
        video.setTitle(title);
        video.setFormatName("mp4");
        video.setFileSize(SIZE);
        // The public Movies directory is where the first test reads the finished file back from.
        video.setLocation(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath());
        video.setStatus(DOWNLOADING);
        video.setNewStatus(SortOrder.NEW.getCode());
        video.setUrlStreaming("http://127.0.0.1:" + server.getAddress().getPort() + path);
        video.setFileName(title + ".mp4");
        // The id returned by insert is stored on the model, because status(), AppPrefs and
        // DownData all look the record up by it.
        video.setId(((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).insert(video));
        return video;
    }

    void start(VideoModel video) {
        // The returned download id must equal the one AppPrefs now keeps for this record, so
        // starting a download also records that mapping.
        long id = downloader.startDownload(video);
        assertEquals(AppPrefs.getDownloadId(app, video.getId()), id);
        started.add(id);
    }

    /**
     * Scans every latest record and returns -1 when none has this id; the cancel test uses that -1
     * to show the record was deleted.
     */
    static int status(VideoModel video) {
        for (Object o : ((VideoDao) DaoFactory.getDao(DaoFactory.TYPE_VIDEO)).getAllLatest()) {
            if (((VideoModel) o).getId() == video.getId()) return ((VideoModel) o).getStatus();
        }
        return -1;
    }

    String downData(long downloadId) {
        return app.getSharedPreferences("DownData", 0).getString(String.valueOf(downloadId), null);
    }

    void launch() {
        // Launches through the launcher intent; setup() runs create, start and resume. The
        // controller is kept so a test can later destroy the screen.
        activity = (controller = Robolectric.buildActivity(downd_MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()))).setup().get();
        ShadowLooper.idleMainLooper();
    }

    ListView tab(int page) {
        ((ViewPager) activity.findViewById(R.id.downd_view_pager)).setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_view_pager + ":" + page)
                .getView().findViewById(R.id.downd_list_view);
    }

    static String text(ListView list, int id) {
        // Returns "" while the list has no rows, so waitFor conditions can poll before the row
        // appears.
        return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    void answerCancel(ListView list, int button) {
        // Cancel must raise the cancel dialog with the expected title before the chosen button is
        // pressed; the idle then lets the answer take effect.
        list.getChildAt(0).findViewById(R.id.downd_image_button_cancel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.downd_cancel_getting_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void downloadShowsProgressThenMovesToTheDownloadedTabCompleted() throws Exception {
        launch();
        VideoModel video = store("clip", "/clip.mp4");
        start(video);
        ListView list = tab(1);
        waitFor(() -> list.getChildCount() == 1);
        // With the row on screen, the second third follows 400 ms later, so at least one progress
        // update shows part of the file.
        shown.countDown();
        waitFor(() -> text(list, R.id.downd_text_view_progress).endsWith(" KB/300.0 KB"));
        assertEquals("clip.mp4", text(list, R.id.downd_text_view_file_name));
        assertEquals("Downloading", text(list, R.id.downd_text_view_status));
        int progress = ((ProgressBar) list.getChildAt(0).findViewById(R.id.downd_progress_bar)).getProgress();
        // Only two thirds have been sent here, so the bar must be strictly between 0 and 100.
        assertTrue(progress > 0 && progress < 100);

        hold.countDown();
        // Completion must both mark the record and take the row off the running tab.
        waitFor(() -> status(video) == COMPLETED && list.getChildCount() == 0);
        assertArrayEquals(FILE, Files.readAllBytes(new File(video.getLocation(), "clip.mp4").toPath()));
        ListView downloaded = tab(2);
        waitFor(() -> text(downloaded, R.id.downd_text_view_status).equals("Completed"));
        assertEquals("clip.mp4", text(downloaded, R.id.downd_text_view_file_name));
    }

    @Test
    public void addressAnswering404EndsInterruptedInRed() throws Exception {
        launch();
        VideoModel video = store("gone", "/missing.mp4");
        start(video);
        waitFor(() -> status(video) == INTERRUPTED);
        // The failure is also reported to the user as a toast carrying the HTTP code.
        assertEquals("HTTP 404", ShadowToast.getTextOfLatestToast());
        ListView downloading = tab(1);
        waitFor(() -> downloading.getChildCount() == 0);
        ListView downloaded = tab(2);
        waitFor(() -> text(downloaded, R.id.downd_text_view_status).equals("Interrupted"));
        TextView label = downloaded.getChildAt(0).findViewById(R.id.downd_text_view_status);
        // An interrupted row in the finished tab gets a dark red background on its status label.
        assertEquals(app.getColor(android.R.color.holo_red_dark), ((ColorDrawable) label.getBackground()).getColor());
    }

    @Test
    public void pauseSaysNotImplementedAndCancelAsksThenRemovesTheDownload() throws Exception {
        launch();
        VideoModel video = store("clip", "/clip.mp4");
        start(video);
        long id = started.get(0);
        ListView list = tab(1);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.downd_image_button_pause).performClick();
        assertEquals("Feature not implemented yet", ShadowToast.getTextOfLatestToast());

        // Answering no must leave the DownData entry, the AppPrefs id, the record status and the
        // row as they were.
        answerCancel(list, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(video.getId() + "; clip.mp4", downData(id));
        assertEquals(id, AppPrefs.getDownloadId(app, video.getId()));
        assertEquals(DOWNLOADING, status(video));
        assertEquals(1, list.getChildCount());

        // Answering yes removes all three: the DownData entry becomes null, the AppPrefs id
        // becomes -1 and status() finds no record.
        answerCancel(list, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> list.getChildCount() == 0);
        assertNull(downData(id));
        assertEquals(-1, AppPrefs.getDownloadId(app, video.getId()));
        assertEquals(-1, status(video));
    }

    @Test
    public void rowsOfAClosedScreenTakeNoMoreUpdates() throws Exception {
        launch();
        start(store("clip", "/clip.mp4"));
        ListView list = tab(1);
        waitFor(() -> list.getChildCount() == 1);
        TextView progress = list.getChildAt(0).findViewById(R.id.downd_text_view_progress);
        String before = progress.getText().toString();
        // The screen is destroyed while the row's views are still held, so a later progress call
        // must not reach them.
        controller.pause().stop().destroy();
        // Sends 1024 of 307200 bytes for the running id directly; the text captured before must
        // stay unchanged.
        downloader.listener.onProgress(started.get(0), SIZE, 1024);
        ShadowLooper.idleMainLooper();
        assertEquals(before, progress.getText().toString());
    }

    @Test
    public void cancelOfARowWithoutDownloadKeepsItsRecord() throws Exception {
        // The record exists before launch and no download is ever started for it, so the row
        // appears without a download id.
        VideoModel video = store("old", "/clip.mp4");
        launch();
        ListView list = tab(1);
        waitFor(() -> list.getChildCount() == 1);
        // Cancelling such a row keeps both the record and its row.
        answerCancel(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(DOWNLOADING, status(video));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void onlyTheWholeFileCompletesTheRecordNamedInItsDownData() throws Exception {
        VideoModel first = store("a;1", "/clip.mp4");
        VideoModel second = store("b", "/clip.mp4");
        start(first);
        start(second);
        long id = started.get(0);
        // The title "a;1" gives the file name "a;1.mp4", but the DownData entry holds "a1.mp4":
        // the semicolon is not kept in the stored name.
        assertEquals(first.getId() + "; a1.mp4", downData(id));
        assertEquals(id, AppPrefs.getDownloadId(app, first.getId()));

        // The listener takes the total, then the bytes so far.
        downloader.listener.onProgress(id, -1, 100);
        downloader.listener.onProgress(id, 200, 100);
        assertEquals(DOWNLOADING, status(first));
        assertNotNull(downData(id));
        // Only bytes equal to the total (200 of 200) complete the record. The checks right after
        // the call show the record and preferences are updated before onProgress returns.
        downloader.listener.onProgress(id, 200, 200);
        assertEquals(COMPLETED, status(first));
        // The second record and its own DownData entry are untouched, so completion is tied to the
        // id, not to the last download started.
        assertEquals(DOWNLOADING, status(second));
        assertNull(downData(id));
        assertEquals(-1, AppPrefs.getDownloadId(app, first.getId()));
        assertNotNull(downData(started.get(1)));
    }

    @Test
    public void failureMarksTheFailedDownloadNotTheLastStarted() throws Exception {
        VideoModel failing = store("gone", "/missing.mp4");
        VideoModel running = store("clip", "/clip.mp4");
        // The failing download starts first and the running one last, so marking the most recent
        // download on failure would wrongly interrupt the clip.
        start(failing);
        start(running);
        waitFor(() -> status(failing) == INTERRUPTED);
        assertEquals(DOWNLOADING, status(running));
    }
}
