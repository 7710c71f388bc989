/*
 * Hosts two tabs in one container: a book catalog (BooksFragment) and the user's library
 * (MyLibraryFragment). onCreate reads the active user's shelf from BookDataManager and an optional
 * "index" extra. A non-empty shelf with no index opens the library, and anything else opens the
 * catalog. showFragment hides both fragments, then shows the chosen one or creates and adds it
 * once, so both keep their state across tab switches.
 */
package com.mirelor.study.act;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.fragments.BooksFragment;
import com.mirelor.study.fragments.MyLibraryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 书库页面
 */
public class StudyBookLibActivity extends BaseActivity {

    public void hideFragments(FragmentTransaction transaction) {
        // Both checks are needed because each fragment is only created the first time its tab is
        // shown.
        if (booksFragment != null) {
            transaction.hide(booksFragment);
        }
        if (libraryFragment != null) {
            transaction.hide(libraryFragment);
        }
    }

    public final String bookTag = "book", libraryTag = "library";
    public static Class[] getFragments() {
        return new Class[]{BooksFragment.class, MyLibraryFragment.class};
    }

    /**
     * Only read and written through the accessors below; nothing in this class changes it.
     */
    private boolean canClick = true;

    public boolean isCanCLick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    private BooksFragment booksFragment;
    private MyLibraryFragment libraryFragment;

    private Context context;
    private AppContext appContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_lib);
        booksFragment = null;
        libraryFragment = null;
        context = this;
        appContext = (AppContext) context.getApplicationContext();
        // 获取数据判断跳转
        bookShelf = BookDataManager.getInstance(context).queryBookShelfByUserId(appContext.getActiveUser().getSn());
        /*
         * 获取参数（index）判断默认展示哪个fragment
         */
        Bundle bundle = getIntent().getExtras();
        // "index" arrives as a string extra and is parsed to an int; a non-numeric value throws
        // NumberFormatException.
        if (bundle != null && !StringUtils.isEmpty(bundle.getString("index"))) {
            initialIndex = Integer.parseInt(bundle.getString("index"));
        }

        // Example: a shelf of 3 books and no index opens tab 2; an index of "2" opens tab 1 and
        // passes currentSelection 2 to BooksFragment.
        if (bookShelf.size() > 0 && initialIndex == 0) {
            showFragment(2);
        } else {
            showFragment(1);
        }

        setTabTitle(getString(R.string.book_home), getString(R.string.my_library), new ShowFirstTabClickListener(this), new ShowSecondTabClickListener(this));
    }

    /**
     * The initializer runs at construction, before onCreate, so the default 0 holds when no extra
     * is given.
     */
    private int initialIndex = 0;

    protected void onResume() {
        super.onResume();
    }

    /**
     * 选中tabLayout  高亮显示
     */
    public void showFragment(int index) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);

        switch (index) {
            case 1:
                if (booksFragment != null) {
                    transaction.show(booksFragment);
                } else {
                    booksFragment = new BooksFragment();
                    transaction.add(R.id.contentLayout, booksFragment, bookTag);
                }
                // The requested selection is handed to BooksFragment once and then reset to 0, so
                // later tab switches do not apply it again.
                if (initialIndex > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentSelection", initialIndex);
                    booksFragment.setArguments(bundle);
                    initialIndex = 0;
                }
                // The first color goes to the first tab title, so here the catalog title is
                // highlighted; case 2 reverses the order.
                setTabTitleColor(R.color.RGB_FFFFFF, R.color.RGB_A4c4ED);
                setPoint(1);
                break;
            case 2:
                if (libraryFragment != null) {
                    transaction.show(libraryFragment);
                } else {
                    libraryFragment = new MyLibraryFragment();
                    transaction.add(R.id.contentLayout, libraryFragment, libraryTag);
                }
                setPoint(2);
                setTabTitleColor( R.color.RGB_A4c4ED,R.color.RGB_FFFFFF);
                break;
            default:
                break;
        }
        // Every switch is pushed onto the back stack, but onKeyDown finishes the activity on back
        // instead of popping these entries.
        transaction.addToBackStack(null);
        // Exceptions from commit are caught and printed so a failed commit does not crash the
        // screen.
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 查询数据库是否有书籍
    private List<Book> bookShelf = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
