/*
 * Screen for entering and listing the active user's lab values. onCreate loads the saved list from
 * the local database by the user's sn and wires the value input, the date picker, the save button
 * and the long-press handler. Each of these is a small helper class that calls back into this
 * activity's checkInput, onDateSet, doSave, showDeleteDialog and deleteOxy. doSave and deleteOxy
 * both send through post, which signs the request with the user's token and passes the answer to a
 * save or delete callback.
 */
package com.mirelor.user.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.R;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.DateWheelDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.adapter.AssaySheetAdapter;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.mirelor.user.db.bean.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * HbA1c values (route 2233, from the lab sheets 2231): enter a value (%) and its date, save it
 * (user_info/add_oxy) and list the saved values; a long press deletes one (user_info/del_oxy).
 */
public class AssAssaySheetIconActivity extends BaseActivity implements View.OnClickListener {

	AppContext appContext;
	UserDataManager database;
	AssaySheetAdapter glycoAdapter;
	EditText numberEdit;
	TextView timeView;
	String number;
	String timeText;
	String sn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_assay_sheet_icon_activity);
		setTitle(getString(R.string.user_assay_sheet_icon_title));
		appContext = (AppContext) getApplicationContext();
		database = UserDataManager.getInstance(this);
		User user = appContext.getActiveUser();
		// With nobody signed in the sn is empty, so the list query still runs.
		sn = user != null ? user.getSn() : "";
		numberEdit = (EditText) findViewById(R.id.user_assay_sheet_icon_number);
		numberEdit.addTextChangedListener(new DecimalTextWatcher(this));
		timeView = (TextView) findViewById(R.id.user_assay_sheet_icon_time);
		timeView.setOnClickListener(this);
		findViewById(R.id.user_assay_sheet_icon_save).setOnClickListener(new GlycoSaveClickListener(this));
		ArrayList<GlycoBeanInfo> list = database.queryAllGlyco(sn);
		// A null query result is replaced by an empty list so the adapter always gets one.
		glycoAdapter = new AssaySheetAdapter(this, list != null ? list : new ArrayList<GlycoBeanInfo>());
		ListView listView = (ListView) findViewById(R.id.user_assay_sheet_icon_list);
		listView.setAdapter(glycoAdapter);
		listView.setOnItemLongClickListener(new AssaySheetItemLongClickListener(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_assay_sheet_icon_time) {
			Calendar c = Calendar.getInstance();
			// The picker opens on today's date and is passed Calendar's zero-based month.
			new DateWheelDialog(this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
					new DatePickerCallback(this)).show();
		}
	}

	/** month is 1-12. */
	final void onDateSet(int year, int month, int day) {
		// Zero-pads to a fixed yyyy-MM-dd text. Locale.US keeps the digits ASCII whatever the
		// device language is.
		timeView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month, day));
	}

	/** Value 0.1-100 (%), date given and not in the future. */
	final boolean checkInput(String value, String time) {
		// Each failed check shows its own toast and returns false, so callers need only the
		// boolean. An empty value and an unparseable one share the same message.
		if (StringUtils.isEmpty(value)) {
			ToastUtils.ToastMessage(this, getString(R.string.user_assay_sheet_icon_no_value));
			return false;
		}
		double v;
		try {
			v = Double.parseDouble(value);
		} catch (NumberFormatException e) {
			ToastUtils.ToastMessage(this, getString(R.string.user_assay_sheet_icon_no_value));
			return false;
		}
		// The bounds are inclusive: 0.1 and 100 pass, while 0.05 and 100.5 are rejected.
		if (v < 0.1 || v > 100) {
			ToastUtils.ToastMessage(this, getString(R.string.user_assay_sheet_icon_out_of_range));
			return false;
		}
		// The date is only checked for being non-empty.
		if (StringUtils.isEmpty(time)) {
			ToastUtils.ToastMessage(this, getString(R.string.user_assay_sheet_icon_no_date));
			return false;
		}
		return true;
	}

	final void showDeleteDialog(int position) {
		// The confirm listener carries the row position so that the chosen item is the one
		// deleted.
		NetworkUtils.showTwoButtonDialog(this, getString(R.string.user_assay_sheet_icon_delete),
				new GlycoDeleteConfirmListener(this, position));
	}

	final void doSave(GlycoBeanInfo info) {
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("did", info.getDid());
			// Every percent sign is removed so the server gets only the number, so "6.5%" becomes
			// "6.5".
			cdata.put("value", info.getNumber().replace("%", ""));
			cdata.put("time", info.getDate());
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		// The callback receives the same info object that was sent.
		post(ApiPaths.UPLOAD_OXY, cdata, new GlycoSaveCallback(this, info));
	}

	final void deleteOxy(GlycoBeanInfo info) {
		JSONObject cdata = new JSONObject();
		try {
			cdata.put("did", info.getDid());
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		post(ApiPaths.DELETE_OXY, cdata, new GlycoDeleteCallback(this, info));
	}

	/**
	 * Shared by save and delete. It adds ctime in seconds, the access token, the JSON payload text
	 * and a signature, then posts through the network client.
	 */
	private void post(String url, JSONObject cdata, com.mirelor.common.net.client.DataCallback<JSONObject> callback) {
		User user = appContext.getActiveUser();
		if (user == null) {
			// With no active user nothing is sent and the callback is never called.
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		String ctime = String.valueOf(System.currentTimeMillis() / 1000);
		String token = user.getAccessToken();
		params.put("ctime", ctime);
		params.put("token", token);
		params.put("cdata", cdata.toString());
		// csign is the MD5 of the MD5 of ctime, payload text and token, followed by a fixed
		// suffix. Those three must be the same values put in params, since the signature covers
		// exactly them.
		params.put("csign", StringUtils.MD5(StringUtils.MD5(ctime + cdata.toString() + token) + "YOUR_CSIGN_SALT"));
		NetClientProvider.getClient(this).requestJsonData(url, params, callback);
	}
}
