/*
 * TimerTask that, when a Timer runs it, asks the input method manager to show the soft keyboard
 * for the stored view. The service comes from the view's own context, and flag 0 requests no extra
 * show options.
 */
package com.mirelor.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 一个延时弹出软键盘的任务
 */
final class ShowKeyboardTask extends TimerTask {

    /**
     * 需要弹出软键盘的视图。
     */
    final View view;

    /**
     * 构造。
     *
     * @param view 需要弹出软键盘的视图
     */
    ShowKeyboardTask(View view){
        this.view = view;
    }

    /**
     * 执行。
     */
    @Override
    public void run() {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, 0);
    }
}
