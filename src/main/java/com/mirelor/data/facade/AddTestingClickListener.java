/*
 * Handles a tap on the adding button by opening screen 5001 through the DataModule singleton.
 * Unlike the value-view listener, it logs no analytics event and does not go through ModuleRouter.
 */
package com.mirelor.data.facade;

import android.content.Context;
import android.view.View;

import com.mirelor.data.module.DataModule;

class AddTestingClickListener implements View.OnClickListener {
    final DataFacadeView facadeView;
    final Context context;

    AddTestingClickListener(DataFacadeView facadeView, Context context) {
        this.facadeView = facadeView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        DataModule.getInstance(context).showActivity(5001);
    }
}
