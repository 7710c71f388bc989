/*
 * Shows a downloaded PDF book from local storage and keeps the user's reading position on their
 * bookshelf. onCreate opens the file with MuPDFCore and wraps it in MuPDFPageAdapter for the
 * ReaderView. If the book already has a shelf row, onCreate also restores the saved page. Page
 * changes flow from the view into onPageChanged, which updates pageNumber and the seek bar; seek
 * bar drags flow back into the view, and both paths end in onProgressChanged refreshing the page
 * label and the prev/next colors. The bookShelf field is shared state: while it is null, back
 * navigation asks to add the book, and once set, onPause writes the current page to the local
 * database.
 */
package com.artifex.mupdfdemo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ReadingSeekBar;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.bean.BookShelf;
import com.mirelor.user.main.ApiPaths;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click, seek bar, page-change and scale listener for its own views; initView
 * registers this instance for each of them.
 */
public class PDFReaderActivity extends BaseActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnPageChangedListener, onScaleListener {
    /**
     * Step passed to scaleView per tap: +1.0 for the larger control and -1.0 for the smaller one.
     */
    private final float SCALE_UNIT = 1.0f;
    private ReaderView mDocView; // 文档视图
    private String mPdfFilePath; // PDF 路径
    private String pdfFileName;
    private MuPDFPageAdapter mAdapter;
    private ReadingSeekBar rsb_book;
    private RelativeLayout largeLayout;
    private RelativeLayout smallLayout;
    RelativeLayout bottomControl;
    private RelativeLayout addLibrary;
    private TextView prePage;
    private TextView nextPage;
    private IconTextView iconLarge;
    private IconTextView iconSmall;
    IconTextView addIcon;
    TextView add;
    private TextView tv_large;//字体变大
    private TextView tv_small;//字体变小
    /**
     * Zero-based index of the page being read: restored from the shelf row in onCreate, updated by
     * onPageChanged, and written back in onPause and by addShelf.
     */
    int pageNumber;
    /**
     * Shelf row for this user and book; null means the book is not on the shelf, which makes the
     * back keys show the add dialog and makes onPause skip saving.
     */
    BookShelf bookShelf;
    AppContext mAppContext;
    /**
     * Book id from the intent extra bookId; addShelf parses it with Integer.parseInt, so it must
     * be numeric there.
     */
    String id;
    Context mContext;
    /**
     * Opened document; null when opening failed, and released and cleared in onDestroy.
     */
    private MuPDFCore mCore;
    private String name;

    /**
     * Time onCreate started, in milliseconds; setPageClickState uses it to hold back first/last
     * page toasts for 800 ms.
     */
    private long creatT;

    /**
     * Asks the server to add the book to the shelf, then mirrors the addition locally; the call
     * only starts the request, so bookShelf stays null until onSuccess runs.
     */
    final void addShelf() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("book_id", id + "");

