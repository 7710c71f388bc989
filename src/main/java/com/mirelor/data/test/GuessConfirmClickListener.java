/*
 * Confirms a glucose guess typed in the guess dialog. It reads the current unit from settings,
 * shows the guess on screen and stores it in guessValue. Values below the minimum are raised to
 * 1.1 mmol or 20 mg. It then closes the keyboard and the dialog and toasts when the typed value
 * had to be raised. An empty input resets the display to the guess prompt.
 */
package com.mirelor.data.test;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.umeng.analytics.MobclickAgent;

class GuessConfirmClickListener implements View.OnClickListener {

    private final TestActivity activity;
    private final EditText input;

    GuessConfirmClickListener(TestActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity.getBaseContext(), "c220");
        // This branch rests on the input watcher having already limited the text to digits and a
        // decimal point, so the parses below succeed.
        if (!StringUtils.isEmpty(input.getText().toString())) {
            // The unit is read fresh on each confirm, so a unit change in settings takes effect
            // right away.
            activity.glucoseUnit = activity.appSettings.getGlucoseUnit();
            if (activity.glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MOLE) {
                // A value of 1 (such as "1" or "1.") passes the input watcher in mmol, so it is
                // shown and saved as 1.1 here.
                if (Float.parseFloat(input.getText().toString()) == 1f) {
                    activity.setGuessTextSize(activity.guessNumberText, 30);//设置猜测数字的字体大小为常规
                    activity.guessNumberText.setText("1.1");
                    activity.guessValue = Float.valueOf(activity.guessNumberText.getText().toString()).floatValue();//提交服务器保存的猜测值
                } else {
                    activity.setGuessTextSize(activity.guessNumberText, 30);//设置猜测数字的字体大小为常规
                    activity.guessNumberText.setText(input.getText().toString());
                    activity.guessValue = Float.valueOf(input.getText().toString()).floatValue();//提交服务器保存的猜测值
                }
            } else {
                // In mg the watcher caps at 600 but lets small values through while typing. For
                // example "15" is shown and saved as 20 here.
                if (Float.parseFloat(input.getText().toString()) < 20) {
                    activity.setGuessTextSize(activity.guessNumberText, 30);//设置猜测数字的字体大小为常规
                    activity.guessNumberText.setText("20");
                    activity.guessValue = Float.valueOf(activity.guessNumberText.getText().toString()).floatValue();//提交服务器保存的猜测值
                } else {
                    activity.setGuessTextSize(activity.guessNumberText, 30);//设置猜测数字的字体大小为常规
                    activity.guessNumberText.setText(input.getText().toString());
                    activity.guessValue = Float.valueOf(input.getText().toString()).floatValue();//提交服务器保存的猜测值
                }
            }
            // Once a guess is shown, the ripple prompt is hidden; the empty branch below restores
            // it.
            activity.rippleBackground.setVisibility(View.INVISIBLE);//隐藏水波drawable
        } else {
            // For locales that the helper reports as non-Chinese, the prompt text gets a smaller
            // 15 size, presumably to fit. The size set in an earlier confirm is otherwise kept.
            if (NetworkUtils.isNotChinese(activity)) {
                activity.setGuessTextSize(activity.guessNumberText, 15);
            }
            activity.guessNumberText.setText(activity.getResources().getString(R.string.guess));

            activity.rippleBackground.setVisibility(View.VISIBLE);//显示水波drawable
        }

        // The keyboard is toggled off and the dialog dismissed on both branches.
        input.clearFocus();
        activity.switchSoftInput();
        activity.guessDialog.dismiss();
        // The toasts read the raw input, not the clamped display. For example, typing "1" in mmol
        // shows 1.1 but still warns. The emptiness checks keep parseFloat from running on empty
        // text.
        if (activity.glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MOLE
                && !TextUtils.isEmpty(input.getText().toString())
                && Float.parseFloat(input.getText().toString()) == 1f) {
            ToastUtils.ToastMessage(activity, activity.getResources().getString(R.string.guess_number_error2), Toast.LENGTH_SHORT);
        } else if (!TextUtils.isEmpty(input.getText().toString())) {
            if (activity.glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG
                    && (Float.parseFloat(input.getText().toString()) < 20)) {
                ToastUtils.ToastMessage(activity, activity.getResources().getString(R.string.guess_number_error1), Toast.LENGTH_SHORT);
            }


        }
    }
}
