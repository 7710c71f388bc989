package com.mirelor.third.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.mirelor.app.AppContext;
import com.mirelor.common.module.BaseModule;
import com.mirelor.third.push.platform.getui.GeTuiPushReceiver;
import com.mirelor.third.push.platform.xiaomi.XMPushReceiver;
import com.mirelor.user.db.bean.User;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirelor.testing.Singletons;

import java.util.ArrayList;
import java.util.List;

/** A pass-through push from GeTui or MiPush reaches the modules through PushReceiver and PushDispatcher. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    /** Notes the module name of each push it is handed. */
    static class NotedModule extends BaseModule {
        final List<String> mods = new ArrayList<String>();

        NotedModule() {
            super("noted", 1);
        }

        @Override
        public boolean onReceiveMessage(Context context, String mod, JSONObject msg) {
            mods.add(mod + ":" + msg.optString("push_id"));
            return true;
        }
    }

    @Test
    public void geTuiAndMiPushMessagesReachTheModules() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("D1001");
        user.setAccessToken("token-1");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
        NotedModule module = new NotedModule();
        app.getMods().add(0, module);

        GeTuiPushReceiver geTui = Robolectric.buildService(GeTuiPushReceiver.class).create().get();
        geTui.onReceiveMessageData(app, new GTTransmitMessage("m1",
                "{\"mirelor.noti.modname\":\"DoctorMain\",\"push_id\":0,\"sn\":\"D1001\"}".getBytes()));
        // a push meant for another user is dropped
        geTui.onReceiveMessageData(app, new GTTransmitMessage("m2",
                "{\"mirelor.noti.modname\":\"DoctorMain\",\"push_id\":0,\"sn\":\"D9999\"}".getBytes()));
        new XMPushReceiver().onReceivePassThroughMessage(app, new MiPushMessage(
                "{\"mirelor.noti.modname\":\"study\",\"push_id\":0}", null, null, null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, module.mods.size());
        assertEquals("DoctorMain:0", module.mods.get(0));
        assertEquals("study:0", module.mods.get(1));
    }
}
