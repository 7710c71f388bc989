/*
 * Process-wide data access for books and per-user bookshelf entries, all going through the
 * ContentResolver to the two BookProvider URIs. Book rows are matched by book_id, and one id may
 * have several rows that updateBook tells apart by class_name; shelf rows are matched by user_id
 * plus book_id. Shelf reads resolve each entry back to a Book, and insertBooktoShelf updates an
 * existing entry instead of inserting a second one. getInstance must first be called with a
 * non-null Context, since every method reads that stored Context. Queries log exceptions and
 * return null, while writes return counts, ids or booleans.
 */
package com.mirelor.study.book.db;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.study.book.BookProvider;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.bean.BookShelf;
import com.mirelor.user.db.UserDataManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Constructed only through getInstance, so all callers share one instance and its Context.
 */
public class BookDataManager {

    /**
     * The Context passed to the first successful getInstance call; later calls never replace it.
     */
    private Context context = null;
    private static BookDataManager sSingleton = null;

    /**
     * BookDataManager 构造函数.
     *
     * @param context 上下文
     */
    private BookDataManager(Context context) {
        this.context = context;
    }

    /**
     * @param context 上下文
     * @return BookDataManager
     */
    public static BookDataManager getInstance(Context context) {
        // Creation is guarded by a lock on UserDataManager's class object; a null context on the
        // first call leaves the singleton unset, so the method returns null until a non-null
        // context arrives.
        synchronized (UserDataManager.class) {
            if (sSingleton == null && context != null) {
                sSingleton = new BookDataManager(context);
            }
        }
        return sSingleton;
    }

    /**
     * Removes every shelf entry of one user and returns true when at least one row went away; the
     * user id is bound as a parameter.
     */
    public boolean deleteAllBookShelf(String userId) {
        StringBuilder where = new StringBuilder();
        where.append("user_id").append(" =?");
        String[] whereValue = {userId};
        int result = context.getContentResolver().delete(
                BookProvider.BookShelfUri.AUTHORITY_URI, where.toString(),
                whereValue);
        return result > 0;

    }

    /**
     * A null selection deletes all rows under the books URI.
     */
    public boolean deleteAllBooks() {
        int result = context.getContentResolver().delete(
                BookProvider.BooksUri.AUTHORITY_URI, null,
                null);
        return result > 0;
    }

    /**
     * Issues one delete per id, each bound to the user and with the integer id written into the
     * clause. result is overwritten on every pass, so the return reflects only the last id: for
     * ids [4, 9] where only 4 exists, it returns false. A null userId returns false without
     * deleting anything.
     */
    public boolean deleteBookShelfByArrID(String userId, List<Integer> Ids) {
        int result = 0;
        if (userId != null) {
            String[] whereValue = {userId};
            for (int i = 0; i < Ids.size(); i++) {
                StringBuilder where = new StringBuilder();
                where.append("user_id");
                where.append("= ? and ");
                where.append("book_id");
                where.append(" = ").append(Ids.get(i));
                result = context.getContentResolver().delete(
                        BookProvider.BookShelfUri.AUTHORITY_URI, where.toString(),
                        whereValue);
            }


        }
        return result > 0;
    }

    /**
     * Same clause as a single pass of deleteBookShelfByArrID; a null userId skips the delete and
     * returns false.
     */
    public boolean deleteBookShelfById(String userId, int Id) {
        int result = 0;
        if (userId != null) {
            StringBuilder where = new StringBuilder();
            where.append("user_id").append(" = ? and ");
            where.append("book_id").append(" = ").append(Id);
            String[] whereValue = {userId};
            result = context.getContentResolver().delete(
                    BookProvider.BookShelfUri.AUTHORITY_URI, where.toString(),
                    whereValue);
        }
        return result > 0;
    }

