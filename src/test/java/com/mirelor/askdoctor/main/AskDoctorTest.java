/*
 * Robolectric tests of the ask-a-doctor screens, run signed in as account P2001 against a
 * StubServer started fresh for each test. Screens are opened through AskDoctorRouter route codes
 * or direct intents, and each test asserts on what the screen lists and on the rows the server
 * stores. Server answers arrive on other threads, so tests poll with settle, usually up to 200
 * rounds of about 25 ms each, before asserting.
 */
package com.mirelor.askdoctor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.bean.CooperationDoctor;
import com.mirelor.askdoctor.main.addpicture.AlbumActivity;
import com.mirelor.askdoctor.main.addpicture.BitmapCache;
import com.mirelor.askdoctor.main.addpicture.ImageGridActivity;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PhotoActivity;
import com.mirelor.askdoctor.main.addpicture.QuestionDetailPicturePreview;
import com.mirelor.askdoctor.main.bean.QuestionListItem;
import com.mirelor.askdoctor.main.views.UserCommentView;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.common.net.ApiBase;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.UserDoctorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** Ask a doctor (AskDoctorRouter routes) against the server stand-in, signed in as the patient P2001. */
@RunWith(RobolectricTestRunner.class)
public class AskDoctorTest {

    /**
     * Started in signIn and stopped in stop, so rows a test inserts never reach another test.
     */
    private StubServer server;
    private AppContext app;

