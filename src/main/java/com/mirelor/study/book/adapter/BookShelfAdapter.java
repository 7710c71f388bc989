/*
 * Lays out the bookshelf grid and drives a one-at-a-time PDF download queue whose state is stored
 * in both the list and BookDataManager. Each book's state is 0 for not downloaded, 1 for waiting,
 * 2 for downloading and 3 for downloaded, and getView builds each row from that state. After the
 * book rows comes one extra add tile. Tapping a state-0 cover goes through DownloadClickListener
 * to tryStartDownload. If another book is already downloading, this book is queued as waiting; if
 * not, startDownloadWithCheck attaches ShelfBookDownloadListener. When a download ends,
 * updateDownloadingState promotes a waiting book to state 2, and its next getView starts that
 * download through isCurrentDownload and startDownload.
 */
package com.mirelor.study.book.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.DownLoadButton;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.download.DownloadUtil;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.study.book.bean.Book;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 书架页面adapter
 */
public class BookShelfAdapter extends BaseAdapter {

    /**
     * Package-private because the click and download listeners use it for database access, dialogs
     * and navigation.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Package-private so listeners can read a book by row position; getView expects it to be
     * non-null.
     */
    List<Book> books;
    // 正在下载的进度
    int progress = 0;
    // 刚下载的书籍id
    private int firstLoadBookId;

    static class ShelfViewHolder {
        ImageView bookImage;
        LinearLayout coverLayout;// 加入书架缩影layout
        RelativeLayout completeLayout;
        LinearLayout loadLayout;// 下载layout
        DownLoadButton downloadButton;// 下载按钮
        TextView progressCount;// 下载进度
        LinearLayout waitingLayout;// 等待下载
    }

    public BookShelfAdapter(List<Book> books, Context context) {
        this.books = books;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // 0 means no download has been started by a tap yet; isCurrentDownload treats 0 as a
        // special case.
        firstLoadBookId = 0;
    }

    /**
     * 将等待下载的书籍改为下载中
     */
    final void updateDownloadingState() {
        // Promotes one waiting book (state 1) to downloading (state 2) in the database. It then
        // copies the state to the list entry, matched by id. The next getView of
        // that row starts its download if isCurrentDownload agrees.
        Book update = BookDataManager.getInstance(context).querBookbyState(1);
        // If no book is waiting, nothing changes and the queue stops.
        if (update != null) {
            update.setState(2);
            BookDataManager.getInstance(context).updateBook(update);
            for (Book book : books) {
                if (book.getBookId() == update.getBookId()) {
                    book.setState(update.getState());
                    break;
                }
            }
        }
    }

    /**
     * 加载书籍图片
     *
     * @param imageView 图片控件
     * @param url       图片链接地址
     */
    private void loadCover(ImageView imageView, String url) {
        // An empty url shows the add_books placeholder. Otherwise the placeholder is set first
        // whenever the view's tag is not this url, so a reused row does not keep showing another
        // book's cover while loadImage runs.
        if (StringUtils.isNull(url)) {
            imageView.setImageResource(R.drawable.add_books);
        } else {
            if (!url.equals(imageView.getTag())) {
                imageView.setImageResource(R.drawable.add_books);
            }
            NetClientProvider.getClient(context).loadImage(imageView, url, R.drawable.add_books, R.drawable.add_books);
        }
    }

