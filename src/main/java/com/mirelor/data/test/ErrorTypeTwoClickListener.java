/*
 * Opens screen 5006 through ModuleRouter on each click, with an extras bundle whose ErrorType is
 * 2.
 */
package com.mirelor.data.test;

import android.os.Bundle;
import android.view.View;

import com.mirelor.app.ModuleRouter;

/***
 * 打开错误信息界面（ErrorType 2）
 *
 */
class ErrorTypeTwoClickListener implements View.OnClickListener {
    final TestActivity activity;

    ErrorTypeTwoClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The key and screen id match the sibling listeners; only this value tells them apart.
        bundle.putInt("ErrorType", 2);
        ModuleRouter.getInstance(activity).showActivity(
                5006, bundle);
    }
}
