/*
 * The same read-out screen as AppConfigurationActivity, but with its own layout and title, no
 * database upload, and the private listener classes for the developer-mode and error-reporting
 * switches. onCreate calls initViews and then fillAppInfo, which fills the text fields from
 * package info, manifest metadata and Build properties.
 */
package com.mirelor.settings.main;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.logger.Logger;

public class AppPrivateConfigurationActivity extends BaseActivity {

    private final String tag = "AppPrivateConfigurationActivity";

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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_private_configuration_layout);
        setTitle(getResources().getString(R.string.settings_about_app_configuration));

        // initViews has to come before fillAppInfo, since that method sets text on the fields
        // assigned here.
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

        //是否开启测试环境
        AppSettings settings = AppSettings.getInstance(this);
        // The switch starts from the stored developer-mode flag, and toggles are handled by
        // DeveloperModePrivateListener with the same settings object.
        SlideSwitch switchView = (SlideSwitch) findViewById(R.id.settings_test_services);
        switchView.setStatus(settings.isDevelopeMode());
        switchView.setOnChangedListener(new DeveloperModePrivateListener(this, settings));

        //是否发送融云错误信息
        String profileid = ((AppContext) getApplicationContext()).getActiveUser().getSn();
        // The error-reporting flag is per user, keyed by the active user's sn, and that id is also
        // passed to the listener.
        switchView = (SlideSwitch) findViewById(R.id.ss_sned_rong_error);
        switchView.setStatus(settings.getSendRongError(profileid));
        switchView.setOnChangedListener(new RongErrorPrivateSwitchListener(this, settings, profileid));


    }

    /**
     * 填充APP相关的配置信息。
     */
    private void fillAppInfo() {
        String versionName;
        String versionCode;
        String channel;
        String deviceinfo;
        String ixtid;
        String rcloudsrvid;
        // The address shown is ApiBase.HOST_URL, the base that the NoticeUrls addresses use.
        String serveraddress = ApiBase.HOST_URL;

        // Both lookups log and return early on NameNotFoundException, so no field is filled in
        // that case.
        try {
            PackageInfo manager = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = manager.versionName;  //版本名
            versionCode = String.valueOf(manager.versionCode);//版本号
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printThrowable(e);
            return;
        }

        ApplicationInfo info;
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            Logger.printThrowable(e);
            return;
        }

        //获取设备信息
        deviceinfo = getDeviceInfo();
        rcloudsrvid = info.metaData.getString("RONG_CLOUD_SRV_ID");

        //友盟相关的信息
        String umID = info.metaData.getString("UMENG_APPKEY");
        // When the channel metadata is numeric, getString returns null and the int value is shown
        // instead; for example, 1001 becomes "1001". A missing key shows as "0".
        channel = info.metaData.getString("UMENG_CHANNEL");
        if (TextUtils.isEmpty(channel))
            channel = String.valueOf(info.metaData.getInt("UMENG_CHANNEL"));
        //爱心推
        ixtid = String.valueOf(info.metaData.getInt("IXINTUI_APP_ID"));
        //乐语
        info.metaData.getString("leyu_app_id");
        info.metaData.getString("leyu_app_key");
        //服务器模式
        info.metaData.getString("SERVER_MODE");
        //融云
        info.metaData.getString("RONG_CLOUD_APP_KEY");

        verNameInput.setText(versionName);
        verCodeInput.setText(versionCode);
        channelInput.setText(channel);
        deviceInput.setText(deviceinfo);
        umIdInput.setText(umID);
        qqIdInput.setText("YOUR_QQ_APP_ID");
        wechatIdInput.setText("YOUR_WECHAT_APP_ID");
        weiboIdInput.setText("YOUR_WEIBO_APP_KEY");
        ixtInput.setText(ixtid);
        rcloudInput.setText(rcloudsrvid);
        rcloudVersionInput.setText("2.6.3");
        serverAddressInput.setText(serveraddress);

    }

    /**
     * 获取设备信息。，
     * @return 返回设备信息。
     */
    private String getDeviceInfo() {

        // Produces seven "label:value" lines, each ending in a newline, from the Build properties.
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

}
