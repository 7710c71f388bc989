/*
 * Runs the main settings screen. Most option rows send clicks to this activity's onClick, which
 * logs an analytics event and then opens a screen, a dialog or an action. Two slide switches store
 * preferences through AppSettings. The feedback row, the glucose-unit dialog and the phone dialog
 * use separate listener classes that receive this activity. onCreate must run before any click,
 * because app, settings and phoneView are set there. onResume rereads the glucose unit every time
 * the screen returns, so the unit row follows changes made elsewhere.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.messager.ConnectState;
import com.mirelor.common.messager.MessageClient;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.module.DataModule;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.message.FriendListManager;
import com.mirelor.reminder.alarm.ReminderAlarm;
import com.mirelor.reminder.main.DrugPlanActivity;
import com.mirelor.reminder.main.ReDetails;
import com.mirelor.settings.db.bean.NoticeUrls;
import com.mirelor.third.shealth.SHealthManager;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设置主页面。
 *
 */
public class SettingsMainActivity extends BaseActivity implements View.OnClickListener, SlideSwitch.OnChangedListener {
    private static final String TAG = "SettingsMainActivity";
    /**
     * Holds the rows found from the id list in onCreate, in the same order; each has this activity
     * as its click listener.
     */
    private View[] optionViews;
    private Button exitButton;
    private ImageWithText accountReleaseItem;
    private ImageWithText aboutItem;
    private ImageWithText accountItem;
    private ImageWithText medicationItem;// 计划用药项
    private ImageWithText clearCacheItem;
    private ImageWithText helpItem;
    private ImageWithText questionItem;
    private ImageWithText reminderItem;// 检测提醒项
    private ImageWithText shealthItem;
    private ImageWithText autoLinkItem;
    private ImageWithText menuItem;// 意见反馈
    private ImageWithText sugarTargetItem;// 血糖目标项
    /**
     * Its right-hand text shows the current unit name and is refreshed in onResume.
     */
    ImageWithText glucoseUnitItem;// 血糖单位

    private AppContext app;
    Handler handler;// 用于接收消息
    /**
     * Becomes 0 when the stored unit is the unit with id 0 and 1 otherwise; stays -1 until the
     * first onResume.
     */
    int currentUnit = -1;// 单位选择
    int selectedUnit = -1;// 选中某项
    AppSettings settings;
    private LinearLayout shealthLayout;
    private SlideSwitch shealthSwitch;
    private ConfigStore userSettings;// 本地配置
    private String userSn;
    private SlideSwitch autoLinkSwitch;
    TextView phoneView;

    public SettingsMainActivity() {
        handler = new ClearSuccessHandler(this);// 实例化handler
    }

    /**
     * 清空缓存的方法
     */
    private void clearCache() {
        // 删除文件
        final File fileDir = this.getCacheDir();
        // Only direct children are deleted and failures are ignored. File.delete does not remove a
        // non-empty subdirectory, so such a folder, and with it the cache directory, can remain.
        if (fileDir != null && fileDir.exists() && fileDir.isDirectory()) {
            if (fileDir.listFiles() != null) {
                final File[] childFile = fileDir.listFiles();
                for (File file : childFile) {
                    file.delete();
                }
            }
            // The delayed UI thread starts in every case, even when the directory was null or
            // missing.
            fileDir.delete();
        }
        // 开启延迟线程去处理相应的UI变化
        new DelayedMessageThread(this, fileDir).start();
    }

    /**
     * 上传选择的血糖单位配置
     */
    final void uploadUnit(Integer unit) {
        // The unit is sent as its decimal string under "unit". The callback gets the same value,
        // so it knows the chosen unit when the request completes.
        HashMap<String, String> map = new HashMap<>();
        map.put("unit", String.valueOf(unit));
        NetClientProvider.getClient(app).requestJsonDataNew(NoticeUrls.uploadConfig, map, true, new UploadConfigCallback(this, unit));
    }

