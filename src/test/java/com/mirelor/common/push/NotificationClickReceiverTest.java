/*
 * Checks what a tapped push notification opens. The first test sends a web screen to the
 * background, then gives the GeTui push service a transmit message whose JSON action starts with
 * KLN:. It takes the notification posted with id 1111, sends its content intent and expects the
 * web screen opened at the article address built from the number after KLN:. The second test calls
 * NotificationClickReceiver directly with a SCAN action and expects the QR scan screen.
 */
package com.mirelor.common.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.testing.Singletons;
import com.mirelor.third.push.platform.getui.GeTuiPushReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A knowledge push (action KLN:) tapped in the notification while the app runs in the background. */
@RunWith(RobolectricTestRunner.class)
public class NotificationClickReceiverTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    @Test
    public void aKnowledgePushTappedOpensItsArticleOnTheApiHost() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // a screen of the app, sent to the background
        Robolectric.buildActivity(GeneralWebViewActivity.class, new Intent(app, GeneralWebViewActivity.class)
                .putExtra("url", ApiBase.WEB_HOST + "privacy")).setup().pause().stop();
        // Advances the main looper's clock by 300 ms, running work that was delayed while the
        // screen paused and stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Robolectric.buildService(GeTuiPushReceiver.class).create().get().onReceiveMessageData(app,
                new GTTransmitMessage("m1", ("{\"push_id\":-1,\"action\":\"KLN:31&subject=Storing insulin\","
                        + "\"alert\":\"Storing insulin\"}").getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1111);

        // Drops the activities started so far, so the next one read is the one the tap opened.
        shadowOf(app).clearNextStartedActivities();
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The 31 from KLN:31 becomes aid; the subject after the ampersand is not part of the url.
        assertEquals(ApiBase.WEB_HOST + "article.php?mod=show&aid=31&app=1", opened.getStringExtra("url"));
    }

    @Test
    public void aScanPushTappedOpensTheScanScreen() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(GeneralWebViewActivity.class, new Intent(app, GeneralWebViewActivity.class)
                .putExtra("url", ApiBase.WEB_HOST + "privacy")).setup();
        shadowOf(app).clearNextStartedActivities();

        // The content extra has the same JSON shape as the push message, so the receiver can be
        // called without a notification.
        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("content", "{\"push_id\":0,\"action\":\"SCAN\"}"));

        assertEquals(DoctorAccountQRCapture.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
