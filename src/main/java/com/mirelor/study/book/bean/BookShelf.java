/*
 * BookShelf stores a book together with a user id, a current page, a read time and a shelf
 * version. It converts the same way Book does: fromJSON and fromJSONArray read server data,
 * getCreateSql, getValues and getValuesFromCursor map rows of bookshelf_table, and the Parcel
 * constructor and writeToParcel pass it between components, with BookShelfCreator as the CREATOR.
 * Its JSON keys name, download_url, image and author also serve as column names, while Book
 * renames them.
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

public class BookShelf extends ModelDataBase {
	public final static String TABLE = "bookshelf_table";

	/**
	 * Android finds this static field to recreate BookShelf objects from a Parcel.
	 */
	public static final Parcelable.Creator<BookShelf> CREATOR = new BookShelfCreator();

	// 书籍id
	private int bookId;

	// 用户id
	private String userId;

	// 书架上书籍版本号
	private int version;

	// 书籍当前阅读页
	private int currentPage;

	// 书籍名称
	private String bookName;

	// 下载url
	private String downloadUrl;

	// 缩略图url
	private String image;

	// 作者
	private String author;

	// 阅读时间
	private long readTime;

	public BookShelf() {
	}

	/**
	 * The reads follow the order writeToParcel writes: base fields first, then bookId, userId,
	 * version, currentPage, bookName, downloadUrl, image and author, and finally readTime as a
	 * long. A mismatch shifts every later value.
	 */
	protected BookShelf(Parcel in) {
		super(in);
		this.bookId = in.readInt();
		this.userId = in.readString();
		this.version = in.readInt();
		this.currentPage = in.readInt();
		this.bookName = in.readString();
		this.downloadUrl = in.readString();
		this.image = in.readString();
		this.author = in.readString();
		this.readTime = in.readLong();
	}

	/**
	 * JSON转书架书
	 * 
	 * @param json
	 *            json格式书籍
	 * @return 书架书对象
	 */
	public static BookShelf fromJSON(JSONObject json) {
		// Only the id, name, download url, image and author come from the JSON, and a missing key
		// gives 0 or an empty string. userId, version, currentPage and readTime stay null or 0
		// until the caller sets them.
		BookShelf book = new BookShelf();
		int id = json.optInt("book_id");
		String name = json.optString("name");
		String url = json.optString("download_url");
		String image = json.optString("image");
		String author = json.optString("author");
		book.setBookId(id);
		book.setBookName(name);
		book.setDownloadUrl(url);
		book.setAuthor(author);
		book.setImage(image);
		return book;
	}

	/**
	 * A JSONException is logged and stops the loop, and the shelves parsed so far are returned,
	 * which may be none.
	 */
	public static ArrayList<BookShelf> fromJSONArray(String s) {
		ArrayList<BookShelf> shelves = new ArrayList<BookShelf>();
		JSONArray array;
		try {
			array = new JSONArray(s);
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					shelves.add(BookShelf.fromJSON(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		return shelves;
	}

	/**
	 * A null or empty array gives an empty list.
	 */
	public static ArrayList<BookShelf> fromJSONArray(JSONArray array) {
		ArrayList<BookShelf> shelves = new ArrayList<BookShelf>();
		try {
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					shelves.add(BookShelf.fromJSON(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			Logger.printThrowable(e);
		}
		return shelves;
	}

	/**
	 * 获取创建表sql
	 * 
	 * @return
	 */
	public static String getCreateSql() {
		// These column names must match the keys in getValues and getValuesFromCursor. SQLite
		// gives the declared type LONG NUMERIC affinity, and that still keeps an integer readTime
		// as an integer.
		StringBuilder builder = new StringBuilder();
		builder.append(" CREATE TABLE IF NOT EXISTS ").append(TABLE)
				.append("(");
		builder.append(ModelDataBase.getCommSql());
		builder.append("book_id").append(" INTEGER,");// 书籍id
		builder.append("user_id").append(" TEXT,");// 用户id
		builder.append("name").append(" TEXT,");// 书籍名称
		builder.append("download_url").append(" TEXT,");// 下载url
		builder.append("image").append(" TEXT,");// 缩略图url
		builder.append("author").append(" TEXT,");// 作者
		builder.append("book_current_page").append(" INTEGER,");// 书籍当前阅读页
		builder.append("book_shelf_version").append(" INTEGER,");// 书架上书籍版本号
		builder.append("book_read_time").append(" LONG)");// 阅读时间
		return builder.toString();
	}

	public static BookShelf getFromCusor(Cursor cursor) {
		BookShelf shelf = BookShelf.newInstance();
		shelf.getValuesFromCursor(cursor);
		return shelf;
	}

	public static BookShelf newInstance() {
		return new BookShelf();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof check rejects null and other types before the cast. After that, equality
		// needs a non-null did equal to the other's.
		if (super.equals(obj)) {
			return true;
		}
		if (!(obj instanceof BookShelf)) {
			return false;
		}
		BookShelf other = (BookShelf) obj;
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
	 * 获取当前阅读页
	 * 
	 * @return
	 */
	public int getCurrentPage() {
		return currentPage;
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
	 * 获取缩略图
	 * 
	 * @return
	 */
	public String getImage() {
		return image;
	}

	/**
	 * 获取阅读时间
	 * 
	 * @return
	 */
	public long getReadTime() {
		return readTime;
	}

	/**
	 * 获取用户id
	 * 
	 * @return
	 */
	public String getUserId() {
		return userId;
	}

	@Override
	public ContentValues getValues() {
		// Only userId is skipped when it is null. The other strings are put even when null, so an
		// update with those fields unset writes NULL into name, download_url, image and author.
		ContentValues values = super.getValues();
		values.put("book_id", bookId);
		if (userId != null) {
			values.put("user_id", userId);
		}
		values.put("book_shelf_version", version);
		values.put("book_current_page", currentPage);
		values.put("name", bookName);
		values.put("download_url", downloadUrl);
		values.put("image", image);
		values.put("author", author);
		values.put("book_read_time", readTime);
		return values;
	}

	@Override
	public void getValuesFromCursor(Cursor cursor) {
		// Each column is read only when the cursor has it, since getColumnIndex gives -1 otherwise
		// and the field keeps its default. readTime uses getLong, so values beyond the int range
		// survive.
		int index = cursor.getColumnIndex("book_id");
		if (index > -1) {
			setBookId(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("did");
		if (index > -1) {
			setDid(cursor.getString(index));
		}

		index = cursor.getColumnIndex("user_id");
		if (index > -1) {
			setUserId(cursor.getString(index));
		}

		index = cursor.getColumnIndex("book_shelf_version");
		if (index > -1) {
			setVersion(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("book_current_page");
		if (index > -1) {
			setCurrentPage(cursor.getInt(index));
		}

		index = cursor.getColumnIndex("name");
		if (index > -1) {
			setBookName(cursor.getString(index));
		}

		index = cursor.getColumnIndex("download_url");
		if (index > -1) {
			setDownloadUrl(cursor.getString(index));
		}

		index = cursor.getColumnIndex("image");
		if (index > -1) {
			setImage(cursor.getString(index));
		}

		index = cursor.getColumnIndex("author");
		if (index > -1) {
			setAuthor(cursor.getString(index));
		}
		index = cursor.getColumnIndex("book_read_time");
		if (index > -1) {
			setReadTime(cursor.getLong(index));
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
	 * 设置当前阅读页
	 * 
	 * @param currentPage
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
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
	 * 设置缩略图
	 * 
	 * @param image
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * 设置阅读时间
	 * 
	 * @param readTime
	 */
	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	/**
	 * 设置用户id
	 * 
	 * @param userId
	 */
	public void setUserId(String userId) {
		this.userId = userId;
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
		return "BookShelf{" + "bookId=" + bookId + ", bookName='" + bookName
				+ '\'' + ", downloadUrl='" + downloadUrl + '\'' + ", image='"
				+ image + '\'' + ", author='" + author + '\'' + ", userId='"
				+ userId + '\'' + ", version=" + version + ", currentPage="
				+ currentPage + ", readTime=" + readTime + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Base fields go first to match super(in) in the Parcel constructor. readTime is written
		// with writeLong to pair with readLong.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.bookId);
		dest.writeString(this.userId);
		dest.writeInt(this.version);
		dest.writeInt(this.currentPage);
		dest.writeString(this.bookName);
		dest.writeString(this.downloadUrl);
		dest.writeString(this.image);
		dest.writeString(this.author);
		dest.writeLong(this.readTime);
	}

}
