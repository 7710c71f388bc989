package com.mirelor.foodsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.db.FoodSportDbManager;
import com.mirelor.foodsport.main.RecipesDetailActivity;
import com.mirelor.foodsport.main.RecipesFavActivity;
import com.mirelor.foodsport.main.RecipesMoreActivity;
import com.mirelor.foodsport.main.RecipesSearchActivity;
import com.mirelor.foodsport.main.Views.FoodSportFacade;
import com.mirelor.foodsport.main.Views.FoodSportFacadeView;
import com.mirelor.stubserver.StubServer;
import com.mirelor.study.dao.TipsManager;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Food and sport against the server stand-in: the library worker, recipes, and the home cards. */
@RunWith(RobolectricTestRunner.class)
public class FoodSportTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("P2001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        app().setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void workerFiveLoadsTheNewerLibraryAndTipsRows() throws Exception {
        FoodSportModule.getInstance(app()).onDoWorker(5, null, null);

        await(() -> StorageDatabaseManager.getInstance(app()).getMaxVersion() == 2
                && TipsManager.getInstance(app()).getMaxVersion() == 2);
    }

    @Test
    public void aRecipeFromTheListIsSavedInItsDetailAndListedAsFavourite() throws Exception {
        RecipesMoreActivity more = Robolectric.buildActivity(RecipesMoreActivity.class).setup().get();
        ListView list = (ListView) more.findViewById(R.id.more_recipes_view);
        await(() -> list.getAdapter().getCount() >= 2);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(RecipesDetailActivity.class.getName(), open.getComponent().getClassName());
        RecipesDetailActivity detail = Robolectric.buildActivity(RecipesDetailActivity.class, open).setup().get();
        await(() -> !text(detail.getWindow().getDecorView(), R.id.recipes_detail_calorie_id).isEmpty());
        assertEquals("280 kcal", text(detail.getWindow().getDecorView(), R.id.recipes_detail_calorie_id));

        detail.findViewById(R.id.recipes_fav_icon_id).performClick();
        await(() -> server.state().first("recipe_saves", "sn", "P2001", "aid", "901") != null);

        RecipesFavActivity fav = Robolectric.buildActivity(RecipesFavActivity.class).setup().get();
        ListView favList = (ListView) fav.findViewById(R.id.fav_recipes_view);
        await(() -> favList.getAdapter().getCount() - favList.getHeaderViewsCount()
                - favList.getFooterViewsCount() == 1);
    }

    @Test
    public void aSearchListsOnlyMatchingRecipesOrSaysThereIsNone() throws Exception {
        RecipesSearchActivity search = Robolectric.buildActivity(RecipesSearchActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.recipes_search_view);
        ListView list = (ListView) search.findViewById(R.id.recipes_search_listview);

        box.setText("fish");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        box.setText("pizza");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> search.findViewById(R.id.recipes_no_result_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theHomeCardShowsTheNewestRecipeAndTheStepsToNumberOne() throws Exception {
        walk("P2002", 5000);
        walk("P2001", 3000);
        FoodSportFacade facade = new FoodSportFacade(app());

        facade.onResume();

        await(() -> "Steamed fish with greens".equals(text(facade, R.id.facade_food_subject_id))
                && text(facade, R.id.sport_to_last_steps).contains("2000"));
        assertEquals("3000", text(facade, R.id.sport_today_total_steps));
    }

    @Test
    public void theRecommendationCardsComeFromTheStoredProfile() {
        UserInfo info = new UserInfo();
        info.setSn("P2001");
        info.setGender(1);
        info.setHeight(170);
        info.setWeight(65);
        info.setSport(2);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -40);
        info.setBirth(birth.getTimeInMillis());
        UserDataManager.getInstance(app()).addUserInfo(info);
        float consume = UserDataManager.getInstance(app()).getIntakeAndConsume(info)[1];
        FoodSportFacadeView view = new FoodSportFacadeView(app());

        view.onResume();

        // age 40: the marked sport is number 3 (cycling, 180 kcal for 30 minutes)
        assertEquals(3, FoodSportDbManager.getInstance(app()).getMarkedSport().getNumber());
        String sport = "Cycling" + String.format(Locale.US, "%.0f", 30 * consume / 180)
                + app().getString(R.string.sport_min);
        boolean shown = false;
        for (int i = 0; i < view.getChildCount() && !shown; i++) {
            shown = hasText(view, sport);
        }
        assertTrue(shown);
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void walk(String sn, int steps) {
        JsonObject w = new JsonObject();
        w.addProperty("sn", sn);
        w.addProperty("steps", steps);
        w.addProperty("cal", steps * 0.04f);
        w.addProperty("startTime", System.currentTimeMillis() / 1000);
        Calendar c = Calendar.getInstance();
        w.addProperty("date", String.format("%04d-%02d-%02d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        server.state().insert("walks", w);
    }
}
