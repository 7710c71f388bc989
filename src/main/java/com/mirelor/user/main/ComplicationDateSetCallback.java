/*
 * Writes the date picked in the dialog to the row's button through the activity's formatDate, and
 * stores it in selectedItems only when the row is marked selected.
 */
package com.mirelor.user.main;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ComplicationDateSetCallback implements DatePickerDialog.OnDateSetListener {

    final ComplicationDateClickListener holder;

    ComplicationDateSetCallback(ComplicationDateClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear arrives zero-based from the picker and is passed to formatDate unchanged.
        holder.button.setText(holder.adapter.activity.formatDate(year, monthOfYear, dayOfMonth));
        // An unselected row keeps the new date on its button only.
        if ((Integer) holder.layout.getTag() == 1) {
            //保存已选择的时间
            holder.adapter.selectedItems.put(holder.key, holder.button.getText().toString());
        }
    }
}
