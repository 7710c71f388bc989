/*
 * For the et_doctor_new_active_info field, stops the view two levels up from intercepting touches
 * for the gesture and allows interception again on ACTION_UP; touches on other views are ignored.
 */
package com.mirelor.doctor.account.main;

import android.view.MotionEvent;
import android.view.View;

import com.mirelor.doctor.R;

/**
 * 触摸输入框时禁止外层容器拦截触摸事件
 */
class NewActiveTouchListener implements View.OnTouchListener {

    /**
     * 界面对象
     */
    final DoctorAccountNewActiveActivity activity;

    NewActiveTouchListener(DoctorAccountNewActiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // Returns false in every case, so the touch is not consumed and the field still handles it
        // itself.
        switch (view.getId()) {
            case R.id.et_doctor_new_active_info:
                view.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                // Masking with ACTION_MASK strips the pointer-index bits, so multi-touch variants
                // compare by action alone.
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        // 手指离开屏幕时候将事件恢复
                        view.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                break;
        }
        return false;
    }
}
