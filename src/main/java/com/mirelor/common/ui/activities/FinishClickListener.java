/*
 * Forwards a click to the activity's onFinishClick and keeps a reference to that activity for as
 * long as the listener lives.
 */
package com.mirelor.common.ui.activities;

import android.view.View;

/**
 * 完成 按钮
 */
class FinishClickListener implements View.OnClickListener
{

    final BaseBaseActivity activity;

    FinishClickListener(BaseBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onFinishClick();
    }
};
