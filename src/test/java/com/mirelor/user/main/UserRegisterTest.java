/*
 * Drives the user module's registration, password-recovery and phone/e-mail binding screens under
 * Robolectric against a local StubServer, checking both the server's tables and the local
 * UserDataManager store. Before each test the server starts and UserModule is put at index 0 of
 * the application's module list; after it the server stops and Singletons is reset. Each test
 * opens a screen through UserActivityModule.showActivity with a numeric code and an optional
 * Bundle, then walks screens with next(), which consumes started intents in order. Network results
 * are awaited by polling server.state() or views while idling the main looper.
 */
package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.UserModule;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.module.UserActivityModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Registration and the account's phone/e-mail screens of the patient edition (its router, the
 * user module, first in the list) against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterTest {
    /**
     * Created fresh in start() and stopped in stop(), so no test sees another's accounts, SMS
     * codes or profiles.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Started before any screen is opened, so requests made while an activity is being created
        // already reach it.
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        app().getMods().add(0, UserModule.getInstance(app()));
    }

    @After
    public void stop() {
        server.stop();
        // Paired with start(): the server is stopped first, then singleton state is reset, so
        // getInstance calls in the next test begin anew.
        Singletons.reset();
    }

    /**
     * The cast throws ClassCastException if the configured application is not an AppContext.
     */
    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Checks the condition before every round, so an already-true condition returns without
     * idling; otherwise up to 400 rounds of 25 ms (about 10 s of sleep), each idling the main
     * looper so posted callbacks and responses run. The final call asserts, so a condition made
     * true by the last idle still passes.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Waits for the next screen started. */
    private Intent started(Class<?> type) throws Exception {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue; the started[0] != null
        // short-circuit keeps the first one found, since a later call, including await's final
        // check, would otherwise pop the next intent or null.
        await(() -> started[0] != null || (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // Fails if another screen was started first, so tests must consume screens in the order
        // they open.
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Waits for the next screen started and brings it up. */
    private <T extends Activity> T next(Class<T> type) throws Exception {
        // Building with the captured intent hands its extras to the new activity; setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** Signs alice (P2001) in, as the sign-in page leaves her. */
    private User signIn() {
        // The account object is read from the server's seeded state so its token and refresh
        // values match the session started next.
        JsonObject account = server.state().account("P2001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setName("alice");
        user.setAccessToken(account.get("token").getAsString());
        user.setRefreshToken(account.get("refresh").getAsString());
        user.setTemp(false);
        user.setActived(true);
        // Stored in the local database before being made active, so code that looks the active
        // user up by sn finds it.
        UserDataManager.getInstance(app()).addUser(user);
        app().setActiveUser(user);
        return user;
    }

    /**
     * Only for views that are EditWithIcon; plain EditText fields are set directly in the binding
     * tests.
     */
    private static void type(Activity page, int id, String text) {
        ((EditWithIcon) page.findViewById(id)).setText(text);
    }

    @Test
    @Config(qualifiers = "zh")
    public void aPatientRegistersThroughTheWholeChain() throws Exception {
        // Screen code 2202 must start UserRegisterActivity, which next() then checks by class
        // name.
        UserActivityModule.getInstance(app()).showActivity(2202);
        UserRegisterActivity register = next(UserRegisterActivity.class);
        type(register, R.id.user_phone_register_edit, "13700000009");
        register.findViewById(R.id.user_register_button).performClick();

        UserCheckCodeActivity check = next(UserCheckCodeActivity.class);
        check.findViewById(R.id.user_check_code_send).performClick();
        JsonObject[] sms = new JsonObject[1];
        // Polls until the server has recorded a code for this number and keeps that row, so the
        // code typed is the one the server issued.
        await(() -> (sms[0] = server.state().first("sms_codes", "mobile", "13700000009")) != null);
        type(check, R.id.user_check_code_phone, ServerState.str(sms[0], "code"));
        type(check, R.id.user_check_code_password, "secret77");
        check.findViewById(R.id.user_check_code_finish).performClick();

        // One next() per page: each call consumes exactly one started intent, so a page skipped or
        // added in the flow fails at that step.
        next(UserSelectIdentity.class).findViewById(R.id.tv_patient).performClick();
        next(UserSelectGender.class).findViewById(R.id.btn_woman).performClick();
        // Age and height/weight are left at their defaults; the BMI check below depends on them.
        next(UserSelectAge.class).findViewById(R.id.btn_next_step).performClick();
        next(UserSelectHeightWeight.class).findViewById(R.id.btn_next_step).performClick();
        // With 160 cm and 50 kg, BMI = 50 / (1.60 × 1.60) ≈ 19.5, which the page must label with
        // the weight_normal string.
        UserShowBMI bmi = next(UserShowBMI.class);
        // a woman's defaults: 160 cm, 50 kg
        assertEquals(bmi.getString(R.string.weight_normal),
                ((IconTextView) bmi.findViewById(R.id.tv_bmi_result)).getText().toString());
        bmi.findViewById(R.id.btn_next_step).performClick();

        UserSelectHealthState health = next(UserSelectHealthState.class);
        GridView types = (GridView) health.findViewById(R.id.gv_tnblx_items);
        // Position 1 in the type grid; the profile assertion below expects diabetes "2" as the
        // result.
        types.performItemClick(null, 1, 1);
        health.findViewById(R.id.btn_select_time).performClick();
        GridView treats = (GridView) health.findViewById(R.id.gv_zlfs_items);
        treats.performItemClick(null, 0, 0);
        health.findViewById(R.id.btn_finish).performClick();

        JsonObject[] account = new JsonObject[1];
        // Three conditions: the account row, a profile row with height "160" so the profile upload
        // has finished too, and the local copy of the user.
        await(() -> (account[0] = server.state().first("accounts", "mobile", "13700000009")) != null
                && server.state().first("profiles", "sn", ServerState.str(account[0], "sn"), "height", "160") != null
                && UserDataManager.getInstance(app()).getUserBySn(ServerState.str(account[0], "sn")) != null);
        String sn = ServerState.str(account[0], "sn");
        JsonObject profile = server.state().first("profiles", "sn", sn);
        assertEquals("2", ServerState.str(profile, "gender"));
        assertEquals("50", ServerState.str(profile, "weight"));
        assertEquals("2", ServerState.str(profile, "diabetes"));
        // The server keeps the password as an MD5 hex string; both sides are lower-cased because
        // hex case may differ.
        assertEquals(ServerState.md5("secret77").toLowerCase(), ServerState.str(account[0], "pass").toLowerCase());
        User stored = UserDataManager.getInstance(app()).getUserBySn(sn);
        assertTrue(stored.isActived());
        // then signed in with the new account, the main screen opens
        started(MainActivity.class);
    }

    @Test
    @Config(qualifiers = "zh")
    public void aWrongCodeKeepsTheRegistrationOnTheCodePage() throws Exception {
        // These extras stand in for what the register page passes, letting code 2203 open the code
        // page directly.
        Bundle bundle = new Bundle();
        bundle.putString("typePage", "typeRegister");
        bundle.putString("phoneNumber", "13700000009");
        UserActivityModule.getInstance(app()).showActivity(2203, bundle);
        UserCheckCodeActivity check = next(UserCheckCodeActivity.class);
        check.findViewById(R.id.user_check_code_send).performClick();
        await(() -> server.state().first("sms_codes", "mobile", "13700000009") != null);
        // A code meant not to match the one the server issued.
        type(check, R.id.user_check_code_phone, "000000");
        type(check, R.id.user_check_code_password, "secret77");
        check.findViewById(R.id.user_check_code_finish).performClick();

        // Waits for a showing dialog that has a tv_title view; only then is it checked that no
        // further screen was started, since next() already consumed the code page's intent.
        await(() -> {
            Dialog tips = ShadowDialog.getLatestDialog();
            return tips != null && tips.isShowing() && tips.findViewById(R.id.tv_title) != null;
        });
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "zh")
    public void aFamilyMemberRegistersAtOnceFromTheIdentityPage() throws Exception {
        // The SMS row is inserted directly, so this test never sends a code; the bundle carries
        // that code and the credentials as the code page would.
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", "13700000008");
        sms.addProperty("flag", "register");
        sms.addProperty("code", "123456");
        server.state().insert("sms_codes", sms);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", "13700000008");
        bundle.putString("phoneCode", "123456");
        bundle.putString("registerName", "13700000008");
        bundle.putString("registerPass", "secret88");
        UserActivityModule.getInstance(app()).showActivity(2240, bundle);
        next(UserSelectIdentity.class).findViewById(R.id.tv_family).performClick();

        // No await on server rows: the main screen opening is taken as proof the account and
        // profile were written, which are then read at once.
        started(MainActivity.class);
        JsonObject account = server.state().first("accounts", "mobile", "13700000008");
        // Choosing the family identity records diabetes "5" on the server and dmType 5 locally.
        assertEquals("5", ServerState.str(server.state().first("profiles", "sn", ServerState.str(account, "sn")), "diabetes"));
        assertEquals(5, UserDataManager.getInstance(app()).getUserInfoBySn(ServerState.str(account, "sn")).getDmType());
    }

    @Test
    public void anOverseasFamilyMemberRegistersWithAnEmail() throws Exception {
        // Runs without the zh qualifier and walks the EN pages, identifying the account by e-mail
        // instead of mobile.
        UserActivityModule.getInstance(app()).showActivity(2244);
        ENUserRegisterActivity register = next(ENUserRegisterActivity.class);
        type(register, R.id.user_phone_register_edit, "dana@example.org");
        register.findViewById(R.id.user_register_button).performClick();

        ENUserCheckCodeActivity check = next(ENUserCheckCodeActivity.class);
        type(check, R.id.ewi_name, "dana77");
        type(check, R.id.ewi_pwd, "secret77");
        type(check, R.id.ewi_pwd_again, "secret77");
        check.findViewById(R.id.btn_finish).performClick();
        next(ENUserSelectIdentity.class).findViewById(R.id.tv_family).performClick();

        JsonObject[] account = new JsonObject[1];
        // The profile is matched on diabetes "5", the family value, so the wait ends only after
        // the identity choice is uploaded.
        await(() -> (account[0] = server.state().first("accounts", "email", "dana@example.org")) != null
                && server.state().first("profiles", "sn", ServerState.str(account[0], "sn"), "diabetes", "5") != null
                && UserDataManager.getInstance(app()).getUserBySn(ServerState.str(account[0], "sn")) != null);
        assertEquals("dana77", ServerState.str(account[0], "user"));
        // Registration switches the application's active user to the new account.
        assertEquals(ServerState.str(account[0], "sn"), app().getActiveUser().getSn());
        started(MainActivity.class);
    }

    @Test
    public void anOverseasForgottenPasswordIsMailed() throws Exception {
        // The e-mail is added to the returned object and pass is later read from it, so these
        // checks see server changes only if account() returns the object the server holds.
        JsonObject account = server.state().account("P2001");
        account.addProperty("email", "alice@example.org");
        String before = ServerState.str(account, "pass");
        UserActivityModule.getInstance(app()).showActivity(2246);
        ENUserFindPassActivity page = next(ENUserFindPassActivity.class);
        type(page, R.id.user_phone_register_edit, "alice@example.org");
        page.findViewById(R.id.user_register_button).performClick();

        // Done when the stored password has changed and the page's button reads the finish string.
        await(() -> !before.equals(ServerState.str(account, "pass"))
                && page.getString(R.string.finish).equals(page.registerButton.getText().toString()));
    }

    @Test
    public void theEmailPageMailsANewPasswordAndOpensSignIn() throws Exception {
        JsonObject account = server.state().account("P2001");
        account.addProperty("email", "alice@example.org");
        String before = ServerState.str(account, "pass");
        Bundle bundle = new Bundle();
        // Mode and value extras tell the page it is in e-mail mode; the address is also typed into
        // the field.
        bundle.putString("mode", "User_Email");
        bundle.putString("value", "alice@example.org");
        UserActivityModule.getInstance(app()).showActivity(2217, bundle);
        UserRegisterMoreEmailActivity page = next(UserRegisterMoreEmailActivity.class);
        type(page, R.id.user_register_more_edittext_username, "alice@example.org");
        page.findViewById(R.id.user_register_more_button_next_step).performClick();

        // The password is compared right after the sign-in page starts, without waiting, so the
        // reset must be complete when that page is opened.
        next(UserLoginActivity.class);
        assertTrue(!before.equals(ServerState.str(account, "pass")));
    }

    @Test
    public void theBoundEmailIsShownAndItsChangeOpened() throws Exception {
        User user = signIn();
        // Saved locally only; the page must read the bound address from this SafeInfo row.
        SafeInfo info = new SafeInfo();
        info.setSn(user.getSn());
        info.setEmail_address("alice@example.org");
        UserDataManager.getInstance(app()).addSafeInfo(info);
        UserActivityModule.getInstance(app()).showActivity(2247);
        ENChangeBoundEmail page = next(ENChangeBoundEmail.class);
        // endsWith because the address follows other text in the same view.
        assertTrue(((TextView) page.findViewById(R.id.tv_now_phone_number)).getText().toString()
                .endsWith("alice@example.org"));

        page.findViewById(R.id.bt_chang_phone).performClick();
        next(UserChangeEmail.class);
    }

    @Test
    @Config(qualifiers = "zh")
    public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
        signIn();
        UserActivityModule.getInstance(app()).showActivity(2241);
        AccountSecurityActivity page = next(AccountSecurityActivity.class);
        ((EditText) page.findViewById(R.id.et_phone)).setText("13700000077");
        page.findViewById(R.id.bt_bind_phone).performClick();

        AccountSecurityInputCodeActivity input = next(AccountSecurityInputCodeActivity.class);
        JsonObject[] sms = new JsonObject[1];
        // Matched on flag "bind" so a code issued for another purpose to this number does not
        // count.
        await(() -> (sms[0] = server.state().first("sms_codes", "mobile", "13700000077", "flag", "bind")) != null);
        ((EditText) input.findViewById(R.id.et_code)).setText(ServerState.str(sms[0], "code"));
        input.findViewById(R.id.bt_code_sure).performClick();

        next(AccountSecurityFinishActivity.class);
        // Confirming the code moves the mobile number onto the signed-in account P2001 on the
        // server.
        assertEquals("13700000077", ServerState.str(server.state().account("P2001"), "mobile"));
    }

    @Test
    public void theBoundPhoneComesFromTheServerAndItsChangeIsOpened() throws Exception {
        signIn();
        UserActivityModule.getInstance(app()).showActivity(2229);
        ChangeBoundPhone page = next(ChangeBoundPhone.class);
        TextView now = (TextView) page.findViewById(R.id.user_change_bound_phone_now);
        // The number is not stored locally beforehand, so the page must fetch it from the server;
        // it is then also kept in the local SafeInfo row.
        await(() -> now.getText().toString().contains("13900000001"));
        assertEquals("13900000001", UserDataManager.getInstance(app()).getSafeInfoBySn("P2001").getMobile_number());

        page.findViewById(R.id.user_change_bound_phone_button).performClick();
        // The change button opens a two-button dialog; its right button leads on to
        // UserChangeMobile.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_right_button_id).performClick();
        next(UserChangeMobile.class);
    }
}
