/*
 * Drives FreeMainActivity under Robolectric with a signed-in test user and checks its WebView
 * through the shadow's record of loaded URLs. Each test signs in, sets up the activity, then calls
 * the chrome client, the web-view client or onKeyDown directly and reads back the last loaded URL
 * or the bridge's token. Every test ends by resetting the singletons, so the signed-in user does
 * not carry over.
 */
package com.mirelor.free.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.JsResult;

import com.mirelor.app.AppContext;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;

/** The free-offer page opens with the user's token; a page's "toApp:" address is where back goes. */
@RunWith(RobolectricTestRunner.class)
public class FreeMainActivityTest {

    @After
    public void dropSingletons() {
        // Clears the app-wide singletons, the active user among them, that a test leaves behind.
        Singletons.reset();
    }

    @Test
    public void opensWithTheTokenAndBackGoesToThePagesAddress() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // The token given here is the value the join URL and the bridge must carry.
        User user = TestUsers.signIn(app, "D1001", "token-1", false);

        FreeMainActivity screen = Robolectric.setupActivity(FreeMainActivity.class);
        // endsWith is used so the test does not depend on the server host and port the activity
        // prefixes.
        assertTrue(shadowOf(screen.webView).getLastLoadedUrl().endsWith("free/join?token=token-1"));

        // The alert text is "toApp:" followed by a JSON object whose url field becomes the back
        // target. The JsResult callback does nothing, so only the stored address is checked, not
        // how the alert is answered.
        new FreeChromeClient(screen).onJsAlert(screen.webView, null,
                "toApp:{\"url\":\"http://127.0.0.1:18080/free/list\"}", new JsResult(result -> { }));
        // Back is sent straight to onKeyDown, and the next load must be the stored address rather
        // than a step back in the WebView history.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("http://127.0.0.1:18080/free/list", shadowOf(screen.webView).getLastLoadedUrl());
    }

    @Test
    public void theOffersPageGetsTheTokenFromTheAppBridgeAndALinkedPageOfAnotherSiteDoesNot() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        TestUsers.signIn(app, "D1001", "token-1", false);
        FreeMainActivity screen = Robolectric.setupActivity(FreeMainActivity.class);
        // The bridge is fetched from the shadow under the interface name "dnuApp", and its getter
        // is then called directly.
        JsBridge bridge = (JsBridge) shadowOf(screen.webView).getJavascriptInterface("dnuApp");
        // the page's script runs once the page has started loading
        shadowOf(screen.webView).getWebViewClient().onPageStarted(screen.webView, shadowOf(screen.webView).getLastLoadedUrl(), null);
        assertEquals("token-1", bridge.getToken());

        // Following a link to another host through shouldOverrideUrlLoading, then restarting the
        // page, makes the bridge answer the four-letter string "null" rather than the token.
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, "https://pages.example.org/offer");
        shadowOf(screen.webView).getWebViewClient().onPageStarted(screen.webView, shadowOf(screen.webView).getLastLoadedUrl(), null);
        assertEquals("null", bridge.getToken());
    }

    @Test
    public void aVolumeKeyLeavesThePageAndBackStillGoesToThePagesAddress() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        TestUsers.signIn(app, "D1001", "token-1", false);
        FreeMainActivity screen = Robolectric.setupActivity(FreeMainActivity.class);
        new FreeChromeClient(screen).onJsAlert(screen.webView, null,
                "toApp:{\"url\":\"http://127.0.0.1:18080/free/list\"}", new JsResult(result -> { }));

        // Volume up leaves the page, and the last load is the join URL with the token again.
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(shadowOf(screen.webView).getLastLoadedUrl().endsWith("free/join?token=token-1"));

        // The address stored before the volume key still decides where back goes.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("http://127.0.0.1:18080/free/list", shadowOf(screen.webView).getLastLoadedUrl());
    }
}
