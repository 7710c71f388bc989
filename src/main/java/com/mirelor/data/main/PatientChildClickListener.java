/*
 * Switches the data page to a tapped patient and closes the patient dialog. A patient who differs
 * from the one shown, with a network connection, becomes the page title and the user whose data is
 * loaded. The title then reopens the patient list when tapped.
 */
package com.mirelor.data.main;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.adapter.FriendExpandableAdapter;
import com.mirelor.doctor.patients.bean.ModelPatient;

class PatientChildClickListener implements ExpandableListView.OnChildClickListener{
    final DataFragment fragment;
    final FriendExpandableAdapter adapter;
    final AlertDialog dialog;
    PatientChildClickListener(DataFragment fragment, FriendExpandableAdapter adapter, AlertDialog dialog){
        this.fragment = fragment;
        this.adapter = adapter;
        this.dialog = dialog;
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        Object model = adapter.getChild(groupPosition, childPosition);
        ModelPatient patient = (ModelPatient) model;
        // Tapping the patient already shown only closes the dialog.
        if (!patient.getDid().equals(fragment.curUser))
        {
            if (NetworkUtils.isNetworkConnected(fragment.getActivity()))
            {
                // The same text is used as the title and as the name passed to loadUserData.
                // Both title listeners reopen the patient list.
                if (StringUtils.isEmpty(patient.getRemarks()))
                {
                    fragment. baseActivity.setTitle(patient.getName(), new PatientTitleClickListener(this));
                    fragment.loadUserData(patient.getDid(), patient.getName());
                }
                else
                {
                    fragment. baseActivity.setTitle(patient.getRemarks(), new PatientRemarkClickListener(this));
                    fragment.loadUserData(patient.getDid(), patient.getRemarks());
                }
            }
            else
            {
                // Without a network, the title and loaded data stay unchanged; only a toast
                // appears.
                ToastUtils.ToastMessage(fragment.getActivity()
                        , fragment.getResources().getString(R.string.network_not_connected_tips));
            }

        }
        // Dismissed whether or not a switch happened; returning true consumes the click.
        dialog.dismiss();

        return true;
    }
}
