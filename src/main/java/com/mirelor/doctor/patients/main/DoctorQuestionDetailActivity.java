/*
 * Shows one patient consultation to a doctor and lets the doctor reply with text and up to three
 * pictures. onCreate puts the consultation header inside a pull-to-refresh list, reads the
 * consultation from the intent and sets up the reply and picture-picking widgets. onResume first
 * binds any cached detail for the consultation id, then, when online, requests fresh detail and
 * hands the response to QuestionDetailRequestCallback. Pulling the list reloads or pages comments,
 * and the requesting and detailLoading flags keep duplicate requests from being sent. Picked image
 * paths live in static ImageUtils state, which is uploaded before a reply and cleared in
 * onDestroy.
 */
package com.mirelor.doctor.patients.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.askdoctor.main.AskDoctorUrls;
import com.mirelor.askdoctor.main.addpicture.AddPictureGridView;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PicPreviewAdapter;
import com.mirelor.askdoctor.main.addpicture.PictureFiles;
import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;
import com.mirelor.askdoctor.main.bean.DoctorRelyItem;
import com.mirelor.askdoctor.main.bean.UserCommentItem;
import com.mirelor.askdoctor.main.bean.UserCommentResult;
import com.mirelor.askdoctor.main.views.UserCommentView;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.PhotoPickerDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.information.api.InformationApi;
import com.mirelor.doctor.message.bean.PatientConsultationBean;
import com.mirelor.doctor.patients.adapter.DoctorReplyAdapter;
import com.mirelor.doctor.patients.bean.PatientComment;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询详情
 */
public class DoctorQuestionDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2 {

	private static final String TAG = "QuestionDetailActivity";

	/**
	 * Page size for comment and detail requests; it is also part of the string hashed into the
	 * detail request's sign, so both sides must use the same value.
	 */
	private static final int COMMENT_PER = 10;

	private TextView subjectView;
	private TextView contentView;
	private LinearLayout commentContainer;
	private LinearLayout askLayout;
	private TextView askCountView;
	private TextView dateView;
	private TextView userView;
	PullToRefreshListView repliesListView;
	private ImageView curUserHeadView;
	EditText replyEdit;
	private Button replyButton;
	private TextView noReplyView;

	DoctorReplyAdapter commentAdapter;

	/**
	 * Set once a detail request is sent; while it is true, requestDetail only posts message 1 to
	 * the handler instead of sending another request.
	 */
	boolean detailLoading = false;
	/**
	 * Set once a comment list request is sent; while it is true, loadComments does nothing, so
	 * repeated pulls cannot stack requests or skip pages.
	 */
	boolean requesting;

	Gson gson = new Gson();

	/**
	 * Read from the intent extra "item" in initData; its id keys the cache, the detail and comment
	 * requests, and the posted comment.
	 */
	PatientConsultationBean consultation;
	/**
	 * Parsed detail of the consultation, filled from the disk cache in onResume and rendered by
	 * bindDetail.
	 */
	PatientComment detail;

	/**
	 * 点击用户名后的回调
	 */
	private UserCommentView.CommentClickListener nameClickListener;

	/** 需要回复的用户 */
	String replyToUser = null;

	/**
	 * When non-null, sendComment adds it as "to" and sets "toact" to 1; the delete key handler
	 * resets it to null.
	 */
	String pendingReply = null;

	// 详细内容图片列表相关
	private GridView pictureGrid;
	private CircleHeadImageView ownerHeadView;
	private final int patientRole = 2;
	private final int userRole = 1;
	/**
	 * Sent as both "type" and "isClean" in requestDetail and hashed into its sign; initViews sets
	 * it to 2 in the doctor branch.
	 */
	private int questionType = 1;

	/**
	 * 需要回复的文字前缀
	 */
	String replyPrefix = "";
	private AppContext appContext;
	User activeUser;

	PictureGridAdapter picEditAdapter;
	private IconTextView addPictureButton;
	AddPictureGridView picGrid;
	DiskCacheManager cacheHelper;

	private LinearLayout patientShowLayout;
	private LinearLayout commentList;
	private Button patientDataButton;
	private Button patientInfoButton;
	private RelativeLayout headRightLayout;
	private PhotoPickerDialog photoCapture;

	/**
	 * Receives message 1 from requestDetail when a detail request is already pending.
	 */
	Handler handler = new QuestionDetailHandler(this);

