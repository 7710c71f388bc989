/*
 * A vertical LinearLayout that inflates a layout holding a title TextView and an inner
 * LinearLayout, and puts callers' child views into that inner container. Both constructors run
 * initView, so the title and the container are found before any other method runs. userChanged,
 * reload and onResume do nothing here. requestQueue is only stored and returned.
 */
package com.mirelor.common.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mirelor.R;

/**
 * 基础界面模块
 */
public class ModFacadeView extends LinearLayout {
	/** really contents */
	private LinearLayout contentsView;
	/**
	 * Null until setRequestQueue is called; nothing in this class sends requests with it.
	 */
	private RequestQueue requestQueue;
	/** view title */
	private TextView titleView;
	
	/**
	 * 创建基础UI模块
	 * @param context
	 */
	public ModFacadeView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 创建基础UI模块
	 * @param context
	 * @param attrs
	 */
	public ModFacadeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 移除子控件
	 */
	public void clearViews(){
		if (this.contentsView!=null){
			this.contentsView.removeAllViews();
		}
	}
	
	/**
	 * 隐藏标题
	 * @param b
	 */
	public void hideTitle(boolean b){
		if (this.titleView!=null){
			if (b){
				// GONE also frees the title's space, so the contents move up.
				this.titleView.setVisibility(View.GONE);
			}else{
				this.titleView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 插入控件
	 * @param v
	 */
	public void insertView(View v, LayoutParams param){
		// A view can have only one parent, and addView throws IllegalStateException otherwise, so
		// the view is first detached from any current parent.
		if (((ViewGroup)v.getParent())!=null){
			((ViewGroup)v.getParent()).removeView(v);
		}
		// With null params the container's default layout params are used.
		if (param!=null){
			this.contentsView.addView(v, param);
		}else{
			this.contentsView.addView(v);
		}
	}
	
	/**
	 * 用户改变时触发
	 */
	public void userChanged(){
		
	}
	
	/**
	 * 数据重载
	 */
	public void reload(){
		
	}

	/**
	 * 设置标题文本
	 * @param resId
	 */
	public void setTitle(int resId){
		if (this.titleView!=null){
			this.titleView.setText(resId);
		}
	}

	/**
	 * 初始化视图容器
	 * @param context
	 */
	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// attachToRoot true makes the inflated children this view's own, so the findViewById calls
		// below find the title and the contents on this view.
		layoutInflater.inflate(R.layout.common_mod_facade_view, this, true);
		this.titleView = (TextView) this.findViewById(R.id.facade_view_title);
		this.contentsView = (LinearLayout) this.findViewById(R.id.facade_view_contents);
	}

    public void onResume() {
    }

	/** The request queue the hosting screen shares with its facade views. */
	public void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}

	public RequestQueue getRequestQueue() {
		return this.requestQueue;
	}
}
