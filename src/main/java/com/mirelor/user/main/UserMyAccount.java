/*
 * Shows the signed-in user's account summary and routes taps to related screens, manual sync, or
 * sign-out. onCreate builds a Volley queue and calls initViews, which must run first because it
 * sets the context used next. It then posts the locally stored gold count to the handler and
 * starts LoadUserInfoTask when a network is available. onResume reloads the name, experience
 * level, last sync time and head photo from local data on every return to the screen. Sign-out is
 * confirmed through a two-button dialog; exitAccount switches to the temporary user, cancels alarm
 * 0 and closes the screen.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.ModuleRouter;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.net.volley.MirelorImageLoader;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.glucose.SuggestUtils;
import com.mirelor.doctor.R;
import com.mirelor.reminder.alarm.AlarmHelper;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.Experience;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:该页面是用户账号功能的主页面
 */
public class UserMyAccount extends BaseActivity implements View.OnClickListener {

    /** 头像显示视图 */
    private CircleHeadImageView headImageView;

    /** 用户名称视图 */
    private TextView accountNameView;

    /** 账号管理项 */
    private TextWithIcon accountManagerItem;

    /** 我的经验项 */
    private TextWithIcon experienceItem;

    /** 我的金币项 */
    TextWithIcon goldItem;

    /** 上次同步时间项 */
    private TextWithIcon lastSyncItem;

    /** 签名档项 */
    private TextWithIcon signatureItem;

    /**
     * Created in onCreate, passed to the head photo loader on each resume, and stopped in
     * onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Stays null until initViews assigns this activity, so any code reading it must run after
     * initViews.
     */
    Context context;
    private AppContext appContext;

    /**
     * The cached gold count is stored under the user's sn plus this suffix; for example, sn "A1"
     * reads key "A1_gold".
     */
    private final String goldKeySuffix = "_gold";

    /**
     * The what code that marks a Message as carrying a gold count in obj.
     */
    final int messageWhatGold = 10;

    /**
     * Built around this activity and the target of every message from sendGoldMessage.
     */
    private Handler handler = new MyAccountHandler(this);


    /**
     * 退出登录
     */
    final void exitAccount() {
        // 用户退出后，将当前用户设置为临时用户
        UserDataManager.getInstance(this).switchToTempUser();
        // 当用户退出时，取消提醒闹钟
        new AlarmHelper(appContext).cancelAlarm(0);
        // Runs after the switch to the temporary user, so the screen closes once no real account
        // is active.
        finish();
    }

    /**
     * 初始化页面视图
     */
    private void initViews() {
        context = this;
        // Cached so later callbacks can read the active user and send analytics without casting
        // again.
        appContext = (AppContext) context.getApplicationContext();
        LinearLayout accountLayout = (LinearLayout) findViewById(R.id.user_me_card_layout);
        accountLayout.setOnClickListener(this);

        accountNameView = (TextView) findViewById(R.id.user_me_account_name);

        accountManagerItem = (TextWithIcon) findViewById(R.id.user_me_account_manager);
        experienceItem = (TextWithIcon) findViewById(R.id.user_me_my_experience);
        lastSyncItem = (TextWithIcon) findViewById(R.id.user_last_sync_time);
        goldItem = (TextWithIcon) findViewById(R.id.user_me_my_gold);
        signatureItem = (TextWithIcon) findViewById(R.id.user_account_signature);

        accountManagerItem.setOnClickListener(this);
        experienceItem.setOnClickListener(this);
        goldItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
        lastSyncItem.setOnClickListener(this);
        Button exitButton = (Button) findViewById(R.id.user_me_exit_account);
        exitButton.setOnClickListener(this);

        headImageView = (CircleHeadImageView) findViewById(R.id.user_me_account_image);
    }

