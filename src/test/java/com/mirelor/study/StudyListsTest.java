/*
 * Checks two stored lists of the study tab while signed in against a stub server: the article
 * table after a recommended page is reloaded, and how the food search screen groups library foods
 * and the user's own. Each test signs in through signIn and works on singleton DAOs built from
 * that test's Application. stop shuts the server and clears those singletons so the next test gets
 * fresh ones.
 */
package com.mirelor.study;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.act.FoodLibSearchActivity;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.dao.RecommandManager;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The study tab's stored lists: the recommended articles and the food search over the familiar foods. */
@RunWith(RobolectricTestRunner.class)
public class StudyListsTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // Each test starts its own server on the default port and stop shuts it, so two tests
        // never hold the port at once. The app signs in with the token the server state issued for
        // the account.
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        TestUsers.signIn(app(), "D1001", account.get("token").getAsString(), false);
    }

    @After
    public void stop() {
        server.stop();
        // Runs after the server is stopped, so the DAOs used here are rebuilt for the next test's
        // Application.
        Singletons.reset();
    }

    private static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a stored article whose subject comes from its id, e.g. did 2 gives "Article 2". The
     * indicator index picks the tag page the article belongs to.
     */
    private static RecommandBean article(String did, int indicatorIndex, boolean recommended) {
        RecommandBean bean = new RecommandBean();
        bean.setDid(did);
        bean.setSubject("Article " + did);
        bean.setIndicatorIndex(indicatorIndex);
        bean.setIsRecommand(recommended);
        return bean;
    }

    @Test
    public void anArticleNoLongerRecommendedLeavesTheRecommendedListOnReload() {
        RecommandManager dao = RecommandManager.getInstance(app());
        // article 1 was recommended and is also on the first tag page
        dao.insertData(article("1", 1, true));
        // the reload of the recommended page brings only article 2 (as ArticleResponseListener does)
        List<RecommandBean> page = new ArrayList<>(Collections.singletonList(article("2", 1000, false)));
        // Deletes the recommended entries the reloaded page no longer holds, then stores the page.
        // The test expects this pair to clear article 1's recommended flag but keep its row. It
        // also expects article 2 to be stored as recommended, even though it was built with the
        // flag false.
        dao.deleteBeansByDatatype(ArticalType.RecommandType, 1000, page);
        dao.insertDataList(page, ArticalType.RecommandType);

        List<String> recommended = new ArrayList<>();
        for (RecommandBean bean : dao.getBeansByAttr("isrecommand", "1")) {
            recommended.add(bean.getDid());
        }
        assertEquals(Collections.singletonList("2"), recommended);
        // article 1 stays on its tag page
        assertEquals("1", dao.getBeansByAttr("indicatorindex", "1").get(0).getDid());
    }

    @Test
    public void aFoundLibraryFoodIsListedUnderLocalFoodsAndTheUsersOwnUnderCustom() {
        StorageDatabaseManager foods = StorageDatabaseManager.getInstance(app());
        StorageBean rice = null;
        // Scans every familiar class for the library food named Rice; its class and id seed the
        // rest of the test.
        for (String cls : foods.getFamiliarFoodList()) {
            for (StorageBean food : foods.getALLStroageBeanByClass(cls)) {
                if ("Rice".equals(food.getName())) {
                    rice = food;
                }
            }
        }
        // rice, used more often, comes before the user's own rice cake of the same class
        foods.addFrequent(rice.getDid());
        StorageBean cake = new StorageBean();
        cake.setName("Rice cake");
        cake.setStorageClass(rice.getStorageClass());
        // Type 1 marks the food as the user's own, and the assertion below expects it under the
        // Custom header.
        cake.setType(1);
        foods.insertStorageBean(cake);

        StudyActivityModule.getInstance(app()).showActivity(23017);
        Intent open = shadowOf(app()).getNextStartedActivity();
        FoodLibSearchActivity screen = Robolectric.buildActivity(FoodLibSearchActivity.class, open).setup().get();
        // Runs the main-looper tasks due within the next 400 ms of simulated time before any text
        // is typed. Only typing happens here, with no search key pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((TextView) screen.findViewById(R.id.et_search)).setText("Rice");
        shadowOf(Looper.getMainLooper()).idle();

        StickyListHeadersListView list = (StickyListHeadersListView) screen.findViewById(R.id.lv_subclass);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row pairs the text of its sticky header, built fresh for that position, with
            // the food's name, e.g. "Custom: Rice cake".
            TextView header = (TextView) list.getAdapter().getHeaderView(i, null, list).findViewById(R.id.tv_subclass_name);
            rows.add(header.getText() + ": " + ((StorageBean) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(Arrays.asList("Custom: Rice cake", "Local foods: Rice"), rows);
    }
}
