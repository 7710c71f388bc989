/*
 * Runs the identity screen's staged conversation through message codes 1 to 5. Codes 1, 3 and 5
 * replace a loading gif with its text and icon. Codes 2 and 4 reveal the next head and gif and
 * queue codes 3 and 5 on identity.responseHandler one second later. Code 5 also shows the family
 * and patient buttons. Only codes 3 and 5 are sent from here, and unknown codes do nothing.
 */
package com.mirelor.user.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SelectIdentityStepHandler extends Handler{
    final ENUserSelectIdentity identity;

    SelectIdentityStepHandler(ENUserSelectIdentity identity) {
        this.identity = identity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                //控制第一段动画
                identity.gifView1.setVisibility(View.GONE);
                identity.textView1.setVisibility(View.VISIBLE);
                identity.monkeyView1.setVisibility(View.VISIBLE);

                //控制第一段回复
                identity.responseView2.setVisibility(View.VISIBLE);
                break;

            case 2:
                identity.headView2.setVisibility(View.VISIBLE);
                identity.gifView2.setVisibility(View.VISIBLE);

                // The message is obtained from responseHandler, so it goes to that handler's
                // target 1000 ms after the head and gif appear.
                Message message2 = identity.responseHandler.obtainMessage(3);
                identity.responseHandler.sendMessageDelayed(message2, 1000);

                // Each reveal scrolls 500 pixels down so the new content comes into view.
                identity.scrollView.scrollBy(0, 500);
                break;

            case 3:
                identity.gifView2.setVisibility(View.GONE);
                identity.textView3.setVisibility(View.VISIBLE);
                identity.monkeyView2.setVisibility(View.VISIBLE);

                // Stage three reveals responseView1 and scrolls again so it is visible.
                identity.responseView1.setVisibility(View.VISIBLE);
                identity.scrollView.scrollBy(0, 500);

                break;

            case 4:
                identity.headView3.setVisibility(View.VISIBLE);
                identity.gifView3.setVisibility(View.VISIBLE);

                // Same pattern as stage two: code 5 arrives on responseHandler 1000 ms later.
                Message message4 = identity.responseHandler.obtainMessage(5);
                identity.responseHandler.sendMessageDelayed(message4, 1000);
                identity.scrollView.scrollBy(0, 500);
                break;

            case 5:
                identity.gifView3.setVisibility(View.GONE);
                identity.textView5.setVisibility(View.VISIBLE);
                identity.monkeyView3.setVisibility(View.VISIBLE);

                // The last stage does not scroll and leaves the two choice buttons visible.
                identity.familyButton.setVisibility(View.VISIBLE);
                identity.patientButton.setVisibility(View.VISIBLE);
                break;
        }
    }
}
