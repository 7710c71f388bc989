/*
 * Extends WebView so that scroll movement is reported to one optional callback. The callback
 * receives the change in position since the previous scroll on each axis, not the new position.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ObservableWebView extends WebView {
    public ObservableWebView(Context context) {
        super(context);
    }

    public interface ScrollChangedCallback {
        public void onScroll(int dx, int dy);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ScrollChangedCallback scrollChangedCallback;

    public ScrollChangedCallback getOnScrollChangedCallback() {
        return scrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(final int dx, final int dy, int oldX, int oldY) {
        super.onScrollChanged(dx, dy, oldX, oldY);
        // The values are new minus old. Scrolling from y=120 to y=150 reports dy=30, and scrolling
        // back up gives negative values.
        if (scrollChangedCallback != null)
            scrollChangedCallback.onScroll(dx - oldX, dy - oldY);
    }

    public void setOnScrollChangedCallback(
            final ScrollChangedCallback scrollChangedCallback) {
        this.scrollChangedCallback = scrollChangedCallback;
    }
}
