/*
 * A recommendation card that inflates a layout with an icon, a title, content text and a calorie
 * circle. FoodSportFacadeView fills it through the setters here. A click on the circle goes to a
 * CalorieCircleClickListener built with this card. The listener passed to
 * setOnCircleClickedListener is only stored in circleClickListener.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.CalorieCircleView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.doctor.R;

/**
 * 描述：推荐的食物或者运动标记View
 */
public class FoodSportView extends LinearLayout {

    /**
     * 左边的标识图标，可以是food或sport
     */
    private IconTextView iconView;

    /**
     * 中间的内容View
     */
    private CalorieCircleView calorieCircle;

    /**
     * 右边上部的标题
     */
    private TextView titleView;

    /**
     * 右边中间的内容，可以是food名称、sport名称等
     */
    private TextView contentView;

    /**
     * Package-visible, so classes in this package, such as the listener handed this card, can read
     * it.
     */
    OnCircleClickListener circleClickListener;

    public FoodSportView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.food_sport_view_layout, this);
        iconView = (IconTextView) findViewById(R.id.food_sport_icon_id);
        titleView = (TextView) findViewById(R.id.food_sport_title_id);
        contentView = (TextView) findViewById(R.id.food_sport_content_id);
        calorieCircle = (CalorieCircleView) findViewById(R.id.food_sport_view_calorie_circle);
        // Registered once at construction; later calls to setOnCircleClickedListener change only
        // the field, not the circle's listener.
        calorieCircle.setOnClickListener(new CalorieCircleClickListener(this));
    }

    public void setCircleTopText(String message) {
        calorieCircle.setTopText(message);
    }

    public void setCircleBottomText(String message) {
        calorieCircle.setBottomText(message);
    }

    public void setCircleValues(float[] values) {
        calorieCircle.setValues(values);
    }

    public void setTitleView(String message) {
        // The text setters do nothing when the layout lacks the matching view.
        if (null != titleView) {
            titleView.setText(message);
        }
    }

    public void setContentView(String message) {
        if (null != contentView) {
            contentView.setText(message);
        }
    }

    public void setIconTextView(String message) {
        if (null != iconView) {
            iconView.setText(message);
        }
    }

    public void setOnCircleClickedListener(OnCircleClickListener listener) {
        circleClickListener = listener;
    }

}
