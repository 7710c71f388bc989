package com.mirelor.study.book;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.mirelor.app.AppContext;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.module.ActivityRoute;
import com.mirelor.common.module.BaseModule;
import com.mirelor.study.book.bean.Book;
import com.mirelor.study.book.bean.BookShelf;

import java.util.ArrayList;

/**
 * 应用数据库处理类
 * <p/>
 * 负责应用中与数据有关的处理方法： 数据库增删改查和表结构升级，数据同步，Provider外部调用等。
 */
public class BookDatabase extends BaseModule {

	private static final String TAG = "BookDev";
	/**
	 * 定义数据库版本号
	 */
	private static final int DB_VER = 1;

	// 静态实例，方便公共调用
	private static BookDatabase sSingleton;

	// //////////////我的书
	private static final int CODE_BOOK = 25000;
	// //////////////我的书架
	private static final int CODE_BOOKSHELF = 26000;

	/**
	 * 透出获取数据库Uri信息单例的方法
	 * 
	 * @param context
	 *            应用上下文
	 * @return BookDatabase单例
	 * @see #BookDatabase(Context)
	 */
	public static BookDatabase getInstance(Context context) {
		// Lazily created and not synchronized. Only the application context is kept, so the
		// singleton holds no activity.
		if (sSingleton == null) {
			sSingleton = new BookDatabase(context.getApplicationContext());
		}
		return sSingleton;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文对象
	 */
	private BookDatabase(Context context) {
		// onDatabaseUpgrade returns false for every version pair, so raising DB_VER needs upgrade
		// steps there.
		super(context, "Book", DB_VER);
	}

	@Override
	public void onAfterAppInit(AppContext app) {
	}

	@Override
	public boolean onDoWorker(int what, String key, Bundle data) {
		return false;
	}

	/**
	 * 定义UriMatcher中的处理分支
	 * <p/>
	 * 追加处理数据的授权处理部分： <br>
	 * 1、按照需要给ActivityRoute实体类添加一个静态常量Uri（建议按照表的名称定义Uri，便于问题处理）;<br>
	 * 2、定义一个常量（好处是方便在代码中添加重复数据的判断,也可以直接写在这里，但是写在这里的缺点是可能导致常量重复） 例如：方便在插入数据时检查数据是否存在<br>
	 * 3、定义 ActivityRoute实体类并追加到返回对象中，具体定义操作请参照注释。<br>
	 * Android的Uri定义方法(可以归纳为“五段式”)： （1）第一段： scheme, scheme是读取该content provider
	 * 时要加在它们的url前面的，一般使用content://字符串进行注册；
	 * （2）第二段：authority（凭证、权限），这是为了避免冲突而注册的key，例如 AUTHORITY = "com.test"
	 * ；（3）第三段：path（路径），不是系统强制的，例如 PATH="title" ；
	 * （4）第四段：id， 也不是系统强制的，一般是不填的，主要用于当有多条记录类似 _id=2时就可以直接根据id来取得记录了。（5）第五段：query），
	 * 也不是强制的，根据实际情况填写，例如 modifieddate=1383822397305。
	 * <p>
	 * 注意：Uri的实体类内容过余，命名时应该保持一定规则，谨防出错。
	 * 
	 * @return 返回UriMatcher的信息
	 */
	@Override
	public ArrayList<ActivityRoute> getUriMatchers() {
		ArrayList<ActivityRoute> items = super.getUriMatchers();
		// Each code registered here needs a matching case in getDBTableName, or the lookup falls
		// through to the parent.
		items.add(new ActivityRoute(BookProvider.BooksUri.PATH, CODE_BOOK));
		items.add(new ActivityRoute(BookProvider.BookShelfUri.PATH, CODE_BOOKSHELF));
		return items;
	}

	/**
	 * 根据协定的标识，返回数据表的名称 <br>
	 * 请不要修改super代码，否则如果使用父类实现的协议，那么将导致协议失效。
	 * 
	 * @param code
	 *            数据标识
	 */
	@Override
	public String getDBTableName(int code) {
		String tableName;
		// Unknown codes go to the parent so the codes it defines keep their tables.
		switch (code) {
		case CODE_BOOK:
			tableName = "books_table";
			break;
		case CODE_BOOKSHELF:
			tableName = "bookshelf_table";
			break;
		default:
			tableName = super.getDBTableName(code);
			break;
		}
		return tableName;
	}

	/**
	 * 创建数据库
	 * <p>
	 * 请在方法中将协议的内容生成表，例如 app.execSQL(User.getCreateSql)
	 * 
	 * @param app
	 *            数据库操作对象
	 * @return 是否创建成功
	 */
	@Override
	public boolean onDatabaseCreate(SQLiteDatabase app) {
		try {
			Log.d(TAG, "开始创建书库数据库。。。。。。。。。。。");
			// 执行创建表的 SQL
			app.execSQL(Book.getCreateSql());
			app.execSQL(BookShelf.getCreateSql());
			Log.d(TAG, "创建书库数据库完成。。。。。。。。。。。");
			return true;
		} catch (SQLException e) {
			Logger.printThrowable(e);
			return false;
		}
	}

	/**
	 * 
	 * @param db
	 *            数据库操作对象
	 * @param oldVersion
	 *            当前数据库版本
	 * @param newVersion
	 *            待升级数据库版本
	 * @return 是否更新成功
	 */
	@Override
	public boolean onDatabaseUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No migration steps exist; only version 1 is defined.
		return false;
	}

	/**
	 * 数据同步
	 */
	@Override
	public boolean onDoSync(int code, String username, boolean isRegular, boolean isAutoSync) {
		return false;
	}
}
