/*
 * When an inviter row is tapped, records the Register_Select_Inviter analytics event through
 * MobclickAgent and passes the adapter's item at that position to returnSelectedPerson. The cast
 * relies on the adapter holding InvitePerson items, as InvitePersonResponseHandler supplies
 * through setList.
 */
package com.mirelor.doctor.account.main;

import android.view.View;
import android.widget.AdapterView;

import com.mirelor.common.settings.EventKeys;
import com.mirelor.user.db.bean.InvitePerson;
import com.umeng.analytics.MobclickAgent;

class InvitePersonItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorAccountInvitePersonActivity activity;

    InvitePersonItemClickListener(DoctorAccountInvitePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MobclickAgent.onEvent(this.activity.context, EventKeys.Register_Select_Inviter);
        this.activity.returnSelectedPerson((InvitePerson) this.activity.adapter.getItem(position));
    }
}
