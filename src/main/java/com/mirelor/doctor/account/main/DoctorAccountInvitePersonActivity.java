/*
 * Shows a list of invited persons fetched from the server and returns the one the user taps to the
 * calling activity. onCreate binds an InvitePersonAdapter over an empty list and then calls
 * loadInvitePersons. Offline, that method shows a toast and finishes; otherwise it shows a loading
 * dialog and requests the list through InvitePersonCallback. The adapter's setList swaps in new
 * data, and row taps go to InvitePersonItemClickListener. returnSelectedPerson puts the chosen
 * InvitePerson under "bean" and finishes with RESULT_OK, and sendDismissMessage posts
 * CODE_DIALOG_DISMISS to InvitePersonHandler.
 */
package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.user.db.bean.InvitePerson;

import java.util.ArrayList;
import java.util.List;

public class DoctorAccountInvitePersonActivity extends BaseActivity{
	Context context;
	LoadingDialog loadingDialog;
	List<InvitePerson> persons;
	private ListView listView;
	InvitePersonAdapter adapter;
	/**
	 * This is the what code that sendDismissMessage posts to the handler.
	 */
	static final int CODE_DIALOG_DISMISS = 1;
	
	/**
	 * 加载邀请好友信息
	 */
	private void loadInvitePersons() {
		if (!NetworkUtils.isNetworkConnected(context)) {
			ToastUtils.showToast(getBaseContext(),
					R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
			// Offline, the screen closes at once, and the return keeps the dialog and the request
			// from starting.
			finish();
			return;
		}

		loadingDialog.show(context, getString(R.string.loading), false);
		// The request is sent with null parameters.
		NetClientProvider.getClient(context).requestJsonDataNew(DoctorAccountUrls.URL_DOCTOR_GET_INVITE_PERSON, null, false, new InvitePersonCallback(this));
	}
	final void returnSelectedPerson(InvitePerson bean) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("bean", bean);
		// The launching intent is reused, so its original extras go back to the caller together
		// with the bean.
		Intent intent = getIntent();
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 关闭加载对话框
	 */
	final void sendDismissMessage() {
		Message msg = handler.obtainMessage();
		msg.what = CODE_DIALOG_DISMISS;
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_simple_listview_layout);
		context = this;
		loadingDialog = LoadingDialog.getInstance();
		// The adapter needs a non-null list, because getCount calls size() on it.
		if (persons == null) {
			persons = new ArrayList<InvitePerson>();
		}
		listView = (ListView) findViewById(R.id.common_simple_listview_id);
		adapter = new InvitePersonAdapter(persons, context);
		listView.setAdapter(adapter);
		loadInvitePersons();
		// The click listener is set even after loadInvitePersons has called finish.
		listView.setOnItemClickListener(new InvitePersonItemClickListener(this));
	}
	

	class InvitePersonAdapter extends BaseAdapter{
		
		/**
		 * The adapter keeps its own reference, and after setList it no longer points to the
		 * activity's persons field.
		 */
		private List<InvitePerson> persons;
		private Context context;
		
		public InvitePersonAdapter(List<InvitePerson> persons, Context ctx){
			this.persons = persons;
			this.context = ctx;
		}
		
		@Override
		public int getCount() {
			return persons.size();
		}

		@Override
		public Object getItem(int position) {
			return persons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			View view = convertView;
			// A row is built only once: a 1-pixel top divider, the name text and a 1-pixel bottom
			// divider, stacked vertically.
			if (view == null) {
				LinearLayout layout = new LinearLayout(context);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
				layout.setOrientation(LinearLayout.VERTICAL);
				
				TextView topLine = new TextView(context);
				LinearLayout.LayoutParams linlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				topLine.setLayoutParams(linlp);
				topLine.setBackgroundColor(context.getResources().getColor(R.color.RGB_B2B2B2));
				
				TextView botLine = new TextView(context);
				LinearLayout.LayoutParams botetlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				botLine.setLayoutParams(botetlp);
				botLine.setBackgroundColor(context.getResources().getColor(R.color.RGB_B2B2B2));
				
				TextView nameT = new TextView(context);
				// The row height comes from the px_to_dip_88 dimension, and the text size is in
				// pixels from normal1_font.
				LinearLayout.LayoutParams netplp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_88));
				nameT.setLayoutParams(netplp);
				nameT.setGravity(Gravity.CENTER_VERTICAL);
				nameT.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize (R.dimen.normal1_font));
				int pading = context.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_30);
				nameT.setBackgroundColor(context.getResources().getColor(R.color.RGB_FFFFFF));
				nameT.setPadding(pading, 0, pading, 0);
				
				layout.addView(topLine);
				layout.addView(nameT);
				layout.addView(botLine);
				view = layout;
			}
			// Child index 1 is the name view because it is added second, between the two dividers.
			// Changing the addView order would break this cast.
			TextView name = (TextView) ((LinearLayout)view).getChildAt(1);
			name.setText(persons.get(position).getName());
			// Only the first row gets top padding. Other rows reset it to 0 because a recycled
			// view may carry the padding it had at position 0.
			if (position == 0) {
				int pading = context.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_20);
				view.setPadding(0, pading, 0, 0);
			} else {
				view.setPadding(0, 0, 0, 0);
			}
			return view;
			
			
		}
		
		/**
		 * Replaces the backing list and notifies the ListView so that it redraws with the new
		 * data.
		 */
		public void setList(List<InvitePerson> persons) {
			this.persons = persons;
			this.notifyDataSetChanged();
		}
		
	}
	/**
	 * Created by the field initializer at construction, before loadInvitePersons starts the
	 * request that later posts to it.
	 */
	private Handler handler = new InvitePersonHandler(this);
}
