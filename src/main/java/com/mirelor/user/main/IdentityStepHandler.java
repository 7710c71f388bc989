/*
 * Drives a five-step reveal on UserSelectIdentity, one step per message code 1–5. Steps 1, 3 and 5
 * swap an animated view for its text and follow-up views. Steps 2 and 4 show the next head and
 * animation, then queue steps 3 and 5 on the activity's animHandler one second later. scrollView
 * moves down 500 pixels in steps 2, 3 and 4 so new rows come into view. Unknown codes are ignored.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 动画执行Handler
 */
class IdentityStepHandler extends Handler {

    final UserSelectIdentity activity;

    IdentityStepHandler(UserSelectIdentity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                activity.gifView1.setVisibility(View.GONE);
                activity.textView1.setVisibility(View.VISIBLE);
                activity.monkeyView1.setVisibility(View.VISIBLE);
                activity.responseView2.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.headView2.setVisibility(View.VISIBLE);
                activity.gifView2.setVisibility(View.VISIBLE);
                // Step 3 arrives 1000 ms after step 2, so gifView2 stays visible for about one
                // second before it is hidden.
                Message tmsg = activity.animHandler.obtainMessage(3);
                activity.animHandler.sendMessageDelayed(tmsg, 1000);
                activity.scrollView.scrollBy(0, 500);
                break;
            case 3:
                activity.gifView2.setVisibility(View.GONE);
                activity.textView3.setVisibility(View.VISIBLE);
                activity.monkeyView2.setVisibility(View.VISIBLE);
                activity.responseView1.setVisibility(View.VISIBLE);
                activity.scrollView.scrollBy(0, 500);
                break;
            case 4:
                activity.headView3.setVisibility(View.VISIBLE);
                activity.gifView3.setVisibility(View.VISIBLE);
                Message msgTemp = activity.animHandler.obtainMessage(5);
                activity.animHandler.sendMessageDelayed(msgTemp, 1000);
                activity.scrollView.scrollBy(0, 500);
                break;
            case 5:
                activity.gifView3.setVisibility(View.GONE);
                activity.textView5.setVisibility(View.VISIBLE);
                activity.monkeyView3.setVisibility(View.VISIBLE);
                // The last step shows familyView and patientView together with the final text.
                activity.familyView.setVisibility(View.VISIBLE);
                activity.patientView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
