/*
 * Shows one doctor's card, with links to the profile, the consultation timetables, a private chat
 * and unbinding. onCreate reads docId and docName from the launching extras, builds a per-doctor
 * cache key and wires the views. It then calls loadDoctorDetail, which paints any cached
 * DoctorDetail first and then sends a signed request whose reply goes to DoctorInfoCallback.
 * doctorDetail and doctorData are the shared state that onClick and deleteFriend read, and onClick
 * ignores every click until doctorData is set. Unbinding goes from the popup's confirm button to a
 * two-button dialog whose listener receives the friend; deleteFriend's executor reports to
 * handler.
 */
package com.mirelor.askdoctor.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.bean.DoctorDetail;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.ui.views.UserCard;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.friendrequest.FriendActionExecutor;
import com.mirelor.message.main.MessageConversationActivity;
import com.mirelor.user.db.bean.User;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生信息
 */
public class DoctorInformationActivity extends BaseActivity implements View.OnClickListener {

	static final String TAG = DoctorInformationActivity.class.getSimpleName();
	/**
	 * Message code posted to handler when deleteFriend is called with a null friend, in place of
	 * starting a delete task.
	 */
	static final int USER_HAD_DELETE = 10;
	
	DoctorDetail doctorDetail;
	
	/**
	 * Data part of doctorDetail, kept on its own because onClick, deleteFriend and the profile and
	 * consultation links read it; while it is null, onClick does nothing.
	 */
	DoctorDetail.Data doctorData;
	
	private String docId,docName;
	private UserCard userCard;
	
	DiskCacheManager cacheHelper;
	/**
	 * Base cache name; onCreate appends docId so each doctor has its own entry, e.g. docId "42"
	 * gives DOCTORINFORMATIONACTIVITY_FILE_NAME42.
	 */
	String cacheFileName = "DOCTORINFORMATIONACTIVITY_FILE_NAME";

	private TextWithIcon doctorDetailsItem;
	private TextWithIcon freeConsultationItem;
	private TextWithIcon outpatientServiceItem;
	/**
	 * 发送消息按钮
	 */
	private Button sendMessageButton;
	/**
	 * 解绑PopupWindow
	 */
	PopupWindow unbindPopup;

	LoadingDialog loadingDialog;
	
	/**
	 * 删除医生任务类
	 */
	FriendActionExecutor deleteTask;
	
	/**
	 * 加载头像
	 * */
	private void loadHeadImage(ImageView headView, String ksn) {
		// The avatar URL is derived from the doctor's serial number, and the shared net client
		// loads it into headView.
		String url = AskDoctorUrls.getUserHeadUrl(ksn);
		NetClientProvider.getClient(this).loadImage(headView, url);
	}
	
	/**
	 * Copies the profile fields of data into a ModelFriend, passes it as a Parcelable under
	 * "doctor_info" and asks the router to open screen 10016; data must be non-null, which
	 * onClick's guard ensures.
	 */
	private void openDoctorProfile(DoctorDetail.Data data){
		Bundle bundle=new Bundle();
		ModelFriend friend=new ModelFriend();
		friend.setAcademic(data.getDocAchimt());
		friend.setDepartment(data.getDocDepart());
		friend.setTitle(data.getDocTitle());
		friend.setSignature(data.getDocSign());
		friend.setField(data.getDocSkill());
		friend.setIntroduction(data.getDocBak());
		friend.setHospital(data.getDocHos());
		bundle.putParcelable("doctor_info", friend);
		AskDoctorRouter.getInstance(this).showActivity(10016,bundle);
	}
	
	/**
	 * 填充初始数据
	 */
	void fillDoctorInfo(DoctorDetail detail) {
		// A null detail or a detail without data leaves the card as it was, so an empty cache or
		// empty reply changes nothing.
		if (detail != null) {
			DoctorDetail.Data data = detail.getData();
			if (data != null) {
				// 获取头像
				ImageView imgHeader = userCard.getImageView();
				loadHeadImage(imgHeader, data.getDocSn());
				userCard.setName(data.getDocName());
				userCard.setSign(data.getDocSign());
				userCard.showDoctorIdentify(true);
				userCard.setLevelViewVisiable(false);
			}
		}
	}
	
