/*
 * Exercises the food and sport part under Robolectric against a local StubServer: the library
 * worker, recipe screens, home cards, intake and consumption lists, recommendations, the pedometer
 * and the walking billboard. Before each test, signIn starts the server on its default port, opens
 * a session for P2001 and signs that account in; afterwards, stop stops the server and resets
 * singletons. Tests seed data either on the server, where walk inserts a row into walks, or in the
 * local database, where store inserts a ModelData record for today. They then build screens with
 * Robolectric and check them either at once or by polling with await, reading views through text
 * and hasText.
 */
package com.mirelor.foodsport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.HeaderViewListAdapter;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.foodsport.adapter.RecipesAdapter;
import com.mirelor.foodsport.db.bean.DefaultFood;
import com.mirelor.foodsport.db.bean.RecipesDetail;
import com.mirelor.foodsport.db.bean.DefaultSport;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.FoodSportDbManager2;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.foodsport.db.model.ToType;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.bean.RecommendFoodType;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.foodsport.main.FoodExchange;
import com.mirelor.foodsport.main.FoodIntake;
import com.mirelor.foodsport.main.FoodIntakeCalculate;
import com.mirelor.foodsport.main.FoodSportMainActivity;
import com.mirelor.foodsport.main.FoodRecommend;
import com.mirelor.foodsport.main.FoodSportMonth;
import com.mirelor.foodsport.main.PedometerActivity;
import com.mirelor.foodsport.main.SportConsume;
import com.mirelor.foodsport.main.SportConsumeCalculate;
import com.mirelor.foodsport.main.SportRecommend;
import com.mirelor.foodsport.main.WalkingBillboard;
import com.mirelor.foodsport.main.utilClass.RecordSportService;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import java.util.ArrayList;
import java.util.List;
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
import com.mirelor.foodsport.main.Views.WalkTrendView;
import com.mirelor.foodsport.main.utilClass.WalkTrendViewItem;
import com.mirelor.common.utils.DateUtils;
import org.robolectric.annotation.GraphicsMode;
import java.util.Arrays;
import com.mirelor.stubserver.StubServer;
import com.mirelor.study.dao.TipsManager;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Food and sport against the server stand-in: the library worker, recipes, and the home cards. */
@RunWith(RobolectricTestRunner.class)
public class FoodSportTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // The bind is not retried here: if another run holds the port, the BindException fails the
        // test.
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("P2001");
        server.state().startSession(account);
        User user = TestUsers.signIn(app(), "P2001", account.get("token").getAsString(), false);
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
        // Polls at most 200 times, 25 ms apart, for about 5 s, idling the main looper each round.
        // The final assertTrue reports a condition that never held.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static String text(View root, int id) {
        // Throws NullPointerException if the id is absent under root and ClassCastException if the
        // view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void workerFiveLoadsTheNewerLibraryAndTipsRows() throws Exception {
        // Calls the module's worker with code 5 and null arguments. The wait expects both the
        // storage table and the tips table to reach version 2 from the server.
        FoodSportModule.getInstance(app()).onDoWorker(5, null, null);

        await(() -> StorageDatabaseManager.getInstance(app()).getMaxVersion() == 2
                && TipsManager.getInstance(app()).getMaxVersion() == 2);
    }

    @Test
    public void aRecipeFromTheListIsSavedInItsDetailAndListedAsFavourite() throws Exception {
        RecipesMoreActivity more = Robolectric.buildActivity(RecipesMoreActivity.class).setup().get();
        ListView list = (ListView) more.findViewById(R.id.more_recipes_view);
        // At least two recipes must load. The first data row sits after the header views, so its
        // list position equals getHeaderViewsCount().
        await(() -> list.getAdapter().getCount() >= 2);

        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(RecipesDetailActivity.class.getName(), open.getComponent().getClassName());
        RecipesDetailActivity detail = Robolectric.buildActivity(RecipesDetailActivity.class, open).setup().get();
        // the Loading dialog closes once the counts are in: the read that the server counted
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && "4".equals(text(detail.getWindow().getDecorView(), R.id.recipes_detail_read_id))
                && !text(detail.getWindow().getDecorView(), R.id.recipes_detail_calorie_id).isEmpty());
        // Checked only after the wait has seen the calorie text filled in.
        assertEquals("280 kcal", text(detail.getWindow().getDecorView(), R.id.recipes_detail_calorie_id));

        detail.findViewById(R.id.recipes_fav_icon_id).performClick();
        // Saving a favourite writes a recipe_saves row on the server for sn P2001 and aid 901.
        await(() -> server.state().first("recipe_saves", "sn", "P2001", "aid", "901") != null);

        RecipesFavActivity fav = Robolectric.buildActivity(RecipesFavActivity.class).setup().get();
        ListView favList = (ListView) fav.findViewById(R.id.fav_recipes_view);
        // Header and footer views are subtracted so that only recipe rows count.
        await(() -> favList.getAdapter().getCount() - favList.getHeaderViewsCount()
                - favList.getFooterViewsCount() == 1);

        // opened again, the cached page shows first and the server's page 1 then replaces it
        RecipesFavActivity again = Robolectric.buildActivity(RecipesFavActivity.class).create().get();
        // The ListView's adapter is a HeaderViewListAdapter. Unwrapping it reaches the
        // RecipesAdapter and its data list.
        RecipesAdapter adapter = (RecipesAdapter) ((HeaderViewListAdapter) ((ListView) again
                .findViewById(R.id.fav_recipes_view)).getAdapter()).getWrappedAdapter();
        List<RecipesDetail> cached = adapter.getData();
        assertEquals(1, cached.size());
        // The activity is only created, not resumed, so the cached list can be read before the
        // server answers. The wait compares by reference, so any new list object ends it, even one
        // with equal content; the size check then confirms one recipe.
        await(() -> adapter.getData() != cached);
        assertEquals(1, adapter.getData().size());
    }

    @Test
    public void aSearchListsOnlyMatchingRecipesOrSaysThereIsNone() throws Exception {
        RecipesSearchActivity search = Robolectric.buildActivity(RecipesSearchActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.recipes_search_view);
        ListView list = (ListView) search.findViewById(R.id.recipes_search_listview);

        // IME_ACTION_SEARCH is sent to the box as the keyboard's search key would send it. fish
        // matches one recipe, while pizza matches none and shows the no-result view.
        box.setText("fish");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);

        box.setText("pizza");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> search.findViewById(R.id.recipes_no_result_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theHomeCardShowsTheNewestRecipeAndTheStepsToNumberOne() throws Exception {
        // P2002 has 5000 steps and P2001 has 3000, so the signed-in user is 5000 − 3000 = 2000
        // steps behind the top walker.
        walk("P2002", 5000);
        walk("P2001", 3000);
        FoodSportFacade facade = new FoodSportFacade(app());

        // The facade is itself a View, so text reads it directly once onResume has loaded the
        // newest recipe and the steps.
        facade.onResume();

        await(() -> "Steamed fish with greens".equals(text(facade, R.id.facade_food_subject_id))
                && text(facade, R.id.sport_to_last_steps).contains("2000")
                && "3000".equals(text(facade, R.id.sport_today_total_steps)));
    }

    /**
     * Native graphics mode makes draw produce real pixels that getPixel can compare.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWalkTrendDrawnWithNewWalksNoLongerShowsTheEarlierOnes() {
        // Measured and laid out at 240 × 100 by hand, because the view is never attached to a
        // window.
        WalkTrendView trend = new WalkTrendView(app());
        trend.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        trend.layout(0, 0, 240, 100);
        // Today's start in seconds, matching the items' times: walks at 5 h and 7 h after midnight
        // first, then at 17 h and 19 h.
        long day = DateUtils.getTodayStartTime() / 1000;
        // the home card's cached walks (around 6 am), then the server's (around 6 pm)
        trend.setData(new ArrayList<>(Arrays.asList(new WalkTrendViewItem(day + 5 * 3600, 5000),
                new WalkTrendViewItem(day + 7 * 3600, 5000))));
        trend.draw(new Canvas(Bitmap.createBitmap(240, 100, Bitmap.Config.ARGB_8888)));
        // The second data set replaces the first before the second draw, which goes into a fresh
        // bitmap.
        trend.setData(new ArrayList<>(Arrays.asList(new WalkTrendViewItem(day + 17 * 3600, 5000),
                new WalkTrendViewItem(day + 19 * 3600, 5000))));
        Bitmap shown = Bitmap.createBitmap(240, 100, Bitmap.Config.ARGB_8888);
        trend.draw(new Canvas(shown));

        // Sampled on row y 80: the column at x 180 must differ from x 120, while x 120 and x 60
        // must match, so the earlier walks leave no mark after redrawing.
        assertTrue(shown.getPixel(180, 80) != shown.getPixel(120, 80));
        assertEquals(shown.getPixel(120, 80), shown.getPixel(60, 80));
    }

    @Test
    public void theRecommendationCardsComeFromTheStoredProfile() {
        UserInfo info = new UserInfo();
        info.setSn("P2001");
        // Profile for P2001: gender 1, 170 height, 65 weight, sport level 2, and a birth date 40
        // years back.
        info.setGender(1);
        info.setHeight(170);
        info.setWeight(65);
        info.setSport(2);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -40);
        info.setBirth(birth.getTimeInMillis());
        UserDataManager.getInstance(app()).addUserInfo(info);
        // Index 1 of the pair returned for this profile is the consumption, and it feeds the
        // expected minutes below.
        float consume = UserDataManager.getInstance(app()).getIntakeAndConsume(info)[1];
        FoodSportFacadeView view = new FoodSportFacadeView(app());

        view.onResume();

        // age 40: the marked sport is number 3 (cycling, 180 kcal for 30 minutes)
        assertEquals(3, FoodSportDbManager.getInstance(app()).getMarkedSport().getNumber());
        // Expected text: 30 × consume / 180 minutes, rounded to a whole number. For example,
        // consume 360 gives Cycling60 followed by the minutes string.
        String sport = "Cycling" + String.format(Locale.US, "%.0f", 30 * consume / 180)
                + app().getString(R.string.sport_min);
        boolean shown = false;
        // hasText walks the whole view tree, so a single pass already covers every child.
        for (int i = 0; i < view.getChildCount() && !shown; i++) {
            shown = hasText(view, sport);
        }
        assertTrue(shown);
    }

    @Test
    public void theIntakeIsComputedFromTodaysStoredFoods() {
        // 232 kcal of rice is stored as today's lunch-before record, and the header shows the
        // day's total as Ate 232 kcal.
        ModelFood food = new ModelFood();
        food.setName("Rice");
        food.setWeight(200);
        food.setCaloric(232);
        store(TimePoint.Time_Lunch_Before, food, ModelData::setFoodList);

        FoodIntake intake = Robolectric.buildActivity(FoodIntake.class).setup().get();

        ListView list = (ListView) intake.findViewById(R.id.day_intake_food_list);
        TextView eaten = (TextView) list.findViewById(R.id.food_today_already_intake);
        assertEquals("Ate 232 kcal", eaten.getText().toString());
        // the header plus one row: the lunch foods
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theIntakeListEmptiesWhenTodaysOnlyMealIsRemoved() {
        ModelFood food = new ModelFood();
        food.setName("Rice");
        // The stored record is kept so that it can be deleted from the DAO while the screen is
        // open.
        ModelData record = store(TimePoint.Time_Lunch_Before, food, ModelData::setFoodList);
        org.robolectric.android.controller.ActivityController<FoodIntake> screen =
                Robolectric.buildActivity(FoodIntake.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.day_intake_food_list);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the two laid-out children are the header and the lunch row.
        assertEquals(2, list.getChildCount());
        // Deleted behind the screen's back. pause and resume then make the screen read the day
        // again, which leaves only the header.
        DataRecordDao.getInstance(app()).deleteData(record, false);

        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // the lunch row is gone: only the header is shown
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void sportFourIsMarkedFirstAndTappingAnotherMarksIt() {
        SportRecommend screen = Robolectric.buildActivity(SportRecommend.class).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.recommend_food_more_sport);
        // Five default sports, with the fourth, at index 3, marked at start.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(1, ((DefaultSport) list.getAdapter().getItem(3)).getMark());
        assertEquals("Swimming", FoodSportDbManager.getInstance(app()).getMarkedSport().getName());

        // Tapping position 1 moves the mark both in the database and in the adapter item at that
        // position.
        list.performItemClick(null, 1, 1);
        assertEquals("Jogging", FoodSportDbManager.getInstance(app()).getMarkedSport().getName());
        assertEquals(1, ((DefaultSport) list.getAdapter().getItem(1)).getMark());
    }

    @Test
    public void theConsumptionAddsTheWalkToTodaysSportAndShowAllOpensTheMonth() {
        ModelSport sport = new ModelSport();
        sport.setName("Jogging");
        sport.setDuration(30);
        sport.setCaloric(150);
        store(TimePoint.Time_Supper_After, sport, ModelData::setSportList);

        // walk_calorie 40 plus the stored 150 kcal gives Did 190 kcal, so the basal row adds
        // nothing to the total.
        SportConsume consume = Robolectric.buildActivity(SportConsume.class,
                new Intent(app(), SportConsume.class).putExtra("walk_calorie", 40f)).setup().get();

        ListView list = (ListView) consume.findViewById(R.id.day_consume_food_list);
        assertEquals("Did 190 kcal", text(list, R.id.sport_today_alredy_consume));
        // the header, basal metabolism, the walk and the stored sport
        assertEquals(4, list.getAdapter().getCount());

        // Show all starts FoodSportMonth, whose grid lists one entry for the stored day.
        list.findViewById(R.id.sport_consume_show_all).performClick();
        Intent open = shadowOf(consume).getNextStartedActivity();
        FoodSportMonth month = Robolectric.buildActivity(FoodSportMonth.class, open).setup().get();
        GridView grid = (GridView) month.findViewById(R.id.food_month_gridview_id);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void theHelpIconsOpenHowIntakeAndConsumptionAreCalculated() {
        FoodIntake intake = Robolectric.buildActivity(FoodIntake.class).setup().get();
        ((LinearLayout) intake.findViewById(R.id.action_bar_right_icons)).getChildAt(0).performClick();
        // The first right icon of the action bar starts the explanation screen, whose body text is
        // then searched for.
        Intent open = shadowOf(intake).getNextStartedActivity();
        assertEquals(FoodIntakeCalculate.class.getName(), open.getComponent().getClassName());
        FoodIntakeCalculate howIntake = Robolectric.buildActivity(FoodIntakeCalculate.class, open).setup().get();
        assertTrue(hasText(howIntake.getWindow().getDecorView(), app().getString(R.string.food_intake_calculate_text)));

        SportConsume consume = Robolectric.buildActivity(SportConsume.class).setup().get();
        ((LinearLayout) consume.findViewById(R.id.action_bar_right_icons)).getChildAt(0).performClick();
        open = shadowOf(consume).getNextStartedActivity();
        assertEquals(SportConsumeCalculate.class.getName(), open.getComponent().getClassName());
        SportConsumeCalculate howConsume = Robolectric.buildActivity(SportConsumeCalculate.class, open).setup().get();
        assertEquals(app().getString(R.string.sport_consume_calculate), howConsume.getTitle().toString());
        assertTrue(hasText(howConsume.getWindow().getDecorView(), app().getString(R.string.sport_consume_calculate_text)));
    }

    @Test
    public void theUnreachedFoodSportHomeShowsTheReminderPlanLayout() {
        // reached by nothing: FoodSportMainActivity only inflates reminder_main_activity
        FoodSportMainActivity home = Robolectric.buildActivity(FoodSportMainActivity.class).setup().get();
        assertEquals(app().getString(R.string.reminder_monitor_plan), text(home.getWindow().getDecorView(), R.id.reminder_monitor_details));
    }

    @Test
    public void anExchangedRecommendedFoodIsStoredForItsMeal() {
        FoodSportDbManager db = FoodSportDbManager.getInstance(app());
        // Marks the recommended foods with 1800 before the screen opens, and breakfast's first
        // food is kept for comparison.
        db.RemarkRecommendFood(1800);
        FoodRecommend recommend = Robolectric.buildActivity(FoodRecommend.class).setup().get();
        ExpandableListView list = (ExpandableListView) recommend.findViewById(R.id.food_recommond_listview_id);
        DefaultFood old = db.getMarkMealList(RecommendFoodType.Food_Breakfast_Recommend).get(0).get(0);

        // Clicks position 1, then picks the last choice in FoodExchange and goes back. Afterwards
        // breakfast's first marked food must carry that choice's id and no longer the old one.
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(recommend).getNextStartedActivity();
        assertEquals(FoodExchange.class.getName(), open.getComponent().getClassName());
        FoodExchange exchange = Robolectric.buildActivity(FoodExchange.class, open).setup().get();
        ListView choices = (ListView) exchange.findViewById(R.id.food_exchange_listview);
        DefaultFood other = (DefaultFood) choices.getAdapter().getItem(choices.getAdapter().getCount() - 1);
        choices.performItemClick(null, choices.getAdapter().getCount() - 1, 0);
        exchange.onBackClick();

        DefaultFood now = db.getMarkMealList(RecommendFoodType.Food_Breakfast_Recommend).get(0).get(0);
        assertEquals(other.getId(), now.getId());
        assertTrue(old.getId() != now.getId());
    }

    @Test
    public void aCountedStepIsUploadedAsASignedWalk() throws Exception {
        // The accelerometer is added to the shadow SensorManager before the service is created, so
        // the service finds it when it registers.
        PedometerActivity pedometer = Robolectric.buildActivity(PedometerActivity.class).setup().get();
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        RecordSportService service = Robolectric.buildService(RecordSportService.class).create().get();
        // One event with 12 on the x axis counts as one step and shows as 1 on the open pedometer
        // screen.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{12f, 0f, 0f}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(pedometer.getWindow().getDecorView(), R.id.pedometer_total_steps));

        pedometer.findViewById(R.id.pedometer_finish_button).performClick();
        // Finishing uploads the walk, and the server stores a walks row for P2001 with steps 1.
        await(() -> !server.state().where("walks", "sn", "P2001").isEmpty());
        assertEquals(1, server.state().where("walks", "sn", "P2001").get(0).get("steps").getAsInt());
        // 0.01 degrees of longitude at 60 degrees south: 556 m
        assertEquals(0.556, service.getDist(at(-60, 0), at(-60, 0.01)), 0.005);
        // Destroyed by hand, because buildService only ran create.
        service.onDestroy();
    }

    private static com.amap.api.location.AMapLocation at(double latitude, double longitude) {
        // Only latitude and longitude are set on a location built from a provider string, which is
        // enough for getDist.
        com.amap.api.location.AMapLocation l = new com.amap.api.location.AMapLocation("lbs");
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        return l;
    }

    @Test
    public void theBillboardRanksTodaysWalkersAndTheHistorySumsMyDays() throws Exception {
        // P2001 walks twice, 3000 + 1000 = 4000, which the top list sums into one entry.
        // todaySteps passes the same 4000.
        walk("P2002", 5000);
        walk("P2001", 3000);
        walk("P2001", 1000);
        WalkingBillboard board = Robolectric.buildActivity(WalkingBillboard.class,
                new Intent(app(), WalkingBillboard.class).putExtra("todaySteps", "4000")).setup().get();
        ListView top = (ListView) board.findViewById(R.id.billboard_top);
        // Two ranked walkers, P2002 and P2001. The item at index 1 holds P2001's 4000.
        await(() -> top.getAdapter() != null && top.getAdapter().getCount() == 2);
        assertTrue(top.getAdapter().getItem(1).toString().contains("4000"));

        ((android.widget.TabHost) board.findViewById(R.id.walking_billboard_tabhost)).setCurrentTabByTag("history");
        // The history tab's list may not exist before the tab is shown, so the wait checks for
        // null first.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> {
            ListView history = (ListView) board.findViewById(R.id.walking_history_listview);
            return history != null && history.getAdapter() != null && history.getAdapter().getCount() == 1;
        });
        ListView history = (ListView) board.findViewById(R.id.walking_history_listview);
        assertTrue(history.getAdapter().getItem(0).toString().contains("4000"));
    }

    @Test
    public void aStoredUsersOwnDrugIsReadBackAsTheUsers() {
        ModelDrug drug = new ModelDrug();
        drug.setName("Metformin");
        drug.setCount(2);
        drug.setDrugType(DrugType.Hypoglycemic);
        drug.setToType(ToType.To_Data);
        drug.setFromType(FromType.User);
        store(TimePoint.Time_Breakfast_Before, drug, ModelData::setDrugList);

        // A window of one minute on either side of now takes in the record stored just above.
        ArrayList<ModelData> today = FoodSportDbManager2.getInstance(app()).getUserAllData("P2001",
                System.currentTimeMillis() - 60000, System.currentTimeMillis() + 60000);

        // The first drug of today's first record keeps the User origin it was stored with.
        assertEquals(FromType.User, ((ModelDrug) today.get(0).getDrugList().get(0)).getFromType());
    }

    private ModelData store(TimePoint point, ModelDataBase item,
                       java.util.function.BiConsumer<ModelData, ArrayList<ModelDataBase>> list) {
        // Wraps the one item in a list. The setter passed in (foods, sports or drugs) then puts
        // that list on the record.
        ArrayList<ModelDataBase> items = new ArrayList<ModelDataBase>();
        items.add(item);
        ModelData record = new ModelData();
        record.setUid("P2001");
        // a reading: only records with a glucose value count as the day's records
        record.setValue(6.5f);
        record.setTimePoint(point);
        record.setDataTime(System.currentTimeMillis());
        list.accept(record, items);
        record.markModify();
        DataRecordDao.getInstance(app()).insertData(record, false);
        return record;
    }

    private static boolean hasText(View v, String text) {
        // Depth-first search for a TextView whose whole text equals the string.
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

    /**
     * cal is 0.04 per step, so 5000 steps give 200. startTime is in epoch seconds, and date is the
     * local day as yyyy-MM-dd, so the row counts as today's walk.
     */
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
