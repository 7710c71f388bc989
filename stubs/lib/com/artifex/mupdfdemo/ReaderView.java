// Stand-in for the MuPDF viewer library (com.artifex.mupdfdemo): shows one page of its adapter at a time, moves
// to the next/previous page, zooms, and tells the page-change, zoom and tap listeners.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class ReaderView extends FrameLayout {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 5.0f;

    private Adapter adapter;
    private int current;
    private float scale = MIN_SCALE;
    private View pageView;
    private AdapterView.OnItemClickListener itemClickListener;
    private OnPageChangedListener pageChangeListener;
    private onScaleListener scaleListener;

    public ReaderView(Context context) {
        super(context);
    }

    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = 0;
        showPage();
    }

    public void setDisplayedViewIndex(int index) {
        if (adapter == null || index < 0 || index >= adapter.getCount()) {
            return;
        }
        current = index;
        showPage();
    }

    public void moveToNext() {
        setDisplayedViewIndex(current + 1);
    }

    public void moveToPrevious() {
        setDisplayedViewIndex(current - 1);
    }

    /** Zooms by delta (kept between 1 and 5) and tells the zoom listener. */
    public void scaleView(float delta) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale + delta));
        applyScale();
        if (scaleListener != null) {
            scaleListener.onScale(scale);
        }
    }

    public float getScale() {
        return scale;
    }

    public void setCustomOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangedListener listener) {
        pageChangeListener = listener;
    }

    public void setOnScaleListener(onScaleListener listener) {
        scaleListener = listener;
    }

    private void showPage() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            pageView = null;
            return;
        }
        pageView = adapter.getView(current, null, this);
        pageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, current, current);
                }
            }
        });
        addView(pageView);
        applyScale();
        // As MuPDF's view, the page change is told once the view has laid the page out, not from
        // inside setAdapter or setDisplayedViewIndex: it names the page shown by then.
        removeCallbacks(notifyPageChange);
        post(notifyPageChange);
    }

    private final Runnable notifyPageChange = new Runnable() {
        @Override
        public void run() {
            if (pageChangeListener != null && pageView != null) {
                pageChangeListener.onPageChanged(current);
            }
        }
    };

    private void applyScale() {
        if (pageView != null) {
            pageView.setScaleX(scale);
            pageView.setScaleY(scale);
        }
    }
}
