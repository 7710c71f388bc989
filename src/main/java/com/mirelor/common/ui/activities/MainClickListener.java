/*
 * Click listener that starts MainActivity from the activity it holds, using a plain intent with no
 * flags, so whether a new instance is created depends on MainActivity's launch mode.
 */
package com.mirelor.common.ui.activities;

import android.content.Intent;
import android.view.View;

import com.mirelor.main.ui.MainActivity;

class MainClickListener implements View.OnClickListener
{

    final BaseBaseActivity activity;

    MainClickListener(BaseBaseActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }
};
