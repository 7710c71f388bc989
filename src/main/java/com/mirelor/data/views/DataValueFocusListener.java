/*
 * Handles focus changes on a DataValueView's numeric field. Gaining focus clears the hint, shows
 * the cursor and asks the input method to show the soft keyboard. Losing focus parses the trimmed
 * text, and if it is empty or equals zero it clears the field and restores the "- -" placeholder
 * hint.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class DataValueFocusListener implements View.OnFocusChangeListener {
    final DataValueView view;
    final Context context;

    DataValueFocusListener(DataValueView valueView,Context context){
        super();
        view=valueView;
        this.context=context;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            view.valueView.setHint("");
            view.valueView.setCursorVisible(true);
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view.valueView, 0);
        }else{
            String value = view.valueView.getText().toString().trim();
            float floatValue = 0f;
            if(value != null && !value.equals("")){
                try {
                    floatValue = Float.valueOf(value);
                } catch (NumberFormatException e) {
                    // Unparsable text is left exactly as typed, with no placeholder.
                    return;
                }
            }
            if(floatValue == 0f){
                view.valueView.setText(null);
                view.valueView.setHint("- -");
            }
        }
    }
}
