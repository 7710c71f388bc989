/*
 * Checks the two WeChat callback activities under Robolectric. The pay entry records a pay state
 * for the active user and then closes, while the message entry shows the extInfo of an app-extend
 * message as a toast. Singletons are reset after each test, because the pay test sets an active
 * user on the shared app.
 */
package com.mirelor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat's entries: the pay answer sets the pay state; a shown message's extInfo is toasted. */
@RunWith(RobolectricTestRunner.class)
public class WxEntryTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    @Test
    public void aPayAnswerSetsThePayStateAndCloses() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("P2001");
        app.setActiveUser(user);

        // The intent the SDK starts for this request is then reused as WeChat's reply, so the
        // entry receives what the SDK put in it.
        WXAPIFactory.createWXAPI(app, "wx-app").sendReq(new PayReq());
        // WeChat answers at <package>.wxapi.WXPayEntryActivity: here the patient edition's package
        Intent answer = shadowOf(app).getNextStartedActivity().setClassName(app, WXPayEntryActivity.class.getName());
        // Only create() is run, so the intent is handled in onCreate and both checks are made at
        // once.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();

        // The pay state is stored per user and read back with the sn set above.
        assertTrue(AppSettings.getInstance(app).getWxPayState("P2001"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aShownAppMessageToastsItsExtInfo() {
        // Only create() is run; the message is then delivered by calling the handler directly.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        WXAppExtendObject obj = new WXAppExtendObject();
        obj.extInfo = "open the shop";
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = obj;
        entry.onShowMessageFromWXReq(msg);
        // The toast text is exactly the extInfo string.
        assertEquals("open the shop", ShadowToast.getTextOfLatestToast());
    }
}
