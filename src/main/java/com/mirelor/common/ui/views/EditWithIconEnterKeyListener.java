/*
 * Returns true only for Enter key events from an EditWithIcon field. IME actions sent with a null
 * event return false and get default handling.
 */
package com.mirelor.common.ui.views;

import android.view.KeyEvent;
import android.widget.TextView;

class EditWithIconEnterKeyListener implements TextView.OnEditorActionListener {

    final EditWithIcon icon;

    EditWithIconEnterKeyListener(EditWithIcon icon) {
        this.icon = icon ;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
