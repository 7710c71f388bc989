/*
 * Message tab fragment that shows the instant-messaging conversation list to authenticated doctors
 * and a placeholder to everyone else. Each onResume runs refreshTitle. That method looks up the
 * active user's authentication record and then sets the title, the toolbar icons and which layout
 * is visible. For a confirmed doctor it embeds the messaging client's conversation fragment and
 * registers a broadcast receiver, which embeds the list again on a connect broadcast. The scan
 * icon starts a QR capture for a result. onActivityResult checks that result as JSON, checks its
 * bundle identifier and opens a patient screen. AddButtonClickListener and ScanClickListener use
 * this fragment's package-visible fields.
 */
package com.mirelor.doctor.message.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.main.qr.bean.QrBarcodeInfo;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.rankinglist.router.RankingRouter;
import com.google.gson.Gson;

import io.rong.imkit.fragment.ConversationListFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorConversationListFragment extends DNUFragmentBase {

    /**
     * Package-visible so AddButtonClickListener can anchor the popup to it.
     */
    LinearLayout parentLayout;
    private DoctorAccountDao doctorAccountDao;
    AppContext appContext;
    private PatientManager patientDao;
    /**
     * Created by AddButtonClickListener on first use and then kept so later clicks toggle the same
     * window.
     */
    AddMenuPopupWindow popupWindow;
    /**
     * ScanClickListener starts the scanner with this code, and onActivityResult acts only on
     * results that carry it.
     */
    static final int SCANNING_REQUEST_CODE = 1;
    private UIBroadcastReceiver receiver2;
    /**
     * Stays true once the receiver is registered, so later resumes do not register it again.
     */
    private boolean registered2;

    /**
     * 真在主页的下标
     */
    public static final int MAIN_FRAGMENT_INDEX = 0;

    /**
     * bundle中的ID
     */
    private final String bundleId = "com.mirelor.mirelor";
    private RelativeLayout loginLayout;
    private FrameLayout contentLayout;
    /**
     * Set by refreshTitle and read by onActionReceive, so a connect broadcast shows the list only
     * if the last refresh found a confirmed doctor.
     */
    private DoctorAuthenticationInfoBean authInfo;
    private ConversationListFragment conversationFragment;
    private Button unloadButton;
    private ImageView defaultIcon;
    private TextView contentText;

    /**
     * Creates the receiver once, points its callbacks at this fragment's onActionReceive and
     * registers it with the host activity using the receiver's own filter.
     */
    private void registerReceiver2 (){
        if (null == receiver2){
            receiver2 = new UIBroadcastReceiver ();
        }
        receiver2.setOnActionReceive(this);
        getActivity().registerReceiver(receiver2, UIBroadcastReceiver.getIntentFilter(getActivity()));
        registered2 = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the application object is an AppContext.
        appContext = (AppContext)getActivity().getApplicationContext();
        doctorAccountDao = DoctorAccountDao.getInstance(getActivity());
        patientDao = PatientManager.getInstance(getActivity());
        setNeedBroadcast(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These view references are used by refreshTitle, so onCreateView has to run before
        // onResume, which the fragment lifecycle ensures.
        View mView = inflater.inflate(R.layout.message_conversationlist_fragment,null);
        contentLayout = (FrameLayout) mView.findViewById(R.id.contentLayout);
        parentLayout = (LinearLayout) mView.findViewById(R.id.ll_parent);
        unloadButton = (Button) mView.findViewById(R.id.message_unload_button);
        loginLayout = (RelativeLayout) mView.findViewById(R.id.message_conversation_list_login);
        defaultIcon = (ImageView) mView.findViewById(R.id.default_icon);
        contentText = (TextView) mView.findViewById(R.id.content);
        return mView;
    }

    @Override
    public void onDestroy() {
        // Unregisters only a receiver that was created, and only while an activity is still
        // attached.
        if (null != receiver2 && getActivity() != null) {
            getActivity().unregisterReceiver(receiver2);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up login or authentication changes made on other
        // screens.
        refreshTitle();
    }

    /**
     * Has three outcomes: no user or a temp user gets the login layout; a user whose
     * authentication is not confirmed gets the unauthorized placeholder; a confirmed doctor gets
     * the conversation list, the add and scan icons and the receiver.
     */
    private void refreshTitle() {
        BaseActivity activity = (BaseActivity)getActivity();
        String title = getResources().getString(R.string.doctor_message_conversation_title_hint);
        // Temp users are handled like a logged-out state.
        if (appContext != null && appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()) {

            authInfo = DoctorAccountDao.getInstance(getActivity()).
                    queryDoctorAuthenticationInfoBySn(appContext.getActiveUser().getSn());
            //认证成功
            if (authInfo != null && authInfo.isConfirmation()) {
                showConversationList();
                title = getActivity().getResources().getString(R.string.doctor_message_conversation_title_hint_Confirmation,
                        authInfo.getName() == null? "" : authInfo.getName());
                activity.setRightIcon(R.string.icon_string_add,new AddButtonClickListener(this),true);
                activity.setLeftIcon(R.string.icon_string_saoyisao,new ScanClickListener(this),true);

                if (!registered2){
                    registerReceiver2();
                    registered2 = true;
                }
            } else {
                title = getActivity()
                        .getResources().getString(R.string.doctor_message_conversation_title_hint_name, appContext.getActiveUser().getName());
                activity.clearRightIcon();
                activity.clearLeftIcon();
                // The unconfirmed case reuses the login layout with the unauthorized picture and
                // text and hides the unload button.
                defaultIcon.setImageResource(R.drawable.default_dialogue);
                contentText.setText(getString(R.string.default_unauthorized));
                unloadButton.setVisibility(View.GONE);
                defaultIcon.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearRightIcon();
            activity.clearLeftIcon();
            contentLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
        activity.setTitle(title);
    }

    private void showConversationList() {
        contentLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        // The messaging client may return null; the container is then visible but stays empty
        // until a later call gets a fragment.
        conversationFragment = (ConversationListFragment) MessageClientProvider.getClient(getActivity()).getConversationFragment();

        if (conversationFragment != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.contentLayout, conversationFragment);
            // commitAllowingStateLoss does not throw if the fragment's state has already been
            // saved, for example when the connect broadcast comes in the background; the swap may
            // then be missing after a restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onActionReceive(int action, Bundle data) {
        switch (action) {
            // Fetches and embeds the conversation fragment again once the connect broadcast
            // arrives.
            case UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_RONG_CONNECT:
                if (authInfo != null && authInfo.isConfirmation()) {
                    showConversationList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                Activity activity = getActivity();
                // Results other than RESULT_OK, such as a cancelled scan, are ignored.
                if (resultCode == Activity.RESULT_OK){
                    Bundle bundle = data.getExtras();
                    String resultString = bundle.getString("result");
                    try{
                        // First check: the result must parse as a JSON object with a non-empty
                        // C_R_SN, or the not-a-doctor-code toast is shown and handling stops.
                        JSONObject jsonObject = new JSONObject(resultString);
                        String barcodeType = jsonObject.optString("C_R_SN");
                        if (barcodeType.isEmpty()) {
                            ToastUtils.showToast(getActivity(),R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                            return;
                        }
                    } catch (JSONException e) {
                        Logger.printThrowable(e);
                        ToastUtils.showToast(getActivity(),R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                        return;
                    }

                    Gson gson = new Gson();
                    // Gson maps the same text onto QrBarcodeInfo for the bundle-identifier check
                    // and the field reads below.
                    QrBarcodeInfo barcodeInfo = gson.fromJson(resultString, QrBarcodeInfo.class);
                    if (!bundleId.equalsIgnoreCase(barcodeInfo.getCFBundleIdentifier())) {
                        ToastUtils.showToast(getActivity(), R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                        return;
                    }


                    // Only codes whose C_R_P is "2" go on; any other value shows the add-error
                    // toast.
                    if ("2".equalsIgnoreCase(barcodeInfo.getC_R_P())) {
                        Bundle patientArgs = new Bundle();
                        patientArgs.putString("uid", barcodeInfo.getC_R_SN());
                        patientArgs.putString("name", barcodeInfo.getC_R_U());

                        // Both routes get uid from C_R_SN and name from C_R_U. If the local
                        // patient store has no entry for this pair under the current doctor's sn,
                        // the ranking router's 9001 screen opens; otherwise the patient module's
                        // 16002 screen opens.
                        if (patientDao.queryPatient(appContext.getActiveUser().getSn(), barcodeInfo.getC_R_SN()) == null) {
                            RankingRouter.getInstance(activity).showActivity(9001, patientArgs);
                        } else {
                            PatientModule.getInstance(activity).showActivity(16002, patientArgs);
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), R.string.doctor_account_scan_add_error, ToastUtils.DNUSHORT);
                    }

                }
                break;
            default:break;

        }
    }
}
