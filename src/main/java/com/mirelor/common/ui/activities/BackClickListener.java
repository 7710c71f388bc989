/*
 * Click listener that forwards a click to the activity's onBackClick, so any view can act as a
 * back button.
 */
package com.mirelor.common.ui.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener
{

    final BaseBaseActivity activity;

    BackClickListener(BaseBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackClick();
    }
};
