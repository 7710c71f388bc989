/*
 * Shows a full-screen splash image for three seconds and then routes to screen 12000. The image
 * comes from the "path_id" extra in the form path,,type. When a path is present, the bitmap is
 * decoded scaled down to the screen, and one stored show count for the matching type is
 * decremented. A background thread sleeps and then calls openMainActivity, which forwards the
 * launching extras and finishes. Back exits the whole app instead of leaving the splash.
 */
package com.mirelor.main.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.main.navigation.AppRouteRegistry;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * description：动图展示
 */
public class DynamicDisplayActivity extends BaseActivity {

	/**
	 * Delay in milliseconds before openMainActivity runs.
	 */
	private final int splashDuration = 3000;

	private void startCountdown() {
		// The sleep runs on a separate thread so the UI thread is not blocked, which means
		// openMainActivity is called from that thread.
		Thread timerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					Thread.sleep(splashDuration);
					openMainActivity();

				} catch (Exception e) {

				}
			}

		});
		timerThread.start();
	}
	private void decrementGuardShowCount(String types){
		// 修改次数
		AppContext appContext = (AppContext) this.getApplicationContext();
		String sn = appContext.getActiveUser().getSn();
		String mData ;
		// Looks at two settings slots, keyed by sn followed by "0" and "1", and updates only the
		// first one whose type matches.
		for(int i = 0;i< 2;i++){
			mData = AppSettings.getInstance(this).getGuardShowTypeData(sn + i);
			if(!TextUtils.isEmpty(mData)){
				// A record needs exactly six comma fields. String.split drops trailing empty
				// fields, so a record that ends in an empty field is skipped.
				if(mData.split(",").length != 6)
					continue;
				String type = mData.split(",")[0];
				if(type.equals(types)){
					// Only the count field changes. For example, with types "A", the record
					// "A,3,p,q,r,s" is stored back as "A,2,p,q,r,s".
					int repeat = Integer.parseInt(mData.split(",")[1]) - 1;
					String haveShowedDate = mData.split(",")[2];
					String modifyType = mData.split(",")[3];
					String data = mData.split(",")[4];
					String haveData = mData.split(",")[5];
					AppSettings.getInstance(this).setGuardShowTypeData(sn + i, types + "," + repeat + "," + haveShowedDate + "," + modifyType + "," + data + "," + haveData);
					break;
				}
			}
		}
	}

	// 将图片读进来，按屏幕大小进行压缩
	private Bitmap loadScaledBitmap(String path) {
		Bitmap bitmap = null;
		try {
			BufferedInputStream is = new BufferedInputStream(new FileInputStream(new File(path)));
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions. The stream is then closed and reopened,
			// because that pass has consumed it.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			is.close();
			// 压缩比例
			options.inSampleSize = 1;
			// Scaling applies only when both sides exceed the screen, and it uses the truncated
			// smaller ratio. For example, a 2160x3840 image on a 1080x1920 screen gives 2, and
			// 1500x2000 gives 1. The decoder also rounds the sample size down to a power of two.
			if (options.outWidth > NetworkUtils.getScreenWidth(this) && options.outHeight > NetworkUtils.getScreenHeight(this)) {

				float scaleX = options.outWidth * 1.0F / NetworkUtils.getScreenWidth(this);
				float scaleY = 1.0F * options.outHeight / NetworkUtils.getScreenHeight(this);

				options.inSampleSize = (int) Math.min(scaleX, scaleY);

			}
			options.inJustDecodeBounds = false;

			is = new BufferedInputStream(new FileInputStream(new File(path)));
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (Exception e) {
			// Any failure is printed and leaves bitmap null, so the ImageView is given no image.
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 引导页结束之后，启动Activity
	 */
	final void openMainActivity() {
		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
		}
		// Passes the extras that started the splash on to the next screen, or null when the intent
		// has none.
		AppRouteRegistry.getInstance(this).showActivity(12000, bundle);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The fullscreen flags are set before super.onCreate and setContentView so the window
		// starts without the status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		getSupportActionBar().hide();
		setContentView(R.layout.main_guard_new_activity);
		// 启动应用打点
		MobclickAgent.onEvent(this, AnalyticsEvents.SPLASH);

		// 图片
		ImageView mImage = (ImageView) findViewById(R.id.iv_guard_image);

		String path = getIntent().getExtras().getString("path_id");
		String pathId = null;
		String types = null;
		if(!TextUtils.isEmpty(path)){
			// The value must split into exactly two parts. For example, "/x/a.png,,2" gives pathId
			// "/x/a.png" and types "2". Any other value leaves both null.
			if(path.split(",,").length == 2){
				pathId = path.split(",,")[0];
				types =  path.split(",,")[1];
			}
		}
		if(!TextUtils.isEmpty(pathId)){
			Bitmap sourceMap = loadScaledBitmap(pathId);
			mImage.setImageBitmap(sourceMap);
			// The count is decremented only when an image path was given.
			decrementGuardShowCount(types);
		}

		// The countdown starts whether or not an image was loaded.
		startCountdown();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the app through AppManager instead of returning to a previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppManager.getAppManager().AppExit(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
