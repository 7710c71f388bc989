/*
 * Drug library screen with an insulin tab and an oral-drug tab over a ViewPager backed by
 * StudyPagerAdapter, plus a rotating banner. initView wires the tabs and the pager and then starts
 * an uncached banner-list request handled by StudyDrugLibResponseHandler. processData builds the
 * banner from a list of items: a URL list and a title list, one dot per item, and a RollViewPager
 * that replaces any earlier banner view. Tab clicks move the pager to the matching page.
 */
package com.mirelor.study.act;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.study.adapter.StudyPagerAdapter;
import com.mirelor.study.bean.FindBannerItem;
import com.mirelor.treasure.main.TreasureUrls;
import com.mirelor.treasure.view.RollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 药库
 */
public class StudyDrugLibActivity extends BaseActivity implements View.OnClickListener {
    ArrayList<FindBannerItem> bannerItems;
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    private StudyPagerAdapter pagerAdapter;
    /**
     * TabLayout
     */
    LinearLayout insulinTab, oralDrugTab;
    /**
     * 控制TabLayout
     */
    private TextView insulinLabel, oralDrugLabel;

    com.google.gson.Gson gson;
    private ArrayList<View> dotViews;
    private ArrayList<String> imageUrls;
    private ArrayList<String> imageTitles;
    private RollViewPager rollPager;
    private RelativeLayout bannerContainer;
    private LinearLayout bannerLayout;
    private LinearLayout dotsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's ids are reused: the ll_i_ask/tv_i_ask pair is the insulin tab and
        // ll_i_comm/tv_i_comm the oral-drug tab.
        setContentView(R.layout.ask_doctor_my_question_activity);
        initView();
    }

    /**
     * 初始化View及监听事件
     */
    private void initView() {
        insulinTab = (LinearLayout) findViewById(R.id.ll_i_ask);
        oralDrugTab = (LinearLayout) findViewById(R.id.ll_i_comm);
        insulinLabel = (TextView) findViewById(R.id.tv_i_ask);
        oralDrugLabel = (TextView) findViewById(R.id.tv_i_comm);
        insulinLabel.setText(getString(R.string.insulin));
        oralDrugLabel.setText(getString(R.string.oral_drugs));
        insulinTab.setOnClickListener(this);
        oralDrugTab.setOnClickListener(this);
        // The insulin tab is preselected to match the pager's first page.
        insulinTab.setSelected(true);

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new StudyPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new DrugLibPageChangeListener(this));
        loadBanners();
    }

    private void loadBanners() {
        // The Gson instance and banner views are created before the request is sent, so they
        // already exist when processData runs.
        gson = new com.google.gson.Gson();
        bannerContainer = (RelativeLayout) findViewById(R.id.drug_lib_banner_container);
        bannerLayout = (LinearLayout) findViewById(R.id.drug_lib_banner);
        dotsLayout = (LinearLayout) findViewById(R.id.drug_lib_dots);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", String.valueOf(6));
        NetClientProvider.getClient(this).requestJsonDataWithoutCache(TreasureUrls.STUDY_GET_TYPE_BANNER_LIST, params, true,
                new StudyDrugLibResponseHandler(this));

    }

    public void processData(List<FindBannerItem> bannerItems) {
        // A null or empty list leaves the banner container untouched.
        if (bannerItems != null && bannerItems.size() != 0) {
            //显示Banner
            bannerContainer.setVisibility(View.VISIBLE);

            //创建轮播广告图片地址列表
            imageUrls = new ArrayList<>();
            //创建轮播广告图标题
            imageTitles = new ArrayList<>();
            //遍历Banner列表，初始化轮播列表
            for (FindBannerItem bannerBean : bannerItems) {
                //将Banner的URL添加到轮播图List列表中
                imageUrls.add(bannerBean.getShow_pic());
                //将Banner的图片描述添加到轮播图描述列表中
                imageTitles.add(bannerBean.getTitle());
            }
            //创建轮播图的小圆点
            createDots(bannerItems.size());

            // The dots must be created first, because RollViewPager receives dotViews to highlight
            // the current image.
            rollPager = new RollViewPager(this, dotViews, new StudyDrugLibBannerClickListener(this));
            //添加 RollPager 时的布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            //设置轮播地址和轮播标题
            rollPager.setimageUrlList(imageUrls, imageTitles);
            rollPager.startRoll();
            rollPager.setPointBg(R.drawable.point1_focused, R.drawable.point1_normal);
            // Earlier banner views are removed so that repeated calls replace the banner instead
            // of stacking another one.
            bannerLayout.removeAllViews();
            bannerLayout.addView(rollPager, params);
        }
    }

    private void createDots(int len) {

        //新建点列表
        dotViews = new ArrayList<>();
        //如果圆点的Layout中已经包含了Views，清空所有View
        dotsLayout.removeAllViews();
        //建立小圆点及将小圆点添加到布局中
        for (int i = 0; i < len; i++) {

            // Each dot is a square of 6 dp, converted to pixels with dip2px.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams((int) NetworkUtils.dip2px(this, 6.0F), (int) NetworkUtils.dip2px(this, 6.0F));

            //生成一个View
            View v = new View(this);
            //设置View大小
            mParams.setMargins(8, 0, 8, 0);
            // The horizontal margins of 8 are raw pixels, unlike the dp-converted dot size.
            v.setLayoutParams(mParams);

            //如果是第一个View，设置为被选中状态
            if (i == 0) {
                // The first dot starts focused to match the banner's first image.
                v.setBackgroundResource(R.drawable.point1_focused);
            } else {
                //其余View都设置为未选中状态
                v.setBackgroundResource(R.drawable.point1_normal);
            }
            //将View添加到点列表中
            dotViews.add(v);
            //将View添加到圆点的Layout中
            dotsLayout.addView(v);
        }
    }


    /**
     * 监听事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_i_ask:
                insulinTab.setSelected(true);
                oralDrugTab.setSelected(false);
                // Tab 0 maps to pager page 0 and tab 1 to page 1, with a smooth scroll.
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.ll_i_comm:
                insulinTab.setSelected(false);
                oralDrugTab.setSelected(true);
                viewPager.setCurrentItem(1, true);
                break;
            default:
                break;
        }
    }
}
