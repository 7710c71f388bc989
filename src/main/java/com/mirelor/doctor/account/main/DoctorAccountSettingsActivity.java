/*
 * Settings screen with three actions: clearing the app cache directory, opening a customer-service
 * chat for feedback, and opening the about screen through the module router. onCreate binds this
 * activity as the click handler of the three rows. onClick then dispatches on the view id and logs
 * a MobclickAgent event before each action it actually runs.
 */
package com.mirelor.doctor.account.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.mirelor.app.ModuleRouter;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 博士账户设置
 */
public class DoctorAccountSettingsActivity extends BaseActivity implements
		View.OnClickListener {
	Handler handler = new ClearCacheHandler(this);

	private void bindClickListeners() {
		findViewById(R.id.settings_clear_cache).setOnClickListener(this);
		findViewById(R.id.settings_opinion).setOnClickListener(this);
		findViewById(R.id.settings_about).setOnClickListener(this);
	}

	/**
	 * 清除缓存
	 */
	private void clearCache() {
		File file = getCacheDir();
		// listFiles returns null for an unreadable directory, hence the guard. File.delete fails
		// on a non-empty directory, so only top-level files and empty subdirectories are removed,
		// and the cache directory itself goes only once it is empty.
		if (file != null && file.exists() && file.isDirectory() && file.listFiles() != null) {
			File[] files = file.listFiles();
			for (File item : files) {
				item.delete();
			}
			file.delete();
		}
		// The thread is started even when the checks above failed, and it gets the same file
		// reference.
		new ClearCacheThread(this, file).start();
	}

	/**
	 * 判断是否有网络连接
	 * 
	 * @return
	 */
	private boolean isNetworkConnected() {
		return NetworkUtils.isNetworkConnected(this.getBaseContext());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.settings_clear_cache:
			MobclickAgent.onEvent(this,
					EventKeys.Setting_Clear_Cookie);
			clearCache();
			break;

		case R.id.settings_opinion:
			// Feedback needs both a network connection and an initialised message client; each
			// missing condition gets its own short toast, and no event is logged.
			if (!isNetworkConnected()) {
				ToastUtils.showToast(this.getBaseContext(),
						R.string.network_not_connected_tips,
						ToastUtils.DNUSHORT);
			} else if (!MessageClientProvider.getClient(this).isInit()) {
				ToastUtils.showToast(this.getBaseContext(),
						R.string.conntect_state_prompt_disconnect,
						ToastUtils.DNUSHORT);
			} else {
				MobclickAgent.onEvent(this,
						EventKeys.Suggestion_Feedback);
				MessageClientProvider.getClient(
						this)
						.startCustomerServiceChat(
								this,
								this.getResources().getString(
										R.string.settings_opinion));
			}
			break;
		case R.id.settings_about:
			MobclickAgent.onEvent(this,
					EventKeys.About);
			ModuleRouter.getInstance(this).showActivity(
					1004);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_account_settings_activity);
		setTitle(this.getResources().getString(
				R.string.doctor_account_settings_title));
		bindClickListeners();

	}

}
