/*
 * Defines the table path and content Uri for the books and bookshelf tables; BookDatabase
 * registers each PATH under its own code and maps that code to a table name.
 */
package com.mirelor.study.book;

import android.net.Uri;

import com.mirelor.common.database.DatabaseUriConfig;

public class BookProvider extends DatabaseUriConfig {

	/**
	 * 定义我的书籍的Uri信息
	 */
	public static final class BooksUri {
		// 表的名称
		public static final String PATH = "books";
		// 定义Url
		public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/books");
	}

	/**
	 * 定义我的书籍（分类）的Uri信息
	 */
	public static final class BookShelfUri {
		// 表的名称
		public static final String PATH = "bookshelf";
		// 定义Url
		public static final Uri AUTHORITY_URI = Uri.parse("content://com.mirelor.doctor/bookshelf");
	}
}
