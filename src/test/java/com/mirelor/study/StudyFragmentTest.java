/*
 * Robolectric tests that run the doctor's main screen against a local stub server. Each test
 * starts the server, signs a seeded doctor in, opens the information tab through the module
 * router, then drives lists, the article screen, the book library and the PDF reader by direct
 * clicks. The tests check both what the screens show and which rows the server's state gained. The
 * static await helper polls a condition while idling the main looper, because server answers come
 * back on worker threads and reach the views only when the looper runs. After each test the server
 * stops and singletons are reset, so one test's state does not reach the next.
 */
package com.mirelor.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.artifex.mupdfdemo.PDFReaderActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.study.act.StudyArticalDetailActivity;
import com.mirelor.study.act.StudyBookLibActivity;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.stubserver.ServerState;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.stubserver.StubServer;
import com.mirelor.testing.Singletons;
import com.mirelor.testing.TestUsers;
import com.mirelor.user.db.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The doctor's information tab (StudyFragment): tag pages and the articles of the server. */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {

    /**
     * Set only inside openStudyTab, so it stays null when a test fails before the server starts.
     */
    private StubServer server;

    @After
    public void stop() {
        // The null check lets a test that threw before starting the server still reach the reset
        // below.
        if (server != null) {
            server.stop();
        }
        Singletons.reset();
    }

    /** Lets the network threads answer and the main looper deliver, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of idle plus a 20 ms sleep, about 4 seconds, and then it returns
        // without failing; callers assert afterwards so a timeout shows as a failed assertion. The
        // condition is tested before each round, so one that already holds skips the loop.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This last idle delivers whatever was posted during the final sleep, whether the
        // condition held or time ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs D1001 in, starts the main screen through route 15000 and shows the information tab. */
    private StudyFragment openStudyTab() throws Exception {
        server = new StubServer(StubServer.DEFAULT_PORT).start();
        // The account is read from the server's own state, and its session is started before the
        // next lines read its token for the app-side sign-in.
        JsonObject account = server.state().account("D1001");
        server.state().startSession(account);
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        User user = TestUsers.signIn(app, "D1001", account.get("token").getAsString(), false);
        AppSettings.getInstance(app).setShowRongCloudUi(false);

        // The router starts the activity rather than building it, so the intent is taken from the
        // shadow application and the activity is built from it with setup.
        ModuleRouter.getInstance(app).showActivity(15000);
        Intent started = shadowOf(app).getNextStartedActivity();
        DoctorMainActivity main = Robolectric.buildActivity(DoctorMainActivity.class, started).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(DoctorMainActivity.MAIN_TAG_NEW_INFOMATION);
        // Idling runs the tab switch's fragment transaction; without it findFragmentByTag below
        // could return null.
        shadowOf(Looper.getMainLooper()).idle();
        StudyFragment study = (StudyFragment) main.getSupportFragmentManager()
                .findFragmentByTag(DoctorMainActivity.MAIN_TAG_NEW_INFOMATION);
        // Waits for at least two pages, meaning at least one tag page beyond the recommend page;
        // the test then requires exactly three.
        await(() -> study.pagerAdapter.getCount() >= 2);
        return study;
    }

    @Test
    public void theInformationTabShowsTheServersTagPages() throws Exception {
        StudyFragment study = openStudyTab();

        // The recommend page, then the seeded tags "Diet" and "Exercise"; the guide tag is left out.
        assertEquals(3, study.pagerAdapter.getCount());
        assertEquals("Recommended", study.pagerAdapter.getPageTitle(0).toString());
        assertEquals("Diet", study.pagerAdapter.getPageTitle(1).toString());
        assertEquals("Exercise", study.pagerAdapter.getPageTitle(2).toString());
    }

    /**
     * Returns an adapter position (headers counted) so it can go straight to performItemClick; -1
     * when there is no adapter or no RecommandBean row yet.
     */
    private static int firstArticle(ListView list) {
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof RecommandBean) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aTappedArticleOpensWithItsCountsAndIsFavourited() throws Exception {
        StudyFragment study = openStudyTab();
        ListView list = ((PullToRefreshListView) study.getView().findViewById(R.id.ptrlv_study)).getRefreshableView();
        // the first page has the tiles as its first row; wait for an article row
        await(() -> firstArticle(list) >= 0);
        int first = firstArticle(list);
        String aid = ((RecommandBean) list.getAdapter().getItem(first)).getDid();
        String subject = ((RecommandBean) list.getAdapter().getItem(first)).getSubject();
        // an article row shows its title (the server's date is read for the "new" label)
        int row = first;
        // Starts at the first article and moves down until a row's view has a title field, then
        // checks that title against that row's subject.
        while (list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title) == null) {
            row++;
        }
        assertEquals(((RecommandBean) list.getAdapter().getItem(row)).getSubject(),
                ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_title)).getText().toString().trim());
        // The comment is stored before the click so the article screen's first load already counts
        // it, giving "Comments 1".
        server.state().insert("study_comments", comment(aid));
        // A null view is passed; the position and the adapter's id are what reach the list's item
        // click listener.
        list.performItemClick(null, first, list.getAdapter().getItemId(first));

        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(StudyArticalDetailActivity.class.getName(), opened.getComponent().getClassName());
        StudyArticalDetailActivity article = Robolectric.buildActivity(StudyArticalDetailActivity.class, opened).setup().get();
        assertEquals(aid, opened.getStringExtra("did"));
        TextView comments = (TextView) article.findViewById(R.id.tv_comment);
        // await does not fail on its own, so the assertion on the next line repeats the condition.
        await(() -> comments.getText().toString().equals("Comments 1"));
        assertEquals("Comments 1", comments.getText().toString());
        // the page the screen loads is served with the article's title and text
        String page = read(shadowOf(article.webView).getLastLoadedUrl());
        // The page at the web view's last URL is fetched from the stub server, and must hold the
        // article's subject and the content stored for that id.
        assertTrue(page, page.contains(subject) && page.contains(ServerState.str(server.state().first("study_articles", "id", aid), "content")));

        article.findViewById(R.id.itv_favorites).performClick();
        // The favourite is sent to the server; the button's selected state is checked only after
        // the answer is delivered.
        await(() -> article.findViewById(R.id.itv_favorites).isSelected());
        assertTrue(article.findViewById(R.id.itv_favorites).isSelected());
        assertNotNull(server.state().first("study_favors", "sn", "D1001", "aid", aid));
    }

    @Test
    public void theBookTileShowsTheCatalogueAndPutsABookOnTheShelf() throws Exception {
        StudyFragment study = openStudyTab();
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // the main screen loads the catalogue from the server at its start
        await(() -> BookDataManager.getInstance(app).queryCategorys().size() == 2);
        assertEquals(2, BookDataManager.getInstance(app).queryCategorys().size());
        // the tiles head the first page, the recommended articles
        ListView list = ((PullToRefreshListView) study.pagerAdapter.getBufferMap().get(0).getView()
                .findViewById(R.id.ptrlv_study)).getRefreshableView();
        View tile = null;
        // Walks the rows of the first page until one holds the book library tile.
        for (int i = 0; tile == null && i < list.getAdapter().getCount(); i++) {
            tile = list.getAdapter().getView(i, null, list).findViewById(R.id.ll_study_guide_booklib);
        }
        tile.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StudyBookLibActivity.class.getName(), opened.getComponent().getClassName());

        StudyBookLibActivity lib = Robolectric.buildActivity(StudyBookLibActivity.class, opened).setup().get();
        // Idling lets the library screen fill its list before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        StickyListHeadersListView books = (StickyListHeadersListView) lib.findViewById(R.id.lv_book_subclass);
        assertEquals(2, books.getAdapter().getCount());
        View row = books.getAdapter().getView(0, null, books);
        String name = ((TextView) row.findViewById(R.id.book_title)).getText().toString();
        row.findViewById(R.id.button_library).performClick();
        // The shelf request is answered on a worker thread; the test waits for the server's row,
        // then for the local shelf record.
        await(() -> !server.state().where("study_shelf", "sn", "D1001").isEmpty());
        JsonObject shelved = server.state().first("study_shelf", "sn", "D1001");
        assertNotNull(shelved);
        assertEquals(name, ServerState.str(server.state().first("study_books", "book_id",
                ServerState.str(shelved, "book_id")), "name"));
        await(() -> BookDataManager.getInstance(app).queryBookShelfById("D1001", ServerState.str(shelved, "book_id")) != null);

        // Downloaded (the file as the server serves it), the book opens in the reader, which
        // remembers the page it was left at.
        Book book = (Book) books.getAdapter().getItem(0);
        // The test downloads the book itself to this path (the URL-encoded name, id and ".pdf"),
        // rather than through the download button.
        File pdf = new File(AppSettings.SAVE_BOOK_PATH, URLEncoder.encode(book.getBookName() + book.getBookId() + ".pdf", "UTF-8"));
        pdf.getParentFile().mkdirs();
        try (InputStream in = new URL(book.getDownloadUrl()).openStream()) {
            Files.copy(in, pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        book.setState(3);
        BookDataManager.getInstance(app).updateBook(book);
        // A fresh row view is built after the update, so the click below goes through a row made
        // from the stored book.
        View downloaded = books.getAdapter().getView(0, null, books);
        downloaded.findViewById(R.id.download_button).performClick();
        Intent read = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFReaderActivity.class.getName(), read.getComponent().getClassName());
        ActivityController<PDFReaderActivity> reader = Robolectric.buildActivity(PDFReaderActivity.class, read).setup();
        // After moving to page 2, the reader is paused, stopped and destroyed, and the shelf
        // record must then hold page 2.
        reader.get().onPageChanged(2);
        reader.pause().stop().destroy();
        assertEquals(2, BookDataManager.getInstance(app).queryBookShelfById("D1001", "" + book.getBookId()).getCurrentPage());
        // A second reader from the same intent must start at the saved page, shown as the seek
        // bar's progress.
        PDFReaderActivity again = Robolectric.buildActivity(PDFReaderActivity.class, read).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((SeekBar) again.findViewById(R.id.rsb_book)).getProgress());
    }

    /** A page as the server stand-in answers it. */
    public static String read(String url) throws Exception {
        // Reads the whole body and decodes it as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * A comment row from patient P2001 on the given article, in the form the server state stores.
     */
    private static JsonObject comment(String aid) {
        JsonObject c = new JsonObject();
        c.addProperty("sn", "P2001");
        c.addProperty("aid", aid);
        c.addProperty("content", "Helpful");
        return c;
    }
}