    /**
     * 开始下载
     *
     * @param button
     * @param book
     * @param linearLayout
     * @param progressView
     */
    private void startDownload(DownLoadButton button, Book book, LinearLayout linearLayout, TextView progressView, int position) {
        // position is passed on to ItemDownloadListener; getView passes the row position here.
        if (book == null) {
            // Unlike startDownloadWithCheck, there is no Wi-Fi prompt and no check of the button
            // tag; getView only calls this for rows that isCurrentDownload accepts.
            return;
        }
        try {
            Log.d("BookLoad", "开始下载" + book.getBookName());
            progressView.setText(null);
            // The file name is the URL-encoded form of name + id + ".pdf".
            // ShelfBookDownloadListener and ReadBookClickListener build the same string to match
            // progress events and open the file, so all three must change together.
            String namePdf = URLEncoder.encode(book.getBookName() + book.getBookId() + ".pdf", "UTF-8");
            DownloadUtil download = DownloadUtil.getInstance(3, AppSettings.SAVE_BOOK_PATH, namePdf, book.getDownloadUrl(), context);
            if (NetworkUtils.isNetworkConnected(context)) {
                download.start();
                download.setOnDownloadListener(new ItemDownloadListener(this, button, book, position, progressView, linearLayout));
            } else {
                // When offline, the row's download controls are hidden and the book's state is
                // left as it is.
                DialogUtils.showDialogTips(context, context.getString(R.string.network_faled));
                button.setVisibility(View.INVISIBLE);
                linearLayout.setVisibility(View.INVISIBLE);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 带验证的开始下载
     *
     * @param button
     * @param book
     * @param isRightNow
     */
    void startDownloadWithCheck(final DownLoadButton button, final Book book, final boolean isRightNow, final LinearLayout linearLayout, final TextView progressView) {
        // A null book returns before any view is touched.
        if (book == null) {
            return;
        }
        progressView.setText(null);
        // 下载的书籍和layout对应的上
        if (book != (Book) button.getTag()) {
            // The button's tag is the book that getView last bound to this row. If a reused row
            // now shows another book, the request is dropped.
            return;
        }
        try {
            String namePdf = URLEncoder.encode(book.getBookName() + book.getBookId() + ".pdf", "UTF-8");

            DownloadUtil download = DownloadUtil.getInstance(3, AppSettings.SAVE_BOOK_PATH, namePdf, book.getDownloadUrl(), context);
            if (NetworkUtils.isNetworkConnected(context)) {
                // On Wi-Fi the listener is attached at once. On other networks the user must
                // confirm first: WifiDownloadOkListener then starts the download, and
                // CancelDownloadListener handles a refusal.
                if (NetworkUtils.isWifi(context)) {
                    // When isRightNow is false the listener is attached but start is not called
                    // here.
                    if (isRightNow) {
                        download.start();
                    }
                    download.setOnDownloadListener(new ShelfBookDownloadListener(this, button, book, progressView, linearLayout));
                } else {
                    DialogUtils.showDownLoadWifiDialog(context, context.getString(R.string.download_tip), new WifiDownloadOkListener(this, isRightNow, download, button, book, progressView, linearLayout), new CancelDownloadListener(this, book, button, linearLayout));
                }
            } else {
                // When offline, the row's download controls are hidden and the book's state is
                // left as it is.
                DialogUtils.showDialogTips(context, context.getString(R.string.network_faled));
                button.setVisibility(View.INVISIBLE);
                linearLayout.setVisibility(View.INVISIBLE);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 尝试开始下载
     *
     * @param position
     * @return
     */
    final boolean tryStartDownload(int position) {
        // 数据库中已有正在下载的书
        Book downlodingbook = BookDataManager.getInstance(context).querBookbyState(2);
        // For example, if book 7 is in state 2 when book 9 is tapped, book 9 is saved as state 1
        // and false is returned. Book 9 waits until updateDownloadingState promotes it.
        if (downlodingbook != null) {
            // 更改列表
            Book book = books.get(position);
            // 置为等待下载
            book.setState(1);
            BookDataManager.getInstance(context).updateBook(book);
            notifyDataSetChanged();
            return false;
        }
        // true means no download is running, so the caller may start this one now.
        return true;
    }

    /**
     * 重置等待下载的书籍
     */
    final void resetWaitingBooks() {
        // Only the list and the database are changed; the caller must redraw to show the rows as
        // not downloaded.
        for (Book b : books) {
            if (b.getState() == 1) {
                b.setState(0);
                BookDataManager.getInstance(context).updateBook(b);
            }
        }
    }

    /**
     * 该位置的书籍是否为当前正在下载的书籍
     *
     * @param position
     * @return
     */
    private boolean isCurrentDownload(int position) {
        // If the query finds nothing, the result depends only on whether a tap has set
        // firstLoadBookId. Otherwise a row matches when its book id equals the found book's id.
        // For example, with firstLoadBookId 7 and a null result, every state-2 row gets false, so
        // getView does not restart the download begun by the tap.
        Book b = BookDataManager.getInstance(context).querBookbyStateNotthis(2, firstLoadBookId);
        if (b == null)
            return firstLoadBookId == 0;
        return b.getBookId() == books.get(position).getBookId();
    }

    @Override
    public int getCount() {
        // One more than the number of books, for the trailing add tile.
        return (books == null) ? 1 : books.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Neither value is used by this grid; rows are found through books by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * View.setBackground needs API 16, which the add tile below uses.
     */
    @TargetApi(16)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ShelfViewHolder holder = null;
        if (convertView == null) {
            holder = new ShelfViewHolder();
            convertView = inflater.inflate(R.layout.my_book_adapter_item, null);
            holder.coverLayout = (LinearLayout) convertView.findViewById(R.id.book_cover);
            holder.bookImage = (ImageView) convertView.findViewById(R.id.book_image);
            holder.completeLayout = ((RelativeLayout) convertView.findViewById(R.id.complete));
            holder.downloadButton = (DownLoadButton) convertView.findViewById(R.id.download_books);
            holder.loadLayout = (LinearLayout) convertView.findViewById(R.id.load_layout);
            holder.progressCount = (TextView) convertView.findViewById(R.id.progress_count);
            holder.waitingLayout = (LinearLayout) convertView.findViewById(R.id.waiting_layout);
            convertView.setTag(holder);
        } else {
            holder = (ShelfViewHolder) convertView.getTag();
        }

        // Only book rows get state handling; the row at books.size() is the add tile.
        if (position < books.size()) {
            if (books.get(position).getState() == 0) {
                holder.completeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.completeLayout.setVisibility(View.INVISIBLE);
            }

            // Tagging the button with the book lets startDownloadWithCheck and
            // ShelfBookDownloadListener check that a reused row still shows that book.
            holder.downloadButton.setTag(books.get(position));
            // Clears the listener a reused view may still hold, so only the branch below sets one.
            holder.coverLayout.setOnClickListener(null);
            holder.progressCount.setText(null);
            // 根据状态更改ui
            if (books.get(position).getState() == 3) {
                // 已下载
                holder.downloadButton.setState(2);
                holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.loadLayout.setVisibility(View.INVISIBLE);
                holder.completeLayout.setVisibility(View.INVISIBLE);
                holder.coverLayout.setOnClickListener(new ReadBookClickListener(this, position));
            } else {
                if (books.get(position).getState() == 1) {
                    // 等待下载
                    holder.downloadButton.setState(4);
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.loadLayout.setVisibility(View.VISIBLE);
                    holder.completeLayout.setVisibility(View.VISIBLE);
                    holder.waitingLayout.setVisibility(View.VISIBLE);
                    holder.progressCount.setVisibility(View.GONE);
                } else if (books.get(position).getState() == 2) {
                    // 下载中
                    holder.downloadButton.setVisibility(View.VISIBLE);
                    holder.loadLayout.setVisibility(View.VISIBLE);
                    holder.completeLayout.setVisibility(View.VISIBLE);
                    // Each rebind of the current row calls startDownload, which creates a new
                    // ItemDownloadListener for it.
                    if (holder.downloadButton.getTag() == books.get(position) && isCurrentDownload(position)) {
                        holder.waitingLayout.setVisibility(View.GONE);
                        holder.progressCount.setVisibility(View.VISIBLE);
                        startDownload(holder.downloadButton, books.get(position), holder.loadLayout, holder.progressCount, position);
                    }
                } else {
                    // 未下载
                    holder.downloadButton.setState(0);
                    holder.downloadButton.setVisibility(View.INVISIBLE);
                    holder.loadLayout.setVisibility(View.INVISIBLE);
                    holder.completeLayout.setVisibility(View.VISIBLE);
                    holder.waitingLayout.setVisibility(View.GONE);
                    // Only not-downloaded covers start a download when tapped; a downloaded cover
                    // opens the reader instead.
                    holder.coverLayout.setOnClickListener(new DownloadClickListener(this, holder, position));
                }
            }
        }

        // The add tile removes the cover backgrounds, and the else branch puts them back because
        // views are reused between rows.
        if (position == books.size()) {
            holder.bookImage.setImageResource(R.drawable.add_books);
            holder.completeLayout.setVisibility(View.INVISIBLE);
            holder.downloadButton.setVisibility(View.INVISIBLE);
            holder.loadLayout.setVisibility(View.INVISIBLE);
            holder.bookImage.setBackground(null);
            holder.coverLayout.setBackground(null);
            holder.coverLayout.setOnClickListener(new AddBookClickListener(this));
        } else {
            holder.bookImage.setBackgroundResource(R.drawable.image_bg);
            holder.coverLayout.setBackgroundResource(R.drawable.shadow_bg);
            loadCover(holder.bookImage, books.get(position).getThumbnailUrl());
        }
        return convertView;
    }

    /**
     * DownloadClickListener sets this before starting, so isCurrentDownload can tell the tapped
     * download apart from promoted ones.
     */
    public void setFirstLoadBook(int bookId) {
        this.firstLoadBookId = bookId;
    }

    // 添加书籍上架
    public void setList(List<Book> books) {
        // Does not redraw; the caller must call notifyDataSetChanged.
        this.books = books;
    }

}
