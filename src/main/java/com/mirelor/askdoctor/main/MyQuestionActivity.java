/*
 * Builds the two-page my-questions screen: a ViewPager fed by QuestionPagerAdapter, with two tab
 * views that switch the page when clicked. The adapter gets the disk cache and a
 * QuestionTabListener bound to this activity, and a QuestionPageChangeListener follows page
 * changes. Both helpers receive this activity. The tab, red-point and click-time fields are
 * package-visible.
 */
package com.mirelor.askdoctor.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.adapter.QuestionPagerAdapter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.DiskCacheManager;

/**
 * My questions (route 10001): two pages, the questions I asked and the ones I commented, with a
 * red point on a tab when it has something newer than my last look.
 */
public class MyQuestionActivity extends BaseActivity {

    View askTab;
    View commTab;
    View askRedPoint;
    View commRedPoint;
    long lastAskClickTime;
    long lastCommClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_doctor_my_question_activity);
        setTitle(R.string.ask_doctor_my_question);
        askTab = findViewById(R.id.my_question_ask_tab);
        commTab = findViewById(R.id.my_question_comment_tab);
        askRedPoint = findViewById(R.id.my_question_ask_red_point);
        commRedPoint = findViewById(R.id.my_question_comment_red_point);
        // Declared final so the tab click listeners below can capture it.
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        QuestionPagerAdapter adapter = new QuestionPagerAdapter(this);
        adapter.setCacheFile(DiskCacheManager.getInstance(this));
        // Red-point reports from the pages go to QuestionTabListener, which holds this activity.
        adapter.setShowRedPointLisenter(new QuestionTabListener(this));
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new QuestionPageChangeListener(this));
        // The ask tab starts selected to match the pager's first page, index 0.
        askTab.setSelected(true);
        askTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
            }
        });
        commTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
            }
        });
    }

    /**
     * The application object must be an AppContext with an active user; otherwise the cast or the
     * getSn call fails.
     */
    String getActiveUserSn() {
        return ((AppContext) getApplicationContext()).getActiveUser().getSn();
    }
}
