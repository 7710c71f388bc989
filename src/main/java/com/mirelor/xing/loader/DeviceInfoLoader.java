/*
 * Sends one device request per getDeviceInfo call to XingApiUrls.DEVICE plus the action's name,
 * adding the constructor's device code when it is not null. A network error forwards its text with
 * what 0. A response that ResponseHandler reports as an error becomes DEVICE_CODE_ERR. A success
 * goes to onResult, which updates the per-user codes in AppSettings and builds the message for
 * that action. Every outcome passes through send, so the loading dialog is dismissed on every
 * path.
 */
package com.mirelor.xing.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.net.client.ResponseHandler;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.user.db.bean.User;
import com.mirelor.xing.db.bean.DeviceAction;
import com.mirelor.xing.db.bean.XingData;
import com.mirelor.xing.main.XingApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 杏设备信息：向服务器查询绑定、绑定设备码、解绑、读取步数（XingApiUrls.DEVICE + 动作名），
 * 结果以 Message 交给 handler：
 * CHECK_BIND 得 DEVICE_HAVE / DEVICE_HAVE_NO；DEVICE_BIND、DEVICE_UNBIND 成功时 what 为该动作，
 * 服务器拒绝时为 DEVICE_CODE_ERR；DEVICE_STEPS 的 obj 为 ArrayList&lt;XingData&gt;；
 * 网络失败时 what 为 0。当前设备码和输入过的设备码记在 AppSettings 中。
 */
public class DeviceInfoLoader {

	private final Context context;
	private final Handler handler;
	/**
	 * Fixed per loader; the same code is sent with every action and stored on bind.
	 */
	private final String devicesCode;
	private final LoadingDialog loadingDialog;

	public DeviceInfoLoader(Context context, Handler handler, String devicesCode, LoadingDialog loadingDialog) {
		this.context = context;
		this.handler = handler;
		this.devicesCode = devicesCode;
		this.loadingDialog = loadingDialog;
	}

	public void getDeviceInfo(final DeviceAction action) {
		Map<String, String> params = new HashMap<String, String>();
		if (devicesCode != null) {
			params.put("code", devicesCode);
		}
		NetClientProvider.getClient(context).requestJsonDataNew(XingApiUrls.DEVICE + action.getName(), params, true,
				new DataCallback<JSONObject>() {
					@Override
					public void onError(String result) {
						send(0, result);
					}

					@Override
					public void onSuccess(JSONObject result) {
						ResponseHandler.requestComplete(result, new ResponseHandler.ResultCallback() {
							@Override
							public void error(int s, String m) {
								// The server's status and message are dropped; only
								// DEVICE_CODE_ERR reaches the handler.
								send(DeviceAction.DEVICE_CODE_ERR.getId(), null);
							}

							@Override
							public void success(String data) {
								onResult(action, data);
							}
						});
					}
				});
	}

	private void onResult(DeviceAction action, String data) {
		AppSettings store = AppSettings.getInstance(context);
		User user = ((AppContext) context.getApplicationContext()).getActiveUser();
		// Settings are keyed by the user's serial, or by an empty string when no user is signed
		// in.
		String userSn = user == null ? "" : user.getSn();
		try {
			switch (action) {
			case CHECK_BIND: {
				JSONObject d = new JSONObject(data);
				// Only bind equal to 1 counts as bound; a missing key reads as 0, which clears the
				// saved current code.
				if (d.optInt("bind") == 1) {
					store.setCurrentDevicesCode(userSn, d.optString("code"));
					send(DeviceAction.DEVICE_HAVE.getId(), d.optString("code"));
				} else {
					store.setCurrentDevicesCode(userSn, "");
					send(DeviceAction.DEVICE_HAVE_NO.getId(), null);
				}
				break;
			}
			case DEVICE_BIND: {
				store.setCurrentDevicesCode(userSn, devicesCode);
				// The remembered codes form a comma-separated list, and wrapping both sides in
				// commas matches whole entries only. E.g. list "A12,B34" with new code "A1":
				// ",A12,B34," does not contain ",A1,", so the list becomes "A12,B34,A1".
				String codes = store.getLastDevicesCode(userSn);
				if (codes == null || codes.length() == 0) {
					store.setLastDevicesCode(userSn, devicesCode);
				} else if (!("," + codes + ",").contains("," + devicesCode + ",")) {
					store.setLastDevicesCode(userSn, codes + "," + devicesCode);
				}
				send(action.getId(), devicesCode);
				break;
			}
			case DEVICE_UNBIND:
				store.setCurrentDevicesCode(userSn, "");
				send(action.getId(), null);
				break;
			case DEVICE_STEPS: {
				// Each array element fills one XingData; an answer that is not a JSON array throws
				// and ends as what 0.
				JSONArray list = new JSONArray(data);
				ArrayList<XingData> steps = new ArrayList<XingData>();
				for (int i = 0; i < list.length(); i++) {
					XingData xingData = new XingData();
					xingData.getValueFromJson(list.optJSONObject(i));
					steps.add(xingData);
				}
				send(action.getId(), steps);
				break;
			}
			default:
				// Any other action gets the raw data string as its object.
				send(action.getId(), data);
				break;
			}
		} catch (Exception e) {
			// Any parse or settings failure is reported as what 0 with no object, the same code as
			// a network error but without its text.
			send(0, null);
		}
	}

	/**
	 * The dialog is closed even when no handler was given; a message is sent only when there is a
	 * handler.
	 */
	private void send(int what, Object obj) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(what, obj));
		}
	}
}