    /**
     * Binds both the user id and the book id (as text) from the entry; a null entry returns false.
     */
    public boolean deleteBookofShelf(BookShelf bookShelf) {
        int result = 0;
        if (bookShelf != null) {
            StringBuilder where = new StringBuilder();
            where.append("user_id").append(" = ? and ");
            where.append("book_id").append(" = ?");
            String[] whereValue = {bookShelf.getUserId(), "" + bookShelf.getBookId()};
            result = context.getContentResolver().delete(
                    BookProvider.BookShelfUri.AUTHORITY_URI, where.toString(),
                    whereValue);
        }
        return result > 0;
    }

    /**
     * Returns every book row that Book.getFromCusor can parse, skipping nulls; an empty table
     * gives an empty list, and an exception gives null after logging.
     */
    public List<Book> getAllBooks() {
        ArrayList<Book> retList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    BookProvider.BooksUri.AUTHORITY_URI, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                Book book = Book.getFromCusor(cursor);
                if (book != null) {
                    retList.add(book);
                }
            }
            return retList;
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Inserts a book row and returns the row id parsed from the resulting URI, or 0 when the book
     * is null, the insert returns no URI or the id cannot be parsed.
     */
    public long insertBook(Book book) {
        long result = 0;
        if (book != null) {
            // a book marked as downloaded is reset when its file is missing
            if (book.getState() == 3) {
                File readFile = new File(AppSettings.SAVE_BOOK_PATH);
                // listFiles returns null when the directory is missing or unreadable, which takes
                // the else branch and resets the state just as an empty folder does.
                File[] files = new File(readFile.getAbsolutePath()).listFiles();
                if (files != null && files.length > 0) {
                    boolean hasFile = false;
                    for (File temp : files) {
                        try {
                            // The expected file name is the URL-encoded name plus id plus .pdf, so
                            // a book named "A B" with id 5 must match "A+B5.pdf"; an encoding
                            // exception only logs and leaves that file unmatched.
                            if (temp.getName().equals(URLEncoder.encode(book.getBookName() + book.getBookId() + ".pdf", "UTF-8"))) {
                                hasFile = true;
                                break;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                    if (!hasFile)
                        book.setState(0);
                } else {
                    book.setState(0);
                }
            }
            // The insert runs whether or not the state was reset, so the stored row carries the
            // result of the file check.
            Uri uri = context.getContentResolver().insert(
                    BookProvider.BooksUri.AUTHORITY_URI,
                    book.getValues());
            if (uri != null) {
                try {
                    result = ContentUris.parseId(uri);
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
            }
        }
        return result;
    }

    /**
     * Upserts a shelf entry keyed by user and book id. A new entry is inserted and its row id
     * returned; an existing one takes the new name, author, download URL and image, keeps its own
     * current page, user and book ids, takes the new read time only when it is non-zero, is then
     * written by updateBookShelf, and the method returns 0.
     */
    public long insertBooktoShelf(BookShelf bookShelf) {
        long result = 0;
        if (bookShelf != null) {
            // An empty user id makes queryBookShelfById return null, so that case always goes to
            // the insert branch.
            BookShelf book = queryBookShelfById(bookShelf.getUserId(), "" + bookShelf.getBookId());
            if (book == null) {
                Uri uri = context.getContentResolver().insert(
                        BookProvider.BookShelfUri.AUTHORITY_URI,
                        bookShelf.getValues());
                if (uri != null) {
                    try {
                        result = ContentUris.parseId(uri);
                    } catch (Exception e) {
                        Logger.printThrowable(e);
                    }
                }
            } else {
                book.setBookName(bookShelf.getBookName());
                book.setAuthor(bookShelf.getAuthor());
                book.setDownloadUrl(bookShelf.getDownloadUrl());
                book.setImage(bookShelf.getImage());
                book.setCurrentPage(book.getCurrentPage());
                book.setUserId(book.getUserId());
                book.setBookId(book.getBookId());
                if (bookShelf.getReadTime() != 0)
                    book.setReadTime(bookShelf.getReadTime());
                updateBookShelf(book);
                Log.d("nan---update", book.toString());
            }
        }
        return result;
    }

    /**
     * Returns the first book in the given state by ascending book_id, or null when none match or
     * the query fails.
     */
    public Book querBookbyState(int state) {
        Cursor cursor = null;
        StringBuilder where = new StringBuilder();
        where.append("book_state").append(" = ? ");
        String[] whereVlaue = {"" + state};
        StringBuilder orderBy = new StringBuilder();
        orderBy.append("book_id").append(" ASC");

        try {
            cursor = context.getContentResolver().query(
                    BookProvider.BooksUri.AUTHORITY_URI, null, where.toString(),
                    whereVlaue, orderBy.toString());

            if (cursor != null && cursor.moveToNext()) {
                return Book.getFromCusor(cursor);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Walks matching books in ascending book_id order and returns the first whose id differs from
     * bookId: with ids 2 and 5 in state 2, passing 2 gives book 5 and passing 7 gives book 2.
     */
    public Book querBookbyStateNotthis(int state, int bookId) {
        Cursor cursor = null;
        StringBuilder where = new StringBuilder();
        where.append("book_state").append(" = ? ");
        String[] whereVlaue = {"" + state};
        StringBuilder orderBy = new StringBuilder();
        orderBy.append("book_id").append(" ASC");
        try {
            cursor = context.getContentResolver().query(
                    BookProvider.BooksUri.AUTHORITY_URI, null, where.toString(),
                    whereVlaue, orderBy.toString());

            while (cursor != null && cursor.moveToNext()) {
                Book book = Book.getFromCusor(cursor);
                if (book.getBookId() != bookId) {
                    return book;
                }

            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns all books whose class_name equals value, each row added as Book.getFromCusor parses
     * it; no match gives an empty list.
     */
    public List<Book> queryBookByClass(String value) {
        ArrayList<Book> books = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder where = new StringBuilder();
        where.append("class_name").append("= ?");
        String[] whereValue = {value};
        try {
            cursor = context.getContentResolver().query(
                    BookProvider.BooksUri.AUTHORITY_URI, null, where.toString(),
                    whereValue, null);
            while (cursor != null && cursor.moveToNext()) {
                books.add(Book.getFromCusor(cursor));
            }
            return books;
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns only the first row for this id even when several class rows share it;
     * queryBookByIdList returns them all.
     */
    public Book queryBookById(int bookId) {
        Book book;
        Cursor cursor = null;
        StringBuilder where = new StringBuilder();
        where.append("book_id").append("=? ");
        String bookIdsValue = "" + bookId;
        String[] whereValue = {bookIdsValue};
        try {
            cursor = context.getContentResolver().query(
                    BookProvider.BooksUri.AUTHORITY_URI, null, where.toString(),
                    whereValue, null);
            if (cursor != null && cursor.moveToNext()) {
                book = Book.getFromCusor(cursor);
                return book;
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Used by updateBook to find every row stored under one id; an exception gives null.
     */
    public ArrayList<Book> queryBookByIdList(int bookId) {
        ArrayList<Book> list = new ArrayList<>();
        Book book;
        Cursor cursor = null;
        StringBuilder where = new StringBuilder();
        where.append("book_id").append("=? ");
        String bookIdsValue = "" + bookId;
        String[] whereValue = {bookIdsValue};
        try {
            cursor = context.getContentResolver().query(
                    BookProvider.BooksUri.AUTHORITY_URI, null, where.toString(),
                    whereValue, null);
            while (cursor != null && cursor.moveToNext()) {
                book = Book.getFromCusor(cursor);
                list.add(book);
            }
            return list;
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * An empty user id or book id returns null before querying; otherwise this yields the first
     * matching entry, or null.
     */
    public BookShelf queryBookShelfById(String userId, String Id) {
        BookShelf shelf = null;
        Cursor cursor = null;
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(Id)) {
            return shelf;
        }
        StringBuilder where = new StringBuilder();
        where.append("user_id").append("= ? and ");
        where.append("book_id").append("= ? ");
        String[] whereValue = {userId, Id};
        try {
            cursor = context.getContentResolver().query(
                    BookProvider.BookShelfUri.AUTHORITY_URI, null, where.toString(),
                    whereValue, null);
            if (cursor != null && cursor.moveToNext()) {
                shelf = BookShelf.getFromCusor(cursor);
            }
            return shelf;
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return shelf;
    }

    /**
     * Lists the user's books most recently read first, running one queryBookById per shelf entry;
     * entries whose book row is missing are skipped, and an empty user id returns null.
     */
    public List<Book> queryBookShelfByUserId(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        ArrayList<Book> list = new ArrayList<>();
        Cursor cursor = null;
        StringBuilder where = new StringBuilder();
        where.append("user_id").append("= ?");
        String[] whereValue = {userId};
        StringBuilder orderBy = new StringBuilder();
        orderBy.append("book_read_time").append(" DESC");
        try {
            cursor = context.getContentResolver().query(
                    BookProvider.BookShelfUri.AUTHORITY_URI, null, where.toString(),
                    whereValue, orderBy.toString());
            while (cursor != null && cursor.moveToNext()) {
                BookShelf bookshelf = BookShelf.getFromCusor(cursor);
                if (bookshelf != null) {
                    Book book = queryBookById(bookshelf.getBookId());
                    if (book != null)
                        list.add(book);
                }
            }
            return list;
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Collects distinct class names in the order they first appear, using a linear contains check
     * per row, so a null class name is kept once like any other value.
     */
    public ArrayList<String> queryCategorys() {
        String[] column = new String[]{"class_name"};
        ArrayList<String> classList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    BookProvider.BooksUri.AUTHORITY_URI,
                    column, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                String temp = cursor.getString(0);

                if (!classList.contains(temp)) {
                    classList.add(temp);
                }

            }
            return classList;
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Writes the book's values to each stored row with its id. Before every update it copies that
     * row's class_name into the book, so the written values keep each row's class instead of
     * merging them: for id 7 stored under Math and Art, two updates run, one per class, and the
     * book ends holding Art's class name if that row came last. Returns the number of rows found,
     * or 0 for a null book.
     */
    public long updateBook(Book book) {
        long result = 0;
        if (book != null) {
            ArrayList<Book> books = queryBookByIdList(book.getBookId());
            for (int i = 0; i < books.size(); i++) {
                Book b = books.get(i);
                book.setClassName(b.getClassName());
                // The clause is built as literal text with single quotes doubled in the class
                // name, which is why no selection arguments are passed.
                StringBuilder where = new StringBuilder();
                where.append("book_id").append(" = ")
                        .append("'").append(book.getBookId()).append("'")
                        .append(" AND ").append("class_name")
                        .append(" = ").append("'")
                        .append(String.valueOf(b.getClassName()).replace("'", "''")).append("'");
                context.getContentResolver().update(
                        BookProvider.BooksUri.AUTHORITY_URI, book.getValues(),
                        where.toString(), null);
            }
            result = books.size();
        }
        return result;
    }

    /**
     * Updates the shelf entry matching the book id and user id, with single quotes doubled in the
     * user id, and returns the resolver's count of updated rows; a null entry returns 0.
     */
    public long updateBookShelf(BookShelf book) {
        long result = 0;
        if (book != null) {
            StringBuilder where = new StringBuilder();
            where.append("book_id").append(" = ").append("'").append(book.getBookId()).append("'");
            where.append(" AND ").append("user_id")
                    .append(" = ").append("'").append(String.valueOf(book.getUserId()).replace("'", "''")).append("'");
            result = context.getContentResolver().update(
                    BookProvider.BookShelfUri.AUTHORITY_URI, book.getValues(),
                    where.toString(), null);
        }
        return result;
    }
}
