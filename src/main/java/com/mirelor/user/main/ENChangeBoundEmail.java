/*
 * Shows whether the active user has a bound email and sends the user to another screen from its
 * single button. onCreate inflates the layout, wires the views and fetches the loading dialog and
 * user data manager. onResume reloads the SafeInfo for the active user's serial and switches the
 * image, two texts and the button label between a bound and a not-bound variant. onClick needs
 * both a network connection and a loaded SafeInfo before it routes through ModuleRouter.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

/**
 * 修改安全信箱
 */
public class ENChangeBoundEmail extends BaseActivity implements View.OnClickListener
{
	private Context context;
	private TextView phoneNumberText;
	private Button changePhoneButton;
	private AppContext appContext;
	private com.mirelor.user.db.UserDataManager userDbHelper;
	LoadingDialog progressDialog;

	/**
	 * Set in onResume from the loaded SafeInfo; whether it is empty decides which of the two
	 * display states is shown.
	 */
	private String boundEmail; //绑定的邮箱
	private SafeInfo safeUserInfo; //安全信息内容
	private ImageView statusImage;//绑定状态图片
	private TextView hintText; //提示文字

	private final int firstRequestCode = 100;
	private final int secondRequestCode = 200;

	private Handler handler = new ChangeBoundEmailHandler(this);

	private void initViews()
	{
		// context must be assigned here before onCreate calls context.getApplicationContext(), so
		// initViews has to run before the data manager lookup.
		context = this;
		appContext = (AppContext) context.getApplicationContext();
		phoneNumberText = (TextView) this.findViewById(R.id.tv_now_phone_number);
		changePhoneButton = (Button) this.findViewById(R.id.bt_chang_phone);
		changePhoneButton.setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.hint1);
		statusImage = (ImageView) findViewById(R.id.img);
	}

	private boolean isNetworkConnected()
	{
		return NetworkUtils.isNetworkConnected(getBaseContext());
	}

	@Override
	public void onClick(View v)
	{
		// The network check comes first, so offline taps only show a short toast and nothing else
		// runs.
		if (!isNetworkConnected())
		{
			ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips,ToastUtils.DNUSHORT);
			return;
		}

		// Taps are ignored until onResume has loaded a SafeInfo for an active user.
		if (safeUserInfo == null)
			return;

		switch (v.getId())
		{
			case R.id.bt_chang_phone:
				// Opens whatever screen ModuleRouter registers under this id; no data is passed
				// along.
				ModuleRouter.getInstance(context).showActivity(2211);

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.en_user_activity_user_change_bound_email_layout, null);
		setContentView(view);
		// The margin helper is applied to the inflated root view, which is why the layout is
		// inflated by hand instead of by resource id.
		NetworkUtils.setViewMargin(this, view);
		setTitle(getResources().getString(R.string.Bind_mailbox));
		initViews();
		progressDialog = LoadingDialog.getInstance();
		// Depends on context, which initViews has just set.
		userDbHelper = UserDataManager.getInstance(context.getApplicationContext());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// With no active user the method returns early and the views keep their previous contents.
		User user = appContext.getActiveUser();

		if (user != null)
			safeUserInfo = userDbHelper.getSafeInfoBySn(user.getSn());
		else
			return;

		if (safeUserInfo != null)
			boundEmail = safeUserInfo.getEmail_address();

		// A non-empty email selects the bound state, where the email is appended directly after
		// the BoundEmailStr label.
		if(!StringUtils.isEmpty(boundEmail)){
			statusImage.setImageResource(R.drawable.has_bound_mail);
			phoneNumberText.setText(getString(R.string.BoundEmailStr) + safeUserInfo.getEmail_address());
			hintText.setText(getString(R.string.BoundEmailStr2));
			changePhoneButton.setText(getString(R.string.BoundEmailStr3));
		}else{
			statusImage.setImageResource(R.drawable.not_bound_mail);
			phoneNumberText.setText(getString(R.string.no_verified_email));
			hintText.setText(getString(R.string.to_verified_an_email));
			changePhoneButton.setText(getString(R.string.user_bound_email));
		}
	}
}
