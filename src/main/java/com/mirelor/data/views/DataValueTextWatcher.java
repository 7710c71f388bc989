/*
 * Limits and clamps what is typed into a DataValueView's field, then stores the resulting value on
 * the view and notifies its input listener. onTextChanged records the pending text and resets the
 * view value to 0 when the text is empty. afterTextChanged then does one of two things. It removes
 * the newest character when the text is too long. Otherwise it parses the text, converts it with
 * DataCommon.convertToMMOLValue and clamps it to at most 33.34, and in the mole unit to at least
 * 1.1. Finally it writes the chosen value to the view.
 */
package com.mirelor.data.views;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirelor.data.common.DataCommon;
import com.mirelor.foodsport.db.model.GlucoseUnit;

class DataValueTextWatcher implements TextWatcher {
    private CharSequence lastText;
    final DataValueView view;
    public static final int MAX_LENGTH = 4;
    private int selectionStart;
    private int selectionEnd;

    DataValueTextWatcher(DataValueView valueView){
        super();
        view=valueView;
    }

    public void afterTextChanged(Editable s) {
        float value = 33.34f;
        selectionStart = view.valueView.getSelectionStart();
        selectionEnd = view.valueView.getSelectionEnd();
        String inputStr = s.toString().trim();
        // The length limit is 4 characters, or 3 when the point is the second character: "12.5"
        // passes, but "5.55" has length 4 > 3 and is cut.
        int xsdIdx = (inputStr != null && inputStr.indexOf('.') == 1) ? MAX_LENGTH - 1 : MAX_LENGTH;
        if (lastText.length() > xsdIdx) {
            // Removes the character just before the cursor, that is the one just typed, so the
            // text shrinks back to the limit.
            s.delete(selectionStart - 1, selectionEnd);
            view.valueView.setTextKeepState(s);
        } else {
            try {
                float inputValue = Float.valueOf(inputStr);
                view.refreshValueView(DataCommon.convertToMMOLValue(view.context,
                        inputValue), true);
                float mmolValue = DataCommon.convertToMMOLValue(view.context, inputValue);
                // Above 33.34 after conversion, the text is replaced by 33.34 formatted for the
                // view's context, keeping cursor state.
                if (Float.compare(mmolValue, 33.34f) > 0) {
                    inputStr = DataCommon.formatDataValueNoHL(view.context, 33.34f);
                    s.replace(0, s.length(), inputStr);
                    view.valueView.setTextKeepState(s);
                } else if (view.glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MOLE
                        && inputStr.length() > 0) {
                    int xsdIndex = inputStr.indexOf('.');
                    char firstChar = inputStr.charAt(0);
                    boolean isSmall = false;
                    if (xsdIndex >= 0) {
                        // A leading point or a zero before the point, as in ".5" or "0.8", is
                        // below the 1.1 minimum.
                        if (xsdIndex == 0
                                || (xsdIndex == 1 && firstChar == '0')) {
                            isSmall = true;
                        } else if (inputStr.length() >= 3 && xsdIndex == 1
                                && firstChar == '1'
                                && inputStr.charAt(2) == '0') { // 1.0x is below the minimum as well
                            isSmall = true;
                        }
                    }
                    if (isSmall) {
                        // Too-small input is rewritten as "1.1".
                        inputStr = String.valueOf(1.1f);
                        s.replace(0, s.length(), inputStr);
                        view.valueView.setTextKeepState(s);
                    }
                    value = mmolValue;
                } else {
                    // In the mg unit, text equal to 1.1 formatted by DataCommon stores exactly 1.1
                    // instead of the converted value.
                    if(view.glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MG
                            && inputStr.length() > 0
                            && Integer.parseInt(inputStr) == Integer.parseInt(
                            DataCommon.formatDataValueNoHL(view.context, 1.1f))){
                        value = 1.1f;
                    } else {
                        value = mmolValue;
                    }
                }
                view.value = value;
            } catch (NumberFormatException e) {
                // Unparsable text, including an empty field, shows 0 on the view, and a lone "."
                // is rewritten as "1.1".
                view.refreshValueView(0f,true);
                if(inputStr != null && inputStr.equals(".")){
                    inputStr = String.valueOf(1.1f);
                    s.replace(0, s.length(), inputStr);
                    view.valueView.setTextKeepState(s);
                }
            }
            // Every change that passes the length check reaches the listener, even when parsing
            // failed, with the view's current value and settings.
            if (view.editTextInputListener != null) {
                view.editTextInputListener.onEditTextInput(view.value, view.settings);
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Runs before afterTextChanged and supplies lastText for its length check; an empty text
     * resets the stored value to 0.
     */
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        lastText = s;
        String tempData = s.toString();
        if ("".equals(tempData)) {
            view.value = 0f;
        }
    }
}
