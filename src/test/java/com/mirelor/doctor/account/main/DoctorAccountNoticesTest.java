/*
 * Covers several account screens. Each is opened through open with a DoctorAccountActivityRegistry
 * route and built by Robolectric from the intent the registry started. signIn starts a StubServer,
 * opens a session for D1001 and makes a matching non-temporary User active; stop shuts the server
 * and resets singletons. Tests act on views and pass activity results back with receiveResult
 * where a screen waits for one. They use await to poll server state or views while the main looper
 * idles. picture writes a real PNG into the cache dir, so the crop and upload code has a file to
 * decode.
 */
package com.mirelor.doctor.account.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.app.AppContext;
import com.mirelor.common.messager.MessageClient;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.information.bean.Article;
import com.mirelor.doctor.information.main.DoctorInfoSaveActivity;
import com.mirelor.doctor.information.main.DoctorSearchInfoActivity;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/** The account's picture crop (18213), saved and searched articles (18219/18220) and notices to patients (18222-18224). */
@RunWith(RobolectricTestRunner.class)
public class DoctorAccountNoticesTest {
    private StubServer server;

    @Before
    public void signIn() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        User user = new User();
        user.setSn("D1001");
        user.setName("drwang");
        user.setAccessToken(account.get("token").getAsString());
        user.setTemp(false);
        user.setActived(true);
        app().setActiveUser(user);
        AppSettings.getInstance(app()).setShowRongCloudUi(false);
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
     * Polls up to 400 × 25 ms = 10 s and idles the main looper each round; the final assertTrue
     * fails the test if the condition never held.
     */
    private void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Opens a screen of the account through its route. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int route, Bundle extras) throws Exception {
        DoctorAccountActivityRegistry.getInstance(app()).showActivity(route, extras);
        Intent started = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(started.getComponent().getClassName()), started)
                .setup().get();
    }

    /** A small picture as the camera or the gallery leaves it. */
    private File picture() throws Exception {
        // The 60 × 40 bitmap is not square, so a square stored file shows that the crop really
        // happened.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Counts only the rows whose item is an Article, so no other row of the list adapter affects
     * the count.
     */
    private static int articles(PullToRefreshListView list) {
        ListView view = (ListView) list.getRefreshableView();
        int n = 0;
        for (int i = 0; i < view.getCount(); i++) {
            n += view.getItemAtPosition(i) instanceof Article ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aPickedPictureIsCroppedIntoAStoredFile() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("capture_image_path", picture().getPath());
        // The value 2 must come back unchanged in the result intent, as the assertion further down
        // checks.
        extras.putInt("capture_came_from_where", 2);
        final CapturePictureActivity crop = open(18213, extras);
        shadowOf(Looper.getMainLooper()).idle();

        crop.findViewById(R.id.btn_crop).performClick();

        // Waiting for isFinishing waits until the crop has set its result and closed the screen.
        await(crop::isFinishing);
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(2, result.getIntExtra("capture_came_from_where", 0));
        Bitmap stored = BitmapFactory.decodeFile(result.getStringExtra("capture_image_path"));
        // the square of the capture frame
        assertTrue(stored.getWidth() > 0);
        assertEquals(stored.getWidth(), stored.getHeight());
    }

    /** Opens the licence's picture dialog and taps the row that reads label. */
    private ShadowActivity.IntentForResult pickLicence(DoctorAccountAuthenticationActivity form, String label) {
        // Each call reopens the dialog so that one row can be tapped. It returns the next
        // started-for-result intent, which is null when the row starts nothing, as with Cancel.
        form.findViewById(R.id.doctor_account_authentication_authentication_license_certificate_container).performClick();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.common_simple_listview_id);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (label.equals(rows.getAdapter().getItem(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        return shadowOf(form).getNextStartedActivityForResult();
    }

    @Test
    public void aLicencePhotoPickedFromTheGalleryIsUploaded() throws Exception {
        final DoctorAccountAuthenticationActivity form = open(18205, null);
        // Taking that intent out of the queue means each pickLicence result comes only from its
        // own tap.
        shadowOf(form).getNextStartedActivityForResult(); // the form's own start
        // each row of the picture dialog does what it reads
        assertEquals(null, pickLicence(form, "Cancel"));
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, pickLicence(form, "Take a photo").intent.getAction());
        ShadowActivity.IntentForResult pick = pickLicence(form, "From album");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Gives the picked file back as a file Uri. After the upload the server holds picture:1,
        // and certificatePicUrl ends with picture?id=1.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        await(() -> form.certificatePicUrl != null && server.state().file("picture:1") != null);
        assertTrue(form.certificatePicUrl.endsWith("picture?id=1"));
    }

    @Test
    public void aLicencePhotoTakenWithTheCameraIsUploaded() throws Exception {
        final DoctorAccountAuthenticationActivity form = open(18205, null);
        shadowOf(form).getNextStartedActivityForResult(); // the form's own start
        Intent camera = pickLicence(form, "Take a photo").intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera intent carries the Uri that the camera must write the photo to.
        assertEquals("content", output.getScheme()); // a plain file address throws on a phone from Android N on
        try (OutputStream out = form.getContentResolver().openOutputStream(output)) { // the camera writes there
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The result data is null because a camera given EXTRA_OUTPUT leaves the photo at that
        // Uri, so the form has to read it from there.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);

        await(() -> form.certificatePicUrl != null && server.state().file("picture:1") != null);
    }

    @Test
    public void theSavedArticlesAreListed() throws Exception {
        JsonObject favour = new JsonObject();
        favour.addProperty("sn", "D1001");
        favour.addProperty("aid", "803");
        // A row for D1001 and article 803 in the server's treasure_favors table should make the
        // saved list load exactly one article.
        server.state().insert("treasure_favors", favour);

        final DoctorInfoSaveActivity saved = open(18219, null);

        await(() -> articles((PullToRefreshListView) saved.findViewById(R.id.treasure_collect_listview)) == 1);
    }

    @Test
    public void aSearchListsTheArticlesFound() throws Exception {
        final DoctorSearchInfoActivity search = open(18220, null);
        android.widget.EditText words = (android.widget.EditText) search.findViewById(R.id.treasure_search_view);
        words.setText("insulin");

        // Calling onEditorAction with the search action runs the field's editor listener the way
        // the keyboard's search key would.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        await(() -> articles((PullToRefreshListView) search.findViewById(R.id.treasure_search_listview)) == 1);
    }

    @Test
    public void aNoticeIsCopiedToEachSelectedPatient() throws Exception {
        String[] sns = {"P2001", "P2002", "P2003"};
        // Stores three patients linked to D1001 through PatientManager so the select screen has
        // them to list.
        for (String sn : sns) {
            ModelPatient patient = new ModelPatient();
            patient.setUid("D1001");
            patient.setDid(sn);
            patient.setName("Patient " + sn);
            patient.setIsPatient(true);
            PatientManager.getInstance(app()).insertPatient(patient);
        }
        // the main screen connects the IM client
        AppSettings.getInstance(app()).setRongToken("D1001", "rong_token", "rong-token-1");
        MessageClient im = MessageClientProvider.getClient(app());
        im.init();
        im.connect("D1001");
        // The stored token lets connect succeed, and idling delivers the connection callbacks
        // before the form opens.
        shadowOf(Looper.getMainLooper()).idle();

        DoctorAccountActivityRegistry.getInstance(app()).showActivity(18223);
        ActivityController<DoctorAccountNewActiveActivity> form = Robolectric.buildActivity(
                DoctorAccountNewActiveActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        form.get().findViewById(R.id.rl_doctor_active_notice_patient).performClick();
        Intent choose = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        final DoctorAccountSelectPatientActivity select =
                Robolectric.buildActivity(DoctorAccountSelectPatientActivity.class, choose).setup().get();
        // Waits for all three patients to load, so that select-all covers each of them.
        await(() -> select.patients != null && select.patients.size() == 3);
        select.findViewById(R.id.rl_doctor_check_all).performClick();
        // The form is paused before the select screen returns. The result then arrives while it is
        // paused, and resume updates the number it shows.
        form.pause();
        // The first icon in the select screen's right layout confirms the choice. It sets a result
        // and starts the notice screen, whose intent is taken next.
        select.iconsRightLayout.getChildAt(0).performClick();
        Intent notice = shadowOf(select).getNextStartedActivity();
        // Hands the select screen's result code and data to the form, matched to the intent the
        // form started for that result.
        shadowOf(form.get()).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        form.resume();
        assertEquals("3 patients selected",
                ((TextView) form.get().findViewById(R.id.tv_doctor_notice_patient_num)).getText().toString());
        DoctorAccountActiveNoticeActivity written =
                Robolectric.buildActivity(DoctorAccountActiveNoticeActivity.class, notice).setup().get();
        // The notice screen's data Uri names, in targetId, the conversation it shows.
        final String shown = notice.getData().getQueryParameter("targetId");

        // the doctor types the notice into the conversation's input bar (field, Send) and sends it
        android.view.ViewGroup input = (android.view.ViewGroup) ((android.view.ViewGroup) written
                .getSupportFragmentManager().findFragmentById(R.id.doc_message_conversation).getView()).getChildAt(2);
        ((TextView) input.getChildAt(0)).setText("The clinic is closed on Friday");
        input.getChildAt(1).performClick();

        // Waits until each selected patient has exactly one private history message, which means
        // the notice was copied once to each of them.
        await(() -> {
            for (String sn : sns) {
                if (RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, sn).size() != 1) {
                    return false;
                }
            }
            return true;
        });
        // the copies wait unread; the conversation on screen is read
        for (Conversation c : RongIMClient.getInstance().getConversationList()) {
            // The open conversation must have 0 unread; every other conversation must have 1
            // unread, its copy of the notice.
            assertEquals(c.getTargetId().equals(shown) ? 0 : 1, c.getUnreadMessageCount());
        }
    }
}
