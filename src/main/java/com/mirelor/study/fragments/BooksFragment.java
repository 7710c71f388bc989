/*
 * Shows the book catalogue as a category list beside a sticky-header book list, both filled from
 * BookDataManager. The books of every category are concatenated into one flat list, and bookCounts
 * holds the running total at the end of each category; both are handed to the BookListAdapter. The
 * same rebuild runs when the view is created, when the fragment is shown again and when the
 * adapter asks for a refresh through RefreshListener. Adding a book to the user's shelf is a
 * network request whose result goes to BookAddCallback. One instance is shared through newInstance
 * and released in onDestroy.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.anim.StickyHeaderAnimator;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.study.act.StudyBookLibActivity;
import com.mirelor.study.book.adapter.BookListAdapter;
import com.mirelor.study.book.adapter.CategoryAdapter;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.bean.BookShelf;
import com.mirelor.user.main.ApiPaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 *
 * 书籍列表
 *
 */
public class BooksFragment extends DNUFragmentBase implements BookListAdapter.RefreshListener,
        BookListAdapter.AddShelfListener {
    /**
     * Index into categories of the item flagged as selected; selectCategory keeps exactly one item
     * flagged by clearing the old one before setting the new one.
     */
    private int selectedCategory = 0;
    private List<SelectableItem> categories;
    private CategoryAdapter categoryAdapter;
    private List<Book> books;
    BookListAdapter bookListAdapter;
    /**
     * Running totals, not per-category counts: categories holding 3, 0 and 2 books give {3, 3, 5}.
     * The array is sized once in initData, and later rebuilds write into it, relying on the
     * category list keeping its size.
     */
    private int[] bookCounts;
    private BookDataManager bookDatabase;
    private ListView varietyListView;
    ExpandableStickyListHeadersListView subclassListView;
    Context context;
    private AppContext appContext;
    String userSn;
    /**
     * Shared instance, read and written only under the class lock in newInstance and onDestroy.
     */
    private static BooksFragment booksFragment = null;
    /**
     * Cleared while onCreateView positions the lists from the arguments, then set back to true.
     */
    boolean selectionSyncing;
    private int pendingIndex = 0;
    LoadingDialog loadingDialog;

    /**
     * 初始化数据
     */

    private void initData() {
        // Needs context and both list views set first, so onCreateView assigns context and calls
        // findViews before calling this.
        appContext = (AppContext) context.getApplicationContext();
        userSn = appContext.getActiveUser().getSn();
        // 初始化加载等待dialog
        loadingDialog = LoadingDialog.getInstance();
        bookDatabase = BookDataManager.getInstance(context);
        // 查询所有的分类
        List<String> bookClass = bookDatabase.queryCategorys();
        categories = new ArrayList<SelectableItem>();
        for (String name : bookClass) {
            categories.add(new SelectableItem(name, false));
        }

        // Books are appended category by category, so the books of category i end just before flat
        // index bookCounts[i].
        bookCounts = new int[categories.size()];
        books = new ArrayList<Book>();
        int bookCount = 0;
        for (int i = 0; i < categories.size(); i++) {

            List<Book> list = bookDatabase.queryBookByClass(categories.get(i)
                    .getName());

            bookCount += list.size();

            books.addAll(list);
            bookCounts[i] = bookCount;

        }
        // With no categories nothing is built: both adapters stay null and no listeners are
        // attached; later rebuilds check the category count and onResume checks the adapter for
        // null.
        if (categories != null && categories.size() > 0) {
            // The categories list is new, so this sets the only selected flag, at
            // selectedCategory, which is 0 unless this shared instance changed it in an earlier
            // view.
            categories.get(selectedCategory).setIsSelected(true);
            bookListAdapter = new BookListAdapter(context, books, categories,
                    bookCounts, userSn);
            bookListAdapter.setOnAddShelfListener(this);
            bookListAdapter.setRefreshListener(this);
            categoryAdapter = new CategoryAdapter(context, categories,
                    R.layout.familiar_food_variety_item);
            varietyListView.setAdapter(categoryAdapter);
            subclassListView.setAdapter(bookListAdapter);
            bookListAdapter.notifyDataSetChanged();
            subclassListView.setAnimExecutor(new StickyHeaderAnimator(
                    new WeakHashMap<View, Integer>()));
            varietyListView.setOnItemClickListener(new BooksItemClickListener(
                    this));
            subclassListView.setOnTouchListener(new BooksTouchListener(this));
            subclassListView.setOnScrollListener(new BooksScrollListener(this));

        }

    }

    /**
     * Selecting the current position is a no-op, so the category list is not redrawn.
     */
    protected void selectCategory(int position) {
        if (selectedCategory != position) {
            categories.get(selectedCategory).setIsSelected(false);
            selectedCategory = position;
            categories.get(selectedCategory).setIsSelected(true);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化組件
     *
     * @param view
     *            參數
     */
    private void findViews(View view) {
        varietyListView = (ListView) view.findViewById(R.id.lv_book_variety);
        subclassListView = (ExpandableStickyListHeadersListView) view
                .findViewById(R.id.lv_book_subclass);
    }

    /**
     * Returns the same instance on every call until that instance is destroyed. The lock on the
     * class stops two threads from each creating one.
     */
    public static BooksFragment newInstance() {
        synchronized (BooksFragment.class) {
            if (booksFragment == null) {
                booksFragment = new BooksFragment();
            }
        }
        return booksFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the container's layout params are not applied to the root.
        View rootView = inflater.inflate(R.layout.fragment_book_layout, null);
        context = this.getActivity();
        setNeedBroadcast(true);
        findViews(rootView);
        initData();
        // getInt gives 0 for a missing key, so only a positive "currentSelection" moves the view.
        // For example, 3 selects category index 2 and scrolls the book list to
        // bookListAdapter.getPosition(1).
        Bundle bundle = getArguments();
        if (bundle != null) {
            int position = bundle.getInt("currentSelection");
            if (position > 0) {
                selectionSyncing = false;
                selectCategory(position - 1);
                subclassListView.setSelection(bookListAdapter
                        .getPosition(position - 2));
                selectionSyncing = true;
            }
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible: the books are reloaded from the database for the existing
        // categories, which are not queried again.
        if (!hidden) {
            StudyBookLibActivity studyBookLibActivity = (StudyBookLibActivity) getActivity();
            studyBookLibActivity.hiddenRightIcon(true);
            studyBookLibActivity.hiddenBack(false);
            // A new list is built and passed to the adapter with setList, replacing the list it
            // was showing.
            books = new ArrayList<Book>();
            if (categories != null && categories.size() > 0) {
                int bookCount = 0;
                for (int i = 0; i < categories.size(); i++) {

                    List<Book> list = bookDatabase.queryBookByClass(categories
                            .get(i).getName());

                    bookCount += list.size();

                    books.addAll(list);
                    bookCounts[i] = bookCount;

                }
                categories.get(selectedCategory).setIsSelected(true);
                bookListAdapter.setList(books);
                bookListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        StudyBookLibActivity studyBookLibActivity = (StudyBookLibActivity) getActivity();
        // When visible, the adapter gets the current user's sn, as the active user may have
        // changed while the fragment was paused.
        if (!isHidden()) {
            studyBookLibActivity.hiddenRightIcon(true);
            studyBookLibActivity.hiddenBack(false);
            if (bookListAdapter != null) {
                bookListAdapter.setSn(appContext.getActiveUser().getSn());
                bookListAdapter.notifyDataSetChanged();
            }
        } else {

            // When this fragment is hidden, the library fragment tagged "library" is visible
            // instead; its title is updated according to whether its inner "mylibrary" fragment is
            // hidden.
            MyLibraryFragment myLibraryFragment = (MyLibraryFragment) studyBookLibActivity.getSupportFragmentManager().findFragmentByTag("library");
            if (myLibraryFragment != null) {
                LibraryFragment libraryFragment = (LibraryFragment) myLibraryFragment.getFragmentManager()
                        .findFragmentByTag("mylibrary");
                if (libraryFragment.isHidden()) {
                    myLibraryFragment.updateEditTitle();
                } else {
                    myLibraryFragment.updateTitle();
                }
            }
        }

    }

    /**
     * 添加书籍到书架的监听
     */
    @Override
    public void addShelf(int pos) {
        // pos indexes the adapter's current list, which is the flat list from the latest rebuild.
        Book book = bookListAdapter.getList().get(pos);
        if (book != null) {
            userSn = appContext.getActiveUser().getSn();
            // 判断书籍是否已添加
            BookShelf shelfEntry = BookDataManager.getInstance(appContext).queryBookShelfById(userSn, "" + book.getBookId());
            if (shelfEntry != null) {
                ToastUtils.ToastMessage(context, context.getString(R.string.had_add_library));
                return;
            }
            loadingDialog.show(getActivity(), getActivity().getString(R.string.adding), false);
            HashMap<String, String> map = new HashMap<String, String>();
            // The request carries only the book id; BookAddCallback receives this fragment and the
            // book to handle the reply.
            map.put("book_id", book.getBookId() + "");
            NetClientProvider.getClient(context).requestJsonDataNew(ApiPaths.ADD_BOOKS, map, true, new BookAddCallback(this, book));

        }
    }

    @Override
    public void refreshBookLIst() {
        // Same rebuild as in onHiddenChanged, triggered by the adapter through RefreshListener.
        books = new ArrayList<Book>();
        if (categories != null && categories.size() > 0) {
            int bookCount = 0;
            for (int i = 0; i < categories.size(); i++) {
                List<Book> list = bookDatabase.queryBookByClass(categories.get(
                        i).getName());
                bookCount += list.size();
                books.addAll(list);
                bookCounts[i] = bookCount;
            }
            categories.get(selectedCategory).setIsSelected(true);
            bookListAdapter.setList(books);
            bookListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActionReceive(int action,Bundle mBundle) {
        super.onActionReceive(action, mBundle);
        switch (action) {
            // Only this action redraws the list; every other action is left to the base class.
            case UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_BOOK_LIST:
                if(bookListAdapter != null){
                    bookListAdapter.notifyDataSetChanged();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The static is cleared only if it still points to this object, so destroying an older
        // instance does not drop a newer one.
        synchronized (BooksFragment.class) {
            if (booksFragment == this) {
                booksFragment = null;
            }
        }
        super.onDestroy();
    }
}
