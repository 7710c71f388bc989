package com.mirelor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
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
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.main.CustomStorageActivity;
import com.mirelor.data.main.DataFragment;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.trend.views.DataTrendGroup;
import com.mirelor.data.trend.views.DataTrendLineView;
import com.mirelor.data.views.DataValueView;
import com.mirelor.doctor.data.DoctorPatientDataActivity;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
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
        Singletons.reset();
    }

    /** Adds a glucose value on the add-record screen (route 5001), as the doctor does for himself. */
    private boolean addValue(float value) {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        DataModule.getInstance(app).showActivity(5001);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<DataOperationActivity> screen = Robolectric.buildActivity(DataOperationActivity.class, started).setup();
        DataOperationActivity add = screen.get();
        ((DataValueView) add.findViewById(R.id.data_oper_value)).setValue(value);
        add.findViewById(R.id.data_operation_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        PatientModule.getInstance(app).showActivity(16004, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(DoctorPatientDataActivity.class, started).setup().get();
    }

    /** Runs the main looper while the fragments' load thread works, until the condition holds (about 5 s at most). */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            // frames too: the trend asks for its data when its scroll settles on a drawn frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static View tab(DoctorPatientDataActivity data, int index, String tag) {
        FragmentTabHost tabs = (FragmentTabHost) data.findViewById(R.id.data_tab_host);
        tabs.setCurrentTab(index);
        shadowOf(Looper.getMainLooper()).idle();
        DataFragment host = (DataFragment) data.getSupportFragmentManager().getFragments().get(0);
        return host.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void anAddedValueIsListedInTheLogTab() throws Exception {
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
        ModelData shown = (ModelData) log.getExpandableListAdapter().getChild(0, 0);
        assertEquals(6.5f, shown.getValue(), 0.01f);
    }

    @Test
    public void theTableTrendAndStatisticTabsShowTheStoredValue() throws Exception {
        addValue(7.5f);
        final DoctorPatientDataActivity data = openPatientData();
        await(() -> data.findViewById(R.id.data_log_list) != null);

        final ListView table = ((PullToRefreshListView) tab(data, 1, DataFragment.DATA_TAG_TABLE)
                .findViewById(R.id.data_table_list)).getRefreshableView();
        final DataTableAdapter rows = (DataTableAdapter) (table.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) table.getAdapter()).getWrappedAdapter() : table.getAdapter());
        await(() -> rows.getList().toString().contains("=7.5"));
        assertTrue(rows.getList().toString().contains("=7.5"));

        View trend = tab(data, 2, DataFragment.DATA_TAG_TREND);
        DataTrendGroup pages = (DataTrendGroup) trend.findViewById(R.id.data_trend_group);
        final Field points = DataTrendLineView.class.getDeclaredField("points");
        points.setAccessible(true);
        final DataTrendLineView line = firstLine(pages);
        await(() -> ((List<?>) points.get(line)).size() == 1);
        assertEquals(1, ((List<?>) points.get(line)).size());

        ListView statistic = (ListView) tab(data, 3, DataFragment.DATA_TAG_STATISTIC).findViewById(R.id.data_statistic_list);
        final StatisticAdapter periods = (StatisticAdapter) ((HeaderViewListAdapter) statistic.getAdapter()).getWrappedAdapter();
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
        DataModule.getInstance(app).showActivity(5012, bundle);
        Intent started = shadowOf(app).getNextStartedActivity();
        CustomStorageActivity custom = Robolectric.buildActivity(CustomStorageActivity.class, started).setup().get();
        ((EditText) custom.findViewById(R.id.et_name)).setText("Oat porridge");
        // the amount and energy fields carry their unit, as the screen shows them
        ((EditText) custom.findViewById(R.id.et_count)).setText("200" + app.getString(R.string.gram));
        ((EditText) custom.findViewById(R.id.et_calorie)).setText("150" + app.getString(R.string.zero_k));
        custom.findViewById(R.id.bt_continue).performClick();

        // type 4: the user's own foods
        List<StorageBean> found = StorageDatabaseManager.getInstance(app).getBeansByKey("Oat", "4");
        assertEquals(1, found.size());
        assertEquals("Oat porridge", found.get(0).getName());
        // the shipped library is there too
        assertTrue(StorageDatabaseManager.getInstance(app).getBeansByType(1).size() > 0);
    }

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
        app.setCurrentUserSn(app.getActiveUser().getSn());

        final ModFacadeView card = com.mirelor.data.DataModule.getInstance(app).getFacadeView(app);
        card.onResume();
        final TextView info = (TextView) card.findViewById(R.id.tv_data_info);
        await(() -> info.getText().length() > 0);

        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(info.getText().toString().startsWith(today));
        assertEquals("6.5", ((DataValueView) card.findViewById(R.id.data_facade_value_view)).getValueView().getText().toString());
    }
}
