/*
 * Registration entry screen with an email field, an agreement toggle and a clickable agreement
 * text. initViews rebuilds the HTML agreement text so its link range carries an AgreementSpan that
 * routes to another screen. The register button requires the agreement to be selected, a non-empty
 * email and a network connection, then calls UserRequests.checkRegisterBody in "typeRegister"
 * mode, with the reply going to the handler made in onResume. The login button routes to a
 * separate screen, and tapping the agreement icon toggles it, with the agreement preselected in
 * onCreate.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册页面
 */
public class ENUserRegisterActivity extends BaseBaseActivity implements View.OnClickListener
{

	private Context context;
	LoadingDialog progressDialog;
	private IconTextView agreeIcon;
	private EditWithIcon emailInput;
	private TextView instructionText;
	private Handler handler = null;


	private void initHandler()
	{
		if (null == handler)
		{
			handler = new RegisterHandler(this);
		}
	}

	private void updateTitle()
	{
		setTitle(getResources().getString(R.string.user_register));
		setTitleColor(getResources().getColor(R.color.RGB_FFFFFF));
	}

	private void initViews()
	{
		emailInput = (EditWithIcon) findViewById(R.id.user_phone_register_edit);
		agreeIcon = (IconTextView) findViewById(R.id.itv_agree);
		instructionText = (TextView) findViewById(R.id.tv_show_instruction);
		// Html.fromHtml turns the anchor into a URLSpan over the link words, with an empty href.
		instructionText.setText(Html.fromHtml("I agree <a href=\"\">the Terms of Service and  Privacy Policy</a>"));
		// A LinkMovementMethod is needed for clickable spans in a TextView to receive taps.
		instructionText.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = instructionText.getText();
		// Spans can only be read and replaced on a Spannable; otherwise the HTML text is left
		// unchanged.
		if(text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable)instructionText.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			// The text is copied and all its spans cleared, which drops the original URLSpan so
			// taps reach only the AgreementSpan placed over the same range.
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for(URLSpan url : urls) {
				AgreementSpan myURLSpan = new AgreementSpan();
				// Each new span reuses the start and end of the URLSpan it replaces;
				// EXCLUSIVE_INCLUSIVE lets the span grow if text is inserted at its end.
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE );
			}
			instructionText.setText(style);
		}

	}

	private boolean isNetworkConnected()
	{
		return NetworkUtils.isNetworkConnected(getBaseContext());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.user_register_button:
				MobclickAgent.onEvent(this, "c188");
				// The agreement must be selected before anything else runs, but the analytics
				// event above is recorded on every tap.
				if(!agreeIcon.isSelected()){
					DialogUtils.showDialogTips(context, getString(R.string.please_read_servicer_list));
					return;
				}
				String account = emailInput.getText().toString();
				if (!StringUtils.isEmpty(account))
				{
					// The dialog is fetched again only if it is null.
					if (progressDialog == null)
					{
						progressDialog = LoadingDialog.getInstance();
					}
					// The dialog is shown before the network check, so the offline path must
					// dismiss it before showing the tip.
					progressDialog.show(context, null, false);
					if (!isNetworkConnected())
					{
						progressDialog.dismiss();
						DialogUtils.showDialogTips(context, getResources().getString(R.string.network_not_connected_tips));
						return;
					}
					// The reply is delivered to the handler created in onResume, not returned
					// here.
					UserRequests.checkRegisterBody(context, account, "typeRegister",
							handler);

				}else{
					emailInput.requestFocus();
					DialogUtils.showDialogTips(context, getResources().getString(R.string.email_cannot_be_empty));
				}

				break;
			case R.id.user_login_button:
				MobclickAgent.onEvent(this, "c189");
				// Routes by numeric id with no extra data.
				ModuleRouter.getInstance(this).showActivity(2201,null);
				break;
			case R.id.itv_agree:
				// Flips the selected state that the register button checks.
				agreeIcon.setSelected(!agreeIcon.isSelected());
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置主窗体视图
		setContentView(R.layout.en_user_register_activity);

		context = this;
		progressDialog = LoadingDialog.getInstance();

		initViews();
		// The agreement starts selected, so the user can register without tapping it first.
		agreeIcon.setSelected(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		updateTitle();
		initHandler();
	}

	/**
	 * Styles the agreement link and routes to another screen when the link is tapped.
	 */
	private class AgreementSpan extends ClickableSpan {

		@Override
		public void onClick(View widget) {
			// "#00000000" is fully transparent, so the tapped text view is given no visible
			// background.
			widget.setBackgroundColor(
					Color.parseColor("#00000000"));
			ModuleRouter.getInstance(ENUserRegisterActivity.this).showActivity(1005);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The link uses a colour resource and no underline, replacing the default link
			// appearance.
			ds.setColor(getResources().getColor(R.color.RGB_4A89DC));
			ds.setUnderlineText(false);
		}
	}
}
