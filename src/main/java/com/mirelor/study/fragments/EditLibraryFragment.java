/*
 * Runs the edit mode of the user's library: it shows the active user's shelf books in a grid where
 * each can be flagged for deletion and keeps the title bar's select-all or cancel-select-all
 * action in step with the flags. onClick checks the network and the selection count, then opens a
 * confirmation dialog with DeleteConfirmListener. deleteSelectedBooks posts the flagged ids and
 * hands the flagged books to DeleteBooksCallback, and deleteBookFiles resets their stored state
 * and removes their PDF files. The shelf is reloaded from BookDataManager in onCreate, in onResume
 * and whenever the fragment is shown again. The activity's setCanClick is turned off while this
 * fragment is visible and back on when it is hidden.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LineGridView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DialogUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.study.act.StudyBookLibActivity;
import com.mirelor.study.book.adapter.BookSelectAdapter;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.study.book.bean.Book;
import com.mirelor.user.main.ApiPaths;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 我的图书馆编辑模式对应的Fragment
 */

public class EditLibraryFragment extends DNUFragmentBase implements
        View.OnClickListener {
    Context context;
    private LineGridView bookGridView;
    BookSelectAdapter bookAdapter;
    private List<Book> books = new ArrayList<Book>();
    AppContext appContext;
    LoadingDialog loadingDialog;
    BookDataManager bookDatabase;
    TextView tipsTextView;
    private RelativeLayout selectTipLayout;
    /**
     * Chooses which left action refreshTitleBar shows.
     */
    boolean allSelected = false;
    /**
     * Number of true delete flags, recounted from scratch in updateSelectionState and reset when
     * the fragment is shown again.
     */
    int selectedCount = 0;

    /**
     * 设置显示样式
     */

    final void updateSelectionState() {
        // An empty flag list gets a grey select-all label with a null listener, so tapping it does
        // nothing.
        if (bookAdapter.getDeleteList().size() == 0) {
            showSelectAllLabel(R.color.RGB_AAB2BD);
        } else {
            selectedCount = 0;
            for (int i = 0; i < bookAdapter.getDeleteList().size(); i++) {
                if (bookAdapter.getDeleteList().get(i)) {
                    selectedCount++;
                }
            }
            // For example, with 4 books in the adapter, 4 true flags switch the action to
            // cancel-select-all, and 2 true flags keep an active white select-all.
            if (selectedCount == bookAdapter.getCount()) {
                showCancelSelectAll();
            } else {
                setSelectAllAction(R.color.RGB_FFFFFF);
            }
        }
    }

    /**
     * 设置显示样式
     *
     * @param colorId
     *            字色
     */
    void setSelectAllAction(int colorId) {
        ((StudyBookLibActivity) getActivity()).setLeftTextSmall(
                getString(R.string.select_all),
                new SelectAllClickListener(this), true, colorId);
    }

    /**
     * 删除本地存储的图书文件
     *
     * @param list
     *            要删除的图书对应列表
     */
    void deleteBookFiles(List<Book> list) {
        // The directory is listed once for all books; listFiles gives null if the path is missing
        // or not a directory, and the inner loop is then skipped.
        File file = new File(AppSettings.SAVE_BOOK_PATH);
        File[] files = new File(file.getAbsolutePath()).listFiles();
        for (int i = 0; i < list.size(); i++) {
            // 本地删除
            Book book = list.get(i);
            // The book's state is set to 0 and saved before its files are searched, so the
            // database is updated even when no file matches.
            book.setState(0);
            bookDatabase.updateBook(book);
            if (files != null && files.length > 0) {
                for (File file2 : files) {
                    try {
                        // Files are matched by the URL-encoded name plus id plus ".pdf"; for
                        // example, a book named "A B" with id 7 matches "A+B7.pdf".
                        if (file2.getName().equals(
                                URLEncoder.encode(
                                        list.get(i).getBookName()
                                                + list.get(i).getBookId()
                                                + ".pdf", "UTF-8")))
                            file2.delete();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // If no book is left in state 2, a book returned for state 1 is moved to state 2; if there
        // is none, nothing changes.
        Book book = bookDatabase.querBookbyState(2);
        if (book == null) {
            book = bookDatabase.querBookbyState(1);
            if (book != null) {
                book.setState(2);
                bookDatabase.updateBook(book);
            }
        }

    }

    /**
     * 刷新标题栏
     */
    private void refreshTitleBar() {
        ((StudyBookLibActivity) getActivity()).hiddenBack(true);
        // The two checks are exclusive, so exactly one left action is set.
        if (!allSelected) {
            setSelectAllAction(R.color.RGB_FFFFFF);
        }
        if (allSelected) {
            showCancelSelectAll();
        }
    }


    /**
     * 在左边显示全选的指示符
     *
     * @param labelColor
     *            颜色
     */
    private void showSelectAllLabel(int labelColor) {

        ((StudyBookLibActivity) getActivity()).setLeftTextSmall(
                getString(R.string.select_all), null, true, labelColor);
    }

    /**
     * 显示取消全选
     */
    final void showCancelSelectAll() {
        ((StudyBookLibActivity) getActivity()).setLeftTextSmall(
                getString(R.string.cancle_select_all),
                new DeselectAllClickListener(this), true);
    }

    /**
     * 删除选中的图书
     */
    final void deleteSelectedBooks() {
        List<Integer> idList = new ArrayList<Integer>();
        List<Book> deleteBook = new ArrayList<Book>();
        Vector<Boolean> deleteFlags = new Vector<Boolean>();
        // Delete flags share indices with the adapter list. Only flagged books are collected, so
        // deleteFlags holds one true per selected book.
        for (int i = 0; i < bookAdapter.getDeleteList().size(); i++) {
            if (bookAdapter.getDeleteList().get(i)) {
                idList.add(bookAdapter.getList().get(i).getBookId());
                deleteBook.add(bookAdapter.getList().get(i));
                deleteFlags.add(bookAdapter.getDeleteList().get(i));
            }
        }
        // 发送消息
        HashMap<String, String> map = new HashMap<String, String>();
        // The ids are sent in List.toString form, for example "[12, 40]".
        map.put("book_arr", idList.toString());
        NetClientProvider.getClient(context).requestJsonDataNew(ApiPaths.DELETE_BOOKS, map, true, new DeleteBooksCallback(this, idList, deleteBook, deleteFlags));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_select_tip_layout:
                // 如果没有网络
                if (!NetworkUtils.isNetworkConnected(context)) {
                    ToastUtils.ToastMessage(context,
                            getString(R.string.network_faled));
                    // 如果没有选中书籍
                } else if (bookAdapter.getSelectCount() <= 0) {
                    ToastUtils.ToastMessage(context,
                            getString(R.string.delete_none), Toast.LENGTH_SHORT);
                    // 正常删除
                } else {
                    // The dialog text includes the number of selected books.
                    DialogUtils.showBottomDialog(context,
                            getString(R.string.delete_books),
                            getString(R.string.delete_content,
                                    bookAdapter.getSelectCount() + ""),
                            new DeleteConfirmListener(this));

                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context, database and books are set here because onCreateView builds the adapter from
        // them.
        context = this.getActivity();
        appContext = (AppContext) context.getApplicationContext();
        bookDatabase = BookDataManager.getInstance(context);
        books = bookDatabase.queryBookShelfByUserId(appContext.getActiveUser()
                .getSn());
        ((StudyBookLibActivity) getActivity()).setCanClick(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_library_layout,
                null);
        bookGridView = (LineGridView) rootView.findViewById(R.id.my_books);
        selectTipLayout = (RelativeLayout) rootView
                .findViewById(R.id.book_select_tip_layout);
        selectTipLayout.setOnClickListener(this);
        loadingDialog = LoadingDialog.getInstance();
        tipsTextView = (TextView) rootView.findViewById(R.id.show_tips);
        // The adapter wraps the list loaded in onCreate.
        bookAdapter = new BookSelectAdapter(context, true, books);
        bookGridView.setAdapter(bookAdapter);
        bookGridView.setOnItemClickListener(new EditLibraryItemClickListener(
                this));
        selectTipLayout.setVisibility(View.VISIBLE);
        // Selection starts at 0 on each view creation, and the tip text shows that count.
        bookAdapter.setSelectCount(0);
        tipsTextView.setText(getResources().getString(R.string.delete_tip,
                bookAdapter.getSelectCount() + ""));
        // updateSelectionState runs after refreshTitleBar, so its choice of left action is the one
        // that stays.
        refreshTitleBar();
        updateSelectionState();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When shown again, the shelf is reloaded and all selection counts are reset before
            // the title bar is recomputed.
            books = bookDatabase.queryBookShelfByUserId(appContext
                    .getActiveUser().getSn());
            bookAdapter.setList(books);
            bookAdapter.notifyDataSetChanged();
            selectedCount = 0;
            refreshTitleBar();
            bookAdapter.setSelectCount(0);
            tipsTextView.setText(getResources().getString(R.string.delete_tip,
                    bookAdapter.getSelectCount() + ""));
            updateSelectionState();
            ((StudyBookLibActivity) getActivity()).setCanClick(false);
        } else {
            // When hidden, clicks are re-enabled in the activity and its back button is shown
            // again.
            StudyBookLibActivity studyBookLibActivity = (StudyBookLibActivity) getActivity();
            studyBookLibActivity.setCanClick(true);
            studyBookLibActivity.hiddenBack(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the shelf with setCurrentList and does not reset the selection count; the tip
        // shows whatever count the adapter holds.
        books = bookDatabase.queryBookShelfByUserId(appContext.getActiveUser()
                .getSn());
        bookAdapter.setCurrentList(books);
        bookAdapter.notifyDataSetChanged();
        tipsTextView.setText(getResources().getString(R.string.delete_tip,
                bookAdapter.getSelectCount() + ""));
    }

}
