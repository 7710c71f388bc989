/*
 * Exercises the home page's leftover pieces: the notice board and banner panels, fed either from
 * SharedPreferences and AppSettings or from StubServer over Volley, plus the guide popup and the
 * general fragment inside MainActivity. Panels are built on a bare Activity, started with
 * onResume, and then searched for child views by type with find. Server-backed tests poll with
 * await, which idles the main looper between sleeps, because Volley answers on its own threads and
 * posts results back. Singletons are reset after each test so cached settings do not leak into the
 * next one.
 */
package com.mirelor.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.banner.main.views.BannerFacadeView;
import com.mirelor.banner.main.views.BannerView;
import com.mirelor.board.main.views.BoardFacadeView;
import com.mirelor.board.main.views.ItemAView;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.bean.User;
import com.mirelor.testing.Singletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The home-page leftovers: the notice board and banner panels (from their caches and the server) and the guide popup. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverViewsTest {

    @After
    public void dropSingletons() {
        // AppSettings and the active user are singletons and would otherwise keep the previous
        // test's banner data and consent flags.
        Singletons.reset();
    }

    /**
     * Depth-first walk that adds root itself when it matches, then recurses into every child of a
     * ViewGroup, so matches come back in layout order. The caller supplies the list, and the same
     * list is returned for chaining.
     */
    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void theBoardShowsItsCachedNoticesAndTheBannerGoesOnceDeleted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // commit rather than apply, so the cache is written before the board reads it. Of the two
        // cached entries, only the type 1 entry with text is expected to become an ItemAView; the
        // type 2 entry has an empty pic.
        activity.getSharedPreferences("board_data", Context.MODE_PRIVATE).edit()
                .putString("notices", "{\"code\":\"c1\",\"0\":{\"type\":1,\"txt\":\"Clinic closed Friday\"},"
                        + "\"1\":{\"type\":2,\"pic\":\"\"}}").commit();
        BoardFacadeView board = new BoardFacadeView(activity);
        board.onResume();
        List<ItemAView> notices = find(board, ItemAView.class, new ArrayList<ItemAView>());
        assertEquals(1, notices.size());
        assertEquals("Clinic closed Friday",
                ((TextView) notices.get(0).findViewById(R.id.board_item_title)).getText().toString());

        // Banner id 7 is stored through AppSettings before the panel is built, so onResume finds
        // it without a server.
        AppSettings.getInstance(activity).setBannerData(
                "{\"id\":7,\"img\":\"http://127.0.0.1:18080/banner.png\",\"start\":0}");
        BannerFacadeView banner = new BannerFacadeView(activity);
        banner.onResume();
        List<BannerView> shown = find(banner, BannerView.class, new ArrayList<BannerView>());
        assertEquals(1, shown.size());
        // The delete button records the banner's id as the deleted one and removes the view at
        // once.
        shown.get(0).findViewById(R.id.banner_delete_id).performClick();
        assertEquals(7, AppSettings.getInstance(activity).getDeleteBannerID());
        assertTrue(find(banner, BannerView.class, new ArrayList<BannerView>()).isEmpty());
        // A new panel reading the same settings also shows nothing, so the deletion is remembered
        // in AppSettings and not only in the first panel.
        BannerFacadeView again = new BannerFacadeView(activity);
        again.onResume();
        assertTrue(find(again, BannerView.class, new ArrayList<BannerView>()).isEmpty());
    }

    @Test
    public void theBoardShowsTheNoticesTheServerHolds() throws Exception {
        // Both server tests bind the same default port, and the finally block stops the server so
        // the next test can bind it again.
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            BoardFacadeView board = new BoardFacadeView(activity);
            board.setRequestQueue(Volley.newRequestQueue(activity)); // as GeneralFragment hands its panels one
            board.onResume();
            // Both conditions are awaited because the notice's text and its picture URL may be
            // applied in separate main-looper passes.
            await(() -> find(board, ItemAView.class, new ArrayList<ItemAView>()).size() == 1
                    && pictures(board).contains("http://img.example/notices/flu-shots.png"));
            List<ItemAView> notices = find(board, ItemAView.class, new ArrayList<ItemAView>());
            assertEquals(1, notices.size());
            assertEquals("The clinic closes at noon on 31 December",
                    ((TextView) notices.get(0).findViewById(R.id.board_item_title)).getText().toString());
            assertTrue(pictures(board).contains("http://img.example/notices/flu-shots.png"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theBannerShowsTheServersBannerAndReportsAClick() throws Exception {
        StubServer server = new StubServer(StubServer.DEFAULT_PORT).start();
        try {
            Activity activity = Robolectric.setupActivity(Activity.class);
            BannerFacadeView banner = new BannerFacadeView(activity);
            banner.onResume();
            // Without a request queue set here, the banner panel still reaches the server, so it
            // supplies its own.
            await(() -> pictures(banner).contains("http://img.example/banners/world-diabetes-day.png"));
            List<BannerView> shown = find(banner, BannerView.class, new ArrayList<BannerView>());
            assertEquals(1, shown.size());
            // The toString form proves exactly one picture URL is set, with no leftover image
            // views holding another.
            assertEquals("[http://img.example/banners/world-diabetes-day.png]", pictures(banner).toString());

            shown.get(0).performClick();
            // The click is reported asynchronously; the server's state is polled until a
            // banner_actions row with id 1 appears, and then its c field must read "1".
            await(() -> server.state().first("banner_actions", "id", "1") != null);
            assertEquals("1", server.state().first("banner_actions", "id", "1").get("c").getAsString());
        } finally {
            server.stop();
        }
    }

    /** The addresses of the pictures a panel shows. */
    private static List<String> pictures(View panel) {
        // Image views whose URL is still null are skipped, so views not yet given a picture are
        // not counted.
        List<String> urls = new ArrayList<String>();
        for (NetworkImageView image : find(panel, NetworkImageView.class, new ArrayList<NetworkImageView>())) {
            if (image.getImageURL() != null) {
                urls.add(image.getImageURL());
            }
        }
        return urls;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 200 rounds of 25 ms, about 5 s. It does not fail on timeout itself; the
        // assertions that follow do.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void theGuidePopupShowsUnderItsAnchorAndATapClosesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView anchor = new TextView(activity);
        activity.setContentView(anchor);
        TextView guide = new TextView(activity);
        final List<String> heard = new ArrayList<String>();
        // Direction.DOWN asks for the popup under its anchor, so the anchor is set as the content
        // view first to give it a window.
        ShowPopupWindow window = new ShowPopupWindow(anchor, guide, ShowPopupWindow.Direction.DOWN);
        window.setOnPopupWindowDismiss(new ShowPopupWindow.DismissListener() {
            @Override
            public void onDismiss() {
                heard.add("dismissed");
            }
        });
        window.showPopup();
        assertTrue(window.popupWindow.isShowing());
        // A tap on the guide content dismisses the window and fires the listener exactly once.
        guide.performClick();
        assertFalse(window.popupWindow.isShowing());
        assertEquals("[dismissed]", heard.toString());
    }

    @Test
    public void theGeneralPageGreetsTheUserInTheMainScreenAndMarksTheGuideSeen() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setSn("P2002");
        user.setName("Ann");
        user.setAccessToken("token-2");
        user.setTemp(false);
        user.setActived(true);
        app.setActiveUser(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GeneralFragment general = new GeneralFragment();
        // commitNow adds the fragment synchronously, and the idle that follows runs whatever it
        // posts to the main looper, including setting the title.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, general).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.action_bar_title);
        assertEquals(main.getString(R.string.general_user_login, "Ann"), title.getText().toString());
        // Showing the general page sets the main guide flag in AppSettings.
        assertTrue(AppSettings.getInstance(main).getMainGuideFlag());
    }
}
