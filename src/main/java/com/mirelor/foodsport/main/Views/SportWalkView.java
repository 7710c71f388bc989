/*
 * Main panel of step counting. It inflates a layout with a calorie circle, the suggested-calorie
 * text, texts for today's steps, today's burn and the steps to the next point, a start button and
 * a WalkTrendView. At construction it attaches click listeners to the trend view, the start button
 * and the top container. Callers fill the panel through the getters for the child views and
 * through setCircleValues, which also writes the suggested-calorie text. showLoginDialog is
 * static, so it needs only a Context.
 */
package com.mirelor.foodsport.main.Views;

import android.view.View;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.CalorieCircleView;
import com.mirelor.doctor.R;

import java.util.Locale;

/**
 * 描述：运动记步状态的主界面View
 */
public class SportWalkView extends LinearLayout {

    private CalorieCircleView calorieCircle;

    /**
     * 建议消耗热量
     */
    private TextView suggestCalorie;

    /**
     * 行走步数
     */
    TextView todaySteps;

    /**
     * 消耗热量
     */
    private TextView todayBurnCalorie;

    private TextView toLastSteps;

    private TextView toLastStepsText;

    /**
     * 启动记步模式
     */
    private Button startRecordButton;

    private LinearLayout topContainer;

    private WalkTrendView walkTrendView;

    View.OnClickListener topLayoutListener;

    public SportWalkView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The listeners receive this view, and two of them also receive the context, so they can
     * update the panel and start other UI.
     */
    private void initViews(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.sport_walk_facade_view_layout, this);
        calorieCircle = (CalorieCircleView) findViewById(R.id.sport_calorie_circle_id);
        // Makes the circle display its current value as well.
        calorieCircle.showCurrentValue(true);
        suggestCalorie = (TextView) findViewById(R.id.facade_sport_total_calorie_id);
        todayBurnCalorie = (TextView) findViewById(R.id.sport_today_total_calorie);
        todaySteps = (TextView) findViewById(R.id.sport_today_total_steps);
        toLastSteps = (TextView) findViewById(R.id.sport_to_last_steps);
        toLastStepsText = (TextView) findViewById(R.id.sport_to_last_steps_text);

        startRecordButton = (Button) findViewById(R.id.sport_start_record);

        topContainer = (LinearLayout) findViewById(R.id.facade_sport_calorie_layout_id);

        // 绘制走势View
        walkTrendView = (WalkTrendView) findViewById(R.id.sport_walk_trend_view);

        walkTrendView.setOnClickListener(new WalkTrendClickListener(this, context));
        startRecordButton.setOnClickListener(new StartRecordClickListener(this, context));

        // 设置热量、建议消耗热量、行走的步数点击事件
        topContainer.setOnClickListener(new TopContainerClickListener(this));

    }

    /**
     * 弹出登录弹窗
     */
    public static void showLoginDialog(final Context context) {

        // A null context returns without building any dialog.
        if (context == null) {
            return;
        }
        // Built on the shared two-button layout: the left button cancels, the right confirms, and
        // the middle text asks the user to log in before recording walks.
        final Dialog dialog = new Dialog(context, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);

        Button left = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        left.setText(context.getResources().getString(R.string.cancel));

        Button right = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        right.setText(context.getResources().getString(R.string.sure));

        TextView title = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        title.setText(context.getResources().getString(R.string.record_walk_after_login));

        // Both listeners get the dialog itself; the confirm listener also gets the context.
        left.setOnClickListener(new LoginDialogCancelListener(dialog));

        right.setOnClickListener(new LoginDialogConfirmListener(dialog, context));

        // The dialog was just created, so it is always shown here.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The getters hand out child views so the owner can fill them directly.
     */
    public CalorieCircleView getSportCalorieCircleView() {
        return calorieCircle;
    }

    public TextView getSuggestCalorie() {
        return suggestCalorie;
    }

    /**
     * 获得从最近点到目标的步数TextView
     */
    public TextView getToLastSteps() {
        return toLastSteps;
    }

    /**
     * 获得从最近点到目标的步数单位TextView
     */
    public TextView getToLastStepsText() {
        return toLastStepsText;
    }

    /**
     * 获得当天消耗的热量TextView
     */
    public TextView getTodayBurnCalorie() {
        return todayBurnCalorie;
    }

    /**
     * 获得当天的总步数TextView
     */
    public TextView getTodaySteps() {
        return todaySteps;
    }

    public LinearLayout getTopContainer() {
        return topContainer;
    }

    /**
     * 获得探步View
     */
    public WalkTrendView getWalkTrendView() {
        return walkTrendView;
    }

    public void setCircleBottomText(String message) {
        calorieCircle.setBottomText(message);
    }

    public void setCircleTopText(String message) {
        calorieCircle.setTopText(message);
    }

    /**
     * 设置热量值
     */
    public void setCircleValues(float[] values) {

        // values needs at least two entries, because index 1 is read as the suggested burn.
        calorieCircle.setValues(values);

        String formatString = getResources().getString(R.string.facade_today_recommend_consume);
        // 0 or more is formatted into the resource string with Locale.US, e.g. 300 as a float, so
        // the format must take a floating-point argument; any negative value shows the
        // no-recommendation text.
        if (values[1] >= 0) {
            suggestCalorie.setText(String.format(Locale.US, formatString, values[1]));
        } else {
            suggestCalorie.setText(getResources().getString(R.string.facade_no_sport_recommend));
        }

    }

    /**
     * 设置正常值的颜色
     */
    public void setDefaultNormalColor(int color) {
        // Forwarded unchanged to the circle.
        calorieCircle.setDefaultNormalColor(color);
    }

    /**
     * 设置头部布局的点击事件
     */
    public void setOnTopLayoutOnClick(View.OnClickListener listener) {
        // Only stored in the package-visible field; the top container's own click listener was
        // already set at construction.
        this.topLayoutListener = listener;
    }

}
