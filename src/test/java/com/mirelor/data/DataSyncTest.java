package com.mirelor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.push.PushDispatcher;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.sync.DataSync;
import com.mirelor.data.views.DataValueView;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The data module's sync with the server stand-in: upload when the network returns, download on a push. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    private StubServer server;
    private AppContext app;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        app = (AppContext) RuntimeEnvironment.getApplication();
        JsonObject account = server.state().account("P2001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setName("Alice");
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        UserDataManager.getInstance(app).addUser(user);
        app.setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    /** Runs the main looper while the sync thread works, until the condition holds (about 5 s at most). */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void aRecordAddedOfflineIsUploadedWhenTheNetworkReturns() throws Exception {
        DataModule.getInstance(app).showActivity(5001);
        Intent started = shadowOf(app).getNextStartedActivity();
        DataOperationActivity add = Robolectric.buildActivity(DataOperationActivity.class, started).setup().get();
        ((DataValueView) add.findViewById(R.id.data_oper_value)).setValue(8.4f);
        add.findViewById(R.id.data_operation_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ModelData saved = DataRecordDao.getInstance(app).getLatestData("P2001");
        assertNotNull(saved);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> !server.state().where("records", "sn", "P2001", "did", saved.getDid()).isEmpty()
                && !DataRecordDao.getInstance(app).queryData("P2001", saved.getDid()).isModified());

        List<JsonObject> onServer = server.state().where("records", "sn", "P2001", "did", saved.getDid());
        assertEquals(1, onServer.size());
        assertFalse(DataRecordDao.getInstance(app).queryData("P2001", saved.getDid()).isModified());
    }

    @Test
    public void aSyncPushDownloadsARecordSentFromAnotherPhone() throws Exception {
        // the other phone: the app's upload call, without storing the record here
        ModelData other = new ModelData();
        other.setUid("P2001");
        other.setDid("r-other-phone");
        other.setValue(6.1f);
        ArrayList<ModelData> sent = new ArrayList<ModelData>();
        sent.add(other);
        DataSync.uploadData(app, "P2001", app.getActiveUser().getAccessToken(), sent);
        assertNull(DataRecordDao.getInstance(app).queryData("P2001", "r-other-phone"));

        PushDispatcher.getInstance(app).dispatch("{\"mirelor.noti.modname\":\"data\",\"action\":\"SYNC\",\"sn\":\"P2001\"}");
        await(() -> DataRecordDao.getInstance(app).queryData("P2001", "r-other-phone") != null);

        ModelData downloaded = DataRecordDao.getInstance(app).queryData("P2001", "r-other-phone");
        assertNotNull(downloaded);
        assertEquals(6.1f, downloaded.getValue(), 0.01f);
    }
}
