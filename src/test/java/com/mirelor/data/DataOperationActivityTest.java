/*
 * Drives the glucose-data screens end to end under Robolectric against a StubServer. Each test
 * signs in the D1001 account, then adds, edits, deletes or syncs records through the real
 * activities. It checks the local DAO, the views in the patient-data tabs and the rows the server
 * stored. Loading and syncing run on real threads, so await alternates main-looper idling with
 * real sleeps until a condition holds. Setup must start the server and set the active user before
 * any screen opens, and teardown stops the server and resets singletons so nothing carries into
 * the next test.
 */
package com.mirelor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.module.ModFacadeView;
import com.mirelor.data.adapter.DataTableAdapter;
import com.mirelor.data.adapter.StatisticAdapter;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.Statistic.DataSettingsActivity;
import com.mirelor.data.facade.DataSuggest;
import com.mirelor.data.views.SuggestHighView;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.data.main.CustomStorageActivity;
import com.mirelor.data.main.DataFragment;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.main.DataRecordActivity;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.trend.views.DataTrendGroup;
import com.mirelor.data.trend.views.DataTrendLineView;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.views.DataValueView;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.model.FoodType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.study.act.TabHostActivity;
import com.mirelor.doctor.data.DoctorPatientDataActivity;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Glucose values entered on the add-record screen (route 5001) are stored and then shown in the
 * four tabs (log, table, trend, statistic) of the patient-data screen (route 16004) that hosts
 * the data fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class DataOperationActivityTest {

    /**
     * Started fresh for each test; state() exposes its accounts, sessions and stored rows so
     * assertions can read what was uploaded.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        // Started before the user is set up, so any request made while a screen opens has a server
        // to reach.
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        // The session issues the account's token, which is copied into the local user so the app's
        // requests carry the token the server handed out.
        server.state().startSession(account);
        User user = new User();
        user.setSn("D1001");
        user.setName("Dr. Wang");
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        ((AppContext) RuntimeEnvironment.getApplication()).setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        // Reset after the server stops, so instances cached through getInstance in this test are
        // not reused by the next one.
        Singletons.reset();
    }

    /** Adds a glucose value on the add-record screen (route 5001), as the doctor does for himself. */
    private boolean addValue(float value) {
        return addValue(value, null);
    }

    /** Adds a glucose value on the add-record screen (route 5001), opened with the given extras (e.g. a time point). */
    private boolean addValue(float value, Bundle extras) {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        if (extras == null) {
            // Under Robolectric the started activity is only recorded. The next line reads that
            // intent back so the screen is built with the extras a real start would deliver.
            DataModule.getInstance(app).showActivity(5001);
        } else {
            DataModule.getInstance(app).showActivity(5001, extras);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup runs the activity through create, start and resume. The controller is kept so the
        // screen can be torn down afterwards.
        ActivityController<DataOperationActivity> screen = Robolectric.buildActivity(DataOperationActivity.class, started).setup();
        DataOperationActivity add = screen.get();
        ((DataValueView) add.findViewById(R.id.data_oper_value)).setValue(value);
        add.findViewById(R.id.data_operation_save).performClick();
        // Idling lets work posted by the save handler finish before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        // True when save accepted the value and closed the screen; tests that assert it depend on
        // this.
        boolean closed = add.isFinishing();
        // gone, as after a real finish: a second add screen closes itself while one is open
        screen.pause().stop().destroy();
        return closed;
    }

    /** Opens the patient-data screen (route 16004) on the doctor's own records. */
    private DoctorPatientDataActivity openPatientData() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("did", "D1001");
        bundle.putString("name", "Dr. Wang");
        // Route 16004 with the doctor's own id as "did" opens the patient-data screen on the
        // records that addValue stored.
        PatientModule.getInstance(app).showActivity(16004, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DoctorPatientDataActivity.class, started).setup().get();
    }

    /** Runs the main looper while the fragments' load thread works, until the condition holds (about 5 s at most). */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 100 rounds, each advancing the looper clock 50 ms and sleeping 50 ms of real time.
        // It returns quietly on timeout, so callers assert the condition again to get a failure.
        for (int i = 0; i < 100 && !done.call(); i++) {
            // frames too: the trend asks for its data when its scroll settles on a drawn frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Switches the tab host to the index and idles so the tab's fragment is attached. It then
     * finds that fragment by tag in the DataFragment's child manager and returns its view. The
     * DataFragment must be the first fragment in the activity's manager.
     */
    private static View tab(DoctorPatientDataActivity data, int index, String tag) {
        FragmentTabHost tabs = (FragmentTabHost) data.findViewById(R.id.data_tab_host);
        tabs.setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        DataFragment host = (DataFragment) data.getSupportFragmentManager().getFragments().get(0);
        return host.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void anAddedValueIsListedInTheLogTab() throws Exception {
        // A single stored value before the screen opens means the log should hold exactly one
        // group.
        assertTrue(addValue(6.5f));

        final DoctorPatientDataActivity data = openPatientData();
        // the patient data is fetched off the main thread first
        await(() -> {
            PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) data.findViewById(R.id.data_log_list);
            return list != null && list.getRefreshableView().getExpandableListAdapter() != null
                    && list.getRefreshableView().getExpandableListAdapter().getGroupCount() > 0;
        });
        ExpandableListView log = ((PullToRefreshExpandableListView) data.findViewById(R.id.data_log_list)).getRefreshableView();
        assertEquals(1, log.getExpandableListAdapter().getGroupCount());
        // Child 0 of group 0 is that single record.
        ModelData shown = (ModelData) log.getExpandableListAdapter().getChild(0, 0);
        assertEquals(6.5f, shown.getValue(), 0.01f);
    }

    @Test
    public void theTableTrendAndStatisticTabsShowTheStoredValue() throws Exception {
        addValue(7.5f);
        final DoctorPatientDataActivity data = openPatientData();
        // This only waits for the screen to be built; each tab below waits for its own data.
        await(() -> data.findViewById(R.id.data_log_list) != null);

        final ListView table = ((PullToRefreshListView) tab(data, 1, DataFragment.DATA_TAG_TABLE)
                .findViewById(R.id.data_table_list)).getRefreshableView();
        // The pull-to-refresh list may wrap the adapter in a HeaderViewListAdapter, so the code
        // unwraps it when present and uses the adapter directly otherwise.
        final DataTableAdapter rows = (DataTableAdapter) (table.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) table.getAdapter()).getWrappedAdapter() : table.getAdapter());
        // Matches the text "=7.5" in the list's toString, where the stored value appears as a
        // printed field.
        await(() -> rows.getList().toString().contains("=7.5"));
        assertTrue(rows.getList().toString().contains("=7.5"));

        View trend = tab(data, 2, DataFragment.DATA_TAG_TREND);
        DataTrendGroup pages = (DataTrendGroup) trend.findViewById(R.id.data_trend_group);
        // points is private to the line view; reflection reads how many readings the line holds.
        final Field points = DataTrendLineView.class.getDeclaredField("points");
        points.setAccessible(true);
        // The line view sits somewhere inside the trend pages, so firstLine searches for it
        // depth-first.
        final DataTrendLineView line = firstLine(pages);
        await(() -> ((List<?>) points.get(line)).size() == 1);
        assertEquals(1, ((List<?>) points.get(line)).size());

        ListView statistic = (ListView) tab(data, 3, DataFragment.DATA_TAG_STATISTIC).findViewById(R.id.data_statistic_list);
        final StatisticAdapter periods = (StatisticAdapter) ((HeaderViewListAdapter) statistic.getAdapter()).getWrappedAdapter();
        // Waits until the first period row exists and has counted the one stored reading.
        await(() -> periods.getCount() > 0 && periods.getList().get(0).dataCount == 1);
        ModelStatistic week = periods.getList().get(0);
        assertEquals(1, week.dataCount);
        assertEquals(7.5f, week.normalRate, 0.01f); // the highest value of the period
        assertEquals(7.5f, week.lowRate, 0.01f); // the lowest
    }

    @Test
    public void aCustomFoodIsKeptInTheFoodLibrary() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_add_custom_food");
        bundle.putParcelable("storageBean", new StorageBean());
        // Route 5012 with these extras opens CustomStorageActivity in add-custom-food mode with an
        // empty StorageBean.
        DataModule.getInstance(app).showActivity(5012, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        CustomStorageActivity custom = Robolectric.buildActivity(CustomStorageActivity.class, started).setup().get();
        ((EditText) custom.findViewById(R.id.et_name)).setText("Oat porridge");
        // the amount and energy fields carry their unit, as the screen shows them
        ((EditText) custom.findViewById(R.id.et_count)).setText("200" + app.getString(R.string.gram));
        ((EditText) custom.findViewById(R.id.et_calorie)).setText("150" + app.getString(R.string.zero_k));
        // No idling follows, so the lookup below relies on the save having been written by the
        // time performClick returns.
        custom.findViewById(R.id.bt_continue).performClick();

        // type 4: the user's own foods
        List<StorageBean> found = StorageDatabaseManager.getInstance(app).getBeansByKey("Oat", "4");
        assertEquals(1, found.size());
        assertEquals("Oat porridge", found.get(0).getName());
        // the shipped library is there too
        assertTrue(StorageDatabaseManager.getInstance(app).getBeansByType(1).size() > 0);
    }

    /**
     * Returns the first DataTrendLineView in child order, searching nested groups depth-first, or
     * null if there is none. A nested match is searched twice: once to test it and once to return
     * it.
     */
    private static DataTrendLineView firstLine(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof DataTrendLineView) {
                return (DataTrendLineView) child;
            }
            if (child instanceof ViewGroup && firstLine((ViewGroup) child) != null) {
                return firstLine((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void theHomeCardShowsTheLatestReading() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(addValue(6.5f));
        // The current user's sn selects whose records the home card loads.
        app.setCurrentUserSn(app.getActiveUser().getSn());

        // This is com.mirelor.data.DataModule, not the com.mirelor.data.module.DataModule imported
        // above; the card comes from the former.
        final ModFacadeView card = com.mirelor.data.DataModule.getInstance(app).getFacadeView(app);
        // onResume starts the card's load, and its result arrives after the main looper runs, so
        // the next step waits for text.
        card.onResume();
        final TextView info = (TextView) card.findViewById(R.id.tv_data_info);
        await(() -> info.getText().length() > 0);

        // The info line starts with the reading's date in yyyy-MM-dd, which is today because
        // addValue stored the value just now.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(info.getText().toString().startsWith(today));
        // The value view shows one decimal, so 6.5f reads as "6.5".
        assertEquals("6.5", ((DataValueView) card.findViewById(R.id.data_facade_value_view)).getValueView().getText().toString());

        // a tap on the value adds a record (router "data", 5001); the guess button opens the test (5005)
        card.findViewById(R.id.data_facade_value_view).performClick();
        assertEquals(DataOperationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        card.findViewById(R.id.data_facade_guess).performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReadingBelow2Point5IsDrawnBelowA3OnTheHomeTrend() throws Exception {
        com.mirelor.data.views.DataFacadeTrendView trend =
                new com.mirelor.data.views.DataFacadeTrendView(RuntimeEnvironment.getApplication());
        // An exact 400-by-400 measure gives the view a size, so valueToY has a chart height to
        // scale values into.
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        trend.measure(size, size);
        // valueToY is private; reflection calls it and returns a boxed Float.
        java.lang.reflect.Method y = trend.getClass().getDeclaredMethod("valueToY", float.class);
        y.setAccessible(true);
        // a larger y is lower on the chart
        assertTrue((Float) y.invoke(trend, 2.0f) > (Float) y.invoke(trend, 3.0f));
    }

    @Test
    public void aDrugPickedFromTheLibraryIsStoredWithTheRecord() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        DataModule.getInstance(app).showActivity(5001);
        DataOperationActivity add = Robolectric.buildActivity(DataOperationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.add_drug).performClick();
        // The add-drug tap starts the picker for a result with request code 23006, and that same
        // intent is used to build the picker.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(23006, pick.requestCode);
        TabHostActivity picker = Robolectric.buildActivity(TabHostActivity.class, pick.intent).setup().get();
        // what a tap on a row of the drug list hands to the picker
        StorageBean bean = new StorageBean();
        bean.setDid(41);
        bean.setType(3);
        bean.setGeneralname("Metformin");
        bean.setStorageClass("Drugs");
        bean.setValue("2");
        picker.setRedNum(bean, "from_add_drug", true);
        // The finish button sets the picker's result code and intent from the bean handed to
        // setRedNum.
        picker.findViewById(R.id.btn_finish).performClick();
        // Delivers the picker's result to the add screen's onActivityResult under the original
        // request, as the platform would when the picker finishes.
        shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((DataValueView) add.findViewById(R.id.data_oper_value)).setValue(6.2f);
        add.findViewById(R.id.data_operation_save).performClick();
        assertTrue(add.isFinishing());

        // getLatestData returns the newest record for the uid, which is the one just saved.
        ModelData stored = DataRecordDao.getInstance(app).getLatestData("D1001");
        List<ModelDataBase> drugs = DataRecordDao.getInstance(app).queryDrug(stored, false);
        assertEquals(1, drugs.size());
        assertEquals("Metformin", ((ModelDrug) drugs.get(0)).getName());
        // The bean's value "2", given as a string, is stored as a drug count of 2.
        assertEquals(2f, ((ModelDrug) drugs.get(0)).getCount(), 0.001f);
    }

    @Test
    public void aPhotoOfARecordIsUploadedAndTheRecordSentWithItsAddress() throws Exception {
        final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        UserDataManager.getInstance(app).addUser(app.getActiveUser()); // the sync looks the user up
        // an earlier record, not sent yet, with the user's own food: held back in the same batch
        ModelData earlier = new ModelData();
        earlier.setUid("D1001");
        earlier.setValue(7.1f);
        earlier.setDataTime(System.currentTimeMillis() - 3600 * 1000L);
        ModelFood own = new ModelFood();
        own.setName("Grandma's dumplings");
        own.setFromType(FromType.User);
        earlier.getFoodList().add(own);
        // markModify flags the row as changed locally, so the sync picks it up along with the new
        // record.
        earlier.markModify();
        DataRecordDao.getInstance(app).insertData(earlier, false);
        DataModule.getInstance(app).showActivity(5001);
        DataOperationActivity add = Robolectric.buildActivity(DataOperationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // the add-photo slot, then "from the album"
        ((AdapterView<?>) add.findViewById(R.id.add_picture_container)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.second_option).performClick();
        ShadowActivity.IntentForResult album = shadowOf(add).getNextStartedActivityForResult();
        // The album is started with request code 111; the result is delivered under that code
        // below.
        assertEquals(111, album.requestCode);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        File file = new File(app.getCacheDir(), "meal.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A small PNG is written to the cache directory so the album result can point at a
            // real file.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album result carries a file Uri, and the add screen reads the photo from it.
        shadowOf(add).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ((DataValueView) add.findViewById(R.id.data_oper_value)).setValue(6.8f);
        add.findViewById(R.id.data_operation_save).performClick();
        // The new record's did is read back so the same row can be found on the server and in the
        // DAO.
        final String did = DataRecordDao.getInstance(app).getLatestData("D1001").getDid();

        // sync 5012: the picture goes up first, then the record with the picture's address
        await(() -> server.state().where("records", "sn", "D1001", "did", did).toString().contains("picture?id=")
                && !DataRecordDao.getInstance(app).queryData("D1001", did).isModified());
        assertTrue(server.state().where("records", "sn", "D1001", "did", did).toString().contains("picture?id="));
        // The local row's pics field also holds the server address, so the address from the upload
        // is written back locally.
        assertTrue(DataRecordDao.getInstance(app).queryData("D1001", did).getPics().contains("picture?id="));
    }

    /**
     * Opens a stored record on 5001 for modification, as the test result's edit button
     * (data.test.EditDataClickListener) does. The doctor edition shows it read-only (save and
     * delete hidden); what follows drives the patient edition's save and delete behind them.
     */
    private DataOperationActivity openForEdit(ModelData stored) {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", stored);
        bundle.putInt("data_action", DataAction.DATA_ACTION_MODIFY.getActionId());
        DataModule.getInstance(app).showActivity(5001, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        DataOperationActivity edit = Robolectric.buildActivity(DataOperationActivity.class, started).setup().get();
        // performClick still runs a GONE view's listener, so the tests below can drive save and
        // delete although they are hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.data_operation_save).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.data_operation_delete).getVisibility());
        return edit;
    }

    @Test
    public void aReadOnlyRecordHidesItsEmptySections() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertTrue(addValue(6.5f));
        DataOperationActivity shown = openForEdit(DataRecordDao.getInstance(app).getLatestData("D1001"));
        // no insulin, drug, food or sport was recorded with the value
        for (int id : new int[]{R.id.add_insulinum, R.id.add_drug, R.id.add_food, R.id.add_Sport}) {
            assertEquals(View.GONE, shown.findViewById(id).getVisibility());
        }
    }

    @Test
    public void anEditedRecordIsStoredAndUploaded() throws Exception {
        final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        UserDataManager.getInstance(app).addUser(app.getActiveUser()); // the sync looks the user up
        assertTrue(addValue(6.5f));
        final String did = DataRecordDao.getInstance(app).getLatestData("D1001").getDid();

        DataOperationActivity edit = openForEdit(DataRecordDao.getInstance(app).queryData("D1001", did));
        ((EditText) edit.findViewById(R.id.data_operation_remarks)).setText("after a walk");
        edit.findViewById(R.id.data_operation_save).performClick();
        assertTrue(edit.isFinishing());

        // The local row is updated as part of the save, before any sync.
        assertEquals("after a walk", DataRecordDao.getInstance(app).queryData("D1001", did).getRemarks());
        // sync 5012 uploads the change and clears the row's modified flag
        await(() -> server.state().where("records", "sn", "D1001", "did", did).toString().contains("after a walk")
                && !DataRecordDao.getInstance(app).queryData("D1001", did).isModified());
        assertTrue(server.state().where("records", "sn", "D1001", "did", did).toString().contains("after a walk"));
        assertFalse(DataRecordDao.getInstance(app).queryData("D1001", did).isModified());
    }

    @Test
    public void aDeletedRecordIsMarkedAndUploaded() throws Exception {
        final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        UserDataManager.getInstance(app).addUser(app.getActiveUser()); // the sync looks the user up
        assertTrue(addValue(6.5f));
        final String did = DataRecordDao.getInstance(app).getLatestData("D1001").getDid();

        DataOperationActivity edit = openForEdit(DataRecordDao.getInstance(app).queryData("D1001", did));
        edit.findViewById(R.id.data_operation_delete).performClick();
        // Delete asks for confirmation first; the right button of the two-button dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_right_button_id).performClick();
        assertTrue(edit.isFinishing());

        // the row stays, marked deleted, until the server has it
        assertTrue(DataRecordDao.getInstance(app).queryData("D1001", did).isDeleted());
        // The server row's JSON text must hold "deleted":1, and the local row must no longer be
        // modified.
        await(() -> server.state().where("records", "sn", "D1001", "did", did).toString().contains("\"deleted\":1")
                && !DataRecordDao.getInstance(app).queryData("D1001", did).isModified());
        assertTrue(server.state().where("records", "sn", "D1001", "did", did).toString().contains("\"deleted\":1"));
    }

    @Test
    public void theEvaluationPageShowsTheWeekAndTheAfterMealAdvice() throws Exception {
        // DataSuggest: no route or caller opens it in the first commit, so it is started directly
        Bundle lunch = new Bundle();
        // The time point is passed as an extra, and the assertion below checks the stored record
        // took it.
        lunch.putInt("time_point", TimePoint.Time_Lunch_After.getPointId());
        assertTrue(addValue(12.0f, lunch));
        assertEquals(TimePoint.Time_Lunch_After, DataRecordDao.getInstance(RuntimeEnvironment.getApplication())
                .getLatestData("D1001").getTimePoint());

        final DataSuggest page = Robolectric.buildActivity(DataSuggest.class).setup().get();
        final TextView week = (TextView) page.findViewById(R.id.data_all_suggest_content);
        // The week summary prints the reading with one decimal, as "12.0".
        await(() -> week.getText().toString().contains("12.0"));
        assertTrue(week.getText().toString(), week.getText().toString().contains("12.0"));

        // a high after-meal reading of the last five days puts the high advice first
        ViewGroup items = (ViewGroup) page.findViewById(R.id.data_suggest_items);
        assertTrue(items.getChildAt(0) instanceof SuggestHighView);
        // the user has set no glucose target: its suggestion opens the targets screen (5004)
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        View target = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            // Only the child tagged with the Integer 6 is kept; if several match, the last one
            // wins.
            if (Integer.valueOf(6).equals(items.getChildAt(i).getTag())) {
                target = items.getChildAt(i);
            }
        }
        target.performClick();
        assertEquals(DataSettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUnreachedRecordScreenClosesWhileTheAddScreenIsOpen() {
        // reached by nothing: started directly; it shows the add screen's form unless that screen is on top
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        DataModule.getInstance(app).showActivity(5001);
        ActivityController<DataOperationActivity> add = Robolectric.buildActivity(DataOperationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // With the add screen resumed, DataRecordActivity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(DataRecordActivity.class).setup().get().isFinishing());

        // Once the add screen is destroyed, a new record screen stays open and shows the form's
        // scroll view.
        add.pause().stop().destroy();
        DataRecordActivity record = Robolectric.buildActivity(DataRecordActivity.class).setup().get();
        assertFalse(record.isFinishing());
        assertNotNull(record.findViewById(R.id.data_operation_scroll));
    }

    @Test
    public void aVolumeKeyLeavesThePatientDataOpen() {
        DoctorPatientDataActivity data = openPatientData();
        // onKeyDown is called directly with a volume-up event to check that the screen does not
        // close on it.
        data.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(data.isFinishing());
    }

    /**
     * Builds an unsaved ModelData for D1001 with the given id, value and time, always at the
     * breakfast-before time point; callers may add more before inserting.
     */
    private static ModelData reading(String did, float value, long time) {
        ModelData data = new ModelData();
        data.setUid("D1001");
        data.setDid(did);
        data.setValue(value);
        data.setDataTime(time);
        data.setTimePoint(TimePoint.Time_Breakfast_Before);
        return data;
    }

    @Test
    public void theTrendFindsTheOtherReadingOfATimePointThatHasTheSameValue() {
        DataRecordDao dao = DataRecordDao.getInstance(RuntimeEnvironment.getApplication());
        // Truncates now to a whole multiple of 86,400,000 ms and adds one hour, so the two
        // readings sit 30 minutes apart on the same UTC day.
        long morning = System.currentTimeMillis() / 86400000L * 86400000L + 3600000L;
        dao.insertData(reading("r-early", 6.0f, morning), false);
        ModelData later = reading("r-later", 6.0f, morning + 1800000L);
        dao.insertData(later, false);

        // Both readings share the time point and the value 6.0. With the later one passed as the
        // record to exclude, the earlier one must come back, so the match is not made on the
        // value.
        ModelData other = dao.getOneDayUserLatestDataNotThis("D1001", later.getDataTime(), TimePoint.Time_Breakfast_Before, later);
        assertEquals("r-early", other.getDid());
    }

    @Test
    public void theCaloriesOfOneMealAreSummed() {
        DataRecordDao dao = DataRecordDao.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        ModelData lunch = reading("r-lunch", 9.0f, now);
        // The food type, not the breakfast time point set by reading, is what getFoodCalorie
        // filters on.
        lunch.setFoodType(FoodType.FOOD_TYPE_LUNCH);
        ModelFood rice = new ModelFood();
        rice.setName("Rice");
        rice.setCaloric(300);
        lunch.getFoodList().add(rice);
        dao.insertData(lunch, false);

        // A window of 60 s either side of now holds the lunch record, whose single food gives 300.
        // The supper type over the same window sums to 0.
        assertEquals(300f, dao.getFoodCalorie("D1001", now - 60000L, now + 60000L, FoodType.FOOD_TYPE_LUNCH), 0.1f);
        assertEquals(0f, dao.getFoodCalorie("D1001", now - 60000L, now + 60000L, FoodType.FOOD_TYPE_SUPPER), 0.1f);
    }
}
