/*
 * Lets the user pick a gender and then moves straight on to route 2235 through UserActivityModule.
 * onCreate takes the launching Intent's extras, finds the buttons and labels and calls
 * updateSelection, which starts with the male choice highlighted because isFemale defaults to
 * false. A click sets isFemale, refreshes both button and label states, stores "gender" as 1 for
 * man or 2 for woman, logs an analytics event and forwards the same extras.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.module.UserActivityModule;
import com.umeng.analytics.MobclickAgent;

public class UserSelectGender extends BaseBaseActivity implements View.OnClickListener {
    ImageButton womanButton;
    ImageButton manButton;

    private Context context;
    private TextView manText;
    private TextView womanText;
    /**
     * updateSelection derives all four selected states from this flag, so the two options are
     * never highlighted together.
     */
    private boolean isFemale;
    private Bundle extras;

    private void updateSelection() {
        manButton.setSelected(!isFemale);
        manText.setSelected(!isFemale);
        womanButton.setSelected(isFemale);
        womanText.setSelected(isFemale);
    }

    private void initViews() {
        //性别选择
        manButton = (ImageButton) findViewById(R.id.btn_man);
        womanButton = (ImageButton) findViewById(R.id.btn_woman);
        //男
        manText = (TextView) findViewById(R.id.tv_man);
        //女
        womanText = (TextView) findViewById(R.id.tv_woman);

    }


    @Override
    public void onClick(View v) {
        // Repeated taps caught by isDoubleClick are dropped before any state changes or
        // navigation.
        if (NetworkUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_man:
                isFemale = false;
                updateSelection();
                // Written into the bundle taken in onCreate, so it travels with the other extras
                // the screen was started with.
                extras.putInt("gender", 1);
                break;
            case R.id.btn_woman:
                isFemale = true;
                updateSelection();
                extras.putInt("gender", 2);
                break;
        }

        MobclickAgent.onEvent(getBaseContext(), "c198");
        UserActivityModule.getInstance(context).showActivity(2235, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_gender_select, null));
        // 设置title
        setTitle(getResources().getString(R.string.user_baseinfo));

        context = UserSelectGender.this;
        extras = getIntent().getExtras();
        // 初始化部分界面
        initViews();

        updateSelection();
        setbackOnClick(new SelectGenderClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
