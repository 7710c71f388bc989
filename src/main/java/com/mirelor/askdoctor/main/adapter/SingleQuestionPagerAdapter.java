/*
 * Supplies a one-page question view pager holding a single QuestionListFragment of type 0. Unlike
 * the two-page adapter, it gives a newly built page a PagerRedPointListener. That listener routes
 * the page's main-head unread count to the OnShowRedPointListener set here, while the disk cache
 * is reassigned on every call.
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
public class SingleQuestionPagerAdapter extends FragmentPagerAdapter {
	
	/** Activity */
	private Context context;
	
	/** Fragment */
	private WeakHashMap<Integer, QuestionListFragment> fragments = new WeakHashMap<Integer, QuestionListFragment>();

	/** 缓存文件实例 */
    private DiskCacheManager cacheFile;

	/** 显示提示未读数回调. */
	OnShowRedPointListener onShowRedPoint;


	/**
	 * 构造方法 
	 * @param activity FragmentActivity
	 */
	public SingleQuestionPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		context=activity;
	}

	/**
	 * 获得Item数目
	 */
	@Override
	public int getCount() {
		return 1;
	}

	/**
	 * 获得选中的item
	 */
	@Override
	public Fragment getItem(int i) {
		QuestionListFragment f = fragments.get(i);  
        if (f == null) {  
           Bundle args = new Bundle();  
           // With only one page, i is always 0, so the type passed is 0.
           args.putInt("type", i );  
           f = (QuestionListFragment)Fragment.instantiate(context, QuestionListFragment.class.getName(), args);
           // The listener reads onShowRedPoint each time a count arrives, so the callback may be
           // set before or after the page is created.
           f.setShowRedPointLisenter(new PagerRedPointListener(this));
        }  
        f.setCacheFile(cacheFile);
		
        
        return f;  
	}

	/**
	 * 设置缓存文件实例
	 * @param cacheFile
	 */
	public void setCacheFile(DiskCacheManager cacheFile) {
		this.cacheFile = cacheFile;
	}

	/**
	 * 显示未读回调接口
	 */
	public interface OnShowRedPointListener{
		void show(long countUnread);
	}
	
	public void setOnShowRedPoint(OnShowRedPointListener l){
		this.onShowRedPoint = l;
	}
	
}
