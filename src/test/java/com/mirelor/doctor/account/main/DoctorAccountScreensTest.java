/*
 * Robolectric tests that drive the doctor's account screens against a local StubServer: each test
 * opens a screen, clicks or fills it in, then waits for the server's state, the local DAO or the
 * screen itself to change. signIn creates the server account and session for D1001, stores a
 * matching user and safe-info row through DoctorAccountDao and makes that user active; stop shuts
 * the server and resets singletons so each test starts clean. await polls a condition while
 * running the main looper, because server answers come back on other threads before reaching the
 * screens. open turns a route into a built activity, and doctor reads fields of the server's
 * doctor object, which most checks compare against.
 */
package com.mirelor.doctor.account.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.main.views.GesturePassViewGroup;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.concurrent.Callable;

/** The account tab (DoctorMainActivity's last tab) and the screens of the account (18204-18231). */
@RunWith(RobolectricTestRunner.class)
public class DoctorAccountScreensTest {
    /**
     * Started fresh before each test; its state() is the in-memory store the screens' requests
     * read and write.
     */
    private StubServer server;
    /**
     * The server's own account object for D1001; requests change it in place, so tests read
     * results straight from it.
     */
    private JsonObject account;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        account = server.state().account("D1001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("D1001");
        user.setName("drwang");
        // The local user carries the token of the server account whose session was just started.
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        DoctorAccountDao.getInstance(app()).addAccount(user);
        // the sign-in keeps the safe level (user/safe)
        com.mirelor.user.db.bean.SafeInfo safe = new com.mirelor.user.db.bean.SafeInfo();
        safe.setSn("D1001");
        DoctorAccountDao.getInstance(app()).addSafeInfo(safe);
        app().setActiveUser(user);
        // Set before any screen opens, so every screen reads it as off.
        AppSettings.getInstance(app()).setShowRongCloudUi(false);
    }

    @After
    public void stop() {
        server.stop();
        // The server is stopped first, then singletons are reset so DAOs and clients are built
        // anew in the next test.
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /** Lets the network threads answer and the main looper deliver, until done. */
    private void await(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds of 25 ms, about ten seconds: each round sleeps so other threads can
        // answer, then runs what they posted to the main looper, stopping as soon as done holds.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails the test instead of passing
        // silently.
        assertTrue(done.call());
    }

    /** Opens a screen of the account through its route. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int route) {
        // The registry starts its screen through the application, so the intent is read back from
        // the application's shadow.
        DoctorAccountActivityRegistry.getInstance(app()).showActivity(route);
        Intent started = shadowOf(app()).getNextStartedActivity();
        try {
            // The class is loaded from the name in the started intent; T must match the screen the
            // route starts, or the caller's assignment throws ClassCastException.
            return Robolectric.buildActivity((Class<T>) Class.forName(started.getComponent().getClassName()), started)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A class that can't be loaded fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    private String doctor(String field) {
        JsonObject doc = account.getAsJsonObject("doctor");
        // Returns null when the doctor object lacks the field, which lets await conditions wait
        // for a first write.
        return doc.has(field) ? doc.get(field).getAsString() : null;
    }

    @Test
    public void theAccountTabOpensMyAccount() throws Exception {
        // Route 15000 starts DoctorMainActivity, which is built from the recorded intent.
        ModuleRouter.getInstance(app()).showActivity(15000);
        DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(DoctorMainActivity.MAIN_TAG_ACCOUNT);
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the intents started while setting up the main screen, so the next read sees only
        // the one started by the head click.
        shadowOf(app()).clearNextStartedActivities();

        main.findViewById(R.id.doctor_account_fragment_head).performClick();

        assertEquals(DoctorAccountMyAccountActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A message kept by the IM client: -1 when no user is connected. */
    private static int imSaves() {
        // The anonymous MessageContent carries nothing; only the returned code matters.
        return io.rong.imlib.RongIMClient.getInstance().saveSentMessage(io.rong.imlib.model.Message.obtain("P2001",
                io.rong.imlib.model.Conversation.ConversationType.PRIVATE, new io.rong.imlib.model.MessageContent() {
                }));
    }

    @Test
    public void signingOutOpensSignInWithTheTempUser() throws Exception {
        // the main screen connected the IM client; the push platform records the aliases unbound
        AppSettings.getInstance(app()).setRongCloudAppKey("app-key-1");
        // The IM client gets an app key and a token for D1001 so that init and connect can run;
        // the check after them proves a connection before sign-out.
        AppSettings.getInstance(app()).setRongToken("D1001", "rong_token", "rong-token-1");
        com.mirelor.common.messager.MessageClientProvider.getClient(app()).init();
        com.mirelor.common.messager.MessageClientProvider.getClient(app()).connect("D1001");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(imSaves() > 0);
        final java.util.List<String> unbound = new java.util.ArrayList<String>();
        // Reflection swaps the push client's private platform field for a proxy that records each
        // unbindAlias argument and returns null for every call, so no real push service is called.
        java.lang.reflect.Field platform = com.mirelor.third.push.MirelorPushClient.class.getDeclaredField("platform");
        platform.setAccessible(true);
        platform.set(com.mirelor.third.push.MirelorPushClient.getInstance(app()), java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.mirelor.third.push.platform.PushPlatform.class},
                (proxy, method, args) -> {
                    if ("unbindAlias".equals(method.getName())) {
                        unbound.add((String) args[0]);
                    }
                    return null;
                }));
        DoctorAccountMyAccountActivity mine = open(18204);

