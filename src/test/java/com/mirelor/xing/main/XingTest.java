/*
 * Exercises the xing step-device screens under Robolectric with the doctor package's resources.
 * The tests cover binding by code, the saved-code list, the step list, unbinding, the voice
 * switch, and the web page with its JavaScript bridge. signIn starts a StubServer, opens a session
 * for P2001 and signs the user in through TestUsers with that session's token. Tests place device
 * fields such as xing_code or voice on the account object before a screen opens, then read the
 * server's writes back from it. Waits poll in 25 ms steps while idling the main looper.
 */
package com.mirelor.xing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.doctor.R;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;
import com.mirelor.xing.db.bean.XingData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The step device screens against the server stand-in's xing/ paths. */
@RunWith(RobolectricTestRunner.class)
public class XingTest {

    private StubServer server;
    private JsonObject account;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        account = server.state().account("P2001");
        server.state().startSession(account);
        User user = TestUsers.signIn(app(), "P2001", account.get("token").getAsString(), false);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Polls up to 200 times, about 5 seconds, consuming each started intent it finds, and returns
     * null if nothing starts in that time.
     */
    private Intent awaitStarted() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aKnownCodeBindsTheDeviceAndOpensMyStepCounter() throws Exception {
        XingUnBindingActivity bind = Robolectric.buildActivity(XingUnBindingActivity.class).setup().get();
        ((EditWithIcon) bind.findViewById(R.id.apricot_input_code_exit_id)).setText("XG100002");
        bind.findViewById(R.id.apricot_input_code_button_id).performClick();

        Intent next = awaitStarted();
        assertEquals(XingMainActivity.class.getName(), next.getComponent().getClassName());
        // The server account now holds the entered code.
        assertEquals("XG100002", account.get("xing_code").getAsString());
        // The code is also saved as the user's last device code in AppSettings.
        assertEquals("XG100002", AppSettings.getInstance(app()).getLastDevicesCode("P2001"));
    }

    @Test
    public void deletingASavedCodeKeepsTheOtherSavedCodes() {
        // Three codes are saved as one comma-separated string.
        AppSettings.getInstance(app()).setLastDevicesCode("P2001", "G100001,XG100001,XG100002");
        XingUnBindingActivity bind = Robolectric.buildActivity(XingUnBindingActivity.class).setup().get();
        bind.showDeviceCodePopup();
        // Deleting row 0 removes the first code: "G100001,XG100001,XG100002" becomes
        // "XG100001,XG100002", with the rest kept in order.
        bind.deviceCodeAdapter.getView(0, null, null).findViewById(R.id.user_show_more_user_delete).performClick();
        assertEquals("XG100001,XG100002", AppSettings.getInstance(app()).getLastDevicesCode("P2001"));
    }

    @Test
    public void theStepsScreenListsTheBoundDevicesDays() throws Exception {
        // A bound code is set first, so the screen loads days for XG100001.
        account.addProperty("xing_code", "XG100001");
        JsonObject day = new JsonObject();
        day.addProperty("code", "XG100001");
        // The date is given as epoch seconds in a string.
        day.addProperty("date", String.valueOf(System.currentTimeMillis() / 1000));
        day.addProperty("steps", "4321");
        day.addProperty("cal", "150.5");
        server.state().insert("xing_steps", day);

        XingStepActivity steps = Robolectric.buildActivity(XingStepActivity.class).setup().get();
        ListView list = (ListView) steps.findViewById(R.id.apricot_step_list_id);
        // The test waits until the screen's dataList has been filled from the server.
        for (int i = 0; i < 200 && steps.dataList.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getCount()); // the chart header and one day
        // Row 1 is the day; its steps string "4321" is read back as an int.
        assertEquals(4321, ((XingData) list.getAdapter().getItem(1)).getStep());
    }

    @Test
    public void unbindingABoundDeviceAsksFirstThenOpensTheBindScreen() throws Exception {
        account.addProperty("xing_code", "XG100001");
        XingBindingActivity binding = Robolectric.buildActivity(XingBindingActivity.class).setup().get();
        binding.findViewById(R.id.apricot_binding_text_id).performClick();
        Dialog dialog = null;
        // The loop waits for a dialog that has the two-button layout, because another dialog may
        // be the latest one first.
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.findViewById(R.id.two_button_dialog_left_button_id) != null) {
                dialog = latest;
            }
        }
        assertNotNull(dialog);
        // The bound code has been fetched from the server and saved as the current device code.
        assertEquals("XG100001", AppSettings.getInstance(app()).getCurrentDevicesCode("P2001"));
        // The left button confirms, and the bind screen starts without waiting.
        dialog.findViewById(R.id.two_button_dialog_left_button_id).performClick();
        assertEquals(XingUnBindingActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myDeviceShowsTheVoiceSwitchAndATouchTurnsTheVoiceOff() throws Exception {
        account.addProperty("voice", 1);
        XingMainActivity main = Robolectric.buildActivity(XingMainActivity.class).setup().get();
        SlideSwitch voice = (SlideSwitch) main.findViewById(R.id.my_apricot_voice_result);
        // The loop waits until the switch shows voice as on, as loaded from the account.
        for (int i = 0; i < 200 && !voice.getState(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(voice.getState());
        // A single ACTION_UP at (0, 0) toggles the switch.
        voice.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The loop waits for the server to record voice as 0.
        for (int i = 0; i < 200 && account.get("voice").getAsInt() != 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, account.get("voice").getAsInt());
    }

    @Test
    public void aVolumeKeyOnTheDevicesPageKeepsThePageShown() {
        ApricotDescActivity page = Robolectric.buildActivity(ApricotDescActivity.class).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        // Two history entries are made: the loaded page and then a followed link.
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(ApiBase.ACT_BASE_URL + "xing/guide"); // a link followed on the page
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // After the volume key the second entry is still shown, so the key does not step back
        // through history.
        assertEquals(ApiBase.ACT_BASE_URL + "xing/guide", web.getUrl());
    }

    @Test
    public void theDevicesPageGetsTheTokenFromTheAppBridgeAndAPageOfAnotherSiteDoesNot() {
        ApricotDescActivity page = Robolectric.buildActivity(ApricotDescActivity.class).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_content);
        // The bridge is registered under the name "dnuApp".
        XingWebviewInter bridge = (XingWebviewInter) shadowOf(web).getJavascriptInterface("dnuApp");
        // the page's script runs once the page has started loading
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // On the app's own page, the bridge gives the session token.
        assertEquals(account.get("token").getAsString(), bridge.getToken());

        // a form the page posts to another site loads here without shouldOverrideUrlLoading
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://pages.example.org/order", null);
        // For another site the bridge returns the string "null", not a Java null.
        assertEquals("null", bridge.getToken());
    }

    @Test
    public void theDeviceScreenOpensTheDevicesPageWithTheUsersToken() throws Exception {
        XingBindingActivity binding = Robolectric.buildActivity(XingBindingActivity.class).setup().get();
        binding.findViewById(R.id.ll_goto_apricot_desc).performClick();
        ApricotDescActivity page = Robolectric.buildActivity(ApricotDescActivity.class,
                shadowOf(binding).getNextStartedActivity()).setup().get();
        // The token is placed in the query between no_nav=1 and from=android.
        assertEquals(ApiBase.ACT_BASE_URL + "xing?no_nav=1&token=" + account.get("token").getAsString() + "&from=android",
                shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
