/*
 * onCreate reads the active user and the cached SafeInfo and, when online, asks the server for the
 * safe level. onCreateView builds an unlock pad from the stored pattern, with a forget link at the
 * bottom. The forget link opens a dialog whose buttons drive the reset: send a code to the user's
 * mobile, then check the typed code with checkPhoneCode. Request outcomes come back through
 * setResultState and the handler, and every request goes through post, which signs it with the
 * timestamp, the body and the user's access token. The request methods read the user directly, so
 * they need a signed-in user.
 */
package com.mirelor.doctor.account.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.main.views.GesturePassViewGroup;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The gesture lock pad for the signed-in doctor's stored pattern. A right pattern calls the host's
 * callback; a forgotten one is replaced after a code sent to the doctor's mobile is checked, which
 * opens the gesture change screen (18215, gesture_type 242).
 */
public class GestureFragment extends Fragment {

    /**
     * Told when the lock has been passed.
     */
    public interface Callback {
        void onSuccess();
    }

    /**
     * Set in onCreate from getActivity. The views built in onCreateView use it, and the fragment
     * lifecycle calls onCreate first.
     */
    Context context;
    AppContext appContext;
    /**
     * The active user at onCreate time. When it is null, no SafeInfo is loaded and the stored
     * pattern is empty.
     */
    User user;
    LoadingDialog loadingDialog;
    SafeInfo safeInfo;
    DoctorAccountDao safeInfoDao;
    /**
     * Bound again each time the find-gesture dialog is built; verifyGestureWord reads it.
     */
    EditText gestureWordInput;
    Callback callback;
    private Button sendCodeButton;
    private final Handler handler = new GestureHandler(this);

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        appContext = (AppContext) context.getApplicationContext();
        user = appContext.getActiveUser();
        loadingDialog = LoadingDialog.getInstance();
        safeInfoDao = DoctorAccountDao.getInstance(context);
        if (user != null) {
            // The cached SafeInfo is loaded first, and a refresh is requested only when connected;
            // offline, the cached value stays.
            safeInfo = safeInfoDao.getSafeInfoBySn(user.getSn());
            if (isNetworkConnected()) {
                post(ApiPaths.loadSafeLevel, null, new GestureFragmentCallback(this));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(context);
        // The pad is built in the GESTURE_UNLOCK style with the stored pattern, which is empty
        // when there is no user or no stored gesture.
        GesturePassViewGroup pad = new GesturePassViewGroup(context,
                GesturePassViewGroup.GesturePassViewStyle.GESTURE_UNLOCK, storedGesture());
        pad.setCallBackInterface(new GestureTouchEndCallback(this));
        layout.addView(pad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView forget = new TextView(context);
        forget.setText(R.string.gesture_forget);
        // setFlags replaces the text paint's flags with just the underline flag.
        forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFindGestureDialog();
            }
        });
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The margin is 50 raw pixels, not scaled for screen density.
        param.bottomMargin = 50;
        layout.addView(forget, param);
        return layout;
    }

    /**
     * The pattern kept in the authentication row as JSON array text, e.g. ["1001","1005","1009"].
     */
    private ArrayList<String> storedGesture() {
        ArrayList<String> pass = new ArrayList<String>();
        DoctorAuthenticationInfoBean info = user == null ? null : safeInfoDao.queryDoctorAuthenticationInfoBySn(user.getSn());
        // A missing row or empty gesture text gives an empty list. Malformed JSON also gives an
        // empty list, because the array is parsed before anything is added, and the error is
        // logged.
        if (info != null && !StringUtils.isEmpty(info.getGesture())) {
            try {
                JSONArray array = new JSONArray(info.getGesture());
                for (int i = 0; i < array.length(); i++) {
                    // optString turns numeric entries into text, so [1001,1005] and
                    // ["1001","1005"] give the same list.
                    pass.add(array.optString(i));
                }
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
        return pass;
    }

    private void showFindGestureDialog() {
        // A new dialog is built on every tap. Its input and send button replace the fields, so
        // verifyGestureWord and onCodeSent act on the latest dialog only.
        Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.doctor_account_find_gesture_title);
        View view = LayoutInflater.from(context).inflate(R.layout.doctor_account_find_gesture_dialog, null);
        gestureWordInput = (EditText) view.findViewById(R.id.doctor_account_find_gesture_code);
        sendCodeButton = (Button) view.findViewById(R.id.doctor_account_find_gesture_send);
        sendCodeButton.setOnClickListener(new SendCheckCodeClickListener(this));
        view.findViewById(R.id.doctor_account_find_gesture_confirm).setOnClickListener(new GestureWordConfirmListener(this, dialog));
        view.findViewById(R.id.doctor_account_find_gesture_cancel).setOnClickListener(new GestureDialogCancelListener(this, dialog));
        dialog.setContentView(view);
        dialog.show();
    }

    final boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(context);
    }

    /**
     * Hands a request's end to the handler: the loading dialog closes, and state 2 also marks the
     * code as sent.
     */
    final void setResultState(int state) {
        // The message what is 1, and the state travels in arg1.
        Message msg = handler.obtainMessage(1);
        msg.arg1 = state;
        handler.sendMessage(msg);
    }

    final void onCodeSent() {
        // The button exists only once the dialog has been built; before that the call does
        // nothing.
        if (sendCodeButton != null) {
            sendCodeButton.setEnabled(false);
            // The button is disabled after a send, so each dialog can ask for a code only once.
            sendCodeButton.setText(R.string.phone_check_code_hav_send);
        }
    }

    final void sendCheckCode() {
        JSONObject cdata = new JSONObject();
        try {
            cdata.put("mobile", user.getMobile_number());
            // Both the send and the check use flag "findpass", the same flag the register screen
            // sends in reset mode.
            cdata.put("flag", "findpass");
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        post(ApiPaths.sendMobileCode, cdata, new CheckCodeRequestCallback(this));
    }

    final void verifyGestureWord() {
        JSONObject cdata = new JSONObject();
        try {
            cdata.put("mobile", user.getMobile_number());
            // The typed code is only trimmed; an empty code is still sent.
            cdata.put("code", gestureWordInput.getText().toString().trim());
            cdata.put("flag", "findpass");
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        post(ApiPaths.checkPhoneCode, cdata, new GestureVerifyRequestCallback(this));
    }

    private void post(String url, JSONObject cdata, DataCallback<JSONObject> dataCallback) {
        HashMap<String, String> params = new HashMap<String, String>();
        String ctime = String.valueOf(System.currentTimeMillis() / 1000);
        // Unlike the register screen's post, these requests carry the user's token, and the token
        // is also part of the signature.
        String token = user.getAccessToken();
        params.put("ctime", ctime);
        params.put("token", token);
        // Without cdata (the safe-level load) the signed text is ctime+token; with cdata it is
        // ctime+cdata+token. The cdata text sent is the same text that was signed.
        String signed = ctime + token;
        if (cdata != null) {
            params.put("cdata", cdata.toString());
            signed = ctime + cdata.toString() + token;
        }
        // csign = MD5(MD5(signed) + salt), the same double hash that the register screen uses.
        params.put("csign", StringUtils.MD5(StringUtils.MD5(signed) + "YOUR_API_SIGN_SALT"));
        NetClientProvider.getClient(context).requestJsonData(url, params, dataCallback);
    }
}
