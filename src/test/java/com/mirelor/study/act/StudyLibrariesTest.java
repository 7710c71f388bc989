/*
 * Drives the study tab's screens in Robolectric against a stub server. Each test opens a screen by
 * its route number and builds the started activity from the recorded intent. It then acts on views
 * or listeners and checks one of: the next intent, the list contents, the result handed back, or
 * the rows the server state gained. signIn starts the server and signs the account in before each
 * test, and stop shuts the server and resets the app singletons after it. await polls the main
 * looper for work that finishes off the main thread, and names reads the food rows of a
 * sticky-header list.
 */
package com.mirelor.study.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.MyCollectActivity;
import com.mirelor.user.module.UserActivityModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The libraries of the study tab (foods, drugs, guides, search, tools), the comments and the picker, from their routes. */
@RunWith(RobolectricTestRunner.class)
public class StudyLibrariesTest {

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // A server per test on the default port; stop shuts it so the next test can bind the same
        // port.
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        User user = TestUsers.signIn(app(), "D1001", account.get("token").getAsString(), false);
    }

    @After
    public void stop() {
        server.stop();
        // Runs after the server stops, so the singletons that held this test's Application are
        // cleared before the next test's one starts.
        Singletons.reset();
    }

    private static AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * Polls until done holds or 200 rounds pass, about 4 s in all. Each round runs the due
     * main-looper tasks and sleeps 20 ms so background threads can post back. It never fails by
     * itself, so a timeout shows up as the assertion that follows. The last idle runs whatever the
     * final background result posted.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Routes through the study module and returns the intent the shadow Application recorded, for
     * the caller to build into an activity. It is null if the route started nothing.
     */
    private static Intent open(int route) {
        StudyActivityModule.getInstance(app()).showActivity(route);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void theFoodLibraryOpensAFoodWithATipOfItsClass() {
        StudyFoodLibActivity lib = Robolectric.buildActivity(StudyFoodLibActivity.class, open(23003)).setup().get();
        StickyListHeadersListView foods = (StickyListHeadersListView) lib.findViewById(R.id.lv_subclass);
        assertTrue(foods.getAdapter().getCount() > 0);
        // Clicks position 0 of the wrapped list, the first food of the first class. No row view is
        // passed, only the position and id.
        foods.getWrappedList().performItemClick(null, 0, 0);

        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(StudyDetailActivity.class.getName(), detail.getComponent().getClassName());
        StudyDetailActivity screen = Robolectric.buildActivity(StudyDetailActivity.class, detail).setup().get();
        // The seeded first class is the staple foods: rice, with the staple food tip.
        assertEquals("Rice", screen.getTitle().toString());
        assertFalse(screen.isFinishing());
        assertEquals("Choose whole grains: they raise blood glucose more slowly.",
                ((TextView) screen.findViewById(R.id.tv_bottom_button)).getText().toString());
    }

    @Test
    public void aFoodInTheDoctorsCollectionShowsAsSaved() throws Exception {
        StudyFoodLibActivity lib = Robolectric.buildActivity(StudyFoodLibActivity.class, open(23003)).setup().get();
        ((StickyListHeadersListView) lib.findViewById(R.id.lv_subclass)).getWrappedList().performItemClick(null, 0, 0);
        Intent detail = shadowOf(app()).getNextStartedActivity();
        // rice (food, category 1) is in the doctor's collection
        JsonObject saved = new JsonObject();
        saved.addProperty("sn", "D1001");
        saved.addProperty("cat_id", 1);
        // The collection row points at the food by the did the detail intent carries, or -1 if it
        // carries none. It is inserted before the detail screen is built so that screen's load can
        // find it.
        saved.addProperty("child_id", detail.getIntExtra("did", -1));
        server.state().insert("study_collections", saved);

        StudyDetailActivity screen = Robolectric.buildActivity(StudyDetailActivity.class, detail).setup().get();
        TextView favorite = (TextView) screen.findViewById(R.id.itv_favorites);
        // The saved state is checked after setup by waiting for the view to be selected, with
        // await's polling covering the server round trip.
        await(favorite::isSelected);
        assertTrue(favorite.isSelected());
        assertEquals(screen.getString(R.string.icon_string_shoucangxuanding), favorite.getText().toString());
    }

    @Test
    public void theFoodSearchAddsTheServersFoods() throws Exception {
        FoodLibSearchActivity screen = Robolectric.buildActivity(FoodLibSearchActivity.class, open(23017)).setup().get();
        TextView input = (TextView) screen.findViewById(R.id.et_search);
        input.setText("Rice");
        // Runs the tasks the typing scheduled within 400 ms before the search key is pressed. The
        // next 900 ms wait covers the pause after which the server search starts, and await then
        // covers the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the server search starts once typing has paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        StickyListHeadersListView foods = (StickyListHeadersListView) screen.findViewById(R.id.lv_subclass);
        // Waits on the server's food, since the local rice can be listed before the reply arrives.
        await(() -> names(foods).contains("Brown rice"));
        // the local rice, then the server's two
        assertEquals(Arrays.asList("Rice", "Brown rice", "Rice noodles"), names(foods));
    }

    private static List<String> names(StickyListHeadersListView list) {
        List<String> names = new ArrayList<>();
        // The adapter is null until the list is first filled; the loop then yields an empty list
        // instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((StorageBean) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void theDrugLibraryListsTheInsulins() {
        StudyDrugLibActivity lib = Robolectric.buildActivity(StudyDrugLibActivity.class, open(23004)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView insulins = ((PullToRefreshListView) lib.findViewById(R.id.ptrlv_collect)).getRefreshableView();
        // The pull-to-refresh list counts its header views among the adapter's items, so they are
        // subtracted. One data row is left, at the position right after the headers.
        assertEquals(1, insulins.getAdapter().getCount() - insulins.getHeaderViewsCount());
        assertEquals("Insulin glargine",
                ((StorageBean) insulins.getAdapter().getItem(insulins.getHeaderViewsCount())).getName());
    }

    @Test
    public void aGuideCatalogOpensItsArticles() throws Exception {
        StudyGuideActivity guide = Robolectric.buildActivity(StudyGuideActivity.class, open(23013)).setup().get();
        // The test takes a tag on the first catalog image as the sign that the catalogs from the
        // server have been bound.
        await(() -> guide.findViewById(R.id.image1).getTag() != null);
        // the last catalog opens with its foot title too
        guide.findViewById(R.id.image4).performClick();
        assertEquals("Spot them early", shadowOf(app()).getNextStartedActivity().getStringExtra("foot_title"));
        guide.findViewById(R.id.image1).performClick();
        Intent path = shadowOf(app()).getNextStartedActivity();
        // The first image opens the catalog with id 1; its intent is kept to build the article
        // list screen.
        assertEquals("1", path.getStringExtra("catalog_id"));

        StudyGuidePathActivity articles = Robolectric.buildActivity(StudyGuidePathActivity.class, path).setup().get();
        ExpandableListView list = (ExpandableListView) articles.findViewById(R.id.listview);
        // The articles come from the server, so the test waits for an adapter with at least one
        // group before clicking child 0 of group 0.
        await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        articles.onChildClick(list, null, 0, 0, 0);
        Intent article = shadowOf(app()).getNextStartedActivity();
        assertEquals(StudyArticalDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("501", article.getStringExtra("did"));
    }

    @Test
    public void searchFindsTheServersArticles() throws Exception {
        StudySearchActivity search = Robolectric.buildActivity(StudySearchActivity.class, open(23001)).setup().get();
        TextView input = (TextView) search.findViewById(R.id.et_search);
        input.setText("walking");
        // the local search that typing starts runs before the search key is pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Masking the field's IME options leaves only its configured action, so the action sent is
        // the one this field's keyboard key carries.
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION); // the keyboard's action key
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.lv_show_result)).getRefreshableView();
        int first = results.getHeaderViewsCount();
        // Waits until at least two rows follow the header views: the section header at first and
        // the server's article at first + 1.
        await(() -> results.getAdapter().getCount() > first + 1);

        // the articles' section header, then the article of the server
        results.performItemClick(null, first + 1, results.getAdapter().getItemId(first + 1));
        Intent article = shadowOf(app()).getNextStartedActivity();
        assertNotNull(article);
        assertEquals(StudyArticalDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void aCommentOnAnArticleReachesTheServer() throws Exception {
        // an article as the search hands it over, with its bean
        RecommandBean bean = RecommandBean.fromJSON(new JSONObject(
                "{\"id\":503,\"subject\":\"Walking after meals\",\"date\":\"2026-12-03\",\"read\":8,\"save\":0}"));
        // The article goes in as a parcelable bean under the key "bean", and route 23007 starts
        // the article screen built below.
        Bundle extras = new Bundle();
        extras.putParcelable("bean", bean);
        StudyActivityModule.getInstance(app()).showActivity(23007, extras);
        StudyArticalDetailActivity article = Robolectric.buildActivity(StudyArticalDetailActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        article.findViewById(R.id.bt_comment).performClick();

        // The article screen starts the comment screen for a result, so the intent is read from
        // the article's shadow rather than the Application's.
        Intent reply = shadowOf(article).getNextStartedActivityForResult().intent;
        assertEquals(CommentArticleActivity.class.getName(), reply.getComponent().getClassName());
        CommentArticleActivity comment = Robolectric.buildActivity(CommentArticleActivity.class, reply).setup().get();
        comment.contentEdit.setText("Walking helps me");
        // Calls the submit listener directly with no view. The test waits for the screen to
        // finish, then expects the comment row on the server and a result with code 23015 and
        // refreshWeb set.
        new ReplySubmitClickListener(comment).onClick(null);
        await(comment::isFinishing);

        assertNotNull(server.state().first("study_comments", "aid", "503", "sn", "D1001", "content", "Walking helps me"));
        assertEquals(23015, shadowOf(comment).getResultCode());
        assertTrue(shadowOf(comment).getResultIntent().getBooleanExtra("refreshWeb", false));
    }

    @Test
    public void myFavouritesListTheFavouredArticles() throws Exception {
        JsonObject favour = new JsonObject();
        favour.addProperty("sn", "D1001");
        favour.addProperty("aid", "501");
        // The favour row makes article 501 a favourite of the signed-in account; the subject
        // checked below is the server's title for it.
        server.state().insert("study_favors", favour);
        // my favourites (2225) show the favoured articles on their first page
        UserActivityModule.getInstance(app()).showActivity(2225);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MyCollectActivity.class.getName(), started.getComponent().getClassName());
        MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class, started).setup().get();
        ListView list = ((PullToRefreshListView) favourites.findViewById(R.id.ptrlv_collect)).getRefreshableView();
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // Subtracting the header views leaves exactly one article row, the favoured one.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("Eating well with diabetes",
                ((RecommandBean) list.getAdapter().getItem(list.getHeaderViewsCount())).getSubject());
    }

    /** The tools library (23005) opens the metabolic-rate calculator (23008), which computes from the picked values. */
    @Test
    public void theToolsOpenACalculatorThatComputesTheMetabolicRate() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // Routes 23005 through the app-wide ModuleRouter rather than the study module, so this
        // test also covers the shared router reaching the tools library.
        ModuleRouter.getInstance(app).showActivity(23005);
        Intent started = shadowOf(app).getNextStartedActivity();
        StudyToolsLibActivity tools = Robolectric.buildActivity(StudyToolsLibActivity.class, started).setup().get();
        tools.findViewById(R.id.iwt_metabolic_rate).performClick();
        Intent calculator = shadowOf(app).getNextStartedActivity();
        assertEquals(CalculateDetailActivity.class.getName(), calculator.getComponent().getClassName());
        CalculateDetailActivity screen = Robolectric.buildActivity(CalculateDetailActivity.class, calculator).setup().get();

        // The wheel pickers hand their choice to these listeners: male, 170 cm, 70 kg, 30 years.
        new CalculateDetailResultListener(screen).getResult(Collections.singletonList(screen.getString(R.string.man)));
        new HeightResultListener(screen).getResult(Collections.singletonList("170"));
        new WeightResultListener(screen).getResult(Collections.singletonList("70"));
        new CountResultListener(screen).getResult(Collections.singletonList("30"));
        screen.findViewById(R.id.calculate).performClick();

        // 66 + 13.7 * 70 + 5 * 170 - 6.8 * 30 = 1671 for a man
        String result = ((TextView) screen.findViewById(R.id.tv_result_content)).getText().toString();
        // The result text is the failure message, so a wrong value shows what the screen printed.
        assertTrue(result, result.contains("1671"));
    }

    /** kJ to kcal: Calculate with the energy still empty prompts for it again, and then computes. */
    @Test
    public void kjToKcalAsksForTheEnergyUntilItIsGiven() {
        StudyToolsLibActivity tools = Robolectric.buildActivity(StudyToolsLibActivity.class, open(23005)).setup().get();
        tools.findViewById(R.id.iwt_j_to_k).performClick();
        CalculateDetailActivity screen = Robolectric.buildActivity(CalculateDetailActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        ((TextView) screen.findViewById(R.id.food_weight)).setText("200");
        // the first prompt leaves the unit in the energy field; the second Calculate prompts again
        screen.findViewById(R.id.calculate).performClick();
        // The second click checks that an energy field holding only its unit still counts as
        // empty.
        screen.findViewById(R.id.calculate).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_show_result).getVisibility());
        ((TextView) screen.findViewById(R.id.power)).setText("1000");
        // With the energy set, the third click computes: 200 g at 1000 kJ per 100 g is 2000 kJ
        // before it becomes kcal.
        screen.findViewById(R.id.calculate).performClick();
        // 200 g at 1000 kJ a 100 g: 477.8 kcal
        String result = ((TextView) screen.findViewById(R.id.tv_result_content)).getText().toString();
        assertTrue(result, result.contains("477.8"));
    }

    /** Insulin: Calculate with only the unit left in the blood sugar field prompts for it, the screen stays. */
    @Test
    public void insulinAsksForTheBloodSugarWhenOnlyItsUnitIsLeft() {
        StudyToolsLibActivity tools = Robolectric.buildActivity(StudyToolsLibActivity.class, open(23005)).setup().get();
        tools.findViewById(R.id.iwt_islet_pump).performClick();
        CalculateDetailActivity screen = Robolectric.buildActivity(CalculateDetailActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        // Sex, height and weight are filled, so the blood sugar is the only value left missing.
        new CalculateDetailResultListener(screen).getResult(Collections.singletonList(screen.getString(R.string.man)));
        new HeightResultListener(screen).getResult(Collections.singletonList("170"));
        new WeightResultListener(screen).getResult(Collections.singletonList("70"));
        EditText sugar = (EditText) screen.findViewById(R.id.blood_value);
        sugar.getText().append("6"); // typed: the field adds its unit
        sugar.getText().delete(0, 1); // the digit deleted, the unit stays
        screen.findViewById(R.id.calculate).performClick();
        // The hidden result panel shows that no calculation ran on a field holding only its unit.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_show_result).getVisibility());
    }

    /** A server with three guide catalogs, the last without a foot title: the guide opens it. */
    @Test
    public void aGuideOfThreeCatalogsOpensOneWithoutAFootTitle() throws Exception {
        // Removing catalog 4 and blanking catalog 3's foot title leaves three catalogs, the last
        // with an empty foot title.
        server.state().delete("study_catalogs", "id", "4");
        server.state().first("study_catalogs", "id", "3").addProperty("foot_title", "");
        StudyGuideActivity guide = Robolectric.buildActivity(StudyGuideActivity.class, open(23013)).setup().get();
        // Waits on the third image, the last one in use when only three catalogs exist.
        await(() -> guide.findViewById(R.id.image3).getTag() != null);
        guide.findViewById(R.id.image3).performClick();
        Intent path = shadowOf(app()).getNextStartedActivity();
        assertEquals("3", path.getStringExtra("catalog_id"));
        // The empty foot title is still passed on as an extra: getStringExtra gives "" here, not
        // the null of a missing extra.
        assertEquals("", path.getStringExtra("foot_title"));
    }

    /** The picker 23006, opened for a result as the data screen does, returns the drug chosen in it. */
    @Test
    public void theChosenDrugIsReturnedWithResult23006() {
        // the picker lists the signed-in user's own drugs too, so someone is signed in
        User user = new User();
        // A user that is activated and not temporary is set directly as the Application's active
        // user.
        user.setSn("P2001");
        user.setTemp(false);
        user.setActived(true);
        ((AppContext) RuntimeEnvironment.getApplication()).setActiveUser(user);
        // A plain activity acts as the caller, so the picker's result can be read from shadows
        // without a real data screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_add_drug");
        bundle.putString("title", "Drugs");
        bundle.putParcelableArrayList("storageBean", new ArrayList<StorageBean>());
        // 23006 is both the route and the request code. The bundle carries the origin, the title
        // and an empty StorageBean list.
        StudyActivityModule.getInstance(RuntimeEnvironment.getApplication()).showActivityForResult(caller, 23006, 23006, bundle);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        TabHostActivity picker = Robolectric.buildActivity(TabHostActivity.class, started).setup().get();

        // What a tap on a list row hands to the picker: an oral drug with its count.
        StorageBean bean = new StorageBean();
        bean.setDid(41);
        bean.setType(3);
        bean.setGeneralname("Metformin");
        bean.setStorageClass("Drugs");
        bean.setValue("2");
        // Hands the bean over as a row tap would, under the same origin the bundle gave.
        picker.setRedNum(bean, "from_add_drug", true);
        // The test expects finishing to set result code 23006 and to return the chosen beans as
        // drugs under add_datas.
        picker.findViewById(R.id.btn_finish).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(23006, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("from_add_drug", result.getStringExtra("from"));
        ArrayList<ModelDrug> drugs = result.getParcelableArrayListExtra("add_datas");
        assertEquals(1, drugs.size());
        assertEquals("Metformin", drugs.get(0).getName());
        // A type 3 bean is expected back as a hypoglycemic drug, and its value "2" as the count 2.
        assertEquals(DrugType.Hypoglycemic, drugs.get(0).getDrugType());
        assertEquals(2f, drugs.get(0).getCount(), 0.001f);
    }
}
