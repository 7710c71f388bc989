/*
 * Settings page for one patient, reached from the profile card, with two actions: removing the
 * doctor-patient link after a confirm dialog, and editing the patient's remark. loadData reads
 * "uid" and "name" from the intent extras. The remark editor returns result 16005, and the new
 * remark replaces name. The changed name is then passed to the next remark edit and shown in the
 * delete prompt. The screen sets result 16007 for its caller when it is created.
 */
package com.mirelor.doctor.patients.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.doctor.patients.request.PatientActionRequest;
import com.mirelor.doctor.patients.provider.PatientManager;

public class PatitentMoreInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DoctorRankingUser";
    AppContext appContext;
    LoadingDialog loadingDialog;
    Dialog dialog;
    PatientActionRequest actionRequest;
    private Button deleteButton;
    Handler handler;
    String uid;
    /**
     * Starts as the passed-in name and is replaced by each remark that comes back from the editor.
     */
    private String name;
    private String remark;
    private TextWithIcon remarkView;
    PatientManager patientManager;
    ModelPatient patient;

    private void initTitle() {
        setTitle(getResources().getString(R.string.patient_more_info_setting));
        clearLeftIcon();
        clearRightIcon();
    }

    /**
     * 加载显示信息
     */
    private void loadData() {
        Bundle b = getIntent().getExtras();
        uid = b.getString("uid");
        name = b.getString("name");
        if(!StringUtils.isEmpty(name))
            setTitle(name);
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        deleteButton = (Button) findViewById(R.id.doctor_ranking_remove);
        remarkView = (TextWithIcon) findViewById(R.id.doctor_ranking_user_remark);
        deleteButton.setOnClickListener(this);
        remarkView.setOnClickListener(this);

    }

    private void createHandler() {
        // PatientDeleteHandler receives this activity.
        handler = new PatientDeleteHandler(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces name with the trimmed remark, so the next remark edit and the delete prompt use
        // it.
        if (resultCode == 16005)
           name=data.getStringExtra(DMessageAction.ACTION_REMARK.getActionName()).trim();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
           case R.id.doctor_ranking_remove:
                // The delete confirm dialog opens only when the network is connected; otherwise a
                // toast is shown.
                if(NetworkUtils.isNetworkConnected(this))
              showLoginDialog(this);
                else {
                    ToastUtils.ToastMessage(this,R.string.network_not_connected);
                }
                break;
            case R.id.doctor_ranking_user_remark:
                //跳转设置备注界面
                bundle.putString("uid", uid);
                bundle.putString("name",name);
                // 16005 is used as both request and result code, matching the check in
                // onActivityResult.
                PatientModule.getInstance(this).showActivityForResult(this, 16005, 16005,bundle);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patiention_more_info);
        // Sets result 16007 with the launching intent, so the caller gets it whenever this page
        // closes.
        setResult(16007, getIntent());
        appContext = (AppContext) getApplicationContext();
        patientManager = PatientManager.getInstance(this);
        if (loadingDialog == null)
            loadingDialog = LoadingDialog.getInstance();
        else
            loadingDialog.dismiss();
        createHandler();
        initViews();
        loadData();
        initTitle();
    }

    public void showLoginDialog(Context context) {
        if (context == null)
            return;
        // Makes a new Dialog on every call, with the WheelDialog style and a two-button layout
        // with a title.
        dialog = new Dialog(context, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button_title);
        Button leftButton = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        leftButton.setText(context.getResources().getString(R.string.cancel));
        Button rightButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        rightButton.setText(context.getResources().getString(R.string.sure));
        TextView textView = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        TextView titleView = (TextView)dialog.findViewById(R.id.title);
        titleView.setText(R.string.doctor_message_patients_user_remove_connection);
        titleView.setVisibility(View.VISIBLE);
        // The prompt is HTML built from the current name, so it shows the latest remark once one
        // has come back.
        textView.setText(Html.fromHtml(getResources().getString(R.string.message_patient_operation_delete,name)));
        // Cancel only dismisses; the delete runs in DeletePatientClickListener on the right
        // button.
        leftButton.setOnClickListener(new DismissDialogClickListener(this));
        rightButton.setOnClickListener(new DeletePatientClickListener(this));

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
