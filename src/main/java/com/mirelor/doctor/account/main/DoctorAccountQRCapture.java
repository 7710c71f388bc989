/*
 * Builds its screen in code: a black ViewfinderView fills the space above a gallery button. A
 * picked image's Uri is turned into a file path, and ScanImageTask runs on a worker thread while a
 * loading dialog shows. handleResult takes decoded text, beeps, and then either returns the text
 * to the caller or sends one of three server requests. request wraps each callback so the loading
 * dialog closes before the real callback runs, on failure as well as success. The network receiver
 * is registered in onCreate and unregistered in onDestroy, which also releases the beep player.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.ApiBase;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * QR scanner (18221). The camera is a device this build has no driver for, so the viewfinder only
 * shows the frame and the network state; codes are read by zxing from a picture picked from the
 * gallery. A screen that started the scanner for a result gets the text back under "result".
 * Opened on its own, a sign-in link ("&app") asks the server whose card it is, a link of the app's
 * server is opened with the doctor's token, and any other text is handed to the server, which
 * answers with the screen to open.
 */
public class DoctorAccountQRCapture extends BaseActivity {

    private static final int PICK_IMAGE_REQUEST = 1;

    ViewfinderView viewfinderView;
    LoadingDialog progressDialog;
    /**
     * Set by scanningImage to the downsampled picture; it is null when the file could not be
     * decoded.
     */
    Bitmap scannedBitmap;
    String imagePath;
    /**
     * Each of these three URLs is set in handleResult just before its request, so it records where
     * the pending request went.
     */
    String docInfoUrl;
    String uploadUrl;
    String tokenRequestUrl;
    final Handler uiHandler = new ScanResultHandler(this);
    private final NetworkStateReceiver networkReceiver = new NetworkStateReceiver(this);
    private MediaPlayer beepPlayer;

    /**
     * Stand-in for the camera preview: the scan frame, red while the network is down.
     */
    static class ViewfinderView extends View {
        private final Paint paint = new Paint();
        /**
         * Starts true, so the frame is green until a connectivity broadcast reports otherwise.
         */
        private boolean internetState = true;

        ViewfinderView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
        }

        void setInternetState(boolean connected) {
            internetState = connected;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The frame is a centred square two thirds of the shorter side. For a 1080x1500 view:
            // side 720, left (1080-720)/2 = 180, top (1500-720)/2 = 390.
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            paint.setColor(internetState ? Color.GREEN : Color.RED);
            canvas.drawRect(left, top, left + side, top + side, paint);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.doctor_account_qr_capture_title));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        viewfinderView = new ViewfinderView(this);
        viewfinderView.setBackgroundColor(Color.BLACK);
        // A height of 0 with weight 1 gives the viewfinder all the height left over after the
        // button.
        layout.addView(viewfinderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button albumButton = new Button(this);
        albumButton.setText(R.string.doctor_account_qr_capture_album);
        albumButton.setGravity(Gravity.CENTER);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection lets the user choose a gallery
                // picture; the answer arrives in onActivityResult.
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, PICK_IMAGE_REQUEST);
            }
        });
        layout.addView(albumButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        progressDialog = LoadingDialog.getInstance();
        // Registered here and unregistered in onDestroy, so the frame colour follows connectivity
        // for the whole life of the screen.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no Uri, does nothing and shows no dialog.
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        imagePath = pathOf(data.getData());
        progressDialog.show(this, "");
        // Decoding runs off the main thread, because it reads and scans a whole bitmap.
        new Thread(new ScanImageTask(this)).start();
    }

    /**
     * A file Uri carries the path directly. A content Uri is looked up in MediaStore's DATA
     * column, falling back to the Uri's own path when the query gives no cursor or no row.
     */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            // The finally block closes the cursor on both outcomes of the ternary.
            cursor.close();
        }
    }

    /**
     * Reads the QR code of the picture at path, or null when there is none.
     */
    final Result scanningImage(String path) {
        // Any of these gives null: an empty or null path, an undecodable file, or a picture with
        // no readable code.
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. The sample size then shrinks large pictures: a
        // 4000x3000 photo gives 4000/1024 = 3, which the decoder rounds down to 2 (about 2000x1500
        // decoded). Sides under 2048 give 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        scannedBitmap = BitmapFactory.decodeFile(path, options);
        if (scannedBitmap == null) {
            return null;
        }
        int width = scannedBitmap.getWidth();
        int height = scannedBitmap.getHeight();
        // The whole decoded image is copied again into memory as ARGB ints, width*height of them,
        // for zxing.
        int[] pixels = new int[width * height];
        scannedBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // Tells zxing to read the code's bytes as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            // HybridBinarizer turns the luminance into black and white before QRCodeReader looks
            // for one QR code. Any failure, including no code found, is logged and becomes null.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        }
    }

    final void dismissLoadingDialog() {
        // The isShowing check makes repeated calls do nothing once the dialog is closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void playBeep() {
        // The player is created on first use and then reused. If create returns null, the scan
        // goes on silently and creation is tried again next time.
        if (beepPlayer == null) {
            beepPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
            if (beepPlayer == null) {
                return;
            }
            beepPlayer.setOnCompletionListener(new RewindOnCompletionListener(this));
        }
        beepPlayer.start();
    }

    final void handleResult(String text, Bitmap bitmap) {
        // Empty text is ignored without a beep, and the screen stays open.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        playBeep();
        // getCallingActivity is non-null only when the scanner was started for a result. The text
        // then goes back unchanged and no request is made.
        if (getCallingActivity() != null) {
            Intent result = new Intent();
            result.putExtra("result", text);
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        User user = ((AppContext) getApplication()).getActiveUser();
        // Without an active user, the token is sent as an empty string.
        String token = user == null ? "" : user.getAccessToken();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        progressDialog.show(this, "");
        // The "&app" test must come before the general HOST_URL branch, which would otherwise take
        // that text. Host text without "&app" goes to the token branch. Any other text, such as a
        // plain number, is posted as "content" to UPLOAD_QRCODE_CONTENT.
        if (text.contains("&app") && text.startsWith(ApiBase.HOST_URL)) {
            docInfoUrl = text;
            request(docInfoUrl, params, new ScanLoginCallback(this));
        } else if (text.startsWith(ApiBase.HOST_URL)) {
            tokenRequestUrl = text;
            request(tokenRequestUrl, params, new QRBindCallback(this));
        } else {
            uploadUrl = ApiPaths.UPLOAD_QRCODE_CONTENT;
            params.put("content", text);
            request(uploadUrl, params, new SecondaryScanCallback(this));
        }
    }

    private void request(String url, HashMap<String, String> params, final DataCallback<JSONObject> callback) {
        // The loading dialog closes first and then the given callback runs, on both outcomes.
        NetClientProvider.getClient(this).requestJsonData(url, params, new DataCallback<JSONObject>() {
            @Override
            public void onError(String result) {
                dismissLoadingDialog();
                callback.onError(result);
            }

            @Override
            public void onSuccess(JSONObject result) {
                dismissLoadingDialog();
                callback.onSuccess(result);
            }
        });
    }
}
