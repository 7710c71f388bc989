/*
 * Runs the user module's account screens under Robolectric for patient P2001, who is signed in
 * against a StubServer. Each test opens a screen through UserActivityModule routing, or through
 * ModuleRouter in the settings test. It then fills the screen's fields, clicks, and polls until
 * the server's account record and the local UserDataManager store both show the change. signIn
 * opens the server session before the local User copies the account's tokens and is made active.
 * stop shuts the server down and then resets the shared singletons before the next test.
 */
package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.settings.main.SettingsMainActivity;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.UserModule;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.GlycoBeanInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The account screens written from their helpers (2207 account and safety, 2208 password, 2209 user
 * name, 2210 mobile, 2211 e-mail, 2212 saved accounts, 2226 family binding, 2233 HbA1c values), for a
 * signed-in patient against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {
    /**
     * Started fresh in signIn and stopped in stop; its state() holds the tables that the
     * assertions read back, such as sms_codes, family_invites and oxy.
     */
    private StubServer server;
    /**
     * The server's record for P2001. Tests change it before a screen opens, for example its
     * third-party bindings, and read the server's writes back from it ("pass", "user", "mobile",
     * "email").
     */
    private JsonObject account;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        account = server.state().account("P2001");
        // The session is opened first because the local User below copies this account's token and
        // refresh values, so the screens' requests carry this session's credentials.
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setName("alice");
        user.setAccessToken(account.get("token").getAsString());
        user.setRefreshToken(account.get("refresh").getAsString());
        // Marked as a real, active account; the saved-accounts test adds a second user with
        // actived false so the two can be told apart.
        user.setTemp(false);
        user.setActived(true);
        // The user is stored before it is made active, so screens that look it up by sn in
        // UserDataManager find a record.
        UserDataManager.getInstance(app()).addUser(user);
        app().setActiveUser(user);
    }

    @After
    public void stop() {
        // The server stops before the singletons are reset, so no request is still being answered
        // when the shared state is dropped.
        server.stop();
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Checks done up to 800 times, sleeping 25 ms and idling the main looper between checks, which
     * gives about 20 seconds (800 × 25 ms) in the worst case. The final call re-checks, so a
     * condition that turns true on the last pass still passes.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800 && !done.call(); i++) {
            Thread.sleep(25);
            // Runs the tasks waiting on the main looper, where the screens' answers are posted
            // back to the UI thread; without this step the test thread would never see them.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** What the account and safety page (2207) stores from user/safe before the other pages open. */
    private void storeSafeInfo() {
        SafeInfo info = new SafeInfo();
        info.setSn("P2001");
        info.setMobile_number("13900000001");
        // The row is written to the local store only. The name, mobile and e-mail tests call this
        // first and then check fields of this same P2001 record.
        UserDataManager.getInstance(app()).addSafeInfo(info);
    }

    /**
     * Asserts the class of the started intent before building the activity from that same intent,
     * so a wrong route fails here rather than later. setup() takes the activity through create,
     * start and resume.
     */
    private <T extends Activity> T open(int route, Class<T> type) {
        UserActivityModule.getInstance(app()).showActivity(route);
        // getNextStartedActivity removes the intent it returns, so later checks in a test see only
        // activities started after the page opened.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void theNewPasswordIsSetOnTheServer() throws Exception {
        // The intent is consumed directly here, without open(), so no class check is made before
        // the build.
        UserActivityModule.getInstance(app()).showActivity(2208);
        UserChangePassword page = Robolectric.buildActivity(UserChangePassword.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        ((EditWithIcon) page.findViewById(R.id.user_reset_password_before_password)).getmEdit().setText("patient123");
        ((EditWithIcon) page.findViewById(R.id.user_reset_password_new_password)).getmEdit().setText("newpass9");
        ((EditWithIcon) page.findViewById(R.id.user_reset_password_new_password_again)).getmEdit().setText("newpass9");

        // This submit button uses the same id as the one on the user name page.
        page.findViewById(R.id.user_reset_username_finish).performClick();

        // Finishing is taken as the sign that the request has completed, so the server record is
        // read only after it.
        await(page::isFinishing);
        // The server keeps an MD5 hex digest of the password; both sides are lower-cased so the
        // comparison does not depend on the hex case each side uses.
        assertEquals(ServerState.md5("newpass9").toLowerCase(), ServerState.str(account, "pass").toLowerCase());
    }

    @Test
    public void theAccountPageShowsTheBoundPhoneAndOpensTheNameChange() throws Exception {
        app().getMods().add(UserModule.getInstance(app())); // the patient edition routes by ModuleRouter
        UserAccountManager page = open(2207, UserAccountManager.class);
        TextView mobile = (TextView) page.findViewById(R.id.user_account_manager_mobile);

        // This test stores no SafeInfo locally, so the number can only come from the page's own
        // fetch; the next assertion shows that the fetch also saved it under P2001.
        await(() -> mobile.getText().toString().contains("13900000001"));
        assertEquals("13900000001", UserDataManager.getInstance(app()).getSafeInfoBySn("P2001").getMobile_number());
        // No network step is involved, so the started intent is checked at once without waiting.
        page.findViewById(R.id.user_account_manager_name).performClick();
        assertEquals(UserChangeUsername.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theWeChatBindingIsRemovedFromTheAccountPage() throws Exception {
        JsonObject third = new JsonObject();
        third.addProperty("WEIXIN_D", 1);
        // The binding is placed on the account before the page opens, so the page's first load
        // reports WeChat as bound.
        account.add("third", third);
        UserAccountManager page = open(2207, UserAccountManager.class);
        TextView wechat = (TextView) page.findViewById(R.id.user_account_manager_third);
        String bound = page.getString(R.string.user_account_manager_third, page.getString(R.string.user_account_manager_bound));
        // Waiting for the formatted "bound" label makes sure the first load has finished before
        // the click.
        await(() -> bound.equals(wechat.getText().toString()));

        wechat.performClick();

        // Both conditions are required: the server must drop the key, and the label must also
        // change, so the test cannot pass on the request alone before the UI updates.
        await(() -> !third.has("WEIXIN_D") && !bound.equals(wechat.getText().toString()));
        assertFalse(UserDataManager.getInstance(app()).getSafeInfoBySn("P2001").isBoundWeiXin_D());
    }

    @Test
    public void theNewUserNameIsSetOnTheServerAndKeptLocally() throws Exception {
        storeSafeInfo();
        UserChangeUsername page = open(2209, UserChangeUsername.class);
        ((EditWithIcon) page.findViewById(R.id.user_reset_username_content)).getmEdit().setText("alice_w");

        page.findViewById(R.id.user_reset_username_finish).performClick();

        // The page closing and the server write can come in either order, so both are awaited
        // together.
        await(() -> page.isFinishing() && "alice_w".equals(ServerState.str(account, "user")));
        assertEquals("alice_w", UserDataManager.getInstance(app()).getUserBySn("P2001").getName());
        // The rename also sets the name_reset flag on the SafeInfo row that storeSafeInfo wrote.
        assertTrue(UserDataManager.getInstance(app()).getSafeInfoBySn("P2001").isName_reset());
    }

    @Test
    public void aNewMobileIsBoundWithTheCodeSentToIt() throws Exception {
        storeSafeInfo();
        UserChangeMobile page = open(2210, UserChangeMobile.class);
        page.phoneInput.getmEdit().setText("13900000009");
        page.findViewById(R.id.user_change_mobile_submit).performClick();
        // The first submit shows a confirmation dialog; its right button confirms the number.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.two_button_dialog_right_button_id).performClick();

        // step == 2 means the page has moved on to code entry; the test also waits until the
        // server has recorded a code for the new number.
        await(() -> page.step == 2 && server.state().first("sms_codes", "mobile", "13900000009") != null);
        // The code is read from the server's sms_codes row, the same value a message to that phone
        // would carry.
        String code = ServerState.str(server.state().first("sms_codes", "mobile", "13900000009"), "code");
        page.codeInput.getmEdit().setText(code);
        // The same submit button now sends the code instead of the number.
        page.findViewById(R.id.user_change_mobile_submit).performClick();

        await(() -> page.isFinishing() && "13900000009".equals(ServerState.str(account, "mobile")));
        assertEquals("13900000009", UserDataManager.getInstance(app()).getSafeInfoBySn("P2001").getMobile_number());
    }

    @Test
    public void theNewEmailIsSentToTheServerForItsCheckMail() throws Exception {
        storeSafeInfo();
        UserChangeEmail page = open(2211, UserChangeEmail.class);
        page.emailInput.getmEdit().setText("alice@home.example");

        page.findViewById(R.id.user_change_email_submit).performClick();

        // As with the user name, the page closing and the server write are awaited together.
        await(() -> page.isFinishing() && "alice@home.example".equals(ServerState.str(account, "email")));
        assertEquals("alice@home.example", UserDataManager.getInstance(app()).getSafeInfoBySn("P2001").getEmail_address());
    }

    @Test
    public void tappingASavedAccountSignsItIn() throws Exception {
        User bob = new User();
        bob.setSn("P2002");
        bob.setName("bob");
        // The saved password is kept as an MD5 digest, the same form the server compares in the
        // password test above.
        bob.setPassword(ServerState.md5("patient123"));
        bob.setTemp(false);
        bob.setActived(false);
        UserDataManager.getInstance(app()).addUser(bob);
        UserChangAccount page = open(2212, UserChangAccount.class);
        ViewGroup list = (ViewGroup) page.findViewById(R.id.user_chang_account_list);
        // Two rows are expected: the active P2001 user from signIn and the inactive one added
        // here.
        assertEquals(2, list.getChildCount());
        ViewGroup bobRow = null;
        // The row is found by its shown name rather than by index, because the test does not fix
        // the order of the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if ("bob".equals(((TextView) row.findViewById(R.id.user_chang_account_item_name)).getText().toString())) {
                bobRow = row;
            }
        }

        // The row's first child takes the tap; if no row matched, bobRow is still null here.
        bobRow.getChildAt(0).performClick();

        // Success means the page closed and the app's active user has switched to P2002.
        await(() -> page.isFinishing() && app().getActiveUser() != null && "P2002".equals(app().getActiveUser().getSn()));
    }

    @Test
    public void aFamilyMemberIsInvitedByTheirMobile() throws Exception {
        UserBoundHomeActivity page = open(2226, UserBoundHomeActivity.class);
        ((EditWithIcon) page.findViewById(R.id.user_bound_home_mobile)).getmEdit().setText("13900000002");

        page.findViewById(R.id.user_bound_home_invite).performClick();

        // The invite is recorded from P2001 to P2002, so the server matched the typed mobile to
        // that account.
        await(() -> server.state().first("family_invites", "from", "P2001", "to", "P2002") != null);
        // Exactly one message is queued for the invited account.
        assertEquals(1, server.state().where("user_messages", "sn", "P2002").size());
    }

    @Test
    public void anHbA1cValueIsSavedOnTheServerAndListed() throws Exception {
        AssAssaySheetIconActivity page = open(2233, AssAssaySheetIconActivity.class);
        ((EditText) page.findViewById(R.id.user_assay_sheet_icon_number)).setText("6.5");
        // The date is set by calling onDateSet directly, without going through a picker dialog.
        page.onDateSet(2026, 12, 1);

        page.findViewById(R.id.user_assay_sheet_icon_save).performClick();

        // The test waits for both the saved server row and the page's list to hold the new value.
        await(() -> server.state().first("oxy", "sn", "P2001", "value", "6.5") != null
                && page.glycoAdapter.getCount() == 1);
        // The listed value carries a "%" suffix that the stored value "6.5" does not have.
        assertEquals("6.5%", ((GlycoBeanInfo) page.glycoAdapter.getItem(0)).getNumber());
    }

    @Test
    public void theAccountItemOfTheSettingsOpensTheSavedAccounts() {
        app().getMods().add(0, UserModule.getInstance(app())); // the patient edition routes "user" 2212
        // The intent this route starts is used to build the settings screen on the next line.
        ModuleRouter.getInstance(app()).showActivity(1000);
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.account_manager).performClick();

        // The account item opens the saved-accounts screen synchronously, with no network step in
        // between.
        assertEquals(UserChangAccount.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
