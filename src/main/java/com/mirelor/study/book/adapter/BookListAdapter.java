/*
 * Feeds a sticky-header list of books, grouped by the boundaries passed in as counts. Each row
 * shows the cover, title, author, a shelf button and a download button whose look and listeners
 * follow the book's stored state. The package's listener classes share this adapter's books,
 * context and listeners, and call back into resumeDownload, startQueuedDownload and
 * resetDownloadingBooks. Every state change is saved through BookDataManager before rows are
 * redrawn. While one book is in state 2, another requested book waits in state 1. Finishing a
 * download promotes the next waiting book to state 2, and redrawing that row starts its transfer.
 */
package com.mirelor.study.book.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.bean.BookShelf;
import com.mirelor.study.book.db.BookDataManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 分组adapter
 */
public class BookListAdapter extends BaseAdapter implements SectionIndexer,
        StickyListHeadersAdapter {
    /**
     * 刷新数据的监听接口
     */
    public interface RefreshListener {
        /**
         * Called after a download in this list ends or fails, so the owner can reload its data.
         */
        public void refreshBookLIst();

    }

    /**
     * Minimum gap in milliseconds between two tips from showConnectFailTip.
     */
    private static final long TIME_INTERVAL = 1000;
    /**
     * Public, and read directly by AddShelfClickListener; it may be null, in which case shelf taps
     * do nothing.
     */
    public AddShelfListener listener;
    /**
     * Read by the download listeners after a download ends or fails; it may be null.
     */
    RefreshListener refreshListener;
    /**
     * Row data, indexed by the positions that getView captures in listeners. setList swaps it, but
     * a listener created earlier still uses its old position against whatever list is current.
     */
    List<Book> books;

    Context context;
    private List<SelectableItem> sections;// 分组信息列表
    /**
     * Read as group boundaries: a row belongs to the first group whose value is greater than its
     * position. With counts {3,5,9}, rows 0–2 are group 0, rows 3–4 are group 1 and rows 5–8 are
     * group 2.
     */
    private int[] sectionStarts;//并且存放的是分组的每组分组中children的总数
    private List<String> sectionNames = new ArrayList<String>();
    private String sn;
    /**
     * When false, loadThumbnail shows a placeholder instead of loading the cover; it is changed
     * only through setListViewIdle.
     */
    private boolean listViewIdle = true;
    //toast上一次显示的时间，防止连续弹出，导致显示框过长时间让人难受
    private long lastToastTime = 0;

    public BookListAdapter(Context context, List<Book> books, List<SelectableItem> sections,
                           int[] counts, String sn) {
        super();
        this.books = books;
        this.context = context;
        this.sections = sections;
        this.sn = sn;
        // Cloned so that later writes to the caller's array cannot move the group boundaries.
        sectionStarts = counts.clone();
        int size = counts.length;
        for (int i = 0; i < size; i++) {
            sectionNames.add("" + counts[i]);
        }
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the boundary value of the row's group, so every row of a group shares one id
        // and one sticky header; with {3,5,9}, rows 0–2 get id 3 and rows 3–4 get id 5.
        return sectionStarts[getParentIndex(position)];
    }

    /**
     * 获取头部的view
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        if (convertView == null) {
            headerHolder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.familiar_food_subclass_headview, parent,
                    false);
            headerHolder.title = (TextView) convertView.findViewById(R.id.tv_subclass_name);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }
        // The header text is the name of the SelectableItem at the group index, so sections needs
        // at least one entry per boundary.
        headerHolder.title.setText(sections.get(getParentIndex(position)).getName());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Book> getList() {
        return books;
    }

    /**
     * Scans from the first boundary and returns the first index whose value is greater than the
     * position; with {3,5,9}, position 4 stops at index 1 because 5 > 4.
     */
    public int getParentIndex(int position) {
        for (int x = 0; x < sectionStarts.length; x++) {
            if (sectionStarts[x] > position) {
                return x;
            }
        }
        // Reached only when no boundary is greater than the position: a position equal to the last
        // boundary maps to the last group, and any larger position maps to group 0.
        if (sectionStarts[sectionStarts.length - 1] >= position) {
            return sectionStarts.length - 1;
        }
        return 0;
    }

    /**
     * 获取分组的position
     */
    public int getPosition(int section) {
        // Negative sections give 0. Sections at or past the array length are not clamped here,
        // unlike in getPositionForSection.
        if (section < 0) {
            return 0;
        }
        return sectionStarts[section];
    }

    /**
     * 获取某分组的起始位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Empty boundaries give 0, and an out-of-range section is clamped to the first or last
        // entry, so the index may ask for any section; with {3,5,9}, section 7 returns 9.
        if (sectionStarts.length == 0) {
            return 0;
        }

        if (section >= sectionStarts.length) {
            section = sectionStarts.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionStarts[section];
    }

    /**
     * 获取某个item的分组记录，区分是哪个分组
     */
    @Override
    public int getSectionForPosition(int position) {

        // Returns one less than the first index whose boundary is greater than the position. With
        // {3,5,9}, position 4 returns 0, positions 0–2 return -1, and positions 9 and above return
        // 2.
        for (int i = 0; i < sectionStarts.length; i++) {
            if (position < sectionStarts[i]) {
                return i - 1;
            }
        }

        return sectionStarts.length - 1;
    }

    /**
     * 返回分组信息列表
     */
    @Override
    public Object[] getSections() {
        // The SelectableItem objects themselves serve as the section labels.
        return sections.toArray();
    }

    /**
     * 重写listview的getView方法
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Each row view is inflated once and its children are cached in an ItemHolder tag.
        // Recycled rows reuse them, so every text, image and listener below is set again for each
        // position.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.study_book_adapter_item, parent, false);
            holder.cover = (RoundCornerImageView) convertView.findViewById(R.id.book_adapter_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.book_title);
            holder.authorView = (TextView) convertView.findViewById(R.id.book_author);
            holder.downloadButton = (DownLoadButton) convertView.findViewById(R.id.download_button);
            holder.libraryButton = (Button) convertView.findViewById(R.id.button_library);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final Book book = books.get(position);
        // resumeDownload and the progress callbacks compare against this tag to tell whether a
        // recycled button still shows this book.
        holder.downloadButton.setTag(book);
        //书名
        holder.titleView.setText(book.getBookName());
        loadThumbnail(holder.cover, book.getThumbnailUrl());
        //作者
        holder.authorView.setText(context.getString(R.string.author) + book.getAuthor());

        // The shelf button is clickable only when there is no shelf record for this book id or the
        // record's user id is empty; otherwise it shows the added look with its listener removed.
        BookShelf bookShelf = BookDataManager.getInstance(context).queryBookShelfById(sn, book.getBookId() + "");
        if (bookShelf == null || StringUtils.isEmpty(bookShelf.getUserId())) {
            holder.libraryButton.setBackgroundResource(R.drawable.book_background_button);
            holder.libraryButton.setTextColor(context.getResources().getColor(R.color.RGB_3BAFDA));
            holder.libraryButton.setText(context.getString(R.string.add_to_library));
            holder.libraryButton.setOnClickListener(new AddShelfClickListener(this, position));
        } else {
            holder.libraryButton.setBackgroundResource(R.drawable.had_beshelf_bg);
            holder.libraryButton.setTextColor(context.getResources().getColor(R.color.RGB_AAB2BD));
            holder.libraryButton.setText(context.getString(R.string.had_add_library));
            holder.libraryButton.setOnClickListener(null);
        }
        // Cleared first because a recycled row may still carry the listeners of a downloaded book;
        // only the state 3 branch sets them again.
        holder.downloadButton.setOnClickListener(null);
        holder.cover.setOnClickListener(null);
        holder.titleView.setOnClickListener(null);
        holder.authorView.setOnClickListener(null);
        int state = book.getState();
        if (state == 3) {//下载完成

            holder.downloadButton.setState(2);
            holder.downloadButton.setOnClickListener(new DetailClickListener(this, position));
            holder.cover.setOnClickListener(new ImageClickListener(this, position));
            holder.titleView.setOnClickListener(new TitleClickListener(this, position));
            holder.authorView.setOnClickListener(new AuthorClickListener(this, position));

        } else if (state == 1) {//等待下载
            // A waiting book has no tap listeners here; startQueuedDownload later moves it to
            // state 2.
            holder.downloadButton.setState(3);
        } else if (state == 2) {//下载中
            // This runs every time a state 2 row is bound, so each redraw calls startDownload for
            // that book again.
            startDownload(holder.downloadButton, book);
        } else {//包括未下载和下载失败，都需要去下载
            holder.downloadButton.setState(0);
            // The listener keeps the holder rather than the button, and acts only when the button
            // reports state 0.
            holder.downloadButton.setOnDownLoadButtonClickListener(new
                    DownLoadButtonClickListener(this, holder, position));
        }

        return convertView;
    }

    /**
     * 下载中的按钮情况。需要从新设置各个监听
     */
    private void startDownload(final DownLoadButton button, final Book book) {
        if (book != null) {
            String url;
            try {
                Log.d("alice", "开始下载" + book.getBookName());

                // The file name is the book name followed by the id and .pdf, URL-encoded as
                // UTF-8. A book named A with id 7 gives A7.pdf. The progress listeners rebuild the
                // same string to match their callbacks.
                url = URLEncoder.encode(
                        book.getBookName() + book.getBookId() + ".pdf",
                        "UTF-8");
                DownloadUtil downloadUtil = DownloadUtil.getInstance(3,
                        AppSettings.SAVE_BOOK_PATH,
                        url, book.getDownloadUrl(), context);
                // When offline, nothing starts and the book keeps state 2 in storage.
                if (NetworkUtils.isNetworkConnected(context)) {
                    downloadUtil.start();
                    downloadUtil.setOnDownloadListener(new FirstDownloadListener(this, button, book));
                } else {
                    DialogUtils.showDialogTips(context, context.getString(R.string.network_faled));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the reference only; call notifyDataSetChanged afterwards to redraw.
     */
    public void setList(List<Book> books) {
        this.books = books;
    }

    /**
     * Hands the reader three strings: the display name as fileName, the encoded saved file name as
     * name, and the id as bookId. If encoding throws, name is put as null.
     */
    final void openBook(int position) {
        Bundle data = new Bundle();
        String url = null;
        try {
            url = URLEncoder.encode(
                    books.get(position).getBookName()
                            + books.get(position).getBookId()
                            + ".pdf",
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        data.putString("fileName", books.get(position).getBookName());
        data.putString("name", url);
        data.putString("bookId", "" + books.get(position).getBookId());
        StudyActivityModule.getInstance(this.context).showActivity(
                StudyActivityModule.BOOK_READER, data);
    }

    //加载书籍缩略图
    private void loadThumbnail(ImageView imageView, String url) {
        // A null url shows the default image and loads nothing.
        if (StringUtils.isNull(url)) {
            imageView.setImageResource(R.drawable.default_food);
        } else {
            // The placeholder is set only when the view's tag differs from this url, so rebinding
            // the same cover keeps the image already shown.
            if (!url.equals((String) imageView.getTag())) {
                imageView.setImageResource(R.drawable.default_food);
            }
            if (listViewIdle) {
                if (url.startsWith("http://")) {
                    NetClientProvider.getClient(context)
                            .loadImage(
                                    imageView,
                                    url,
                                    R.drawable.treasure_default,
                                    R.drawable.treasure_default);
                } else {
                    imageView.setImageBitmap(ImageUtils.revitionImageSize(url));
                }
            } else {
                // While the list is not idle, a placeholder stands in until the row is bound again
                // with listViewIdle true.
                imageView.setImageResource(R.drawable.treasure_default);
            }
        }
    }



    /**
     * 下载中的按钮情况。需要从新设置各个监听
     */
    final void resumeDownload(final DownLoadButton button, final Book book,
                              final boolean startDownload) {
        if (book != null) {
            if (NetworkUtils.isNetworkConnected(context)) {
                // Looks up any book already in state 2. If one exists and this book is not in
                // state 2, this book is queued in state 1, saved and redrawn, and the method
                // returns. Otherwise this book is saved as state 2. When offline, the state is
                // left unchanged.
                Book book2 = BookDataManager.getInstance(context).querBookbyState(2);

                if (book2 != null && book.getState() != 2) {//初始化按钮为等待下载状态
                    book.setState(1);
                    BookDataManager.getInstance(context).updateBook(book);
                    notifyDataSetChanged();
                    return;
                } else {
                    book.setState(2);
                    BookDataManager.getInstance(context).updateBook(book);
                }
            }

            String url;
            // Goes on only while the button still carries this book as its tag, so a recycled row
            // does not start a transfer for a different book.
            if (book == button.getTag()) {
                try {
                    url = URLEncoder.encode(
                            book.getBookName() + book.getBookId() + ".pdf",
                            "UTF-8");

                    final DownloadUtil downloadUtil = DownloadUtil.getInstance(3,
                            AppSettings.SAVE_BOOK_PATH,
                            url, book.getDownloadUrl(), context);
                    if (NetworkUtils.isNetworkConnected(context)) {
                        // On Wi-Fi, the transfer starts at once when startDownload is true, and
                        // SecondDownloadListener is attached either way. On other networks, a
                        // dialog lets the user confirm; its ok handler starts or pauses the
                        // prepared download, and its cancel handler gets the book.
                        if (NetworkUtils.isWifi(context)) {//当前网络为wifi

                            if (startDownload) {
                                downloadUtil.start();
                            }

                            downloadUtil.setOnDownloadListener(new SecondDownloadListener(this, button, book));
                        } else {
                            DialogUtils.showDownLoadWifiDialog(context, context.getString(R.string.download_tip)
                                    , new WifiConfirmListener(this, startDownload, downloadUtil, button, book),
                                    new BookCancelListener(this, book));
                        }
                    } else {
                        DialogUtils.showDialogTips(context, context.getString(R.string.network_faled));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 开始下一个等待下载的书籍
     */
    final void startQueuedDownload() {
        // Only marks the next waiting book as state 2, in storage and in the in-memory list. The
        // transfer begins when getView binds that row and calls startDownload, so callers follow
        // this with notifyDataSetChanged. When offline, nothing is promoted.
        if (NetworkUtils.isNetworkConnected(context)) {
            Book newBook = BookDataManager.getInstance(context).querBookbyState(1);
            if (newBook != null) {
                newBook.setState(2);
                BookDataManager.getInstance(context).updateBook(newBook);
                for (Book book : books) {
                    // Matched by id, so books that share a name are told apart.
                    if (book.getBookId() == newBook.getBookId()) {
                        book.setState(newBook.getState());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 重置此数据类中等待下载的书籍
     */
    final void resetDownloadingBooks() {
        // Turns every book in state 1 back to 0 and saves it. Books in state 2 or 3 are left
        // alone.
        for (Book book : books) {
            if (book.getState() == 1) {
                book.setState(0);
                BookDataManager.getInstance(context).updateBook(book);
            }

        }
    }

    public void setListViewIdle(boolean listViewIdle) {
        this.listViewIdle = listViewIdle;
    }

    /**
     * 添加书到书架
     * @param listener the listener to set
     */
    public void setOnAddShelfListener(AddShelfListener listener) {
        this.listener = listener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 提示访问服务器异常信息
     */
    public void showConnectFailTip() {
        //只有大于1s的时间才会弹出，防止长时间显示
        if (System.currentTimeMillis() - lastToastTime > TIME_INTERVAL) {
            // lastToastTime starts at 0, so the first call shows a tip. After a tip at 5000 ms, a
            // call at 5600 ms is dropped and one at 6100 ms shows.
            lastToastTime = System.currentTimeMillis();
            DialogUtils.showDialogTips(context, context.getString(R.string.network_faled));
        }
    }

    /**
     * 添加书点击监听
     */
    public interface AddShelfListener {
        public void addShelf(int position);
    }

    /**
     * Cached title view of a reused header, kept as the header view's tag.
     */
    static class HeaderHolder {
        TextView title;
    }

    /**
     * Child views of one row, kept as the row's tag so that findViewById runs once per inflated
     * view.
     */
    static class ItemHolder {
        RoundCornerImageView cover;//书封面图片
        TextView titleView;//书名布局
        TextView authorView;//作者布局
        DownLoadButton downloadButton;//下载按钮
        Button libraryButton;//添加到书架按钮
    }
}
