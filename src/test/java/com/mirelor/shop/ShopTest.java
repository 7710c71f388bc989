/*
 * Checks the shop module under Robolectric: a push whose action carries a SHOP: address, the shop
 * screen's web view, and a second test shop screen. Four tests open ShopMainActivity after setting
 * an active user with serial P2001 and token tok-1 by hand, then read what the web view loaded
 * through its shadow and call its WebViewClient and WebChromeClient directly, as the page would.
 * No page script runs: the JavaScript bridge is called through reflection and alert messages go to
 * onJsAlert by hand. Singletons are reset after each test.
 */
package com.mirelor.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.doctor.R;
import com.mirelor.shop.main.ShopMainActivity;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop: its push opens the web screen with the pushed address; the shop screen loads the user's shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Runs after every test, so the next one starts from reset singletons and does not see this
     * test's active user or settings.
     */
    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    /** The shop screen of a signed-in user whose token is tok-1. */
    private static ShopMainActivity openShopSignedIn() {
        User user = new User();
        user.setSn("P2001");
        user.setAccessToken("tok-1");
        ((AppContext) RuntimeEnvironment.getApplication()).setActiveUser(user);
        // The active user must be set before building, as the address loaded during setup already
        // carries the token.
        return Robolectric.buildActivity(ShopMainActivity.class).setup().get();
    }

    /** The result of a page's alert, whose answer the test doesn't read. */
    private static JsResult ignoredResult() {
        // The receiver does nothing, so whatever onJsAlert does with the result has no effect on
        // the test.
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
            }
        });
    }

    @Test
    public void aShopPushWithAnAddressOpensTheWebScreenThere() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // The action is SHOP: followed by the address the web screen must open.
        JSONObject push = new JSONObject().put("action", "SHOP:http://127.0.0.1:18080/shop/item/7");

        // onReceiveMessage must return true, marking the push as handled by the shop module.
        assertTrue(ShopModule.getInstance().onReceiveMessage(app, "push", push));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/shop/item/7", started.getStringExtra("url"));
    }

    @Test
    public void theShopScreenLoadsTheUsersShopAndMarksItSeen() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("P2001");
        user.setAccessToken("tok-1");
        app.setActiveUser(user);
        // Hide shop starts false, so reading true after opening shows that the screen set it.
        AppSettings.getInstance(app).setHideShop(false);

        ShopMainActivity shop = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        WebView web = (WebView) shop.findViewById(R.id.shop_main_web);
        // The address carries the user's token, source=android and i=1.
        assertEquals("http://127.0.0.1:18080/shop?token=tok-1&source=android&i=1",
                shadowOf(web).getLastLoadedUrl());
        assertTrue(AppSettings.getInstance(app).getHideShop());
    }

    @Test
    public void theShopPageGetsTheTokenFromTheAppBridgeAndALinkedPageOfAnotherSiteDoesNot() throws Exception {
        ShopMainActivity shop = openShopSignedIn();
        WebView web = (WebView) shop.findViewById(R.id.shop_main_web);
        // The bridge is the object registered on the web view under the name dnuApp, the name page
        // script uses to reach it.
        Object bridge = shadowOf(web).getJavascriptInterface("dnuApp");
        Method getToken = bridge.getClass().getMethod("getToken");
        getToken.setAccessible(true); // the bridge class is the package's own, as the page's script reaches it
        // the page's script runs once the page has started loading
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertEquals("tok-1", getToken.invoke(bridge));

        // Following a link to another site and starting that page must make getToken return the
        // string "null" instead of the token.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pages.example.org/offer");
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        assertEquals("null", getToken.invoke(bridge));
    }

    @Test
    public void aCallMessageOfTheShopPageDialsItsNumber() {
        ShopMainActivity shop = openShopSignedIn();
        WebView web = (WebView) shop.findViewById(R.id.shop_main_web);
        shadowOf(web).getWebChromeClient().onJsAlert(web, shadowOf(web).getLastLoadedUrl(),
                "toApp:{\"call\":\"4008001234\"}", ignoredResult()); // the page's alert, read as a model.ApiClient
        // The call field of the toApp: message becomes an ACTION_DIAL intent, which opens the
        // dialer with the number filled in rather than calling.
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void aVolumeKeyLeavesTheAddressThatTheShopPageAskedToOpenOnBackForTheBackKey() {
        ShopMainActivity shop = openShopSignedIn();
        WebView web = (WebView) shop.findViewById(R.id.shop_main_web);
        // The url field asks the screen to open that address when back is pressed, not at once, as
        // the checks below show.
        shadowOf(web).getWebChromeClient().onJsAlert(web, shadowOf(web).getLastLoadedUrl(),
                "toApp:{\"url\":\"http://127.0.0.1:18080/shop/cart\"}", ignoredResult());

        // A volume key is not consumed and loads nothing: the last address is still the shop page.
        assertFalse(shop.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals("http://127.0.0.1:18080/shop?token=tok-1&source=android&i=1", shadowOf(web).getLastLoadedUrl());
        // Back is consumed and loads the cart address the page asked for.
        assertTrue(shop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("http://127.0.0.1:18080/shop/cart", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theTestShopLoadsItsShopAndKeepsLinksInside() {
        // No user is set in this test; the loaded address must still start with the shop server's
        // go.php and a token parameter.
        TestShopActivity shop = Robolectric.buildActivity(TestShopActivity.class).setup().get();
        WebView web = (WebView) shop.findViewById(R.id.shop_main_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://shop-server.example/mobile/go.php?token="));
        // Returning true means the client handled the link itself by loading it in the same web
        // view, as the next check confirms.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop-server.example/item/3"));
        assertEquals("http://shop-server.example/item/3", shadowOf(web).getLastLoadedUrl());
    }
}
