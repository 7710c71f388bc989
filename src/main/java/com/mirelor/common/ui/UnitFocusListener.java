/*
 * Edits a unit-suffixed EditText around focus changes. On focus it shows just the unit when no
 * number is present. On blur it validates the number, clamps it into minValue to maxValue and
 * re-appends the unit. Each event first copies the view's text into text, which the branches then
 * strip and rewrite. After its own handling it calls the focus or blur callback with the view and
 * the stored tag.
 */
package com.mirelor.common.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mirelor.common.utils.StringUtils;

/**
 * 焦点监听处理。处理带单位的EditText的焦点事件
 * 获得焦点后，没有数值时显示单位；
 * 失去焦点时，若有数值则根据最大最小的取值范围修正并补回单位，
 */
public class UnitFocusListener implements View.OnFocusChangeListener {

    private String unit;//单位
    private String text;//焦点变化时保存的EditText文本
    private float maxValue;//最大取值范围
    private float minValue;//最小取值范围
    private OnFocusListener focusListener;//获得焦点时的响应事件
    private OnBlurListener blurListener;//失去焦点时的响应事件
    private Object tag;
    /**
     * Set on the first event from an EditText and never cleared, so it stays true for every later
     * event.
     */
    private boolean textEdited;
    private boolean integerOnly;

    public UnitFocusListener(OnFocusListener focusListener, OnBlurListener blurListener) {
        this.focusListener = focusListener;
        this.blurListener = blurListener;
    }

    /**
     * Same as the six-argument constructor, plus a tag that is passed back to both callbacks.
     */
    public UnitFocusListener(Object tag, String unit, float minValue, float maxValue, boolean integerOnly,OnFocusListener focusListener, OnBlurListener blurListener) {
        this(unit, minValue, maxValue, integerOnly ,focusListener, blurListener);
        this.tag = tag;
    }

    /**
     * @param unit          单位
     * @param focusListener 获得焦点事件监听
     * @param blurListener  失去焦点事件监听
     * @param integerOnly   为true时超出范围的边界值按小数显示，否则按整数显示
     */
    public UnitFocusListener(String unit, float minValue, float maxValue, boolean integerOnly, OnFocusListener focusListener, OnBlurListener blurListener) {
        this.unit = unit;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.integerOnly = integerOnly;
        this.focusListener = focusListener;
        this.blurListener = blurListener;
        if (StringUtils.isNull(unit)) {
            this.unit = "";
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            text = ((EditText) v).getText().toString();
            textEdited = true;
        }
        if (hasFocus) {
            if (textEdited) {
                if (!TextUtils.isEmpty(unit) && !TextUtils.isEmpty(text)) {
                    text = text.replace(unit, "");
                }

                // A field that is empty, or that holds only the unit, is set to the unit alone.
                if (TextUtils.isEmpty(text)) {
                    ((EditText) v).setText(TextUtils.isEmpty(unit) ? "" : unit);
                }
            }
            if (focusListener != null) {
                focusListener.deal((EditText) v, tag);
            }
        } else {
            if (textEdited && !TextUtils.isEmpty(text)) {
                // Text that has lost its suffix, or that is only the unit, is cleared and the blur
                // callback runs at once.
                if (!TextUtils.isEmpty(unit)&&(!text.endsWith(unit) || text.equals(unit))) {
                    ((EditText) v).setText("");
                    if (blurListener != null) {
                        blurListener.deal((EditText) v, tag);
                    }
                    return;
                } else {
                    if (!TextUtils.isEmpty(unit)) {
                        text = text.replace(unit, "");
                    }

                    if (TextUtils.isEmpty(text)) {
                        ((EditText) v).setText("");
                        if (blurListener != null) {
                            blurListener.deal((EditText) v, tag);
                        }
                        return;
                    }

                    // A trailing point is completed before parsing; for example, "5." becomes
                    // "5.0" and is written back as "5.0" plus the unit when it is in range.
                    text = text.endsWith(".") ? text + "0" : text;
                    float value = Float.parseFloat(text);
                    // An out-of-range value is replaced by the bound: with integerOnly true the
                    // bound is written as a float such as "10.0", otherwise the int cast truncates
                    // it to "10".
                    if (value < minValue) {
                        if (integerOnly) {
                            ((EditText) v).setText(minValue + unit);
                        } else {
                            ((EditText) v).setText((int)minValue + unit);
                        }
                    } else if (value > maxValue) {
                        if (integerOnly) {
                            ((EditText) v).setText(maxValue + unit);
                        } else {
                            ((EditText) v).setText((int)maxValue + unit);
                        }
                    } else {
                        ((EditText) v).setText(text + unit);
                    }
                }
            }
            // Reached after clamping or rewriting, and also when the copied text was empty.
            if (blurListener != null) {
                blurListener.deal((EditText) v, tag);
            }
        }
    }


    /**
     * Stores the value as given, without the null-to-empty mapping that the constructor applies.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }


    public interface OnFocusListener {
        public void deal(EditText v, Object tag);
    }

    public interface OnBlurListener {
        public void deal(EditText v, Object tag);
    }

}
