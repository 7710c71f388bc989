/*
 * Opens GeneralWebViewActivity as the app does, through ModuleRouter code 12004 with url and title
 * extras, then builds the started intent with Robolectric. Each test checks the screen through the
 * WebView shadow or the activity's own fields: loaded url and title, the bridge token per page, a
 * scanned code sent to the page, title-bar views, the logged-in-elsewhere broadcast, the payment
 * result, mail links and camera photos for a file field.
 */
package com.mirelor.common.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.doctor.account.main.DoctorAccountLoginActivity;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;

import org.junit.After;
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
import java.util.ArrayList;
import java.util.List;

/** Route 12004: the shared WebView screen, a BaseActivity with the custom title bar. */
@RunWith(RobolectricTestRunner.class)
public class GeneralWebViewActivityTest {

    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    /**
     * Fails the test at once if the router refuses code 12004 or starts another class; otherwise
     * the started intent builds a fully set-up screen.
     */
    private GeneralWebViewActivity openThroughRoute(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("title", R.string.app_name);
        assertTrue(ModuleRouter.getInstance(app).showActivity(12004, bundle));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GeneralWebViewActivity.class, started).setup().get();
    }

    @Test
    public void routeOpensTheUrlUnderItsTitle() {
        String url = "http://127.0.0.1:18080/shop?token=t";
        GeneralWebViewActivity web = openThroughRoute(url);

        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        TextView title = (TextView) web.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
        assertEquals(web.getString(R.string.app_name), title.getText().toString());
    }

    @Test
    public void theShopPageGetsTheTokenFromTheAppBridgeAndAScannedPageOfAnotherSiteDoesNot() {
        TestUsers.signIn((AppContext) RuntimeEnvironment.getApplication(), "D1001", "token-1", false);
        GeneralWebViewActivity web = openThroughRoute("http://127.0.0.1:18080/shop?token=token-1");
        // Takes the object registered under the name dnuApp, so the test calls it the way the page
        // script would.
        GeneralWebViewActivity.JsBridge bridge = (GeneralWebViewActivity.JsBridge) shadowOf(web.webView).getJavascriptInterface("dnuApp");
        // the page's script runs once the page has started loading
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, shadowOf(web.webView).getLastLoadedUrl(), null);
        // For the shop page loaded at start, the bridge returns the signed-in user's token.
        assertEquals("token-1", bridge.getToken());

        // Request code 10 with a url extra is handled as a scan result; the screen loads that url,
        // so the page started next is on another site.
        web.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("url", "https://pages.example.org/event"));
        shadowOf(web.webView).getWebViewClient().onPageStarted(web.webView, shadowOf(web.webView).getLastLoadedUrl(), null);
        // For that page the bridge returns the text null, not a Java null.
        assertEquals("null", bridge.getToken());
    }

    @Test
    public void aScannedCodeWithAQuoteReachesThePageAsOneStringArgument() {
        GeneralWebViewActivity web = openThroughRoute("http://127.0.0.1:18080/xing");
        // The apostrophe checks that the code is passed inside double quotes and not cut short.
        web.xingCode = "O'Brien-7";

        // Progress 100 is when the screen passes the stored code to the page through a javascript:
        // url.
        shadowOf(web.webView).getWebChromeClient().onProgressChanged(web.webView, 100);

        assertEquals("javascript:get_xing_data(\"O'Brien-7\")", shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void theSearchBoxShowsInTheTitleBarClearOfTheBackButton() {
        GeneralWebViewActivity web = openThroughRoute("http://127.0.0.1:18080/shop");

        web.setSearchLayoutVisiable(true);

        assertEquals(View.VISIBLE, web.getSearchLayout().getVisibility());
        // A 40dp left margin keeps the search box clear of the back button.
        assertEquals((int) web.getResources().getDimension(R.dimen.dp_40),
                ((RelativeLayout.LayoutParams) web.getSearchLayout().getLayoutParams()).leftMargin);
    }

    @Test
    public void theMonitorSwitchShowsInTheTitleBar() {
        GeneralWebViewActivity web = openThroughRoute("http://127.0.0.1:18080/shop");

        web.setMonitorLayoutVisiable(true);

        View monitor = web.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_monitor_layout);
        assertEquals(View.VISIBLE, monitor.getVisibility());
    }

    @Test
    public void loggedInElsewhereClosesTheScreenAndOpensLoginOnTop() {
        GeneralWebViewActivity web = openThroughRoute("http://127.0.0.1:18080/shop");

        // After the main looper runs, code 1006 finishes the screen and opens login with
        // CLEAR_TOP.
        UIBroadcastReceiver.sendBroadcast(web, 1006, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(web.isFinishing());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorAccountLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void alipayStandInAnswersUnpaidAndThePageIsToldTheOrder() {
        GeneralWebViewActivity web = openThroughRoute("http://127.0.0.1:18080/shop");

        // toAlipay works off the main thread, so the test waits up to five seconds for outTradeNo
        // to be set.
        web.toAlipay(web.parseAlipayString("{\"alipay\":\"partner=\\\"p\\\"&out_trade_no=\\\"A100\\\"&total_fee=\\\"1\\\"\"}"));
        long until = System.currentTimeMillis() + 5000;
        while (web.outTradeNo == null && System.currentTimeMillis() < until) {
            Thread.yield();
        }
        try {
            Thread.sleep(200); // the result message follows outTradeNo
        } catch (InterruptedException ignored) {
        }
        // Drains the main looper so the posted result runs: the page gets Res_alipay with the
        // order number, and a failure toast is shown.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("A100", web.outTradeNo);
        assertEquals("javascript:Res_alipay('A100')", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMailLinkHandsItsCopyToAddressToTheMailApp() {
        GeneralWebViewActivity web = openThroughRoute("http://127.0.0.1:18080/shop");

        // Only the cc parameter is checked; it has to arrive as a one-element EXTRA_CC array.
        web.sendMail("mailto:clinic@example.org?cc=nurse@example.org&subject=Visit");

        Intent mail = shadowOf(web).getNextStartedActivity();
        assertArrayEquals(new String[]{"nurse@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
    }

    @Test
    public void aPhotoTakenForThePagesFileFieldReachesThePage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GeneralWebViewActivity web = openThroughRoute("http://127.0.0.1:18080/shop");
        List<Uri> chosen = new ArrayList<>();
        ((GeneralWebChromeClient) shadowOf(web.webView).getWebChromeClient()).openFileChooser(chosen::add);

        // The top button of the dialog from openFileChooser starts the camera for a result, with
        // an EXTRA_OUTPUT uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_top_button).performClick();
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a plain file address throws on a phone from Android N on
        try (OutputStream out = web.getContentResolver().openOutputStream(output)) { // the camera writes there
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data makes the screen use the uri it gave the camera and pass one uri,
        // to a non-empty file, to the chooser callback.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);

        assertEquals(1, chosen.size());
        assertTrue(new File(chosen.get(0).getPath()).length() > 0);
    }
}
