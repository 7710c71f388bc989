/*
 * Shows the active user's bookshelf in a grid and reloads it from BookDataManager each time the
 * fragment is resumed or unhidden, giving the fresh list to the adapter with setList. When
 * unhidden it also shows the host activity's back button again and has the MyLibraryFragment
 * tagged library restore its edit title.
 */
package com.mirelor.study.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LineGridView;
import com.mirelor.study.act.StudyBookLibActivity;
import com.mirelor.study.book.adapter.BookShelfAdapter;
import com.mirelor.study.book.db.BookDataManager;
import com.mirelor.study.book.bean.Book;

import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends DNUFragmentBase {

    private Context context;
    private BookDataManager bookManager;
    private AppContext appContext;

    private List<Book> books = new ArrayList<Book>();
    private LineGridView booksGrid;
    private BookShelfAdapter shelfAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookManager = BookDataManager.getInstance(getActivity());
        context = getActivity();
        // The cast requires the application object to be AppContext.
        appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_library_layout, null);

        booksGrid = (LineGridView) view.findViewById(R.id.my_books);
        // Queries by the active user's sn, so an active user must exist when the view is built.
        books = bookManager.queryBookShelfByUserId(appContext.getActiveUser()
                .getSn());
        shelfAdapter = new BookShelfAdapter(books, getActivity());
        booksGrid.setAdapter(shelfAdapter);
        shelfAdapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            books = bookManager.queryBookShelfByUserId(appContext
                    .getActiveUser().getSn());
            shelfAdapter.setList(books);
            shelfAdapter.notifyDataSetChanged();
            // Requires the host to be StudyBookLibActivity and a MyLibraryFragment to be
            // registered under the tag library in its support fragment manager; otherwise the cast
            // or the following call fails.
            StudyBookLibActivity activity = (StudyBookLibActivity)getActivity();
            activity.hiddenBack(false);
            ((MyLibraryFragment)activity.getSupportFragmentManager().findFragmentByTag("library")).updateTitle();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // onHiddenChanged is not delivered on resume, so the shelf is refreshed here as well.
        books = bookManager.queryBookShelfByUserId(appContext
                .getActiveUser().getSn());
        shelfAdapter.setList(books);
        shelfAdapter.notifyDataSetChanged();
    }
}
