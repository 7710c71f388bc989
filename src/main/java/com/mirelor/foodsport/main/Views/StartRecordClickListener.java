package com.mirelor.foodsport.main.Views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.foodsport.main.PedometerActivity;
import com.mirelor.user.db.bean.User;

/**
 * SportWalkView's the start button: opens the walk recording; a user who has not signed in is asked to sign in first.
 */
public class StartRecordClickListener implements View.OnClickListener {
    private final SportWalkView view;
    private final Context context;

    public StartRecordClickListener(SportWalkView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (user == null || user.isTemp()) {
            SportWalkView.showLoginDialog(context);
            return;
        }
        Intent intent = new Intent(context, PedometerActivity.class);
        context.startActivity(intent);
    }
}
