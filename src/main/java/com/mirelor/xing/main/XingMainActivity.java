/*
 * Shows the "my device" screen: two entries that open other screens through ActivityRouter, and a
 * voice switch kept in step with the server. On start, if the network is connected, a loading
 * dialog is shown and GET_VOICE is requested with the user's token. Switch changes send
 * CHANGE_STATE with the new value. Both requests share one Volley queue, created in onCreate and
 * stopped in onDestroy, and cancelling the loading dialog cancels every queued request. Responses
 * go to separate listener objects that hold this activity and call back into it.
 */
package com.mirelor.xing.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RequestQueue.RequestFilter;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.db.bean.User;
import com.mirelor.xing.router.ActivityRouter;

import java.util.HashMap;

/**
 * 我的杏
 */
public class XingMainActivity extends BaseActivity implements android.view.View.OnClickListener {

    private TextWithIcon apricotText;
    private TextWithIcon stepsText;
    private User activeUser;
    private SlideSwitch voiceSwitch;
    /**
     * Created in onCreate; both request methods need it, so neither may run before onCreate.
     */
    RequestQueue requestQueue;
    Context context;
    private LoadingDialog loadingDialog;


    /**
     * Does nothing when the dialog is already gone or the activity is finishing, so late callbacks
     * are harmless. The dialog must already exist, which onCreate ensures.
     */
    final void dismissLoading() {

        if (loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    private void initViews() {

        apricotText = (TextWithIcon) findViewById(R.id.my_apricot_text_id);
        apricotText.setOnClickListener(this);

        stepsText = (TextWithIcon) findViewById(R.id.my_apricot_steps_id);
        stepsText.setOnClickListener(this);
        voiceSwitch = (SlideSwitch) findViewById(R.id.my_apricot_voice_result);
        voiceSwitch.setOnChangedListener(new VoiceSwitchListener(this));
    }

    /**
     * Sends the token and the new state as strings; for example, result 1 is sent as "1". start()
     * is called after add so that the queue's dispatchers are running.
     */
    final void changeVoiceState(final int result) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", activeUser.getAccessToken());
        map.put("voice", String.valueOf(result));
        MirelorJsonObjectRequest apiRequest = new MirelorJsonObjectRequest(XingApiUrls.CHANGE_STATE, map, new VoiceChangeListener(this),
                new VoiceChangeErrorListener(this));
        requestQueue.add(apiRequest);
        requestQueue.start();
    }

    /**
     * Only the token is sent. The reply is handled by VoiceStateListener and failures by
     * VoiceStateErrorListener.
     */
    final void loadVoiceState() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", activeUser.getAccessToken());
        MirelorJsonObjectRequest apiRequest = new MirelorJsonObjectRequest(XingApiUrls.GET_VOICE, map, new VoiceStateListener(this),
                new VoiceStateErrorListener(this));
        requestQueue.add(apiRequest);
        requestQueue.start();
    }

    final void setVoiceStatus(int voiceStatus) {

        // Only 1 turns the switch on; 0 and every other value turn it off.
        if (voiceStatus == 1) {
            voiceSwitch.setStatus(true);
        } else {
            voiceSwitch.setStatus(false);
        }
    }

    @Override
    public void onClick(View v) {

        // Routing codes are passed to ActivityRouter unchanged. The first entry also requests a
        // single-top launch, so an existing top instance is reused.
        switch (v.getId()) {
            case R.id.my_apricot_text_id:
                ActivityRouter.getInstance(this).showActivity(20002, Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case R.id.my_apricot_steps_id:
                ActivityRouter.getInstance(this).showActivity(20004);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apricot_about_me_activity_layout);
        this.setTitle(getResources().getString(R.string.mirelor_apricot_string));
        initViews();
        // activeUser must be set before any request, because both request methods read its token.
        context = this;
        activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();

        requestQueue = Volley.newRequestQueue(context);

        loadingDialog = new LoadingDialog();
        // Without a network connection, no request is made and the dialog is never shown, so the
        // switch keeps its default state.
        if (NetworkUtils.isNetworkConnected(XingMainActivity.this)) {
            if (!loadingDialog.isShowing() && !isFinishing())
                loadingDialog.show(context, getResources().getString(R.string.loading));
            loadVoiceState();
        }

        loadingDialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                if (requestQueue != null) {
                    // The filter accepts every request, so all pending requests on this queue are
                    // cancelled, not only the voice ones.
                    requestQueue.cancelAll(new RequestFilter() {

                        @Override
                        public boolean apply(Request<?> request) {
                            return true;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
