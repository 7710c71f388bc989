/*
 * Main ask-doctor screen: a ViewPager shows question pages from a SingleQuestionPagerAdapter
 * backed by the disk cache, and a new-question row plus two right-hand icons get click listeners
 * that hold this activity. Package-level helpers expose the active user's state and open the ask
 * screen for code in this package.
 */
package com.mirelor.askdoctor.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.adapter.SingleQuestionPagerAdapter;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

/**
 * 问医生主界面
 */
public class AskDoctorMainActivity extends BaseActivity {

    /** 主体的ViewPager **/
    private ViewPager pager;

    /** 主页面的适配器 **/
    private SingleQuestionPagerAdapter adapter;

    private String className = AskDoctorMainActivity.class.getSimpleName();

    /**
     * 当前用户是否为临时用户
     */
    final boolean isTempUser() {
        User user = ((AppContext) getBaseContext().getApplicationContext())
                .getActiveUser();
        // True only when an active user exists and is temporary; no user counts as not temporary.
        if(user != null && user.isTemp())
            return true;
        return false;
    }

    /**
     * 获取当前用户的SN
     */
    final String getUserSn() {
        User user = ((AppContext) getBaseContext().getApplicationContext())
                .getActiveUser();
        if(user != null)
            return user.getSn();
        // No active user yields an empty string; with a user, its SN is returned as stored.
        return "";
    }

    // 提问
    final void openAskQuestion() {
        // Logs the analytics event, then opens code 10002, which AskDoctorRouter maps to
        // AskQuestionActivity.
        MobclickAgent.onEvent(getBaseContext(), "askdnurse");
        AskDoctorRouter.getInstance(getBaseContext()).showActivity(10002);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 当此界面被第二次打开时，关闭界面
        if(AppManager.getAppManager().currentActivity() instanceof AskDoctorMainActivity) {
            // The check runs before super.onCreate, and finish only marks the activity for
            // closing, so the setup below still runs.
            this.finish();
        }

        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this).inflate(R.layout.ask_doctor_main_activity, null);
        setContentView(view);

        NetworkUtils.setViewMargin(this, view);

        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new SingleQuestionPagerAdapter(this);
        // The cache is set before the adapter is attached to the pager.
        adapter.setCacheFile(DiskCacheManager.getInstance(this));
        pager.setAdapter(adapter);
        adapter.setOnShowRedPoint(new MainRedPointListener(this));

        ((LinearLayout) findViewById(R.id.ll_new_question)).setOnClickListener(new AskDoctorClickListener(AskDoctorMainActivity.this));
        setRightIcon(R.string.icon_string_search, new InviteFriendsClickListener(this), true);
        setRightIcon(R.string.icon_string_zhanghaoguanli, new MyQuestionClickListener(this), false);

    }

    long timestamp;
}
