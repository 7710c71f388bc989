/*
 * Shows the food library screen: a banner carousel loaded from the server above a content area
 * that holds the food library fragment. onCreate inflates the layout, starts the banner request in
 * initViews and shows the fragment tab through init. The banner response is delivered to
 * processData, which builds the dot row and a RollViewPager from the items. currentTab records the
 * shown tab; init, the back handlers and updateRightIcon all read it to decide what to show or
 * where back goes.
 */
package com.mirelor.study.act;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.bean.FindBannerItem;
import com.mirelor.study.fragments.StudyFoodLibFragment;
import com.mirelor.treasure.main.TreasureUrls;
import com.mirelor.treasure.view.RollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <strong>饮食库Activity类</strong><br><br>
 * 
 * 该Activity主要显示饮食库的界面，对应布局文件为<br>
 * <p>res/layout/activity_food_lib.xml</p><br>
 * 
 * */
public class StudyFoodLibActivity extends BaseActivity {

	private OnHideMoreItemListener hideMoreItemListener;
	private TextView topTextView;
	private FragmentManager fragmentManager;
	/**
	 * Tab indices passed to init; fragmentTab shows the fragment in place, activityTab opens the
	 * food search screen instead.
	 */
	private final int fragmentTab = 0;
	private final int activityTab = 1;

	/**
	 * Starts at -1 so the first init(fragmentTab) call from onCreate is never skipped as a repeat.
	 */
	private int currentTab = -1;
	
	private void updateRightIcon() {
		// Icons are cleared first so a later call never leaves a stale icon; the search icon is
		// set only while currentTab is -1 or 0.
		clearRightIcon();
		if(this.currentTab <= 0) {
			setRightIcon(R.string.icon_string_search, new StudyFoodLibSearchClickListener(this), false);
		}
	}

	public void init(int tab) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "from_food_detail");// 标识来自饮食详情
		// Choosing the fragment tab again while it is shown does nothing, so the fragment is not
		// rebuilt and the tab event is not counted twice. The activity tab launches another screen
		// and leaves currentTab unchanged.
		switch (tab) {
		case fragmentTab:
			if(this.currentTab != fragmentTab) {
				MobclickAgent.onEvent(this, "c129");//友盟统计点击Tab次数
				StudyFoodLibFragment fragment = new StudyFoodLibFragment();
				fragment.setArguments(bundle);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.fl_content, fragment);
				// commitAllowingStateLoss lets the replace go through even if the state has
				// already been saved, accepting that it may be lost on restore.
				ft.commitAllowingStateLoss();
				topTextView.setVisibility(View.VISIBLE);
				this.currentTab = fragmentTab;
			}
			break;
		case activityTab:
			StudyActivityModule.getInstance(this).showActivity(StudyActivityModule.FOOD_SEARCH);
			break;
		}
		this.updateRightIcon();
	}
	
	public interface OnHideMoreItemListener {
		public void onHideMoreItem();
	}
	
	public void setOnHideMoreItemListener(OnHideMoreItemListener hideMoreItemListener) {
		this.hideMoreItemListener = hideMoreItemListener;
	}
	
	@Override
	public void onBackClick() {
		// When a tab above 0 is current, back steps to the previous tab instead of closing the
		// screen.
		if(this.currentTab > 0) {
			this.init(this.currentTab-1);
		} else {
			super.onBackClick();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.activity_food_lib, null);
		setContentView(contentView);
		this.topTextView = (TextView)contentView.findViewById(R.id.tv_top);
		this.setTitle(this.getResources().getString(R.string.food_lib));
		
		this.fragmentManager = this.getSupportFragmentManager();
		// initViews must run after setContentView, because it looks up the banner views in
		// contentView.
		this.initViews(contentView);
		this.init(fragmentTab);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Hardware back follows the same rule as onBackClick: with currentTab above 0 it steps
		// back a tab and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.currentTab > 0) {
			this.init(this.currentTab-1);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/*添加广告代码开始*/
	private RelativeLayout bannerContainer;
	private LinearLayout bannerLayout;
	private LinearLayout dotsLayout;
	private RollViewPager rollViewPager;
	// 声明图片容器ArrayList
	private ArrayList<String> imageUrls;
	private ArrayList<String> bannerTitles;
	ArrayList<FindBannerItem> bannerItems;
	private ArrayList<View> dots;
	com.google.gson.Gson gson;
	
	private void createDots(int nums) {
		// A new list replaces the old dots, and the layout is emptied, so repeated calls never
		// stack dot rows. Each dot is 6dp square with 8px side margins, and only the first starts
		// focused.
		dots = new ArrayList<View>();
		dotsLayout.removeAllViews();
		for (int i = 0; i < nums; i++) {
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					(int) NetworkUtils.dip2px(this, 6.0F), (int) NetworkUtils.dip2px(this, 6.0F));

			View view = new View(this);
			mParams.setMargins(8, 0, 8, 0);
			view.setLayoutParams(mParams);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.point1_focused);
			} else {
				view.setBackgroundResource(R.drawable.point1_normal);
			}

			dots.add(view);
			dotsLayout.addView(view);
		}
	}
	
	private void initViews(View contentView) {
		gson = new com.google.gson.Gson();
		bannerContainer = (RelativeLayout)contentView.findViewById(R.id.food_lib_banner_container);
		bannerLayout = (LinearLayout)contentView.findViewById(R.id.food_lib_banner);
		dotsLayout = (LinearLayout)contentView.findViewById(R.id.food_lib_dots);
		HashMap<String, String> params = new HashMap<String, String>();
		// Type 5 selects which banner list the server returns; the handler is given this activity
		// to hand the result back.
		params.put("type", String.valueOf(5));
		NetClientProvider.getClient(this).requestJsonDataWithoutCache(TreasureUrls.STUDY_GET_TYPE_BANNER_LIST,
				params, true, new StudyFoodLibResponseHandler(this));
	}
	
	public void processData(List<FindBannerItem> bannerItems) {
		// A null or empty list leaves the banner container's visibility as it was.
		if(bannerItems != null && bannerItems.size() != 0) {
			bannerContainer.setVisibility(View.VISIBLE);
			imageUrls = new ArrayList<String>();
			bannerTitles = new ArrayList<String>();
			// imageUrls and bannerTitles are filled in the same order, so index i in both refers
			// to the same banner item.
			for (FindBannerItem item: bannerItems) {
				imageUrls.add(item.getShow_pic());
				bannerTitles.add(item.getTitle());
			}
			// Dots must exist before the RollViewPager is built, because it takes the dots list to
			// highlight the current page.
			createDots(bannerItems.size());
			rollViewPager = new RollViewPager(this, dots,
					new StudyFoodLibBannerClickListener(this));
			// 设置布局参数
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rollViewPager.setimageUrlList(imageUrls, bannerTitles);
			rollViewPager.startRoll();
			rollViewPager.setPointBg(R.drawable.point1_focused, R.drawable.point1_normal);
			
			// Old views are removed so a second response replaces the carousel instead of adding
			// another.
			bannerLayout.removeAllViews();
			bannerLayout.addView(rollViewPager, mParams);
		}
	}
	/*添加广告代码结束*/
	
	/*
	 * 设置标题栏
	 */
	private void setupTitle(){
		// 设置标题栏
		this.setTitle(getResources().getString(R.string.food_lib));
		this.setTitleColor(getResources().getColor(R.color.RGB_FFFFFF));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The title and the right icon are reapplied each time the screen resumes.
		this.setupTitle();
		this.updateRightIcon();
	}

}
