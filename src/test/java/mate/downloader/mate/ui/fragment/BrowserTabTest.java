/*
 * Drives the launcher activity's first pager page, a browser fragment, under Robolectric, and
 * checks its home grid of site and bookmark tiles, its search bar, its popup menu, its back key
 * and its bookmark dialogs. Each test first calls start(), which builds the activity, lets the
 * main looper run briefly and fetches the fragment, its WebView and the grid. The helpers act
 * through real views (submit, menu, name, previewBookmark) and read results from the shadowed
 * WebView: the last loaded address, the pushed history and a static count of stopLoading calls.
 * The class's Config installs both nested shadows, so every test here runs with them.
 */
package mate.downloader.mate.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

import mate.downloader.mate.NullStateWebViewShadow;
import mate.downloader.mate.R;
import mate.downloader.mate.database.dao.BookmarkDao;
import mate.downloader.mate.database.dao.DaoFactory;
import mate.downloader.mate.database.model.SiteModel;
import mate.downloader.mate.ui.activity.downd_MainActivity;

/** The browser tab (jobs 2 to 5) as the launcher activity shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BrowserTabTest.StopCountingWebView.class, BrowserTabTest.ManifestSearchManager.class})
public class BrowserTabTest {
    /** Robolectric's WebView with a count of stopLoading calls. */
    @Implements(WebView.class)
    public static class StopCountingWebView extends NullStateWebViewShadow {
        /**
         * Static, so it is shared by all tests in the JVM; start() sets it back to zero, which
         * makes the count per test only when the test calls start() first.
         */
        static int stops;

        /**
         * Replaces stopLoading entirely: the call only bumps the counter and does no other work.
         */
        @Implementation
        protected void stopLoading() {
            stops++;
        }
    }

    /** Android reads the activity's searchable meta-data; Robolectric's SearchManager gives null. */
    @Implements(SearchManager.class)
    public static class ManifestSearchManager {
        /**
         * Builds the SearchableInfo through SearchableInfo's hidden static getActivityMetaData,
         * using the activity's "android.app.searchable" meta-data; without this the search bar
         * would have no searchable config and so no suggestion adapter to query.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // GET_META_DATA is needed, or loadXmlMetaData has no meta-data to read.
            ActivityInfo info = app.getPackageManager().getActivityInfo(name, PackageManager.GET_META_DATA);
            return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData", from(Context.class, app),
                    from(XmlPullParser.class, info.loadXmlMetaData(app.getPackageManager(), "android.app.searchable")),
                    from(ComponentName.class, name));
        }
    }

    // The address the bar turns "example.com/page" into once it adds the http scheme; tests
    // compare both loaded() and the bookmark lookups with it.
    static final String PAGE = "http://example.com/page";
    ActivityController<downd_MainActivity> controller;
    downd_MainActivity activity;
    downd_SearchFragment tab;
    WebView web;
    GridView grid;

    // Must run before any other helper, since they all read the fields it sets.
    void start() {
        StopCountingWebView.stops = 0;
        controller = Robolectric.buildActivity(downd_MainActivity.class).setup();
        activity = controller.get();
        idle();
        // A support FragmentPagerAdapter tags its fragments "android:switcher:<pager
        // id>:<position>", so position 0 gives the browser tab.
        tab = (downd_SearchFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.downd_view_pager + ":0");
        web = tab.mWebView;
        grid = activity.findViewById(R.id.downd_grid_view);
    }

    // Advances the paused main looper's clock by 50 ms and runs every task due in that window,
    // including short postDelayed work.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    void showWindow(boolean shown) {
        // Calls the hidden ViewRootImpl.dispatchAppVisibility, so a window Robolectric leaves
        // hidden is reported as shown or hidden again.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", from(boolean.class, shown));
        idle();
    }

    void submit(String text) {
        // With submit set to true, setQuery fires the query-submit listener, just as the
        // keyboard's search key would.
        tab.mURLInput.getSearchView().setQuery(text, true);
        idle();
    }

    String loaded() {
        // Returns null when nothing has been loaded since the activity started.
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page commits what the view loaded. */
    void visit(String text) {
        submit(text);
        // The shadow records loadUrl but builds no history by itself; pushing the loaded address
        // as an entry lets getUrl, back and forward see it.
        shadowOf(web).pushEntryToHistory(loaded());
    }

    int shownChild() {
        return ((ViewFlipper) activity.findViewById(R.id.downd_view_flipper)).getDisplayedChild();
    }

    /** Opens the bar's popup menu and taps its item at this position. */
    void menu(int position) {
        // The popup menu opens in a new window, so after idling its views are the last ones the
        // shadowed window manager holds.
        activity.findViewById(R.id.downd_image_button_menu).performClick();
        idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        // Only children that have been laid out exist, so the position must be a visible row; the
        // position is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    // Depth-first search that returns the first ListView found; a view that is neither a ListView
    // nor a ViewGroup makes the loop condition fail at once, so it yields null.
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** Types a name in the open bookmark dialog and taps its submit button. */
    static Dialog name(String name) {
        // The latest dialog is the bookmark-name dialog; returning it lets callers check whether
        // it stayed open, which is what happens when a name is refused.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.downd_edit_text_file_name)).setText(name);
        dialog.findViewById(R.id.downd_button_submit).performClick();
        idle();
        return dialog;
    }

    void waitForTiles(int count) throws InterruptedException {
        // Tiles are loaded off the main thread, so this polls up to 500 times, 20 ms apart; on
        // timeout the assertion below reports the last count.
        for (int i = 0; i < 500 && grid.getAdapter().getCount() != count; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(count, grid.getAdapter().getCount());
        idle();
    }

    String tileText(int position, int id) {
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Goes home, taps the bookmark tile after the two sites and a button of its preview. */
    void previewBookmark(int button) {
        // Popup item 3 brings back the home grid, whose tile 2 is the first bookmark after the two
        // fixed sites.
        menu(3);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static BookmarkDao bookmarks() {
        return (BookmarkDao) DaoFactory.getDao(DaoFactory.TYPE_BOOKMARK);
    }

    // Fixed site tiles 0 and 1 come first, with white text, their own background colour and a
    // visible avatar image; a bookmark follows them, and its avatar text is the name's first two
    // characters with the first one in upper case ("news" gives "Ne").
    @Test
    public void gridShowsSitesThenBookmarksAndATappedSiteLoads() throws Exception {
        start();
        tab.bookmark("http://news.example/", "news");
        waitForTiles(3);
        String[] names = {"Dailymotion", "Vimeo"};
        int[] backgrounds = {0xff0066dc, 0xff1a2e3b};
        for (int i = 0; i < 2; i++) {
            View tile = grid.getChildAt(i);
            assertEquals(names[i], tileText(i, R.id.downd_text_view));
            assertEquals(0xffffffff, ((TextView) tile.findViewById(R.id.downd_text_view)).getCurrentTextColor());
            assertEquals(backgrounds[i], ((ColorDrawable) tile.findViewById(R.id.downd_root).getBackground()).getColor());
            assertEquals(View.VISIBLE, tile.findViewById(R.id.downd_image_view_avatar).getVisibility());
        }
        assertEquals("news", tileText(2, R.id.downd_text_view));
        assertEquals("Ne", tileText(2, R.id.downd_text_view_avatar));

        // Tapping the Vimeo tile loads its address and flips the view to child 1, the page view.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("https://vimeo.com", loaded());
        assertEquals(1, shownChild());
        // Page start and progress callbacks are invoked by hand: the bar then shows the started
        // address, and the progress bar shows 30 while loading and becomes invisible at 100.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://vimeo.com/", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        ProgressBar progress = activity.findViewById(R.id.downd_progress_bar);
        assertEquals("https://vimeo.com/", tab.mURLInput.getSearchView().getQuery().toString());
        assertEquals(30, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }

    @Test
    public void searchBarSearchesOpensAddressesRefusesYouTubeAndSuggestsQueries() throws Exception {
        start();
        submit("funny cats");
        assertEquals("https://www.google.com/search?q=funny+cats", loaded());
        submit("example.com/page");
        assertEquals(PAGE, loaded());
        submit("https://www.youtube.com/watch?v=x");
        assertEquals(PAGE, loaded());

        // A page that starts on a YouTube host, here the mobile one, raises the short YouTube
        // toast and stops loading exactly once.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://m.youtube.com/watch?v=x", null);
        assertEquals(activity.getString(R.string.downd_youtube_alert_short), ShadowToast.getTextOfLatestToast());
        assertEquals(1, StopCountingWebView.stops);

        // Android shows the activity's window; Robolectric keeps it hidden, so the bar would suggest nothing.
        showWindow(true);
        Cursor suggestions = null;
        // Retried up to 500 times, 20 ms apart, until the cursor has a first row, because the
        // query submitted earlier may not yet be a suggestion; "funny" matches the earlier "funny
        // cats".
        for (int i = 0; i < 500 && (suggestions == null || !suggestions.moveToFirst()); i++, Thread.sleep(20)) {
            suggestions = tab.mURLInput.getSearchView().getSuggestionsAdapter().runQueryOnBackgroundThread("funny");
        }
        assertEquals("funny cats", suggestions.getString(suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        suggestions.close();
        // Hides the window again after the query, so it is back in the state the later steps
        // started from.
        showWindow(false);

        // A picked suggestion comes back to the single-top launcher as a search.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "funny cats"));
        // A search intent delivered to the running activity is handled like a submitted query and
        // gives the same Google address.
        assertEquals("https://www.google.com/search?q=funny+cats", loaded());
    }

    // The popup items used here are 0 reload, 1 back, 2 forward and 3 home; the back key first
    // goes back in page history, and only once the home grid is shown does it finish the activity.
    @Test
    public void popupMenuAndBackKeyMoveThroughThePages() throws Exception {
        start();
        visit("a.example/1");
        visit("a.example/2");
        menu(0);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        menu(1);
        assertEquals("http://a.example/1", web.getUrl());
        menu(2);
        assertEquals("http://a.example/2", web.getUrl());

        activity.onBackPressed();
        assertEquals("http://a.example/1", web.getUrl());
        assertFalse(activity.isFinishing());
        visit("a.example/3");
        // Going home also stops the page, which makes the only stopLoading call in this test.
        menu(3);
        assertEquals(0, shownChild());
        assertEquals(1, StopCountingWebView.stops);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    // A one-letter name keeps the dialog open, shows the error and stores nothing; "My page" is
    // stored with type "bookmark" and one of six background colours, and joins the grid with
    // avatar "My".
    @Test
    public void bookmarkJoinsTheGridAndItsTileProceedsOrUnbookmarks() throws Exception {
        start();
        visit("example.com/page");
        menu(4);
        Dialog dialog = name("a");
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.downd_text_view_error_message).getVisibility());
        assertNull(bookmarks().getBookmarkViaURL(PAGE));
        assertFalse(name("My page").isShowing());
        assertEquals(activity.getString(R.string.downd_bookmark_bookmark_success_message), ShadowToast.getTextOfLatestToast());
        SiteModel saved = bookmarks().getBookmarkViaURL(PAGE);
        assertEquals("bookmark", saved.getType());
        assertEquals("My page", saved.getName());
        // The test accepts any of these six values rather than one fixed colour.
        assertTrue(Arrays.asList("#1eb2e8", "#3b579d", "#e62117", "#c089b0", "#37b275", "#99000000").contains(saved.getBg_color()));
        menu(3);
        waitForTiles(3);
        assertEquals("My", tileText(2, R.id.downd_text_view_avatar));
        assertEquals("My page", tileText(2, R.id.downd_text_view));

        // Bookmarking the same page again removes it.
        menu(4);
        assertEquals(activity.getString(R.string.downd_bookmark_un_bookmark_success_message), ShadowToast.getTextOfLatestToast());
        assertNull(bookmarks().getBookmarkViaURL(PAGE));
        waitForTiles(2);

        menu(4);
        name("My page");
        waitForTiles(3);
        // Moves the view to another page first, so that PAGE loading afterwards can only come from
        // the bookmark tile's positive button.
        submit("funny cats");
        previewBookmark(Dialog.BUTTON_POSITIVE);
        assertEquals(PAGE, loaded());
        // The preview's negative button deletes the bookmark, and the grid drops back to the two
        // sites.
        previewBookmark(Dialog.BUTTON_NEGATIVE);
        assertNull(bookmarks().getBookmarkViaURL(PAGE));
        waitForTiles(2);
    }

    // A one-character name is refused (see the test above) and two characters are accepted, so two
    // is the shortest valid length.
    @Test
    public void bookmarkNameOfExactlyTwoCharactersIsTaken() throws Exception {
        start();
        visit("example.com/page");
        menu(4);
        assertFalse(name("ab").isShowing());
        assertEquals("ab", bookmarks().getBookmarkViaURL(PAGE).getName());
    }

    @Test
    public void addressOrSearchDecision() throws Exception {
        start();
        submit("https://vimeo.com/76979871");
        assertEquals("https://vimeo.com/76979871", loaded());
        submit("127.0.0.1:8080/x");
        assertEquals("http://127.0.0.1:8080/x", loaded());
        submit("what is example.com");
        assertEquals("https://www.google.com/search?q=what+is+example.com", loaded());
        submit("c++ & java");
        assertEquals("https://www.google.com/search?q=c%2B%2B+%26+java", loaded());
    }

    // googlevideo and vevo addresses are never loaded, so loaded() stays null; a page starting on
    // the vevo host is stopped once, while "youtube.com" only inside another host's path causes no
    // stop, because the host is what decides.
    @Test
    public void forbiddenChannelsAreNeitherOpenedNorLoaded() throws Exception {
        start();
        submit("googlevideo.com/videoplayback?id=1");
        submit("www.vevo.com/watch/x");
        assertNull(loaded());

        shadowOf(web).getWebViewClient().onPageStarted(web, "https://www.vevo.com/watch/x", null);
        assertEquals(1, StopCountingWebView.stops);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://example.com/youtube.com", null);
        assertEquals(1, StopCountingWebView.stops);
    }
}
