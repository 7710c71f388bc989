package com.mirelor.data.adapter;

import android.view.KeyEvent;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseBaseActivity;

/**
 * Handles Enter in a row's number field; the input view goes to the activity's handler as message
 * HIDE_SOFT_KEYBOARD.
 */
class EnterKeyListener implements View.OnKeyListener {
    final FoodAdapter owner;
    final View view;
    final FoodAdapter.ViewHolder holder;

    EnterKeyListener(FoodAdapter outer, View v, FoodAdapter.ViewHolder vh) {
        owner = outer;
        view = v;
        holder = vh;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN half of Enter is handled, so one press sends one message; other
        // keys return false and fall through.
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Enter moves focus to the root and passes the input to the activity's handler
            view.findViewById(R.id.rl_root).requestFocus();
            ((BaseBaseActivity) owner.activity).getmHandler().obtainMessage(BaseBaseActivity.HIDE_SOFT_KEYBOARD, holder.numberInput).sendToTarget();
            return true;
        }
        return false;
    }
}
