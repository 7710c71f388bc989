/*
 * Handles the new activity screen, where the doctor picks patients to notify. Tapping the patient
 * row opens a selection screen through the registry for a result, passing the active user. The
 * returned list size is stored in patientNum. Android calls onActivityResult before onResume, so
 * the notice line redrawn in onResume already shows the new count.
 */
package com.mirelor.doctor.account.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.user.db.bean.User;

/**
 * 新建活动界面
 *
 */
public class DoctorAccountNewActiveActivity extends BaseActivity implements View.OnClickListener{
    private TextView patientNumText;
    private EditText activeInfoEdit;
    private User user;
    /**
     * Must match the check in onActivityResult, or the returned selection is ignored.
     */
    private static final int REQUEST_CODE_SELECT_PATIENT = 10;
    /**
     * Starts at 0, so the first onResume shows zero patients before any selection.
     */
    private int patientNum ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_new_active);
        AppContext appContext = (AppContext) getApplicationContext();
        user = appContext.getActiveUser();
        setTitle(R.string.doctor_account_active_new_active);
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count fills the placeholder in the string resource; after picking 3 patients the
        // line shows 3.
        patientNumText.setText(String.format(getString(R.string.doctor_account_active_new_notice_patient_num),patientNum));
    }

    private void initViews(){
        Button enterButton = (Button)findViewById(R.id.btn_doctor_active_production);
        RelativeLayout selectPatient = (RelativeLayout)findViewById(R.id.rl_doctor_active_notice_patient);
        patientNumText = (TextView)findViewById(R.id.tv_doctor_notice_patient_num);
        activeInfoEdit = (EditText)findViewById(R.id.et_doctor_new_active_info);
        enterButton.setOnClickListener(this);
        selectPatient.setOnClickListener(this);
        // Touches on the info text box are handled by NewActiveTouchListener, which gets this
        // activity.
        activeInfoEdit.setOnTouchListener(new NewActiveTouchListener(this));
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_doctor_active_notice_patient:
                // Patient selection needs a signed-in, non-temporary user; otherwise a
                // token-invalid toast is shown and nothing opens.
                if (user == null || user.isTemp()) {
                    ToastUtils.ToastMessage(DoctorAccountNewActiveActivity.this, R.string.user_login_token_invalid);
                    return;
                }
                Bundle bundle = new Bundle();
                // The user is passed as a Parcelable to the selection screen.
                bundle.putParcelable("user",user);
                DoctorAccountActivityRegistry.getInstance(this).showActivityForResult(this,
                18224, REQUEST_CODE_SELECT_PATIENT, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request code updates the count, so cancelling keeps
        // the old number. A new result replaces the count rather than adding to it.
        if (requestCode == REQUEST_CODE_SELECT_PATIENT && resultCode == RESULT_OK) {
            patientNum = data.getParcelableArrayListExtra("selected").size();
        }
    }


}
