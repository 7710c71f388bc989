/*
 * Switches CustomStorageActivity between insulin and oral drug when its radio group changes. It
 * updates the source type, unit suffix and count label, then passes the new unit to the length
 * watcher and the count field's focus listener. The focus listener must be a UnitFocusListener.
 * Finally it resets the hint and clears any typed count so a value entered under the old unit is
 * not kept.
 */
package com.mirelor.data.main;

import android.widget.RadioGroup;

import com.mirelor.R;
import com.mirelor.common.ui.UnitFocusListener;

class StorageTypeListener implements RadioGroup.OnCheckedChangeListener {
    final CustomStorageActivity activity;

    StorageTypeListener(CustomStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Any checked id other than the insulin button, including -1 when the group is cleared,
        // selects oral drug.
        if(id == activity.insulinRadio.getId())
        {
            activity.fromSource = "from_add_insulin";
            activity.unitSuffixRes = R.string.zero_u;
            activity.countTips.setText(R.string.inject);
        }
        else
        {
            activity.fromSource = "from_add_drug";
            activity.unitSuffixRes = R.string.zero_li;
            activity.countTips.setText(R.string.dosage);
        }
        //设置单位
        activity.lengthWatcher.setUnit(activity.getString(activity.unitSuffixRes));
        ((UnitFocusListener) activity.countEdit.getOnFocusChangeListener()).setUnit( activity.getString(activity.unitSuffixRes));
        //设置提示
        activity.countEdit.setHint(activity.formatHintRes(activity.unitSuffixRes));
        //如果内容已经输入了内容，则清空
        activity.countEdit.setText("");
    }
}
