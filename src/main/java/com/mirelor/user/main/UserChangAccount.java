package com.mirelor.user.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;
import com.mirelor.user.main.view.AccountListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Account manager (route 2212, from settings): lists the saved accounts; a tap switches to that
 * account, a long press deletes it, the add button opens the login page.
 */
public class UserChangAccount extends BaseActivity {

	LoadingDialog loadingDialog;
	UserDataManager userManager;

	private AccountListView accountList;
	private final List<User> users = new ArrayList<User>();
	private final AccountAdapter adapter = new AccountAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_chang_account_activity);
		setTitle(getString(R.string.user_change_account_title));
		loadingDialog = LoadingDialog.getInstance();
		userManager = UserDataManager.getInstance(this);
		accountList = (AccountListView) findViewById(R.id.user_chang_account_list);
		accountList.setOnItemClickListener(new AccountItemClickListener(this));
		accountList.setonItemLongClickListener(new AccountItemLongClickListener(this));
		findViewById(R.id.user_chang_account_add).setOnClickListener(new AddAccountClickListener(this));
		refreshAccountList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshAccountList();
	}

	/** Reloads the saved (non-temporary) accounts into the list. */
	final void refreshAccountList() {
		users.clear();
		List<User> all = userManager.getAllUsers();
		if (all != null) {
			for (User user : all) {
				if (!user.isTemp()) {
					users.add(user);
				}
			}
		}
		accountList.setAdapter(adapter);
	}

	/** Asks before the account is removed from this phone. */
	final void confirmDeleteAccount(User user) {
		NetworkUtils.showTwoButtonDialog(this, getString(R.string.user_delete_account_confirm, user.getName()),
				new AccountDeleteConfirmListener(this, user));
	}

	/** Removes the account from this phone (the server account stays). */
	final void deleteAccount(User user) {
		userManager.deleteUserBySn(user.getSn());
	}

	/** Makes the temporary user the active one. */
	final void useTempUser() {
		UserHelper.switchToTemp(this);
	}

	/** After a switch to an account with no bound phone: opens the phone binding. */
	final void showBindPrompt(User user) {
		ToastUtils.ToastMessage(this, getString(R.string.user_bind_phone_prompt, user.getName()));
		ModuleRouter.getInstance(this).showActivity(2241);
	}

	private class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(UserChangAccount.this).inflate(R.layout.user_chang_account_item, null);
			User user = users.get(position);
			((TextView) view.findViewById(R.id.user_chang_account_item_name)).setText(user.getName());
			((TextView) view.findViewById(R.id.user_chang_account_item_state))
					.setText(user.isActived() ? getString(R.string.user_account_current) : "");
			return view;
		}
	}
}
