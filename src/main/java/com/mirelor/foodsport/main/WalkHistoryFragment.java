/*
 * Fetches the active user's walking history each time the fragment resumes. requestWalkHistory
 * checks the network, creates a Volley queue when none exists, shows the loading dialog and queues
 * a signed request. Replies go to WalkSuccessListener or WalkErrorListener, both built with this
 * fragment. sendMessageWhat passes a message code such as MSG_SUCCESS or MSG_FAILURE to
 * WalkHandler, which runs on the thread that created the fragment. onDestroy stops the queue and
 * clears it, so a later request builds a new one.
 */
package com.mirelor.foodsport.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.AppContext;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.net.volley.MirelorJsonObjectRequest;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.main.utilClass.SignUtils;
import com.mirelor.foodsport.main.utilClass.SportUrls;
import com.mirelor.foodsport.main.utilClass.WalkHistoryItem;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalkHistoryFragment extends DNUFragmentBase {
	ListView listView;
	RequestQueue requestQueue;
	TextView noContentView;
	ArrayList<WalkHistoryItem> historyList;
	LoadingDialog loadingDialog;
	/**
	 * Message codes passed through sendMessageWhat to the handler.
	 */
	final int MSG_SUCCESS = 100;
	final int MSG_FAILURE = 101;
	private Handler handler = new WalkHandler(this);
	
	/**
	 * When offline, only a short toast is shown; no dialog appears and no request is sent.
	 */
	private void requestWalkHistory() {
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			ToastUtils.showToast(getActivity(),
					R.string.network_not_connected_tips,
					ToastUtils.DNUSHORT);
		} else {
			// The queue is created on first use and again after onDestroy has set it back to null.
			if(requestQueue == null){
				requestQueue = Volley.newRequestQueue(getActivity());
			}
			loadingDialog.show(getActivity(), "");
			// Seconds since the epoch as a string, found by integer division: 1234567 ms gives
			// "1234".
			String opTime = String.valueOf(new Date().getTime()/1000);
			//本地用户
			User user = ((AppContext)getActivity().getApplication()).getActiveUser();
			String access_token = user.getAccessToken();
			JSONObject dataBean = new JSONObject();
			// If put fails, the stack trace is printed and the data is sent without a token.
			try {
				dataBean.put("token", access_token);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			//签名
			Map<String, String> params = new HashMap<String, String>();
			params.put("opTime", opTime);
			params.put("data", dataBean.toString());
			// The sign is built from the same opTime and the same serialized data string that are
			// sent, so all three must come from this one serialization.
			params.put("sign", SignUtils.getSign(opTime, dataBean.toString()));
			MirelorJsonObjectRequest request = new MirelorJsonObjectRequest(
					SportUrls.GET_WALKING_HISTORY_URL, params,
					new WalkSuccessListener(this),
					new WalkErrorListener(this));
			requestQueue.add(request);
			requestQueue.start();
		}
	}
	/**
	 * 根据信息发送handler
	 * @param what
	 */
	final void sendMessageWhat(int what){
		Message message = handler.obtainMessage();
		message.what = what;
		handler.sendMessage(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog comes from getInstance rather than a constructor, and its cancel listener is
		// set again on each onCreate.
		loadingDialog = LoadingDialog.getInstance();
		loadingDialog.setOnCancelListener(new WalkCancelListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.walking_history_fragment_layout, null);
		listView = (ListView)view.findViewById(R.id.walking_history_listview);
		noContentView = (TextView)view.findViewById(R.id.noContent);
		return view;
	}

	@Override
	public void onResume() {
		// Runs before super.onResume and on every resume, so coming back to this tab fetches the
		// history again.
		requestWalkHistory();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroy();
	}
	
}
