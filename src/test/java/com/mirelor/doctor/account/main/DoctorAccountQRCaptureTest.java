/*
 * Robolectric tests, run with native graphics so Bitmaps hold real pixels, of the doctor's QR card
 * and the QR scanner. The first test stores an active user and an authentication row, opens the
 * card and decodes its image back with ZXing to check the JSON it carries. The second opens the
 * scanner, answers its gallery pick with a PNG built by qrPicture and checks that the decoded text
 * comes back as the activity result. dropSingletons resets shared singletons after each test so
 * the active user and stored rows don't carry over.
 */
package com.mirelor.doctor.account.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The doctor's QR card (18217) and the QR scanner (18221), which reads the code of a picture picked from the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoctorAccountQRCaptureTest {

    /** A PNG file holding the QR code of text. */
    private File qrPicture(String text) throws Exception {
        // The code is encoded at 240x240, the same size as the bitmap, so each matrix cell maps to
        // one pixel: a set cell becomes opaque black, a clear one opaque white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // A real file is needed because the scanner is handed a file: Uri, not the bitmap itself.
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the decoder sees the exact black
            // and white modules.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @After
    public void dropSingletons() {
        // Runs after each test, so state put into singletons by one test cannot leak into the
        // next.
        com.mirelor.testing.Singletons.reset();
    }

    @Test
    public void theCardShowsTheDoctorsCode() throws Exception {
        // The card reads the active user; its serial D1001 matches the authentication row stored
        // below, whose name the card puts into its code.
        com.mirelor.app.AppContext app = (com.mirelor.app.AppContext) RuntimeEnvironment.getApplication();
        com.mirelor.user.db.bean.User user = new com.mirelor.user.db.bean.User();
        user.setSn("D1001");
        user.setTemp(false);
        app.setActiveUser(user);
        com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean info =
                new com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean();
        info.setSn("D1001");
        info.setName("Dr. Wang");
        com.mirelor.doctor.account.db.DoctorAccountDao.getInstance(app).addDoctorAuthenticationInfo(info);

        // The registry starts the card through the application, so the activity is built by
        // Robolectric from the intent recorded on the application's shadow.
        DoctorAccountActivityRegistry.getInstance(app).showActivity(18217);
        DoctorAccountQRActivity card = Robolectric.buildActivity(DoctorAccountQRActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) card.findViewById(
                com.mirelor.doctor.R.id.doctor_account_qr_image)).getDrawable()).getBitmap();
        // Pixels are copied out as ARGB ints because RGBLuminanceSource takes a width*height int
        // array; HybridBinarizer turns them back into black and white for the reader.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                        code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text is a JSON object: C_R_SN carries the serial and C_R_U the name stored
        // above.
        org.json.JSONObject shown = new org.json.JSONObject(text);
        assertEquals("D1001", shown.getString("C_R_SN"));
        assertEquals("Dr. Wang", shown.getString("C_R_U"));
    }

    @Test
    public void aPickedPictureIsDecodedAndHandedBack() throws Exception {
        // The scanner is opened the same way as the card, from the intent its route started.
        DoctorAccountActivityRegistry.getInstance(RuntimeEnvironment.getApplication()).showActivity(18221);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DoctorAccountQRCapture capture = Robolectric.buildActivity(DoctorAccountQRCapture.class, started).setup().get();
        // started for a result, as the card's scan button does (on its own the text goes to the server)
        shadowOf(capture).setCallingActivity(new android.content.ComponentName(capture, DoctorAccountQRActivity.class));
        String card = "{\"C_R_SN\":\"P2001\",\"C_R_U\":\"Alice\",\"C_R_P\":\"2\",\"CFBundleIdentifier\":\"com.mirelor.mirelor\"}";

        // the album button asks for a picture; the gallery answers with the file
        ShadowActivity shadow = shadowOf(capture);
        // The first child of the content frame is the layout root, and its child at index 1 is
        // taken as the album button, so reordering that layout changes which view this clicks.
        ViewGroup screen = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        // The click must start a pick for a result; the shadow records the request instead of
        // launching a gallery.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // RESULT_OK with a file: Uri of the generated PNG is delivered back for that same request.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPicture(card))));
        // Up to 100 rounds of 20 ms: each round gives other threads time, then runs what they
        // posted to the main looper, stopping early once the capture is finishing.
        for (int i = 0; i < 100 && !capture.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The decoded text must come back unchanged under the "result" extra.
        assertEquals(card, shadow.getResultIntent().getStringExtra("result"));
    }
}
