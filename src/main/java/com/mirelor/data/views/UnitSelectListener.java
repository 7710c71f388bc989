/*
 * Handles a unit change: it saves the value shown for the old unit and rebuilds the scale for the
 * new one. It then restores that unit's remembered value or a default and recomputes calories.
 */
package com.mirelor.data.views;

import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;

/**
 * @Description: 单位滑轮监听事件<br>
 *
 */
class UnitSelectListener implements PickerView.OnSelectListener {

    final StorageDetailDialog dialog;

    UnitSelectListener(StorageDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelect(int index) {
        // Must be set before buildScaleValues, which reads it. The put below still uses the old
        // unit, because the rebuild is what changes dialog.unit.
        dialog.selectedIndex = index;
        //保存先前的值
        dialog.unitValues.put(dialog.unit,dialog.value);
        //刷新刻度标尺
        dialog.buildScaleValues();
        //判断当前单位是否已经选择过了，选择过的单位给定值
        if (StringUtils.isEmpty(dialog.unitValues.get(dialog.unit))){
            //重置默认值：克为50，其余取首个刻度
            if (dialog.context.getString(R.string.gram).equals(dialog.unitNames.get(index))){
                // A gram unit without a remembered value starts at 50; any other unit starts at
                // its first scale entry.
                dialog.defaultValue = String.valueOf(50);
            }else{
                dialog.defaultValue = dialog.scaleValues.get(0);
            }
            dialog.scalePicker.setData(dialog.scaleValues, dialog.defaultValue);
        }else{
            //将数值的标尺设置相应的值
            dialog.scalePicker.setData(dialog.scaleValues, dialog.unitValues.get(dialog.unit));
        }
        // Reading back from the picker keeps value equal to the item actually shown before
        // calories are recalculated.
        dialog.value = dialog.scalePicker.getCurrentValue();
        //重新刷新卡路里
        dialog.refreshCalories();
    }
}
