/*
 * Takes the scale entry the user moved to as the dialog's value and recalculates the calorie text
 * shown below the picker.
 */
package com.mirelor.data.views;

/**
 * @Description: scale 选择监听<br>
 */
class ScaleSelectListener implements PickerView.OnSelectListener {
    final StorageDetailDialog dialog;

    ScaleSelectListener(StorageDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int index) {
        dialog.value = dialog.scaleValues.get(index);
        //重新刷新卡路里
        dialog.refreshCalories();
    }
}
