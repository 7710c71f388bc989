/*
 * Keeps a numeric EditText entry in shape as the user types. After each change it can append the
 * unit suffix, strip a leading zero or drop any fraction in integer mode. It can also reset an
 * empty or all-zero decimal to the default, cap values at the maximum, or trim one digit past the
 * allowed decimal places. The constructor precomputes the all-zero pattern. afterTextChanged
 * detaches itself while it rewrites the text, so each change gets at most one rewrite.
 */
package com.mirelor.common.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.mirelor.common.utils.StringUtils;

/**
 * 文本改变监听器，用于监听EditText的文本变化，
 * 并自动处理一些数值情况；
 * 例如：
 * 1、如果小数位数超过限定位数，则删除最后一位
 * 2、去掉数值开头多余的"0"
 * 3、当输入为'.'或全零的小数时，则恢复为默认值
 * 4、如果输入的数字大于限定的最大值，则设置为最大值
 */
public class DecimalTextWatcher implements TextWatcher{
    private EditText editText;
    private int decimalPlaces;//输入的小数位数
    private String unit ="";//数值单位
    private String decimalPattern = "";
    private float maxValue;
    private float defaultValue;

    public DecimalTextWatcher(EditText editText,String unit,float defaultValue ,float maxValue,int decimalPlaces) {
        this.editText = editText;
        this.unit = unit;
        if(StringUtils.isNull(unit)) this.unit ="";
        this.defaultValue = defaultValue;
        this.maxValue = maxValue;
        this.decimalPlaces = decimalPlaces;
        // Builds the all-zero decimal string that later input is compared against; for example,
        // decimalPlaces 2 gives "0.00".
        for(int i=0;i< decimalPlaces;i++){
            decimalPattern += "0";
        }
        decimalPattern = "0." + decimalPattern;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }
    /**
     * 1、无输入时不处理
     * 2、不以单位结尾时补上单位
     * 3、去掉单位后去掉开头多余的0
     * 4、如果只能整数输入，且包含小数点，则截去小数部分；大于最大值时设为最大值
     * 5、如果是.或全零小数则恢复默认值
     * 6、大于最大值时设为最大值，小数位数超出时删除最后一位
     *
     */
    @Override
    public void afterTextChanged(Editable editable) {
        // The watcher is detached before any setText so that its own rewrite does not re-enter
        // this method, and every exit path re-attaches it.
        editText.removeTextChangedListener(this);
        if(editable.length() < 1) {
            editText.addTextChangedListener(this);
            return;
        }


        // A number without its suffix gets the suffix appended, and nothing else is checked on
        // this pass; for example, unit "kg" turns "5" into "5kg".
        if(!TextUtils.isEmpty(unit)&&!editable.toString().endsWith(unit)){
            editText.setText(editable.toString()+unit );
            editText.addTextChangedListener(this);
            return;
        }



        String content = editable.toString();
        String tempString;

        if(!TextUtils.isEmpty(unit)) {
            tempString = content.replace(unit, "");
        }else{
            tempString = content;
        }

        if(TextUtils.isEmpty(tempString)){
            editText.addTextChangedListener(this);
            return;
        }

        // Removes only one leading zero per change, so "05" becomes "5", while "0." decimals are
        // left alone.
        if (tempString.startsWith("0") && !tempString.startsWith("0.") && tempString.length() > 1) {
            editText.setText(tempString.substring(1, tempString.length()) + unit);
            editText.addTextChangedListener(this);
            return;
        }

        if(decimalPlaces == 0){
            // The cast truncates, so a maximum of 99.9 caps integers at 99.
            int intMax = (int) maxValue;
            if(tempString.contains(".")){//包含小数点，截去小数点及其后的内容
                String end = tempString.substring(0,tempString.indexOf("."));
                editText.setText(end + unit);
                editText.addTextChangedListener(this);
                return;
            }else if(Integer.parseInt(tempString) > intMax){
                editText.setText(String.valueOf(intMax) + unit);
            }
        }else {
            // The checks run in order, so a value over maxValue is capped before the decimal-digit
            // limit is ever tested.
            if (tempString.equals(".") || tempString.equals(decimalPattern)) {//无有效数值，恢复默认值
                editText.setText(String.valueOf(defaultValue) + unit);
            } else if (Float.parseFloat(tempString) > maxValue) {

                editText.setText(String.valueOf(maxValue) + unit);

            }else if (tempString.contains(".") && tempString.length() > tempString.indexOf('.') + 1 + decimalPlaces) {
                editText.setText(tempString.substring(0, tempString.length() - 1) + unit);
            }
        }
        editText.addTextChangedListener(this);
    }

    /**
     * Only changes the suffix; decimalPattern and the other limits stay as the constructor built
     * them.
     */
    public void setUnit(String unit) {
        if(unit == null){
            this.unit = "";
        }else {
            this.unit = unit;
        }

    }
}
