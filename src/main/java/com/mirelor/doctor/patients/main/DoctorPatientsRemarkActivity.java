/*
 * Edits the remark for one patient, identified by the "uid" and "name" intent extras, with a live
 * count of characters left out of ten. onCreate first shows the name, then looks the patient up in
 * PatientManager under the active user's sn; only when a record is found does it show the stored
 * remark and the remaining count, and attach the text watcher. A save, from the keyboard's enter
 * or done action (a save icon listener is also registered), shows a loading dialog and runs a
 * PatientRemarkRequest with the uid and the trimmed text. The request gets the handler built in
 * createHandler, so its results come back through RemarkHandler.
 */
package com.mirelor.doctor.patients.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.request.PatientRemarkRequest;
import com.mirelor.doctor.patients.provider.PatientManager;

public class DoctorPatientsRemarkActivity extends BaseActivity implements TextView.OnEditorActionListener{
	private AppContext appContext;
	EditText remarkEdit;
	Handler handler;
	PatientManager patientDb;
	ModelPatient patient;
	String uid, patientName;
	PatientRemarkRequest remarkTask;
	LoadingDialog loadingDialog;
	private final String tag ="DoctorPatientsRemarkActivity";
	CharSequence remarkText;
	/**
	 * Limit for the counter; a 3-character remark shows 10 - 3 = 7.
	 */
	private final int maxRemarkLength = 10;
	TextView countText;
	int currentLength;
	int remainingCount;
	
	private void initActionBar(){
		hiddenBack(false);
		setTitle(getResources().getString(R.string.doctor_message_patients_user_remark_title));
		setRightIcon(R.string.icon_string_save, new RemarkSaveClickListener(this), true);
	}
	
	public void createHandler(){
		handler = new RemarkHandler(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_patients_user_cart_remark);
		patientDb = PatientManager.getInstance(this);
		appContext = (AppContext)this.getApplicationContext();
		remarkEdit = (EditText)findViewById(R.id.doctor_patients_remark_edit);
		remarkEdit.setOnEditorActionListener(this);
		countText =(TextView)findViewById(R.id.tv_remark_count);
		// getExtras() is dereferenced directly, so the activity must be started with extras.
		uid = this.getIntent().getExtras().getString("uid");
		patientName = this.getIntent().getExtras().getString("name");
		// The name is a fallback and is replaced by the stored remark when the patient is found.
		remarkEdit.setText(patientName);
		if(appContext.getActiveUser() != null && uid != null){
			patient = patientDb.queryPatient(appContext.getActiveUser().getSn(),uid);
			if(patient != null){
				remarkEdit.setText(patient.getRemarks());
				remarkEdit.setSelection(remarkEdit.getText().length());
				// Math.max clamps the count at 0, so a 12-character remark shows 0 rather than -2.
				int count = Math.max(0, maxRemarkLength - remarkEdit.getText().length());
				countText.setText(""+count);
				remarkEdit.addTextChangedListener(new RemarkTextWatcher(this));
			}
		}
		// Runs at the end of onCreate, so the handler exists before any save hands it to a
		// request.
		createHandler();
		initActionBar();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Save the remark on enter or the "done" action
		if((actionId==EditorInfo.IME_NULL||actionId==EditorInfo.IME_ACTION_DONE)
				&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)){
			// Trimmed text is sent, so a remark of only spaces is saved as an empty string.
			String name = remarkEdit.getText().toString().trim();
			if(uid != null){
				// The dialog is created and shown only on the first save; later saves pass the
				// existing instance without calling show here.
				if(loadingDialog == null){
					loadingDialog = LoadingDialog.getInstance();
					loadingDialog.show(DoctorPatientsRemarkActivity.this, "");
				}
				remarkTask = new PatientRemarkRequest(DoctorPatientsRemarkActivity.this, loadingDialog,handler);
				remarkTask.execute(uid,name);
			}
		}
		// True is returned for every action, including those that do not save, so the editor never
		// applies its default handling.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