	private ArrayList<DoctorRelyItem> replies;
	LoadingDialog loadingDialog;
	/** 评论数据分页 */
	int page = 1;

	private static final int CAMERA_SELECT = 0x14;

	/**
	 * Must run after initViews, because the header buttons only exist once the header layout has
	 * been inflated and added.
	 */
	private void bindClickListeners() {
		patientDataButton.setOnClickListener(this);
		patientInfoButton.setOnClickListener(this);
		commentContainer.setOnClickListener(this);
		askLayout.setOnClickListener(this);
		replyButton.setOnClickListener(this);
		curUserHeadView.setOnClickListener(this);
		ownerHeadView.setOnClickListener(this);
		addPictureButton.setOnClickListener(this);
	}

	/**
	 * 在列表中显示图片
	 * 
	 * @param comment
	 */
	private void showPictures(PatientComment comment) {
		// The pic field is a JSON array of image path strings, for example ["a.jpg","b.jpg"],
		// which gives two preview cells. If parsing fails, the grid stays visible and keeps its
		// previous adapter, because the adapter is only replaced when it was built.
		PicPreviewAdapter adapter = null;
		String pic = comment.getPic();
		if (!StringUtils.isEmpty(pic)) {
			pictureGrid.setVisibility(View.VISIBLE);
			try {
				JSONArray array = new JSONArray(pic);
				List<String> paths = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					paths.add(array.optString(i));
				}
				adapter = new PicPreviewAdapter(paths, getBaseContext());
				pictureGrid
						.setOnItemClickListener(new PicturePreviewItemClickListener(
								this, pic));
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		} else {
			pictureGrid.setVisibility(View.GONE);
		}
		if (adapter != null) {
			pictureGrid.setAdapter(adapter);
		}
	}

