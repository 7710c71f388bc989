/*
 * Robolectric tests of the knowledge screens: the category main screen, a category's article list,
 * the search, the knowledge main screen, the content page and the push page. Before each test a
 * stub server is started and D1001 is signed in with the token of a session opened on that server,
 * so the screens' requests are answered by it; after each test the server is stopped and the
 * singletons reset. Loads happen off the main thread, so tests wait through await, count data rows
 * with rows, which leaves out header and footer views, and take the first TreasureBean with
 * firstArticle. page sets up the web screen for an intent and returns what the server answers for
 * the address it loads.
 */
package com.mirelor.treasure.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.stubserver.StubServer;
import com.mirelor.study.StudyFragmentTest;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.treasure.db.bean.TreasureBean;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Knowledge (treasure): the categories 6004, a category's articles 6005, the search 6002, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TreasureTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        // Opens a session for D1001 on the stub server; the app is signed in with that session's
        // token below.
        server.state().startSession(account);
        User user = TestUsers.signIn(app(), "D1001", account.get("token").getAsString(), false);
    }

    @After
    public void stop() {
        // Stopped before the reset so the port is free even after a failing test.
        server.stop();
        Singletons.reset();
    }

    private static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Idles the looper and sleeps 20 ms up to 200 times (about 4 s), then idles once more; it does
     * not assert, so each caller checks the outcome itself.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(ListView list) {
        // The adapter count includes the list's header and footer views; e.g. 3 items with one
        // header and one footer give 1 data row. A list with no adapter yet counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The first article a list shows, after its headers. */
    private static TreasureBean firstArticle(ListView list) {
        // Scans from position 0 because header positions hold items that are not TreasureBeans;
        // returns null if no article is found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TreasureBean) {
                return (TreasureBean) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    @Test
    public void aCategoryOpensItsArticles() throws Exception {
        // the route table of the treasure module, reached through the app's module router
        ModuleRouter.getInstance(app()).showActivity(6004);
        // showActivity(6004) starts CommonSenseMain through an intent, which is captured here and
        // used to build the screen.
        Intent started = shadowOf(app()).getNextStartedActivity();
        CommonSenseMain main = Robolectric.buildActivity(CommonSenseMain.class, started).setup().get();
        TextView left = (TextView) main.findViewById(R.id.treasure_left_title_id);
        // The left block's title is filled in only after the categories load, so the test waits
        // for it.
        await(() -> "Blood glucose".equals(left.getText().toString()));
        assertEquals("Blood glucose", left.getText().toString());
        // Tapping the left block starts that category's article list.
        main.findViewById(R.id.treasure_left_block).performClick();

        Intent category = shadowOf(app()).getNextStartedActivity();
        assertEquals(CommonSenseList.class.getName(), category.getComponent().getClassName());
        CommonSenseList list = Robolectric.buildActivity(CommonSenseList.class, category).setup().get();
        ListView articles = ((PullToRefreshListView) list.findViewById(R.id.common_sense_list_activity_list_id)).getRefreshableView();
        await(() -> rows(articles) > 0);
        // The category holds exactly one article, so the list shows one data row.
        assertEquals(1, rows(articles));
        assertEquals("When to measure", firstArticle(articles).getSubject());

        // the tapped article opens its page, served with its title and text
        articles.performItemClick(null, articles.getHeaderViewsCount(), 0);
        // The list starts the article page for a result; that intent is what page() builds the web
        // screen from.
        String page = page(shadowOf(list).getNextStartedActivityForResult().intent);
        // Passing the page as the message prints it when the assertion fails.
        assertTrue(page, page.contains("When to measure") && page.contains("Measure before breakfast"));
    }

    @Test
    public void categoriesTheServerNoLongerListsLeaveTheList() throws Exception {
        // cached on an earlier visit, when four categories were listed; the server now lists two
        DiskCacheManager.getInstance(app()).writeCacheString("[{\"id\":\"131\",\"name\":\"Glucose\"},"
                + "{\"id\":\"132\",\"name\":\"Insulin\"},{\"id\":\"133\",\"name\":\"Diet\"},"
                + "{\"id\":\"134\",\"name\":\"Exercise\"}]", app().getActiveUser().getSn());
        CommonSenseMain main = Robolectric.buildActivity(CommonSenseMain.class).setup().get();
        TextView left = (TextView) main.findViewById(R.id.treasure_left_title_id);
        await(() -> "Blood glucose".equals(left.getText().toString()));
        assertEquals("Blood glucose", left.getText().toString());
        // With the server's answer in, the common list has no data rows left from the cache.
        assertEquals(0, rows((ListView) main.findViewById(R.id.treasure_common_list_id)));
    }

    /** The knowledge page a list opens (in GeneralWebViewActivity), as the server answers it. */
    private static String page(Intent opened) throws Exception {
        // Sets up the web screen so its WebView loads the address from the intent.
        GeneralWebViewActivity web = Robolectric.buildActivity(GeneralWebViewActivity.class, opened).setup().get();
        // The shadow keeps the last address the WebView loaded; read fetches what the server
        // answers there.
        return StudyFragmentTest.read(shadowOf((WebView) web.findViewById(R.id.general_web_view)).getLastLoadedUrl());
    }

    @Test
    public void searchFindsAnArticleAndOpensIt() throws Exception {
        ModuleRouter.getInstance(app()).showActivity(6002);
        Intent started = shadowOf(app()).getNextStartedActivity();
        TreasureSearch search = Robolectric.buildActivity(TreasureSearch.class, started).setup().get();
        // Setting text and firing the search editor action does what the keyboard's search key
        // does.
        search.searchInput.setText("insulin");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.listView.getRefreshableView();
        await(() -> rows(results) > 0);
        assertEquals(1, rows(results));
        int first = results.getHeaderViewsCount();
        assertEquals("Storing insulin", firstArticle(results).getSubject());
        // Clicks the first data row, passing the adapter's item id for that position.
        results.performItemClick(null, first, results.getAdapter().getItemId(first));

        Intent article = shadowOf(app()).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), article.getComponent().getClassName());
        // The tapped article travels to the web screen as the parcelable extra "bean".
        TreasureBean bean = article.getExtras().getParcelable("bean");
        assertEquals("Storing insulin", bean.getSubject());
        String page = page(article);
        assertTrue(page, page.contains("Storing insulin") && page.contains("Keep spare pens in the fridge"));
    }

    @Test
    public void theMainScreenShowsTheDoctorsKnowledge() throws Exception {
        // Built without an intent; the screen loads its list on its own after setup.
        TreasureMainActivity main = Robolectric.buildActivity(TreasureMainActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.treasure_knowledge_listview)).getRefreshableView();
        await(() -> rows(list) > 0);
        // the doctor edition shows category 24
        assertTrue(rows(list) >= 1);
        // The first article of category 24 is expected at the top.
        assertEquals("Targets for glucose", firstArticle(list).getSubject());
    }

    @Test
    public void theUnreachedContentPageLoadsTheArticleAndHandsItBackRead() {
        // reached by nothing: started as the article lists of other versions start it
        TreasureBean bean = new TreasureBean();
        // Id 31 is what the loaded address carries as aid.
        bean.setId("31");
        bean.setSubject("Storing insulin");
        // Read count 4 in; the bean handed back must carry 5, so opening the page adds one and
        // marks it read.
        bean.setRead(4);
        Intent open = new Intent(app(), TreasureContentActivity.class).putExtra("bean", bean).putExtra("from", "knowledge");
        // The "from" extra set to "knowledge" selects the knowledge title checked below.
        TreasureContentActivity content = Robolectric.buildActivity(TreasureContentActivity.class, open).setup().get();

        // The address is built from WEB_HOST, the show path and the bean's id: aid=31 comes from
        // setId("31").
        assertEquals(TreasureUrls.WEB_HOST + "article.php?mod=show&aid=31&app=1",
                shadowOf((WebView) content.findViewById(R.id.treasure_content_webview)).getLastLoadedUrl());
        assertEquals(content.getString(R.string.treasure_knowledge), content.getTitle().toString());
        // Result code 10 is set during setup, so it is there before the user leaves the page.
        assertEquals(10, shadowOf(content).getResultCode());
        TreasureBean read = shadowOf(content).getResultIntent().getExtras().getParcelable("bean");
        assertEquals(5, read.getRead());
        assertTrue(read.isRead());
    }

    @Test
    public void theUnreachedPushPageLoadsThePushedAddress() {
        // reached by nothing: a pushed article's address in the extra "url"
        Intent open = new Intent(app(), TreasurePush.class).putExtra("url", "http://127.0.0.1:18080/privacy");
        TreasurePush push = Robolectric.buildActivity(TreasurePush.class, open).setup().get();

        WebView page = (WebView) push.findViewById(R.id.treasure_push_web_page);
        // The pushed address from the "url" extra is loaded as is.
        assertEquals("http://127.0.0.1:18080/privacy", shadowOf(page).getLastLoadedUrl());
        // a link of the page opens in the same view
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:18080/guide"));
        // shouldOverrideUrlLoading returns true and the link is then the last address loaded in
        // the same WebView, so no other screen is opened.
        assertEquals("http://127.0.0.1:18080/guide", shadowOf(page).getLastLoadedUrl());
    }
}