    @Before
    public void signIn() throws Exception {
        // Opening a session for P2001's account and signing in with its token lets the screens'
        // requests run as that account.
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        JsonObject account = server.state().account("P2001");
        server.state().startSession(account);
        app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, "P2001", account.get("token").getAsString(), false);
    }

    @After
    public void stop() {
        // Stopping the server frees its port for the next test's start.
        server.stop();
        Singletons.reset();
        ImageUtils.paths.clear(); // the picked pictures are static
        ImageUtils.bitmaps.clear();
    }

    /**
     * One polling round. The sleep gives network threads time to answer, and idle then runs the
     * callbacks they posted to the main looper.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * showActivity only records the start on the application. getNextStartedActivity takes that
     * intent off the queue so the test can build the screen itself with Robolectric.
     */
    private Intent route(int code) {
        AskDoctorRouter.getInstance(app).showActivity(code);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theFeedListsTheQuestionsAndATapOpensTheDetailWithTheDoctorsAnswer() throws Exception {
        // Route 10000 opens the main screen. The question list is picked out by type from its
        // fragments, because it has no known id here.
        AskDoctorMainActivity main = Robolectric.buildActivity(AskDoctorMainActivity.class, route(10000)).setup().get();
        QuestionListFragment feed = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionListFragment) {
                feed = (QuestionListFragment) f;
            }
        }
        assertNotNull(feed);
        // The feed fills from the network, so the count is polled until it is non-zero.
        for (int i = 0; i < 200 && feed.adapter.getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, feed.adapter.getCount());

        // Building row 0 and clicking it runs the row's own click handler. The detail screen is
        // started for a result, so that queue holds its intent.
        feed.adapter.getView(0, null, null).performClick();
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, opened).setup().get();
        TextView content = (TextView) detail.headView.findViewById(R.id.tv_question_detail);
        // The answers list and the question head load separately, so the wait lasts until both are
        // filled.
        for (int i = 0; i < 200 && (detail.docAdapter.getCount() < 2 || content.getText().length() == 0); i++) {
            settle();
        }
        assertEquals(2, detail.docAdapter.getCount()); // the filler row and Dr. Wang's answer
        // the question's head shows the detail's content, author and answer count
        assertEquals("My glucose was 11.2 two hours after lunch. Is that too high?", content.getText().toString());
        assertEquals("Alice", ((TextView) detail.headView.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Doctor answers (1)", ((TextView) detail.headView.findViewById(R.id.tv_doctor_answer)).getText().toString());
    }

    @Test
    public void myQuestionsListOnlyTheUsersOwnQuestions() throws Exception {
        JsonObject other = new JsonObject(); // Bob's question, not Alice's
        other.addProperty("sn", "P2002");
        other.addProperty("subject", "Night lows");
        other.addProperty("content", "");
        other.addProperty("invisible", "0");
        other.addProperty("pic", "[]");
        other.addProperty("pdate", 1765800000L);
        other.addProperty("readNum", 0);
        other.addProperty("isTop", 0);
        // A question from another account is stored, so a list that ignored the owner would show
        // two rows.
        server.state().insert("questions", other);

        MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class, route(10001)).setup().get();
        QuestionListFragment asked = null;
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            // Among the screen's fragments, the list with type 1 is the one holding the user's own
            // questions.
            if (f instanceof QuestionListFragment && ((QuestionListFragment) f).type == 1) {
                asked = (QuestionListFragment) f;
            }
        }
        assertNotNull(asked);
        for (int i = 0; i < 200 && asked.adapter.getCount() == 0; i++) {
            settle();
        }
        // Ten more rounds after the first rows arrive give a late or second load time to add the
        // other account's question if the filter let it through.
        for (int i = 0; i < 10; i++) {
            settle();
        }
        assertEquals(1, asked.adapter.getCount());
        assertEquals("High after lunch", ((QuestionListItem) asked.adapter.getItem(0)).getSubject());
    }

    private void completeTheProfile() {
        UserInfo info = new UserInfo(); // a profile complete enough to ask (30%)
        info.setSn("P2001");
        info.setRealName("Alice");
        info.setGender(2);
        info.setHeight(165);
        info.setWeight(58);
        // The profile is saved locally for P2001, because the ask screen checks it before posting.
        UserDataManager.getInstance(app).addUserInfo(info);
    }

    @Test
    public void askingAQuestionPostsItAndCloses() throws Exception {
        completeTheProfile();
        // Route 10002 opens the ask screen.
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, route(10002)).setup().get();
        ((EditText) ask.findViewById(R.id.ask_question_title)).setText("Morning highs");
        ((EditText) ask.findViewById(R.id.ask_question_detail)).setText("Fasting 8.5 every day.");
        ask.findViewById(R.id.new_question).performClick();
        // The screen finishes once the post succeeds, so finishing is the signal to stop polling.
        for (int i = 0; i < 200 && !ask.isFinishing(); i++) {
            settle();
        }
        assertTrue(ask.isFinishing());
        // The stored row is found by its subject, and its sn ties it to the signed-in account.
        JsonObject asked = server.state().first("questions", "subject", "Morning highs");
        assertEquals("P2001", asked.get("sn").getAsString());
    }

    @Test
    public void aCommentOnTheCommentsTabIsPostedAndListed() throws Exception {
        // Only id, sn and subject are set on the item the detail screen receives.
        QuestionListItem item = new Gson().fromJson("{\"id\":1,\"sn\":\"P2001\",\"subject\":\"High after lunch\"}",
                QuestionListItem.class);
        // type 1 opens the detail on its comments tab, which the comment adapter below serves.
        Intent open = new Intent(app, QuestionDetailActivity.class).putExtra("item", item).putExtra("type", 1);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        // Forty rounds, about one second, let the first loads finish, so a late refresh does not
        // overwrite the new comment.
        for (int i = 0; i < 40; i++) {
            settle();
        }
        detail.replyEdit.setText("Thanks, I will keep a diary.");
        detail.findViewById(R.id.bt_reply).performClick();
        for (int i = 0; i < 200 && detail.commentAdapter.getCount() < 2; i++) {
            settle();
        }
        assertEquals(2, detail.commentAdapter.getCount()); // the filler row and the new comment
        // The stored comment's class is "1", the same value as the type used to open the tab.
        assertEquals("1", server.state().first("question_comments", "content", "Thanks, I will keep a diary.")
                .get("class").getAsString());
    }

    @Test
    public void theExpertTeamListsTheServersDoctorsAndARowOpensTheExpertsPage() throws Exception {
        // Route 10011 opens the expert team list.
        ExpertTeamActivity team = Robolectric.buildActivity(ExpertTeamActivity.class, route(10011)).setup().get();
        for (int i = 0; i < 200 && team.adapter.getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, team.adapter.getCount());
        assertEquals("Wang Wei", ((CooperationDoctor) team.adapter.getItem(0)).getDocName());
        // currentPage reads 1 after the first page has loaded.
        assertEquals(1, team.currentPage);

        // The row's click starts the expert page, and its intent is read from the application's
        // start queue.
        team.adapter.getView(0, null, null).performClick();
        ExpertDoctorDetailActivity expert = Robolectric.buildActivity(ExpertDoctorDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // doctorDetail is set when the expert's details arrive, so the wait ends on it and not on
        // a view.
        for (int i = 0; i < 200 && expert.doctorDetail == null; i++) {
            settle();
        }
        assertEquals("City Hospital", ((TextView) expert.findViewById(R.id.tv_hospital_name)).getText().toString());
    }

    @Test
    public void theSearchListsTheQuestionsHoldingTheKeyword() throws Exception {
        // Route 10006 opens the search screen, whose result list is the fragment held at
        // question_search_list.
        QuestionSearchActivity search = Robolectric.buildActivity(QuestionSearchActivity.class, route(10006))
                .setup().get();
        QuestionListFragment found = (QuestionListFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.question_search_list);
        ((EditText) search.findViewById(R.id.question_search_keyword)).setText("lunch");
        search.findViewById(R.id.question_search_button).performClick();
        // Results come back from the server, so the count is polled.
        for (int i = 0; i < 200 && found.adapter.getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, found.adapter.getCount());
        assertEquals("High after lunch", ((QuestionListItem) found.adapter.getItem(0)).getSubject());
    }

    @Test
    public void theSearchScreenTurnedKeepsOneListAndSearchesIt() throws Exception {
        // recreate rebuilds the activity the way a configuration change does. The count below then
        // checks that the restored list fragment is the only one and that no second copy was added
        // next to it.
        ActivityController<QuestionSearchActivity> turned = Robolectric.buildActivity(QuestionSearchActivity.class,
                route(10006)).setup().recreate(); // as turning the phone does
        QuestionSearchActivity search = turned.get();
        int lists = 0;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            lists += f instanceof QuestionListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        // The search has to work through the restored fragment found by the same id.
        QuestionListFragment found = (QuestionListFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.question_search_list);
        ((EditText) search.findViewById(R.id.question_search_keyword)).setText("lunch");
        search.findViewById(R.id.question_search_button).performClick();
        for (int i = 0; i < 200 && found.adapter.getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, found.adapter.getCount());
    }

    @Test
    public void theCallButtonOfAPartnerDoctorSendsAFriendRequest() throws Exception {
        // Route 10009 opens the partner doctor list.
        CooperationDoctorListActivity doctors = Robolectric.buildActivity(CooperationDoctorListActivity.class,
                route(10009)).setup().get();
        for (int i = 0; i < 200 && doctors.adapter.getCount() == 0; i++) {
            settle();
        }
        assertEquals(1, doctors.adapter.getCount());
        // The phone button of row 0 sends a friend request. It is found by a server row from
        // P2001, and the wait ends once that row exists.
        doctors.adapter.getView(0, null, null).findViewById(R.id.bt_phone).performClick();
        for (int i = 0; i < 200 && server.state().first("friend_requests", "from", "P2001") == null; i++) {
            settle();
        }
        // The request goes to D1001, the partner doctor in the list.
        assertEquals("D1001", server.state().first("friend_requests", "from", "P2001").get("to").getAsString());
    }

    @Test
    public void theDoctorsPageShowsTheDoctorAndOpensTheFreeConsultationTimes() throws Exception {
        // A free_times row for D1001 with times on two weekdays. mon and thu each hold a JSON
        // array written as a string.
        JsonObject times = new JsonObject();
        times.addProperty("docid", "D1001");
        times.addProperty("class", "1");
        times.addProperty("mon", "[\"09:00-11:00\"]");
        times.addProperty("thu", "[\"14:00-16:00\",\"19:00-20:00\"]");
        server.state().insert("free_times", times);

        Bundle extras = new Bundle();
        extras.putString("docId", "D1001");
        extras.putString("docName", "Wang Wei");
        // Route 10012 takes the doctor's id and name as extras and starts the doctor's page.
        AskDoctorRouter.getInstance(app).showActivity(10012, extras);
        DoctorInformationActivity info = Robolectric.buildActivity(DoctorInformationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // doctorData is filled when the doctor's record arrives, so the wait ends on it.
        for (int i = 0; i < 200 && info.doctorData == null; i++) {
            settle();
        }
        assertEquals("Wang Wei", info.doctorData.getDocName());

        // Tapping the free-consultation item starts the times screen, which is built from the
        // recorded intent.
        info.findViewById(R.id.twi_free_consultation_time).performClick();
        ConsultationTimeActivity consultation = Robolectric.buildActivity(ConsultationTimeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView days = (ListView) consultation.findViewById(R.id.lv_consultation_time);
        for (int i = 0; i < 200 && days.getAdapter().getCount() == 0; i++) {
            settle();
        }
        assertEquals(2, days.getAdapter().getCount()); // Monday and Thursday
    }

    @Test
    public void thePicturePreviewOpensAtTheTappedPicture() {
        Intent open = new Intent(app, QuestionDetailPicturePreview.class) // as the question screens' picture grids do
                .putExtra("preview_picture", "[\"" + ApiBase.HOST_URL + "p/1.jpg\",\"" + ApiBase.HOST_URL + "p/2.jpg\"]")
                .putExtra("current_position", 1);
        QuestionDetailPicturePreview preview = Robolectric.buildActivity(QuestionDetailPicturePreview.class, open)
                .setup().get();
        // current_position is zero-based, so position 1 is the second of two pictures and the hint
        // reads 2/2.
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.pageHint)).getText().toString());
    }
    @Test
    public void theAlbumGroupsThePicturesByFolderAndAFolderOpensItsGrid() {
        // The columns are id, file path, folder id and folder name. Two pictures share folder 10
        // and one is in folder 20, so two folders are expected and then two pictures in the first.
        final MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        media.addRow(new Object[]{1, "/sdcard/DCIM/a.jpg", "10", "Camera"});
        media.addRow(new Object[]{2, "/sdcard/DCIM/b.jpg", "10", "Camera"});
        media.addRow(new Object[]{3, "/sdcard/Pictures/c.jpg", "20", "Pictures"});
        // A provider registered under the media authority answers every query the album makes with
        // this cursor, whatever the arguments.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            // the device's media store, answering the images query
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return media; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView folders = (GridView) album.findViewById(R.id.gridview);
        // Two folders come from the two distinct folder ids.
        assertEquals(2, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0); // "Camera", the first folder the media store names
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class,
                shadowOf(album).getNextStartedActivity()).setup().get();
        // The opened grid shows the two pictures of folder 10.
        assertEquals(2, ((GridView) grid.findViewById(R.id.gridview)).getAdapter().getCount());
        // Opening a folder also finishes the album screen.
        assertTrue(album.isFinishing());
    }

    @Test
    public void thumbnailsLoadedAtTheSameTimeAreAllKeptInTheCache() throws Exception {
        // Eight threads put 5000 distinct paths each, 40000 in all, into one BitmapCache at the
        // same time, and every path must afterwards be shown from it.
        final BitmapCache cache = new BitmapCache();
        final Bitmap thumbnail = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The latch holds every thread until countDown, so their puts overlap as much as possible.
        final CountDownLatch start = new CountDownLatch(1);
        Thread[] loads = new Thread[8];
        for (int t = 0; t < loads.length; t++) {
            // Each thread gets its own range, for example thread 2 puts paths 10000 to 14999, so
            // no two threads write the same key.
            final int first = t * 5000;
            loads[t] = new Thread() {
                @Override
                public void run() {
                    try {
                        start.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    for (int i = first; i < first + 5000; i++) {
                        cache.put("/sdcard/DCIM/" + i + ".jpg", thumbnail); // as each load thread does
                    }
                }
            };
            loads[t].start();
        }
        start.countDown();
        for (Thread load : loads) {
            // join waits up to ten seconds per thread before the reads begin.
            load.join(10000);
        }
        // A one-element array lets the anonymous callback add to the count, since a captured local
        // must be final.
        final int[] shown = {0};
        ImageView view = new ImageView(app);
        for (int i = 0; i < 40000; i++) { // the grid shows each thumbnail from the cache
            cache.displayBmp(view, null, "/sdcard/DCIM/" + i + ".jpg", new BitmapCache.ImageLoadCallback() {
                @Override
                public void imageLoad(ImageView sender, Bitmap image, Object... extras) {
                    shown[0]++;
                }
            });
        }
        // The assertion expects the callback once for every path, 40000 calls in all.
        assertEquals(40000, shown[0]);
    }

    @Test
    public void aQuestionsPictureIsUploadedFirstAndPostedWithItsAddress() throws Exception {
        completeTheProfile();
        // A small file with JPEG start and end markers around a few bytes is enough for the upload
        // to send as a picture.
        File picture = new File(app.getCacheDir(), "meal.JPEG");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        out.close();

        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, route(10002)).setup().get();
        ImageUtils.paths.add(picture.getPath()); // as the picture picker leaves it
        ((EditText) ask.findViewById(R.id.ask_question_title)).setText("My lunch");
        ((EditText) ask.findViewById(R.id.ask_question_detail)).setText("Is this too much rice?");
        ask.findViewById(R.id.new_question).performClick();
        // The question is found on the server by its subject, which is the wait condition.
        for (int i = 0; i < 200 && server.state().first("questions", "subject", "My lunch") == null; i++) {
            settle();
        }
        String pic = server.state().first("questions", "subject", "My lunch").get("pic").getAsString();
        // The stored pic field is a JSON array written as a string. It is parsed to check there is
        // exactly one address and that it has the picture?id= form.
        String[] addresses = new Gson().fromJson(pic, String[].class);
        assertEquals(1, addresses.length);
        assertTrue(addresses[0], addresses[0].matches("http://.*/picture\\?id=\\d+")); // the address the upload answered
    }

    /** Question 1 of P2001 with one comment stored on the server, opened with its comments loaded. */
    private QuestionDetailActivity openQuestionWithComment(String sn, String user, String content) throws Exception {
        // A comment row on question 1 in class "1", with an empty picture list, stored before the
        // detail screen opens so its first load lists it.
        JsonObject comment = new JsonObject();
        comment.addProperty("qid", "1");
        comment.addProperty("user_sn", sn);
        comment.addProperty("user", user);
        comment.addProperty("content", content);
        comment.addProperty("class", "1");
        comment.addProperty("toact", "1");
        comment.addProperty("pic", "[]");
        comment.addProperty("pdate", 1765790000L);
        server.state().insert("question_comments", comment);
        QuestionListItem item = new Gson().fromJson("{\"id\":1,\"sn\":\"P2001\",\"subject\":\"High after lunch\"}",
                QuestionListItem.class);
        Intent open = new Intent(app, QuestionDetailActivity.class).putExtra("item", item).putExtra("type", 1);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        // Waits for two rows: the filler row and the stored comment.
        for (int i = 0; i < 200 && detail.commentAdapter.getCount() < 2; i++) {
            settle();
        }
        return detail;
    }

    @Test
    public void aUserDeletesHisOwnCommentByALongPress() throws Exception {
        QuestionDetailActivity detail = openQuestionWithComment("P2001", "Alice", "Lunch was rice.");
        FrameLayout list = new FrameLayout(detail); // the row's parent, as in the list
        // Row 1 is the stored comment, and row 0 is the filler.
        list.addView(detail.commentAdapter.getView(1, null, list));
        list.getChildAt(0).performLongClick();
        // Long-pressing the user's own comment opens a two-button dialog, and its left button
        // confirms the delete.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.two_button_dialog_left_button_id).performClick();
        // The wait ends only when both the list row and the server row are gone.
        for (int i = 0; i < 200 && (detail.commentAdapter.getCount() > 1
                || server.state().first("question_comments", "user_sn", "P2001") != null); i++) {
            settle();
        }
        assertEquals(1, detail.commentAdapter.getCount()); // only the filler row
        assertEquals(null, server.state().first("question_comments", "user_sn", "P2001"));
    }

    @Test
    public void aTapOnACommentersNameStartsAReplyToHim() throws Exception {
        QuestionDetailActivity detail = openQuestionWithComment("P2002", "Bob", "Try a walk after lunch.");
        // The comment view's text carries the commenter's name as a clickable span, and exactly
        // one span is expected.
        TextView name = ((UserCommentView) detail.commentAdapter.getView(1, null, null)).getContentView();
        ClickableSpan[] links = ((Spanned) name.getText()).getSpans(0, name.getText().length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(name);
        // Clicking the span fills the reply box with a reply prefix that names the commenter.
        assertEquals("Reply to Bob:", detail.replyEdit.getText().toString());
    }

    @Test
    public void theDoctorsDetailsOpenFromHisPage() throws Exception {
        // The skill is set on the doctor's server account so the details screen has a value to
        // show.
        server.state().account("D1001").getAsJsonObject("doctor").addProperty("skill", "Insulin pumps");
        Bundle extras = new Bundle();
        extras.putString("docId", "D1001");
        // Only docId is passed here, and the doctor's page loads the rest from the server.
        AskDoctorRouter.getInstance(app).showActivity(10012, extras);
        DoctorInformationActivity info = Robolectric.buildActivity(DoctorInformationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 200 && info.doctorData == null; i++) {
            settle();
        }
        info.findViewById(R.id.twi_doctor_details).performClick(); // route 10016
        UserDoctorInfo details = Robolectric.buildActivity(UserDoctorInfo.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The field text must match the skill stored on the server.
        assertEquals("Insulin pumps",
                ((TextView) details.findViewById(R.id.user_doctor_info_of_field)).getText().toString());
    }

    @Test
    public void deletingAPictureInThePhotoViewerDropsItFromThePickedOnes() {
        // Two picked paths with matching bitmaps, and max 2, as the static lists look after
        // picking two pictures.
        for (String name : new String[]{"a", "b"}) {
            ImageUtils.paths.add("/sdcard/mirelor/" + name + ".JPEG");
            ImageUtils.bitmaps.add(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        ImageUtils.max = 2;
        Intent open = new Intent(app, PhotoActivity.class).putExtra("ID", 0); // as a tap on the first picture does
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, open).setup().get();
        // Delete removes the shown first picture, and enter commits the change and closes the
        // viewer.
        photo.findViewById(R.id.photo_bt_del).performClick();
        photo.findViewById(R.id.photo_bt_enter).performClick();
        // Only b is left in the paths, and max drops from 2 to 1.
        assertEquals(Arrays.asList("/sdcard/mirelor/b.JPEG"), ImageUtils.paths);
        assertEquals(1, ImageUtils.max);
        assertTrue(photo.isFinishing());
    }

    @Test
    public void aDraftSavedOnLeavingIsBackOnTheNextOpening() throws Exception {
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, route(10002)).setup().get();
        ((EditText) ask.findViewById(R.id.ask_question_title)).setText("Morning highs");
        // Back with a title typed opens a two-button dialog instead of closing straight away.
        ask.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_right_button_id).performClick(); // save
        assertTrue(ask.isFinishing());

        // A second ask screen opened on the same route must show the saved title.
        AskQuestionActivity again = Robolectric.buildActivity(AskQuestionActivity.class, route(10002)).setup().get();
        assertEquals("Morning highs", ((EditText) again.findViewById(R.id.ask_question_title)).getText().toString());
    }

    @Test
    public void aReplyUnderTheAnswersUploadsItsPictureFirst() throws Exception {
        // A small JPEG-marked file for the reply to upload.
        File picture = new File(app.getCacheDir(), "meter.JPEG");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 4, 5, (byte) 0xff, (byte) 0xd9});
        out.close();
        QuestionListItem item = new Gson().fromJson("{\"id\":1,\"sn\":\"P2001\",\"subject\":\"High after lunch\"}",
                QuestionListItem.class);
        Intent open = new Intent(app, QuestionDetailActivity.class).putExtra("item", item); // the answers tab
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open).setup().get();
        // Forty rounds, about one second, let the first loads finish before the reply is sent.
        for (int i = 0; i < 40; i++) {
            settle();
        }
        ImageUtils.paths.add(picture.getPath()); // as the picture picker leaves it
        // With no type extra the reply goes under the answers, and the picked picture is uploaded
        // before the comment is posted.
        detail.replyEdit.setText("Here is my meter.");
        detail.findViewById(R.id.bt_reply).performClick();
        for (int i = 0; i < 200 && server.state().first("question_comments", "content", "Here is my meter.") == null; i++) {
            settle();
        }
        // The stored reply's pic field must hold exactly one address, in the picture?id= form.
        String[] addresses = new Gson().fromJson(server.state()
                .first("question_comments", "content", "Here is my meter.").get("pic").getAsString(), String[].class);
        assertEquals(1, addresses.length);
        assertTrue(addresses[0], addresses[0].matches("http://.*/picture\\?id=\\d+"));
    }
}
