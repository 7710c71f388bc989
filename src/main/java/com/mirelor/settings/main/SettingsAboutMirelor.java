/*
 * Shows the app version and a link to the service list, and adds two hidden entry points to
 * configuration screens. Ten taps on the version text open AppPrivateConfigurationActivity, the
 * underlined service-list text asks ModuleRouter to show activity 1005, and touches on the logo go
 * to HoldToConfigTouchListener.
 */
package com.mirelor.settings.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;

import java.util.Locale;
import java.util.Timer;

public class SettingsAboutMirelor extends BaseActivity implements View.OnClickListener{

    private int pressCount = 0;
    Timer timer;
    private Context context;
    private TextView serviceListView;
    private final int DEFAULT_CLICK_TIMEOUT = 5000;//默认超时时间
    /**
     * Counts version taps since the configuration screen was last opened; nothing in this class
     * resets it over time, so taps spread over any length of time add up.
     */
    private int versionClickCount = 0;//版本点击计数

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.about_mirelor_version: {
                versionClickCount ++;
                // The tenth tap opens the screen and restarts the count, so every further ten taps
                // open it again.
                if(versionClickCount == 10){
                    intent = new Intent(this ,AppPrivateConfigurationActivity.class);
                    startActivity(intent);
                    versionClickCount = 0;
                }
                break;
            }
            //服务列表
            case R.id.about_mirelor_service_list:{
                ModuleRouter.getInstance(getApplicationContext()).showActivity(1005);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View viewMain = inflater.inflate(
                R.layout.setttings_activity_settings_about_mirelor_layout, null);
        setContentView(viewMain);

        NetworkUtils.setViewMargin(this, viewMain);

        setTitle(getResources().getString(R.string.settings_about_mirelor));
        this.context = this;

        TextView version = (TextView) findViewById(R.id.about_mirelor_version);
        version.setOnClickListener(this);
        String versionCode;
        try {
            String pkName = context.getPackageName();
            // Reads versionName of this app's own package; if the lookup throws, the version text
            // keeps its layout text.
            versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            version.setText(String.format(
                    Locale.US,
                    getResources().getString(R.string.mirelor_current_version),
                    versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.printThrowable(e);
        }
        serviceListView = (TextView)findViewById(R.id.about_mirelor_service_list);
        // setFlags replaces all of the paint's existing flags with the underline flag alone.
        serviceListView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        serviceListView.setOnClickListener(this);
        View logo = findViewById(R.id.about_mirelor_logo);
        logo.setOnTouchListener(new HoldToConfigTouchListener(this));
    }
}
