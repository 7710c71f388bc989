/*
 * Bottom-dialog button for adding a contact by hand. It closes the dialog first, then opens the
 * settings module screen for a result with a null Bundle, unlike ContactItemClickListener, which
 * passes the tapped notice.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.view.View;

import com.mirelor.app.ModuleRouter;

class ManualAddClickListener implements View.OnClickListener {
    final SettingsTestInfrom owner;
    final Dialog dialog;

    ManualAddClickListener(SettingsTestInfrom owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // 启动手动添加联系人页面
        ModuleRouter.getInstance(owner).showActivityForResult(
                "settings", owner,
                1002,
                1001, null);
    }
}
