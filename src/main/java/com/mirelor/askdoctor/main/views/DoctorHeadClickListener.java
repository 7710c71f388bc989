/*
 * Forwards a tap on a reply's avatar to the view's onHeadClick, reading the name and serial at tap
 * time. The tap is dropped when the listener, name or serial is null.
 */
package com.mirelor.askdoctor.main.views;

import android.view.View;

class DoctorHeadClickListener implements View.OnClickListener {
    
    private final DoctorQuestionedView questionedView;
    
    DoctorHeadClickListener(DoctorQuestionedView v){
        questionedView = v;
    }

    @Override
    public void onClick(View v) {
        if(questionedView.userClickListener != null && questionedView.userName != null && questionedView.userSn != null){
            questionedView.userClickListener.onHeadClick(questionedView.userName,questionedView.userSn);
        }
    }

}
