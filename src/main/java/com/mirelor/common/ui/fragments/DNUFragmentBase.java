/*
 * Base fragment that reports page start and end to Umeng analytics on resume and pause, and hides
 * the soft keyboard when paused. It can also register a UI broadcast receiver whose events reach
 * onActionReceive, which subclasses override. The receiver is registered on resume only when
 * needBroadcast is set and it is not yet registered, and it is unregistered in onDestroy. show is
 * true between resume and pause.
 */
package com.mirelor.common.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mirelor.broadcast.UIBroadcastReceiver;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类，实现Fragment的通用性处理
 * 主要实现Fragment的统计分析、软键盘隐藏、广播接收等
 */
public class DNUFragmentBase extends Fragment implements UIBroadcastReceiver.ActionListener {

    /*当前Fragment是否显示*/
    private boolean show ;
    /**
     * Read only in onResume, so it must be set before the fragment resumes; setting it to false
     * does not unregister a receiver.
     */
    private boolean needBroadcast;
    private UIBroadcastReceiver receiver;
    private boolean registered;

    /**
     * 注册广播接收者
     */
    private void registerReceiver2(){
        // The receiver object is created once and reused for later registrations, with this
        // fragment as its listener.
        if(receiver == null) receiver = new UIBroadcastReceiver();
        receiver.setOnActionReceive(this);
        getActivity().registerReceiver(receiver,UIBroadcastReceiver.getIntentFilter(getActivity()));
        registered = true;
    }
    public void hideSoftInput(){
        // The window's focused view supplies the window token; with no focused view, nothing is
        // hidden.
        View v = getActivity().getWindow().getCurrentFocus();
        if (v != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if(inputManager!=null){
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /*判断UI部分广播是否被注册*/
    public boolean isAlreadyRegisterBroadcast(){
        return registered;
    }
    public void setNeedBroadcast(boolean b){
        this.needBroadcast = b;
    }
    public boolean isNeedBroadcast(){return this.needBroadcast;}
    /**
     * 供App广播调用的接口实现方法
     */
    @Override
    public void onActionReceive(int code, Bundle info) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters whenever a receiver object exists, then clears registered so a later check
        // reports false.
        if(receiver != null){
            getActivity().unregisterReceiver(receiver);
            registered = false;
        }
    }
    /**
     * Fragment界面结束时调用此方法修改当前FRAGMENT的显示状态
     */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(this.getClass().getName());
        hideSoftInput();
        show=false;
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        if(this.needBroadcast && !registered) registerReceiver2();
        show=true;
    }

    /**
     * 判断当前FRAGMENT显示状态
     */
    public boolean isShow(){return show;}
}
