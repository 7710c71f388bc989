/*
 * Shows the doctor's personal QR code and handles codes scanned from this screen. On create, the
 * doctor's sn, a display name and the app package name are serialized to JSON with Gson and drawn
 * as a black-and-white square bitmap three quarters of the screen wide. A scan result that comes
 * back with SCANNING_REQUEST_CODE must contain a non-empty C_R_SN, match the expected bundle
 * identifier and have type "2". Otherwise a toast is shown. A valid code opens one of two screens,
 * chosen by whether that patient is already stored for the active doctor.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.main.qr.bean.QrBarcodeInfo;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.rankinglist.router.RankingRouter;
import com.mirelor.user.db.bean.User;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：医生个人二维码界面
 */
public class DoctorAccountQRActivity extends BaseActivity {

    Context context;
    /**
     * Request code that onActivityResult matches to recognise a scan result.
     */
    static final int SCANNING_REQUEST_CODE = 1;
    /**
     * A scanned code's bundle identifier must equal this, ignoring case, to be accepted.
     */
    private final String bundleId = "com.mirelor.mirelor";
    private ImageView qrImage;
    private Button scanButton;
    /**
     * Width and height are kept equal, so the code is drawn square.
     */
    private int qrWidth;
    private int qrHeight;
    private PatientManager patientDb;
    private AppContext appContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.doctor_account_qr_activity, null);
        setContentView(view);
        setTitle(getResources().getString(R.string.doctor_account_qr_title));
        // For example, a 1080-pixel-wide screen gives an 810 by 810 pixel code.
        qrWidth = getResources().getDisplayMetrics().widthPixels*3/4;
        qrHeight = qrWidth;
        initViews();
        context = this;
        AppContext appContext = (AppContext) getApplication();
        User user = appContext.getActiveUser();
        patientDb = PatientManager.getInstance(this);
        this.appContext = (AppContext) getApplicationContext();
        if (user != null) {
            // The name from the stored authentication info is preferred; the user's own name is
            // used only when no such record exists for this sn.
            DoctorAuthenticationInfoBean info = DoctorAccountDao.getInstance(this).queryDoctorAuthenticationInfoBySn(user.getSn());
            String name = info != null ? info.getName() : user.getName();
            QrBarcodeInfo qrEntity = new QrBarcodeInfo(user.getSn(), name, "", getPackageName());
            Gson gson = new Gson();
            // The JSON keys come from QrBarcodeInfo's fields, and the scan handler below reads the
            // same fields back.
            String qrCode = gson.toJson(qrEntity);
            createQrCode(qrCode);
        }

    }

    private void initViews() {
        //设置二维码
        qrImage = (ImageView) findViewById(R.id.doctor_account_qr_image);
        //扫码按钮
        scanButton = (Button) findViewById(R.id.doctor_account_qr_scan_button);
        scanButton.setOnClickListener(new QRScanClickListener(this));

    }

    /**
     * 创建二维码
     *
     * @param qrCode 二维码上需要显示的内容
     */
    private void createQrCode(String qrCode) {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            writer.encode(qrCode, BarcodeFormat.QR_CODE, qrWidth, qrHeight);

            // ZXing encodes in ISO-8859-1 by default, so UTF-8 is set here to keep non-Latin names
            // such as Chinese readable.
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer2 = new QRCodeWriter();
            // The returned matrix has the requested size, which is why the loops below can index
            // it directly by qrWidth and qrHeight.
            BitMatrix matrix = writer2.encode(qrCode, BarcodeFormat.QR_CODE, qrWidth, qrHeight,
                    hst);

            // Pixels are stored row by row: point (x, y) is at y*qrWidth+x, so with width 810 the
            // point (5, 2) is at index 1625.
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    // Set modules become black and empty ones white, with no margin handling
                    // beyond what the matrix contains.
                    if (matrix.get(x, y)) {
                        pixels[y * qrWidth + x] = Color.BLACK;
                    } else {
                        pixels[y * qrWidth + x] = Color.WHITE;
                    }

                }
            }
            // 生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            // The stride equals qrWidth because each row in the array is exactly one bitmap row.
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            qrImage.setImageBitmap(bitmap);

        } catch (WriterException e) {
            // If encoding fails, it is only logged and the image view stays empty.
            Logger.printThrowable(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The scanner returns the decoded text under the "result" extra.
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    try {
                        // This first parse only checks the content: optString returns "" for a
                        // missing C_R_SN, so a code without that key, like text that is not JSON,
                        // ends with the same toast. Each break leaves the switch.
                        JSONObject object = new JSONObject(scanResult);
                        String pateintId = object.optString("C_R_SN");
                        if(pateintId.isEmpty()){
                            ToastUtils.showToast(getBaseContext(), R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                            break;
                        }
                    } catch (JSONException e) {
                        Logger.printThrowable(e);
                        ToastUtils.showToast(getBaseContext(), R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                        break;
                    }
                    Gson gson = new Gson();
                    // The text is parsed again with Gson, into QrBarcodeInfo, once it is known to
                    // be JSON with a non-empty C_R_SN.
                    QrBarcodeInfo barcodeInfo = gson.fromJson(scanResult, QrBarcodeInfo.class);
                    // A missing identifier makes equalsIgnoreCase return false, so such codes are
                    // rejected too.
                    if (!bundleId.equalsIgnoreCase(barcodeInfo.getCFBundleIdentifier())) {
                        ToastUtils.showToast(getBaseContext(), R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                        break;
                    }
                    String type = barcodeInfo.getC_R_P();
                    // Only type "2" is routed; any other type, including a missing one, gets the
                    // add-error toast.
                    if ("2".equalsIgnoreCase(type)) {
                        Bundle bundleToCard = new Bundle();
                        bundleToCard.putString("uid", barcodeInfo.getC_R_SN());
                        bundleToCard.putString("name", barcodeInfo.getC_R_U());
                        // The lookup uses the active doctor's sn and the scanned sn; a stored
                        // match opens the PatientModule screen, and no match opens the
                        // RankingRouter screen, both with the same uid and name bundle.
                        if(patientDb.queryPatient(appContext.getActiveUser().getSn(), barcodeInfo.getC_R_SN()) != null){
                            PatientModule.getInstance(getBaseContext()).showActivity(16002, bundleToCard);
                        }else{
                            RankingRouter.getInstance(getBaseContext()).showActivity(9001, bundleToCard);
                        }
                    } else {
                        ToastUtils.showToast(getBaseContext(), R.string.doctor_account_scan_add_error, ToastUtils.DNUSHORT);
                    }
                }
                break;
        }
    }
}
