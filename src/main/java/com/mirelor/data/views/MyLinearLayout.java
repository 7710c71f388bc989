/*
 * Lets a fixed-height EditText inside a ScrollView scroll its own text. When a press starts while
 * the text fills or exceeds its visible lines, the scroll view and its ancestors are told not to
 * intercept until the finger lifts. setEditeText must be called whenever a scroll view is set;
 * with no scroll view, touches behave as in a plain LinearLayout.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MyLinearLayout extends LinearLayout {

    private EditText editText ;
    private ScrollView parentScrollView ;

    private int maxLineCount = 0;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * editText中设置内部滚动
     * @param intercept
     */
    private void setScrollInterceptable(boolean intercept) {

        parentScrollView.requestDisallowInterceptTouchEvent(!intercept);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(parentScrollView==null){
            return super.onInterceptTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (editText.getLineCount() < maxLineCount) {

            } else {
                setScrollInterceptable(false);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            setScrollInterceptable(true);
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setEditeText(EditText edittext){
        this.editText = edittext;
        // Visible line count from the field's fixed pixel height, e.g. 300 / 50 = 6; its layout
        // params must already be LinearLayout ones, and WRAP_CONTENT's negative height gives 0, so
        // every press blocks the parent.
        maxLineCount = ((LayoutParams)this.editText.getLayoutParams()).height
                / this.editText.getLineHeight();
    }
    public void setParentScrollview(ScrollView parentScrollView){
        this.parentScrollView = parentScrollView;
    }
}