	/**
	 * 删除好友
	 * @param friend 好友对象
	 */
	void deleteFriend(ModelFriend friend){
		// With a friend record, shows the deleting dialog and starts a delete action; without one,
		// posts USER_HAD_DELETE to handler instead.
		if(friend != null) {
			if (loadingDialog == null){
				loadingDialog = LoadingDialog.getInstance();
			}else{
				loadingDialog.dismiss();
			}
			loadingDialog.show(this, getString(R.string.message_friend_operation_deleting));
			
			// A still-running earlier task is cancelled before a new one replaces it in
			// deleteTask.
			if (deleteTask != null){
				deleteTask.cancel();
			}
			
			deleteTask = new FriendActionExecutor(this, handler, null);
			// The delete targets doctorData's serial number, not the friend argument; friend only
			// decides whether the task runs.
			deleteTask.execute(MessageAction.ACTION_DELETE.getActionName(), doctorData.getDocSn());
		}else {
			handler.sendEmptyMessage(USER_HAD_DELETE);
		}
	}
	

    /**
     * Packs the doctor id, the name and the consultation class (FREE_CLASS or OUTPATIENT_CLASS,
     * passed by onClick) under "docId", "docName" and "class", and opens router screen 10013 with
     * them.
     */
    private void openConsultation(String docId, String docName, String consultationType) {
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        bundle.putString("docName", docName);
        bundle.putString("class", consultationType);
        AskDoctorRouter.getInstance(getBaseContext()).showActivity(10013, bundle);

    }

    /**
	 * 初始化控件
	 */
	private void initViews() {
		
		// The right-hand title text uses the ask_doctor_more string and forwards taps to
		// DoctorInformationClickListener.
		setRightNormalText(R.string.ask_doctor_more, new DoctorInformationClickListener(this), true);
		sendMessageButton = (Button) findViewById(R.id.bt_sendmsg);
		
		userCard = (UserCard) findViewById(R.id.user_card);
		
		doctorDetailsItem = (TextWithIcon)findViewById(R.id.twi_doctor_details);
		freeConsultationItem = (TextWithIcon)findViewById(R.id.twi_free_consultation_time);
		outpatientServiceItem = (TextWithIcon)findViewById(R.id.twi_outpatient_service_time);
		// All four views share this activity's onClick, which switches on the view id.
		sendMessageButton.setOnClickListener(this);
		doctorDetailsItem.setOnClickListener(this);
		freeConsultationItem.setOnClickListener(this);
		outpatientServiceItem.setOnClickListener(this);
	}

	/**
	 * Created when the activity is constructed, so deleteFriend and the delete executor can post
	 * to it; DoctorInfoHandler keeps a reference to this activity.
	 */
	Handler handler = new DoctorInfoHandler(this);
	
	/**
	 * 创建解绑PopupWindow
	 */
	final void showUnbindPopup() {
		// Each call inflates a new full-screen, focusable popup and stores it in unbindPopup,
		// which onClick dismisses for cancel or a tap on the backing layout.
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ask_doc_unbind_popupwindow, null);
		unbindPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		unbindPopup.setBackgroundDrawable(new BitmapDrawable());
		unbindPopup.setAnimationStyle(R.style.popupAnimation);

		IconTextView confirmButton = (IconTextView) view.findViewById(R.id.confirmButton);
		// Confirm, cancel and the backing layout all go to onClick; a tap on the layout is treated
		// like cancel.
		confirmButton.setOnClickListener(this);

