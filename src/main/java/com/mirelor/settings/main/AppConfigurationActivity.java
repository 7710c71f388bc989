/*
 * Shows the app's install and configuration details in text fields, lets the user toggle two
 * stored settings, and uploads local database files. onCreate sets the layout, then initViews
 * binds the fields and wires both switches to AppSettings, then fillAppInfo fills the fields from
 * package info, manifest metadata and Build properties. Tapping the upload row calls
 * uploadDatabase, which sends four database files to the upload URL while a loading dialog is
 * shown.
 */
package com.mirelor.settings.main;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.settings.db.bean.NoticeUrls;

import java.util.ArrayList;

/**
 * 描述：APP的安装信息与配置信息界面
 */
public class AppConfigurationActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "AppConfigurationActivity";

    private EditText verNameInput;
    private EditText verCodeInput;
    private EditText channelInput;
    private EditText deviceInput;
    private EditText umIdInput;
    private EditText qqIdInput;
    private EditText wechatIdInput;
    private EditText weiboIdInput;
    private EditText ixtInput;
    private EditText rcloudInput;
    private EditText rcloudVersionInput;
    private EditText serverAddressInput;
    private LinearLayout uploadDatabaseLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_configuration_layout);
        setTitle(getResources().getString(R.string.advanced_setting));

        // initViews must run before fillAppInfo, which writes into the EditText fields assigned
        // here.
        initViews();

        fillAppInfo();
    }

    /**
     * 初始化界面控件。
     */
    private void initViews() {
        verNameInput = (EditText) findViewById(R.id.et_ver_name);
        verCodeInput = (EditText) findViewById(R.id.et_ver_code);
        channelInput = (EditText) findViewById(R.id.et_channel);
        deviceInput = (EditText) findViewById(R.id.et_device);
        umIdInput = (EditText) findViewById(R.id.et_um_id);
        qqIdInput = (EditText) findViewById(R.id.et_qq_id);
        wechatIdInput = (EditText) findViewById(R.id.et_wechar_id);
        weiboIdInput = (EditText) findViewById(R.id.et_wb_id);
        ixtInput = (EditText) findViewById(R.id.et_ixt);
        rcloudInput = (EditText) findViewById(R.id.et_rcloud);
        rcloudVersionInput = (EditText) findViewById(R.id.et_rcloud_version);
        serverAddressInput = (EditText) findViewById(R.id.et_server_add);
        uploadDatabaseLayout = (LinearLayout) findViewById(R.id.ll_upload_database);

        //上传
        uploadDatabaseLayout.setOnClickListener(this);
        //是否开启测试环境
        AppSettings settings = AppSettings.getInstance(this);
        // The developer-mode switch starts from the stored flag, and toggles go to
        // DeveloperModeListener with the same AppSettings instance.
        SlideSwitch switchView = (SlideSwitch) findViewById(R.id.settings_test_services);
        switchView.setStatus(settings.isDevelopeMode());
        switchView.setOnChangedListener(new DeveloperModeListener(this, settings));

        //是否发送融云错误信息
        String profileId = ((AppContext) getApplicationContext()).getActiveUser().getSn();
        // The error-reporting switch is kept per user: its state is looked up by the active user's
        // sn, and the same id is passed to the listener.
        switchView = (SlideSwitch) findViewById(R.id.ss_sned_rong_error);
        switchView.setStatus(settings.getSendRongError(profileId));
        switchView.setOnChangedListener(new RongErrorSwitchListener(this, settings, profileId));
    }

    /**
     * 填充APP相关的配置信息。
     */
    private void fillAppInfo() {
        String versionName;
        String versionCode;
        String channel;
        String deviceInfo;
        String ixinTuiId;
        String rcloudSrvId;
        // The address shown is ApiBase.HOST_URL, the same base that every NoticeUrls address is
        // built on.
        String serverAddress = ApiBase.HOST_URL;

        // If either package lookup fails, the method logs the error and returns before any field
        // is filled, so every text field keeps its layout content.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;  //版本名
            versionCode = String.valueOf(packageInfo.versionCode);//版本号
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printThrowable(e);
            return;
        }

        ApplicationInfo metaInfo;
        try {
            metaInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            Logger.printThrowable(e);
            return;
        }

        //获取设备信息
        deviceInfo = getDeviceInfo();
        rcloudSrvId = metaInfo.metaData.getString("RONG_CLOUD_SRV_ID");

        //友盟相关的信息
        String umID = metaInfo.metaData.getString("UMENG_APPKEY");
        // Bundle.getString returns null when the metadata value was parsed as a number, so the
        // numeric form is read instead; for example, a channel declared as 1001 shows as "1001".
        // getInt gives 0 when the key is absent.
        channel = metaInfo.metaData.getString("UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel))
            channel = String.valueOf(metaInfo.metaData.getInt("UMENG_CHANNEL"));
        //爱心推
        ixinTuiId = String.valueOf(metaInfo.metaData.getInt("IXINTUI_APP_ID"));

        //乐语
        metaInfo.metaData.getString("leyu_app_id");
        metaInfo.metaData.getString("leyu_app_key");
        //服务器模式
        metaInfo.metaData.getString("SERVER_MODE");
        //融云
        metaInfo.metaData.getString("RONG_CLOUD_APP_KEY");

        verNameInput.setText(versionName);
        verCodeInput.setText(versionCode);
        channelInput.setText(channel);
        deviceInput.setText(deviceInfo);
        umIdInput.setText(umID);
        qqIdInput.setText("YOUR_QQ_APP_ID");
        wechatIdInput.setText("YOUR_WECHAT_APP_ID");
        weiboIdInput.setText("YOUR_WEIBO_APP_KEY");
        ixtInput.setText(ixinTuiId);
        rcloudInput.setText(rcloudSrvId);
        rcloudVersionInput.setText("2.6.3");
        serverAddressInput.setText(serverAddress);

    }

    /**
     * 获取设备信息。，
     * @return 返回设备信息。
     */
    private String getDeviceInfo() {

        // Builds seven "label:value" lines, each ending in a newline; for example, "android:"
        // followed by the OS release.
        StringBuffer sb = new StringBuffer();
        sb.append("android:");
        sb.append(Build.VERSION.RELEASE).append("\n");
        sb.append("manufacturer:");
        sb.append(Build.MANUFACTURER).append("\n");
        sb.append("model:");
        sb.append(Build.MODEL).append("\n");
        sb.append("brand:");
        sb.append(Build.BRAND).append("\n");
        sb.append("device:");
        sb.append(Build.DEVICE).append("\n");
        sb.append("hardware:");
        sb.append(Build.HARDWARE).append("\n");
        sb.append("display:");
        sb.append(Build.DISPLAY).append("\n");

        return sb.toString();
    }

    /**
     * 上传数据库。
     */
    private void uploadDatabase(){
        // Paths are resolved in the app's database directory whether or not each file exists, and
        // the same list goes to both the uploader and the callback.
        ArrayList<String> filePaths=new ArrayList<>();
        filePaths.add(getDatabasePath("mirelor.db").getAbsolutePath());   //获取dnurse.db 数据库路径。
        filePaths.add(getDatabasePath("mirelor.db.old").getAbsolutePath());   //获取dnurse.db.old 数据库路径。
        filePaths.add(getDatabasePath("mirelor2.db").getAbsolutePath());   //获取dnurse2.db 数据库路径。
        filePaths.add(getDatabasePath("dnursedoc.db").getAbsolutePath());   //获取dnursedoc.db 数据库路径。

        // The dialog is shown before the upload starts and is handed to CopyLinksCallback together
        // with the paths.
        LoadingDialog loading = new LoadingDialog();
        loading.show(this,"开始上传",false);
        FileUploadUtils.uploadFile((AppContext) getApplicationContext(),
                NoticeUrls.URL_UPLOAD_DEVICE_LOG, filePaths, new CopyLinksCallback(this,  loading,filePaths));
    }

    @Override
    public void onClick(View v) {
        // Only the upload row registers this listener; any other id falls through without action.
        switch (v.getId()){
            case R.id.ll_upload_database:
                uploadDatabase();
                break;
        }
    }
}
