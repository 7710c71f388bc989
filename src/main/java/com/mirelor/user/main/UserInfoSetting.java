/*
 * Shows the signed-in user's account page, with rows for bound phone or e-mail, password,
 * nickname, level, signature and last sync time, plus a head-photo card. onCreate inflates the
 * layout and wires every row to onClick, which opens another screen through ModuleRouter, sends a
 * manual-sync broadcast or shows a dialog. Camera and album results come back through
 * onActivityResult, are cropped square by the system crop activity, saved as PNG and uploaded.
 * captureUri survives recreation through onSaveInstanceState and onCreate. onResume refills the
 * rows from the local user store each time the page returns to the front.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.glucose.SuggestUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.Experience;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类为个人信息界面类
 */
public class UserInfoSetting extends BaseActivity implements View.OnClickListener {

	/** 当前用户昵称 */
	String userName;
	/** 控件 */
	private ImageWithText boundPhoneItem, passwordItem,
	experienceItem,signatureItem,lastSyncItem;
	/**
	 * Package-visible, unlike the other rows; updateNicknameView writes userName into it.
	 */
	ImageWithText nicknameItem;
	private LinearLayout cardLayout;
	CircleHeadImageView headImage;
	// 图片来自相机和相册的拍照,裁剪唯一标识
	private static final int REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 0;
	private static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 1;
	private static final int REQUEST_CODE_PICK_IMAGE_CROP = 2;
	public static final int REQUEST_CODE_CROP_FROM_SYSTEM = 3;
	private final int cropRequestCode = 3;
	private final int spareRequestCode = 4;
	/** 保存拍照的URI */
	private static final String CAPTUREURI = "captureUri";
	/**
	 * In the camera branch of onActivityResult this is preferred over the result intent's data; it
	 * is kept across recreation as a string under CAPTUREURI.
	 */
	Uri captureUri;
	Context context;
	// 金币存储时的key后缀
	private final String goldKeySuffix = "_gold";
	private String pendingValue = "";
	// 图片存放目录
	String picDir = "/mirelor/pic";
	LoadingDialog loadingDialog;
	/**
	 * Both handlers are built with this activity; updateHandler receives the message posted by
	 * sendUpdateMessage.
	 */
	Handler uploadHandler = new HeadPhotoUploadHandler(this);
	private Handler updateHandler = new HeadPhotoDismissHandler(this);
	AppContext appContext;

	/**
	 * userName is set in onCreate from the active user, so calling this before onCreate has run
	 * shows null.
	 */
	final void updateNicknameView() {
        nicknameItem.setRightText(userName);
	}

	/**
	 * Func: 初始化控件,并修改部分控件的值
	 */
	private void initViews() {
		// The rest of onCreate reads context and appContext after initViews returns, so these two
		// assignments must come first.
		context = this;
        appContext = (AppContext) context.getApplicationContext();


		//绑定账号
		boundPhoneItem = (ImageWithText) findViewById(R.id.chang_bound_phone);
		boundPhoneItem.setRightTextColor(R.color.RGB_808080);
        //修改密码
		passwordItem = (ImageWithText) findViewById(R.id.chang_phone_password);
		//昵称
		nicknameItem = (ImageWithText) findViewById(R.id.tv_user_nickname);
		nicknameItem.setRightTextColor(R.color.RGB_808080);
        //我的等级
		experienceItem = (ImageWithText) findViewById(R.id.user_me_my_experience);
		experienceItem.setRightTextColor(R.color.RGB_808080);
        //个性签名
		signatureItem = (ImageWithText) findViewById(R.id.user_account_signature);
		signatureItem.setRightTextColor(R.color.RGB_808080);

		lastSyncItem = (ImageWithText) findViewById(R.id.user_last_sync_time);
		lastSyncItem.setRightTextColor(R.color.RGB_808080);

        //头像
		headImage = (CircleHeadImageView) findViewById(R.id.user_me_account_image);
        //头像卡片
		cardLayout = (LinearLayout) findViewById(R.id.user_me_card_layout);
		experienceItem.setOnClickListener(this);
        signatureItem.setOnClickListener(this);
		boundPhoneItem.setOnClickListener(this);
		passwordItem.setOnClickListener(this);
		nicknameItem.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		lastSyncItem.setOnClickListener(this);
		// In a non-Chinese setting the phone row is relabelled as the e-mail row; onClick and
		// onResume branch on the same test.
		if(NetworkUtils.isNotChinese(this)){
			boundPhoneItem.setLeftText(this.getString(R.string.BoundEmailStr3));
		}
	}

