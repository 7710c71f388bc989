/*
 * Shows the patient passed in the launching intent and lets the doctor send that patient a friend
 * request with the text typed in the content field. onCreate binds the views, reads the patient
 * from the "patient_key" extra and fills the name label. A click on the enter button then goes
 * through onClick to addFriend, which builds the request parameters and posts them through the
 * network client with a FriendRequestCallback bound to this activity. When no patient was passed,
 * clicks do nothing.
 */
package com.mirelor.doctor.patients.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

public class DoctorOperationActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener{
	private Button enterButton;
	private TextView nameText;
	private ModelPatient patient;
	EditText contentEdit;
	private AppContext appContext;

	private String tag = DoctorOperationActivity.class.getName();
	Handler handler = new Handler();
	
	/**
	 * 发送好友添加请求
	 * @param id 被请求的ID
	 * @param extra  附加信息
	 */
    public void addFriend(String id, String extra){
        // "fusn" names the request target; "mysn" is added only when an active user exists, so
        // without one the request is sent without it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fusn", id);
        User activeUser = appContext.getActiveUser();
        if(activeUser != null){
            params.put("mysn", activeUser.getSn());
        }
        params.put("extra", extra);

        // The callback is given this activity, so result handling happens there rather than in
        // this method.
        NetClientProvider.getClient(appContext).requestJsonDataNew(MessageApiUrls.ADD_REQUEST, params, true, new FriendRequestCallback(this));
    }


	@Override
	public void onClick(View v) {
		if(patient != null){
			// A patient who is already the doctor's own only gets a toast.
			if (patient.isMy()){
				ToastUtils.ToastMessage(this, R.string.patient_have_doctor);
				return;
			}
			// The patient's did is the target and the field's current text, which may be empty, is
			// sent as the extra message.
			addFriend(patient.getDid(), contentEdit.getText().toString());
		}
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_operation_activity);
		appContext = (AppContext)this.getApplicationContext();
		nameText = (TextView)findViewById(R.id.message_friend_operation_name);
		contentEdit = (EditText)findViewById(R.id.message_friend_operation_content);
		contentEdit.setOnEditorActionListener(this);
		contentEdit.setCursorVisible(false);
		contentEdit.setOnTouchListener(new EditTouchListener(this));
		enterButton = (Button)findViewById(R.id.message_friend_operation_enter);
		enterButton.setOnClickListener(this);
		// The result stays null if the intent lacks this extra; the label then keeps its layout
		// text and onClick ignores clicks.
		patient = getIntent().getParcelableExtra("patient_key");
		if(patient != null){
			// The patient name is inserted into the string resource and the result is parsed as
			// HTML, so markup in the resource is rendered.
			nameText.setText(Html.fromHtml(getResources().getString(R.string.message_patient_operation_name, patient.getName())));
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves every editor action to default handling, so the keyboard never
		// sends a request.
		return false;
	}
}
