/*
 * Drives the doctor's patient screens under Robolectric against a local StubServer, and checks
 * both what the screens show and what the server has recorded. Before each test, signIn binds the
 * server port, opens a server session for account D1001, signs the same account in on the app side
 * and stores a confirmed doctor authentication record. After each test, stop waits for the sync
 * worker to drain, stops the server and resets singletons. Tests open screens through module
 * routes, read the started Intent back from the shadow application and build the activity from it.
 * They then poll with await until the worker thread, the network and the main looper have
 * delivered the server's answer.
 */
package com.mirelor.doctor.patients.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.data.DoctorPatientDataActivity;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.doctor.message.bean.PatientConsultationBean;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.doctor.patients.request.PatientNearDataRequest;
import com.mirelor.rankinglist.main.RankingUser;
import com.mirelor.doctor.patients.bean.ModelPatient;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/** The doctor's patients (tab, routes 16001-16007) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {
    /**
     * Null until signIn binds it: the retry loop in signIn runs while it is null, and stop checks
     * it because a bind that never succeeds leaves it null.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // the port is the manifest's API_HOST: wait while another test run on this machine holds it
        for (int i = 0; server == null; i++) {
            try {
                server = new StubServer(StubServer.DEFAULT_PORT).start();
            } catch (BindException busy) {
                if (i > 1200) {
                    throw busy;
                }
                Thread.sleep(50);
            }
        }
        // The token comes from the server-side account, and the session is started on the server
        // before the app signs in, so the token the app uses belongs to a live session.
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        User user = TestUsers.signIn(app(), "D1001", account.get("token").getAsString(), false);
        AppSettings.getInstance(app()).setShowRongCloudUi(false);
        // Stored in the local DoctorAccountDao under the same sn that the session and sign-in use.
        DoctorAuthenticationInfoBean auth = new DoctorAuthenticationInfoBean();
        auth.setSn("D1001");
        auth.setName("Dr. Wang");
        auth.setConfirmation(true);
        DoctorAccountDao.getInstance(app()).addDoctorAuthenticationInfo(auth);
    }

    @After
    public void stop() throws Exception {
        // the sync work this test started ends against this test's server and application
        Field worker = SyncEvents.class.getDeclaredField("WORKER");
        worker.setAccessible(true);
        ((ExecutorService) worker.get(null)).submit(() -> { }).get();
        if (server != null) {
            server.stop();
        }
        // Reset last, after the queued work and the server are done, so the next test builds fresh
        // singletons for its own application.
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /** Lets the worker thread and the network answer, and the main looper deliver, until done. */
    private void await(Callable<Boolean> done) throws Exception {
        // Polls up to 800 times with a 25 ms sleep each, about 20 s, and idles the main looper
        // after every sleep so that posted callbacks run. The final assertTrue fails the test if
        // the condition never held.
        for (int i = 0; i < 800 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private DoctorPatientsListFragment openPatientsTab() throws Exception {
        // Route 15000 goes through ModuleRouter. Its Intent is not launched but read back from the
        // shadow application, then built into a real DoctorMainActivity.
        ModuleRouter.getInstance(app()).showActivity(15000);
        Intent started = shadowOf(app()).getNextStartedActivity();
        DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class, started).setup().get();
        // Runs what setup posted to the main looper before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        final DoctorPatientsListFragment list = (DoctorPatientsListFragment) main.getSupportFragmentManager()
                .findFragmentByTag(DoctorMainActivity.MAIN_TAG_MY_PATIENTS);
        // the first opening with an empty table fetches the list once
        await(() -> list.patientListAdapter.getCount() == 3);
        return list;
    }

    /** Alice's question 1, opened through its route as the patients' screens open it. */
    private DoctorQuestionDetailActivity openAlicesQuestion() {
        // Route 16006 receives the consultation bean as the parcelable extra item: question id 1,
        // asked by P2001.
        PatientConsultationBean question = new PatientConsultationBean();
        question.setId("1");
        question.setSn("P2001");
        question.setUser("Alice");
        Bundle extras = new Bundle();
        extras.putParcelable("item", question);
        PatientModule.getInstance(app()).showActivity(16006, extras);
        return Robolectric.buildActivity(DoctorQuestionDetailActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
    }

    private ModelPatient row(DoctorPatientsListFragment list, String sn) {
        // Linear search of the adapter's list, comparing did with sn. It returns null when no row
        // matches, so a caller that dereferences the result throws instead of asserting.
        for (ModelPatient p : list.patientListAdapter.getList()) {
            if (sn.equals(p.getDid())) {
                return p;
            }
        }
        return null;
    }

    /** Taps the list row of the patient sn (the list's row 0 is the pull header). */
    private void tapRow(DoctorPatientsListFragment list, String sn) {
        // Walks the ListView positions rather than the adapter positions, because performItemClick
        // needs the list position and the pull header shifts every row by one.
        ListView rows = (ListView) list.patientListView.getRefreshableView();
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItemAtPosition(i);
            if (item instanceof ModelPatient && sn.equals(((ModelPatient) item).getDid())) {
                // Passes a null view, with the position doubling as the id argument.
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row for " + sn);
    }

    @Test
    public void acceptingARequestMakesThePatientOneOfTheDoctors() throws Exception {
        final DoctorPatientsListFragment list = openPatientsTab();
        // P2003 starts as a request, not a patient. Tapping that row opens a dialog, and its right
        // button accepts the request.
        assertFalse(row(list, "P2003").isPatient());

        tapRow(list, "P2003");
        ShadowDialog.getLatestDialog().findViewById(R.id.message_info_dialog_right).performClick();

        // After the row flips, the server's relation must show request 0 and the local
        // PatientManager row must agree.
        await(() -> row(list, "P2003").isPatient());
        assertEquals(0, server.state().first("relations", "patient", "P2003").get("request").getAsInt());
        assertTrue(PatientManager.getInstance(app()).queryPatient("D1001", "P2003").isPatient());
    }

    @Test
    public void thePatientCardTogglesCareOnTheServer() throws Exception {
        DoctorPatientsListFragment list = openPatientsTab();
        // P2002 is already a patient, so the tap opens the card DoctorRankingUserActivity rather
        // than a dialog.
        tapRow(list, "P2002");
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorRankingUserActivity.class.getName(), started.getComponent().getClassName());
        DoctorRankingUserActivity card = Robolectric.buildActivity(DoctorRankingUserActivity.class, started).setup().get();

        card.findViewById(R.id.doctor_ranking_user_special_attention).performClick();

        // Read once and polled in place: the lambda rereads care on this same object, which must
        // become "1" while the card's amICare flag is also set.
        final JsonObject bob = server.state().first("relations", "patient", "P2002");
        await(() -> "1".equals(bob.get("care").getAsString()) && card.amICare);
        assertTrue(PatientManager.getInstance(app()).queryPatient("D1001", "P2002").isAmICare());

        // the card's data entry opens the patient's glucose data (16004)
        card.findViewById(R.id.doctor_ranking_user_data).performClick();
        // The data screen is started from the card and carries P2002 in its did extra.
        Intent data = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorPatientDataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("P2002", data.getStringExtra("did"));
        // it shows Bob's record from the server in the data part's log tab
        final DoctorPatientDataActivity records = Robolectric.buildActivity(DoctorPatientDataActivity.class, data)
                .setup().get();
        // The log list may not exist until its tab's view is built, so null is checked before the
        // cast. One group means one record came back from the server.
        await(() -> {
            View log = records.findViewById(R.id.data_log_list);
            return log != null && ((PullToRefreshExpandableListView) log).getRefreshableView()
                    .getExpandableListAdapter().getGroupCount() == 1;
        });
    }

    @Test
    public void aCareTapOnTheCardOfAPatientNotStoredBeforeTheServerAnswersStopsNothing() throws Exception {
        server.stop(); // the server's answer has not come (yet)
        // No list was opened here, so the card is opened by uid alone through route 16002.
        Bundle extras = new Bundle();
        extras.putString("uid", "P2002");
        PatientModule.getInstance(app()).showActivity(16002, extras);
        DoctorRankingUserActivity card = Robolectric.buildActivity(DoctorRankingUserActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        card.findViewById(R.id.doctor_ranking_user_special_attention).performClick();

        // Checked right after the tap: the loading dialog is not left showing and the care flag
        // keeps its false value.
        assertFalse(card.loadingDialog.isShowing());
        assertFalse(card.amICare);
    }

    @Test
    public void theRemarkEditorSavesTheRemarkOnTheServer() throws Exception {
        openPatientsTab();
        Bundle extras = new Bundle();
        extras.putString("uid", "P2002");
        extras.putString("name", "Bob");
        PatientModule.getInstance(app()).showActivity(16005, extras);
        DoctorPatientsRemarkActivity remark = Robolectric.buildActivity(DoctorPatientsRemarkActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        // Setting the text and then sending IME_ACTION_DONE to the EditText goes through the
        // editor's action path, as the keyboard's done key would.
        remark.remarkEdit.setText("pump user");
        remark.remarkEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);

        final JsonObject bob = server.state().first("relations", "patient", "P2002");
        // Passes once the server's relation for P2002 holds the typed remark.
        await(() -> "pump user".equals(bob.get("remarks").getAsString()));
    }

    @Test
    public void aRemarkTheServerRefusesClosesTheWaitAndSaysWhy() throws Exception {
        openPatientsTab();
        // the server no longer holds Bob's link with the doctor
        server.state().delete("relations", "doctor", "D1001", "patient", "P2002");
        Bundle extras = new Bundle();
        extras.putString("uid", "P2002");
        extras.putString("name", "Bob");
        PatientModule.getInstance(app()).showActivity(16005, extras);
        final DoctorPatientsRemarkActivity remark = Robolectric.buildActivity(DoctorPatientsRemarkActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        remark.remarkEdit.setText("pump user");
        remark.remarkEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The wait closing shows the refused answer was handled. The latest toast must then carry
        // the message expected for a refused request.
        await(() -> !remark.loadingDialog.isShowing());
        assertEquals("Some information is missing or not valid.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSearchFindsUsersOnTheServerAndOpensTheOneToAdd() throws Exception {
        Bundle extras = new Bundle();
        // The result checked below comes from the words typed into the search box afterwards: car
        // matches P2003.
        extras.putString("searchName", "dave");
        PatientModule.getInstance(app()).showActivity(16001, extras);
        Intent started = shadowOf(app()).getNextStartedActivity();
        final DoctorSearchPatientActivity search = Robolectric.buildActivity(DoctorSearchPatientActivity.class, started)
                .setup().get();
        EditText words = (EditText) search.findViewById(R.id.message_search_friend_search);
        words.setText("car");
        // Masking getImeOptions with IME_MASK_ACTION extracts the action code, so the call sends
        // whichever action the layout declares.
        words.onEditorAction(words.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key

        await(() -> search.adapter.getCount() == 1);
        ModelPatient carol = (ModelPatient) search.adapter.getItem(0);
        assertEquals("P2003", carol.getDid());
        // isMy is false because P2003 is not yet the doctor's patient. onItemAddClicked then
        // starts RankingUser with its uid.
        assertFalse(carol.isMy());

        search.onItemAddClicked(carol, 0);
        Intent card = shadowOf(app()).getNextStartedActivity();
        assertEquals(RankingUser.class.getName(), card.getComponent().getClassName());
        assertEquals("P2003", card.getStringExtra("uid"));
    }

    @Test
    public void aPullOnTheListFetchesWhatChangedOnTheServer() throws Exception {
        final DoctorPatientsListFragment list = openPatientsTab();
        assertEquals("type 2, insulin", row(list, "P2001").getRemarks());
        // the syncs the opening started have ended (they run one after another on one thread)
        Field worker = SyncEvents.class.getDeclaredField("WORKER");
        worker.setAccessible(true);
        ((ExecutorService) worker.get(null)).submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // the rows as the opening read them and asked the patients' near data for
        final ArrayList<ModelPatient> opened = PatientManager.getInstance(app()).queryPatients("D1001");
        // Bob's remark changes on the server (another device of the doctor)
        JsonObject bob = server.state().first("relations", "doctor", "D1001", "patient", "P2002");
        // The version is raised from the server's relation_version counter together with the
        // remark, so the edited relation is newer than what the opening fetched.
        bob.addProperty("remarks", "new pump");
        bob.addProperty("version", (int) server.state().next("relation_version"));

        // setRefreshing starts the pull as a user's drag would. The wait needs both the new remark
        // in P2002's row and the refresh indicator closed.
        list.patientListView.setRefreshing();

        await(() -> "new pump".equals(row(list, "P2002").getRemarks()) && !list.patientListView.isRefreshing());

        // a near-data answer for those rows that comes after the pull adds to Bob's row as stored now
        final List<ModelPatient> answered = new ArrayList<>();
        new PatientNearDataRequest(app(), new Handler(Looper.getMainLooper(), m -> answered.add((ModelPatient) m.obj)))
                .requestData(opened);
        // The Handler on the main looper collects every answered ModelPatient. contains and
        // indexOf compare each one with the row currently in the list.
        await(() -> answered.contains(row(list, "P2002")));
        // The snapshot still held the old remark, yet both the stored row and the answered object
        // show new pump: the late answer did not write the old value back.
        assertEquals("new pump", PatientManager.getInstance(app()).queryPatient("D1001", "P2002").getRemarks());
        assertEquals("new pump", answered.get(answered.indexOf(row(list, "P2002"))).getRemarks());
    }

    @Test
    public void aQuestionShowsItsPicturesAndAnswersAndTakesTheDoctorsReply() throws Exception {
        // The question's pic field becomes a JSON array string with one address, so the picture
        // grid below shows one item.
        server.state().first("questions", "id", "1").addProperty("pic", "[\"http://127.0.0.1:18080/pic/meal.jpg\"]");
        final DoctorQuestionDetailActivity detail = openAlicesQuestion();

        // detail is set once the question has loaded. One comment is the answer the server already
        // holds for question 1.
        await(() -> detail.detail != null && detail.commentAdapter.getCount() == 1);
        assertEquals("High after lunch", ((android.widget.TextView) detail.findViewById(R.id.question_detail_title)).getText().toString());
        assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.detail_picture_container)).getAdapter().getCount());

        detail.replyEdit.setText("Take less rice.");
        detail.findViewById(R.id.ask_doctor_question_detail_do_rely).performClick();

        await(() -> detail.commentAdapter.getCount() == 2);
        // The reply becomes the second comment of question 1 on the server, at index 1 of the
        // where result.
        assertEquals("Take less rice.", server.state().where("question_comments", "qid", "1").get(1).get("content").getAsString());
    }

    @Test
    public void aPhotoTakenForTheReplyIsAddedToItsPictures() throws Exception {
        // Marked as mounted so the app finds external storage available for the camera picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app's picture folder (AppSettings) was set under the storage the test process started with: the
        // phone's storage is that one
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppSettings.SDCARD_ROOT_PATH));
        final DoctorQuestionDetailActivity detail = openAlicesQuestion();
        // ImageUtils.paths is static and shared across screens, so it is cleared before the
        // capture and then counts only this test's picture.
        ImageUtils.paths.clear();

        detail.findViewById(R.id.itv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.thrid_option).performClick(); // the camera
        // The camera Intent was started for a result. Its EXTRA_OUTPUT is the address where the
        // app expects the picture.
        Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a plain file address throws on a phone from Android N on
        try (OutputStream out = detail.getContentResolver().openOutputStream(output)) { // the camera writes there
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with null data, so the picture exists only at the output address the
        // app chose.
        shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);

        assertEquals(1, ImageUtils.paths.size());
        // A non-empty file at the added path shows that the JPEG written above reached it.
        assertTrue(new File(ImageUtils.paths.get(0)).length() > 0);
    }

    @Test
    public void theCardOfAStrangerSendsTheDoctorsRequest() throws Exception {
        openPatientsTab();
        Bundle extras = new Bundle();
        extras.putString("uid", "P2003");
        PatientModule.getInstance(app()).showActivity(16002, extras);
        DoctorRankingUserActivity card = Robolectric.buildActivity(DoctorRankingUserActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        // Carol only asked: the card's message button offers the doctor's request instead (16003)
        card.findViewById(R.id.doctor_ranking_send_message).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorOperationActivity.class.getName(), started.getComponent().getClassName());
        final DoctorOperationActivity operation = Robolectric.buildActivity(DoctorOperationActivity.class, started)
                .setup().get();
        // The enter button sends the request, and the activity finishing is the signal that the
        // server answered.
        operation.contentEdit.setText("I am your doctor now");
        operation.findViewById(R.id.message_friend_operation_enter).performClick();

        await(operation::isFinishing);
        // The server stores the request with from, to and the typed text under extra.
        JsonObject sent = server.state().first("friend_requests", "from", "D1001", "to", "P2003");
        assertEquals("I am your doctor now", sent.get("extra").getAsString());
    }

    @Test
    public void moreInfoEndsTheLinkWithThePatient() throws Exception {
        DoctorPatientsListFragment list = openPatientsTab();
        tapRow(list, "P2002");
        DoctorRankingUserActivity card = Robolectric.buildActivity(DoctorRankingUserActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        // the title bar's "more" opens 16007
        card.iconsRightLayout.getChildAt(0).performClick();
        // The more screen was started for a result from the card, so its Intent is read from the
        // card's shadow, not the application's.
        Intent started = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(PatitentMoreInfoActivity.class.getName(), started.getComponent().getClassName());
        final PatitentMoreInfoActivity more = Robolectric.buildActivity(PatitentMoreInfoActivity.class, started)
                .setup().get();
        more.findViewById(R.id.doctor_ranking_remove).performClick();
        // The right button of the two-button dialog confirms the removal. The server then marks
        // the relation with del 1, and the screen finishes.
        more.dialog.findViewById(R.id.two_button_dialog_right_button_id).performClick();

        final JsonObject bob = server.state().first("relations", "patient", "P2002");
        await(() -> bob.has("del") && bob.get("del").getAsInt() == 1 && more.isFinishing());
    }
}
