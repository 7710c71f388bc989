/*
 * Records each tab as a TabInfo with its fragment class and arguments, while TabHost itself only
 * sees an empty content view; the chosen fragment goes into the container passed to setup. setup
 * must run before addTab, since both use the stored context, manager and container id. On attach,
 * fragments the manager already holds are matched to tabs, and only the current tab's stays
 * attached. After that, onTabChanged detaches the previous fragment and adds or attaches the new
 * one. lastTab records whose fragment is attached.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * 底部导航的FragmentTabHost。
 * Switches the tabs' fragments as the support library's FragmentTabHost does, but its transactions may lose state
 * (commitAllowingStateLoss), so the tabs can be cleared, rebuilt and switched at any time, also while the activity
 * is stopped; clearAllTabs also empties its own list of tabs.
 */
public class MyFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private OnTabChangeListener onTabChangeListener;
	private TabInfo lastTab;
	private boolean attached;

	private static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	public MyFragmentTabHost(Context context) {
		this(context, null);
	}

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered through super because this class's override only stores the caller's
		// listener, which onTabChanged calls after switching fragments.
		super.setOnTabChangedListener(this);
	}

	public void setup(Context context, FragmentManager manager, int containerId) {
		super.setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		onTabChangeListener = l;
	}

	public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				// An empty placeholder; the tab's real content is its fragment in the container.
				return new View(context);
			}
		});
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		// Before attachment, onAttachedToWindow does this lookup for every tab instead.
		if (attached) {
			// a tab rebuilt while shown: its fragment stays detached until the tab is selected
			info.fragment = fragmentManager.findFragmentByTag(info.tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				fragmentManager.beginTransaction().detach(info.fragment).commitAllowingStateLoss();
			}
		}
		// Added before super.addTab because adding the first tab selects it and calls
		// onTabChanged, which looks the tab up in this list.
		tabs.add(info);
		addTab(tabSpec);
	}

	@Override
	public void clearAllTabs() {
		super.clearAllTabs();
		tabs.clear();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTag = getCurrentTabTag();
		FragmentTransaction ft = null;
		// fragments restored by the fragment manager: all but the current tab's are detached
		for (TabInfo tab : tabs) {
			tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTag)) {
					lastTab = tab;
				} else {
					if (ft == null) {
						ft = fragmentManager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}
		attached = true;
		// attached is set first. The current tab's fragment is then added or attached, in the same
		// transaction as any detaches.
		ft = doTabChanged(currentTag, ft);
		if (ft != null) {
			ft.commitAllowingStateLoss();
			// Executed at once so the fragments are in place when attachment finishes.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// While detached, tab changes only update TabHost; onAttachedToWindow later brings the
		// fragments in line with the current tab.
		if (attached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commitAllowingStateLoss();
			}
		}
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
	}

	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
				break;
			}
		}
		// An unknown tag gives null, which detaches the previous fragment and shows none. Choosing
		// the same tab returns ft unchanged, possibly null.
		if (lastTab != newTab) {
			if (ft == null) {
				ft = fragmentManager.beginTransaction();
			}
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			if (newTab != null) {
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
					// Added under the tab's tag so later findFragmentByTag lookups find it.
					ft.add(containerId, newTab.fragment, newTab.tag);
				} else {
					ft.attach(newTab.fragment);
				}
			}
			lastTab = newTab;
		}
		return ft;
	}
}