        mine.findViewById(R.id.doctor_account_myAccount_exit_button).performClick();
        // On the confirm dialog the left button is the one that goes on with sign-out.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_left_button_id)
                .performClick();

        assertEquals(DoctorAccountLoginActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // After sign-out the app holds a temp user, the DAO holds no active user, D1001's alias
        // was unbound exactly once and the IM client no longer has a connected user.
        assertTrue(app().getActiveUser().isTemp());
        assertEquals(null, DoctorAccountDao.getInstance(app()).getActiveUser());
        assertEquals(java.util.Collections.singletonList("D1001"), unbound);
        assertEquals(-1, imSaves());
    }

    @Test
    public void theIntroductionIsSavedOnTheServer() throws Exception {
        // Set on the server before the screen opens, so the field edit can only show it once the
        // screen's first load has fetched it.
        account.getAsJsonObject("doctor").addProperty("field", "diabetes");
        final DoctorAccountIntroductionActivity intro = open(18206);
        await(() -> "diabetes".equals(intro.fieldEdit.getText().toString()));

        intro.academicEdit.setText("MD, PhD");
        // The save is called directly rather than through a click.
        intro.saveIntroduction();

        await(intro::isFinishing);
        // Checked on the server and in the local DAO, so the save must reach both.
        assertEquals("MD, PhD", doctor("academic"));
        assertEquals("MD, PhD", DoctorAccountDao.getInstance(app()).queryDoctorIntroductionInfoBySn("D1001").getAcademic());
    }

    @Test
    public void theIncomeDetailShowsTheServersSums() throws Exception {
        JsonObject income = new JsonObject();
        income.addProperty("sn", "D1001");
        // Dated today, so both the day sum and the total come to this single 12.5.
        income.addProperty("date", LocalDate.now().toString());
        income.addProperty("amount", 12.5);
        server.state().insert("doctor_incomes", income);

        final DoctorAccountIncomeDetailActivity detail = open(18218);

        await(() -> "12.5".equals(detail.dayIncomeView.getText().toString()));
        assertEquals("12.5", detail.totalIncomeView.getText().toString());
    }

    @Test
    public void theBankCardIsSaved() throws Exception {
        final DoctorAccountBankActivity bank = open(18214);
        ((EditText) bank.findViewById(R.id.doctor_account_bank_name)).setText("City Bank");
        ((EditText) bank.findViewById(R.id.doctor_account_bank_number)).setText("6222 0000 1111");
        ((EditText) bank.findViewById(R.id.doctor_account_bank_holder)).setText("Wang");

        bank.findViewById(R.id.doctor_account_bank_submit).performClick();

        await(() -> doctor("bank") != null);
        // The three fields are joined with colons and the spaces in the number are dropped: "6222
        // 0000 1111" becomes "622200001111".
        assertEquals("City Bank:622200001111:Wang", doctor("bank"));
    }

