/*
 * A padded horizontal row built in code: a title on the left, and a right-aligned content text
 * filling the rest of the width. The title text and the content hint come from the XML attributes
 * android:text and android:hint.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选择项：左侧标题（android:text），右侧内容（未选择时显示android:hint）。
 */
public class ItemWithSubTitle extends LinearLayout {

    private final TextView titleView;
    private final TextView contentView;

    public ItemWithSubTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView = new TextView(context);
        contentView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        // Indices follow the order of this array: 0 is android:text and 1 is android:hint. recycle
        // hands the TypedArray back once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        titleView.setText(a.getText(0));
        contentView.setHint(a.getText(1));
        a.recycle();
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public String getContent() {
        // Returns only the shown text, so an item that shows just its hint yields an empty string.
        return contentView.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the enabled state on to both child views so that their text reflects it as well.
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        contentView.setEnabled(enabled);
    }
}
