/*
 * Applies the loading-overlay requests sent by StudyFragment and its callbacks: what 0 shows the
 * overlay, what 1 hides it, and other codes are ignored.
 */
package com.mirelor.study;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class StudyFragmentHandler extends Handler {
    final StudyFragment fragment ;
    StudyFragmentHandler(StudyFragment fragment){
        this.fragment = fragment ;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // These literals must stay equal to showLoadingWhat and hideLoadingWhat; INVISIBLE
            // keeps the overlay's layout space, unlike GONE.
            case 0 :
                if (null!=fragment.loadingLayout) {
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (null!=fragment.loadingLayout) {
                    fragment.loadingLayout.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