    @Test
    public void aNewPasswordIsSent() throws Exception {
        final DoctorAccountResetPasswordActivity reset = open(18210);
        ((EditWithIcon) reset.findViewById(R.id.user_reset_password_before_password)).setText("doctor123");
        ((EditWithIcon) reset.findViewById(R.id.user_reset_password_new_password)).setText("newpass1");
        ((EditWithIcon) reset.findViewById(R.id.user_reset_password_new_password_again)).setText("newpass1");

        reset.findViewById(R.id.user_reset_username_finish).performClick();

        // The server keeps the MD5 of the password; case is ignored so either hex case matches.
        String md5 = com.mirelor.common.utils.StringUtils.MD5("newpass1");
        await(() -> md5.equalsIgnoreCase(account.get("pass").getAsString()));
    }

    @Test
    public void myServicesOpenTheFreeTimesKeptOnTheServer() throws Exception {
        com.google.gson.JsonObject row = new JsonObject();
        row.addProperty("sn", "D1001");
        row.addProperty("class", "1");
        row.add("data", com.google.gson.JsonParser.parseString("{\"mon\":[\"08:00~10:00\"]}"));
        // Inserted before the screen opens, so the advisory times must be loaded from the server.
        server.state().insert("doctor_free_times", row);
        DoctorAccountMyServiceActivity services = open(18225);

        services.findViewById(R.id.twi_doctor_img_advisory_time).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        final DoctorServiceAdvisoryActivity times =
                Robolectric.buildActivity(DoctorServiceAdvisoryActivity.class, started).setup().get();

        // Seven slots, one per day, where slot 0 must hold the "mon" range stored above.
        await(() -> times.timeSlots.size() == 7 && times.timeSlots.get(0).contains("08:00~10:00"));
    }

    @Test
    public void theChosenPhonePriceIsSentOnLeaving() throws Exception {
        DoctorAccountMyServiceActivity services = open(18225);
        services.findViewById(R.id.twi_doctor_tel_advisory).performClick();
        ((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.common_simple_listview_id)).performItemClick(null, 1, 1);

        // Leaving the screen is what sends the choice: list position 1 is expected to reach the
        // server as tel_price 30.
        services.onBackPressed();

        // the server keeps the amount the doctor picked
        await(() -> "30".equals(doctor("tel_price")));
    }

