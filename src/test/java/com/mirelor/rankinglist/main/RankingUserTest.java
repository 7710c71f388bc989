package com.mirelor.rankinglist.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageFriendOperationActivity;
import com.mirelor.rankinglist.RankingListModule;
import com.mirelor.rankinglist.bean.ModelRanking;
import com.mirelor.rankinglist.db.RankingDao;
import com.mirelor.rankinglist.router.RankingRouter;
import com.mirelor.stubserver.StubServer;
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

/** The ranking routes (RankingRouter 9000 list, 9001 the doctor's card of a user, 9002; the message module's 4004) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RankingUserTest {

    private StubServer server;
    private AppContext app;

    @Before
    public void signInTheDoctor() throws Exception {
        // The session started for the account supplies the token that TestUsers.signIn hands to
        // the app for this doctor.
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, "D1001", account.get("token").getAsString(), false);
    }

    @After
    public void stop() {
        // Both steps run after every test, so each test starts its own server and signs in again
        // in the @Before method.
        server.stop();
        Singletons.reset();
    }

    /**
     * The 25 ms sleep gives background threads time to post their results, and idling the main
     * looper then runs those callbacks. At 200 rounds, a wait lasts about five seconds plus idle
     * time.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Building RankingUser from the recorded intent and calling setup runs create, start and
     * resume with the extras the route put in.
     */
    private RankingUser openCard(Bundle bundle) {
        RankingRouter.getInstance(app).showActivity(9001, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(RankingUser.class, started).setup().get();
    }

    @Test
    public void theCardShowsTheUsersNameFromTheServer() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("uid", "P2003");
        RankingUser card = openCard(bundle);
        ImageWithText name = (ImageWithText) card.findViewById(R.id.ranking_user_name);
        // The name is filled in only after the server replies. The loop stops once the right text
        // matches or after 200 rounds, and the assertion below then reports a miss.
        for (int i = 0; i < 200 && !"Carol".equals(name.getRightText()); i++) {
            settle();
        }
        assertEquals("Carol", name.getRightText());
    }

    @Test
    public void addingTheUserAsPatientSendsTheRequestWithItsMessage() throws Exception {
        Bundle bundle = new Bundle(); // as the patient list opens a scanned user who is not yet a patient
        bundle.putString("uid", "P2003");
        bundle.putString("name", "Carol");
        RankingUser card = openCard(bundle);
        View add = card.findViewById(R.id.ranking_user_add);
        // A non-null tag on the add view is taken as the sign that the card has loaded. The test
        // types and clicks only after it appears.
        for (int i = 0; i < 200 && add.getTag() == null; i++) {
            settle();
        }
        ((EditText) card.findViewById(R.id.message_friend_operation_content)).setText("Dr. Wang here");
        add.performClick();
        // The screen finishing is treated as the request having been sent, so the server state is
        // read only after this loop.
        for (int i = 0; i < 200 && !card.isFinishing(); i++) {
            settle();
        }
        assertTrue(card.isFinishing());
        // The request is found by sender and receiver, and its extra field must carry the text
        // typed into the message box.
        JsonObject request = server.state().first("friend_requests", "from", "D1001", "to", "P2003");
        assertEquals("Dr. Wang here", request.get("extra").getAsString());
    }

    @Test
    public void theListShowsTheUsersWithTheMostRecordsFirstAndATapOpensTheCard() throws Exception {
        // Adding at index 0 puts the ranking module at the front of the app's module list.
        app.getMods().add(0, RankingListModule.getInstance()); // the patient edition's module "ranking", before ReminderModule
        RankingRouter.getInstance(app).showActivity(9000);
        RankingMainActivity list = Robolectric.buildActivity(RankingMainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The loop waits on both the count and the first name, so a list that is partly filled or
        // not yet ordered keeps it polling.
        for (int i = 0; i < 200 && (list.adapter.getCount() < 3
                || !"Alice".equals(((ModelRanking) list.adapter.getItem(0)).getName())); i++) {
            settle();
        }
        assertEquals(3, list.adapter.getCount()); // Alice 2 records, Bob 1, Carol 0
        assertEquals("Alice", ((ModelRanking) list.adapter.getItem(0)).getName());
        assertEquals("Carol", ((ModelRanking) list.adapter.getItem(2)).getName());
        // Besides the adapter, the rows must be stored: the DAO returns the middle-ranked user by
        // uid.
        assertEquals("Bob", RankingDao.getInstance(app).queryRanking("P2002").getName());

        ((ListView) list.findViewById(R.id.ranking_list)).performItemClick(null, 0, 0);
        Intent card = shadowOf(app).getNextStartedActivity();
        assertEquals(RankingUser.class.getName(), card.getComponent().getClassName());
        assertEquals("P2001", card.getStringExtra("uid"));
    }

    @Test
    public void route9002OpensTheAddRequestForTheUserHandedOver() {
        // Route 9002 reads a ModelFriend under "friend_key", and the operation screen builds its
        // title from the friend's name.
        ModelFriend friend = new ModelFriend();
        friend.setDid("P2003");
        friend.setName("Carol");
        Bundle bundle = new Bundle();
        bundle.putParcelable("friend_key", friend);
        RankingRouter.getInstance(app).showActivity(9002, bundle);
        MessageFriendOperationActivity operation = Robolectric.buildActivity(MessageFriendOperationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Add Carol as your patient",
                ((TextView) operation.findViewById(R.id.message_friend_operation_name)).getText().toString());
    }

    @Test
    public void route4004ShowsThePatientsHealthRecord() throws Exception {
        // The profile is inserted into the server state before the card opens, so the card's
        // request finds a height of 165.
        JsonObject profile = new JsonObject();
        profile.addProperty("sn", "P2001");
        profile.addProperty("height", 165);
        profile.addProperty("weight", 58);
        server.state().insert("profiles", profile);
        Bundle bundle = new Bundle(); // as the patient's page (DoctorRankingUserActivity) opens his record
        bundle.putString("uid", "P2001");
        bundle.putString("name", "Alice");
        // This extra is the only difference from the 9001 bundles. With it, the height row must be
        // visible and the self card hidden.
        bundle.putString(DMessageAction.ACTION_FROM.getActionName(), DMessageAction.ACTION_FROM.getActionName());
        ActivityRegistry.getInstance(app).showActivity(4004, bundle);
        RankingUser card = Robolectric.buildActivity(RankingUser.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ImageWithText height = (ImageWithText) card.findViewById(R.id.ranking_user_height);
        // The server's height of 165 is shown with a "cm" suffix, giving "165cm".
        for (int i = 0; i < 200 && !"165cm".equals(height.getRightText()); i++) {
            settle();
        }
        assertEquals("165cm", height.getRightText());
        assertEquals(View.VISIBLE, height.getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.login_user_self_card).getVisibility()); // no "add patient" card
    }
}
