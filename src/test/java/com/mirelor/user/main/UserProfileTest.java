/*
 * Covers the signed-in patient's screens end to end against a StubServer: profile and nickname,
 * head photos from album and camera through a crop step, health info and its choice screens,
 * experience level and rules, the QR card, the message centre, family invites, lab-sheet reports
 * and their gallery, and the date and gender wheels. The Before hook starts the server, opens a
 * session for P2001 and stores that account as the active local user. The After hook stops the
 * server and resets the singletons, so every test begins from the same signed-in state. Screens
 * are started through route numbers and built from the queued intent by open or started, and
 * child-screen results are fed back by calling onActivityResult or receiveResult directly. await
 * polls a condition up to 400 rounds of 25 ms, idling the main looper between rounds.
 */
package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.CountEdit;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.message.db.FriendManager;
import com.mirelor.stubserver.ServerState;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.UserModule;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.GlycoBeanInfo;
import com.mirelor.user.db.bean.MessageBean;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.module.UserActivityModule;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The signed-in patient's profile (2228), health info (2206) and its choice screens, experience
 * (2213, 2214), QR card (2220), message centre (2227) and lab sheet photos (2232) against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    /**
     * The server runs for the whole test and is stopped in the After hook.
     */
    private StubServer server;
    /**
     * P2001's JSON record inside the server state; tests read it back after the app has changed
     * it.
     */
    private JsonObject account;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        account = server.state().account("P2001");
        server.state().startSession(account);
        User user = User.fromJSON(new JSONObject(account.toString())); // as the sign-in stores it: with the mobile number
        user.setSn("P2001");
        user.setName("alice");
        // The tokens are copied from the session, so requests made with them are accepted by the
        // server.
        user.setAccessToken(account.get("token").getAsString());
        user.setRefreshToken(account.get("refresh").getAsString());
        user.setTemp(false);
        user.setActived(true);
        // The user is both stored locally and made active before any screen opens.
        UserDataManager.getInstance(app()).addUser(user);
        app().setActiveUser(user);
    }

    @After
    public void stop() {
        server.stop();
        Singletons.reset();
    }

    private AppContext app() {
        return (AppContext) RuntimeEnvironment.getApplication();
    }

    /**
     * The condition is checked once more after the loop and asserted true, so a timeout fails the
     * test.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Routes without extras and hands the queued intent to started.
     */
    private <T extends Activity> T open(int route, Class<T> type) {
        UserActivityModule.getInstance(app()).showActivity(route);
        return started(type);
    }

    /** Builds the screen the app started last, after checking it is the expected one. */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndKeptLocally() throws Exception {
        UserActivityModule.getInstance(app()).showActivity(2228);
        UserInfoSetting page = Robolectric.buildActivity(UserInfoSetting.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();

        // The nickname row opens an edit dialog, and the right button of that dialog confirms the
        // new name.
        page.findViewById(R.id.tv_user_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit_nickname)).setText("alice2");
        dialog.findViewById(R.id.two_button_dialog_right_button_id).performClick();

        // The local rename is awaited first; the server's user field is then read from the account
        // object held since setup.
        await(() -> "alice2".equals(UserDataManager.getInstance(app()).getUserBySn("P2001").getName()));
        assertEquals("alice2", ServerState.str(account, "user"));
    }

    @Test
    public void aCroppedReportPhotoIsUploadedAndItsAddressKept() throws Exception {
        UserActivityModule.getInstance(app()).showActivity(2232);
        GlycosylatedActivity page = Robolectric.buildActivity(GlycosylatedActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        // The photo's content is not examined; the test only checks that the server stores a file
        // under the report key.
        File photo = new File(app().getCacheDir(), "report.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }

        // the crop screen (2218) hands back the file (request 2)
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("capture_image_file", photo));

        // Waits for exactly one physical-report record for P2001 whose network path is an http
        // address, which is set once the upload reply has been stored.
        await(() -> {
            List<PicBeanInfo> stored = UserDataManager.getInstance(app()).queryPicInfoBySNAndFlag("P2001", "physicalreport");
            return stored.size() == 1 && stored.get(0).getNetworkPath() != null
                    && stored.get(0).getNetworkPath().startsWith("http://");
        });
        PicBeanInfo stored = UserDataManager.getInstance(app()).queryPicInfoBySNAndFlag("P2001", "physicalreport").get(0);
        // The server keys report files as report: plus the record's did, so the stored did must
        // point at the uploaded file.
        assertNotNull(server.state().file("report:" + stored.getDid()));
    }

    @Test
    public void theChoicesOfTheHealthInfoScreensAreSavedOnTheServer() throws Exception {
        // A complete profile is stored first, so only the four choices made below differ, and the
        // save is not refused as incomplete.
        UserInfo info = new UserInfo();
        info.setSn("P2001");
        info.setRealName("Alice Li");
        info.setGender(2);
        info.setHeight(165);
        info.setWeight(58);
        info.setBirth(328838400L);
        info.setDmType(2);
        info.setDiagnosis(1262304000L);
        info.setComplication("{\"10000\":\"\"}");
        info.setTreat(4);
        info.setHospital("City Hospital");
        info.setSport(1);
        UserDataManager.getInstance(app()).addUserInfo(info);
        UserHealthInfo page = open(2206, UserHealthInfo.class);

        page.findViewById(R.id.user_info_choice_sports_layout).performClick();
        UserPhysicalActivity sport = started(UserPhysicalActivity.class);
        sport.findViewById(R.id.iv_3).performClick(); // the third level of exercise
        // The child's result intent is fed to the page by hand with request code 1 for sport; the
        // choices below use 3, 2 and 0.
        page.onActivityResult(1, Activity.RESULT_OK, shadowOf(sport).getResultIntent());

        page.findViewById(R.id.user_info_choice_d_type_layout).performClick();
        UserDTypeActivity type = started(UserDTypeActivity.class);
        type.findViewById(R.id.iv_1).performClick(); // type 1
        page.onActivityResult(3, Activity.RESULT_OK, shadowOf(type).getResultIntent());

        page.findViewById(R.id.user_info_choice_treat_type).performClick();
        UserTrearMethod treat = started(UserTrearMethod.class); // diet control is ticked already
        treat.findViewById(R.id.iv_3).performClick(); // and oral drugs
        // Leaving through onBackClick is what the next line relies on to have set the result
        // intent.
        treat.onBackClick();
        page.onActivityResult(2, Activity.RESULT_OK, shadowOf(treat).getResultIntent());

        page.findViewById(R.id.user_info_choice_complication_layout).performClick();
        UserChoiceActivity complications = started(UserChoiceActivity.class); // none so far
        ListView rows = (ListView) complications.findViewById(R.id.user_choice_complication_listview);
        rows.getAdapter().getView(0, null, rows).performClick(); // the first kind, since today
        complications.onBackClick();
        page.onActivityResult(0, Activity.RESULT_OK, shadowOf(complications).getResultIntent());

        page.iconsRightLayout.getChildAt(0).performClick(); // save

        // The wait needs both the page finishing and a profile whose sports field is 3, so the
        // profile stored before the save cannot satisfy it.
        await(() -> page.isFinishing() && server.state().first("profiles", "sn", "P2001", "sports", "3") != null);
        JsonObject profile = server.state().first("profiles", "sn", "P2001");
        assertEquals("3", ServerState.str(profile, "sports"));
        assertEquals("1", ServerState.str(profile, "diabetes"));
        assertEquals("36", ServerState.str(profile, "method")); // 4 diet | 32 oral drugs
        // Only the JSON's keys are compared: key 1 must be the sole one left, replacing the stored
        // 10000.
        assertEquals("[\"1\"]", new org.json.JSONObject(ServerState.str(profile, "complication")).names().toString());
        // The local user info must carry the new sport level too.
        assertEquals(3, UserDataManager.getInstance(app()).getUserInfoBySn("P2001").getSport());
    }

    @Test
    public void theExperienceShowsThePointsAndItsHelpOpensTheLevels() throws Exception {
        JsonObject points = new JsonObject();
        points.addProperty("sn", "P2001");
        points.addProperty("value", 250);
        // The 250 points are inserted for P2001 before the page opens, so the page's first load
        // reads them.
        server.state().insert("score_records", points);
        UserExperience page = open(2213, UserExperience.class);
        TextView level = (TextView) page.findViewById(R.id.user_experience_value_string);
        TextView rank = (TextView) page.findViewById(R.id.user_experience_value_of_country);

        // the stand-in gives level 1 + points / 100, ahead of half of the users
        await(() -> page.getString(R.string.level_type_3).equals(level.getText().toString())
                && "50.0%".equals(rank.getText().toString()));
        // The right icon opens the level rules, whose list must hold 8 rows.
        page.iconsRightLayout.getChildAt(0).performClick();
        UserExperienceRule rules = started(UserExperienceRule.class);
        assertEquals(8, ((ListView) rules.findViewById(R.id.user_experience_rule_list)).getAdapter().getCount());
    }

    @Test
    public void theQrCardEncodesTheShortAddressOfTheServer() throws Exception {
        UserDimensionCode page = open(2220, UserDimensionCode.class);

        // The short address is fetched from the server and kept in AppSettings; the wait ends once
        // the address ends with u/P2001.
        await(() -> AppSettings.getInstance(app()).getUserShortUrl("P2001") != null
                && AppSettings.getInstance(app()).getUserShortUrl("P2001").endsWith("u/P2001"));
        // The pixels of the shown QR bitmap are decoded with ZXing's QR reader through a hybrid
        // binarizer, so the test checks what the image encodes rather than how it is drawn.
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.user_account_qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(AppSettings.getInstance(app()).getUserShortUrl("P2001"), text);
    }

    @Test
    public void aMessageOfTheCentreIsMarkedReadWhenOpened() throws Exception {
        JsonObject message = storeMessage("7", "Bob invites you to join the family", "BINDREQUEST?invite_id=1", 2);
        UserMessageCenterActivity page = open(2227, UserMessageCenterActivity.class);
        ListView list = messageList(page);

        // The list's count includes its header views, so one message has loaded when the count is
        // the number of headers plus one.
        await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        // Clicking the first row after the headers opens that message.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        // A BINDREQUEST link opens the family invite screen.
        assertEquals(UserInviteFamilyActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // message is the object held in the server state, so its is_read flag changes there once
        // the app reports the message read.
        await(() -> message.get("is_read").getAsInt() == 1);
    }

    @Test
    public void anInviteTheServerNoLongerHasIsNotAgreed() throws Exception {
        // The invite refers to id 5, which the server does not hold, so agreeing must fail.
        MessageBean invite = new MessageBean("bob申请与您绑定为亲友", "BINDREQUEST:5&sn=P2002", "1765843200");
        Bundle extras = new Bundle();
        extras.putParcelable("bound_request", invite);
        // The screen is built straight from an intent that carries the invite and the to mode,
        // without going through a route.
        Intent intent = new Intent(app(), UserInviteFamilyActivity.class).putExtras(extras).putExtra("to", "family_invite_request");
        UserInviteFamilyActivity page = Robolectric.buildActivity(UserInviteFamilyActivity.class, intent).setup().get();

        page.findViewById(R.id.btn_agree).performClick();

        // The refusal arrives as this toast; the button must be enabled again for another try, and
        // no friend link may be stored for P2001 and P2002.
        await(() -> "Some information is missing or not valid.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.actionButton.isEnabled());
        assertEquals(null, FriendManager.getInstance(app()).queryFriend("P2001", "P2002"));
    }

    /** An unread message of P2001 stored on the server. */
    private JsonObject storeMessage(String id, String content, String link, int type) {
        // The message is stored unread with a fixed time; the returned object is the one the
        // server holds, so callers can watch its is_read field.
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("sn", "P2001");
        message.addProperty("content", content);
        message.addProperty("link", link);
        message.addProperty("time", "1765843200");
        message.addProperty("is_read", 0);
        message.addProperty("type", type);
        server.state().insert("user_messages", message);
        return message;
    }

    private static ListView messageList(UserMessageCenterActivity page) {
        // The pull-to-refresh wrapper holds the inner ListView, which carries the header views and
        // the adapter.
        return ((PullToRefreshListView) page.findViewById(R.id.activity_user_center_message_lv)).getRefreshableView();
    }

    /** The next screen the page started for a result, after checking it is the expected one. */
    private static Intent startedForResult(Activity page, String type) {
        // Takes the next intent the page started for a result; explicit intents are matched by
        // class name, and implicit ones such as pick and crop by action.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(type, intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        return intent;
    }

    @Test
    public void aHeadPhotoFromTheAlbumIsCroppedAndUploaded() throws Exception {
        UserInfoSetting page = open(2228, UserInfoSetting.class);
        ShadowActivity shadow = shadowOf(page);
        page.findViewById(R.id.user_me_card_layout).performClick();
        // The dialog's top button picks from the album.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_top_button).performClick();
        // receiveResult delivers the result to the page under the pick intent's request code, here
        // with a media content URI.
        shadow.receiveResult(startedForResult(page, Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        // The picked image must go to the crop action, and the 150 by 150 bitmap that comes back
        // is uploaded as the avatar.
        Intent crop = startedForResult(page, "com.android.camera.action.CROP");
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

        await(() -> server.state().file("avatar:P2001") != null);
    }

    @Test
    public void aHeadPhotoFromTheCameraIsCroppedAndUploaded() throws Exception {
        UserInfoSetting page = open(2228, UserInfoSetting.class);
        ShadowActivity shadow = shadowOf(page);
        page.findViewById(R.id.user_me_card_layout).performClick();
        // The dialog's centre button takes a photo with the camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_center_button).performClick();
        Intent camera = startedForResult(page, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a plain file address throws on a phone from Android N on
        // The test writes a JPEG to the output URI itself, as a camera app would, before returning
        // a result with no data.
        try (OutputStream out = page.getContentResolver().openOutputStream(output)) { // the camera writes there
            Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera result carries no intent, so the page has to read the photo from the output
        // URI.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = startedForResult(page, "com.android.camera.action.CROP");
        // Crop must read that same content URI, and it carries the read-grant flag so the crop app
        // is allowed to open it.
        assertEquals(output, crop.getData());
        assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        shadow.receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

        await(() -> server.state().file("avatar:P2001") != null);
    }

    @Test
    @Config(qualifiers = "zh")
    public void theProfileOpensTheSignatureTheBoundPhoneAndThePassword() throws Exception {
        app().getMods().add(0, UserModule.getInstance(app())); // it routes through ModuleRouter "user"
        UserInfoSetting page = open(2228, UserInfoSetting.class);
        // With the zh qualifier, the bound-phone row shows the account's mobile number.
        assertEquals("13900000001", ((ImageWithText) page.findViewById(R.id.chang_bound_phone)).getRightText());

        // Each row starts its own screen, and each one is checked by taking the next started
        // intent.
        page.findViewById(R.id.user_account_signature).performClick();
        assertEquals(UserSignature.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.chang_bound_phone).performClick();
        assertEquals(ChangeBoundPhone.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.chang_phone_password).performClick();
        assertEquals(UserChangePassword.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inEnglishTheBoundPhoneRowIsLabelledForTheEmail() throws Exception {
        UserInfoSetting page = open(2228, UserInfoSetting.class);
        // Without the zh qualifier, the same row is labelled for e-mail.
        assertEquals("Change bound e-mail",
                ((TextView) page.findViewById(R.id.chang_bound_phone).findViewById(R.id.tv_left)).getText().toString());
    }

    @Test
    public void aNewSignatureIsSavedOnTheServerAndKeptLocally() throws Exception {
        // The signature is emptied first, so the typed one is a change.
        app().getActiveUser().setSignature("");
        UserSignature page = open(2216, UserSignature.class);
        ((CountEdit) page.findViewById(R.id.user_signature_input_edit)).setEditText("walks daily");

        page.iconsRightLayout.getChildAt(0).performClick();

        // The page must finish and the server's profile must hold the signature; the local user is
        // checked afterwards.
        await(() -> page.isFinishing()
                && server.state().first("profiles", "sn", "P2001", "signature", "walks daily") != null);
        assertEquals("walks daily", UserDataManager.getInstance(app()).getUserBySn("P2001").getSignature());
    }

    @Test
    public void aReportPhotoFromTheAlbumIsCutOnTheCropScreen() throws Exception {
        // A real PNG is written so the crop screen has a decodable image to cut.
        File photo = new File(app().getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GlycosylatedActivity page = open(2232, GlycosylatedActivity.class);
        page.findViewById(R.id.upload_physical_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_top_button).performClick();
        shadowOf(page).receiveResult(startedForResult(page, Intent.ACTION_PICK), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Intent crop = startedForResult(page, UserHeadPhotoCropActivity.class.getName()); // route 2218
        UserHeadPhotoCropActivity cut = Robolectric.buildActivity(UserHeadPhotoCropActivity.class, crop).setup().get();

        // The bt button cuts the image and returns it; the screen then finishes with the cut image
        // file in its result.
        cut.findViewById(R.id.bt).performClick();

        await(cut::isFinishing);
        File file = (File) shadowOf(cut).getResultIntent().getSerializableExtra("capture_image_file");
        // The returned file must hold data.
        assertTrue(file.length() > 0);
    }

    @Test
    public void aReportDeletedInTheGalleryIsDeletedOnTheServer() throws Exception {
        // The server holds a file under report:9, and the local store holds a matching record with
        // a local path.
        server.state().putFile("report:9", new byte[]{1, 2, 3});
        PicBeanInfo pic = new PicBeanInfo();
        pic.setSn("P2001");
        pic.setDid("9");
        pic.setFlag("physicalreport");
        pic.setDate("1765843200");
        pic.setNetworkPath("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/user_info/get_report?did=9");
        pic.setLocalPath(new File(app().getCacheDir(), "report9.jpg").getPath()); // as uploaded from here
        UserDataManager.getInstance(app()).addPicInfo(pic);
        GlycosylatedActivity page = open(2232, GlycosylatedActivity.class);
        ((ListView) page.findViewById(R.id.lv_data_listview)).performItemClick(null, 0, 0);
        // Clicking the first row opened the gallery for a result, and that intent builds it here.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                startedForResult(page, GalleryActivity.class.getName())).setup().get(); // route 2222

        // The delete button must remove both the server file and the local record.
        gallery.findViewById(R.id.photo_bt_del).performClick();

        await(() -> server.state().file("report:9") == null
                && UserDataManager.getInstance(app()).queryPicInfoBySNAndFlag("P2001", "physicalreport").isEmpty());
    }

    @Test
    public void theGalleryOpenedWithoutAnOwnerShowsTheUsersOwnReportsWithTheirButtons() {
        PicBeanInfo pic = new PicBeanInfo();
        pic.setSn("P2001");
        pic.setDid("10");
        pic.setFlag("physicalreport");
        pic.setDate("1765843200");
        pic.setNetworkPath("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/user_info/get_report?did=10");
        UserDataManager.getInstance(app()).addPicInfo(pic);

        // Only a position is given, no owner, so the gallery has to use the signed-in user's
        // reports and show their buttons.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(app(), GalleryActivity.class).putExtra("position", 0)).setup().get();

        assertEquals(View.VISIBLE, gallery.findViewById(R.id.photo_relativeLayout).getVisibility());
    }

    @Test
    public void theLabSheetPageShowsTheLatestHbA1cAndOpensTheReports() throws Exception {
        app().getMods().add(0, UserModule.getInstance(app())); // it routes through ModuleRouter "user"
        // the patient edition's user module made glyco_info at start (here the doctor edition's
        // account module made "users" first, so the user module's setup stopped there)
        app().openOrCreateDatabase("mirelor2.db", 0, null).execSQL(GlycoBeanInfo.getCreateSql());
        // One HbA1c value for P2001 is stored on the server, and the page loads it into local
        // storage when it opens.
        JsonObject oxy = new JsonObject();
        oxy.addProperty("sn", "P2001");
        oxy.addProperty("did", "o1");
        oxy.addProperty("value", "6.8");
        oxy.addProperty("time", 1765843200L);
        server.state().insert("oxy", oxy);
        AddAssaySheetActivity page = open(2231, AddAssaySheetActivity.class);

        await(() -> UserDataManager.getInstance(app()).queryAllGlyco("P2001").size() == 1);
        // The stored number is the server's 6.8 with a percent sign added.
        assertEquals("6.8%", UserDataManager.getInstance(app()).queryAllGlyco("P2001").get(0).getNumber());
        // The upload row opens the lab sheet photo page.
        page.findViewById(R.id.imw_upload_physical_report).performClick();
        started(GlycosylatedActivity.class);
    }

    @Test
    public void aPatientsReportsOpenReadOnlyOnTheDoctorsRoute() {
        PicBeanInfo pic = new PicBeanInfo();
        pic.setSn("P2002");
        pic.setDid("11");
        pic.setFlag("physicalreport");
        pic.setDate("1765843200");
        pic.setNetworkPath("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/user_info/get_report?did=11");
        UserDataManager.getInstance(app()).addPicInfo(pic); // as the patient's page stored it
        Bundle bundle = new Bundle();
        // The did extra names the patient whose reports are shown.
        bundle.putString("did", "P2002");

        DoctorAccountActivityRegistry.getInstance(app()).showActivity(18230, bundle); // RankingUser's report button
        GlycosylatedActivity page = started(GlycosylatedActivity.class);

        ListView list = (ListView) page.findViewById(R.id.lv_data_listview);
        // Only that patient's one report is listed, and with no long-click listener no delete can
        // be started.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(null, list.getOnItemLongClickListener()); // no deleting another's report
    }

    @Test
    public void aReportHeldDownAndConfirmedIsDeletedOnTheServer() throws Exception {
        server.state().putFile("report:12", new byte[]{1, 2, 3});
        PicBeanInfo pic = new PicBeanInfo();
        pic.setSn("P2001");
        pic.setDid("12");
        pic.setFlag("physicalreport");
        pic.setDate("1765843200");
        pic.setNetworkPath("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/user_info/get_report?did=12");
        pic.setLocalPath(new File(app().getCacheDir(), "report12.jpg").getPath()); // as uploaded from here
        UserDataManager.getInstance(app()).addPicInfo(pic);
        GlycosylatedActivity page = open(2232, GlycosylatedActivity.class);
        ListView list = (ListView) page.findViewById(R.id.lv_data_listview);

        // The long-click listener is called directly for row 0, and the confirm dialog's right
        // button accepts the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_right_button_id).performClick();

        // The server file, the list rows and the local record must all be gone.
        await(() -> server.state().file("report:12") == null && list.getAdapter().getCount() == 0
                && UserDataManager.getInstance(app()).queryPicInfoBySNAndFlag("P2001", "physicalreport").isEmpty());
    }

    @Test
    public void aBirthdayOnThe31stMovedToAThirtyDayMonthBecomesItsLastDay() throws Exception {
        Calendar born = Calendar.getInstance();
        born.set(1980, Calendar.JANUARY, 31, 12, 0, 0);
        UserInfo info = new UserInfo();
        info.setSn("P2001");
        // Birth is stored in seconds, hence the division here and the multiplication of birthTime
        // below.
        info.setBirth(born.getTimeInMillis() / 1000);
        UserDataManager.getInstance(app()).addUserInfo(info);
        UserHealthInfo page = open(2206, UserHealthInfo.class);

        page.findViewById(R.id.user_info_choice_age_layout).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.month_wheel)).scroll(3, 0); // January to April
        // Idling runs the scroll's queued work before the choice is confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        wheels.findViewById(R.id.wheel_dialog_sure).performClick();

        // Moving January 31 three months lands in April, which has 30 days, so the day must be
        // clamped to 30 rather than rolling over into May.
        born.setTimeInMillis(page.birthTime * 1000);
        assertEquals(Calendar.APRIL, born.get(Calendar.MONTH));
        assertEquals(30, born.get(Calendar.DAY_OF_MONTH));
    }

    /** The health page of P2001, stored as a man, with the gender wheel opened. */
    private UserHealthInfo openTheGenderWheelOfAMan() throws Exception {
        UserInfo info = new UserInfo();
        info.setSn("P2001");
        info.setGender(1);
        UserDataManager.getInstance(app()).addUserInfo(info);
        UserHealthInfo page = open(2206, UserHealthInfo.class);
        // Clicking the gender row opens the wheel dialog, which starts on the stored gender.
        page.findViewById(R.id.user_info_choice_gender_layout).performClick();
        return page;
    }

    @Test
    public void aSlowDragOfMoreThanHalfARowMovesTheGenderWheelOffItsFirstRow() throws Exception {
        UserHealthInfo page = openTheGenderWheelOfAMan();
        Dialog wheels = ShadowDialog.getLatestDialog();
        // The wheel is the second child of the dialog's content layout.
        WheelView wheel = (WheelView) ((ViewGroup) wheels.findViewById(R.id.wheel_view_content)).getChildAt(1);
        // The drag is three quarters of one row height, more than half a row, so the wheel must
        // settle on the next row.
        float up = page.getResources().getDimension(R.dimen.px_to_dip_68) * 3 / 4;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The move and the up come one and two seconds after the down, a slow drag with no fling
        // speed.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - up, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 - up, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the wheel settles
        shadowOf(Looper.getMainLooper()).idle();
        wheels.findViewById(R.id.wheel_dialog_sure).performClick();

        // Moving off the first row selects Female.
        assertEquals("Female", page.genderItem.getRightText());
    }

    @Test
    public void malePickedOnTheGenderWheelIsStoredAsMale() throws Exception {
        UserHealthInfo page = openTheGenderWheelOfAMan();
        // Confirming without moving keeps the first row.
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_dialog_sure).performClick();

        assertEquals("Male", page.genderItem.getRightText());
        // Male is stored as gender 1.
        assertEquals(1, page.gender);
    }

    @Test
    public void aTreatmentUntickedOnItsScreenIsShownAsNotSet() throws Exception {
        UserInfo info = new UserInfo();
        info.setSn("P2001");
        info.setTreat(4);
        UserDataManager.getInstance(app()).addUserInfo(info);
        UserHealthInfo page = open(2206, UserHealthInfo.class);

        page.findViewById(R.id.user_info_choice_treat_type).performClick();
        UserTrearMethod treat = started(UserTrearMethod.class); // diet control is ticked
        treat.findViewById(R.id.iv_1).performClick(); // untick it
        treat.onBackClick();
        page.onActivityResult(2, Activity.RESULT_OK, shadowOf(treat).getResultIntent());

        // With no treatment ticked, the row shows the not-set text instead of an empty value.
        assertEquals(page.getString(R.string.user_info_no_edit),
                ((ImageWithText) page.findViewById(R.id.user_info_choice_treat_type)).getRightText());
    }

    @Test
    public void healthInfoWithoutANameIsNotSavedWithTheNotSetText() throws Exception {
        // Every field except the real name is set.
        UserInfo info = new UserInfo();
        info.setSn("P2001");
        info.setGender(2);
        info.setHeight(165);
        info.setWeight(58);
        info.setBirth(328838400L);
        info.setDmType(2);
        info.setDiagnosis(1262304000L);
        info.setComplication("{\"10000\":\"\"}");
        info.setTreat(4);
        info.setHospital("City Hospital");
        info.setSport(1);
        UserDataManager.getInstance(app()).addUserInfo(info);
        UserHealthInfo page = open(2206, UserHealthInfo.class);

        page.iconsRightLayout.getChildAt(0).performClick(); // save

        // The save must stop with the not-complete toast rather than send the not-set text as the
        // name.
        assertEquals(page.getString(R.string.user_info_not_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMessageCentreOpenedAfterAnOfflinePullUpShowsTheFirstPage() throws Exception {
        storeMessage("8", "Welcome", "SYSTEM", 0);
        UserMessageCenterActivity first = open(2227, UserMessageCenterActivity.class);
        ListView firstList = messageList(first);
        await(() -> firstList.getAdapter().getCount() == firstList.getHeaderViewsCount() + 1);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With the active network removed, a pull-up loads nothing; the first page is finished and
        // the network restored before a new page opens.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        first.onPullUpToRefresh(null); // offline: nothing is loaded
        first.finish();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // A fresh message centre must load the first page again and show the one stored message
        // after its headers.
        UserMessageCenterActivity again = open(2227, UserMessageCenterActivity.class);

        ListView list = messageList(again);
        await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
    }
}
