/*
 * Takes a quantity picked in a storage detail dialog and, only for the from_add_insulin or
 * from_add_drug sources, writes it as the drug's count and refreshes the activity's drug list.
 */
package com.mirelor.reminder.main;

import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.StorageDetailDialog;
import com.mirelor.foodsport.db.bean.ModelDrug;

/**
 * 药品用量选择的回调，更新药品数量并刷新adapter
 */
class DrugChoiceCallback implements StorageDetailDialog.ChoiceListener {
    final ReminderDrugPlanActivity activity;
    final ModelDrug drug;

    DrugChoiceCallback(ReminderDrugPlanActivity reminderdrugplanactivity, ModelDrug modelDrug) {
        this.activity = reminderdrugplanactivity;
        this.drug = modelDrug;
    }

    @Override
    public void onChoiceBean(StorageBean storageBean, String s) {
        if (storageBean != null && ("from_add_insulin".equals(s) || "from_add_drug".equals(s))) {
            // The quantity arrives as the bean's sport-time string, so a non-numeric value makes
            // Float.parseFloat throw NumberFormatException.
            drug.setCount(Float.parseFloat(storageBean.getSportTime()));
            activity.drugAdapter.notifyDataSetChanged();
        }
    }
}
