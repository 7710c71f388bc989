/*
 * Opens the meeting screen for a tapped row of the attended-meetings list. The MeetingModel held
 * at that row and its subject are handed to DocMeetingActivity as Intent extras, and the activity
 * that owns the list starts it.
 */
package com.mirelor.doctor.account.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.doctor.meeting.main.DocMeetingActivity;

class AttendItemClickListener implements AdapterView.OnItemClickListener {
    final DoctorAccountAttendActivity activity;
    AttendItemClickListener(DoctorAccountAttendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires every item the list returns to be a MeetingModel; any other item type
        // would throw a ClassCastException here.
        MeetingModel bean = (MeetingModel) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, DocMeetingActivity.class);
        Bundle mbundle = new Bundle();
        // The extras are stored under the keys "bean" and "from", so the receiving screen has to
        // read them with the same strings.
        mbundle.putParcelable("bean", bean);
        mbundle.putString("from",bean.getSubject());
        intent.putExtras(mbundle);
        activity.startActivity(intent);
    }
}
