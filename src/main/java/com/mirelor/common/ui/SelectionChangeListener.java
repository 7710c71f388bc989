/*
 * Pins the caret in a unit-suffixed NoteContentEditText: whenever the selection moves, it is
 * collapsed to just before the unit, or to the end of the text when there is no unit.
 */
package com.mirelor.common.ui;

import android.text.TextUtils;

import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.utils.StringUtils;

/**
 * 光标位置改变监听处理。使带单位的EditText获得焦点后，
 * 光标移动到中间无作用，光标在单位前面才能保证单位完好不受影响
 *
 */
public class SelectionChangeListener implements NoteContentEditText.SelectionChangeListener{
    private String unit;//单位
    private NoteContentEditText editText;//输入框
    private int suffixLength;//单位的长度

    public SelectionChangeListener(NoteContentEditText editText, String unit) {
        this.unit = unit;
        this.editText = editText;

        if(!StringUtils.isEmpty(unit)){
            suffixLength = unit.length();
        }
    }

    @Override
    public void onChanged(int selStart, int selEnd) {
        if(TextUtils.isEmpty(unit) && editText.length() > 0){
            editText.setSelection(editText.length());
            return;
        }

        // Example: "5kg" has length 3 and a suffix of 2, so the caret is forced to index 1.
        if(editText.length() > 0 && selEnd != (editText.length() - suffixLength)) {
            editText.setSelection(editText.length() - suffixLength);
        }
    }
}
