/*
 * Runs a data sync behind a loading dialog and closes itself when the sync ends. onCreate either
 * starts a manual sync when the "man" extra is true, or calls promptMerge for the active user,
 * which asks whether to merge temporary-user data before syncing. Both paths then start a
 * background thread running SyncTimeoutTask with a SyncProgressHandler. Progress, finish, failure,
 * login and manual-sync events arrive through onActionReceive. promptMerge and startManualSync set
 * syncInProgress, progress text is shown only while it is set, and onSyncFinished clears it so the
 * finish work runs once.
 */
package com.mirelor.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.main.DataUrls;
import com.mirelor.data.user.UserDataHelper;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncProgressActivity extends BaseActivity {

    private boolean syncInProgress;

    /**
     * Created eagerly, set to null in onDestroy, and recreated on demand by promptMerge,
     * mergeTempData and startSync.
     */
    LoadingDialog progressDialog = new LoadingDialog();

    private final int timeoutSeconds = 60 * 3;

    /**
     * Counts SYNC_EVENT_FAIL events over the activity's lifetime and is never reset, so a single
     * failure makes onSyncFinished show the error toast.
     */
    private int failCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }

        setNeedBroadcast(true);

        Intent intent = this.getIntent();

        // Without an intent or without the extra, manualSync stays false and the merge-prompt path
        // runs.
        boolean manualSync = false;
        if (intent != null) {
            manualSync = intent.getBooleanExtra("man", false);
        }

        AppContext ctx = (AppContext) this.getApplicationContext();

        if (manualSync) {
            startManualSync();
        } else {
            promptMerge(ctx.getActiveUser());
        }
        // The timeout thread starts on both paths, after whichever of the two ran above.
        startTimeoutThread();
    }

    private void startTimeoutThread() {
        SyncProgressHandler h = new SyncProgressHandler(this);
        // A plain Thread, not bound to the activity lifecycle; the task gets this activity and the
        // handler.
        Thread t = new Thread(new SyncTimeoutTask(this, h));
        t.start();
    }

    /**
     * 更新同步进度
     */
    private void updateSyncProgress(Bundle b) {
        // Reads the "message" string from the event bundle. If the dialog is already showing, only
        // its text changes; otherwise it is shown with that text. Once onDestroy has nulled the
        // dialog, nothing happens.
        String msg = b.getString("message");
        Log.d("ygc", "update:" + msg);
        if (progressDialog != null) {
            Log.d("ygc", "update2:" + progressDialog.isShowing());
            if (progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
            } else {
                progressDialog.show(this, msg, false);
            }
        }
    }

    boolean pendingFlag = false;

    /**
     * 临时用户有数据时询问是否合并，否则直接同步
     */
    private void promptMerge(final User u) {
        // The dialog is recreated if onDestroy cleared it, and a visible one is dismissed before
        // the merge question appears.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Set before the branch, so progress events are shown whether the user is asked about
        // merging or synced directly.
        syncInProgress = true;
        // The two-button question is shown only when the temporary user has data; otherwise the
        // sync starts at once.
        if (UserDataHelper.tempUserHasData(this)) {
            Dialog twoButtonDialog = new Dialog(this, R.style.WheelDialog);
            twoButtonDialog.setContentView(R.layout.dialog_change_nickname);
            Button twoButtonDialogLeftButtonId = (Button) twoButtonDialog
                    .findViewById(R.id.two_button_dialog_left_button_id);
            twoButtonDialogLeftButtonId.setText(getResources().getString(R.string.merge));

            Button twoButtonDialogRightButtonId = (Button) twoButtonDialog
                    .findViewById(R.id.two_button_dialog_right_button_id);
            twoButtonDialogRightButtonId.setText(getResources().getString(R.string.not_merge));

            // Back presses cannot cancel it, so one of the two buttons must be chosen.
            twoButtonDialog.setCancelable(false);
            TextView twoButtonDialogCotentId = (TextView) twoButtonDialog
                    .findViewById(R.id.two_button_dialog_cotent_id);
            twoButtonDialogCotentId.setText(getResources().getString(R.string.merge_temp_data_alert));
            LinearLayout llEditBg = (LinearLayout) twoButtonDialog.findViewById(R.id.ll_edit_bg);
            llEditBg.setVisibility(View.GONE);// 修改昵称的内容

            // The left button is labelled merge and the right one not merge; each click listener
            // gets this activity and the dialog, while the cancel and dismiss listeners get the
            // user.
            twoButtonDialogLeftButtonId.setOnClickListener(new SyncSkipClickListener(this, twoButtonDialog));

            twoButtonDialogRightButtonId.setOnClickListener(new SyncResumeClickListener(this, twoButtonDialog));

            twoButtonDialog.setOnCancelListener(new SyncCancelListener(this, u));

            twoButtonDialog.setOnDismissListener(new SyncDismissListener(this, u));

            twoButtonDialog.show();

        } else {
            syncUser(u);
        }
    }

    final void syncUser(User u) {
        startSync(u.getSn(), true);
    }

    final void mergeTempData(final User newUser) {
        // Without a network only a toast appears and the activity stays open, unlike startSync,
        // which finishes it.
        if (NetworkUtils.isNetworkConnected(getBaseContext())) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog();
            }

            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show(this, getString(R.string.merging), false);
            }

            User oldUser = UserHelper.getTempUser(this);

            // With no temp user there is nothing to move, so the new user is synced directly.
            if (oldUser != null) {
                String baseUrl = DataUrls.MIGRATE_TEMP_USER_DATA;

                HashMap<String, String> params = new HashMap<String, String>();

                // ctime is in whole seconds; for example, 12345678 ms gives "12345".
                String ctime = String.valueOf(System.currentTimeMillis() / 1000);

                params.put("ctime", ctime);

                JSONObject jo = new JSONObject();
                try {
                    // cdata names the source and target accounts by access token; a JSONException
                    // is only logged, and the request is still sent with whatever fields were
                    // added.
                    jo.put("token_from", oldUser.getAccessToken());
                    jo.put("token_to", newUser.getAccessToken());
                } catch (JSONException e) {
                    Logger.printThrowable(e);
                }

                params.put("cdata", jo.toString());

                String sign = "";

                // 签名：MD5(MD5(ctime + cdata) + 密钥)
                sign = StringUtils.MD5(ctime + jo.toString());
                sign  = StringUtils.MD5(sign + "YOUR_API_SIGN_KEY");

                params.put("csign", sign);

                // UserDataUpgradeCallback receives both users to handle the reply.
                NetClientProvider.getClient(this).requestJsonData(baseUrl, params, new UserDataUpgradeCallback(this, oldUser, newUser));
            } else {
                syncUser(newUser);
            }

        } else {

            Toast.makeText(getBaseContext(), getString(R.string.network_not_connected_tips), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    private void startSync(String sn, boolean important) {
        // With a network, shows the sync_start dialog unless one is already visible and sends sync
        // event 1 for sn; syncUser always passes important as true. Without a network, it shows a
        // toast and finishes the activity.
        if (NetworkUtils.isNetworkConnected(getBaseContext())) {

            if (progressDialog == null) {
                progressDialog = new LoadingDialog();
            }

            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show(this, getString(R.string.sync_start), false);
            }

            SyncEvents.sendSyncEvent(getBaseContext(), 1, sn, false, important);

        } else {
            Toast.makeText(getBaseContext(), getString(R.string.network_not_connected_tips), Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
    }

    /**
     * Syncs whichever user is active, without checking for a temp user or merging data.
     */
    private void startManualSync() {
        syncInProgress = true;
        AppContext ctx = (AppContext) this.getApplicationContext();
        User user = ctx.getActiveUser();
        syncUser(user);
    }

    @Override
    public void onActionReceive(int evt, Bundle b) {
        switch (evt) {
            case UIBroadcastReceiver.BROADCAST_ACTION_SYNC_UPDATE_TITLE:
                AppContext ctx = (AppContext) this.getApplicationContext();
                User cUser = ctx.getActiveUser();
                // If a full sync is already recorded for the current user, finish() is called, but
                // execution continues and the progress text is still applied while syncInProgress
                // holds.
                if (AppSettings.getInstance(this).isOnceAllSync(cUser.getSn())) {
                    finish();
                }
                if (syncInProgress) {
                    updateSyncProgress(b);
                }
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_SYNC_FINISH:
                // Handled only once the activity reports itself created.
                if (isCreated()) {
                    onSyncFinished();
                }
                break;
            case UIBroadcastReceiver.BROADCAST_ACTION_SYNC_MANUAL:
                startManualSync();
                break;
            // A login by a non-temp user restarts the merge prompt for that user; temp-user logins
            // are ignored.
            case UIBroadcastReceiver.BROADCAST_ACTION_LOGIN:

                AppContext c = (AppContext) this.getApplicationContext();
                User u = c.getActiveUser();

                if (u != null && !u.isTemp()) {
                    promptMerge(u);
                }

                break;
            case UIBroadcastReceiver.SYNC_EVENT_FAIL:
                failCount++;
                Log.e("SYNC_EVENT_FAIL", "fail = " + failCount);
                break;
            default:
                break;
        }
    }

    private void onSyncFinished() {
        // The body runs only while syncInProgress is true and clears it first, so a repeated
        // finish event does nothing. The toast reflects the network state at this moment: no
        // network gives sync_net_error; otherwise any recorded failure gives sync_event_error, and
        // none gives sync_finish.
        if (syncInProgress == true) {
            syncInProgress = false;

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (NetworkUtils.isNetworkConnected(getBaseContext())) {
                if (failCount > 0) {
                    ToastUtils.ToastMessage(getBaseContext(), getString(R.string.sync_event_error));
                } else {
                    ToastUtils.ToastMessage(getBaseContext(), getString(R.string.sync_finish));
                }
            } else {
                ToastUtils.ToastMessage(getBaseContext(), getString(R.string.sync_net_error));
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the dialog nulled, updateSyncProgress and onSyncFinished skip dialog work, while
        // promptMerge, mergeTempData and startSync would create a new one.
        progressDialog = null;
    }
}
