/*
 * Robolectric tests that feed pass-through pushes to the GeTui and MiPush receivers and check
 * where they end up: which payloads a module receives, whether the stub server records the push as
 * seen, which registration id and platform name AppSettings keeps, and what the notification for a
 * push received without a screen opens. Payloads are JSON carrying the target module under
 * "mirelor.noti.modname", a "push_id" and optionally the "sn" of the user they are meant for. The
 * server field is shared with the @After hook so a test that starts a server always has it
 * stopped.
 */
package com.mirelor.third.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.mirelor.app.AppContext;
import com.mirelor.common.module.BaseModule;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.doctor.account.main.DoctorAccountSettingsActivity;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.main.ui.FlashActivity;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.third.push.platform.getui.GeTuiPushService;
import com.mirelor.third.push.platform.getui.GeTuiPushReceiver;
import com.mirelor.third.push.platform.xiaomi.XMPushReceiver;
import com.mirelor.user.db.bean.User;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A pass-through push from GeTui or MiPush reaches the modules through PushReceiver and PushDispatcher. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {
    private StubServer server;

    @After
    public void dropSingletons() {
        // Stops the server before the singletons are reset, so the port is released even when a
        // test fails.
        if (server != null) {
            server.stop();
        }
        Singletons.reset();
    }

    /** Notes the module name of each push it is handed. */
    static class NotedModule extends BaseModule {
        /**
         * Each entry is the module name and push id joined by a colon, e.g. "DoctorMain:5".
         */
        final List<String> mods = new ArrayList<String>();

        NotedModule() {
            // Registered under the name "noted".
            super("noted", 1);
        }

        @Override
        public boolean onReceiveMessage(Context context, String mod, JSONObject msg) {
            // optString gives an empty string when push_id is missing; a numeric id of 5 is
            // recorded as "5".
            mods.add(mod + ":" + msg.optString("push_id"));
            return true;
        }
    }

    @Test
    public void geTuiAndMiPushMessagesReachTheModules() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        User user = TestUsers.signIn(app, "D1001", account.get("token").getAsString(), false);
        NotedModule module = new NotedModule();
        // Inserted at index 0 so it is the first module the dispatcher reaches.
        app.getMods().add(0, module);
        // a screen in the foreground: a push with an id is reported to the server as seen
        DoctorAccountActivityRegistry.getInstance(app).showActivity(18209);
        // showActivity starts an intent; building that intent sets up a resumed screen, so the
        // pushes below arrive while the app is in the foreground.
        Robolectric.buildActivity(DoctorAccountSettingsActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // create() runs the service's setup before its receive callback is called directly.
        GeTuiPushReceiver geTui = Robolectric.buildService(GeTuiPushReceiver.class).create().get();
        // Push id 5 addressed to the signed-in D1001: it should reach the module and be reported
        // to the server as seen.
        geTui.onReceiveMessageData(app, new GTTransmitMessage("m1",
                "{\"mirelor.noti.modname\":\"DoctorMain\",\"push_id\":5,\"sn\":\"D1001\"}".getBytes()));
        // a push meant for another user is dropped
        geTui.onReceiveMessageData(app, new GTTransmitMessage("m2",
                "{\"mirelor.noti.modname\":\"DoctorMain\",\"push_id\":0,\"sn\":\"D9999\"}".getBytes()));
        // A MiPush payload without an sn is still delivered, giving the second expected entry
        // "study:0".
        new XMPushReceiver().onReceivePassThroughMessage(app, new MiPushMessage(
                "{\"mirelor.noti.modname\":\"study\",\"push_id\":0}", null, null, null));
        shadowOf(Looper.getMainLooper()).idle();

        // Three pushes were sent and two arrive; the one for D9999 is dropped before any module
        // sees it.
        assertEquals(2, module.mods.size());
        assertEquals("DoctorMain:5", module.mods.get(0));
        assertEquals("study:0", module.mods.get(1));
        // The seen report is sent to the server off the main thread, so this polls up to 400
        // times, 25 ms apart (about 10 s).
        for (int i = 0; i < 400 && !eventSeen(5, "D1001"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(eventSeen(5, "D1001"));
    }

    /** The server got event 2 (push seen) for this push id and user. */
    private boolean eventSeen(int pushId, String sn) throws Exception {
        // Takes the first user_events row whose evt is "2"; none yet means the report has not
        // arrived.
        JsonObject event = server.state().first("user_events", "evt", "2");
        if (event == null) {
            return false;
        }
        // The row's data is a JSON array held as a string; only its first element is checked, and
        // both its id and sn must match.
        JSONObject seen = new JSONArray(ServerState.str(event, "data")).getJSONObject(0);
        return seen.getInt("id") == pushId && sn.equals(seen.getString("sn"));
    }

    @Test
    public void theStartRegistersWithGeTuiAndTheClientIdItGivesIsKept() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // The package's launch intent is the one the test builds FlashActivity from, as a normal
        // app start would.
        Robolectric.buildActivity(FlashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // GeTui runs the push service the app hands it
        Intent service = shadowOf(app).getNextStartedService();
        // The first service started is GeTuiPushService, and resolveService returning non-null
        // shows it is declared in the manifest.
        assertEquals(GeTuiPushService.class.getName(), service.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(service, 0));

        // The client id GeTui reports is kept together with the platform name "getui".
        Robolectric.buildService(GeTuiPushReceiver.class).create().get().onReceiveClientId(app, "cid-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cid-1", AppSettings.getInstance(app).getPushClientId());
        assertEquals("getui", AppSettings.getInstance(app).getPushPlatformName());
    }

    @Test
    public void onAXiaomiPhoneTheStartRegistersWithMiPushAndItsIdIsKept() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // With the brand set to Xiaomi, the start registers with MiPush instead, so the MiPush
        // register result is what gets stored.
        ShadowBuild.setBrand("Xiaomi");
        Robolectric.buildActivity(FlashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // A "register" command with a zero result code and the id "reg-1" as its single argument.
        new XMPushReceiver().onCommandResult(app, new MiPushCommandMessage("register", Arrays.asList("reg-1"), 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("reg-1", AppSettings.getInstance(app).getPushClientId());
        assertEquals("xiaomi", AppSettings.getInstance(app).getPushPlatformName());
    }

    @Test
    public void aPushWhileNoScreenIsShownIsNotifiedAndItsTapOpensTheApp() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // No activity is set up in this test, so the push is shown as a notification rather than
        // handled on a screen.
        Robolectric.buildService(GeTuiPushReceiver.class).create().get().onReceiveMessageData(app,
                new GTTransmitMessage("m3", ("{\"mirelor.noti.modname\":\"study\",\"push_id\":-1,"
                        + "\"title\":\"Study\",\"alert\":\"A new article\"}").getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        // The push notification is expected under the id 1111, with the payload's alert as its
        // ticker.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1111);
        assertEquals("A new article", shown.tickerText);

        // Sending the content PendingIntent does what a tap on the notification does.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FlashActivity.class.getName(), opened.getComponent().getClassName());
        // The whole payload travels to FlashActivity as the "pushMessage" string extra, from which
        // the alert is read back.
        assertEquals("A new article", new JSONObject(opened.getStringExtra("pushMessage")).getString("alert"));
    }

    @Test
    public void aForegroundPushWithAnAppLinkLackingItsActionOpensNothing() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(GeneralWebViewActivity.class,
                new Intent(app, GeneralWebViewActivity.class).putExtra("url", "http://127.0.0.1:18080/shop")).setup();
        // Clears the starts the web screen made on its own, so any started activity found later
        // comes from the push.
        shadowOf(app).clearNextStartedActivities();

        // The payload names no module and its action is an app-scheme link with only an aid
        // parameter; the test expects no activity to be started for it.
        Robolectric.buildService(GeTuiPushReceiver.class).create().get().onReceiveMessageData(app, new GTTransmitMessage("m9",
                "{\"push_id\":0,\"action\":\"dnurseapp://com.mirelor/openwith?aid=3\"}".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
