/*
 * Lets the user crop a photo, either by dragging a CaptureView rectangle or, in preview mode, by
 * confirming the whole picture scaled so its shorter side is 720 px. readIntent loads the source
 * bitmap from a parcelable extra, drawn FIT_XY, or decodes it from a file path, drawn FIT_CENTER.
 * onCreate then switches between the capture and preview layouts. The crop buttons run
 * CropBitmapRunnable on a new thread through startBackgroundJob, with CropResultHandler as the
 * handler, and cropBitmap produces the cropped image. cropBitmap and onDestroy lock the activity,
 * so the photo is not recycled during a crop.
 */
package com.mirelor.user.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirelor.R;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CaptureView;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;

/**
 * 截图界面
 */
public class UserHeadPhotoCropActivity extends BaseActivity implements View.OnClickListener{
	private CaptureView captureView;
	private Bitmap photoBitmap;
	private ImageView previewImage;
	
	private Button okButton;
	private Button cropButton;
	private Button cancelButton;
	
	CheckBox selectBox;
	
	/**
	 * True when the bitmap came as a parcelable extra; the preview is then FIT_XY and capture-rect
	 * coordinates are used on the bitmap directly. False for a file path, where mapToBitmap
	 * converts them.
	 */
	boolean stretchToFit = true;
	/**
	 * From the isPreview extra; hides the capture view and makes cropBitmap output the whole photo
	 * scaled to a 720 px shorter side.
	 */
	private boolean isPreview = false;
	
	private LinearLayout screenshotLayout;
	private RelativeLayout previewLayout;
	String picName;
	
