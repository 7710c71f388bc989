/*
 * Shows a QR code for the active user's stored short URL and sends a user-info request. onCreate
 * sizes a square to three quarters of the screen width and reads the short URL saved in
 * AppSettings under the active user's getSn() value. When none is saved, it uses a fixed text
 * instead. It draws the code into the image view, then starts the request, whose reply goes to
 * QrCodeCallback. renderQrCode takes its size from qrWidth and qrHeight, so those must be set
 * before it is called.
 */
package com.mirelor.user.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class UserDimensionCode extends BaseActivity {

	private void requestUserInfo() {
		// Without a connection, a toast is shown and no request is made.
		if (!NetworkUtils.isNetworkConnected(this)) {
			ToastUtils.ToastMessage(this, R.string.network_not_connected);
			return;
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// Both operands are the same literal, so is_doc is "1".
			String isDoctor = "doctor".equals("doctor") ? "1"  : "0";

			params.put("is_doc", isDoctor);

			// The reply is handled by QrCodeCallback, which receives this activity.
			NetClientProvider.getClient(this)
					.requestJsonDataNew(ApiPaths.GET_USERINFO_SHORT_URL, params, true, new QrCodeCallback(this));
		}
	}

	/**
	 * Square size in pixels, set in onCreate: a screen 1080 pixels wide gives 1080 * 3 / 4 = 810.
	 */
	private int qrWidth;
	private int qrHeight;

	/**
	 * 生成二维码
	 * 
	 * @param content
	 * @param ivQr
	 */
	final void renderQrCode(String content, ImageView ivQr) {
		try {
			Bitmap bitmap = null;
			new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight);

			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 character-set hint lets non-ASCII text be encoded.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight,
					hints);
			// One ARGB int per pixel, row-major, with pixel (x, y) at y * qrWidth + x; 810 by 810
			// gives 656100 entries.
			int[] pixels = new int[qrWidth * qrHeight];

			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					if (matrix.get(x, y)) {
						// Set modules become opaque black and the rest opaque light grey.
						pixels[y * qrWidth + x] = 0xff000000;
					} else {
						pixels[y * qrWidth + x] = 0xfff8f8f8;// 生成二维码空白区域的颜色
					}
				}
			}

			bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);

			// The stride equals qrWidth because the array has no padding between rows.
			bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);

			ivQr.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// On an encoding failure, the image view keeps whatever it showed before.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置标题
		setTitle(getResources().getString(R.string.doctor_account_qr_title));

		setContentView(R.layout.user_dimension_code_activity);
		qrWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;
		qrHeight = qrWidth;

		ImageView ivQr = (ImageView) findViewById(R.id.user_account_qr_image);

		String qrcode = AppSettings.getInstance(this).getUserShortUrl(((AppContext)getApplication()).getActiveUser().getSn());

		// With no saved short URL, a code is still drawn, encoding this placeholder text.
		if (TextUtils.isEmpty(qrcode)) {
			qrcode = "Wait a moment";
		}

		renderQrCode(qrcode, ivQr);
		requestUserInfo();
	}
}