    @Override
    public void onClick(View v) {
        // Each listed id opens its own module screen, starts a sync, or shows the exit dialog; any
        // other view is ignored.
        switch (v.getId()) {
            case R.id.user_me_exit_account:
                // 显示退出提示对话框
                showExitDialog();
                break;
            case R.id.user_me_card_layout:
                // 用户名片页面
                ModuleRouter.getInstance(this).showActivity("user", 2212);
                break;
            case R.id.user_me_account_manager:
                // 账号管理页面
                ModuleRouter.getInstance(this).showActivity("user", 2207);
                break;
            case R.id.user_me_my_experience:
                // 我的经验页面
                ModuleRouter.getInstance(this).showActivity("user", 2213);
                break;
            case R.id.user_me_my_gold:
                // 我的金币页面
                ModuleRouter.getInstance(this).showActivity("user", 2215);
                break;
            case R.id.user_account_signature:
                // 签名档页面
                ModuleRouter.getInstance(this).showActivity("user", 2216);
                break;
            case R.id.user_last_sync_time:
                // The event is recorded before the network check, so it is counted even when the
                // sync is refused offline.
                MobclickAgent.onEvent(appContext, AnalyticsEvents.MY_ACCOUNT_SYNC);
                if (NetworkUtils.isNetworkConnected(context)) {
                    // 通知同步数据
                    UIBroadcastReceiver.sendBroadcast(this, UIBroadcastReceiver.BROADCAST_ACTION_SYNC_MANUAL, null);
                } else {
                    // With no connection, only a toast is shown and no sync broadcast goes out.
                    String alertMsg = getResources().getString(R.string.network_not_connected_tips);
                    ToastUtils.ToastMessage(context, alertMsg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示提示框，提示用户是否退出登录
     */
    private void showExitDialog() {
        Dialog dialog = new Dialog(context, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);
        Button ok = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        ok.setText(getResources().getString(R.string.sure));
        Button cancel = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        cancel.setText(getResources().getString(R.string.cancel));
        TextView title = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        title.setText(getResources().getString(R.string.account_exit_are_you_sure));
        // Both listeners get the activity and the dialog so they can act on the account and
        // dismiss the dialog.
        ok.setOnClickListener(new ExitDialogOkListener(this, dialog));
        cancel.setOnClickListener(new ExitDialogCancelListener(this, dialog));
        dialog.show();
        // The dialog is 100 pixels narrower than the screen; its height follows its content.
        int dialog_width = NetworkUtils.getScreenWidth(this) - 100;
        dialog.getWindow().setLayout(dialog_width, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_user_me_layout);
        setTitle(getResources().getString(R.string.user_my_account));

        // The queue is created before initViews, so it exists by the time onResume loads the head
        // photo.
        requestQueue = Volley.newRequestQueue(getBaseContext());

        initViews();

        // Depends on context having been set by initViews on the line above.
        String sn = ((AppContext) context.getApplicationContext()).getActiveUser().getSn();
        // The stored value is posted at once so the gold count can appear without waiting for the
        // network.
        sendGoldMessage(ConfigStore.newInstance(context).getIntValue(sn + goldKeySuffix));
        if (NetworkUtils.isNetworkConnected(context)) {
            // The remote user-info load is skipped completely when there is no connection.
            new LoadUserInfoTask(this).execute((Void) null);
        }
    }

    /**
     * 发消息更新金币数
     */
    final void sendGoldMessage(int gold) {
        // obtainMessage takes a pooled Message bound to this handler instead of allocating a new
        // one.
        Message msg = handler.obtainMessage();
        msg.what = messageWhatGold;
        msg.obj = gold;
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled and the queue's threads are stopped.
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
            requestQueue.stop();
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        User user = appContext.getActiveUser();

        // 如果临时用户返回
        if (user.isTemp()) {
            // finish() only schedules closing, so the rest of the method still runs for the
            // temporary user.
            finish();
        }
        // 本地读取用户信息并显示
        accountNameView.setText(user.getName());

        // 读取本地经验数据，根据等级值，显示用户经验等级中文
        String[] levels = getResources().getStringArray(R.array.user_experience_level);
        UserDataManager dbManager = UserDataManager.getInstance(context);
        Experience experience = dbManager.queryUserExperienceBySn(appContext.getActiveUser()
                .getSn());
        // Stored levels count from 1, so level 3 shows levels[2]; a missing record or a level of 0
        // or below falls back to levels[0].
        if (experience != null && experience.getLevel() > 0) {
            experienceItem.setSubViewStr(levels[experience.getLevel() - 1]);
        } else {
            experienceItem.setSubViewStr(levels[0]);
        }

        lastSyncItem.setSubViewStr(SuggestUtils.getLastSyncTime(this, appContext.getActiveUser().getSn()));

        MirelorImageLoader imageRequester = new MirelorImageLoader(requestQueue, appContext);
        // The noavatar drawable serves as both the placeholder while loading and the image shown
        // on error.
        ImageListener imageListener = ImageLoader.getImageListener(headImageView, R.drawable.noavatar,
                R.drawable.noavatar);
        // The photo URL is built from the active user's sn, and the result is delivered into
        // headImageView through the listener.
        imageRequester.get(ApiPaths.getUserHeadPhotoUrl(appContext.getActiveUser().getSn()), imageListener);
    }

}
