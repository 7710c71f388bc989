/*
 * Lets the user crop part of an image. onCreate takes the bitmap from the "capture_image" extra
 * or, failing that, decodes one from the "capture_image_path" extra, and shows it behind a
 * CaptureView frame. cropCapture copies the pixels under that frame into a new bitmap. How it maps
 * view coordinates to bitmap pixels depends on which source was used, which isBitmapFromIntent
 * records. The crop and cancel buttons get listener objects built around this activity, and
 * startBackgroundJob runs a task on a new thread under a modal progress dialog.
 */
package com.mirelor.doctor.account.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CaptureView;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;

/**
 *
 * @desc:截取图片的编辑界面
 *
 */
public class CapturePictureActivity extends BaseActivity {

	private ImageView previewImageView;
	private CaptureView captureView;

	private Button cropButton;
	private Button cancelButton;

	private Bitmap sourceBitmap;

	/**
	 * Stays true only when the parcelable extra supplied the bitmap; it picks both the preview
	 * scale type and how cropCapture maps the frame.
	 */
	private boolean isBitmapFromIntent = true;


	/**
	 * Read from the "capture_came_from_where" extra, and 0 when that extra is absent.
	 */
	int cameFromWhere = 0;


	final Handler handler = new CapturePictureHandler(this);

	/**
	 * 将图片缩放到预览控件的大小
	 */
	private Bitmap scaleToPreview(Bitmap bitmap) {
		// Width and height are scaled separately to match FIT_XY stretching: a 500x400 image in a
		// 1000x600 view gets factors 2 and 1.5. The view must already be laid out, or its size is
		// 0.
		int previewWidth = previewImageView.getWidth();
		int previewHeight = previewImageView.getHeight();

		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();

		Matrix m = new Matrix();

		m.postScale((float) previewWidth / imageWidth, (float) previewHeight / imageHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight, m, true);
	}

	/**
	 * 将预览控件中的区域映射到 FIT_CENTER 显示的原图像素
	 */
	private Rect mapToBitmap(Rect viewRect) {
		// Inverts FIT_CENTER, which uses one uniform scale and centers the image inside the
		// padding. Example with no padding, a 1000x800 view and a 500x500 bitmap: scale = min(2,
		// 1.6) = 1.6, dx = (1000 - 800) / 2 = 100, dy = 0, so view x 180 maps to (180 - 100) / 1.6
		// = 50.
		int availWidth = previewImageView.getWidth() - previewImageView.getPaddingLeft() - previewImageView.getPaddingRight();
		int availHeight = previewImageView.getHeight() - previewImageView.getPaddingTop() - previewImageView.getPaddingBottom();
		float scale = Math.min((float) availWidth / sourceBitmap.getWidth(), (float) availHeight / sourceBitmap.getHeight());
		float dx = previewImageView.getPaddingLeft() + (availWidth - sourceBitmap.getWidth() * scale) / 2;
		float dy = previewImageView.getPaddingTop() + (availHeight - sourceBitmap.getHeight() * scale) / 2;
		return new Rect(Math.round((viewRect.left - dx) / scale), Math.round((viewRect.top - dy) / scale),
				Math.round((viewRect.right - dx) / scale), Math.round((viewRect.bottom - dy) / scale));
	}

	final void recycleBitmap() {
		// The isRecycled check keeps a second call from recycling twice; after this, sourceBitmap
		// can no longer be drawn.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			System.gc();
		}
	}

	/**
	 * 按截取框的区域裁剪图片
	 */
	final Bitmap cropCapture() {
		Rect srcRect = captureView.getCaptureRect();
		int width = srcRect.width();
		int height = srcRect.height();

		// The output is sized by the frame in view pixels, not source pixels, so drawBitmap below
		// stretches the source rect to fit it.
		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Rect descRect = new Rect(0, 0, width, height);

		// Only intent bitmaps are shown with FIT_XY. Once they are scaled to the preview size, the
		// view-space capture rect maps straight onto bitmap pixels. sourceBitmap is replaced, so a
		// second crop scales by 1. Path-loaded bitmaps are shown with FIT_CENTER, so the capture
		// rect is mapped back to bitmap pixels instead.
		if (isBitmapFromIntent) {
			sourceBitmap = scaleToPreview(sourceBitmap);
		} else {
			srcRect = mapToBitmap(srcRect);
		}

		canvas.drawBitmap(sourceBitmap, srcRect, descRect, null);
		return output;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_capture_view);
		getSupportActionBar().hide();

		Intent intent = getIntent();
		if (intent != null) {
			// The path extra is only looked at when this extra is missing.
			sourceBitmap = intent.getParcelableExtra("capture_image");

			cameFromWhere = intent.getIntExtra("capture_came_from_where", 0);

			if (sourceBitmap == null) {
				String path = intent.getStringExtra("capture_image_path");

				isBitmapFromIntent = false;

				if (StringUtils.isEmpty(path)) {
					ToastUtils.ToastMessage(this, getString(R.string.doctor_account_get_img_fail));
					// finish() does not return from onCreate, so the views below are still set up.
					finish();
				} else {
					sourceBitmap = ImageUtils.compressFromUri(this, path);
				}
			}

			findViewById(R.id.rl_preview).setVisibility(View.GONE);
			previewImageView = (ImageView) findViewById(R.id.iv_image);

			if (isBitmapFromIntent) {
				previewImageView.setScaleType(ScaleType.FIT_XY);
			} else {
				previewImageView.setScaleType(ScaleType.FIT_CENTER);
				findViewById(R.id.rl_preview).setVisibility(View.GONE);
			}

			previewImageView.setImageBitmap(sourceBitmap);

			captureView = (CaptureView) findViewById(R.id.capture);

			cropButton = (Button) findViewById(R.id.btn_crop);
			cropButton.setOnClickListener(new CapturePictureClickListener(this));

			cancelButton = (Button) findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(new CapturePictureCancelListener(this));
		}
	}


	public void startBackgroundJob(String title, String message, Runnable task, Handler handler) {
		// The dialog is indeterminate and not cancelable, so the user can't dismiss it while the
		// task runs.
		ProgressDialog dialog = ProgressDialog.show(this, title, message, true, false);
		new Thread(new DialogDismissRunnable(task, dialog)).start();
	}

	/**
	 * 执行任务后关闭进度对话框
	 */
	private class DialogDismissRunnable implements Runnable {

		private final ProgressDialog progressDialog;

		private final Runnable runnable;

		public DialogDismissRunnable(Runnable runnable, ProgressDialog pd) {
			progressDialog = pd;
			this.runnable = runnable;
		}

		@Override
		public void run() {
			// The finally block dismisses the dialog even when the task throws.
			try {
				runnable.run();
			} finally {
				if (progressDialog.getWindow() != null) {
					progressDialog.dismiss();
				}
			}
		}
	}

}
