/*
 * A click listener tied to an IndicatorView whose onClick has an empty body, so clicks through it
 * have no effect.
 */
package com.mirelor.common.ui.views;

import android.view.View;

class IndicatorViewClickListener implements View.OnClickListener {

    final IndicatorView view;

    IndicatorViewClickListener(IndicatorView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

    }
}
