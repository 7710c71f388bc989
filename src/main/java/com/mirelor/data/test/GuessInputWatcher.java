/*
 * Watches the guess input as the user types. It clamps the text into the allowed range for the
 * current glucose unit, keeps at most one digit after the decimal point, and moves the cursor to
 * the end. Each setText it calls fires the watcher again on the rewritten text.
 */
package com.mirelor.data.test;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import com.mirelor.foodsport.db.model.GlucoseUnit;

class GuessInputWatcher implements TextWatcher {
    private final TestActivity activity;
    private final EditText input;

    GuessInputWatcher(TestActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * 数据变化之后的数据处理，小数点后只保留一位
     */
    @Override
    public void afterTextChanged(Editable editable) {
        boolean isFind = false;
        String temp = editable.toString();
        // The scan runs from the end and only acts when exactly two characters follow a dot. For
        // example "5.67" (dot at index 1 of 4) becomes "5.6".
        for (int i = temp.length() - 1; i >= 0; i--) {
            if ('.' == temp.charAt(i)) {
                // Cutting to i + 2 keeps the dot and one digit; a cut that leaves a trailing dot
                // is trimmed to the digits before it.
                if (i == temp.length() - 3) {
                    temp = temp.substring(0, i + 2);
                    if (temp.endsWith(".")) {
                        temp = temp.substring(0, i + 1);
                    }
                    isFind = true;
                    break;
                }
            }
        }
        // Text is only rewritten on a trim, so the second pass triggered by setText finds at most
        // one digit after the dot and stops.
        if (isFind) {
            input.setText(temp);
        }
    }

    /** 输入框数据变化时,判断用户猜的数值有效性
     */
    @Override
    public void onTextChanged(CharSequence c, int start, int count, int after) {
        // Clearing the input marks the guess as not made; any non-empty text also records that the
        // guess guide has been used.
        if (TextUtils.isEmpty(c)) {
            activity.fromGuess = false;
        } else {
            //设置已点击过预算功能引导
            activity.appSettings.setHaveClickGuessGiuide(true);
            /**
             * 判断当前血糖单位，并控制输入框内的最大输入位数，
             * 最大有效值范围
             * 毫摩尔：1.1 ~ 33.3    毫克：20~600*/
            if (input.getText().toString() != null && input.getText().toString().length() > 0) {
                // Range for mmol is 1.1 to 33.3 and for mg 20 to 600. The unit is reread on each
                // keystroke.
                activity.glucoseUnit = activity.appSettings.getGlucoseUnit();
                if (activity.glucoseUnit == GlucoseUnit.GLUCOSE_UNIT_MOLE) {
                    // A lone "." or "0" cannot start a valid mmol value, so it is replaced with
                    // the minimum 1.1.
                    if (c.toString().equals(".") || c.toString().equals("0")) {
                        input.setText("1.1");
                    } else if (Float.parseFloat(c.toString()) > 33.34) {
                        input.setText("33.3");
                    } else if (c.toString().startsWith(".")) {
                        input.setText("1.1");
                    } else if (c.toString().startsWith("1.") && c.toString().length() == 3) {
                        if (Float.parseFloat(c.toString()) < 1.1) {
                            input.setText("1.1");
                        }
                    }
                } else {
                    /**猜一猜 毫克最小值20,但最小值是20，不是输入第一位必须大于等于2，用户开始输入时可以为2也可以为1，但确认时小于20会toast提示最小值是20*/
                    input.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
                    String inputString = c.toString();
                    if (!TextUtils.isEmpty(inputString)) {
                        // A dot or a leading zero is removed outright, and anything above 600,
                        // such as "650", is capped to "600". Values under 20 are allowed while
                        // typing.
                        if (inputString.equals(".")) {
                            input.getText().clear();
                        } else if (Float.parseFloat(inputString) > 600) {
                            input.setText("600");
                        } else if (inputString.startsWith("0")) {
                            input.getText().clear();
                        }
                    }
                }
            }
            //光标定位
            input.setSelection(input.getText().length());
        }
    }
}
