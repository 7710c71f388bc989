/*
 * Opens a doctor-account screen when the view is clicked, using the registry instance for the
 * fragment's activity and the fixed id 18219.
 */
package com.mirelor.treasure.main;

import android.view.View;

import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;

class TreasureAccountClickListener implements View.OnClickListener {
    final TreasureKnowledgeFragment fragment;

    TreasureAccountClickListener(TreasureKnowledgeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DoctorAccountActivityRegistry.getInstance(fragment.getActivity()).showActivity(18219);
    }
}
