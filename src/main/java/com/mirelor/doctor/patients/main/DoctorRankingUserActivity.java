/*
 * Shows a doctor one patient's profile card and the actions on that patient. onCreate builds the
 * views, then loadData reads "uid" and "name" from the intent extras. If the local PatientManager
 * cache holds the patient, it is bound to the views at once; a server request through
 * PatientDetailCallback is always sent afterwards. bindPatient chooses the shown name, updates the
 * RongIM user cache and shows or hides the patient-only sections and the call button. onClick
 * sends each tap to the dialer, the delete dialog, the remark editor, the care toggle, the data
 * and archive screens, or the chat or add-patient screen. Remark changes come back through
 * onActivityResult with code 16005 and through a remark broadcast.
 */
package com.mirelor.doctor.patients.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.ui.views.UserCard;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.bean.PatientUrls;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.doctor.patients.request.PatientActionRequest;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.mirelor.message.main.MessageConversationActivity;
import com.mirelor.rankinglist.bean.RankingUrls;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

public class DoctorRankingUserActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DoctorRankingUser";
    AppContext appContext;
    LoadingDialog loadingDialog;
    AlertDialog.Builder dialogBuilder;

    /**
     * The delete button gets a click listener in initViews, but onClick has no case for its id.
     */
    PatientActionRequest actionRequest;
    private UserCard userCard;
    private Button deleteButton;
    private TextView noPhoneText;
    private Button sendMessageButton;
    private Button callPhoneButton;
    Handler handler;
    /**
     * The patient id from the "uid" extra, used in every request and screen launched from here.
     */
    String uid;
    /**
     * The name from the "name" extra. It is the fallback display name, and the send-message branch
     * overwrites it with the remark or the patient name.
     */
    String name;
    /**
     * The current remark handed to the remark editor; bindPatient sets it to "" when the patient
     * has none, so the editor never gets null.
     */
    private String remarks;
    private TextWithIcon remarkView;
    private RelativeLayout attentionLayout;
    ImageView attentionIcon;
    PatientManager patientManager;
    /**
     * Null until loadData or toggleCare finds the patient in the local cache; most click branches
     * check it before use.
     */
    ModelPatient patient;
    /**
     * Copied from patient.isAmICare() in bindPatient and again in toggleCare, so it follows the
     * patient object, not the last tap.
     */
    boolean amICare;
    private String displayName;
    private LinearLayout detailLayout;

    private void initTitle() {

        setRightText(getResources().getString(R.string.patient_more_info), true, new EditRemarkClickListener(this));
        clearLeftIcon();
        setTitle(getString(R.string.patient_information));

    }

    /**
     * 绑定患者信息
     */
    final void bindPatient(ModelPatient patient) {
        // 先加载头像
        CircleHeadImageView imgHead = userCard.getImageView();
        // The avatar URL is built from the patient's did, not from the uid extra.
        NetClientProvider.getClient(this).loadImage(imgHead, RankingUrls.getBaseHeadUrl(patient.getDid()));

        //显示顺序，remarks 》name，没有名称信息时显示传递过来的name
        displayName = patient.getName() ;
        // Order of the shown name is remark, then patient name, then the passed-in name. For
        // example, if getName() returns the ranking_list_no_info text, the passed name is "X" and
        // there is no remark, the card shows "X". A non-empty remark replaces both.
        if(StringUtils.isEmpty(displayName) || getResources().getString(R.string.ranking_list_no_info).equals(displayName)){
            displayName = name;
        }
        if (!StringUtils.isEmpty(patient.getRemarks())) {
            displayName = patient.getRemarks();
        }
        // refreshRongUserInfo reads the patient field, not this parameter, so the field must
        // already hold a patient before this call. loadData sets it first.
        refreshRongUserInfo(displayName);
        userCard.setName(displayName);

        userCard.setSign(patient.getSignature());
        userCard.setLevel(patient.getLevel().getResString(this));
        userCard.setIcon(patient.getLevel().getIconString(this));
        amICare = patient.isAmICare();
        if (amICare) {
            // The _p and _n drawables mark the special-attention switch as on or off.
            attentionIcon.setBackgroundResource(R.drawable.news_user_ico_switch_p);
        } else {
            attentionIcon.setBackgroundResource(R.drawable.news_user_ico_switch_n);
        }
        // An empty remark leaves remarkView's earlier text as it is and only resets the remarks
        // field.
        if (!TextUtils.isEmpty(patient.getRemarks())) {
            remarkView.setSubViewStr(patient.getRemarks());
            remarks = patient.getRemarks();
        } else
            remarks = "";
        // 患者的数据
        if (patient.isPatient()) {
            sendMessageButton.setText(R.string.doctor_message_patients_user_send_message);
            attentionLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.VISIBLE);
        } else { // 让然有数据显示，但其他字段隐藏掉
            sendMessageButton.setText(R.string.doctor_message_patients_user_add_patient);
            attentionLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            hiddenRightIcon(true);
        }
        //没有手机号码
        if (TextUtils.isEmpty(patient.getMobile())) {
            noPhoneText.setVisibility(View.VISIBLE);
            callPhoneButton.setEnabled(false);
        } else {
            noPhoneText.setVisibility(View.GONE);
            callPhoneButton.setEnabled(true);
        }
    }

    /**
     * 网络请求用户信息
     *
     * @param uid
     */
    private void requestUserInfo(final String uid) {
        // "sn" carries the patient uid and "is_Doc" is always 1. PatientDetailCallback is given
        // the uid as well as this activity.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("sn", uid);
        args.put("is_Doc", String.valueOf(1));
        NetClientProvider.getClient(this).requestJsonDataNew(RankingUrls.RANKING_USER, args, true, new PatientDetailCallback(this, uid));
    }

    /**
     * 加载显示信息
     */
    private void loadData() {
        Bundle b = getIntent().getExtras();
        uid = b.getString("uid");
        name = b.getString("name");

        // The cache is keyed by the logged-in user's sn and the patient uid. A cached entry with
        // no name takes the passed name before it is bound, so the card fills in before the
        // network reply.
        patient = patientManager.queryPatient(this.appContext.getActiveUser().getSn(), uid);
        if (patient != null) {
            if(StringUtils.isEmpty(patient.getName())){
                patient.setName(name);
            }
            bindPatient(patient);
        }
        // Sent even when the cache already bound the patient, so server data can follow the cached
        // view.
        DoctorRankingUserActivity.this.requestUserInfo(uid);
    }

    /**
     * 刷新RongCloud用户缓存
     * @param name
     */
    private void refreshRongUserInfo(String name){
        // Builds the chat user entry from the did, the chosen name and a head URL from ApiPaths.
        UserInfo u = new UserInfo(this.patient.getDid(), name, Uri.parse(
                ApiPaths.getBaseHeadUrl(patient.getDid())));
        // When RongIM has no instance the cache refresh is skipped silently.
        if(RongIM.getInstance() != null) {
            RongIM.getInstance().refreshUserInfoCache(u);
        }
    }
    /**
     * 初始化控件
     */
    private void initViews() {
        // The three rows share the same setup: a click listener routed to onClick, and visible.
        int arr[] = new int[]{R.id.doctor_ranking_user_data, R.id.doctor_ranking_user_account, R.id.doctor_ranking_user_remark};
        TextWithIcon []views = new TextWithIcon[arr.length];
        for(int i = 0 ; i < arr.length;i++) {
            views[i] = (TextWithIcon) findViewById(arr[i]);
            views[i].setOnClickListener(this);
            views[i].setVisibility(View.VISIBLE);
        }

        deleteButton = (Button) findViewById(R.id.doctor_ranking_remove);
        deleteButton.setOnClickListener(this);

        sendMessageButton = (Button) findViewById(R.id.doctor_ranking_send_message);
        sendMessageButton.setOnClickListener(this);

        // The send-message button shows only when the RongCloud UI setting is on.
        if (AppSettings.getInstance(this).getShowRongCloudUi()) {
            sendMessageButton.setVisibility(View.VISIBLE);
        } else
            sendMessageButton.setVisibility(View.GONE);
        noPhoneText = (TextView) findViewById(R.id.tv_no_phone);

        callPhoneButton = (Button) findViewById(R.id.bt_call_phone);
        callPhoneButton.setOnClickListener(this);

        userCard = (UserCard) findViewById(R.id.doctor_message_user_self_card);
        userCard.setOnClickListener(this);

        remarkView = (TextWithIcon) findViewById(R.id.doctor_ranking_user_remark);
        attentionLayout = (RelativeLayout) findViewById(R.id.doctor_ranking_user_special_attention);
        attentionIcon = (ImageView) findViewById(R.id.special_attention_icon);

        // remarkView is the same view as the third loop entry, so this GONE overrides the VISIBLE
        // set in the loop and the remark row starts hidden.
        remarkView.setVisibility(View.GONE);
        attentionLayout.setOnClickListener(this);
        attentionLayout.setVisibility(View.VISIBLE);
        detailLayout=(LinearLayout)findViewById(R.id.ll_detail_message);

    }

    /**
     * 切换特别关注状态
     */
    private void toggleCare() {
        // The loading dialog is shown before any checks. It is dismissed here only when no patient
        // can be found.
        if (loadingDialog != null)
            loadingDialog.show(this, getString(R.string.waiting));
        // Falls back to the local cache when no patient has been bound yet.
        if (patient == null)
            patient = patientManager.queryPatient(appContext.getActiveUser().getSn(), uid);
        if (patient == null) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            return;
        }
        this.amICare = patient.isAmICare();
        // The request asks for the opposite of the current state: "1" turns care on when it is
        // off, and "2" turns it off. For example, isAmICare() true sends care=2.
        String newState = "";
        if (!amICare)
            newState = "1";
        else
            newState = "2";

        HashMap<String, String> args = new HashMap<String, String>();
        args.put("fusn", uid);
        // The token is added only when a user is logged in; the request is sent either way.
        if (appContext.getActiveUser() != null)
            args.put("token", appContext.getActiveUser().getAccessToken());
        args.put("care", newState);
        NetClientProvider.getClient(this).requestJsonDataNew(PatientUrls.SET_CARE,args,true,new CareToggleCallback(this));
    }


    private void createHandler() {
        handler = new DeleteResultHandler(this);
    }

    private void showDeleteDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.delete);
        // The confirm text is HTML built from the name field, which the send-message branch may
        // have changed to the remark.
        dialogBuilder.setMessage(Html.fromHtml(getResources().getString(R.string.message_patient_operation_delete_hint, name)));
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        // Cancel only closes the dialog; the delete itself runs in DeletePatientDialogListener.
        dialogBuilder.setPositiveButton(R.string.sure, new DeletePatientDialogListener(this));
        dialogBuilder.show();
    }


    @Override
    public void onActionReceive(int id, Bundle args) {
        // The base class handles its own actions first; this class reacts only to the patient
        // remark broadcast.
        super.onActionReceive(id, args);
        switch (id) {
            case UIBroadcastReceiver.BROADCAST_ACTION_PATIENT_REMARK_NAME:
                ModelPatient user = args.getParcelable("patient_key");
                if (user != null) {
                    String remark = user.getRemarks();
                    // An empty remark is ignored, and so is any remark arriving while finishing or
                    // before the card exists.
                    if (!TextUtils.isEmpty(remark) && !this.isFinishing() && userCard != null)
                        userCard.setName(remark);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16005 is both the request and the result code used for the remark editor in onClick.
        if (resultCode == 16005) {
            String remark = data.getStringExtra(DMessageAction.ACTION_REMARK.getActionName());
            // A null extra clears the remark row; otherwise surrounding spaces are trimmed away.
            if (remark != null) {
                remarkView.setSubViewStr(remark.trim());
            } else
                remarkView.setSubViewStr("");
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.bt_call_phone://拨打电话

                if(patient != null){
                    // Writes to the SD log whether a mobile number exists, before any dialing.
                    NetworkUtils.writeToSd("call phone, has mobile = "
                            + !TextUtils.isEmpty(patient.getMobile()));
                }
                if (patient != null && !TextUtils.isEmpty(patient.getMobile())) {
                    String phoneNumber = patient.getMobile();
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case R.id.doctor_ranking_remove:
                if (NetworkUtils.isNetworkConnected(this))
                    showDeleteDialog();
                else {
                    ToastUtils.ToastMessage(this, R.string.network_not_connected);
                }
                break;
            case R.id.doctor_ranking_user_remark:
                MobclickAgent.onEvent(this,EventKeys.Set_Remark);
                bundle.putString("uid", uid);
                bundle.putString("name", remarks);
                // Passes uid and the current remarks so the editor starts with the existing
                // remark; the reply comes back to onActivityResult.
                PatientModule.getInstance(this).showActivityForResult(this, 16005, 16005, bundle);
                break;
            case R.id.doctor_ranking_user_special_attention:
                MobclickAgent.onEvent(this,EventKeys.Set_Attention);
                if (NetworkUtils.isNetworkConnected(this))
                    toggleCare();
                else {
                    ToastUtils.ToastMessage(this,getResources().getString((R.string.network_not_connected)));
                }
                break;
            case R.id.doctor_ranking_user_data: {
                //查看患者资料
                MobclickAgent.onEvent(this, EventKeys.Check_Patient_Data);
                bundle.putString("did", uid);
                bundle.putString("name", name);
                // The data screen gets the patient id under the "did" key.
                PatientModule.getInstance(this).showActivity(16004, bundle);
            }
            break;
            case R.id.doctor_ranking_user_account: {
                //查看档案
                MobclickAgent.onEvent(this, EventKeys.Check_Patient_HealthInfo);
                bundle.putString("uid", uid);
                bundle.putString("name", name);
                bundle.putString(DMessageAction.ACTION_FROM.getActionName(), DMessageAction.ACTION_FROM.getActionName());
                // The archive screen is opened through ActivityRegistry with code 4004 and an
                // extra marking where the launch came from.
                ActivityRegistry.getInstance(this).showActivity(4004, bundle);
            }
            break;
            case R.id.doctor_ranking_send_message:
                if (patient != null) {
                    if (patient.isPatient()) {
                        // Sets the name field to the remark, or else the patient name, for the
                        // chat title; the field keeps that value for later taps.
                        if (!StringUtils.isEmpty(patient.getRemarks())) {
                            name = patient.getRemarks();
                        } else {
                            name = patient.getName();
                        }
                        MobclickAgent.onEvent(this,EventKeys.Send_Message);
                        //发送消息
                        Intent intent = new Intent(this, MessageConversationActivity.class);
                        intent.setData(Uri.parse("rong://com.mirelor").buildUpon()
                                .appendPath("conversation").appendPath("private")
                                .appendQueryParameter("targetId", uid)
                                .appendQueryParameter("title",name).build());
                        startActivity(intent);
                    } else {
                        //添加绑定信息
                        bundle.putParcelable("patient_key", patient);
                        PatientModule.getInstance(this).showActivity(16003, bundle);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on broadcast delivery, so the remark broadcast reaches onActionReceive.
        setNeedBroadcast(true);
        setContentView(R.layout.doctor_message_user_card);
        // Sets result 16002 up front, so the caller gets that code however this screen closes
        // unless it is changed later.
        setResult(16002, getIntent());
        appContext = (AppContext) getApplicationContext();
        patientManager = PatientManager.getInstance(this);
        // Uses the shared LoadingDialog instance and shows it at once; this class does not dismiss
        // it after loading.
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.getInstance();
        else
            loadingDialog.dismiss();
        loadingDialog.show(this, getString(R.string.loading));

        createHandler();
        // initViews must run before loadData, because bindPatient writes to the views it looks up.
        initViews();
        loadData();
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a patient-detail view event on every resume, not just on first open.
        MobclickAgent.onEvent(this, EventKeys.Check_Patient_Detail);
    }

}
