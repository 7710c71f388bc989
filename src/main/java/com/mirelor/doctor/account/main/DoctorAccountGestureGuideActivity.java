/*
 * Shows a guide whose start button opens the gesture setting screen through the account activity
 * registry for a result. onActivityResult accepts only a RESULT_OK result for SET_GESTURE_REQUEST
 * that carries data. An empty or missing "password" list leaves the guide open, so the user can
 * start again.
 */
package com.mirelor.doctor.account.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;

import java.util.ArrayList;

/**
 * Explains the gesture lock and starts setting one (18215, gesture_type 241). A pattern handed
 * back switches the lock on and closes the guide.
 */
public class DoctorAccountGestureGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is the request code checked in onActivityResult; results for any other code are
     * ignored.
     */
    private static final int SET_GESTURE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_account_gesture_guide_activity);
        setTitle(getString(R.string.doctor_account_gesture_guide_title));
        findViewById(R.id.doctor_account_gesture_guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("gesture_type", 241);
        DoctorAccountActivityRegistry.getInstance(this).showActivityForResult(this, 18215, SET_GESTURE_REQUEST, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or foreign result returns early, leaving the gesture flag unchanged.
        if (requestCode != SET_GESTURE_REQUEST || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> password = data.getStringArrayListExtra("password");
        // This screen stores only the flag, not the pattern list itself.
        if (password != null && !password.isEmpty()) {
            AppSettings.getInstance(this).setGesturePasswordFlag(true);
            finish();
        }
    }
}
