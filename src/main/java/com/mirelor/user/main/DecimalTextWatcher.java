/*
 * Watches the numeric input of AssAssaySheetIconActivity to keep it a valid decimal with at most
 * one digit after the point. onTextChanged turns a leading point into "0.", and afterTextChanged
 * cuts a second decimal digit. Both rewrite the field with setText, which runs the watcher again
 * on the new text.
 */
package com.mirelor.user.main;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制输入的小数位数
 */
class DecimalTextWatcher  implements TextWatcher {
    final AssAssaySheetIconActivity activity;

    DecimalTextWatcher(AssAssaySheetIconActivity activity) {
        this.activity = activity;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(activity.numberEdit.getText().toString()!=null
                &&activity.numberEdit.getText().toString().length()>0){
            // For example ".5" becomes "0.5"; the setText call re-enters the watcher with the new
            // text.
            if(s.toString().startsWith(".")){
                activity.numberEdit.setText("0" + s);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != activity.numberEdit.getText()) {
            return; // text replaced by setText above; the new text was handled already
        }
        boolean tag=true;
        String tempString = s.toString();
        // Scans from the end for the decimal point; only a point followed by exactly two
        // characters triggers a cut, which is the case when the user types a second decimal digit
        // one key at a time.
        for(int i=tempString.length()-1;i>=0;i--){
            //tempString为输入框内所有值，i为小数点角标。
            if('.'==tempString.charAt(i)){
                //"."后面最多保留一位数字。
                if(i == tempString.length()-3){
                    // For example "12.34" has the point at index 2 of length 5, so it is cut to
                    // "12.3".
                    tempString=tempString.substring(0, i+2);
                    // Covers two points in a row, such as "1..5": the first point matches, the cut
                    // gives "1..", and the trailing point is dropped to leave "1.".
                    if(tempString.endsWith(".")){
                        tempString=tempString.substring(0, i+1);
                    }
                    tag=false;
                    break;
                }
            }
        }
        activity.numberEdit.setSelection(tempString.length());
        if(!tag){
            // The rewritten text has at most one decimal digit, so the second pass through the
            // watcher leaves it as it is.
            activity.numberEdit.setText(tempString);
        }
    }

}
