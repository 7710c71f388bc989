/*
 * Rejects any inserted text that contains a character of code 128 or above, unless that text
 * starts with MD5:. For example, typing é inserts nothing, while pasting MD5:é passes. Text that
 * is all ASCII is returned unchanged.
 */
package com.mirelor.common.ui.views;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * EditText需要输入的内容过滤器
 *
 */
class EditWithIconInputFilter implements InputFilter {

    final EditWithIcon icon;

    EditWithIconInputFilter(EditWithIcon icon) {
        this.icon = icon;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        for (int i = 0; i < source.length(); i++) {
            char codeStr = source.charAt(i);
            // The first non-ASCII character decides the result, and the loop stops once the text
            // is replaced with an empty string.
            if ((codeStr >= 128 || codeStr < 0)) {
                if (!source.toString().startsWith("MD5:")) {
                    source = "";
                    break;
                }
            }
        }
        return source;
    }
}