	/**
	 * Func: 调用系统相机裁剪
	 */
	private void cropImage(Uri imageUri, int outputSize) {
		// 裁切照片的意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The read-URI grant below lets the crop activity open a content URI it does not own.
		intent.setDataAndType(imageUri, "image/*");
		// the camera's picture is a content address of the app's FileProvider, which the crop reads
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Square 1:1 crop scaled to outputSize on each side; return-data asks for the bitmap in
		// the result extras under "data", which the REQUEST_CODE_CROP_FROM_SYSTEM branch reads.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP_FROM_SYSTEM);
	}

	/**
	 * Func: 修改我的昵称
	 * 
	 */
	void updateUsername(EditText et) {
		Map<String, String> params = new HashMap<String, String>();
		// Trimmed first, so " Ann " becomes "Ann"; that same value is both the request parameter
		// and the name handed to NameResetCallback.
		final String name = et.getText().toString().trim();
		params.put("username",name);
		NetClientProvider.getClient(appContext).requestJsonDataNew(ApiPaths.resetUsername, params, true,new NameResetCallback(this,name));
	}


	/**
	 * Func: 上传头像到服务器
	 */
	private void uploadHeadPhoto(File file) {
		// The callback receives the same absolute path that is uploaded.
		final String path = file.getAbsolutePath();
		FileUploadUtils.uploadFile(appContext,
				ApiPaths.uploadHeadPhoto, path, new HeadPhotoUploadCallback(this,path));
	}

