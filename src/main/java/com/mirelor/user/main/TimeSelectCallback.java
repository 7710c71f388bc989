/*
 * Writes the date chosen on the wheel to the row's button through the activity's formatDate, and
 * stores it in selectedItems only when the row's tag is 1.
 */
package com.mirelor.user.main;

import com.mirelor.common.ui.views.DateWheelDialog;

class TimeSelectCallback implements DateWheelDialog.DateSelectedListener {

    final TimeChoiceClickListener holder;

    TimeSelectCallback(TimeChoiceClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void getResult(int year, int month, int day) {
        holder.button.setText(holder.adapter.activity.formatDate(year, month, day));
        // An unselected row keeps the new date on its button only; the tag must hold an Integer
        // here.
        if ((Integer) holder.layout.getTag() == 1) {
            //保存已选择的时间
            holder.adapter.selectedItems.put(holder.key, holder.button.getText().toString());
        }
    }
}