    /**
     * 单位选择弹出框
     */
    private void showUnitDialog() {
        final Dialog mDialog = new Dialog(this, R.style.buttomDialog);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.y = getWindowManager().getDefaultDisplay().getHeight();

        mDialog.setContentView(R.layout.setting_dialog_unit);

        Button topButton = (Button) mDialog.findViewById(R.id.two_button_dialog_top_button);
        topButton.setText(getResources().getString(R.string.unit_glucose_mole));

        Button centerButton = (Button) mDialog.findViewById(R.id.two_button_dialog_center_button);
        centerButton.setVisibility(View.VISIBLE);
        centerButton.setText(getResources().getString(R.string.unit_glucose_mg));

        Button cancelButton = (Button) mDialog.findViewById(R.id.two_button_dialog_blood_button);
        cancelButton.setText(getResources().getString(R.string.cancel));

        // 选择毫摩尔单位
        topButton.setOnClickListener(new MmolUnitDialogListener(this,mDialog));
        // 选择毫克单位
        centerButton.setOnClickListener(new SetUnitDialogListener(this,mDialog));
        // 取消
        cancelButton.setOnClickListener(new CancelDialogListener(this,mDialog));
        // Showing is skipped while the activity is finishing, because a dialog cannot be attached
        // to a finishing window.
        if (!mDialog.isShowing() && !this.isFinishing()) {
            mDialog.show();
        }
        // The layout is applied after show(), making the dialog as wide as the screen width that
        // NetworkUtils reports and as tall as its content.
        mDialog.getWindow().setLayout(NetworkUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    /**
     * 意见反馈（客服）点击监听
     */
    private class CustomerServiceClickListener implements android.view.View.OnClickListener{

		/**
		 * Checks run in order. No network shows a network toast, and an uninitialised message
		 * client shows a disconnected toast. Any connect state other than NONE opens the feedback
		 * chat. Otherwise a connecting message is shown and a reconnect is requested for the
		 * active user's SN.
		 */
		@Override
		public void onClick(View v) {
			//客服
			MobclickAgent.onEvent(SettingsMainActivity.this, "c164");//客服交流的次数
			//意见回馈、客服
			MessageClient client = MessageClientProvider.getClient(SettingsMainActivity.this);
			if (!hasNetwork()) {
				ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
			} else {
				if (!client.isInit()) {
					ToastUtils.showToast(getBaseContext(), R.string.conntect_state_prompt_disconnect, ToastUtils.DNUSHORT);
				} else {
					if(client.getConnectState() != ConnectState.NONE){									//当服务器状态可用
						client.startCustomerServiceChat(SettingsMainActivity.this,getResources().getString(R.string.feed_back));		//打开聊天界面
					}else{																				//当服务器不可用
						
						com.mirelor.common.utils.ToastUtils.ToastMessage(app, getString(R.string.conneting_kefu));
						FriendListManager.getInstance(app).retryConnectRongCloud(app.getActiveUser().getSn());		// 尝试重新向服务器请求
					}
				}
			}
		}
    	
    }
    /**
     * 退出当前账户，切换到临时用户，取消闹钟提醒并关闭当前页面。
     */
    private void exitAccount() {
        // Switches to the temp user first, then cancels alarms, logs the event and closes the
        // screen.
        UserDataManager.getInstance(this).switchToTempUser();
        // 取消闹钟提醒事项
        ReminderAlarm alarm = new ReminderAlarm(app);
        //加入参数0，cancelAlarm方法中，只做无条件取消闹钟,不做多用户计算。
        alarm.cancelAlarm(0);
        MobclickAgent.onEvent(this, "c167");
        finish();
    }

	/**
	 * 判断是否连网
     */																		
	private boolean hasNetwork() {																	
		return NetworkUtils.isNetworkConnected(this.getBaseContext());								
	}																								


    /** 点击滑动开关 */
    @Override
    public void onChanged(SlideSwitch view, boolean isChecked, boolean isUser) {
        // Changes reported with isUser false are ignored, so only user flips write settings.
        if (!isUser)
            return;

        switch (view.getId()) {
        case R.id.settings_auto_link_:
            // The stored flag is the inverse of the switch, because onCreate shows !getAutoLink().
            // Switch on stores false, switch off stores true.
            settings.setAutoLink(!isChecked);
            break;
        case R.id.settings_shealth_link:
            // Connects or disconnects through SHealthManager, then saves the switch under
            // "isshealthconnect", the key onCreate reads to restore it.
            if (isChecked) {
                SHealthManager.getInstance(this).init();
            } else {
                SHealthManager.getInstance(this).disconnectSHealth();
            }
            settings.saveBooleanValue("isshealthconnect", isChecked);
            break;
        default:
            break;
        }
    }

    /** 点击事件 */
    @Override
    public void onClick(View view) {
        // The active user is read once for all branches; only the share and sugar-target branches
        // check it for null.
        User user = app.getActiveUser();
        switch (view.getId()) {
        case R.id.user_me_exit_account:
            MobclickAgent.onEvent(this, "c166");
            exitAccount();
            break;
        case R.id.account_manager:
            MobclickAgent.onEvent(this, "c147");
            ModuleRouter.getInstance(this).showActivity("user", 2212);
            break;
        case R.id.settings_clear_cache:
            MobclickAgent.onEvent(this, "c163");
            clearCache();
            break;
        case R.id.settings_about:
            MobclickAgent.onEvent(this, "c165");
            ModuleRouter.getInstance(this).showActivity(1004);
            break;
        case R.id.settings_send_to_friend:
            if (user == null)
                return;
            // A temp user gets a login prompt and is routed to screen 2201 instead of the share
            // screen.
            if (user.isTemp()) {
                // 请您登录之后再进行操作
                ToastUtils.ToastMessage(this, R.string.settings_toast_notify_error);
                ModuleRouter.getInstance(this).showActivity(2201);
                return;
            }
            MobclickAgent.onEvent(this, "c151");
            ModuleRouter.getInstance(this).showActivity(1001);
            break;
        case R.id.settings_detection_reminder:// 检测提醒
            MobclickAgent.onEvent(this, "c156");
            startActivity(new Intent(this, ReDetails.class));
            break;
        // 计划用药
        case R.id.medication_plan:
            MobclickAgent.onEvent(this, "c153");
            startActivity(new Intent(this, DrugPlanActivity.class));
            break;
        case R.id.setting_sugar_target:// 血糖控制目标
            if (user == null)
                return;
            MobclickAgent.onEvent(this, "c160");
            Bundle bundle = new Bundle();
            // The stored data settings for the user's SN go in the bundle under "data_settings";
            // the request code and the target id are both 5004.
            bundle.putParcelable("data_settings", DataRecordDao.getInstance(SettingsMainActivity.this).querySettings(user.getSn()));
            DataModule.getInstance(this).showActivityForResult(this, 5004, 5004, bundle);
            break;
        case R.id.settings_question:// 常见问题
            MobclickAgent.onEvent(this, "c161");
            ModuleRouter.getInstance(this).showActivity(1008);
            break;
        case R.id.settings_use_help:// 使用帮助
            // This branch only logs the event and opens nothing.
            MobclickAgent.onEvent(this, "c162");
            break;
        case R.id.settings_glucose_unit:// 血糖单位
            MobclickAgent.onEvent(this, "c152");
            showUnitDialog();
            break;
        case R.id.setting_phone:
            // Reuses the nickname dialog layout with its edit area hidden and the phone text as
            // content, turning it into a confirm-to-call prompt. Since it is not cancelable, only
            // its two buttons close it.
            final Dialog mDialog = new Dialog(this, R.style.WheelDialog);
            mDialog.setContentView(R.layout.dialog_change_nickname);

            Button leftButton = (Button) mDialog.findViewById(R.id.two_button_dialog_left_button_id);
            leftButton.setText(getResources().getString(R.string.cancel));
            Button rightButton = (Button) mDialog.findViewById(R.id.two_button_dialog_right_button_id);
            rightButton.setText(getResources().getString(R.string.call));

            mDialog.setCancelable(false);
            TextView content = (TextView) mDialog.findViewById(R.id.two_button_dialog_cotent_id);
            content.setText(phoneView.getText().toString());

            LinearLayout edit = (LinearLayout) mDialog.findViewById(R.id.ll_edit_bg);
            edit.setVisibility(View.GONE);

            // 取消
            leftButton.setOnClickListener(new DismissDialogListener(this,mDialog));
            // 拨打电话
            rightButton.setOnClickListener(new CallPhoneClickListener(this,mDialog));
            mDialog.show();
            break;
        default:
            break;
        }
    }
     
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.settings_main_activity, null);
        setContentView(view);

        app = (AppContext) getApplicationContext();
        settings = AppSettings.getInstance(this);
        // The order of this list fixes the order of optionViews. Every id must exist in the
        // layout, because a missing view makes setOnClickListener throw.
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(R.id.settings_glucose_unit);// 血糖单位
        ids.add(R.id.setting_sugar_target);// 血糖控制目标
        ids.add(R.id.settings_detection_reminder);// 检测提醒
        ids.add(R.id.medication_plan);// 计划用药
        ids.add(R.id.settings_question);// 常见问题
        ids.add(R.id.settings_use_help);// 使用帮助
        ids.add(R.id.settings_clear_cache);// 清空缓存
        ids.add(R.id.settings_opinion);//意见反馈
        ids.add(R.id.settings_about);// 关于
        Integer[] tempId = new Integer[ids.size()];
        ids.toArray(tempId);
        optionViews = new View[tempId.length];
        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i] = findViewById(tempId[i]);
            optionViews[i].setOnClickListener(this);
        }
        // 设置左侧icon的图片
        menuItem = ((ImageWithText) findViewById(R.id.settings_opinion));//意见反馈
        menuItem.setLeftIconBg("#a0d486");
        menuItem.setOnClickListener(new CustomerServiceClickListener());

        // 给发送给朋友添加图片背景
        menuItem = ((ImageWithText) findViewById(R.id.settings_send_to_friend));
        menuItem.setLeftIconBg("#48cfad");
        menuItem.setVisibility(View.GONE);

        menuItem = ((ImageWithText) findViewById(R.id.settings_question));// 常见问题

        if (userSettings == null) {
            userSettings = ConfigStore.newInstance(this);
        }
        userSn = app.getActiveUser().getSn();
        // This switch's id has no case in onChanged, so its changes fall to the default branch and
        // store nothing.
        autoLinkSwitch = (SlideSwitch) findViewById(R.id.settings_auto_link);
        autoLinkSwitch.setOnChangedListener(this);
        shealthLayout = (LinearLayout) findViewById(R.id.rl_shealth);
        shealthSwitch = (SlideSwitch) findViewById(R.id.settings_shealth_link);
        shealthSwitch.setOnChangedListener(this);
        shealthSwitch.setStatus(settings.getBooleanValue("isshealthconnect"));

        // The SHealth row is shown only when Build.BRAND equals one brand name, ignoring case. Its
        // switch state is restored from "isshealthconnect" on every device.
        if (Build.BRAND.equalsIgnoreCase("samsung")) {
            shealthLayout.setVisibility(View.VISIBLE);
        } else {
            shealthLayout.setVisibility(View.GONE);
        }
        SlideSwitch settings_auto_link = (SlideSwitch) findViewById(R.id.settings_auto_link_);
        settings_auto_link.setOnChangedListener(this);
        // Shown inverted to match the inverse write in onChanged.
        settings_auto_link.setStatus(!settings.getAutoLink());

        accountItem = (ImageWithText) findViewById(R.id.account_manager);
        accountItem.setLeftIconBg("#a0d486");
        accountReleaseItem = (ImageWithText) findViewById(R.id.account_change_release);
        shealthItem = (ImageWithText) findViewById(R.id.ivt_settings_shealth_link);
        accountReleaseItem.setLeftIconBg("#ffce54");
        shealthItem.setLeftIconBg("#a0d486");
        autoLinkItem = (ImageWithText) findViewById(R.id.iw_auto_link);
        autoLinkItem.setLeftIconBg("#5d9cec");
        medicationItem = (ImageWithText) findViewById(R.id.medication_plan);
        medicationItem.setLeftIconBg("#5d9cec");
        reminderItem = (ImageWithText) findViewById(R.id.settings_detection_reminder);
        reminderItem.setLeftIconBg("#4fc1e9");
        sugarTargetItem = (ImageWithText) findViewById(R.id.setting_sugar_target);
        sugarTargetItem.setLeftIconBg("#fc6e51");
        questionItem = (ImageWithText) findViewById(R.id.settings_question);
        questionItem.setLeftIconBg("#ac92ec");
        helpItem = (ImageWithText) findViewById(R.id.settings_use_help);
        helpItem.setLeftIconBg("#ccd1d9");
        clearCacheItem = (ImageWithText) findViewById(R.id.settings_clear_cache);
        clearCacheItem.setLeftIconBg("#ffce54");
        aboutItem = (ImageWithText) findViewById(R.id.settings_about);
        aboutItem.setLeftIconBg("#4fc1c9");

        glucoseUnitItem = (ImageWithText) findViewById(R.id.settings_glucose_unit);
        glucoseUnitItem.setLeftIconBg("#e9573e");
        accountItem.setOnClickListener(this);
        exitButton = (Button) findViewById(R.id.user_me_exit_account);
        // The exit button is hidden for temp users and shown for all others.
        if (app.getActiveUser().isTemp()) {
            exitButton.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
        }

        phoneView = (TextView) findViewById(R.id.setting_phone);
        // Underlines and anti-aliases the phone text; clicking it opens the call dialog in
        // onClick.
        phoneView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneView.getPaint().setAntiAlias(true);
        phoneView.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 只选取血糖单位
        GlucoseUnit unit = settings.getGlucoseUnit();// 血糖单位
        // This is an identity comparison with the unit for id 0. Any unit that is not that same
        // instance maps to 1.
        if (unit == GlucoseUnit.getGlucoseUnitById(0)) {
            currentUnit = 0;
        } else {
            currentUnit = 1;
        }
        glucoseUnitItem.setRightText(unit.getName());
    }
}
