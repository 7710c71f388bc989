/*
 * Lets the user pick a birth year on a numeric wheel, shows the resulting age and then passes the
 * year on to route 2236. initWheel maps wheel index i to year 1900 + i, from 1900 up to the
 * current year, and starts at birthYear. onChanged keeps birthYear and the age label in step with
 * the wheel. onClick converts the year to milliseconds with DateUtils and adds it as "birth" to
 * the extras the screen was started with.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.NumericWheelAdapter;
import com.mirelor.common.ui.views.OnWheelChangedListener;
import com.mirelor.common.ui.views.OnWheelScrollListener;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class UserSelectAge extends BaseActivity implements
    OnWheelChangedListener, OnWheelScrollListener{
    private WheelView wheelView;

    private TextView ageText;

    /**
     * Default selection; 1986 becomes wheel index 86 in initWheel.
     */
    private int birthYear = 1986;


    private void initWheel() {
        ageText = (TextView)findViewById(R.id.tv_age);

        wheelView = (WheelView)findViewById(R.id.common_wheel_id);

        wheelView.setVisibleItems(3);
        wheelView.setWheelItemHeight(R.dimen.px_to_dip_80);
        wheelView.setItemsTextSize(R.dimen.px_to_dip_36);
        wheelView.setValueTextSize(R.dimen.px_to_dip_36);
        wheelView.setCenterDrawable(R.drawable.wheel_val1);
        wheelView.setValueTextColor(getResources().getColor(R.color.RGB_4A89DC));
        wheelView.setItemsTextColor(getResources().getColor(R.color.RGB_434A54));
        wheelView.setLabel("");

        wheelView.setAdapter(new NumericWheelAdapter(1900, Calendar.getInstance().get(Calendar.YEAR)));
        wheelView.addChangingListener(this);

        wheelView.setCurrentItem(this.birthYear - 1900);
        // Age is the current calendar year minus the selected year; index 86 stands for 1986.
        ageText.setText("" + (Calendar.getInstance().get(Calendar.YEAR) - (wheelView.getCurrentItem() + 1900)));
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
        //ignore
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // ignore
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        birthYear = wheelView.getCurrentItem() + 1900;

        // Picking the current year gives age 0, which takes the else branch.
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthYear;
        if(age>0) {
            ageText.setText(""+age);
        } else {
            ageText.setText("0");
            // After showing 0, sets the wheel to the last index, which is the current year.
            wheelView.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - 1900);
        }
    }

    public void onClick(View view) {
        MobclickAgent.onEvent(getBaseContext(), "c200");
        Bundle extras = getIntent().getExtras();
        // "birth" joins the extras the screen was started with, and the whole bundle goes on to
        // route 2236.
        extras.putLong("birth", DateUtils.changeYearToMills(birthYear));
        ModuleRouter.getInstance(getApplicationContext()).showActivity(2236, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.activity_age_select, null);
        setContentView(view);

        NetworkUtils.setViewMargin(this, view);

        setTitle(getResources().getString(R.string.user_baseinfo));

        initWheel();
        setbackOnClick(new SelectAgeClickListener(this));
    }
}