        NetClientProvider.getClient(mContext).requestJsonDataNew(ApiPaths.ADD_BOOKS, map, true, new DataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Only a response field s of -200 creates the local row; any other value shows
                    // the failure toast, and a missing field lands in the JSONException catch.
                    if (result.getInt("s") == -200) {
                        // The shelf row is filled from the locally stored Book, with read time in
                        // seconds and pageNumber as it stands when the reply arrives.
                        Book book = BookDataManager.getInstance(mContext).queryBookById(Integer.parseInt(id));
                        bookShelf = new BookShelf();
                        bookShelf.setReadTime(System.currentTimeMillis() / 1000);
                        bookShelf.setUserId(mAppContext.getActiveUser().getSn());
                        bookShelf.setCurrentPage(pageNumber);
                        bookShelf.setBookId(book.getBookId());
                        bookShelf.setAuthor(book.getAuthor());
                        bookShelf.setBookName(book.getBookName());
                        bookShelf.setDownloadUrl(book.getDownloadUrl());
                        bookShelf.setImage(book.getThumbnailUrl());
                        // The label, icon colors and book-list refresh broadcast follow only when
                        // the insert returns a positive result, though bookShelf is already
                        // assigned before this check.
                        if (BookDataManager.getInstance(mContext).insertBooktoShelf(bookShelf) > 0) {
                            add.setText(getString(R.string.had_add_library));
                            addIcon.setText(getString(R.string.icon_string_yijiashujia));
                            add.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
                            addIcon.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
                            UIBroadcastReceiver.sendBroadcast(mContext, UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_BOOK_LIST, null);
                        }
                    } else {
                        ToastUtils.ToastMessage(mContext, getString(R.string.add_test_notify_contacts_fail));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String message) {
                ToastUtils.ToastMessage(mContext, message);
            }
        });
    }

    /**
     * Looks up the views and wires the listeners; mContext and mAppContext are set here, so
     * initView must run before any callback that uses them.
     */
    private void initView() {

        mDocView = (ReaderView) findViewById(R.id.pdfView);
        // Tapping a page toggles the bottom control bar between VISIBLE and GONE.
        mDocView.setCustomOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!bottomControl.isShown()) {
                    bottomControl.setVisibility(View.VISIBLE);
                } else {
                    bottomControl.setVisibility(View.GONE);
                }
            }
        });
        mDocView.setOnPageChangeListener(this);
        mDocView.setOnScaleListener(this);
        mContext = this;
        bottomControl = (RelativeLayout) findViewById(R.id.bottom_control);
        bottomControl.setOnClickListener(this);
        addLibrary = (RelativeLayout) findViewById(R.id.add_library);
        addLibrary.setOnClickListener(this);
        largeLayout = (RelativeLayout) findViewById(R.id.larger);
        largeLayout.setOnClickListener(this);
        smallLayout = (RelativeLayout) findViewById(R.id.smaller);
        smallLayout.setOnClickListener(this);
        add = (TextView) findViewById(R.id.tv_add);
        prePage = (TextView) findViewById(R.id.back_page);
        prePage.setOnClickListener(this);
        nextPage = (TextView) findViewById(R.id.next_page);
        nextPage.setOnClickListener(this);
        addIcon = (IconTextView) findViewById(R.id.icon_add);
        iconLarge = (IconTextView) findViewById(R.id.icon_large);
        tv_large = (TextView) findViewById(R.id.tv_large);
        tv_small = (TextView) findViewById(R.id.tv_small);
        iconSmall = (IconTextView) findViewById(R.id.icon_small);
        mAppContext = (AppContext) getApplicationContext();
        rsb_book = (ReadingSeekBar) findViewById(R.id.rsb_book);
        rsb_book.setOnSeekBarChangeListener(this);
        // Starts with the zoom-out control greyed and zoom-in enabled, the same colors setPdfScale
        // gives for a scale at or below 1.0.
        iconSmall.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
        tv_small.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
        iconLarge.setTextColor(getResources().getColor(R.color.RGB_434A54));
        tv_large.setTextColor(getResources().getColor(R.color.RGB_434A54));
    }

    /**
     * 设置翻页点击的状态
     */
    private void setPageClickState(int page) {
        // The single-page check comes first, so a one-page book greys both buttons and shows its
        // toast on every call, with no 800 ms delay. Otherwise page 0 greys previous, page count-1
        // greys next, and any other page enables both. Example: with 10 pages, page 9 greys next
        // and, after the startup delay, shows the last-page toast.
        if (mAdapter.getCount() == 1) {
            prePage.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
            nextPage.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
            ToastUtils.ToastMessage(this, R.string.only_one_page);
        } else if (page == 0) {
            prePage.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
            nextPage.setTextColor(getResources().getColor(R.color.RGB_4A8BDC));
            // Edge toasts are held back until 800 ms after onCreate began: a call at creatT+500
            // stays silent, while one at creatT+900 shows the toast.
            if (System.currentTimeMillis() - creatT > 800) {
                ToastUtils.ToastMessage(this, R.string.home_page);
            }
        } else if (page == (mAdapter.getCount() - 1)) {
            nextPage.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
            prePage.setTextColor(getResources().getColor(R.color.RGB_4A8BDC));
            if (System.currentTimeMillis() - creatT > 800) {
                ToastUtils.ToastMessage(this, R.string.last_page);
            }
        } else {
            nextPage.setTextColor(getResources().getColor(R.color.RGB_4A8BDC));
            prePage.setTextColor(getResources().getColor(R.color.RGB_4A8BDC));
        }
    }

    /**
     * Recolors the zoom controls for a scale: all four views are first reset to enabled, so only
     * the limit reached stays grey. Example: 5.0 greys the larger pair, 1.0 greys the smaller
     * pair, and 2.5 leaves both enabled.
     */
    private void setPdfScale(float scale) {
        setTextViewEnableColor(iconLarge);
        setTextViewEnableColor(tv_large);
        setTextViewEnableColor(iconSmall);
        setTextViewEnableColor(tv_small);

        Log.e("TEST_SCALE", "scale = " + scale);
        // 最大缩放 5.0，最小缩放 1.0
        if (scale >= 5.0f) {
            Log.e("TEST_SCALE", "超过最大值");
            setTextViewNotEnableColor(iconLarge);
            setTextViewNotEnableColor(tv_large);
        } else if (scale <= 1.0f) {
            Log.e("TEST_SCALE", "小于最小值");
            setTextViewNotEnableColor(iconSmall);
            setTextViewNotEnableColor(tv_small);
        } else {
            Log.e("TEST_SCALE", "中值");
        }
    }

    /**
     * The enabled and disabled states share this helper and differ only in the color resource:
     * RGB_434A54 for enabled, RGB_AAB2BD for disabled.
     */
    private void setTextViewColor(TextView v, int resId) {
        int color = getResources().getColor(resId);
        v.setTextColor(color);
    }

    private void setTextViewEnableColor(TextView v) {
        setTextViewColor(v, R.color.RGB_434A54);
    }

    private void setTextViewNotEnableColor(TextView v) {
        setTextViewColor(v, R.color.RGB_AAB2BD);
    }

    /**
     * 提示加入书架
     */
    private void tipAddShelf() {
        // Each button of this dialog ends the activity except sure for a guest user, which shows
        // the login dialog and leaves this dialog open.
        final Dialog dialog = new Dialog(this, R.style.WheelDialog2);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Sets the window's y offset to the display height before the content is attached.
        params.y = getWindowManager().getDefaultDisplay().getHeight();
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.layout_dialog_add, null);

        Button sure = (Button) v.findViewById(R.id.sure);

        IconTextView tv_close = (IconTextView) v.findViewById(R.id.download_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppContext.getActiveUser().isTemp()) {
                    //游客登录
                    NetworkUtils.showLoginDialog(PDFReaderActivity.this, getResources().getString(R.string.user_xing_free_context));
                } else {
                    // addShelf only sends the request; the dialog closes and the activity finishes
                    // right away, without waiting for the reply.
                    addShelf();
                    dialog.dismiss();
                    finish();
                }
            }
        });
        Button cancle = (Button) v.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setContentView(v);
        dialog.show();
        // Width and height are set after show() so the dialog spans the screen width and wraps its
        // content height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onBackClick() {
        // While the book is not shelved, the toolbar back action opens the add dialog instead of
        // leaving; the dialog's buttons then finish the activity.
        if (bookShelf == null) {
            tipAddShelf();
        } else {
            super.onBackClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the same shelf check to the hardware back key as onBackClick does.
        if (bookShelf == null) {
            tipAddShelf();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_page:
                // Paging is skipped whenever NetworkUtils.isDoubleClick() returns true.
                if (!NetworkUtils.isDoubleClick()) {
                    mDocView.moveToPrevious();
                }
                break;
            case R.id.next_page:
                if (!NetworkUtils.isDoubleClick()) {
                    mDocView.moveToNext();
                }
                break;
            case R.id.add_library:
                // Already shelved books only get the add_tip toast; guests get the login dialog,
                // and other users start addShelf.
                if (bookShelf == null) {
                    if (mAppContext.getActiveUser().isTemp()) {

                        NetworkUtils.showLoginDialog(this, getResources().getString(R.string.user_xing_free_context));
                    } else {
                        addShelf();
                    }
                } else {
                    ToastUtils.ToastMessage(mContext, getString(R.string.add_tip));
                }
                break;
            case R.id.larger:
                // After the view changes scale by SCALE_UNIT, the value read back from getScale()
                // drives the control colors, so they follow the scale the view reports rather than
                // the requested step.
                mDocView.scaleView(SCALE_UNIT);
                setPdfScale(mDocView.getScale());
                break;
            case R.id.smaller:
                mDocView.scaleView(-SCALE_UNIT);
                setPdfScale(mDocView.getScale());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate so the 800 ms toast delay counts from the start of
        // creation.
        creatT = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_reader_layout);
        initView();
        Intent intent = getIntent();

        if (intent != null) {
            // Extra fileName becomes the title, while extra name is the file name under
            // SAVE_BOOK_PATH.
            name = intent.getStringExtra("fileName");
            pdfFileName = intent.getStringExtra("name");
            id = intent.getStringExtra("bookId");
            mPdfFilePath = AppSettings.SAVE_BOOK_PATH + "/" + pdfFileName;
            // Any exception while opening leaves mCore null, which the check below treats like a
            // document with zero pages.
            try {
                mCore = new MuPDFCore(this, mPdfFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((mCore == null) || (mCore.countPages() == 0)) {
                Toast.makeText(this, "文件已损坏，无法打开", Toast.LENGTH_LONG).show();
            } else {
                // With no bookId the shelf lookup is skipped: bookShelf stays null and reading
                // starts at page 0.
                if (!StringUtils.isEmpty(id)) {
                    bookShelf = BookDataManager.getInstance(this).queryBookShelfById(mAppContext.getActiveUser().getSn(), id);
                    if (bookShelf != null) {
                        // Resumes from the saved page and stamps the read time, in seconds, in
                        // memory only; onPause writes it to the database.
                        pageNumber = bookShelf.getCurrentPage();
                        bookShelf.setReadTime(System.currentTimeMillis() / 1000);
                        add.setText(getString(R.string.had_add_library));
                        addIcon.setText(getString(R.string.icon_string_yijiashujia));
                        add.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
                        addIcon.setTextColor(getResources().getColor(R.color.RGB_AAB2BD));
                    } else {
                        add.setText(getString(R.string.add_to_library));
                        addIcon.setText(getString(R.string.icon_string_jiashujia));
                        add.setTextColor(getResources().getColor(R.color.RGB_434A54));
                        addIcon.setTextColor(getResources().getColor(R.color.RGB_434A54));
                    }
                }

                mAdapter = new MuPDFPageAdapter(this, mCore);
                Log.e("TEST_CHANGED", "mAdapter.getCount() = " + mAdapter.getCount());
                int len = mAdapter.getCount();
                // len is at least 1 past this check, so setMax(len - 1) maps zero-based pages onto
                // progress 0..len-1; for example, 10 pages give max 9.
                if (len < 1) {
                    finish();
                } else {
                    rsb_book.setMax(len - 1);
                    mDocView.setAdapter(mAdapter);
                    // Opens at pageNumber, which is the saved page for a shelved book and 0
                    // otherwise.
                    mDocView.setDisplayedViewIndex(pageNumber);
                    setTitle(name);
                }
            }
        }
    }

    @Override
    public void onPageChanged(int page) {
        Log.e("TEST_CHANGED", "翻页回调 - onPageChanged - page - " + page);
        // Keeps pageNumber in step with the view and moves the seek bar; a programmatic
        // setProgress reports fromUser false, so onProgressChanged does not move the view again.
        pageNumber = page;
        rsb_book.setProgress(page);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only shelved books persist their progress; the page saved is pageNumber as last reported
        // by onPageChanged.
        if (bookShelf != null) {
            bookShelf.setCurrentPage(pageNumber);
            BookDataManager.getInstance(this).updateBookShelf(bookShelf);
        }
    }

    @Override
    protected void onDestroy() {
        // The core is released before super.onDestroy and then cleared, so the null check keeps it
        // from being released twice.
        if (mCore != null) {
            mCore.onDestroy();
            mCore = null;
        }
        super.onDestroy();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("TEST_CHANGED", "进度条 - progress - " + progress + " , fromUser - " + fromUser);
        // Only drags by the user move the view; updates coming from onPageChanged arrive with
        // fromUser false.
        if (fromUser) {
            mDocView.setDisplayedViewIndex(progress);
        }

        // The label is 1-based: progress 4 in a 10-page book reads 5/10.
        rsb_book.setmText(String.format("%s/%s", (progress + 1), mAdapter.getCount()));
        // Button colors follow pageNumber, the page last reported by the view, not the progress
        // value just received.
        setPageClickState(pageNumber);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onScale(float scale) {
        // Called by mDocView through setOnScaleListener; recolors the zoom controls for the scale
        // it reports.
        Log.e("nan", scale + "scale");
        setPdfScale(scale);
    }
}
