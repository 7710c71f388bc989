package com.mirelor.askdoctor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.bean.CooperationDoctor;
import com.mirelor.askdoctor.main.addpicture.QuestionDetailPicturePreview;
import com.mirelor.askdoctor.main.bean.QuestionListItem;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.common.net.ApiBase;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ask a doctor (AskDoctorRouter routes) against the server stand-in, signed in as the patient P2001. */
@RunWith(RobolectricTestRunner.class)
public class AskDoctorTest {

    private StubServer server;
    private AppContext app;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("P2001");
        server.state().startSession(account);
        app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("P2001");
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent route(int code) {
        AskDoctorRouter.getInstance(app).showActivity(code);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theFeedListsTheQuestionsAndATapOpensTheDetailWithTheDoctorsAnswer() throws Exception {
        AskDoctorMainActivity main = Robolectric.buildActivity(AskDoctorMainActivity.class, route(10000)).setup().get();
        QuestionListFragment feed = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionListFragment) {
                feed = (QuestionListFragment) f;
            }
        }
        assertNotNull(feed);
        for (int i = 0; i < 200 && feed.adapter.getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, feed.adapter.getCount());

        feed.adapter.getView(0, null, null).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, opened).setup().get();
        for (int i = 0; i < 200 && detail.docAdapter.getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, detail.docAdapter.getCount()); // the filler row and Dr. Wang's answer
    }

    @Test
    public void askingAQuestionPostsItAndCloses() throws Exception {
        UserInfo info = new UserInfo(); // a profile complete enough to ask (30%)
        info.setSn("P2001");
        info.setRealName("Alice");
        info.setGender(2);
        info.setHeight(165);
        info.setWeight(58);
        UserDataManager.getInstance(app).addUserInfo(info);

        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, route(10002)).setup().get();
        ((EditText) ask.findViewById(R.id.ask_question_title)).setText("Morning highs");
        ((EditText) ask.findViewById(R.id.ask_question_detail)).setText("Fasting 8.5 every day.");
        ask.findViewById(R.id.new_question).performClick();
        for (int i = 0; i < 200 && !ask.isFinishing(); i++) {
            settle();
        }
        assertTrue(ask.isFinishing());
        JsonObject asked = server.state().first("questions", "subject", "Morning highs");
        assertEquals("P2001", asked.get("sn").getAsString());
    }

    @Test
    public void aCommentOnTheCommentsTabIsPostedAndListed() throws Exception {
        QuestionListItem item = new Gson().fromJson("{\"id\":1,\"sn\":\"P2001\",\"subject\":\"High after lunch\"}",
                QuestionListItem.class);
        Intent open = new Intent(app, QuestionDetailActivity.class).putExtra("item", item).putExtra("type", 1);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        for (int i = 0; i < 40; i++) {
            settle();
        }
        detail.replyEdit.setText("Thanks, I will keep a diary.");
        detail.findViewById(R.id.bt_reply).performClick();
        for (int i = 0; i < 200 && detail.commentAdapter.getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, detail.commentAdapter.getCount()); // the filler row and the new comment
        assertEquals("1", server.state().first("question_comments", "content", "Thanks, I will keep a diary.")
                .get("class").getAsString());
    }

    @Test
    public void theExpertTeamListsTheServersDoctors() throws Exception {
        ExpertTeamActivity team = Robolectric.buildActivity(ExpertTeamActivity.class, route(10011)).setup().get();
        for (int i = 0; i < 200 && team.adapter.getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, team.adapter.getCount());
        assertEquals("Dr. Wang", ((CooperationDoctor) team.adapter.getItem(0)).getDocName());
        assertEquals(1, team.currentPage);
    }

    @Test
    public void thePicturePreviewOpensAtTheTappedPicture() {
        Intent open = new Intent(app, QuestionDetailPicturePreview.class) // as the question screens' picture grids do
                .putExtra("preview_picture", "[\"" + ApiBase.HOST_URL + "p/1.jpg\",\"" + ApiBase.HOST_URL + "p/2.jpg\"]")
                .putExtra("current_position", 1);
        QuestionDetailPicturePreview preview = Robolectric.buildActivity(QuestionDetailPicturePreview.class, open)
                .setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.pageHint)).getText().toString());
    }
}
