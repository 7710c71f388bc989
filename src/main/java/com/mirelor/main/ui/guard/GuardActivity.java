/*
 * Shows the first-run guide as a full-screen ViewPager of pages, using four page layouts or, on
 * the leyu channel, three. initPages builds one GuardPageFragment per layout, hands them to
 * GuardPagerAdapter and attaches a GuardPageChangeListener that receives this activity, while
 * IndicatorView starts at page 0 of the page count. currentPage is saved with the instance state,
 * read back on restore and applied to the pager in onResume.
 */
package com.mirelor.main.ui.guard;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IndicatorView;
import com.mirelor.doctor.R;
import com.mirelor.main.ui.guard.pager.GuardPageFragment;
import com.mirelor.main.ui.guard.pager.GuardPagerAdapter;

import java.util.ArrayList;

/**
 * 启动引导界面
 *
 */
public class GuardActivity extends BaseActivity {


    private static final String CURRENT_PAGE_KEY = "currentPageNo";
	private ViewPager pager;
    GuardPagerAdapter adapter;

    IndicatorView indicatorView;


    /** 当前页 */
    int currentPage = 0;




    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen window flag is set before super.onCreate and setContentView, so the guide
        // is laid out without the status bar from the start.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.main_guard_activity);

        indicatorView = (IndicatorView)findViewById(R.id.guard_indicator);
        pager = (ViewPager) findViewById(R.id.guard_pager);

        // initPages uses pager and indicatorView, so it must run after both lookups.
        initPages();

    }



    private void initPages() {
        ArrayList<GuardPageFragment> fragments = new ArrayList<GuardPageFragment>();


        int[] layoutIds  = {
                R.layout.main_guard_frame1_fragment,
                R.layout.main_guard_frame2_fragment,
                R.layout.main_guard_frame3_fragment,
                R.layout.main_guard_frame4_fragment,
        };
        //如果是leyu渠道，就使用该渠道的引导页
        if("leyu".equals(NetworkUtils.getChannel(this))){
            // The leyu set has only three pages, so indexes run from 0 to 2 and the indicator is
            // given a count of three.
            layoutIds = new int[]{
                    R.layout.main_guard_frame1_fragment_for_leyu,
                    R.layout.main_guard_frame2_fragment_for_leyu,
                    R.layout.main_guard_frame4_fragment_for_leyu,
            };
        }
        for(int i = 0 ; i< layoutIds.length ; i++){
            Bundle args = new Bundle();
            GuardPageFragment guardPageFragment = new GuardPageFragment();
            args.putInt(GuardFragment.PARAM_LAYOUTID, layoutIds[i]);
            args.putString("title", "start");
            // index is the page's position, from 0 to layoutIds.length minus 1.
            args.putInt("index", i);
            guardPageFragment.args = args;
            fragments.add(guardPageFragment);
        }
        adapter = new GuardPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new GuardPageChangeListener(this));
        indicatorView.updateScreen(0, fragments.size());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back exits the whole app through AppManager instead of leaving this screen, and returns
        // true so the key counts as handled; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //退出
            AppManager.getAppManager().AppExit(this);
        }else{
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onStart and before onResume, so the page read here is the one
        // onResume applies to the pager.
        currentPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        pager.setCurrentItem(currentPage);
        super.onResume();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_PAGE_KEY, currentPage);
        super.onSaveInstanceState(outState);
    }
}
