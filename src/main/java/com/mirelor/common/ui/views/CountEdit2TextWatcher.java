/*
 * Keeps a CountEdit2's remaining-character counter current after each text change. It also
 * reapplies the max-length filter and holds the cursor at the end of the text, using the count,
 * maxCount, countView and editText fields of the owning CountEdit2.
 */
package com.mirelor.common.ui.views;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

/**
 * 输入框文本变化监听
 */
class CountEdit2TextWatcher implements TextWatcher {

    final CountEdit2 edit;

    CountEdit2TextWatcher(CountEdit2 edit) {
        this.edit = edit;
    }

    /**
     * 输入字数监听处理
     *
     * @param editable 输入内容
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String str = editable.toString();
        // The counter shows maxCount minus the larger of the text length and count. With maxCount
        // 50 and count 10, text of length 30 shows 20 and text of length 5 shows 40.
        if (str.length() > edit.count) {
            edit.countView.setText(String.valueOf(edit
                    .maxCount - str.length()));
        } else {
            edit.countView
                    .setText(String.valueOf(edit.maxCount - edit.count));
        }
        // setFilters replaces the field's whole filter array, so any other filter on editText is
        // dropped at each change.
        edit.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                edit.maxCount)});
        // 防止死循环
        if (!str.equals(edit.editText.getText().toString())) {
            edit.editText.setText(str);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // This runs on every change, so typed or pasted text always leaves the cursor after the
        // last character.
        edit.editText.setSelection(charSequence.length());
    }
}
