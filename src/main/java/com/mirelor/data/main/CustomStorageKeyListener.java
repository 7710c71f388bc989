package com.mirelor.data.main;

import android.view.KeyEvent;
import android.view.View;

import com.mirelor.common.ui.activities.BaseBaseActivity;

class CustomStorageKeyListener implements View.OnKeyListener{
    final CustomStorageActivity activity;
    CustomStorageKeyListener(CustomStorageActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // 拦截回车事件，将焦点移到热量区域
        if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // Returning true consumes the Enter press so it is not handled elsewhere. Message
            // HIDE_SOFT_KEYBOARD carries calorieEdit to the activity handler.
            activity.calorieLayout.requestFocus();
            activity.getmHandler().obtainMessage(BaseBaseActivity.HIDE_SOFT_KEYBOARD, activity.calorieEdit).sendToTarget();
            return true;
        }

        // Key-up events and other keys pass through unchanged.
        return false;
    }
}
