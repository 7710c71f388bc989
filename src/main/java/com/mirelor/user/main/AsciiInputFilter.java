/*
 * Drops the whole inserted chunk in a password field when any character is above 7-bit ASCII,
 * unless the text begins with "MD5:"; otherwise the text is returned unchanged and accepted.
 */
package com.mirelor.user.main;

import android.text.InputFilter;
import android.text.Spanned;

class AsciiInputFilter implements InputFilter {
    final UserChangePassword activity;

    AsciiInputFilter(UserChangePassword activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if ((c >= 128 || c < 0) && !source.toString().startsWith("MD5:")) {
                // An empty result cancels the insertion, so pasting "aé" inserts nothing at all.
                source = "";
                break;
            }
        }
        return source;
    }
}
