/*
 * Chrome client for the general web view activity that turns page alerts into app actions, drives
 * the progress bar, and routes file chooser requests. An alert starting with toApp: carries a
 * command, which is tried in this order: an activity jump, a payload accepted by isWxPayParams, a
 * string parseAlipayString can read, and finally a JSON object whose call field is opened in the
 * dialer. Any other alert text becomes a short toast that replaces the previous one. When loading
 * reaches 100, a pending xingCode is handed to the page.
 */
package com.mirelor.common.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.mirelor.R;
import com.mirelor.common.utils.ActionJumper;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.shop.model.ApiClient;

import org.json.JSONObject;

class GeneralWebChromeClient extends WebChromeClient {

	final GeneralWebViewActivity activity;

	GeneralWebChromeClient(GeneralWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {

		Log.d("GeneralWebViewActivity", "onJsAlert:" + message);
		message.trim();
		if (message.startsWith("toApp:")) {
			message = message.replaceFirst("toApp:", "");
			if (!StringUtils.isEmpty(message)) {
				Log.d("GeneralWebViewActivity", "onJsAlert1:" + message);
				// A successful jump ends the handling here; any other command falls through to the
				// payment and dial checks.
				if (ActionJumper.jumpActivity(message, activity)) {
					result.confirm();
					return true;
				}

				if (activity.isWxPayParams(message)) {
					activity.startWxPay(message);
				} else {
					// An empty result from parseAlipayString means the message is not a payment
					// order.
					if (!TextUtils.isEmpty(activity.parseAlipayString(message))) {
						Log.e("payInfo", "json : " + message);
						activity.toAlipay(activity.parseAlipayString(message));
					} else {
						// Malformed JSON leaves apiClient null, so nothing is dialed.
						try {
							activity.apiClient = activity.gson.fromJson(message,
									ApiClient.class);
						} catch (JsonSyntaxException e) {
							activity.apiClient = null;
						}
						Log.d("GeneralWebViewActivity", "messaeg:"
								+ String.valueOf(activity.apiClient));

						if (activity.apiClient != null && activity.apiClient.getCall() != null) {
							StringBuilder sb = new StringBuilder(activity.apiClient
									.getCall());
							// The number is copied and the field cleared, then shown in the dialer
							// through a tel: URI with ACTION_DIAL, which does not place the call
							// itself.
							activity.apiClient.setCall(null);
							if (sb != null) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_DIAL);
								intent.setData(Uri.parse("tel:" + sb.toString()));
								activity.startActivity(intent);
							}
						}
					}
				}
			}
		} else {
			// The previous toast is cancelled so that rapid alerts replace each other instead of
			// queueing.
			if (activity.toast != null) {
				activity.toast.cancel();
			}
			activity.toast = Toast.makeText(activity.getBaseContext(),
					message, Toast.LENGTH_SHORT);
			activity.toast.show();
		}
		// Every path confirms the JsResult and returns true, so no system alert dialog is shown
		// and the page's alert call returns.
		result.confirm();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);

		Log.i("GeneralWebViewActivity", "newProgress = " + newProgress);
		// The bar hides at 100 and is made visible again for any lower value, for example when a
		// new page starts.
		if (newProgress >= 100) {
			activity.progressBar.setVisibility(View.GONE);

			// Whitespace is stripped before quoting, so a code of "ab c" becomes the literal
			// "abc". The call is made on each completed load while xingCode is still set.
			if (!TextUtils.isEmpty(activity.xingCode)) {
				// the code as a JS string literal, its % as a JS escape, as the javascript: URL decodes %XX
				activity.webView.loadUrl("javascript:get_xing_data("
						+ JSONObject.quote(activity.xingCode.replaceAll("\\s*|\\t*|\\r*|\\n*",
								"")).replace("%", "\\u0025") + ")");
				// 延迟清除 activity.xingCode
				activity.webView.postDelayed(new ClearXingCodeRunnable(this), 1000);

			}
		} else {
			if (activity.progressBar.getVisibility() != View.VISIBLE) {
				activity.progressBar.setVisibility(View.VISIBLE);
			}
		}

		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// The title is stored on the activity and also shown as the activity's title.
		activity.pageTitle = title;
		if (activity.getResources().getString(R.string.shopping_cart)
				.equals(activity.pageTitle)) {
		}

		activity.setTitle(title);

	}

	/**
	 * Not part of the public WebChromeClient API; older WebView versions call these overloads by
	 * signature for file inputs. Each one stores the callback for the chosen file and opens the
	 * bottom dialog.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		activity.filePathCallback = uploadMsg;
		activity.showBottomDialog();
	}

	/**
	 * The accept type and capture hint are ignored.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

		openFileChooser(uploadMsg);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg,
			String acceptType, String capture) {
		openFileChooser(uploadMsg);
	}
}
