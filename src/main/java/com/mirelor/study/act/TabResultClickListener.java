/*
 * Finishes TabHostActivity with result code 23006. The intent carries the selected beans, the
 * source under "from", and under "add_datas" the food, drug or sport list chosen by sourceFrom.
 */
package com.mirelor.study.act;

import android.content.Intent;
import android.view.View;

import com.mirelor.study.StudyConstants;

class TabResultClickListener implements View.OnClickListener {
    final TabHostActivity activity;

    TabResultClickListener(TabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("storageBean", this.activity.selectedBeans);
        // selectedBeans is attached before collectModels runs, and collectModels runs before any
        // of the three lists is read.
        this.activity.collectModels(this.activity.sourceFrom);
        if (StudyConstants.isFoodType(this.activity.sourceFrom)) {
            intent.putParcelableArrayListExtra("add_datas", this.activity.foodList);
        } else if (StudyConstants.isDrugType(this.activity.sourceFrom)) {
            intent.putParcelableArrayListExtra("add_datas", this.activity.drugList);
        } else if ("from_add_sport".equals(this.activity.sourceFrom)) {
            intent.putParcelableArrayListExtra("add_datas", this.activity.sportList);
        }
        intent.putExtra("from", this.activity.sourceFrom);
        this.activity.setResult(23006, intent);
        this.activity.finish();
    }
}
