/*
 * Drives the doctor's information screens and the meeting list in Robolectric against a StubServer
 * bound to the fixed port, with doctor D1001 signed in before each test. Each test opens a screen,
 * either through an info route or by building the activity directly, then polls with await until
 * the list has been filled from the server's answer. The rows and positionOf helpers read adapter
 * items around the header rows, so clicks land on the position the adapter expects. After each
 * test, stop drains the sync worker before it stops the server and resets the singletons. The
 * article page tests also drive the page's JavaScript bridge and the "toApp:" alerts it sends.
 */
package com.mirelor.doctor.information.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.bean.ArticleModel;
import com.mirelor.doctor.information.router.InfoActivityRouter;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.doctor.meeting.main.DocMeetingActivity;
import com.mirelor.doctor.meeting.main.DoctorMeetingFragment;
import com.mirelor.doctor.wxapi.WXPayEntryActivity;
import com.mirelor.stubserver.StubServer;
import com.mirelor.sync.SyncEvents;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** The doctor's information screens (21001-21004) and meetings, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {
    /**
     * Null until a bind succeeds: signIn loops while it is null, and stop checks it because a bind
     * that never succeeded leaves it null.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // the port is the manifest's API_HOST: wait while another test run on this machine holds it
        for (int i = 0; server == null; i++) {
            try {
                server = new StubServer(StubServer.DEFAULT_PORT).start();
            } catch (BindException busy) {
                // Each failed bind waits 50 ms; the 1202nd failure (i = 1201, about a minute of
                // waiting) rethrows the BindException so the test fails instead of hanging.
                if (i > 1200) {
                    throw busy;
                }
                Thread.sleep(50);
            }
        }
        // The session the stub starts for D1001 issues the token the app user is then signed in
        // with, so the screens' requests carry a token the stub holds.
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        User user = TestUsers.signIn(app(), "D1001", account.get("token").getAsString(), false);
        // Keeps the IM-based message UI switched off for these screens.
        AppSettings.getInstance(app()).setShowRongCloudUi(false);
    }

    @After
    public void stop() throws Exception {
        // the sync work this test started ends against this test's server and application
        Field worker = SyncEvents.class.getDeclaredField("WORKER");
        // WORKER is a private static field, so it is reached by reflection; get() on the empty
        // task's future blocks this thread until the executor has run that task.
        worker.setAccessible(true);
        ((ExecutorService) worker.get(null)).submit(() -> { }).get();
        // JUnit still runs this method when signIn threw, and in that case server may still be
        // null.
        if (server != null) {
            server.stop();
        }
        Singletons.reset();
    }

    private AppContext app() {
        // The cast requires the manifest's application class to be AppContext.
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    private void await(Callable<Boolean> done) throws Exception {
        // At most 800 rounds of 25 ms, about 20 seconds; idling the main looper each round lets
        // results posted from background requests reach the views before the condition is checked
        // again.
        for (int i = 0; i < 800 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is evaluated once more, so a time-out fails here rather than passing
        // silently.
        assertTrue(done.call());
    }

    /** Opens an info route and builds the screen from the intent it starts. */
    private <T extends Activity> T open(int route, Bundle extras, Class<T> screen) {
        // The router starts the screen on the application, so its intent is taken from the shadow
        // application's queue; setup() then takes the activity through create, start and resume.
        InfoActivityRouter.getInstance(app()).showActivity(route, extras);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The rows a pull list shows (its row 0 is the pull header; the carousel may be another header). */
    private static <T> List<T> rows(PullToRefreshListView list, Class<T> type) {
        // getCount includes header rows, so the loop skips every item that is not of the requested
        // type. For example, with the pull header, the carousel header and one Article, the count
        // is 3 and the result has size 1.
        ListView view = (ListView) list.getRefreshableView();
        List<T> out = new ArrayList<T>();
        for (int i = 0; i < view.getCount(); i++) {
            Object item;
            try {
                item = view.getItemAtPosition(i);
            } catch (IndexOutOfBoundsException carouselRow) { // the adapter's own header has no item
                continue;
            }
            if (type.isInstance(item)) {
                out.add(type.cast(item));
            }
        }
        return out;
    }

    /**
     * Returns the header-inclusive position that performItemClick needs, matching by identity, so
     * only the very instance that rows returned is found.
     */
    private static int positionOf(PullToRefreshListView list, Object item) {
        ListView view = (ListView) list.getRefreshableView();
        for (int i = 0; i < view.getCount(); i++) {
            try {
                if (view.getItemAtPosition(i) == item) {
                    return i;
                }
            } catch (IndexOutOfBoundsException carouselRow) {
                // the adapter's own header row
            }
        }
        throw new AssertionError("not listed: " + item);
    }

    @Test
    public void aColumnListsItsArticlesAndOpensTheArticlePage() throws Exception {
        // The id 131 names the column the stub answers with a single article.
        ArticleModel column = new ArticleModel();
        column.setId("131");
        column.setName("Blood glucose");
        Bundle extras = new Bundle();
        extras.putParcelable("bean", column);
        // The column travels under the "bean" key, as a Parcelable.
        final DoctorArticleListActivity list = open(21001, extras, DoctorArticleListActivity.class);

        await(() -> rows(list.listView, Article.class).size() == 1);
        Article article = rows(list.listView, Article.class).get(0);
        assertEquals("When to measure", article.getSubject());

        ListView view = (ListView) list.listView.getRefreshableView();
        // The article's position counts the header rows, so it is not the article's index in rows.
        int at = positionOf(list.listView, article);
        view.performItemClick(null, at, at);
        // The list opens the page for a result, so its intent is held in the list activity's
        // shadow, not in the application's queue.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(DocInfo_ArticleActivity.class.getName(), started.getComponent().getClassName());
        DocInfo_ArticleActivity page = Robolectric.buildActivity(DocInfo_ArticleActivity.class, started).setup().get();
        // The URL ends with the id 802, which is the id of the article the list showed.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().endsWith("article/detail/802"));
        // the page hands the article back counted as read once more
        Article back = shadowOf(page).getResultIntent().getExtras().getParcelable("bean");
        assertEquals("3", back.getReadNum());
    }

    @Test
    public void theInformationColumnsOpenTheirArticleLists() throws Exception {
        // Route 15000 opens the main screen, and its content container then hosts the information
        // fragment, committed with commitNow so the fragment's views exist at once.
        ModuleRouter.getInstance(app()).showActivity(15000);
        DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        DocInfoMainFragment info = new DocInfoMainFragment();
        // in the place of the tab shown (it was the information tab of an earlier version)
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, info).commitNow();
        // The column grid is filled asynchronously, so the wait also has to cover topicGrid and
        // its adapter being null.
        final DocInfo_InfoFragment columns = info.infoFragment;

        await(() -> columns.topicGrid != null && columns.topicGrid.getAdapter() != null
                && columns.topicGrid.getAdapter().getCount() == 2);
        // Clicking position 0 starts the first column's article list on the application, not for a
        // result.
        columns.topicGrid.performItemClick(null, 0, 0);

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorArticleListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("131", ((ArticleModel) started.getParcelableExtra("bean")).getId());
    }

    @Test
    public void aSearchListsTheArticlesWithTheKeyword() throws Exception {
        // Route 21004 needs no extras, so null is passed.
        final DoctorSearchInfoActivity search = open(21004, null, DoctorSearchInfoActivity.class);
        search.searchEditText.setText("insulin");
        // Fires the editor-action listener that the keyboard's search key would fire; the query
        // goes to the server, and the wait covers its answer.
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        await(() -> rows(search.listView, Article.class).size() == 1);
        assertEquals("Storing insulin", rows(search.listView, Article.class).get(0).getSubject());
    }

    @Test
    public void theFavouritesListTheDoctorsSavedArticles() throws Exception {
        JsonObject favour = new JsonObject();
        favour.addProperty("sn", "D1001");
        favour.addProperty("aid", "803");
        // The favourite row for D1001 and article 803 is inserted before the screen opens, so the
        // screen's first load already includes it.
        server.state().insert("treasure_favors", favour);

        final DoctorInfoSaveActivity saved = open(21003, null, DoctorInfoSaveActivity.class);

        await(() -> rows(saved.listView, Article.class).size() == 1);
        assertEquals("Storing insulin", rows(saved.listView, Article.class).get(0).getSubject());
    }

    @Test
    public void theMeetingListShowsTheServersMeetingsAndOpensOne() throws Exception {
        ModuleRouter.getInstance(app()).showActivity(15000);
        DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        final DoctorMeetingFragment meetings = new DoctorMeetingFragment();
        // The meetings fragment is added on top of the current content, and its list is found
        // inside the fragment's own view.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, meetings).commitNow();
        final PullToRefreshListView list = (PullToRefreshListView) meetings.getView().findViewById(R.id.ptrlv_doctor_meeting);

        // The stub has two meetings, and the forum is listed first.
        await(() -> rows(list, MeetingModel.class).size() == 2);
        MeetingModel forum = rows(list, MeetingModel.class).get(0);
        assertEquals("Diabetes forum 2027", forum.getSubject());

        ListView view = (ListView) list.getRefreshableView();
        int at = positionOf(list, forum);
        view.performItemClick(null, at, at);
        // The fragment starts the meeting page for a result through its host activity, so the
        // intent is held in main's shadow.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DocMeetingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("61", ((MeetingModel) started.getParcelableExtra("bean")).getId());
    }

    /**
     * Only the id is set on the bean; route 21002 opens the article page for it directly.
     */
    private DocInfo_ArticleActivity openArticle802() throws Exception {
        Article article = new Article();
        article.setId("802");
        Bundle extras = new Bundle();
        extras.putParcelable("bean", article);
        return open(21002, extras, DocInfo_ArticleActivity.class);
    }

    @Test
    public void theArticlePageGetsTheTokenFromTheAppBridgeAndClosesItsWindow() throws Exception {
        DocInfo_ArticleActivity page = openArticle802();

        // the page's script runs once the page has started loading
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, shadowOf(page.webView).getLastLoadedUrl(), null);
        // "dnuApp" is the name under which the page registers its bridge; for the app's own
        // article page, getToken returns the signed-in user's access token.
        WebBaseActivity.JsBridge bridge = (WebBaseActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface("dnuApp");
        assertEquals(app().getActiveUser().getAccessToken(), bridge.getToken());
        bridge.closeWindow();
        // Idling runs any main-thread work that closeWindow queued before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMeetingPageOfAnotherSiteGetsNoTokenFromTheAppBridge() throws Exception {
        MeetingModel meeting = new MeetingModel();
        meeting.setId("63");
        meeting.setUrl("https://meetings.example.org/63");
        Bundle extras = new Bundle();
        extras.putParcelable("bean", meeting);
        // The meeting page is built straight from an intent that carries the bean, without a
        // route.
        DocMeetingActivity page = Robolectric.buildActivity(DocMeetingActivity.class,
                new Intent(app(), DocMeetingActivity.class).putExtras(extras)).setup().get();
        // Robolectric's web view loads nothing, so the client's onPageStarted is called by hand
        // with the last loaded URL.
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, shadowOf(page.webView).getLastLoadedUrl(), null);

        WebBaseActivity.JsBridge bridge = (WebBaseActivity.JsBridge) shadowOf(page.webView).getJavascriptInterface("dnuApp");
        // For a page on another host, the bridge returns the string "null", not a Java null.
        assertEquals("null", bridge.getToken());
    }

    @Test
    public void aPayAskedByTheArticlePageIsAnsweredAtTheDoctorsPayEntry() throws Exception {
        DocInfo_ArticleActivity page = openArticle802();

        // The alert text is "toApp:" followed by a JSON pay request with appid, partnerid and
        // prepayid; the JsResult's receiver ignores completion here.
        page.onJsAlertNew(page.webView, "", "toApp:{\"appid\":\"wx-doc\",\"partnerid\":\"1900\",\"prepayid\":\"wx201\"}",
                new JsResult(done -> { }));

        // WeChat (the stand-in) answers at the edition's wxapi.WXPayEntryActivity
        Intent answer = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // create() alone is enough for the entry to record D1001's pay state and finish.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        assertTrue(AppSettings.getInstance(app()).getWxPayState("D1001"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aToAppAlertThatIsNotJsonIsConfirmedWithoutACrash() throws Exception {
        DocInfo_ArticleActivity page = openArticle802();
        // A one-element array lets the lambda below set the flag, since a lambda cannot assign a
        // local variable.
        final boolean[] confirmed = {false};

        // The text after "toApp:" is not JSON, yet the page must still complete the JsResult,
        // which is what runs the receiver lambda.
        page.onJsAlertNew(page.webView, "", "toApp:see you", new JsResult(done -> confirmed[0] = true));

        assertTrue(confirmed[0]);
    }
}
