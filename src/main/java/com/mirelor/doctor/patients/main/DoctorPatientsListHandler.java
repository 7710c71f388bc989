/*
 * Applies results of patient actions to the patient list fragment. REFRESH_STOP shows the
 * network-not-connected toast and ends the pull-to-refresh. Other messages are mapped to a
 * DMessageAction by what, and their obj is taken as the ModelPatient. Apply and data results put
 * the updated patient back into the adapter list, re-sort it by the fragment's orderWay and
 * refresh. Refuse, delete and repeat drop the patient from the patient manager and the list. The
 * handler reads and writes the fragment's fields directly, so the adapter list, patients and
 * orderWay are state shared with it.
 */
package com.mirelor.doctor.patients.main;

import android.os.Handler;
import android.os.Message;

import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;

import java.util.ArrayList;

class DoctorPatientsListHandler extends Handler {
    final DoctorPatientsListFragment fragment;

    DoctorPatientsListHandler(DoctorPatientsListFragment patientsList) {
        this.fragment = patientsList;
    }

    @Override
    public void handleMessage(Message msg) {
        DMessageAction action;
        // message 7682 is ignored while currentTab is 0
        if (msg.what != DoctorPatientsListFragment.REFRESH_SCROLL || this.fragment.currentTab != 0) {
            if (msg.what == DoctorPatientsListFragment.REFRESH_STOP) {
                ToastUtils.ToastMessage(this.fragment.getActivity(), this.fragment.getString(R.string.network_not_connected_tips));
                this.fragment.patientListView.onRefreshComplete();
            } else {
                // An id that matches none of the branches below falls through all of them and does
                // nothing.
                action = DMessageAction.getActionById(msg.what);
                // The cast runs for every message that gets this far, so such a message must carry
                // a ModelPatient or null in obj.
                ModelPatient patient = (ModelPatient) msg.obj;
                if (DMessageAction.ACTION_APPLY == action) {
                    // Found by equals in the adapter list; a patient not in the list gives -1 and
                    // the result is ignored.
                    int index = this.fragment.patientListAdapter.getList().indexOf(patient);
                    if (index >= 0) {
                        if (patient.isPatient()) {
                            // The success message is sent only for patients whose isPatient is
                            // true, with their did and the active user's name.
                            NetworkUtils.sendAddSuccessMessage(this.fragment.appContext, patient.getDid(), this.fragment.appContext.getActiveUser().getName());
                        }
                        this.fragment.patientNearDataRequest.requestData(this.fragment.patientListAdapter.getList());
                        ArrayList<ModelPatient> patientsList = this.fragment.patientListAdapter.getList();
                        // Replaces the entry in place, so its position is kept: with the patient
                        // at index 3, remove(3) then add(3, patient) leaves the size unchanged.
                        patientsList.remove(index);
                        patientsList.add(index, patient);
                        this.fragment.patients = patientsList;
                        // Any orderWay other than these two strings leaves the order as it is;
                        // orderWay must be non-null for equals.
                        if (this.fragment.orderWay.equals("order_by_num")) {
                            this.fragment.sortByNum(true);
                        } else if (this.fragment.orderWay.equals("order_by_letter")) {
                            this.fragment.sortByLetter(true);
                        }
                        this.fragment.refreshList(true);
                        this.fragment.updateTotalView();
                    }
                } else if (action == DMessageAction.ACTION_DATA) {
                    // Unlike the apply branch, the updated patient is appended at the end, so its
                    // place depends on the sort that follows; with no matching orderWay it stays
                    // last.
                    int counts = this.fragment.patientListAdapter.getList().indexOf(patient);
                    if (counts >= 0) {
                        if (this.fragment.patientListAdapter.getList() != null) {
                            this.fragment.patientListAdapter.getList().remove(counts);
                        }
                        this.fragment.patientListAdapter.getList().add(patient);
                        this.fragment.patients = this.fragment.patientListAdapter.getList();
                        if (this.fragment.orderWay.equals("order_by_num")) {
                            this.fragment.sortByNum(false);
                        } else if (this.fragment.orderWay.equals("order_by_letter")) {
                            this.fragment.sortByLetter(false);
                        }
                        // Hands the sorted patients back to the adapter before the list is
                        // redrawn.
                        this.fragment.patientListAdapter.setList(this.fragment.patients);
                        this.fragment.refreshList(true);
                    }
                } else if (action == DMessageAction.ACTION_REFUSE || action == DMessageAction.ACTION_DELETE) {
                    // Removal is by equals with no index check, so a patient missing from the list
                    // leaves it unchanged.
                    this.fragment.patientManager.deletePatient(patient);
                    this.fragment.patientListAdapter.getList().remove(patient);
                    this.fragment.refreshList(true);
                    this.fragment.updateTotalView();
                } else if (action == DMessageAction.ACTION_REPEAT) {
                    // Removes the patient the same way as refuse and delete, but shows the
                    // only-one-doctor toast instead of updating the total view.
                    this.fragment.patientManager.deletePatient(patient);
                    this.fragment.patientListAdapter.getList().remove(patient);
                    this.fragment.refreshList(true);
                    ToastUtils.ToastMessage(this.fragment.appContext, this.fragment.getResources().getString(R.string.message_friend_only_one_doctor));
                }
            }
        }
    }
}
