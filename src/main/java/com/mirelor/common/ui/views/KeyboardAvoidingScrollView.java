/*
 * Reacts when its own height shrinks, as when the soft keyboard takes space, by smoothly scrolling
 * the focused descendant into view.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 弹出软键盘（视图变矮）时，把获得焦点的输入框滚动到可见区域的ScrollView。
 */
public class KeyboardAvoidingScrollView extends ScrollView {

    public KeyboardAvoidingScrollView(Context context) {
        super(context);
    }

    public KeyboardAvoidingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh > 0 skips the first layout, where the old height is 0; growing heights are ignored.
        if (oldh > 0 && h < oldh) {
            // Posted so the scroll runs after the resized layout is done.
            post(new Runnable() {
                @Override
                public void run() {
                    View focused = findFocus();
                    if (focused != null) {
                        Rect rect = new Rect();
                        focused.getDrawingRect(rect);
                        // Converts the focused view's local rectangle into this view's
                        // coordinates. A delta of 0 means the view is already on screen.
                        offsetDescendantRectToMyCoords(focused, rect);
                        int delta = computeScrollDeltaToGetChildRectOnScreen(rect);
                        if (delta != 0) {
                            smoothScrollBy(0, delta);
                        }
                    }
                }
            });
        }
    }
}
