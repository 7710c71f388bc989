/*
 * Displays a doctor profile passed in as a ModelFriend parcelable under "doctor_info". An extra
 * header block is shown when the "showAll" flag is also set. Each text field is filled only when
 * its value is non-empty and not the literal string "null"; otherwise the layout's own text stays.
 * With no extras, nothing is filled and the header keeps the visibility it has in the layout.
 */
package com.mirelor.user.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.message.db.bean.ModelFriend;

public class UserDoctorInfo extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//设置标题
		setTitle(getResources().getString(R.string.user_info_of_doctor));

		LayoutInflater inflater = LayoutInflater.from(this);
        View mainView = inflater.inflate(R.layout.user_doctor_info_layout, null);
        setContentView(mainView);
        //扩大边界到两端
        NetworkUtils.setViewMargin(this, mainView);

		//初始化部件
		Intent intent = getIntent();
		ModelFriend info = null;
		boolean showAll = false;
		// A missing intent or bundle leaves info null and showAll false.
		if (intent != null){
			Bundle bundle = intent.getExtras();
			if (bundle != null){
				info = (ModelFriend) bundle.getParcelable("doctor_info");
				// getBoolean gives false when the key is absent.
				showAll = bundle.getBoolean("showAll");
			}
		}

		TextView signature = (TextView) findViewById(R.id.user_doctor_info_of_signature);
		TextView field = (TextView) findViewById(R.id.user_doctor_info_of_field);
		TextView introduction = (TextView) findViewById(R.id.user_doctor_info_of_introduction);
		TextView academic = (TextView) findViewById(R.id.user_doctor_info_of_academic);

		LinearLayout ll_top = (LinearLayout) findViewById(R.id.ll_top);
		// The header is shown only when the flag and the profile are both present. It is never
		// hidden here, so its default state comes from the layout.
		if (showAll && info != null){
			ll_top.setVisibility(View.VISIBLE);
			TextView tv_hos = (TextView) findViewById(R.id.tv_hos);
			TextView tv_department = (TextView) findViewById(R.id.tv_department);
			TextView tv_title = (TextView) findViewById(R.id.tv_title);

			// Hospital and department are set without the empty or "null" check applied to the
			// other fields.
			tv_hos.setText(info.getHospital(this));
			tv_department.setText(info.getDepartment(this));
			String title = info.getTitle();
			// A title that is the text "null" is treated the same as an empty one.
			if (!StringUtils.isEmpty(title) && !title.equals("null")){
				tv_title.setText(title);
			}
		}

		// 设置显示内容
		if (info != null) {
			// content is reused for each field in turn, and each value passes the same check
			// before it replaces the layout text.
			String content = "";

			content = info.getSignature();
			if (!StringUtils.isEmpty(content) && !content.equals("null")) {
				signature.setText(content);
			}

			content = info.getField();
			if (!StringUtils.isEmpty(content) && !content.equals("null")) {
				field.setText(content);
			}

			content = info.getIntroduction();
			if (!StringUtils.isEmpty(content) && !content.equals("null")) {
				introduction.setText(content);
			}

			content = info.getAcademic();
			if (!StringUtils.isEmpty(content) && !content.equals("null")) {
				academic.setText(content);
			}
		}
	}
}
