/*
 * Shows today's, this month's and total income plus a short trend. The data comes from a per-user
 * cached JSON string or, when nothing is cached and the network is up, from a request answered by
 * IncomeDetailCallback. handleIncomeData parses the nested "week" object into incomeData and packs
 * the three totals and the trend into a map. It posts that map to IncomeDetailHandler as
 * MSG_INCOME_LOADED, so view updates pass through the handler. notifyTrendUpdated posts
 * MSG_TREND_LOADED the same way.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.main.data.IncomeTrendData;
import com.mirelor.doctor.account.main.views.DoctorIncomeTrendView;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorAccountIncomeDetailActivity extends BaseActivity {
	
	private AppContext appContext;
	Context context;
	LoadingDialog loadingDialog;
	/**
	 * The handler tells the two posted updates apart by these what codes.
	 */
	final static int MSG_TREND_LOADED = 242;
	final static int MSG_INCOME_LOADED = 241;
	/**
	 * These are the map keys under which handleIncomeData stores the totals array and the trend
	 * values.
	 */
	private final static String INT_DATA_KEY = "int_data";
	private final static String TREND_DATA_KEY = "trend_data";
	TextView dayIncomeView;
	TextView monthIncomeView;
	TextView totalIncomeView;
	DoctorIncomeTrendView trendView;
	/**
	 * The number of days given to IncomeTrendData when it is created in onCreate.
	 */
	private final static int TREND_DAYS = 4;
	private IncomeTrendData incomeData;
	private void initViews() {
		dayIncomeView = (TextView) findViewById(R.id.doctor_account_income_detail_day_income);
		monthIncomeView = (TextView) findViewById(R.id.doctor_account_income_detail_current_month_income);
		totalIncomeView = (TextView) findViewById(R.id.doctor_account_income_detail_total_income);
		trendView = (DoctorIncomeTrendView) findViewById(R.id.doctor_account_income_detail_trend_view);
	}
	
	final void handleIncomeData(JSONObject data) {
		// "week" holds a nested JSON object as a string. If it is absent or not an object, the
		// JSONObject constructor throws, the error is logged and no message is posted.
		String string = data.optString("week");
		try {
			JSONObject j = new JSONObject(string);
			incomeData.fromJSON(j);
			
			// optDouble gives NaN for a missing key, so a missing total travels on as NaN.
			double todayMoney = data.optDouble("today");
			double monthMoney = data.optDouble("tomonth");
			double totalMoney = data.optDouble("total");
			Message msg = new Message();
			msg.what = MSG_INCOME_LOADED;
			// The order is fixed: index 0 today, 1 this month, 2 total. The handler must read the
			// array in the same order.
			double[] ds = new double[3];
			ds[0] = todayMoney;
			ds[1] = monthMoney;
			ds[2] = totalMoney;
			Map<String, Object> messageMap = new HashMap<String, Object>();
			messageMap.put(INT_DATA_KEY, ds);
			messageMap.put(TREND_DATA_KEY, incomeData.getIncomes7days());
				
			msg.obj = messageMap;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
	
	}
	
	private void requestIncomeTrend() {
		User activeUser = ((AppContext) getApplication()).getActiveUser();
		if (activeUser != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			// Only the active user is checked, and the request is sent with no parameters.
			NetClientProvider.getClient(context).requestJsonDataNew(DoctorAccountUrls.URL_DOCTOR_GET_INCOME_TREND, params, true, new IncomeDetailCallback(this));
		}
	}
	
	
	final void notifyTrendUpdated() {
		Message msg = handler.obtainMessage();
		msg.what = MSG_TREND_LOADED;
		handler.sendMessage(msg);
	}
	/**
	 * Created by the field initializer when the activity is constructed, so it exists before
	 * onCreate or any callback can post to it.
	 */
	private Handler handler = new IncomeDetailHandler(this);
	private boolean isNetworkConnected() {
		return NetworkUtils.isNetworkConnected(getBaseContext());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_income_detail_activity);
		initViews();
		setTitle(getResources().getString(
				R.string.doctor_account_income_detail_title));
		setRightText(getString(R.string.doctor_account_income_regular), true, new IncomeRuleClickListener(this));
		context = this;
		loadingDialog = LoadingDialog.getInstance();
		// Must be created before handleIncomeData runs on the cached path below, which calls
		// incomeData.fromJSON.
		incomeData = new IncomeTrendData(TREND_DAYS);
		appContext = (AppContext) context.getApplicationContext();
		// The cache key is the user's sn followed by "get_doctor_moneylist", e.g. sn "A1" gives
		// "A1get_doctor_moneylist". The income list screen reads the same key.
		String result = AppSettings.getInstance(context).getStringValue(appContext.getActiveUser().getSn()+"get_doctor_moneylist");
		if (!StringUtils.isNull(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				handleIncomeData(obj);
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		} else {
			// Offline with no cache, nothing is loaded and the screen keeps its layout defaults.
			if (isNetworkConnected()) {
				// The dialog is not dismissed anywhere in this class.
				loadingDialog.show(context, "");
				requestIncomeTrend();
			}
		}
		
	}
	
	
}
