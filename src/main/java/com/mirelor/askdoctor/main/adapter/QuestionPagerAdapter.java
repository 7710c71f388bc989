/*
 * Supplies the two pages of a question view pager, each a QuestionListFragment managed by the
 * activity's support fragment manager. Pages are built on demand with a type argument one higher
 * than their index. Every returned page is handed the current disk cache and red-point listener,
 * so those setters should run before the pager asks for pages.
 */
package com.mirelor.askdoctor.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import com.mirelor.askdoctor.main.QuestionListFragment;
import com.mirelor.common.utils.DiskCacheManager;

import java.util.WeakHashMap;

/**
 * 问题-Pager
 *
 *
 */
public class QuestionPagerAdapter extends FragmentPagerAdapter {
	
	/** Activity */
	private Context context;
	
	/** Fragment */
	private WeakHashMap<Integer, QuestionListFragment> fragments = new WeakHashMap<Integer, QuestionListFragment>();

	/** 缓存文件实例 */
    private DiskCacheManager cacheFile;

	/** Tab切换监听器 */
	private QuestionListFragment.TabSwitchListener redPointListener;


	/**
	 * 构造方法 
	 * @param activity FragmentActivity
	 */
	public QuestionPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		context=activity;
	}

	/**
	 * 获得Item数目
	 */
	@Override
	public int getCount() {
		return 2;
	}

	/**
	 * 获得选中的item
	 */
	@Override
	public Fragment getItem(int i) {
		QuestionListFragment f = fragments.get(i);  
        if (f == null) {  
           Bundle args = new Bundle();  
           // The type is the index plus one: page 0 gets type 1 and page 1 gets type 2.
           args.putInt("type", i + 1);  
           f = (QuestionListFragment)Fragment.instantiate(context, QuestionListFragment.class.getName(), args);  
        }  
        // This runs on every call, so a cache set later still reaches fragments returned
        // afterwards.
        f.setCacheFile(cacheFile);
		f.setShowRedPointLisenter(redPointListener);
        return f;  
	}

	/**
	 * 设置缓存文件实例
	 * @param cacheFile
	 */
	public void setCacheFile(DiskCacheManager cacheFile) {
		this.cacheFile = cacheFile;
	}

	public void setShowRedPointLisenter(QuestionListFragment.TabSwitchListener redPointListener) {
		this.redPointListener = redPointListener;
	}
}
