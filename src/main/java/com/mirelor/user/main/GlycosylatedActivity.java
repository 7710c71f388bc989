/*
 * Shows the photo reports stored in the local database under one sn with the flag
 * "physicalreport". It lets the user add a report by camera or album and remove one with a long
 * press. When the intent extras carry a non-empty "did", that value becomes sn and the screen is
 * read-only; otherwise sn comes from the active user. A picked image goes to a preview activity;
 * its result reaches uploadReport, which saves a row, starts the upload and appends the row to the
 * list. onResume and the preview result reload the list from the database, and helper listener
 * classes receive this activity to reach the shared reports, adapter, sn and tempFile.
 */
package com.mirelor.user.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.adapter.BaseListAdapter;
import com.mirelor.common.adapter.ViewHolder;
import com.mirelor.common.bean.ServerRequest;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.IdUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.module.UserActivityModule;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证报告
 * 
 *
 */
public class GlycosylatedActivity extends BaseActivity{

	/**
	 * Request codes matched in onActivityResult; they must stay distinct because the switch
	 * dispatches on their values.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 0;
	private static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 1;
	private static final int REQUEST_CODE_PICK_IMAGE_CROP = 2;
	private static final int REQUEST_CODE_PREVIEW_PIC = 3;

	ListView reportList;

	/**
	 * Key for every database query here: the "did" extra in read-only mode, otherwise the active
	 * user's sn, and it stays null when there is no active user.
	 */
	String sn;
	/**
	 * Camera capture target; createTempFile replaces it after each hand-off so the next photo gets
	 * a new file.
	 */
	java.io.File tempFile;
	private java.io.File cacheDir;
	private Context context;
	private LinearLayout emptyLayout;
	ArrayList<PicBeanInfo> reports;
	LoadingDialog progressDialog;

