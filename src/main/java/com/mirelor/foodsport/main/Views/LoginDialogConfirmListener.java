/*
 * Closes the sign-in dialog, then asks ModuleRouter to show route 2201, the sign-in screen, using
 * the context given at construction.
 */
package com.mirelor.foodsport.main.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mirelor.app.ModuleRouter;

/**
 * The sign-in dialog's confirm button: opens sign-in (route 2201).
 */
public class LoginDialogConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;

    public LoginDialogConfirmListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before routing so the dialog does not stay open over the screen the router
        // opens.
        dialog.dismiss();
        ModuleRouter.getInstance(context).showActivity(2201);
    }
}
