/*
 * Shows the monthly income history and the doctor's bank name and number, and opens another
 * registered screen when the bank row is tapped. The month data comes from the same per-user cache
 * key the income detail screen uses or, when nothing is cached and the network is up, from the
 * income trend request answered by IncomeListRequestListener. handleMonthIncome reads "month" into
 * a six-month MonthIncomeData and binds a new MonthIncomeAdapter. Bank details are read again from
 * DoctorAccountDao on every onResume, so the row follows the stored record each time the screen
 * comes back to the foreground. sendUpdateMessage posts MSG_INIT_LIST to IncomeListHandler.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.main.data.MonthIncomeData;
import com.mirelor.user.db.bean.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorAccountIncomeListActivity extends BaseActivity implements View.OnClickListener{
	
	private AppContext appContext;
	Context context;
	LoadingDialog loadingDialog;
	/**
	 * This is the what code that sendUpdateMessage posts to the handler.
	 */
	private final static int MSG_INIT_LIST = 0x01;
	private final static int MSG_LIST_LOADED = 0x06;
	private MonthIncomeData monthIncomeData;
	TextView bankView;
	TextView bankNumberView;
	ListView listView;

	private void initViews() {
		bankView = (TextView) findViewById(R.id.doctor_account_income_add_bank);
		bankNumberView = (TextView) findViewById(R.id.doctor_account_income_add_bank_number);
		listView = (ListView) findViewById(R.id.doctor_account_income_month_history);
		findViewById(R.id.doctor_account_income_add_bank_container)
				.setOnClickListener(this);
	}

	/**
	 * A new adapter is built on every call instead of notifying the old one, so each call replaces
	 * the whole list.
	 */
	final void handleMonthIncome(JSONObject data) {
		JSONObject moneys = data.optJSONObject("month");
		monthIncomeData.fromJSON(moneys);
		showHistoryList();
	
	}
	
	private void requestIncomeList() {
		User activeUser = ((AppContext) getApplication()).getActiveUser();
		if (activeUser != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			// This uses the same URL as the income detail screen's trend request, again with no
			// parameters.
			NetClientProvider.getClient(context).requestJsonDataNew(DoctorAccountUrls.URL_DOCTOR_GET_INCOME_TREND, params, true, new IncomeListRequestListener(this));
		}
	}
	
	final void sendUpdateMessage() {
		Message msg = handler.obtainMessage();
		msg.what = MSG_INIT_LIST;
		handler.sendMessage(msg);
	}
	/**
	 * Created by the field initializer at construction, before any callback can call
	 * sendUpdateMessage.
	 */
	private Handler handler = new IncomeListHandler(this);
	
	private boolean isNetworkConnected() {
		return NetworkUtils.isNetworkConnected(getBaseContext());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_income_list_activity);
		initViews();
		setTitle(getResources().getString(
				R.string.doctor_account_income_list_title));
		context = this;
		loadingDialog = LoadingDialog.getInstance();
		// Sized for six months, and created before the cached path calls handleMonthIncome.
		monthIncomeData = new MonthIncomeData(6);
		appContext = (AppContext) context.getApplicationContext();
		// The key is the user's sn followed by "get_doctor_moneylist", so one stored response
		// feeds this screen and the income detail screen.
		String result = AppSettings.getInstance(context).getStringValue(appContext.getActiveUser().getSn()+"get_doctor_moneylist");
		if (!StringUtils.isNull(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				handleMonthIncome(obj);
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		} else {
			if (isNetworkConnected()) {
				loadingDialog.show(context, "");
				requestIncomeList();
			}
		}
		
	}
	
	
	private void showHistoryList() {
		// getMonthNum gives the ordered month keys, and getData maps each key to its amount.
		MonthIncomeAdapter adapter = new MonthIncomeAdapter(monthIncomeData.getData(), monthIncomeData.getMonthNum());
		listView.setAdapter(adapter);
	}
	
	/**
	 * Holds a row's two text views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView dateView;
		public TextView moneyView;
	}
	
	private class MonthIncomeAdapter extends BaseAdapter{
		
		/**
		 * The constructor replaces this initial map with the one it is given.
		 */
		private HashMap<String, Double> incomeByDate = new HashMap<String, Double>();
		private String[] dates;
		public MonthIncomeAdapter(HashMap<String, Double> incomeByDate, String[] monthNum) {
			this.incomeByDate = incomeByDate;
			dates = monthNum;
		}

		@Override
		public int getCount() {
			// The row count follows the month keys and not the map size, so a key that is missing
			// from the map still gets a row.
			return dates.length;
		}

		@Override
		public Object getItem(int arg0) {
			// No item object is exposed, because getView reads from dates and incomeByDate by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.doctor_account_month_income_history_item, null);
				holder.dateView = (TextView) convertView.findViewById(R.id.doctor_account_month_income_history_item_date);
				holder.moneyView = (TextView) convertView.findViewById(R.id.doctor_account_month_income_history_item_money);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The month key is put into the hint format string.
			holder.dateView.setText(getResources().getString(R.string.doctor_account_income_list_each_income_hint, dates[position]));
			// String.valueOf prints the boxed Double, e.g. 1200.5 shows as "1200.5", and a key
			// with no entry shows as "null".
			holder.moneyView.setText(String.valueOf(incomeByDate.get(dates[position])));
			return convertView;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the bank row container is registered with this listener, in initViews.
		case R.id.doctor_account_income_add_bank_container:
			//快速调用跳转事件
			DoctorAccountActivityRegistry.getInstance(context).showActivity(18214);
			break;

		default:
			break;
		}	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		User u = ((AppContext) getApplication()).getActiveUser();
		DoctorAccountDao dbDao = DoctorAccountDao.getInstance(context);
		DoctorAuthenticationInfoBean au = null;
		if (u != null) {
			// Without an active user, au stays null and the bank views are left as they are.
			au = dbDao.queryDoctorAuthenticationInfoBySn(u.getSn());
		}
		if (au != null) {
			String bank = au.getBank();
			if (bank != null) {
				// The bank is stored as a colon-separated string and is used only when it has
				// exactly three parts. For example "BankX:6222:Extra" shows BankX and 6222 and
				// ignores the third part. Any other count leaves the views unchanged.
				String[] s = bank.split(":");
				if (s.length == 3) {
					// The number view is made visible here and never hidden again in this class.
					bankNumberView.setVisibility(View.VISIBLE);
					bankView.setText(s[0]);
					bankNumberView.setText(s[1]);
				}
			}
			
		}
	}
	
}
