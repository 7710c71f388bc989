/*
 * Shows a bottom sheet with up to three option rows plus cancel, and reports the choice either by
 * starting a pick or capture activity or by calling a PhotoPickerListener. showDialog chooses the
 * mode from configID. Below 4, the first row is hidden and the other two start the album picker
 * and the camera, with results coming back to the activity under 111 and 222. From 4 on, the three
 * rows call onFirstClick, onSecondClick and onThirdClick. The listener classes read activity,
 * clickListener and captureUri directly. The camera row writes captureUri, and getCaptureURLString
 * reads it after the capture returns.
 */
package com.mirelor.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mirelor.R;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.IconTextView;

import java.io.File;

/**
 * 用户卡片头像设置提示框
 *
 */
public class PhotoPickerDialog{
	/**
	 * Starts the pick and capture intents, so its onActivityResult receives their results.
	 */
	Activity activity;
	/**
	 * When null, the option rows in listener mode do nothing and leave the sheet open.
	 */
	PhotoPickerListener clickListener ;
	/**
	 * Set by the camera row just before capture starts; it stays null until then.
	 */
	Uri captureUri; 
	/**
	 * Request codes that let the caller's onActivityResult tell an album pick from a camera
	 * capture.
	 */
	public static final int GETIMAGE_FROM_ALBUM = 111;
	public static final int GETIMAGE_FROM_PHOTO = 222;
	
	public PhotoPickerDialog(Activity context) {
		this.activity = context ;
	}
	
	/**
	 * Compresses the captured photo into a new timestamped file in SAVE_CUT_PHO_PATH and returns
	 * its path. It returns null when nothing was captured or when compression gives an empty
	 * string.
	 */
	public String getCaptureURLString(){
		String uriString = null ;
		if( captureUri != null ){
			File outFile = new File(AppSettings.SAVE_CUT_PHO_PATH, System.currentTimeMillis() + ".jpg");
			uriString = ImageUtils.getCompressImageFormUri(activity, captureUri,outFile);
			if( StringUtils.isEmpty(uriString) ){
				uriString = null ;
			}else{
				if( uriString.startsWith("http://")){
					uriString = AppSettings.SAVE_CUT_PHO_PATH + uriString.substring(uriString.lastIndexOf("/") + 1) ;
				}
			}
		}
		return uriString ;
	}
	
	/**
	 * Returns the raw file URI of the last capture, without compressing it.
	 */
	public Uri getCaptureUri() {
		return captureUri;
	}
	
	public interface PhotoPickerListener{
		public void onFirstClick();
		public void onSecondClick();
		public void onThirdClick();
	}
	
	/**
	 * Must be called before showDialog for the rows in config 4 and above to respond.
	 */
	public void setOnClickBtns( PhotoPickerListener listener ){
		this.clickListener = listener ;
	}
	
	public void showDialog(int configID){
		// 初始化对话框
		final Dialog mDialog = new
				Dialog(activity,R.style.buttomDialog);
		// 获取对话框布局
		mDialog.setContentView(R.layout.choice_blood_speed);
		IconTextView firstOption = (IconTextView) mDialog.findViewById(R.id.frist_option);
		IconTextView secondOption = (IconTextView) mDialog.findViewById(R.id.second_option);
		IconTextView thirdOption = (IconTextView) mDialog.findViewById(R.id.thrid_option);
		IconTextView cancelOption = (IconTextView) mDialog.findViewById(R.id.cancel_option);
		Window w = mDialog.getWindow();
		w.setGravity(Gravity.BOTTOM);
        // Full screen width with content height, kept at the bottom by the gravity set above.
        w.setLayout(NetworkUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Photo mode: only the album and camera rows are shown.
		if( configID < 4 ){
			firstOption.setVisibility(View.GONE);
			secondOption.setText(R.string.user_card_head_photo_dialog_from_album);
			thirdOption.setText(R.string.user_card_head_photo_dialog_from_camera);
			secondOption.setIconBg(R.dimen.px_to_dip_100, R.color.RGB_48CFAD);
			thirdOption.setIconBg(R.dimen.px_to_dip_100, R.color.RGB_4A89DC);
			cancelOption.setIconBg(R.dimen.px_to_dip_100, R.color.RGB_AAB2BD);
		}else{
			firstOption.setText(R.string.fast);
			secondOption.setText(R.string.slow);
			thirdOption.setText(R.string.normal);
			secondOption.setIconBg(R.dimen.px_to_dip_100, R.color.RGB_4A89DC);
			thirdOption.setIconBg(R.dimen.px_to_dip_100, R.color.RGB_4A89DC);
			firstOption.setIconBg(R.dimen.px_to_dip_100, R.color.RGB_4A89DC);
			cancelOption.setIconBg(R.dimen.px_to_dip_100, R.color.RGB_AAB2BD);
			// The first row gets a click listener only in this branch; in photo mode it is hidden.
			firstOption.setOnClickListener(new FirstOptionClickListener(this, mDialog));
		}
		
		cancelOption.setOnClickListener(new CancelClickListener(this, mDialog));
		// configID is passed on so that each listener takes the same branch as the layout chosen
		// here.
		secondOption.setOnClickListener(new AlbumOptionClickListener(this, configID ,mDialog));
		thirdOption.setOnClickListener(new CameraOptionClickListener(this, configID ,mDialog));
		mDialog.show();
	}
	
}