		IconTextView cancleButton = (IconTextView) view.findViewById(R.id.cancleButton);
		cancleButton.setIconBg(100, com.mirelor.R.color.RGB_AAB2BD);
		cancleButton.setOnClickListener(this);

		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_popunwindow);
		layout.setOnClickListener(this);
		unbindPopup.showAtLocation(confirmButton, Gravity.CENTER, 0, 0);
	}

	/**
	 * 加载详情<br>
	 * <br>先显示缓存数据，再从网络获取。
	 */
	private void loadDoctorDetail() {

		// Cache first: when nothing was cached, Gson returns null and the card stays empty until
		// the network reply arrives.
		String json = cacheHelper.readCacheString(cacheFileName);

		doctorDetail = new Gson().fromJson(json, DoctorDetail.class);

		if (doctorDetail != null) {
			doctorData=doctorDetail.getData();
			fillDoctorInfo(doctorDetail);
		}

		// Offline, only the toast is shown, and any cached data stays on screen.
		if (!NetworkUtils.isNetworkConnected(this)) {
			ToastUtils.ToastMessage(this,
					getResources().getString(R.string.network_not_connected_tips));
		} else {
			User activeUser = ((AppContext) getApplicationContext())
					.getActiveUser();
			// With no logged-in user or no docId, no request is sent and no loading dialog
			// appears.
			if (activeUser == null || TextUtils.isEmpty(docId)) {
				return;
			}

			showLoading();

			Map<String, String> params = new HashMap<String, String>();
			// Seconds, not milliseconds: e.g. 1234567 ms becomes "1234".
			String ctime = String.valueOf(System.currentTimeMillis() / 1000);
			String token = activeUser.getAccessToken();

			params.put("ctime", ctime);
			params.put("token", token);

			JSONObject cdata = new JSONObject();
			try {
				cdata.put("docid", docId);
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
			params.put("cdata", cdata.toString());
			// csign = MD5( MD5( ctime + cdata + token ) + safecode)
			String csign = StringUtils.MD5(StringUtils.MD5(ctime
					+ cdata.toString() + token)
					+ "YOUR_CSIGN_SECRET");
			// The inner MD5 hashes ctime, then the JSON text of cdata, then token (e.g. "1234" +
			// {"docid":"42"} + token), and the outer MD5 hashes that digest plus a fixed suffix;
			// cdata must give the same text here as in params.
			params.put("csign", csign);
			// The reply goes to DoctorInfoCallback, which holds this activity.
			NetClientProvider.getClient(DoctorInformationActivity.this)
					.requestJsonData(AskDoctorUrls.QUESTION_DOCTORDETAIL,
					params, new DoctorInfoCallback(this));
		}
	}
	
	/**
	 * Creates the dialog on first use and reuses it afterwards, showing it with an empty message.
	 */
	private void showLoading() {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog();

		loadingDialog.show(this, "");
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden, so it can be called
	 * whether or not showLoading ran.
	 */
	final void dismissLoading() {
		if (loadingDialog != null)
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
	}

	
	@Override
	public void onClick(View view) {
		if(doctorData!=null){
			switch (view.getId()) {
			case R.id.confirmButton: {
				AppContext app = (AppContext) getApplicationContext();
				User user = app.getActiveUser();
				if (user != null) {
					// Temporary users get a login toast instead of the unbind dialog.
					if (user.isTemp()) {
						ToastUtils.ToastMessage(this, getResources().getString(R.string.message_user_unlogin));
					} else {
						// The friend is looked up by the user's sn and the doctor's sn; with no
						// local record, the confirm tap does nothing.
						ModelFriend friend = FriendManager.getInstance(this).queryFriend(user.getSn(), doctorData.getDocSn());
						if(friend != null) {
							// The dialog text is HTML from a string resource formatted with the
							// friend's name; RightButtonClickListener carries the friend into the
							// confirmed action.
							NetworkUtils.showTwoButtonDialog(this, Html.fromHtml(getString(R.string.message_patient_operation_delete, friend.getName())), new RightButtonClickListener(this, friend));
						}
					}
				}
				break;
			}
			case R.id.cancleButton:
			case R.id.rl_popunwindow: {
				unbindPopup.dismiss();
				break;
			}
			case R.id.bt_sendmsg: {
				Intent intent = new Intent(this, MessageConversationActivity.class);
				Uri uri = Uri.parse("rong://com.mirelor").buildUpon().
						appendPath("conversation").appendPath("private").appendQueryParameter("targetId"
								,doctorDetail.getData().getDocSn()).
								appendQueryParameter("title", doctorDetail.getData().getDocName()).build();
				intent.setData(uri);
				startActivity(intent);

				break;
			}
			case R.id.twi_free_consultation_time:
				openConsultation(docId, doctorData.getDocName(), ConsultationTimeActivity.FREE_CLASS);
				break;
			case R.id.twi_outpatient_service_time:
				if(doctorData!=null){
					openConsultation(docId, doctorData.getDocName(), ConsultationTimeActivity.OUTPATIENT_CLASS);
				}
				break;
			case R.id.twi_doctor_details:
				openDoctorProfile(doctorData);
				break;

			}
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_doctor_doctor_information_activity);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Without extras docId stays null, so loadDoctorDetail sends no network request.
		if (b != null) {
			// 医生Id
			docId = b.getString("docId");
			docName = b.getString("docName");
			cacheFileName += docId; // one cache entry per doctor
		}
		setTitle(docName);
		cacheHelper = DiskCacheManager.getInstance(this);
		initViews();

		// Runs after initViews because filling the card needs userCard.
		loadDoctorDetail();
	}
	@Override
	protected void onStart() {
		super.onStart();

	}
	
	public static final int DEL_DOC_SUCCESS = 101;
}
