/*
 * Limits the remark box to 10 characters and shows how many remain. onTextChanged stores the whole
 * text, then afterTextChanged updates countText and deletes anything past 10 before setting the
 * text and selection again.
 */
package com.mirelor.doctor.patients.main;

import android.text.Editable;
import android.text.TextWatcher;

class RemarkTextWatcher implements TextWatcher {
    final DoctorPatientsRemarkActivity activity;

    RemarkTextWatcher(DoctorPatientsRemarkActivity doctorPatientsRemarkActivity) {
        this.activity = doctorPatientsRemarkActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stored here so the length check in afterTextChanged reads the full text.
        this.activity.remarkText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Computed before trimming, so 11 characters give -1 at this point.
        int remaining = 10 - s.length();
        this.activity.countText.setText("" + remaining);
        // currentLength holds the selection start and remainingCount the selection end; the delete
        // and the cursor restore below rely on both.
        this.activity.currentLength = this.activity.remarkEdit.getSelectionStart();
        this.activity.remainingCount = this.activity.remarkEdit.getSelectionEnd();
        // limit the remark to 10 characters
        if (this.activity.remarkText.length() > 10) {
            // Deletes the characters over the limit, ending at the selection end. With the cursor at
            // 11 after typing, range 10..11 is removed.
            int excess = this.activity.remarkText.length() - 10;
            s.delete(this.activity.currentLength - excess, this.activity.remainingCount);
            int tempSelection = this.activity.currentLength;
            this.activity.remarkEdit.setText(s);
            this.activity.remarkEdit.setSelection(tempSelection);
        }
    }
}
