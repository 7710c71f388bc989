package com.mirelor.study;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.dao.RecommandManager;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The study tab's stored lists: the recommended articles and the food search over the familiar foods. */
@RunWith(RobolectricTestRunner.class)
public class StudyListsTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        TestUsers.signIn(app(), "D1001", account.get("token").getAsString(), false);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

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
}
