/*
 * Shows the usage guide as a ViewPager of nine pages, one per drawable from getPictureSource. Each
 * page is a HandbookPageFragment that shares one layout and carries its own gifId, served by
 * SettingsGuidePagerAdapter, with a SettingsGuidePageChangeListener that receives this activity.
 */
package com.mirelor.settings.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;

import java.util.ArrayList;

public class SettingsUseGuide extends BaseActivity{

    TextView titleView;
    TextView contentView;
    ProgressBar progressBar;
    private ViewPager viewPager;
    private SettingsGuidePagerAdapter adapter;

    private void findViews() {
        titleView = (TextView)findViewById(R.id.use_guide_title);
        contentView = (TextView)findViewById(R.id.use_guide_content_str);
        progressBar = (ProgressBar)findViewById(R.id.use_guide_progress_bar);
        viewPager = (ViewPager) findViewById(R.id.use_guide_content);
    }
    // gif 图片资源
private  int[] getPictureSource(){
    // Array order is page order: page 0 shows step1_faq and page 8 shows step9_faq; a new array is
    // built on each call.
    return new int[] {
            R.drawable.step1_faq,
            R.drawable.step2_faq,
            R.drawable.step3_faq,
            R.drawable.step4_faq,
            R.drawable.step5_faq,
            R.drawable.step6_faq,
            R.drawable.step7_faq,
            R.drawable.step8_faq,
            R.drawable.step9_faq,
      };
}

    private void setupPages()  {
        int[] imgameGIFS = getPictureSource();
        ArrayList<HandbookPageFragment> fragments = new ArrayList<HandbookPageFragment>();
        for(int i = 0 ; i < imgameGIFS.length ; i++){
            HandbookPageFragment fragment= new HandbookPageFragment();
            Bundle args = new Bundle();
            // Every page uses the same layout; only gifId differs from page to page.
            args.putInt("layoutId", R.layout.settings_handbook_fragment_layout1);
            args.putInt("gifId", imgameGIFS[i]);
            fragment.args = args;
            fragments.add(fragment);
        }
        // The adapter receives this activity as well as the fragment manager and the page list.
        adapter = new SettingsGuidePagerAdapter(this ,getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new SettingsGuidePageChangeListener(this));


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity_settings_use_guide_layout);

        setTitle(getResources().getString(R.string.settings_use_guide));

        // 查找控件
        findViews();

        // setupPages uses viewPager, so findViews must run first, after setContentView has created
        // the views.
        setupPages();
      }


}
