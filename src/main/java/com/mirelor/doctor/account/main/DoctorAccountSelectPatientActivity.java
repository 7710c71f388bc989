/*
 * Shows the active user's patients as a checkable list and keeps a "check all" box in step with
 * the per-row check states. onCreate reads the optional "from" extra, builds the title from it,
 * then loads patients by the user's sn through LoadPatientsTask off the main thread. That task's
 * onPostExecute clears every patient's checked flag and binds the adapter. The adapter reports
 * each row toggle through setCheckedState, which updates the shared patients list and recomputes
 * the header box. Clicks on the header, on the rows and on the "finish" text go to listener
 * classes built around this activity.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.AsyncTask;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.adapter.PatientSelectAdapter;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.List;

public class DoctorAccountSelectPatientActivity extends BaseActivity implements PatientSelectAdapter.OnCheckedStateListener {
    private ListView patientListView;
    private AppContext appContext;
    private Context context;
    PatientSelectAdapter adapter;
    List<ModelPatient> patients;
    private User activeUser;
    private PatientManager patientDao;
    private RelativeLayout checkAllLayout;
    CheckBox checkAllBox;

    /**
     * 已选择的用户
     */
    ArrayList<ModelPatient> selectedPatients;
    /**
     * Value of the "from" extra: "notice" picks the notice title, any other non-null value picks
     * the select-patient title, and null leaves the title as it is.
     */
    String from;

    /**
     * 传值参数
     */
    public static final String SELECTED = "selected";
    boolean loaded;

    private void initViews() {
        patientListView = (ListView) findViewById(R.id.lv_patient_sel_list);
        checkAllLayout  = (RelativeLayout) findViewById(R.id.rl_doctor_check_all);
        checkAllBox     = (CheckBox) findViewById(R.id.cb_patient_list_check_all);
        checkAllBox.setOnCheckedChangeListener(new SelectAllPatientsListener(this));
        checkAllLayout.setOnClickListener(new SelectAllToggleListener(this));
        patientListView.setOnItemClickListener(new PatientItemClickListener(this));
    }

    private void initTitleBar() {
        if(from != null){
            if(from.equals("notice")){
                setTitle(R.string.doctor_account_active_notice);
            }else{
                setTitle(R.string.doctor_account_active_select_patient);
            }
        }
        setTitleColor(Color.WHITE);
        setRightText(getString(R.string.finish), true, new SelectPatientConfirmListener(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_select_patient);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            from = bundle.getString("from");
        }
        // Must run after "from" is read, since the title is chosen from it.
        initTitleBar();
        initViews();
        context = this;
        appContext = ((AppContext) getApplicationContext());
        patientDao = PatientManager.getInstance(this);
        activeUser = appContext.getActiveUser();
        selectedPatients = new ArrayList<>();
        // A missing or temporary user only gets the invalid-login toast, so patients stays null
        // and no adapter is ever set on the list.
        if (activeUser != null && !activeUser.isTemp()) {
            new LoadPatientsTask().execute(activeUser.getSn());
        } else {
            ToastUtils.ToastMessage(this, R.string.user_login_token_invalid);
        }
    }


    class LoadPatientsTask extends AsyncTask<String, Void, List<ModelPatient>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ModelPatient> doInBackground(String... params) {
            // Runs on a worker thread; params[0] is the active user's sn passed in from onCreate.
            return patientDao.queryPatients(params[0], false);
        }

        @Override
        protected void onPostExecute(List<ModelPatient> result) {
            super.onPostExecute(result);
            patients = result;
            if (patients != null) {
                // Clearing every flag means the list always opens with nothing checked, whatever
                // state the returned models carried.
                for (ModelPatient modelPatient : patients) {
                    modelPatient.setIsChecked(false);
                }
                // The adapter is built only once, so a later run would rebind the first adapter,
                // which still holds the first list.
                if(adapter == null){
                    adapter = new PatientSelectAdapter(context, patients);
                }
                adapter.setOnCheckBoxCheckedListener(DoctorAccountSelectPatientActivity.this);
                patientListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void setCheckedState(int position, boolean isChecked) {
        // position indexes patients directly, so it must follow the adapter's row order over that
        // same list.
        if (patients != null && patients.size() > 0) {
            ModelPatient patient = patients.get(position);
            if (isChecked) {
                patient.setIsChecked(true);
            } else {
                patient.setIsChecked(false);
            }
        }

        if(patients != null){
            int count = 0;
            for (ModelPatient modelPatient : patients) {
                // Counts the checked rows; with 3 of 5 checked, count is 3, which is below 5 and
                // clears the header box.
                count = modelPatient.isChecked() ? ++count : count;
            }

            // An empty list gives count 0 equal to size 0, so the header box becomes checked; when
            // a setChecked call changes its state, the CheckBox also notifies the listener set in
            // initViews.
            if(count < patients.size()){
                checkAllBox.setChecked(false);
            }else if(count == patients.size()){
                checkAllBox.setChecked(true);
            }
        }
    }
}
