package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The libraries of the study tab: foods, drugs, guides and search, from their routes. */
@RunWith(RobolectricTestRunner.class)
public class StudyLibrariesTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("D1001");
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        app().setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent open(int route) {
        StudyActivityModule.getInstance(app()).showActivity(route);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void theFoodLibraryOpensAFoodWithATipOfItsClass() {
        StudyFoodLibActivity lib = Robolectric.buildActivity(StudyFoodLibActivity.class, open(23003)).setup().get();
        StickyListHeadersListView foods = (StickyListHeadersListView) lib.findViewById(R.id.lv_subclass);
        assertTrue(foods.getAdapter().getCount() > 0);
        foods.getWrappedList().performItemClick(null, 0, 0);

        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(StudyDetailActivity.class.getName(), detail.getComponent().getClassName());
        StudyDetailActivity screen = Robolectric.buildActivity(StudyDetailActivity.class, detail).setup().get();
        // The seeded first class is the staple foods: rice, with the staple food tip.
        assertEquals("Rice", screen.getTitle().toString());
        assertEquals("Choose whole grains: they raise blood glucose more slowly.",
                ((TextView) screen.findViewById(R.id.tv_bottom_button)).getText().toString());
    }

    @Test
    public void theDrugLibraryListsTheInsulins() {
        StudyDrugLibActivity lib = Robolectric.buildActivity(StudyDrugLibActivity.class, open(23004)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView insulins = ((PullToRefreshListView) lib.findViewById(R.id.ptrlv_collect)).getRefreshableView();
        assertEquals(1, insulins.getAdapter().getCount() - insulins.getHeaderViewsCount());
        assertEquals("Insulin glargine",
                ((StorageBean) insulins.getAdapter().getItem(insulins.getHeaderViewsCount())).getName());
    }

    @Test
    public void aGuideCatalogOpensItsArticles() throws Exception {
        StudyGuideActivity guide = Robolectric.buildActivity(StudyGuideActivity.class, open(23013)).setup().get();
        await(() -> guide.findViewById(R.id.image1).getTag() != null);
        guide.findViewById(R.id.image1).performClick();
        Intent path = shadowOf(app()).getNextStartedActivity();
        assertEquals("1", path.getStringExtra("catalog_id"));

        StudyGuidePathActivity articles = Robolectric.buildActivity(StudyGuidePathActivity.class, path).setup().get();
        ExpandableListView list = (ExpandableListView) articles.findViewById(R.id.listview);
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        articles.onChildClick(list, null, 0, 0, 0);
        Intent article = shadowOf(app()).getNextStartedActivity();
        assertEquals(StudyArticalDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("501", article.getStringExtra("did"));
    }

    @Test
    public void searchFindsTheServersArticles() throws Exception {
        StudySearchActivity search = Robolectric.buildActivity(StudySearchActivity.class, open(23001)).setup().get();
        TextView input = (TextView) search.findViewById(R.id.et_search);
        input.setText("walking");
        // the local search that typing starts runs before the search key is pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        search.onEditorAction(input, 3, null);
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.lv_show_result)).getRefreshableView();
        int first = results.getHeaderViewsCount();
        await(() -> results.getAdapter().getCount() > first + 1);

        // the articles' section header, then the article of the server
        results.performItemClick(null, first + 1, results.getAdapter().getItemId(first + 1));
        Intent article = shadowOf(app()).getNextStartedActivity();
        assertNotNull(article);
        assertEquals(StudyArticalDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void aCommentOnAnArticleReachesTheServer() throws Exception {
        // an article as the search hands it over, with its bean
        RecommandBean bean = RecommandBean.fromJSON(new JSONObject(
                "{\"id\":503,\"subject\":\"Walking after meals\",\"date\":\"2026-12-03\",\"read\":8,\"save\":0}"));
        Bundle extras = new Bundle();
        extras.putParcelable("bean", bean);
        StudyActivityModule.getInstance(app()).showActivity(23007, extras);
        StudyArticalDetailActivity article = Robolectric.buildActivity(StudyArticalDetailActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        article.findViewById(R.id.bt_comment).performClick();

        Intent reply = shadowOf(article).getNextStartedActivityForResult().intent;
        assertEquals(CommentArticleActivity.class.getName(), reply.getComponent().getClassName());
        CommentArticleActivity comment = Robolectric.buildActivity(CommentArticleActivity.class, reply).setup().get();
        comment.contentEdit.setText("Walking helps me");
        new ReplySubmitClickListener(comment).onClick(null);
        await(comment::isFinishing);

        assertNotNull(server.state().first("study_comments", "aid", "503", "sn", "D1001", "content", "Walking helps me"));
        assertEquals(23015, shadowOf(comment).getResultCode());
        assertTrue(shadowOf(comment).getResultIntent().getBooleanExtra("refreshWeb", false));
    }
}
