/*
 * Shows three tabs of favorites, each a SimpleListFragment given a "from" argument from tabTags
 * that decides which list it shows.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.study.fragments.SimpleListFragment;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

	private android.support.v4.app.FragmentTabHost tabHost;

	private Context context;
	/**
	 * Puts the resId drawable above the text; passing 0 shows no icon.
	 */
	private View buildIndicator(String text, int resId) {
		FrameLayout indicatorLayout = (FrameLayout) getLayoutInflater()
				.inflate(R.layout.message_tab_indicator_item, null);
		TextView indicatorTextView = (TextView) indicatorLayout
				.findViewById(R.id.message_tab_indicator_text);
		indicatorTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
		indicatorTextView.setText(text);
		return indicatorLayout;
	}

	String[] tabTitles;//tab标题数组
	private String[] tabTags;//tab值数组

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.user_activity_mycollect_layout, null);
		setContentView(view);
		if (context == null){
			context = this;
		}

		tabTitles = new String[]{getResources().getString(R.string.artical),getResources().getString(R.string.food),getResources().getString(R.string.drugs)};
		// Matches tabTitles index by index; the loop uses this array's length.
		tabTags = new String[]{"from_favorite_artical","from_favorite_food","from_favorite_drug"};

		// 初始化
		tabHost = (android.support.v4.app.FragmentTabHost) findViewById(R.id.fth_three);
		// setup must run before addTab, which needs the fragment manager and the R.id.fl_content
		// container.
		tabHost.setup(context, getSupportFragmentManager(), R.id.fl_content);

		tabHost.getTabWidget().setDividerDrawable(R.color.RGB_00000000);


		for (int i = 0; i < tabTags.length; i++) {

			// The tab's tag is its localized title, so tab-change callbacks get the title string.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(
					buildIndicator(tabTitles[i], 0));
			Bundle args = new Bundle();
			args.putString("from", tabTags[i]);
			tabHost.addTab(tabSpec, SimpleListFragment.class, args);
		}

		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new MyCollectTabChangeListener(this));

	}

}
