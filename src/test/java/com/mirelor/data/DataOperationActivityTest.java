package com.mirelor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.views.DataValueView;
import com.mirelor.doctor.data.DoctorPatientDataActivity;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.stubserver.StubServer;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A glucose value entered on the add-record screen (route 5001) is stored and then listed in
 * the log tab of the patient-data screen (route 16004) that hosts the data fragment.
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
    }

    @Test
    public void anAddedValueIsListedInTheLogTab() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        DataModule.getInstance(app).showActivity(5001);
        Intent started = shadowOf(app).getNextStartedActivity();
        DataOperationActivity add = Robolectric.buildActivity(DataOperationActivity.class, started).setup().get();
        ((DataValueView) add.findViewById(R.id.data_oper_value)).setValue(6.5f);
        add.findViewById(R.id.data_operation_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());

        Bundle bundle = new Bundle();
        bundle.putString("did", "D1001");
        bundle.putString("name", "Dr. Wang");
        PatientModule.getInstance(app).showActivity(16004, bundle);
        started = shadowOf(app).getNextStartedActivity();
        DoctorPatientDataActivity data = Robolectric.buildActivity(DoctorPatientDataActivity.class, started).setup().get();
        // the patient data is fetched off the main thread first
        ExpandableListView log = null;
        for (int i = 0; i < 100 && (log == null || log.getExpandableListAdapter() == null
                || log.getExpandableListAdapter().getGroupCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) data.findViewById(R.id.data_log_list);
            log = list == null ? null : list.getRefreshableView();
        }
        assertEquals(1, log.getExpandableListAdapter().getGroupCount());
        ModelData shown = (ModelData) log.getExpandableListAdapter().getChild(0, 0);
        assertEquals(6.5f, shown.getValue(), 0.01f);
    }
}
