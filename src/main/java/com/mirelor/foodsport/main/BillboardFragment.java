/*
 * Shows a walking-step ranking and tells the active user how many steps they are from the last
 * listed entry. On each resume, requestBillboard posts a signed request through a Volley queue.
 * The request carries response and error listeners built around this fragment, and the loading
 * dialog is shown while it runs. showStepGap searches topRecords and then downRecords for the
 * user's serial number and compares their steps with the last entry's. mySteps starts from the
 * host activity's todaySteps text, parsed in onCreate, so the gap can still be computed when the
 * user is not listed.
 */
package com.mirelor.foodsport.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.ModuleRouter;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.main.utilClass.SignUtils;
import com.mirelor.foodsport.main.utilClass.SportUrls;
import com.mirelor.foodsport.main.utilClass.WalkRank;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BillboardFragment extends DNUFragmentBase {
    ListView topListView;
    ListView downListView;
    LoadingDialog progressDialog;
    RequestQueue requestQueue;
    private TextView topTipView;
    private TextView footerTipView;
    /**
     * Seeded in onCreate from the host activity's step text and replaced by the user's own entry
     * when showStepGap finds one.
     */
    private int mySteps;
    /**
     * Starts true and is set false once the user's serial number is matched in either list.
     */
    private boolean noRecordFound = true;
    /**
     * Ends up as the steps of the last entry in downRecords when that list is non-empty, otherwise
     * the last entry of topRecords.
     */
    private int maxSteps;
    /**
     * Message what codes sent through sendWhat to the handler below.
     */
    final int refreshWhat = 100;
    final int failureWhat = 101;
    User user;
    private Handler handler = new BillboardHandler(this);
    ArrayList<WalkRank> topRecords;
    ArrayList<WalkRank> downRecords;

    /**
     * 在榜单中查找当前用户的步数，未上榜时显示与末位的步数差
     */
    final void showStepGap(){
        // The active user's serial number is compared with each entry's getUser_sn. Entries with a
        // null serial are skipped rather than compared.
        String uid = ((AppContext) getActivity().getApplication()).getActiveUser().getSn();

        if(topRecords!=null){
            for(WalkRank bean : topRecords){
                if(bean.getUser_sn()!=null && bean.getUser_sn().equals(uid)){
                    noRecordFound = false;
                    mySteps = bean.getSteps();
                    break;
                }
            }
        }

        // The second list is searched only when the first held no match, so a match in topRecords
        // wins.
        if(noRecordFound && downRecords!=null){
            for(WalkRank bean : downRecords){
                if(bean.getUser_sn()!=null && bean.getUser_sn().equals(uid)){
                    noRecordFound = false;
                    mySteps = bean.getSteps();
                    break;
                }
            }
        }

        if(topRecords!=null && topRecords.size() > 0) {
            maxSteps = topRecords.get(topRecords.size() - 1).getSteps();
        }

        // This runs after the topRecords step, so downRecords takes precedence: a top tail of
        // 12000 and a down tail of 3000 give maxSteps 3000.
        if(downRecords!=null && downRecords.size() > 0) {
            maxSteps = downRecords.get(downRecords.size() - 1).getSteps();
        }

        // The gap is shown only for an unlisted user behind the tail entry: maxSteps 3000 and
        // mySteps 2500 put "500" into both tip texts. Only the footer's visibility is toggled
        // here.
        if(noRecordFound && maxSteps - mySteps > 0){
            footerTipView.setVisibility(View.VISIBLE);
            topTipView.setText(getResources().getString(R.string.walk_list_tip_text,""+(maxSteps-mySteps)));
            footerTipView.setText(getResources().getString(R.string.walk_list_tip_text,""+(maxSteps-mySteps)));
        }else{
            footerTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the given what code to the fragment's handler, for example refreshWhat 100 or
     * failureWhat 101.
     */
    final void sendWhat(int type){
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message msg = handler.obtainMessage();
        msg.what = type;
        handler.sendMessage(msg);
    }

    final void openUserProfile(String user_sn,String nickname){
        // Tapping your own entry does nothing; the serial comparison ignores case.
        if(!user.getSn().equalsIgnoreCase(user_sn)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("uid", user_sn);
            mBundle.putString("name", nickname);
            (ModuleRouter.getInstance(getActivity())).showActivity(9001, mBundle);
        }
    }

    /**
     * 请求ShowWalk Rankings列表
     */
    private void requestBillboard() {
        // When offline, only a toast is shown; no request is sent and the dialog stays hidden.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
        } else {
            // The queue is created lazily and reused across resumes until onDestroy clears it.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }
            // The dialog is shown only if it is not already up, so repeated resumes don't stack
            // it.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show(getActivity(), "");
            }

            // Seconds since the epoch, truncated: 1234567 ms gives "1234".
            String opTime = String.valueOf(new Date().getTime() / 1000);
            AppContext appContext = (AppContext) getActivity().getApplication();

            User mUser = appContext.getActiveUser();
            String token = mUser.getAccessToken();

            // The payload holds only the access token; if put fails, the error is logged and an
            // empty object is sent.
            final JSONObject data = new JSONObject();
            try {
                data.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("opTime", opTime);
            params.put("data", data.toString());
            // The signature covers opTime and the exact data string placed in params, so both must
            // come from the same toString result.
            String sign = SignUtils.getSign(opTime, data.toString());
            params.put("sign", sign);
            MirelorJsonObjectRequest billboardRequest = new MirelorJsonObjectRequest(SportUrls.GET_BILLBOARD_URL, params, new BillboardResponseListener(this), new BillboardErrorListener(this));
            requestQueue.add(billboardRequest);
            requestQueue.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog comes from LoadingDialog.getInstance, and its cancel listener is attached
        // next.
        progressDialog = LoadingDialog.getInstance();
        Context context = getActivity();
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext != null) {
                user = ((AppContext) appContext).getActiveUser();
            }
        }
        progressDialog.setOnCancelListener(new BillboardCancelListener(this));
        // The host activity must be a WalkingBillboard. Its step text is parsed, and parseInt
        // throws if anything other than a plain integer remains.
        String tempTodaySteps = ((WalkingBillboard) getActivity()).todaySteps;
        // With the ten-thousand unit as suffix, the leading number is scaled: "2" plus the unit
        // gives 20000. Otherwise the step unit is stripped and the rest parsed.
        if(tempTodaySteps.endsWith(getResources().getString(R.string.facade_walk_ten_thousand_walk))){
            int walk = Integer.parseInt(tempTodaySteps.replace(getResources().getString(R.string.facade_walk_ten_thousand_walk),""));
            mySteps = walk * 10000;
        }else{
            mySteps = Integer.parseInt(tempTodaySteps.replace(getResources().getString(R.string.facade_walk_unit),""));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle args) {
        View view = inflater.inflate(R.layout.billboard_fragment_layout, null);
        topListView = (ListView) view.findViewById(R.id.billboard_top);
        downListView = (ListView) view.findViewById(R.id.billboard_down);
        topTipView = (TextView) view.findViewById(R.id.tv_list_tip);
        // The footer is a separate inflation, so footerTipView is a different view from the
        // header's topTipView even though both use the id tv_list_tip.
        LinearLayout ll = (LinearLayout) View.inflate(getActivity(),R.layout.billboard_layout,null);
        footerTipView = (TextView) ll.findViewById(R.id.tv_list_tip);
        // The footer is attached here, before any adapter is set on the list.
        downListView.addFooterView(ll);
        return view;
    }

    @Override
    public void onResume() {
        // The request is sent on every resume, so returning to the fragment refreshes the ranking.
        requestBillboard();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stopping and nulling the queue makes the next requestBillboard build a fresh one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