	/**
	 * Func: 主界面出现的头像选择Dialog
	 * 
	 */
	private void showHeadPhotoDialog() {
		final Dialog headPhotoDialog = new Dialog(context, R.style.buttomDialog);
		LayoutParams params = headPhotoDialog.getWindow().getAttributes();
		// Setting y to the full display height pushes the dialog window towards the bottom edge of
		// the screen.
		params.y = this.getWindowManager().getDefaultDisplay().getHeight();
		headPhotoDialog.setContentView(R.layout.bottom_dialog_whit_button);

		Button album = (Button) headPhotoDialog.findViewById(R.id.two_button_dialog_top_button);
		album.setText(getResources().getString(R.string.user_card_head_photo_dialog_from_album));
		Button camera = (Button) headPhotoDialog.findViewById(R.id.two_button_dialog_center_button);
		camera.setVisibility(View.VISIBLE);
		camera.setText(getResources().getString(R.string.user_card_head_photo_dialog_from_camera));
		Button cancelBtn = (Button) headPhotoDialog.findViewById(R.id.two_button_dialog_blood_button);
		cancelBtn.setText(getResources().getString(R.string.cancel));

		album.setOnClickListener(new AlbumClickListener(this, headPhotoDialog));
		camera.setOnClickListener(new CameraClickListener(this, headPhotoDialog));
		cancelBtn.setOnClickListener(new SettingDismissClickListener(this, headPhotoDialog));
		// Showing a dialog on a finishing activity's window fails, so show() is skipped in that
		// case; the same guard appears in showNicknameDialog.
		if (!headPhotoDialog.isShowing() && !this.isFinishing()) {
			headPhotoDialog.show();
		}
		// Applied after show() so the window spans the full screen width instead of the style's
		// default.
		headPhotoDialog.getWindow().setLayout(NetworkUtils.getScreenWidth(this), LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Func: 更改昵称Dialog
	 */
	private void showNicknameDialog() {
		final Dialog nicknameDialog = new Dialog(context, R.style.nextDialog_radius_40);
		nicknameDialog.setContentView(R.layout.dialog_change_nickname);
		// 取消按钮
		Button cancelBtn = (Button) nicknameDialog.findViewById(R.id.two_button_dialog_left_button_id);
		cancelBtn.setText(getResources().getString(R.string.cancel));
		// 确定按钮
		Button updateBtn = (Button) nicknameDialog.findViewById(R.id.two_button_dialog_right_button_id);
		updateBtn.setText(getResources().getString(R.string.sure));
		// 昵称输入框
		EditText nickname = (EditText) nicknameDialog.findViewById(R.id.et_edit_nickname);
		// Nicknames are capped at 20 characters, with spaces stripped while typing.
		nickname.addTextChangedListener(new LengthLimitWatcher(nickname, 20));
		// Pre-fills the current nickname and puts the cursor at its end, so the user edits rather
		// than retypes.
		if (nicknameItem.getRightText().length() > 0) {
			nickname.setText(nicknameItem.getRightText());
		}
		nickname.setSelection(nickname.getText().length());
		nickname.setFocusable(true);
		nickname.setFocusableInTouchMode(true);
		// 请求焦点
		nickname.requestFocus();

		cancelBtn.setOnClickListener(new SettingCancelClickListener(this, nicknameDialog));
		// 设置click事件
		updateBtn.setOnClickListener(new NameChangeClickListener(this, nicknameDialog, nickname));
		// Registered before show() so it runs on this showing and receives the input field.
		nicknameDialog.setOnShowListener(new SoftInputShowListener(this, nickname));
		if (!nicknameDialog.isShowing() && !this.isFinishing()) {
			nicknameDialog.show();
		}
		nicknameDialog.getWindow().setLayout((int) this.getResources().getDimension(R.dimen.px_to_dip_570),LayoutParams.WRAP_CONTENT);
	}

	// 去掉输入中的空格并限制最大长度
	private class LengthLimitWatcher implements TextWatcher {

		private EditText et;
		private int maxLength;

		public LengthLimitWatcher(EditText et, int length) {
			this.et = et;
			this.maxLength = length;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each setText below calls onTextChanged again, so one keystroke can pass through this
			// method several times.
			Editable etStr = et.getText();
			if (!TextUtils.isEmpty(etStr)) {
				// Removing spaces re-enters with the cleaned text, e.g. "a b" becomes "ab"; the
				// early return leaves the length check to that nested call.
				if (etStr.toString().contains(" ")) {
					et.setText(etStr.toString().replace(" ", ""));

					et.setSelection(et.getText().length());
					return;
				}
			}

			// Example: pasting 23 characters keeps the first 20; the re-entrant call then sees
			// length 20 and stops.
			if (etStr.length() > maxLength) {
				// The cursor is read before setText resets it, then clamped to the shortened text,
				// so an end position of 23 becomes 20.
				int selEndIndex = Selection.getSelectionEnd(etStr);
				String str = etStr.toString();
				// 截取新字符串
				String newStr = str.substring(0, maxLength);
				et.setText(newStr);
				etStr = et.getText();

				int newLen = etStr.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = et.length();
				}

				// 设置新光标所在的位置
				Selection.setSelection(etStr, selEndIndex);
              	// Uses the outer activity's context field, which is set in initViews.
              	ToastUtils.showToast(context, UserInfoSetting.this.getResources().getString(R.string.out_is_inValid), ToastUtils.DNUSHORT);
            	et.requestFocus();

			}
		}
	}

	// 头像上传状态
	static final int UPLOAD_HEADPHOTO_START = 1;
	static final int UPLOAD_HEADPHOTO_FINISH = 2;

	/**
	 * 通知界面更新头像上传状态
	 */
	final void sendUpdateMessage() {
		// what is the literal 1, the same value as UPLOAD_HEADPHOTO_START.
		Message msg = new Message();
		msg.what = 1;
		updateHandler.sendMessage(msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("dev", "resultCode:" + resultCode + "-----------requestCode:"
				+ requestCode);

		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE_FROM_CAMERA:
			// The saved captureUri is preferred, and the intent's data
			// URI is used only when none was saved.
			if (resultCode == RESULT_OK) {
				if (captureUri != null) {
					// 150 is the side length in pixels of the square head photo; the album branch
					// uses the same size.
					cropImage(captureUri, 150);
				}else{
					if(data != null){
						Uri u = data
								.getData();
						if(u != null){
							cropImage(u, 150);
						}
					}
				}
			}
			break;
		case REQUEST_CODE_PICK_IMAGE_FROM_ALBUM:
			if (data != null && resultCode == RESULT_OK) {// 回调成功
				Uri uri = data.getData();
				if (uri != null) {
					cropImage(uri, 150);
				}
			}
			break;
		// crop picture finish
		case REQUEST_CODE_PICK_IMAGE_CROP:
			if (data != null && resultCode == RESULT_OK) {
				// This path expects a File under "capture_image_file"; without one, only the toast
				// is shown.
				File file = (File) data
						.getSerializableExtra("capture_image_file");
				if (file != null) {
					uploadHeadPhoto(file);
				} else {
					ToastUtils.ToastMessage(
							this,
							getResources()
									.getString(
											R.string.user_card_head_photo_dialog_deleted), Toast.LENGTH_SHORT);
				}
			}
			break;
		case REQUEST_CODE_CROP_FROM_SYSTEM:
			// This branch does not check resultCode; it proceeds only when the intent carries
			// extras.
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The bitmap comes from the crop's return-data extra; saveBitmapPNG writes it
					// and returns the path that is then uploaded.
					Bitmap m = (Bitmap) extras.getParcelable("data");
					File f2 = new File(FileUploadUtils.saveBitmapPNG(context, m));
					if (f2 != null) {
						uploadHeadPhoto(f2);
					} else {
						ToastUtils.ToastMessage(
								this,
								getResources()
										.getString(
												R.string.user_card_head_photo_dialog_deleted), Toast.LENGTH_SHORT);
					}
				}
			}
			break;

		default:
			break;
		}