    /** Clicks a time of a slot and sets the picker that opens. */
    private static void pickTime(android.view.View time, int hour, int minute) {
        time.performClick();
        // The click must have opened a TimePickerDialog; updateTime followed by the positive
        // button sets the time as a user would.
        android.app.TimePickerDialog picker = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aHospitalConsultTimeAddedIsSavedOnLeaving() throws Exception {
        DoctorAccountMyServiceActivity services = open(18225);
        services.findViewById(R.id.twi_doctor_hospital_advisory_time).performClick();
        final DoctorServiceAdvisoryActivity times = Robolectric.buildActivity(DoctorServiceAdvisoryActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        // Waits until the screen's load has stored the local row of type "3" before any slot is
        // edited.
        await(() -> DoctorAccountDao.getInstance(app()).getDocAdvisoryInfoBySn("D1001", "3") != null);

        // Tuesday: a new slot, its start, then its end
        times.adapter.getGroupView(1, true, null, times.timeListView).findViewById(R.id.btn_doctor_add_action).performClick();
        // A fresh child view is asked for before each pick, so each click acts on a view bound to
        // the slot as it is now.
        pickTime(times.adapter.getChildView(1, 0, true, null, times.timeListView).findViewById(R.id.tv_start_time), 9, 0);
        pickTime(times.adapter.getChildView(1, 0, true, null, times.timeListView).findViewById(R.id.tv_end_time), 11, 30);
        times.onBackPressed();

        // The server keeps these times under class "2", and the tue entry must hold exactly one
        // range, zero-padded as 09:00~11:30.
        await(() -> {
            JsonObject row = server.state().first("doctor_free_times", "sn", "D1001", "class", "2");
            return row != null && "[\"09:00~11:30\"]".equals(row.getAsJsonObject("data").get("tue").toString());
        });
        // The same range is kept in the local row of type "3".
        assertEquals("[\"09:00~11:30\"]", DoctorAccountDao.getInstance(app()).getDocAdvisoryInfoBySn("D1001", "3").getTue());
    }

    @Test
    public void theAttendedMeetingsAreListed() throws Exception {
        for (String subject : new String[]{"Insulin day", "Foot care"}) {
            JsonObject meeting = new JsonObject();
            meeting.addProperty("sn", "D1001");
            meeting.addProperty("subject", subject);
            meeting.addProperty("url", "http://127.0.0.1:18080/meeting");
            server.state().insert("attended_meetings", meeting);
        }

        // Two meetings are inserted for D1001 before the screen opens, so the list must come from
        // the server.
        final DoctorAccountAttendActivity attend = open(18227);

        await(() -> attend.meetings != null && attend.meetings.size() == 2);
        assertEquals("Insulin day", attend.meetings.get(0).getSubject());
        // a row of the list opens the meeting's page
        android.widget.ListView rows = (android.widget.ListView) attend.attendListView.getRefreshableView();
        int first = 0;
        // The pull-to-refresh list can put rows before the items, so the first position holding a
        // MeetingModel is searched for.
        while (!(rows.getItemAtPosition(first) instanceof com.mirelor.doctor.meeting.bean.MeetingModel)) {
            first++;
        }
        android.view.View row = rows.getAdapter().getView(first, null, rows);
        assertEquals("Insulin day", ((android.widget.TextView) row.findViewById(R.id.tv_doc_meeting_item_title)).getText().toString());
        rows.performItemClick(row, first, first);
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(com.mirelor.doctor.meeting.main.DocMeetingActivity.class.getName(), page.getComponent().getClassName());
        // The meeting's subject is passed to the page in the "from" extra.
        assertEquals("Insulin day", page.getStringExtra("from"));
    }

    @Test
    public void aScannedPatientCardOpensThePatientsPage() throws Exception {
        DoctorAccountQRActivity card = open(18217);
        card.findViewById(R.id.doctor_account_qr_scan_button).performClick();
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(card);
        // The scan button must start DoctorAccountQRCapture for a result.
        Intent scan = shadow.getNextStartedActivityForResult().intent;
        assertEquals(DoctorAccountQRCapture.class.getName(), scan.getComponent().getClassName());
        String patient = "{\"C_R_SN\":\"P2001\",\"C_R_U\":\"Alice\",\"C_R_P\":\"2\","
                + "\"CFBundleIdentifier\":\"com.mirelor.mirelor\"}";

        // The scanner's answer is delivered as if it had finished, with the card's JSON text under
        // "result".
        shadow.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", patient));

        Intent next = shadowOf(app()).getNextStartedActivity();
        // A patient card opens RankingUser with the card's C_R_SN value as "uid".
        assertEquals(com.mirelor.rankinglist.main.RankingUser.class.getName(), next.getComponent().getClassName());
        assertEquals("P2001", next.getExtras().getString("uid"));
    }

    /** The doctor's verification row as the sign-in stores it. */
    private void storeVerification(boolean confirmed) {
        com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean info =
                new com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean();
        info.setSn("D1001");
        info.setHospital("City Hospital");
        info.setCertificatePic("http://127.0.0.1:18080/picture?id=1");
        info.setTitlePic("http://127.0.0.1:18080/picture?id=2");
        // The flag is passed in: false for the verification form, true for the gesture and income
        // tests.
        info.setConfirmation(confirmed);
        DoctorAccountDao.getInstance(app()).addDoctorAuthenticationInfo(info);
    }

    @Test
    public void theVerificationFormIsSentForChecking() throws Exception {
        storeVerification(false);
        DoctorAccountMyAccountActivity mine = open(18204);
        mine.findViewById(R.id.doctor_account_myAccount_my_authentication).performClick();
        final DoctorAccountAuthenticationActivity form = Robolectric.buildActivity(
                DoctorAccountAuthenticationActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.doctor_account_authentication_hospital)).setText("North Clinic");

        // The first icon in the right-hand title layout is the one that sends the form.
        form.iconsRightLayout.getChildAt(0).performClick();

        await(() -> "North Clinic".equals(doctor("hospital")));
        await(() -> "North Clinic".equals(
                DoctorAccountDao.getInstance(app()).queryDoctorAuthenticationInfoBySn("D1001").getHospital()));
        // After sending, the server marks the verification with confirmation "0".
        assertEquals("0", doctor("confirmation"));
    }

    @Test
    public void theGestureGuideSetsTheGestureLock() throws Exception {
        storeVerification(true);
        DoctorAccountGestureGuideActivity guide = open(18216);
        guide.findViewById(R.id.doctor_account_gesture_guide_start).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(guide).getNextStartedActivityForResult();
        final DoctorAccountGesturePassActivity pad =
                Robolectric.buildActivity(DoctorAccountGesturePassActivity.class, request.intent).setup().get();

        // the pad's answer once the same pattern was drawn twice
        java.util.ArrayList<String> pattern = new java.util.ArrayList<String>(java.util.Arrays.asList("1", "5", "9"));
        // The callback is called directly with the set-success code and the pattern, with no touch
        // input; 241 is passed as it stands.
        new GestureSetCallback(pad, 241).gestureTouchEnd(
                com.mirelor.doctor.account.main.views.GesturePassCallBack.GesturePasswordStateCode.PASSWORD_GESTURE_SETSUCCESS,
                pattern);

        await(pad::isFinishing);
        assertEquals("[\"1\",\"5\",\"9\"]", doctor("gesture"));
        // The pad's result code and intent are handed back to the guide, which must then finish
        // and set the gesture flag.
        shadowOf(guide).receiveResult(request.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        assertTrue(guide.isFinishing());
        assertTrue(AppSettings.getInstance(app()).getGesturePasswordFlag());
    }

    @Test
    public void theGesturePadsCirclesStartBelowItsTextOnEveryLayout() throws Exception {
        // Laid out at an exact 720x1280.
        GesturePassViewGroup pad = new GesturePassViewGroup(app(), GesturePassViewGroup.GesturePassViewStyle.GESTURE_SETPASSWORD, null);
        pad.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        pad.layout(0, 0, 720, 1280);
        int top = pad.getChildAt(2).getTop();
        // child 1 is the status text, children 2 to 10 the circles
        assertTrue(top > pad.getChildAt(1).getBottom());

        // A second measure and layout must leave the first circle's top where the first pass put
        // it.
        pad.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        pad.layout(0, 0, 720, 1280);
        assertEquals(top, pad.getChildAt(2).getTop());
    }

    @Test
    public void theGesturePadTakesTheSecondDrawingAtOnceAfterTheFirst() throws Exception {
        GesturePassViewGroup pad = new GesturePassViewGroup(app(), GesturePassViewGroup.GesturePassViewStyle.GESTURE_SETPASSWORD, null);
        final java.util.List<String> heard = new java.util.ArrayList<String>();
        pad.setCallBackInterface((code, codes) -> heard.add(code + " " + codes));
        pad.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
        pad.layout(0, 0, 720, 1280);

        // the same four circles drawn twice, the second time before the first's one-second reset
        for (int drawing = 0; drawing < 2; drawing++) {
            // Each drawing is a down at 0,0, moves onto the centers of circles 0, 1, 2 and 5
            // (children 2, 3, 4 and 7), then an up, with no wait between the two drawings.
            pad.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            for (int circle : new int[]{0, 1, 2, 5}) {
                android.graphics.Point center = ((com.mirelor.doctor.account.main.views.GesturePassItemView) pad.getChildAt(circle + 2)).getCenter();
                pad.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, center.x, center.y, 0));
            }
            pad.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        }

        // The first drawing reports VERIFY and the second SETSUCCESS; circle i reports 1001+i, so
        // circles 0, 1, 2 and 5 give 1001, 1002, 1003 and 1006.
        assertEquals(java.util.Arrays.asList("PASSWORD_GESTURE_VERIFY [1001, 1002, 1003, 1006]",
                "PASSWORD_GESTURE_SETSUCCESS [1001, 1002, 1003, 1006]"), heard);
    }

