/*
 * Starts user module activities directly with Robolectric, for patient P2001 who is signed in
 * against a StubServer. Each test checks what a screen produces: the intent it starts next, the
 * result it returns, the views it fills, what it stores in ConfigStore or UserDataManager, and
 * what the server receives. signIn starts the server and the session, then stores and activates a
 * local User that carries the account's token; stop shuts the server down and resets the
 * singletons. Server-backed screens are awaited by polling with main-looper idling. The photo
 * tests walk through the picker and crop steps by handing results back through ShadowActivity.
 */
package com.mirelor.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.ConfigStore;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The user screens nothing opens (no route leads to them), started directly, for a signed-in
 * patient against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserUnroutedScreensTest {
    /**
     * Started in signIn and stopped in stop. The gold and report tests use its state() to seed
     * score rows and to check uploaded files.
     */
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("P2001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("P2001");
        user.setName("alice");
        // The signature is set so the user tab test can check the card's sign line against it.
        user.setSignature("walks daily");
        user.setAccessToken(account.get("token").getAsString());
        user.setRefreshToken(account.get("refresh").getAsString());
        user.setTemp(false);
        user.setActived(true);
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
     * Polls up to 400 times with 25 ms sleeps, about 10 seconds, idling the main looper so that
     * posted answers run. The final call decides the result.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * item is the id of a compound row; the text is read from that row's own sub-text view, since
     * several rows share the same sub-text id.
     */
    private static String subText(Activity page, int item) {
        return ((TextView) page.findViewById(item).findViewById(R.id.text_with_icon_sub_text_id)).getText().toString();
    }

    /**
     * Inserts one score record for P2001 straight into the server's score_records table. The gold
     * tests sum the values: 20 + 10 = 30 in one test and 20 + (−5) = 15 in the other.
     */
    private void points(int value) {
        JsonObject row = new JsonObject();
        row.addProperty("sn", "P2001");
        row.addProperty("value", value);
        row.addProperty("time", 1700000000L);
        row.addProperty("reason", "sign in");
        server.state().insert("score_records", row);
    }

    @Test
    public void theLastRegisterStepChecksTheNameAndGoesOnToTheHealthInfo() throws Exception {
        // The mobile extra stands for the value an earlier register step would pass into this
        // screen.
        Intent start = new Intent(app(), UserRegisterOverActivity.class).putExtra("mobile", "13800000009");
        UserRegisterOverActivity page = Robolectric.buildActivity(UserRegisterOverActivity.class, start).setup().get();
        ((EditWithIcon) page.findViewById(R.id.register_over_input_name)).setText("dora");
        ((EditWithIcon) page.findViewById(R.id.register_over_input_pasd)).setText("secret1");
        ((EditWithIcon) page.findViewById(R.id.register_over_input_pasd_again)).setText("secret1");

        page.findViewById(R.id.register_over_step_over).performClick();

        // peekNextStartedActivity leaves the intent in place while polling, so the next line can
        // still take it.
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(UserHealthInfo.class.getName(), next.getComponent().getClassName());
        // The chosen name and password, and the mobile received at start, are passed on to the
        // health info screen as extras.
        assertEquals("dora", next.getStringExtra("registerName"));
        assertEquals("secret1", next.getStringExtra("registerPass"));
        assertEquals("13800000009", next.getStringExtra("mobile"));
    }

    @Test
    public void theComplicationChoiceAnswersAtOnceWithNothingChosen() {
        Activity page = Robolectric.buildActivity(UserChoiceComplication.class).setup().get();

        // The screen finishes during setup, before any choice is made.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // With nothing chosen, CONTENT holds an empty string rather than null.
        assertEquals("", shadowOf(page).getResultIntent().getStringExtra(UserChoiceComplication.CONTENT));
    }

    @Test
    public void theTestSheetShowsItsPage() {
        Activity page = Robolectric.buildActivity(UserTestSheetActivity.class).setup().get();

        // The screen stays open once setup is done, and its content root is present.
        assertFalse(page.isFinishing());
        assertNotNull(page.findViewById(android.R.id.content));
    }

    @Test
    public void theUserTabShowsTheCardAndHowMuchOfTheProfileIsFilledIn() throws Exception {
        UserInfo info = new UserInfo();
        info.setSn("P2001");
        info.setRealName("Alice Li");
        info.setGender(2);
        info.setHeight(165);
        info.setWeight(58);
        info.setSport(1);
        // Besides sn, six profile fields are filled in here, and the completion line counts them.
        info.setHospital("City Hospital");
        UserDataManager.getInstance(app()).addUserInfo(info);
        // MainActivity serves only as a host for the fragment.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserMainFragment tab = new UserMainFragment();

        // commitNow attaches the fragment synchronously, and the idle call then runs any work the
        // fragment posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The name and signature come from the active User set in signIn, not from the UserInfo
        // row.
        assertEquals("alice", ((TextView) tab.getView().findViewById(R.id.user_card_name)).getText().toString());
        assertEquals("walks daily", ((TextView) tab.getView().findViewById(R.id.user_card_sign)).getText().toString());
        assertEquals("Profile 50% complete", ((TextView) tab.getView().findViewById(R.id.login_user_heath_info_finish)
                .findViewById(R.id.text_with_icon_sub_text_id)).getText().toString()); // 6 of 12
    }

    @Test
    public void myAccountShowsTheGoldOfTheServerAndSignsOut() throws Exception {
        points(20);
        points(10);
        // Creates a temporary user, so that signing out has one to fall back to; the last
        // assertion checks for it.
        UserDataManager.getInstance(app()).genTempUser("DEV-1");
        UserMyAccount page = Robolectric.buildActivity(UserMyAccount.class).setup().get();

        // 30 is the server's sum of the two records, 20 + 10.
        await(() -> "30".equals(subText(page, R.id.user_me_my_gold)));
        // The total is also cached under a key made of the sn followed by "_gold".
        assertEquals(30, ConfigStore.newInstance(app()).getIntValue("P2001_gold"));
        assertEquals("alice", ((TextView) page.findViewById(R.id.user_me_account_name)).getText().toString());

        page.findViewById(R.id.user_me_exit_account).performClick();
        // In this dialog the left button is the one that confirms signing out.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_left_button_id).performClick();

        assertTrue(page.isFinishing());
        assertTrue(app().getActiveUser().isTemp());
    }

    @Test
    public void theGoldPageLoadsTheRecordsAndKeepsThem() throws Exception {
        points(20);
        points(-5);
        UserGold page = Robolectric.buildActivity(UserGold.class).setup().get();
        TextView gold = (TextView) page.findViewById(R.id.user_gold_value_now);
        ListView records = (ListView) page.findViewById(R.id.user_gold_list);

        // 20 + (−5) gives 15, and both records are listed.
        await(() -> "15".equals(gold.getText().toString()) && records.getAdapter().getCount() == 2);
        assertEquals(15, ConfigStore.newInstance(app()).getIntValue("P2001_gold"));
        // The records are also cached as one string under P2001_INTEGRAL, which contains each
        // record's reason.
        assertTrue(ConfigStore.newInstance(app()).getStringValue("P2001_INTEGRAL").contains("sign in"));
    }

    @Test
    public void aPhysicalReportFromTheAlbumIsCroppedStoredAndUploaded() throws Exception {
        File photo = new File(app().getCacheDir(), "checkup.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Only the file's path is used: the crop result is handed back by the test itself, so
            // the bytes need not form an image.
            out.write(new byte[]{1, 2, 3});
        }
        UserPhysicalReport page = Robolectric.buildActivity(UserPhysicalReport.class).setup().get();
        ShadowActivity shadow = shadowOf(page);

        page.findViewById(R.id.upload_physical_report).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        ListView items = (ListView) source.findViewById(R.id.common_simple_listview_id);
        // Position 0 of the source list picks from the album.
        items.performItemClick(null, 0, 0); // from the album
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // The picked file's Uri is returned as the album's answer.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UserHeadPhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen receives the picked file as a path, taken from the returned Uri.
        assertEquals(photo.getPath(), crop.getStringExtra("capture_image_path"));
        // The crop's answer carries the file itself under "capture_image_file".
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("capture_image_file", photo));

        await(() -> {
            List<PicBeanInfo> stored = UserDataManager.getInstance(app()).queryPicInfoBySNAndFlag("P2001", "physicalreport");
            return stored.size() == 1 && stored.get(0).getNetworkPath() != null
                    && stored.get(0).getNetworkPath().startsWith("http://");
        });
        PicBeanInfo stored = UserDataManager.getInstance(app()).queryPicInfoBySNAndFlag("P2001", "physicalreport").get(0);
        // The server keeps the upload under "report:" followed by the picture's did.
        assertNotNull(server.state().file("report:" + stored.getDid()));
        assertEquals(1, page.reportAdapter.getCount());
    }

    @Test
    public void aPhysicalReportFromTheCameraGoesToTheCrop() throws Exception {
        UserPhysicalReport page = Robolectric.buildActivity(UserPhysicalReport.class).setup().get();
        ShadowActivity shadow = shadowOf(page);

        page.findViewById(R.id.upload_physical_report).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_simple_listview_id);
        // Position 1 of the same list opens the camera.
        items.performItemClick(null, 1, 1); // from the camera
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // a plain file address throws on a phone from Android N on
        try (OutputStream out = page.getContentResolver().openOutputStream(output)) { // the camera writes there
            // A real 60×40 JPEG is written, so the file behind the Uri holds data.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera gives back no data intent, so the page has to rely on the output location it
        // chose itself.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(UserHeadPhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop receives the page's tempFile path, and that file is not empty, which shows the
        // write through the content Uri reached it.
        assertEquals(page.tempFile.getAbsolutePath(), crop.getStringExtra("capture_image_path"));
        assertTrue(page.tempFile.length() > 0);
    }
}
