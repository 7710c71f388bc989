/*
 * Bottom-dialog button that closes the dialog and launches the system contact picker (ACTION_PICK
 * on the contacts URI) with request code 1002. SettingsTestInfrom.onActivityResult reads the
 * chosen contact URI from that result and imports the contact's phone numbers.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class PickContactClickListener implements View.OnClickListener {
    final SettingsTestInfrom owner;
    final Dialog dialog;

    PickContactClickListener(SettingsTestInfrom owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // 启动联系人手机选择页面
        Intent addContactsIntent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        owner.startActivityForResult(addContactsIntent,
                1002);
    }

}
