/*
 * Hosts two tabs in a FragmentTabHost, a billboard tab and a walking history tab. setupTabs
 * describes each tab as a BillboardTab holding a tag, a title and a fragment class, then adds them
 * to the host in that order. It also stores the "todaySteps" extra in a public field. onCreate
 * sets the layout before setupTabs, because the tab host is looked up in that layout.
 * onActivityResult passes every result on to AppContext.mTencent, and the share icon's clicks go
 * to ShareClickListener.
 */
package com.mirelor.foodsport.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.main.utilClass.BillboardTab;

import java.util.ArrayList;
import java.util.List;

public class WalkingBillboard extends BaseActivity {
	FragmentTabHost tabHost;
	/**
	 * Public and filled from the launching intent in setupTabs.
	 */
	public String todaySteps;
	private List<BillboardTab> tabs = new ArrayList<BillboardTab>();

	private void setupShareIcon(){
		setRightIcon(R.string.icon_string_share,new ShareClickListener(this),true);
	}
	/**
	 * create indicatorView
	 * @param title_id
	 * @return
	 */
	private View createTabIndicator(int title_id) {		
		// Inflated without a parent, so the tab host supplies the layout params when the view is
		// used as an indicator.
		FrameLayout view = (FrameLayout) getLayoutInflater().inflate(
				R.layout.message_tab_indicator_item, null);// 将tab页的内容布局到view中
		final TextView title = (TextView) view
				.findViewById(R.id.message_tab_indicator_text);
		// Removes all compound drawables, so the indicator shows its title text alone.
		title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		title.setText(title_id);
		return view;// 返回这个view
	}

	private void setupTabs(){
		BillboardTab menu = new BillboardTab();
		menu.setTag("billboard");
		menu.setTitle_id(R.string.walking_billboard_billboard_title);
		menu.setFragment(BillboardFragment.class);
		tabs.add(menu);
		menu = new BillboardTab();
		menu.setTag("history");
		menu.setFragment(WalkHistoryFragment.class);
		menu.setTitle_id(R.string.walking_billboard_history_title);
		tabs.add(menu);
		tabHost = (FragmentTabHost) findViewById(R.id.walking_billboard_tabhost);
		// setup must come before any addTab call, because it connects the host to the fragment
		// manager and the container view.
		tabHost.setup(this, getSupportFragmentManager(), R.id.walking_billboard_container);// 事实上的帧布局			
		tabHost.getTabWidget().setDividerDrawable(R.color.transparency);
		for(BillboardTab t : tabs){
			TabHost.TabSpec spec = tabHost.newTabSpec(t.getTag()).setIndicator(createTabIndicator(t.getTitle_id()));
			// Each tab is created from its fragment class with no arguments bundle.
			tabHost.addTab(spec, t.getFragment(), null);
		}
		Intent intent = getIntent();
		// The activity must be started with extras; getExtras returns null when none were set, and
		// this line would then throw.
		todaySteps = intent.getExtras().getString("todaySteps");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded for every request code, after the activity's own handling.
		AppContext.mTencent.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walking_billboard_activity_layout);
		setupTabs();
		setupShareIcon();
	}
}
