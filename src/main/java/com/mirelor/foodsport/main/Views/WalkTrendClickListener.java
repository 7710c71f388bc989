package com.mirelor.foodsport.main.Views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirelor.app.AppContext;
import com.mirelor.foodsport.main.WalkingBillboard;
import com.mirelor.user.db.bean.User;

/**
 * SportWalkView's the walking trend: opens the leaderboard with today's steps; a user who has not signed in is asked to sign in first.
 */
public class WalkTrendClickListener implements View.OnClickListener {
    private final SportWalkView view;
    private final Context context;

    public WalkTrendClickListener(SportWalkView view, Context context) {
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
        Intent intent = new Intent(context, WalkingBillboard.class);
        intent.putExtra("todaySteps", view.getTodaySteps().getText().toString());
        context.startActivity(intent);
    }
}
