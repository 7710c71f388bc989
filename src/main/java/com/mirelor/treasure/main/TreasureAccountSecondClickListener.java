/*
 * Same as the first account listener, but it opens the screen with id 18220, using the registry
 * built from the fragment's activity.
 */
package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;

class TreasureAccountSecondClickListener implements View.OnClickListener {
    final TreasureKnowledgeFragment fragment;

    TreasureAccountSecondClickListener(TreasureKnowledgeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DoctorAccountActivityRegistry.getInstance(fragment.getActivity()).showActivity(18220);
    }
}