	final Handler handler = new CropResultHandler(this);

	
	/**
	 * Scales so the shorter side becomes 720 px, keeping the aspect ratio with integer division:
	 * 1080x1920 becomes 720x1280 and 1920x1080 becomes 1280x720. A square goes to 720x720 through
	 * the first branch.
	 */
	private Bitmap scaleBitmap(Bitmap source) {
		int scaledWidth = 720;
		int scaledHeight = source.getHeight() * scaledWidth / source.getWidth();

		if (source.getWidth() > source.getHeight()) {
			scaledHeight = 720;
			scaledWidth = source.getWidth() * scaledHeight / source.getHeight() ;
		}
		// 计算缩放比例
		int width = source.getWidth();// 图片宽度
		int height = source.getHeight();// 图片高度
		// 计算缩放比例
		float scaleWidth = ((float) scaledWidth) / width;
		float scaleHeight = ((float) scaledHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 利用matrix参数，从动态图片中取得新区域的位图data数组
		return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
	}

	private void bindClickListeners() {
		cropButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	private void cropAndSave(String title) {
		Runnable cropRunnable = new CropBitmapRunnable(this);
		Resources res = getResources();
		
		startBackgroundJob(res.getString(R.string.user_capture_view_title), title, cropRunnable, handler);
	}

	/**
	 * The parcelable extra is tried first and the path only when it is absent; an empty path or a
	 * failed decode shows a toast and finishes the activity.
	 */
	private void readIntent() {
		Intent intent = getIntent();
		
		if (intent != null) {
			String path = "";
			isPreview = intent.getBooleanExtra("isPreview", false);
			
			picName = intent.getStringExtra("picName");
			
			photoBitmap = (Bitmap)intent.getParcelableExtra("capture_image");
			
			if (photoBitmap == null) {
				path = intent.getStringExtra("capture_image_path");
				stretchToFit = false;
				
				if (!StringUtils.isEmpty(path)) {
					photoBitmap = ImageUtils.compressFromUri(this, path);
				} else {
					ToastUtils.ToastMessage(this, getString(R.string.user_get_pic_faile));
					finish();
					return;
				}
				
			}
			
			if (photoBitmap == null) {
				ToastUtils.ToastMessage(this, getString(R.string.user_get_pic_faile));
				finish();
			}
		}
	}

	private void findViews() {
		screenshotLayout = (LinearLayout) findViewById(R.id.screenshot_ll);
		previewLayout = (RelativeLayout) findViewById(R.id.rl_preview);
		previewImage = (ImageView) findViewById(R.id.iv_image);
		captureView = (CaptureView) findViewById(R.id.capture);
		selectBox = (CheckBox) findViewById(R.id.tv_select);
		okButton = (Button) findViewById(R.id.bt);
		
		cropButton = (Button) findViewById(R.id.btn_crop);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
	}

	/**
	 * Maps a rect of the preview onto the pixels of the FIT_CENTER shown photo.
	 */
	private Rect mapToBitmap(Rect viewRect) {
		// Inverts FIT_CENTER: the uniform scale is the smaller fit ratio, and dx and dy centre the
		// image in the padded area. Example: a 1000x1000 view with no padding and a 2000x1000
		// photo gives scale 0.5, dx 0 and dy 250, so view rect (100,300,600,700) maps to
		// (200,100,1200,900).
		int availWidth = previewImage.getWidth() - previewImage.getPaddingLeft() - previewImage.getPaddingRight();
		int availHeight = previewImage.getHeight() - previewImage.getPaddingTop() - previewImage.getPaddingBottom();
		float scale = Math.min((float) availWidth / photoBitmap.getWidth(), (float) availHeight / photoBitmap.getHeight());
		float dx = previewImage.getPaddingLeft() + (availWidth - photoBitmap.getWidth() * scale) / 2;
		float dy = previewImage.getPaddingTop() + (availHeight - photoBitmap.getHeight() * scale) / 2;
		return new Rect(Math.round((viewRect.left - dx) / scale), Math.round((viewRect.top - dy) / scale),
				Math.round((viewRect.right - dx) / scale), Math.round((viewRect.bottom - dy) / scale));
	}

	/**
	 * Synchronized with onDestroy; returns null when the photo is missing or already recycled.
	 */
	final synchronized Bitmap cropBitmap() {
		if (photoBitmap == null || photoBitmap.isRecycled()) return null;
		// The default output is the photo's size with its shorter side scaled to 720, the same
		// size scaleBitmap produces, so in preview mode the source rect covers the whole scaled
		// photo.
		int scaledWidth = 720;
		int scaledHeight = photoBitmap.getHeight() * scaledWidth / photoBitmap.getWidth();


		if (photoBitmap.getWidth() > photoBitmap.getHeight()) {
			scaledHeight = 720;
			scaledWidth = photoBitmap.getWidth() * scaledHeight / photoBitmap.getHeight() ;
		}
		Rect srcRect = new Rect();
		srcRect.set(0, 0, scaledWidth, scaledHeight);

		// 截屏
		if (captureView != null && captureView.getVisibility() == View.VISIBLE) {
			// The output takes the capture rect's size in view pixels, so the result has the
			// on-screen crop size, not the source resolution.
			srcRect = captureView.getCaptureRect();
			scaledWidth = srcRect.width();
			scaledHeight = srcRect.height();
			if (!stretchToFit) {
				srcRect = mapToBitmap(srcRect);
			}
		}
		Bitmap croppedImage = Bitmap.createBitmap(scaledWidth,
				scaledHeight, Bitmap.Config.ARGB_8888);

		if (croppedImage == null) {
			return null;
		}
		Canvas canvas = new Canvas(croppedImage);
		Rect dstRect = new Rect(0, 0, scaledWidth, scaledHeight);

		// Rescaling happens after the rects are fixed and replaces photoBitmap with the scaled
		// copy.
		if (isPreview) {
			photoBitmap = scaleBitmap(photoBitmap);
		}

		if(photoBitmap == null) return null;
		// Pixels are copied 1:1, except from a FIT_CENTER photo, whose mapped rect is scaled.
		canvas.drawBitmap(photoBitmap, srcRect, dstRect, null);
		

		return croppedImage;
		
	}
	
	@Override
	public void onClick(View v) {
		// btn_crop passes a message, so a progress dialog is shown; bt passes null, so the job
		// runs with no visible dialog. btn_cancel returns RESULT_CANCELED.
		switch (v.getId()) {
		
		case R.id.btn_crop:
			cropAndSave(getResources().getString(R.string.user_capture_view_saving));
			break;
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.bt:
			cropAndSave(null);
			return;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_capture_view);

		getSupportActionBar().hide();

		// Must run before the visibility and scale-type code below, which reads the isPreview and
		// stretchToFit values it sets.
		readIntent();
		findViews();
		bindClickListeners();
		
		if (isPreview) {
			screenshotLayout.setVisibility(View.GONE);
			captureView.setVisibility(View.GONE);
			previewLayout.setVisibility(View.VISIBLE);
		} else {
			screenshotLayout.setVisibility(View.VISIBLE);
			captureView.setVisibility(View.VISIBLE);
			previewLayout.setVisibility(View.GONE);
		}
		
		if (stretchToFit) {
			previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			previewImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
		previewImage.setImageBitmap(photoBitmap);
	}
	
	@Override
	protected void onDestroy() {
		// Taking the lock waits for a running cropBitmap to finish before the photo is recycled.
		synchronized (this) {
			if (photoBitmap != null) {
				photoBitmap.recycle();
			}
		}
		super.onDestroy();
	}
	
/**
 * The dialog handed to BackgroundJob is never null, but it is shown only when a message is given.
 */
public void startBackgroundJob(String title, String message, Runnable job, Handler handler) {
		
		ProgressDialog dialog = new ProgressDialog(this);
		if (message != null) {
			dialog = ProgressDialog.show(this, title, message, true, false);
		}
        
        new Thread(new BackgroundJob(job, dialog)).start();
    }
    
    /**
     * Runs the job on its own thread and closes the dialog in finally, even if the job throws; the
     * window check skips dismissing a dialog that has no window.
     */
    private class BackgroundJob implements Runnable {

        private final Runnable job;
        private final ProgressDialog dialog;
        
        public BackgroundJob(Runnable job, ProgressDialog dialog) {
            this.dialog = dialog;
            this.job = job;
        }

        @Override
        public void run() {
            try {
                job.run();
            } finally {
                if(dialog.getWindow() != null)
				dialog.dismiss();
            }
        }
    }
}