	private LinearLayout noContentLayout;// 没有内容界面
	private Button uploadButton;// 我要上传按钮
	private Dialog wheelDialog;
	UserDataManager  database  = null;//数据库
	/**
	 * True only when the screen was opened with a "did" extra; it switches refreshReportState to
	 * the read-only branch.
	 */
	private boolean viewOnly;
	private Handler handler = new GlycosylatedHandler(this);
	PhysicalReportAdapter adapter;
	private AppContext appContext;
	
	
	/**
	 * 显示删除确认对话框
	 * @param position
	 */
	void showDeleteDialog(final int position) {

		// Reuses the nickname dialog layout with its edit area hidden, so it shows only the delete
		// prompt and two buttons.
		final Dialog dialog = new Dialog(context, R.style.nextDialog);
		dialog.setContentView(R.layout.dialog_change_nickname);
		Button button_cancel = (Button) dialog
				.findViewById(R.id.two_button_dialog_left_button_id);
		button_cancel.setText(getResources().getString(R.string.cancel));
		Button button_sure = (Button) dialog
				.findViewById(R.id.two_button_dialog_right_button_id);
		button_sure.setText(getResources().getString(R.string.sure));
		LinearLayout editLayout = (LinearLayout) dialog
				.findViewById(R.id.ll_edit_bg);
		TextView textView = (TextView) dialog
				.findViewById(R.id.two_button_dialog_cotent_id);
		textView.setText(getResources().getString(
				R.string.account_delete_test));
		editLayout.setVisibility(View.GONE);

		button_cancel.setOnClickListener(new GlycosylatedDialogDismissListener(this, dialog));
		// The confirm listener gets the row position so it can delete that item.
		button_sure.setOnClickListener(new GlycosylatedDeleteClickListener(this, dialog, position));

		// Dialogs are shown only while the activity is not finishing.
		if (!dialog.isShowing() && !isFinishing())
			dialog.show();
		int width = NetworkUtils.getScreenWidth(this);
		// 设置dialog宽度
		dialog.getWindow().setLayout(width - (width - 570) / 2, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 上传图片
	 * @param picPath
	 */
	private void uploadReport(String picPath) {
		// When offline, the method returns after a toast, before anything is saved.
		if (!NetworkUtils.isNetworkConnected(context)){
			ToastUtils.ToastMessage(context, getString(R.string.network_not_connected));
			return;
		}
		PicBeanInfo uploadReport = new PicBeanInfo();
		uploadReport.setSn(sn);
		uploadReport.setLocalPath(picPath);
		// Stored as epoch seconds in a string; formatData multiplies it by 1000 to get
		// milliseconds.
		uploadReport.setDate(String.valueOf((System.currentTimeMillis()/1000)));
		uploadReport.setFlag("physicalreport");
		// The generated did is also sent as the "did" upload parameter, which ties the server copy
		// to this row.
		uploadReport.setDid(IdUtils.newIdWithTag("physicalreport"));
		// The row is saved locally before the request is sent.
		database.addPicInfo(uploadReport);
		
		if (!progressDialog.isShowing() && !isFinishing())
			progressDialog.show(context, getString(R.string.uploading_image));

		HashMap<String,String> params = new HashMap<String,String>();
		params.put("sn", uploadReport.getSn());
		params.put("did", uploadReport.getDid());
		params.put("time", uploadReport.getDate());

		FileUploadUtils.uploadFile(
				new ServerRequest(appContext, MessageApiUrls.UPLOAD_REPORT, params, uploadReport.getLocalPath()), new GlycosylatedPicUploadCallback(this, uploadReport));

		// The item is listed right away, before GlycosylatedPicUploadCallback reports the upload result.
		reports.add(uploadReport);
		// The adapter gets the updated list, then the list scrolls to its first row.
		adapter.setData(reports);
		reportList.setSelection(0);
	}
	

	/**
	 * 网络是否可用
	 * @return
	 */
	final boolean isNetworkUnavailable() {
		// Returns true, after showing a toast, only when there is no connection, so callers can
		// return early.
		boolean flag = false;
			if (!NetworkUtils.isNetworkConnected(this)) {
				ToastUtils.ToastMessage(this,getString(R.string.network_not_connected));
				flag = true;
			}
		return flag;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		reportList = (ListView) findViewById(R.id.lv_data_listview);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_nohave_data);
		noContentLayout = (LinearLayout) findViewById(R.id.ll_no_content);
        // The ListView shows emptyLayout by itself whenever the adapter has no rows.
        reportList.setEmptyView(emptyLayout);
		uploadButton = (Button) findViewById(R.id.upload_physical_report);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		uploadButton.setWidth(screenWidth / 2);
		
		Bundle bundle = getIntent().getExtras();
		// A non-empty "did" extra selects read-only mode: no long-press delete and no right icon.
		if (bundle != null && !TextUtils.isEmpty(bundle.getString("did"))) {
			sn = bundle.getString("did");
			reportList.setOnItemLongClickListener(null);
			this.hiddenRightIcon(true);
			viewOnly = true;
			// In read-only mode the list is loaded here, and an empty result shows noContentLayout
			// instead of emptyLayout.
			reports = database.queryPicInfoBySNAndFlag(sn, "physicalreport");
			if (reports.size() < 1) {
				noContentLayout.setVisibility(View.VISIBLE);
			} 
		} else {
			viewOnly = false;
			User user = appContext.getActiveUser();
			if (user != null) {
				sn = user.getSn();
			}
			reportList.setOnItemLongClickListener(new GlycosylatedItemLongClickListener(this));
			setRightIcon(R.string.icon_string_add_circle, new GlycosylatedClickListener(this), false);
			// Loads reports in editable mode; it must run before the adapter is built, because the
			// adapter gets the list current at that moment.
			refreshReportState();
		}
		reportList.setOnItemClickListener(new GlycosylatedItemClickListener(this));
		adapter = new PhysicalReportAdapter(context, reports,
				R.layout.user_activity_user_physical_report_item);
		reportList.setAdapter(adapter);

		// cacheDir must be set before createTempFile, which builds the temp file inside it.
		cacheDir = DiskCacheManager.getInstance(context).getDiskCacheDir(
				context);
		createTempFile();

		// 初始化滚轮对话框
		wheelDialog = new Dialog(context,R.style.WheelDialog);
		uploadButton.setOnClickListener(new GlycosylatedOnClickListener(this));
	}

	private void createTempFile() {
		// The name is "temp" plus the current milliseconds, so files made at different moments do
		// not collide.
		tempFile= new java.io.File(cacheDir, "temp" + System.currentTimeMillis());
	}

	/**
	 * 刷新认证报告状态
	 */
	final void refreshReportState() {
		
		// Replaces the reports field but does not update the adapter; callers must pass the new
		// list with setData.
		reports = database.queryPicInfoBySNAndFlag(sn, "physicalreport");
		if (!viewOnly) {
			// In editable mode an empty list hides the add icon and shows emptyLayout; otherwise
			// the icon shows and emptyLayout hides.
			if (reports.size() < 1) {
				this.hiddenRightIcon(true);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				this.hiddenRightIcon(false);
				emptyLayout.setVisibility(View.GONE);
			}
		} else {
			// Read-only mode always hides the icon and emptyLayout.
			this.hiddenRightIcon(true);
			emptyLayout.setVisibility(View.GONE);
			if (reports.size() < 1) {
				
			}
		}
			
	}
	/**
	 * Hands a message with what = 1 to GlycosylatedHandler instead of refreshing directly.
	 */
	final void notifyRefresh(){
    	// The handler was created with the activity on its thread, so the message is handled there
    	// whatever thread sends it.
    	Message message = handler.obtainMessage();
    	message.what = 1;
    	handler.sendMessage(message);
    }
	/**
	 * 显示图片单选框
	 */
	final void showPickPhotoDialog() {
		Dialog dialog = new Dialog(context, R.style.buttomDialog);
		// Setting y to the display height places the dialog at the bottom of the screen.
		dialog.getWindow().getAttributes().y = getWindowManager()
				.getDefaultDisplay().getHeight();
		dialog.setContentView(R.layout.bottom_dialog_whit_button);
		Button button_pick_from_album = (Button) dialog
				.findViewById(R.id.two_button_dialog_top_button);
		button_pick_from_album.setText(getResources().getString(
				R.string.user_card_head_photo_dialog_from_album));
		Button button_pick_from_camera = (Button) dialog
				.findViewById(R.id.two_button_dialog_center_button);
		button_pick_from_camera.setVisibility(View.VISIBLE);
		button_pick_from_camera.setText(getResources().getString(
				R.string.user_card_head_photo_dialog_from_camera));
		Button button_cancel = (Button) dialog
				.findViewById(R.id.two_button_dialog_blood_button);
		button_cancel.setText(getResources().getString(R.string.cancel));

		button_pick_from_album.setOnClickListener(new AlbumClickListener(this, dialog));

		button_pick_from_camera.setOnClickListener(new CameraClickListener(this, dialog));

		button_cancel.setOnClickListener(new GlycosylatedDialogDismissListener(this, dialog));

		if (!dialog.isShowing() && !isFinishing())
			dialog.show();

		// 设置dialog宽度
		dialog.getWindow().setLayout(NetworkUtils.getScreenWidth(this),
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Activity返回监听
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	    // The timestamp string is passed as picName to the preview screen.
	    String name = String.valueOf(System.currentTimeMillis());;
		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE_FROM_CAMERA: // 相机获取照片
			// Any result but cancel is accepted; tempFile existing shows a photo was written. A
			// cancel returns at once and skips super.onActivityResult.
			if (resultCode != RESULT_CANCELED) {
				// requestCode为0 代表拍照操作
				if (tempFile != null && tempFile.exists()) {
					// 跳转到upload Activity
					Bundle bundle = new Bundle();
					bundle.putString("picName", name);
					bundle.putString("capture_image_path",tempFile.getAbsolutePath());
					bundle.putBoolean("isPreview", true);
					UserActivityModule.getInstance(context).showActivityForResult(
							this, 2218,REQUEST_CODE_PICK_IMAGE_CROP, bundle);
					// A fresh temp file is made after handing off the path, so the next capture
					// cannot overwrite the previewed photo.
					createTempFile();
				}
		
			} else {
				// 取消拍照时直接返回
				return;
			}
			break;
		case REQUEST_CODE_PICK_IMAGE_FROM_ALBUM: // 手机相册获取照片
			// A null data intent means no image was chosen; otherwise the content Uri is turned
			// into a file path for the preview screen.
			if (data != null) {
				// requestCode为1 代表手机相册选择照片操作
				Uri originalUri = data.getData();
				// 跳转到upload Activity
				Bundle bundle = new Bundle();
				bundle.putString("picName", name);
				bundle.putBoolean("isPreview", true);
				bundle.putString("capture_image_path",
						BitmapUtils
								.getRealFilePath(context, originalUri));
				UserActivityModule.getInstance(context).showActivityForResult(
						this, 2218,	REQUEST_CODE_PICK_IMAGE_CROP, bundle);
			}
			break;
		case REQUEST_CODE_PICK_IMAGE_CROP:
			 // 要执行的操作
			if(data != null){
				// On RESULT_OK the extra "capture_image_file" holds a File whose path is uploaded
				// and an analytics event is logged; any other result shows a toast.
				if (resultCode == RESULT_OK) {
					File file = (File) data
							.getSerializableExtra("capture_image_file");
					uploadReport(file.getPath());
					MobclickAgent.onEvent(this, "c249");
				} else {
					ToastUtils.ToastMessage(
							context,
							getResources().getString(
									R.string.user_card_head_photo_dialog_deleted),
							Toast.LENGTH_SHORT);

				}
			}
			break;
			case REQUEST_CODE_PREVIEW_PIC:
				// Coming back from preview, the list is reloaded whatever the result code, since a
				// row may have changed there.
				reports = database.queryPicInfoBySNAndFlag(sn, "physicalreport");
				refreshReportState();
				adapter.setData(reports);
				adapter.notifyDataSetChanged();
				reportList.setSelection(0);
				break;
			default:
				break;

		}

		// Reached for every case except a cancelled camera capture.
		super.onActivityResult(requestCode, resultCode, data);
	}





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_glycosylate_layout, null);
		setContentView(view);
		// context, appContext, database and progressDialog are set before initViews, which uses
		// all of them.
		NetworkUtils.setViewMargin(this, view);
		context = this;
		appContext = (AppContext) context.getApplicationContext();
		database = UserDataManager.getInstance(context);
		progressDialog = LoadingDialog.getInstance();
		initViews();
	}

	
	@Override
	protected void onResume() {
		// Reloads on each resume so rows changed by other screens show up; the adapter exists
		// because onCreate ran first.
		reports = database.queryPicInfoBySNAndFlag(sn,"physicalreport");
		refreshReportState();
		adapter.setData(reports);
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Writes every picture stored under sn, of any flag, as a JSON array of {did, url, time} into
	 * the user's health field; an entry that fails to serialize is logged and left out.
	 */
	public void updateUserInfo() {
		// 更新数据库
		UserInfo info = new UserInfo();
		info.setSn(sn);

		List<PicBeanInfo> userInfos = database.queryPicBySn(sn);

		JSONArray array = new JSONArray();
		for (PicBeanInfo item : userInfos) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("did", item.getDid());
				obj.put("url", item.getNetworkPath());
				obj.put("time", item.getDate());
				array.put(obj);
			} catch (JSONException e) {
				Logger.printThrowable(e);
			}
		}
		info.setHealth(array.toString());
		database.updateUserInfoHeal(info);
	}

	/**
	 * 适配器
	 * The Class PhysicalReportAdapter.
	 */
	class PhysicalReportAdapter extends BaseListAdapter<PicBeanInfo>{

		/**
		 * Binds each PicBeanInfo to a row with its upload date and image, and deletes items
		 * locally or through the server.
		 */
		private static final String TAG = "PhyscialReportAdapter";
		final GlycosylatedActivity activity = GlycosylatedActivity.this;
		Context context;
		private AppContext appContext;
		/**
		 * The list given to the constructor; deletePicFromNetwork removes items from it by
		 * position.
		 */
		ArrayList<PicBeanInfo> reports;
		UserDataManager database  = null;//数据库

		/**
		 * This constructor leaves context, appContext and reports null; formatData and database
		 * work, but image loading and deletion use those fields.
		 */
		public PhysicalReportAdapter(Context context, int listItemId) {
			super(context, null, listItemId);
			database = UserDataManager.getInstance(context.getApplicationContext());
		}

		/**
		 * Instantiates a new physcial report adapter.
		 *
		 * @param context the context
		 * @param reports the reports
		 * @param listItemId the list item id
		 */
		public PhysicalReportAdapter(Context context,
									 ArrayList<PicBeanInfo> reports, int listItemId) {
			super(context, reports, listItemId);
			this.context = context;
			appContext = (AppContext) context.getApplicationContext();
			database = UserDataManager.getInstance(context.getApplicationContext());
			this.reports = reports;
		}
		@Override
		protected void convert(ViewHolder helper, PicBeanInfo item, int position) {
			String uploadDate = item.getDate();
			// Only the date part is kept: the text before the first space of the formatted value.
			if (uploadDate != null)
				helper.setText(R.id.upload_date, formatData(uploadDate).split(" ")[0]);

			RoundCornerImageView reportImage = (RoundCornerImageView) helper.getView(R.id.report_image);
			try{
                // Loading and error both use the default drawable; any exception is logged so one
                // bad row does not break the list.
                NetClientProvider.getClient(context).loadImage(reportImage,item.getNetworkPath(),R.drawable.treasure_default,R.drawable.treasure_default);
			}catch(Exception ex){
				Logger.printThrowable(ex);
			}
		}

		public void deletePicFromNetwork(final PicBeanInfo item,final int position) {

			// Items with a network path are deleted on the server first. PicDeletePendingCallback
			// handles the reply.
			if (item.getNetworkPath() != null && !item.getNetworkPath().equals("")) {
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("did",item.getDid());
				if(appContext.getActiveUser()!=null){
					params.put("token",appContext.getActiveUser().getAccessToken());
				}
				NetClientProvider.getClient(context).requestJsonData(MessageApiUrls.DELETE_REPORT, params, new PicDeletePendingCallback(this, item));
			} else {
				// 没有网络地址，直接从数据库删除
				database.deletePicInfo(item);
				// Removal by position requires position to index this adapter's own reports list.
				reports.remove(position);
				notifyDataSetChanged();
			}
		}
	
		public String formatData(String str) {

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			long time ;
			try{
				// For example, "60" gives 60000 ms; a null or non-numeric value makes Long.valueOf
				// throw, and the current time is shown instead.
				time = Long.valueOf(str) * 1000;
			}catch(Exception ex){
				time = System.currentTimeMillis();
			}
			return formatter.format(time);

		}
		/**
	     * 更新个人信息
	     *
	     */
		public void updateUserInfo() {
			// Unlike the activity's version, this uses the active user's sn, not the activity's
			// sn, and does nothing without an active user.
			User user = ((AppContext)context.getApplicationContext()).getActiveUser();
			if(user !=null){
				// 更新数据库
				String sn = user.getSn();
	            UserInfo info = new UserInfo();
	            info.setSn(sn);
	    
	            List<PicBeanInfo> userInfos = database.queryPicBySn(sn);
	            
	            JSONArray array = new JSONArray();
	            for(PicBeanInfo item : userInfos){
	            	try{
	                	JSONObject obj = new JSONObject();
	                	obj.put("did", item.getDid());
	                	obj.put("url", item.getNetworkPath());
	                	obj.put("time", item.getDate());
	                	array.put(obj);
	                }catch(JSONException e){
	                	Logger.printThrowable(e);
	                }
	            }
	            info.setHealth(array.toString());
	            database.updateUserInfoHeal(info);
	        }
	    }

	}

}