    @Test
    public void aNewDoctorPicksAReferee() throws Exception {
        // Route 18203 starts DoctorAccountRegisterOverActivity.
        DoctorAccountActivityRegistry.getInstance(app()).showActivity(18203);
        DoctorAccountRegisterOverActivity over = Robolectric.buildActivity(DoctorAccountRegisterOverActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        over.findViewById(R.id.register_over_invite_person).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(over).getNextStartedActivityForResult();
        final DoctorAccountInvitePersonActivity invite =
                Robolectric.buildActivity(DoctorAccountInvitePersonActivity.class, request.intent).setup().get();

        // The person list loads from the server, and D1001 must be its only entry.
        await(() -> invite.persons.size() == 1);
        assertEquals("D1001", invite.persons.get(0).getRid());
        assertEquals("Wang Wei", invite.persons.get(0).getName());
    }

    @Test
    public void theIncomeListShowsTheMonthsAndTheBankCard() throws Exception {
        JsonObject income = new JsonObject();
        income.addProperty("sn", "D1001");
        // Dated the 3rd of the month two months back, so it falls in a month before the current
        // one.
        income.addProperty("date", LocalDate.now().minusMonths(2).withDayOfMonth(3).toString());
        income.addProperty("amount", 30);
        server.state().insert("doctor_incomes", income);
        storeVerification(true);
        com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean info =
                DoctorAccountDao.getInstance(app()).queryDoctorAuthenticationInfoBySn("D1001");
        info.setBank("City Bank:622200001111:Wang");
        DoctorAccountDao.getInstance(app()).updateDoctorAuthenticationInfo(info);

        final DoctorAccountIncomeListActivity list = open(18207);

        // the month rows are shown on the screen (the bank entry above leaves the list its height)
        await(() -> list.listView.getAdapter() != null && list.listView.getAdapter().getCount() == 6
                && list.listView.getChildCount() > 2);
        android.view.View row = list.listView.getChildAt(2);
        // Child 2 must be the row holding this income; the amount 30 shows as 30.0.
        assertEquals("30.0", ((android.widget.TextView) row.findViewById(
                R.id.doctor_account_month_income_history_item_money)).getText().toString());
        // The stored bank string is split at its colons into the bank name and the card number.
        assertEquals("City Bank", list.bankView.getText().toString());
        assertEquals("622200001111", list.bankNumberView.getText().toString());
    }

    @Test
    public void theAccountManagerShowsTheSafeLevelAndOpensThePhoneChange() throws Exception {
        final DoctorAccountManagerActivity manager = open(18208);
        final android.widget.TextView phone = (android.widget.TextView) manager.findViewById(R.id.user_account_bound_phone)
                .findViewById(R.id.text_item_content_id);
        // Waits until the bound-phone row reads as already bound; by then the server's mobile
        // 13800000001 has been kept in the local safe row.
        await(() -> manager.getString(R.string.user_account_bound_already).equals(phone.getText().toString()));
        assertEquals("13800000001", DoctorAccountDao.getInstance(app()).getSafeInfoBySn("D1001").getMobile_number());

        manager.findViewById(R.id.user_account_bound_phone).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog's left button goes on to the phone change screen.
        dialog.findViewById(R.id.two_button_dialog_left_button_id).performClick();

        assertEquals(DoctorAccountResetPhoneNumberActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsClearTheCacheAndOpenAbout() throws Exception {
        DoctorAccountSettingsActivity settings = open(18209);
        final java.io.File cached = new java.io.File(settings.getCacheDir(), "page.html");
        // A one-byte file in the cache directory gives the clear something to delete.
        java.nio.file.Files.write(cached.toPath(), new byte[]{1});

        settings.findViewById(R.id.settings_clear_cache).performClick();

        final String done = settings.getString(R.string.settings_clear_success);
        // The success toast marks the end of clearing, and the file must then be gone.
        await(() -> done.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!cached.exists());
        settings.findViewById(R.id.settings_about).performClick();
        assertEquals(com.mirelor.settings.main.SettingsAboutMirelor.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewUserNameIsSentAndKept() throws Exception {
        final DoctorAccountResetUserNameActivity reset = open(18211);
        ((EditWithIcon) reset.findViewById(R.id.user_reset_username_content)).setText("wangdoc");

        reset.findViewById(R.id.user_reset_username_finish).performClick();

        await(reset::isFinishing);
        assertEquals("wangdoc", account.get("user").getAsString());
        assertEquals("wangdoc", DoctorAccountDao.getInstance(app()).getActiveUser().getName());
        // The local safe row also records that the name has been reset.
        assertTrue(DoctorAccountDao.getInstance(app()).getSafeInfoBySn("D1001").isName_reset());
    }

    @Test
    public void aUserNameTakenByAnotherAccountIsRefused() throws Exception {
        final DoctorAccountResetUserNameActivity reset = open(18211);
        ((EditWithIcon) reset.findViewById(R.id.user_reset_username_content)).setText("alice");

        reset.findViewById(R.id.user_reset_username_finish).performClick();

        // Any toast counts as the refusal; the screen must stay open and neither the server nor
        // the local copy of the name may change.
        await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertTrue(!reset.isFinishing());
        assertEquals("drwang", account.get("user").getAsString());
        assertEquals("drwang", DoctorAccountDao.getInstance(app()).getActiveUser().getName());
    }

    @Test
    public void aNewPhoneIsBoundWithTheTextedCode() throws Exception {
        final DoctorAccountResetPhoneNumberActivity reset = open(18212);
        reset.phoneInput.setText("13700000009");

        reset.submitButton.performClick();

        // Waits for state 2, then reads the code the server recorded for this mobile with flag
        // "bind" and submits it with the same button.
        await(() -> reset.state == 2);
        JsonObject sms = server.state().first("sms_codes", "mobile", "13700000009", "flag", "bind");
        reset.codeInput.setText(sms.get("code").getAsString());
        reset.submitButton.performClick();
        await(reset::isFinishing);
        assertEquals("13700000009", account.get("mobile").getAsString());
        assertEquals("13700000009", DoctorAccountDao.getInstance(app()).getSafeInfoBySn("D1001").getMobile_number());
    }

    @Test
    public void theIncomeRulesOpenInTheGeneralPage() throws Exception {
        DoctorAccountIncomeDetailActivity detail = open(18218);

        detail.iconsRightLayout.getChildAt(0).performClick();

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(DoctorGeneralActivity.class.getName(), started.getComponent().getClassName());
        DoctorGeneralActivity page = Robolectric.buildActivity(DoctorGeneralActivity.class, started).setup().get();
        // The rules page must load URL_DOCTOR_GET_RULES in its web view.
        assertEquals(com.mirelor.doctor.account.api.DoctorAccountUrls.URL_DOCTOR_GET_RULES,
                shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void forgottenPasswordOpensTheCodePageWithTheTypedPhone() throws Exception {
        DoctorAccountLoginActivity login = open(18201);
        ((EditWithIcon) login.findViewById(R.id.user_login_edit_username)).setText("13800000001");

        login.findViewById(R.id.user_lost_password).performClick();

        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(com.mirelor.user.main.UserCheckCodeActivity.class.getName(), started.getComponent().getClassName());
        com.mirelor.user.main.UserCheckCodeActivity page =
                Robolectric.buildActivity(com.mirelor.user.main.UserCheckCodeActivity.class, started).setup().get();
        // The phone typed into the user name field is passed on to the code page, and the login
        // screen finishes.
        assertEquals("13800000001", ((EditWithIcon) page.findViewById(R.id.user_check_code_phone)).getText());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theWechatAccountIsUnbound() throws Exception {
        // The server account and the local safe row both mark the binding before the screen opens,
        // so it shows the stored nickname.
        account.add("third", com.google.gson.JsonParser.parseString("{\"WEIXIN_D\":1}"));
        com.mirelor.user.db.bean.SafeInfo safe = DoctorAccountDao.getInstance(app()).getSafeInfoBySn("D1001");
        safe.setBoundWeiXin_D(true);
        safe.setNickname("Wang WX");
        DoctorAccountDao.getInstance(app()).updateSafeInfo(safe);
        final DoctorAccountWechatActivity wechat = open(18231);
        assertEquals("Wang WX", ((android.widget.TextView) wechat.findViewById(R.id.wechat_user_name)).getText().toString());

        wechat.findViewById(R.id.remove_wechat_user).performClick();

        await(wechat::isFinishing);
        // Unbinding removes WEIXIN_D from the server's "third" object and clears the flag in the
        // local safe row.
        assertTrue(!account.getAsJsonObject("third").has("WEIXIN_D"));
        assertTrue(!DoctorAccountDao.getInstance(app()).getSafeInfoBySn("D1001").isBoundWeiXin_D());
    }
}