		// The superclass still sees every result after this activity's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Func: 控件的点击监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_me_card_layout: {
			MobclickAgent.onEvent(this, "c139");
			showHeadPhotoDialog();
		}
			break;
		case R.id.tv_user_nickname:
			MobclickAgent.onEvent(this, "c140");
			showNicknameDialog();
			break;
            case R.id.user_account_signature:
                MobclickAgent.onEvent(this, "c141");
                ModuleRouter.getInstance(this).showActivity("user", 2216);
                break;
		// The sync is requested by broadcast and only while a network is connected; otherwise a
		// toast explains why nothing happens.
		case R.id.user_last_sync_time:
			MobclickAgent.onEvent(this, "c143");
			MobclickAgent.onEvent(appContext,
					AnalyticsEvents.MY_ACCOUNT_SYNC);
			if (NetworkUtils.isNetworkConnected(context)) {
				UIBroadcastReceiver.sendBroadcast(
						UserInfoSetting.this,
						UIBroadcastReceiver.BROADCAST_ACTION_SYNC_MANUAL, null);
			} else {

				ToastUtils.ToastMessage(context, getResources().getString(
						R.string.network_not_connected_tips));
			}
			break;
        case R.id.user_me_my_experience:
            MobclickAgent.onEvent(this, "c142");
            ModuleRouter.getInstance(this).showActivity("user", 2213);
            break;
		case R.id.chang_bound_phone:
			MobclickAgent.onEvent(this, "c144");
			// Opens a different screen depending on the same language test that relabelled this
			// row in initViews.
			if(!NetworkUtils.isNotChinese(this)){
                  ModuleRouter.getInstance(this).showActivity("user", 2229);
			}else{
			 	ModuleRouter.getInstance(this).showActivity("user", 2247);
			}
			break;
		case R.id.chang_phone_password:
			MobclickAgent.onEvent(this, "c145");
            ModuleRouter.getInstance(this).showActivity("user", 2208);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must follow setContentView, because its findViewById calls need the inflated
		// layout.
		View view = LayoutInflater.from(this).inflate(
				R.layout.user_activity_user_info_setting_layout, null);
		setContentView(view);
		setTitle(getResources().getString(R.string.user_info_setting));
		initViews();
		loadingDialog = LoadingDialog.getInstance();

		// The nickname row is not filled here; onResume does that from the stored user.
		User u = ((AppContext) context.getApplicationContext()).getActiveUser();
		if(u != null){
			String sn = u.getSn();
			userName = u.getName();
			ConfigStore c = ConfigStore.newInstance(context);
			c.getIntValue(sn+goldKeySuffix);
		}

		// Restores the camera URI kept by onSaveInstanceState, so a camera result that arrives
		// after recreation can still be cropped.
		if (savedInstanceState != null) {
			if (savedInstanceState.getString(CAPTUREURI) != null) {
				captureUri = Uri.parse(savedInstanceState.getString(CAPTUREURI));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending request keyed by ScoreUrls.getGold before the activity is torn down.
		NetClientProvider.getClient(context).cancelRequest(ScoreUrls.getGold);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

        // Each link of this chain is checked, so the rows keep their old text when no user or sn
        // is available.
        if(UserDataManager.getInstance(context)!=null && appContext.getActiveUser()!=null && appContext.getActiveUser().getSn()!=null){
            User storedUser = UserDataManager.getInstance(context).getUserBySn(appContext.getActiveUser().getSn());
            if(storedUser!=null){
               if(storedUser.isTemp()){  //临时帐号不能进入此界面
                   this.finish();
               }
               String userName = storedUser.getName();
               if(!StringUtils.isEmpty(userName)){
                   // An empty name or signature clears the row rather than leaving the previous
                   // text.
                   nicknameItem.setRightText(userName);
               }else{
                   nicknameItem.setRightText("");
               }

               // The phone row shows the bound number; in other languages it is the e-mail row (initViews).
               if(!NetworkUtils.isNotChinese(this)){
                   boundPhoneItem.setRightText(storedUser.getMobile_number());
               }

               String signature = storedUser.getSignature();
               if(!StringUtils.isEmpty(signature)){
                    signatureItem.setRightText(signature);
               }else{
                   signatureItem.setRightText("");
               }
           }
        }

        // Level n maps to levelArray[n - 1], e.g. level 3 shows entry 2; no record or a level of 0
        // shows entry 0.
        String[] levelArray = getResources().getStringArray(R.array.user_experience_level);
        if(UserDataManager.getInstance(context) !=null &&appContext.getActiveUser()!=null){
            Experience ex = UserDataManager.getInstance(context).queryUserExperienceBySn(appContext.getActiveUser().getSn());
            if(null != ex && ex.getLevel() > 0) {
                experienceItem.setRightText(levelArray[ex.getLevel() - 1]);
            }else{
				experienceItem.setRightText(levelArray[0]);
			}
			if(SuggestUtils.getLastSyncTime(this,appContext.getActiveUser().getSn()) !="") {
				lastSyncItem.setRightText(SuggestUtils.getLastSyncTime(this, appContext.getActiveUser().getSn()));
			}
            //加载图片
            String imgurl = ApiPaths.getUserHeadPhotoUrl(appContext.getActiveUser().getSn());
            NetClientProvider.getClient(appContext).loadImage(headImage,imgurl);
        }

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only a non-null URI is saved; onCreate restores it when the key is present.
		if (captureUri != null) {
			outState.putString(CAPTUREURI, captureUri.toString());

		}
		super.onSaveInstanceState(outState);
	}
}
