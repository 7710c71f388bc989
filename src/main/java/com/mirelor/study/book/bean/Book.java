/*
 * Book holds one book entry and moves it between four forms: server JSON through fromJSON and
 * fromJSONArray, a row of books_table through getCreateSql, getValues and getValuesFromCursor, a
 * Parcel through the Parcel constructor and writeToParcel, and plain fields behind getters and
 * setters. The SQL column names, the ContentValues keys and the cursor lookups must use the same
 * strings. The Parcel reads must follow the write order exactly. Equality and hashing go by the
 * did value inherited from ModelDataBase, not by bookId.
 */
package com.mirelor.study.book.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Book extends ModelDataBase {
	public final static String TABLE = "books_table";

	/**
	 * Android looks up this static CREATOR field to rebuild Book objects from a Parcel.
	 */
	public static final Parcelable.Creator<Book> CREATOR = new BookCreator();

	// 书籍id
	private int bookId;

	// 书籍名称
	private String bookName;

	// 作者
	private String author;

	// 缩略图url
	private String thumbnailUrl;

	// 类别名称
	private String className;

	// 下载url
	private String downloadUrl;

	// 书籍版本号
	private int version;

	// 是否失效
	private boolean failure;

	// 书籍状态
	private int state;

	public Book() {
	}

	/**
	 * super(in) reads the ModelDataBase part first, then the book fields follow in the order
	 * writeToParcel writes them. Moving one read shifts every later value. failure travels as an
	 * int, so 1 becomes true and 0 becomes false.
	 */
	protected Book(Parcel in) {
		super(in);
		this.bookId = in.readInt();
		this.bookName = in.readString();
		this.author = in.readString();
		this.thumbnailUrl = in.readString();
		this.className = in.readString();
		this.downloadUrl = in.readString();
		this.version = in.readInt();
		this.failure = in.readInt() > 0;
		this.state = in.readInt();
	}

	/**
	 * JSON转书籍
	 * 
	 * @param json
	 *            json格式书籍
	 * @return 书籍对象
	 */
	public static Book fromJSON(JSONObject json) {
		// A missing key gives 0 for book_id and an empty string for each text field, so a partial
		// object still yields a Book. version, state and failure are not taken from the JSON and
		// stay at 0, 0 and false.
		Book book = new Book();
		int id = json.optInt("book_id");
		String name = json.optString("name");
		String url = json.optString("download_url");
		String image = json.optString("image");
		String author = json.optString("author");
		String className = json.optString("book_category");
		book.setBookId(id);
		book.setBookName(name);
		book.setClassName(className);
		book.setDownloadUrl(url);
		book.setAuthor(author);
		book.setThumbnailUrl(image);
		return book;
	}

	/**
	 * A JSONException from bad text or from a non-object element is logged and ends the loop, and
	 * the list built so far is returned. For example, if the third of four elements is a number,
	 * only the first two Books come back.
	 */
	public static ArrayList<Book> fromJSONArray(String s) {
		ArrayList<Book> books = new ArrayList<Book>();
		JSONArray array;
		try {
			array = new JSONArray(s);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					books.add(Book.fromJSON(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		return books;
	}

	/**
	 * A null or empty array gives an empty list.
	 */
	public static ArrayList<Book> fromJSONArray(JSONArray array) {
		ArrayList<Book> books = new ArrayList<Book>();
		try {
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					books.add(Book.fromJSON(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		return books;
	}

	/**
	 * 获取创建表sql
	 * 
	 * @return
	 */
	public static String getCreateSql() {
		// The common columns from ModelDataBase.getCommSql come before the book columns. IF NOT
		// EXISTS lets this statement run without error when the table is already there.
		StringBuilder builder = new StringBuilder();
		builder.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE)
				.append("(");
		builder.append(ModelDataBase.getCommSql());
		builder.append("book_id").append(" INTEGER,");// 书籍id
		builder.append("book_name").append(" TEXT,");// 书籍名称
		builder.append("book_author").append(" TEXT,");// 作者
		builder.append("thumbnail_url").append(" TEXT,");// 缩略图Url
		builder.append("class_name").append(" TEXT,");// 类别名称
		builder.append("book_url").append(" TEXT,");// 下载url
		builder.append("book_version").append(" INTEGER,");// 书籍版本号
		builder.append("book_state").append(" INTEGER,");// 下载状态
		builder.append("book_failure").append(" INTEGER)");// 书籍是否失效
		return builder.toString();
	}

	/**
	 * Builds an empty Book and fills only the columns the cursor contains.
	 */
	public static Book getFromCusor(Cursor cursor) {
		Book book = Book.newInstance();
		book.getValuesFromCursor(cursor);
		return book;
	}

	public static Book newInstance() {
		return new Book();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		// A match from the base equals wins first. Otherwise two Books are equal only when this
		// one has a non-null did equal to the other's, so two Books with null did are unequal
		// whatever their bookId.
		if (super.equals(obj)) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		Book other = (Book) obj;
		if (this.getDid() == null || !this.getDid().equals(other.getDid())) {
			return false;
		}
		return true;
	}

	/**
	 * 获取作者
	 * 
	 * @return
	 */
	public String getAuthor() {
		return author;
	}

	/**
	 * 获取书籍id
	 * 
	 * @return
	 */
	public int getBookId() {
		return bookId;
	}

	/**
	 * 获取书籍名称
	 * 
	 * @return
	 */
	public String getBookName() {
		return bookName;
	}

	/**
	 * 、获取类型名称
	 * 
	 * @return
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * 获取下载地址
	 * 
	 * @return
	 */
	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * 获取保存状态
	 * 
	 * @return
	 */
	public int getState() {
		return state;
	}

	/**
	 * 获取缩略图Url
	 * 
	 * @return
	 */
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	@Override
	public ContentValues getValues() {
		// Book fields are added on top of the base class values. Null strings are left out rather
		// than stored as null, so an update built from this keeps the text the row already has in
		// those columns. Numbers are put every time, and failure is stored as 1 or 0.
		ContentValues values = super.getValues();
		values.put("book_id", bookId);
		if (bookName != null) {
			values.put("book_name", bookName);
		}
		if (author != null) {
			values.put("book_author", author);
		}
		if (thumbnailUrl != null) {
			values.put("thumbnail_url", thumbnailUrl);
		}
		if (className != null) {
			values.put("class_name", className);
		}
		if (downloadUrl != null) {
			values.put("book_url", downloadUrl);
		}
		values.put("book_version", version);
		values.put("book_failure", failure ? 1 : 0);
		values.put("book_state", state);
		return values;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// getColumnIndex returns -1 for a column that is not in the query's projection, so each
		// field is set only when its column was selected and otherwise keeps its default. Of the
		// base columns, only did is read here.
		int index = cursor.getColumnIndex("book_id");
		if (index > -1) {
			setBookId(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("did");
		if (index > -1) {
			setDid(cursor.getString(index));
		}

		index = cursor.getColumnIndex("book_name");
		if (index > -1) {
			setBookName(cursor.getString(index));
		}

		index = cursor.getColumnIndex("book_author");
		if (index > -1) {
			setAuthor(cursor.getString(index));
		}

		index = cursor.getColumnIndex("thumbnail_url");
		if (index > -1) {
			setThumbnailUrl(cursor.getString(index));
		}

		index = cursor.getColumnIndex("class_name");
		if (index > -1) {
			setClassName(cursor.getString(index));
		}

		index = cursor.getColumnIndex("book_url");
		if (index > -1) {
			setDownloadUrl(cursor.getString(index));
		}

		index = cursor.getColumnIndex("book_version");
		if (index > -1) {
			setVersion(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("book_failure");
		if (index > -1) {
			// Any value above 0 counts as failed, which matches the 1 or 0 that getValues writes.
			setFailure(cursor.getInt(index) > 0);
		}

		index = cursor.getColumnIndex("book_state");
		if (index > -1) {
			setState(cursor.getInt(index));
		}
	}

	/**
	 * 获取书籍版本
	 * 
	 * @return
	 */
	public int getVersion() {
		return version;
	}

	@Override
	public int hashCode() {
		// The hash is built from did alone, the same value that equals compares.
		return NetworkUtils.getHashCode(null, new String[] { getDid() });
	}

	/**
	 * 获取是否无效
	 * 
	 * @return
	 */
	public boolean isFailure() {
		return failure;
	}

	/**
	 * 设置作者
	 * 
	 * @param author
	 */
	public void setAuthor(String author) {
		this.author = author;
	}

	/**
	 * 设置书籍id
	 * 
	 * @param bookId
	 */
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	/**
	 * 设置书籍名称
	 * 
	 * @param bookName
	 */
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	/**
	 * 设置类别名称
	 * 
	 * @param className
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 设置下载地址
	 * 
	 * @param downloadUrl
	 */
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * 设置是否失效
	 * 
	 * @param failure
	 */
	public void setFailure(boolean failure) {
		this.failure = failure;
	}

	/**
	 * 设置保存状态
	 * 
	 * @param state
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 设置缩略图url
	 * 
	 * @param thumbnailUrl
	 */
	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	/**
	 * 设置书籍版本
	 * 
	 * @param version
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "Book{" + "bookId=" + bookId + ", bookName='" + bookName + '\''
				+ ", className='" + className + '\'' + ", state=" + state
				+ ", author='" + author + '\'' + ", thumbnailUrl='"
				+ thumbnailUrl + '\'' + ", downloadUrl='" + downloadUrl + '\''
				+ ", version=" + version + ", failure=" + failure + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This must come first because the Parcel constructor calls super(in) before it reads the
		// book fields.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.bookId);
		dest.writeString(this.bookName);
		dest.writeString(this.author);
		dest.writeString(this.thumbnailUrl);
		dest.writeString(this.className);
		dest.writeString(this.downloadUrl);
		dest.writeInt(this.version);
		// same order as read in Book(Parcel)
		dest.writeInt(this.failure ? 1 : 0);
		dest.writeInt(this.state);
	}

}
