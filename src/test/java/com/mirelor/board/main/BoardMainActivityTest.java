/*
 * Builds BoardMainActivity through Robolectric with a url extra and checks through the WebView
 * shadow that this url is loaded at start. It then checks that a back key press, when the page has
 * history, goes back inside the WebView and leaves the screen running.
 */
package com.mirelor.board.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.mirelor.testing.Singletons;

/** The notice screen loads the notice's address; back first steps through the page history. */
@RunWith(RobolectricTestRunner.class)
public class BoardMainActivityTest {

    /**
     * Runs after every test so the next test does not start with the singletons this one created.
     */
    @After
    public void dropSingletons() {
        Singletons.reset();
    }

    @Test
    public void loadsTheNoticeAndGoesBackInsideThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardMainActivity.class);
        intent.putExtra("url", "http://127.0.0.1:18080/notice/1");
        BoardMainActivity screen = Robolectric.buildActivity(BoardMainActivity.class, intent).setup().get();

        WebView web = screen.webView;
        assertEquals("http://127.0.0.1:18080/notice/1", shadowOf(web).getLastLoadedUrl());
        web.loadUrl("http://127.0.0.1:18080/notice/1/more");
        // Robolectric's WebView keeps no real history, so the shadow is told it can go back;
        // without this canGoBack reports false.
        shadowOf(web).setCanGoBack(true);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One goBack call and a screen that is not finishing show that the key went to the page
        // history.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(false, screen.isFinishing());
    }
}
