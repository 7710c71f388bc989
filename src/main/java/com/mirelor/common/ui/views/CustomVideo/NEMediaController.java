/*
 * A frame layer that show and hide switch between VISIBLE and GONE, calling the single shown or
 * hidden listener afterwards if one is set. It starts out flagged as showing. isShowing reports
 * that flag rather than the view's actual visibility.
 */
package com.mirelor.common.ui.views.CustomVideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The video player's controller layer: shown and hidden over the video, telling its owner each
 * time so that the owner's own bar follows it.
 */
public class NEMediaController extends FrameLayout {

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    private OnShownListener shownListener;
    private OnHiddenListener hiddenListener;
    private boolean showing = true;

    public NEMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShownListener(OnShownListener listener) {
        shownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        hiddenListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The listener is called on every call, even when the layer was already showing. Setting a
     * listener again replaces the earlier one, and the same holds for hide.
     */
    public void show() {
        showing = true;
        setVisibility(View.VISIBLE);
        if (shownListener != null) {
            shownListener.onShown();
        }
    }

    public void hide() {
        showing = false;
        setVisibility(View.GONE);
        if (hiddenListener != null) {
            hiddenListener.onHidden();
        }
    }
}