	/**
	 * 发送评论请求
	 * 
	 * @param pics
	 *            图片路径字符串
	 */
	void sendComment(String pics) {
		User user = ((AppContext) getApplicationContext()).getActiveUser();
		if (user != null) {

			String content = replyEdit.getText().toString();
			// If the text contains the reply prefix, the first replyPrefix.length() characters are
			// dropped, so the prefix itself is not posted as comment text.
			if (content.contains(replyPrefix)) {
				content = content.substring(replyPrefix.length());
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", user.getAccessToken());
			map.put("qaid", String.valueOf(consultation.getId()));
			map.put("content", content.trim());
			// The comment is posted as visible, in class 0, with the picture string passed in;
			// nothing is sent when no user is logged in.
			map.put("invisible", String.valueOf(0));
			map.put("class", String.valueOf(0));
			map.put("pic", pics);
			if (replyToUser != null) {
				map.put("to", replyToUser);
				map.put("toact", String.valueOf(1));
			}
			NetClientProvider.getClient(this).requestJsonData(
					InformationApi.ADD_COMMENTS, map,
					new QuestionSubmitCallback(this));

		}
	}

	/**
	 * 将已有回复放在新回复之前并刷新列表
	 * 
	 * @param relies
	 * @param newQuestion
	 *            为true时先清空已有回复
	 */
	final void addReplies(ArrayList<DoctorRelyItem> relies, boolean newQuestion) {
		// Example: if replies holds A and B and relies holds C, the adapter receives A, B, C. With
		// newQuestion true, replies is emptied first, so the adapter gets only the new items. The
		// adapter is then bound to the passed list, not to the replies field.
		if (newQuestion) {
			replies.clear();
		}
		relies.addAll(0, replies);
		commentAdapter.setData(relies);
		commentAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取评论
	 * 
	 * @param refresh
	 */
	private void loadComments(boolean refresh) {
		// The page number only changes when a request is actually sent, so an ignored pull does
		// not advance paging.
		if (!requesting) {
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("class", String.valueOf(0));
			if (appContext.getActiveUser() != null) {
				map.put("token", appContext.getActiveUser().getAccessToken());
			}
			map.put("per", String.valueOf(COMMENT_PER));
			map.put("qid", String.valueOf(consultation.getId()));
			// Example: after page 1 is loaded, a pull up requests page 2 and a pull down goes back
			// to page 1.
			if (refresh) {
				page = 1;
			} else {
				page++;
			}
			map.put("page", String.valueOf(page));

			// Bandwidth sampling starts just before the network call, so the comment download is
			// what gets measured.
			DeviceBandwidthSampler.getInstance().startSampling();
			NetClientProvider.getClient(appContext).requestJsonData(
					InformationApi.GET_COMMENTSLIST, map,
					new QuestionListCallback(this, refresh));
			requesting = true;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Without a consultation the screen cannot work, so it finishes at once. The rest of
		// initData is skipped, but the views and listeners still exist.
		Intent intent = getIntent();
		if (intent != null) {
			consultation = intent
					.getParcelableExtra("item");
			if (consultation == null) {
				finish();
				return;
			}
		}
		appContext = (AppContext) getApplicationContext();

		activeUser = appContext.getActiveUser();
		cacheHelper = DiskCacheManager.getInstance(this);
		photoCapture = new PhotoPickerDialog(this);

		// Shows the summary fields from the intent right away, before any detail has been loaded
		// from the cache or the network.
		this.userView.setText(consultation.getUser());
		this.subjectView.setText(consultation.getSubject());
		this.dateView.setText(consultation.getPdate());

		loadingDialog = LoadingDialog.getInstance();

		replies = new ArrayList<DoctorRelyItem>();
		// The adapter starts bound to the replies list, which addReplies later prepends to each
		// new batch.
		commentAdapter = new DoctorReplyAdapter(DoctorQuestionDetailActivity.this,
				replies, R.layout.doctor_questioned_layout);

		repliesListView.setAdapter(commentAdapter);
		// 初始化图片库
		initPicGrid();
	}

	/**
	 * 初始化图片选择库
	 */
	private void initPicGrid() {

		// A transparent selector removes the default highlight on picture cells.
		picGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Edit state with the last picture hidden. The delete callback lets removed pictures be
		// taken out of the pending upload.
		picEditAdapter = new PictureGridAdapter(this, false, true);
		picEditAdapter.setEditState(true);
		picEditAdapter.setHideLastPic(true);
		picEditAdapter.setListner(new PictureDeleteCallback(this));

		picGrid.setAdapter(picEditAdapter);
		picGrid.setOnItemClickListener(new PictureGridItemClickListener(this));
	}

	/**
	 * 初始化View
	 */
	private void initViews() {

		// 咨询内容显示在列表的头部
		View contentHead = View.inflate(this, R.layout.activity_question_detail_head,
				null);

		replyEdit = (EditText) findViewById(R.id.ask_doctor_question_detail_rely_content);
		replyButton = (Button) findViewById(R.id.ask_doctor_question_detail_do_rely);
		repliesListView = (PullToRefreshListView) findViewById(R.id.comments_listview);
		curUserHeadView = (ImageView) findViewById(R.id.ask_doctor_question_detail_cur_user_head);

		addPictureButton = (IconTextView) this.findViewById(R.id.itv_add);
		picGrid = (AddPictureGridView) this
				.findViewById(R.id.gv_comments_add_pic);

		((ListView) repliesListView.getRefreshableView())
				.addHeaderView(contentHead);

		noReplyView = (TextView) contentHead.findViewById(R.id.no_reply);
		contentView = (TextView) contentHead
				.findViewById(R.id.question_detail_detail);
		subjectView = (TextView) contentHead
				.findViewById(R.id.question_detail_title);
		commentContainer = (LinearLayout) contentHead
				.findViewById(R.id.ask_doctor_question_detail_comment_con);
		askLayout = (LinearLayout) contentHead
				.findViewById(R.id.ask_doctor_question_detail_i_ask);
		askCountView = (TextView) contentHead
				.findViewById(R.id.ask_doctor_question_detail_asks);
		userView = (TextView) contentHead
				.findViewById(R.id.ask_doctor_question_detail_user);
		dateView = (TextView) contentHead
				.findViewById(R.id.ask_doctor_question_detail_date);
		pictureGrid = (GridView) contentHead
				.findViewById(R.id.detail_picture_container);
		patientShowLayout = (LinearLayout) contentHead
				.findViewById(R.id.patient_show);
		headRightLayout = (RelativeLayout) contentHead
				.findViewById(R.id.head_right);
		patientInfoButton = (Button) contentHead.findViewById(R.id.patient_info);
		patientDataButton = (Button) contentHead.findViewById(R.id.patient_data);

		ownerHeadView = (CircleHeadImageView) contentHead
				.findViewById(R.id.ask_doctor_question_detail_owner_head);
		// doctor的身份为2
		if ("doctor".equals("doctor")) {
			patientShowLayout.setVisibility(View.GONE);
			headRightLayout.setVisibility(View.VISIBLE);
			questionType = 2;
		}else{
			headRightLayout.setVisibility(View.GONE);
			patientShowLayout.setVisibility(View.VISIBLE);
			askCountView.setText(String.valueOf(0));
		}

		repliesListView.setOnItemClickListener(this);
		// Both directions are enabled so that pulling down reloads comments and pulling up loads
		// the next page.
		repliesListView.setMode(PullToRefreshBase.Mode.BOTH);
		repliesListView.setOnRefreshListener(this);
	}

	/**
	 * 绑定详细数据
	 */
	final void bindDetail() {

		subjectView.setText(detail.getSubject());
		contentView.setText(detail.getContent());
		// An empty user on the detail marks the consultation as anonymous. Otherwise the name
		// shown comes from the intent's consultation, not from the detail.
		if (StringUtils.isEmpty(detail.getUser())) {
			userView.setText(R.string.ask_doctor_anony_user);
			// 匿名用户显示为灰色
			userView.setTextColor(getResources().getColor(R.color.RGB_929292));
		} else {
			userView.setText(consultation.getUser());
		}

		showPictures(detail);
		NetClientProvider.getClient(this).loadImage(ownerHeadView,
				ApiPaths.getUserHeadPhotoUrl(detail.getSn()));

		askCountView.setText(String.valueOf(detail.getCommentNum()));
		dateView.setText(DateUtils.getSmartTimeStr(this, detail.getPdate()));
		ArrayList<DoctorRelyItem> replysList = detail.getDocReply();
		// With no doctor replies, pulling is disabled so no comment requests can be triggered.
		// Otherwise the replies replace the list and both pull directions are enabled again.
		if (replysList == null || replysList.size() == 0) {// 没有任何回复
			noReplyView.setVisibility(View.VISIBLE);
			repliesListView.setMode(PullToRefreshBase.Mode.DISABLED);
			noReplyView.setText(getResources().getString(
					R.string.ask_doctor_no_reply_doctor));
		} else {// 有回复，显示列表
			noReplyView.setVisibility(View.GONE);
			repliesListView.setVisibility(View.VISIBLE);
			addReplies(replysList, true);
			repliesListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		// The comment views are only rebuilt when commentList has been set.
		if (commentList != null) {
			commentList.removeAllViews();
			showCommentViews();
		}
	}

	private void loadUserHead() {

		// Created once and reused by every comment view built in showCommentViews.
		if (nameClickListener == null) {
			nameClickListener = new UserCommentClickCallback(this);
		}

		User user = ((AppContext) getApplicationContext()).getActiveUser();
		if (user != null) {
			String headUrl = AskDoctorUrls.getUserHeadUrl(user.getSn());
			NetClientProvider.getClient(this).loadImage(curUserHeadView,
					headUrl);
		}
	}

	final void requestDetail() {
		// A second call while a request is pending is not sent to the server; it only posts
		// message 1 to the handler.
		if (detailLoading) {
			handler.sendEmptyMessage(1);
			return;
		}
		User user = appContext.getActiveUser();
		if (user != null) {// 有登录用户才发送请求
			// The timestamp is in seconds. The sign is the MD5 of timestamp, consultation id, page
			// size, questionType and a fixed suffix joined in that order, so changing any of these
			// values or their order changes the sign.
			long timestamp = System.currentTimeMillis() / 1000;
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", user.getAccessToken());
			map.put("qid", String.valueOf(consultation.getId()));
			map.put("per", String.valueOf(COMMENT_PER));
			map.put("timestamp", String.valueOf(timestamp));
			map.put("type", String.valueOf(questionType));
			map.put("isClean", String.valueOf(questionType));
			map.put("sign", StringUtils.MD5(String.valueOf(timestamp) + consultation.getId()
					+ String.valueOf(COMMENT_PER) + String.valueOf(questionType)
					+ "YOUR_SIGN_SECRET"));

			NetClientProvider.getClient(this).requestJsonData(
					InformationApi.QUESTIONDETAIL, map,
					new QuestionDetailRequestCallback(this));
			// The flag is set only after a request was really sent; without a logged-in user
			// nothing is sent and the flag stays false.
			detailLoading = true;
		}
	}

	/**
	 * 创建并显示评论列表
	 */
	private void showCommentViews() {
		// 尚无评论数据来源，下面的条件不会成立
		UserCommentResult commentResult = null;
		if (detail != null && commentResult != null && commentResult.getNum() > 0) {
			for (UserCommentItem item : commentResult.getList()) {
				UserCommentView commentView = new UserCommentView(getBaseContext());
				// Each comment shows its author and target user, its text and the author's head
				// image, and shares nameClickListener.
				if (commentView != null) {
					commentView.setUserName(item.getUser());
					commentView.setUserSn(item.getUser_sn());
					commentView.setUserNameClickListener(nameClickListener);
					commentView.setToUserName(item.getTo_user());
					commentView.setToUserSn(item.getUser_sn());
					commentView.setComment(item.getContent());
					String headUrl = AskDoctorUrls.getUserHeadUrl(item
							.getUser_sn());
					NetClientProvider.getClient(this).loadImage(
							commentView.getImg_user_head(), headUrl);
					commentList.addView(commentView);
				}
			}
		}

	}

	/**
	 * 判断当前用户是否是游客
	 * 
	 * @return
	 */
	private boolean isTempUser() {
		User user = ((AppContext) getApplicationContext()).getActiveUser();
		// A missing user counts as not a guest, so only a logged-in temporary user is blocked from
		// replying.
		return user != null ? user.isTemp() : false;
	}

	/**
	 * 清除用户任何选择过的图片
	 */
	final void clearPickedImages() {
		// 清空已选择图片的绝对路径数据
		ImageUtils.paths.clear();
		// ImageUtils keeps the picked paths, bitmaps and counter in static fields, so they survive
		// across screens until they are reset here; the picture directory is deleted as well.
		ImageUtils.bitmaps.clear();
		ImageUtils.max = 0;
		PictureFiles.deleteDir();
	}

	/**
	 * 上传图片，并提交数据
	 */
	private void submitAnswer() {

		// The dialog is not shown a second time, and it is never shown on a finishing activity,
		// where showing a window can fail.
		if (!loadingDialog.isShowing() && !isFinishing()) {
			loadingDialog.show(this,
					getResources().getString(R.string.ask_doctor_submit));
		}

		// One slot per picked path; with no pictures picked the array is empty and the upload call
		// still runs.
		String[] modes = new String[ImageUtils.paths.size()];
		// 上传图片
		FileUploadUtils
				.uploadFile(
						appContext,
						DoctorAccountUrls.uploadPhoto_askquestion,
						ImageUtils.paths, new ImageUploadResultListener(this,
								modes));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path;
		switch (requestCode) {
		// Code 111 carries a gallery image Uri in data. Once three paths are already held, the new
		// image is refused with a toast.
		case 111:
			if (ImageUtils.paths.size() < 3) {
				if (data != null) {
					ImageUtils.addImageUriToPaths(this, data.getData());
					picEditAdapter.update();
				}
			} else {
				ToastUtils.showToast(this,
						getResources().getString(R.string.photo_selected_num_limit),
						ToastUtils.DNUSHORT);
			}
			picGrid.setVisibility(View.VISIBLE);
			break;
		case 222:
			// Code 222 reads the captured file path from the photo dialog, compresses the file in
			// place, and adds it only if it is not already in the list and fewer than three are
			// held.
			path = photoCapture.getCaptureURLString();
			if (!TextUtils.isEmpty(path) && resultCode == RESULT_OK) {
				try {
					ImageUtils.compressionImg(path);
				} catch (IOException e) {
					Logger.printThrowable(e);
				}
				if (ImageUtils.paths.contains(path) == false) {
					if (ImageUtils.paths.size() < 3) {
						ImageUtils.paths.add(path);
						picEditAdapter.update();
					} else {
						ToastUtils.showToast(this,
								getResources()
										.getString(
												R.string.photo_selected_num_limit),
								ToastUtils.DNUSHORT);
					}
				}
			}
			picGrid.setVisibility(View.VISIBLE);
			break;
		case 10004:
		// Codes 10004 and 10005 reload the detail when the child screen reports success;
		// detailLoading is cleared first, or requestDetail would not send a new request.
		case 10005:
			if (resultCode == RESULT_OK) {
				detailLoading = false;
				requestDetail();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();

		switch (v.getId()) {
		// 选择图片
		case R.id.itv_add:
			// Opens the picker dialog with 3 as the argument, matching the limit of three pictures
			// checked in onActivityResult.
			photoCapture.showDialog(3);
			break;
		case R.id.patient_data:
			// The consultation's sn is passed as "did" to screen 16004 and as "uid" to screen
			// 16002, which is started for a result.
			args.putString("did", consultation.getSn());
			args.putString("name",consultation.getUser());
			PatientModule.getInstance(this).showActivity(16004,args);
			break;
		case R.id.patient_info:
			args.putString("uid", consultation.getSn());
			args.putString("name", consultation.getUser());
            PatientModule.getInstance(this).showActivityForResult(this, 16002,16002,args);
			break;
		case R.id.ask_doctor_question_detail_do_rely:

			// An empty reply shows a hint. Guests are sent to screen 2201 with a hint. Any other
			// user logs the analytics event and starts the upload-then-submit flow.
			if (StringUtils.isEmpty(replyEdit.getText().toString())) {
				// 没有回复内容
				Toast.makeText(getBaseContext(),
						getString(R.string.ask_doctor_reply_empty_tips),
						Toast.LENGTH_LONG).show();
				replyEdit.setText("");
			} else {
				// 游客不让回复
				if (isTempUser()) {
					ModuleRouter.getInstance(getBaseContext()).showActivity(
							2201);
					Toast.makeText(getBaseContext(),
							getString(R.string.ask_doctor_reply_tips),
							Toast.LENGTH_LONG).show();
				} else {
					MobclickAgent.onEvent(this, EventKeys.ANSWERCONSULT);
					submitAnswer();
				}
			}
			break;
		case R.id.ask_doctor_question_detail_i_ask:// 游客不让回复
			if (isTempUser()) {
				ModuleRouter.getInstance(getBaseContext()).showActivity(
						2201);
				Toast.makeText(getBaseContext(),
						getString(R.string.ask_doctor_reply_tips),
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initData, because initData writes the intent's summary into
		// header views and sets the list adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_detail);
		initViews();
		initData();
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		if (ownerHeadView != null) {
			// Releases the owner head image before the screen goes away, then clears the static
			// picture state so the next screen starts with no picked images.
			ownerHeadView.setImageResource(0);
			System.gc();
		}
		clearPickedImages();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Example: if the field holds exactly the reply prefix, or any part of it, delete clears
		// the whole field and the reply target at once. An empty field also matches, since any
		// string contains the empty string.
		if (keyCode == KeyEvent.KEYCODE_DEL && replyEdit != null
				&& replyPrefix.contains(replyEdit.getText().toString())) {
			replyEdit.setText("");
			replyToUser = null;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		Log.i(TAG, "pull up");
		// Pull down reloads comments from the first page.
		loadComments(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		Log.i(TAG, "pull down");
		// Pull up loads the next page of comments.
		loadComments(false);
	}

	@Override
	protected void onRestart() {
		// Refreshes the picture grid from the current picked paths when returning to this screen.
		picEditAdapter.update();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String cacheId = String.valueOf(consultation.getId());
		// The cache is keyed by the consultation id, and its "list" field is read as the detail. A
		// cached copy is bound first, so content appears before the network answer arrives.
		String cache = cacheHelper.readCacheString(cacheId);
		try {
			JSONObject object = new JSONObject(cache);

			PatientComment temp = gson.fromJson(object.optString("list"),
					PatientComment.class);
			if (temp != null) {
				detail = temp;
				bindDetail();
			}

		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		// The detail is only requested when a network is available; otherwise a toast reports the
		// missing connection and only cached data is shown.
		if (NetworkUtils.isNetworkConnected(this)) {

			if (!loadingDialog.isShowing() && !isFinishing()) {
				loadingDialog.show(this,
						getResources().getString(R.string.loading));
			}
			requestDetail();// 请求网络数据
		} else {

			ToastUtils.ToastMessage(this, getResources().getString(
					R.string.network_not_connected_tips));
		}
		// 加载用户头像
		loadUserHead();

	}

}
