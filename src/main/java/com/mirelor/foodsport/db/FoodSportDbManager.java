/*
 * Reads and writes the food, drug and sport tables of the bundled database through
 * FoodSportDbHelper. Every table name is passed through StringUtils.getTableByLanguage with the
 * current AppSettings language, so queries hit that language's copy of each table. The default_*
 * tables hold records from several sources, told apart by from_type. The recommend_* tables use a
 * mark column to record which sport is chosen and which foods are picked for breakfast, lunch and
 * dinner (marks 1 to 3, 0 for none), which the remark, exchange and query methods read and
 * rewrite.
 */
package com.mirelor.foodsport.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.foodsport.db.bean.DefaultDrug;
import com.mirelor.foodsport.db.bean.DefaultFood;
import com.mirelor.foodsport.db.bean.DefaultSport;
import com.mirelor.foodsport.db.bean.RecommendFoodType;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.foodsport.db.model.RecordBase;

import java.util.ArrayList;

public class FoodSportDbManager {
	private static volatile FoodSportDbManager sSingleton = null;
	private FoodSportDbHelper dbHelper;
	private Context context;
	private AppSettings settings;

	private FoodSportDbManager(Context context) {
		this.context = context;
        // Version 1 is passed on only if this creates the helper singleton. Otherwise the version
        // from the first caller stands.
        this.dbHelper = FoodSportDbHelper.getInstance(this.context, 1);
		this.settings = AppSettings.getInstance(this.context);
	}

	public static FoodSportDbManager getInstance(Context context) {
		if (sSingleton == null) {
			synchronized (FoodSportDbManager.class) {
				// With a null context and no instance yet, null is returned and nothing is
				// created.
				if (sSingleton == null && context != null) {
					sSingleton = new FoodSportDbManager(
							context.getApplicationContext());
				}
			}
		}
		return sSingleton;
	}

	/**
	 * Returns the first sport row with mark 1, or null when none is marked or the query throws.
	 */
	public DefaultSport getMarkedSport() {
		Cursor cursor = null;
		StringBuffer selection = new StringBuffer();
		selection.append("mark").append("=1");
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			cursor = db.query(
					StringUtils.getTableByLanguage("recommend_sport",
							this.settings.getSupportLanguage()), null,
					selection.toString(), null, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				DefaultSport sport = new DefaultSport();
				DefaultSport.getValuesFromCursor(sport, cursor);
				return sport;
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if ((cursor != null) && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 方法描述: 保存数据库主表中，无数据记录。<br/>
	 * 
	 * @param data
	 *            被保存的数据记录。
	 * @return 返回执行db的结果。
	 */
	public long insertDefaultData(RecordBase data) {
		// Only user-sourced records are inserted. Any other source returns -1 and leaves the id
		// unchanged.
		if (data.getFrom() != FromType.User) {
			return -1L;
		}
		ContentValues values = new ContentValues();

		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        values.put("name", data.getName());
        values.put("from_type", data.getFrom().getTypeId());
        values.put("modifyTime", data.getModifyTime());
		// Only drugs have a type column to fill.
		if (data instanceof DefaultDrug) {
			values.put("type", ((DefaultDrug) data).getType().getTypeId());
		}
		long l =db.insert(StringUtils.getTableByLanguage(
				data.getDefaultTableName(), this.settings.getSupportLanguage()), null, values);
		// The new row id is written back to the record, and -1 is written when the insert fails.
		data.setId(l);
		return l;
	}

	/**
	 * 方法描述: 查询用户添加的数据. <br/>
	 * 
	 * @param type
	 *            数据来源。
	 * @param userDrugType
	 *            药品类型。
	 * @return 返回查询结果。
	 */
	public ArrayList<RecordBase> queryDefaultDrug(FromType type,
			DrugType userDrugType) {
		ArrayList<RecordBase> list = new ArrayList<RecordBase>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT * FROM ");
		buffer.append(StringUtils.getTableByLanguage("default_drug",
				this.settings.getSupportLanguage()));
		// The WHERE clause depends on which filters are not Max. With both set, it filters on both
		// and sorts by modifyTime, newest first. With only a drug type, it filters on type and
		// sorts by from_type, then modifyTime. With only a source, it filters on source, unsorted.
		// With neither, no WHERE clause is added and every row is returned.
		if ((userDrugType != DrugType.Max) || (type != FromType.Max)) {
			buffer.append(" WHERE ");
			if (type != FromType.Max) {
				buffer.append("from_type").append(" = ").append(type.getTypeId());
			}
			if ((type != FromType.Max) && (userDrugType != DrugType.Max)) {
				buffer.append(" AND ").append("type").append(" = ")
						.append(userDrugType.getTypeId()).append(" ORDER BY modifyTime DESC ");
			} else if ((type == FromType.Max)
					&& (userDrugType != DrugType.Max)) {
				buffer.append("type").append(" = ").append(userDrugType.getTypeId()).append(" ORDER BY from_type DESC ,modifyTime DESC ");
			}
		}
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(buffer.toString(), null);
		while (cursor.moveToNext()) {
			DefaultDrug data = new DefaultDrug();
			data.getValuesFromCursor(cursor);
			list.add(data);
            // User-sourced results stop at three rows. They are the three newest only when a drug
            // type is also given, since only then is the query sorted.
            if(type == FromType.User && list.size() == 3){
                break;
            }
		}
		cursor.close();
		return list;
	}

	/**
	 * 方法描述: 查询用户定义的食物. <br/>
	 * 
	 * @param type
	 *            数据类型。
	 * @return 返回查询结果。
	 */
	public ArrayList<RecordBase> queryDefaultFood(FromType type) {
		ArrayList<RecordBase> list = new ArrayList<RecordBase>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT * FROM ");
		buffer.append(StringUtils.getTableByLanguage("default_food",
				this.settings.getSupportLanguage()));
		// User rows are sorted newest first. Another single source is unsorted, and Max returns
		// every source except Main, highest from_type first.
		if (type != FromType.Max) {
			if (type == FromType.User) {
				buffer.append(" WHERE ").append("from_type").append(" = ")
						.append(type.getTypeId()).append(" ORDER BY modifyTime DESC ");
			} else {
				buffer.append(" WHERE ").append("from_type").append(" = ")
						.append(type.getTypeId());
			}
		} else {
			buffer.append(" WHERE ").append("from_type").append(" != ")
					.append(FromType.Main.getTypeId()).append(" ORDER BY from_type DESC ");
		}
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(buffer.toString(), null);
		while (cursor.moveToNext()) {
			DefaultFood food = new DefaultFood();
			food.getValuesFromCursor(cursor);
			list.add(food);
		}
		cursor.close();
		return list;

	}

	/**
	 * 方法描述: 条件查询用户添加的食物. <br/>
	 * 
	 * @param from
	 *            数据类型。
	 * @param name
	 *            查询的条件。
	 * @return 返回数据库查询的结果。
	 */
	public ArrayList<RecordBase> queryDefaultFood(FromType from,	String name) {
		Cursor cursor = null;
		ArrayList<RecordBase> list = new ArrayList<RecordBase>();
		StringBuilder selection = new StringBuilder();
		String[] selectionArgs;
		if (from != FromType.Max) {
			selection.append("from_type").append(" = ? AND ");
		}
		// The name matches as a substring through %name%. Bound arguments are in placeholder
		// order, so from_type comes first when present.
		selection.append("name").append(" LIKE ? ");
		if (from != FromType.Max) {
			selectionArgs = new String[] { String.valueOf(from.getTypeId()),
					"%" + name + "%" };
		} else {
			selectionArgs = new String[] { "%" + name + "%" };
		}
		try {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			cursor = db.query(
					StringUtils.getTableByLanguage("default_food",
							this.settings.getSupportLanguage()), null,
					selection.toString(), selectionArgs, null, null, null);

			while ((cursor != null) && (cursor.moveToNext())) {
				DefaultFood food = new DefaultFood();
				food.getValuesFromCursor(cursor);
				list.add(food);
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;

	}

	/**
	 * 方法描述: 查询用户定义的运动信息.<br/>
	 * 
	 * @param type
	 *            数据来源。
	 * @return 返回查询结果。
	 */
	public ArrayList<RecordBase> queryDefaultSport(FromType type) {
		ArrayList<RecordBase> list = new ArrayList<RecordBase>();
		StringBuffer buffer = new StringBuffer();
		buffer.append("SELECT * FROM ");
		buffer.append(StringUtils.getTableByLanguage("default_sport",
				this.settings.getSupportLanguage()));
		// Same source filtering and ordering as queryDefaultFood(FromType), applied to the sport
		// table.
		if (type != FromType.Max) {
			if (type == FromType.User) {
				buffer.append(" WHERE ").append("from_type").append(" = ")
						.append(type.getTypeId()).append(" ORDER BY modifyTime DESC ");
			} else {
				buffer.append(" WHERE ").append("from_type").append(" = ")
						.append(type.getTypeId());
			}
		} else {
			buffer.append(" WHERE ").append("from_type").append(" != ")
					.append(FromType.Main.getTypeId()).append(" ORDER BY from_type DESC ");
		}
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(buffer.toString(), null);
		while (cursor.moveToNext()) {
			DefaultSport sport = new DefaultSport();
			sport.getValuesFromCursor(cursor);
			list.add(sport);
		}
		cursor.close();
		return list;

	}

	/**
	 * 方法描述: 条件查询用户添加的运动. <br/>
	 * 
	 * @param from
	 *            数据类型。
	 * @param name
	 *            查询的条件。
	 * @return 返回数据库查询的结果。
	 */
	public ArrayList<RecordBase> queryDefaultSport(FromType from,
			String name) {
		Cursor cursor = null;

		ArrayList<RecordBase> list = new ArrayList<RecordBase>();
		StringBuilder selection = new StringBuilder();
		String[] selectionArgs;
		if (from != FromType.Max) {
			selection.append("from_type").append(" = ? AND ");
		}
		// Same substring match as the food search. Without a source filter, only the name argument
		// is bound.
		selection.append("name").append(" LIKE ? ");
		if (from != FromType.Max) {
			selectionArgs = new String[] { String.valueOf(from.getTypeId()),
					"%" + name + "%" };
		} else {
			selectionArgs = new String[] { "%" + name + "%" };
		}
		try {
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			cursor = db.query(
					StringUtils.getTableByLanguage("default_sport",
							this.settings.getSupportLanguage()), null,
					selection.toString(), selectionArgs, null, null, null);

			while ((cursor != null) && (cursor.moveToNext())) {
				DefaultSport sport = new DefaultSport();
				sport.getValuesFromCursor(cursor);
				list.add(sport);
			}
		} catch (Exception e) {
			Logger.printThrowable(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 方法描述: 修改默认记录，未修改到时插入. <br/>
	 * 
	 * @param data
	 *            被修改的数据缓存。
	 * @return 返回数据库套用结果。
	 */
	public long updateDefaultData(RecordBase data) {
		StringBuilder sb = new StringBuilder();
		sb.append("name").append(" = ? ");
		// Rows match by name alone, so records of any source with this name get the new
		// modifyTime.
		String[] whereargs = { data.getName() };
		ContentValues values = new ContentValues();
        values.put("modifyTime", data.getModifyTime());
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		long r = db.update(StringUtils.getTableByLanguage(
				data.getDefaultTableName(), this.settings.getSupportLanguage()),
				values, sb.toString(), whereargs);

		// When no row matches, the record is inserted. For non-user sources that insert returns
		// -1, so the result is -1.
		if (r <= 0L) {
			r = insertDefaultData(data);
		}
		return r;
	}

	private String recommendSportTable() {
		return StringUtils.getTableByLanguage(DefaultSport.RECOMMEND_SPORT_TABLE, this.settings.getSupportLanguage());
	}

	private String recommendFoodTable() {
		return StringUtils.getTableByLanguage(DefaultFood.RECOMMEND_FOOD_TABLE, this.settings.getSupportLanguage());
	}

	/**
	 * Marks the recommended sport with the given number (mark=1) and unmarks the others.
	 */
	public void markRecommendSportByNumber(int number) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mark", 0);
		// Clearing every mark first leaves only rows with this number marked after the second
		// update, which reuses the same ContentValues with mark replaced.
		db.update(recommendSportTable(), values, null, null);
		values.put("mark", 1);
		db.update(recommendSportTable(), values, "number = ?", new String[]{String.valueOf(number)});
	}

	/**
	 * All recommended sports, by number.
	 */
	public ArrayList<DefaultSport> queryAllSport() {
		ArrayList<DefaultSport> list = new ArrayList<DefaultSport>();
		// Sorting by number gives the same order as markRecommendSportByNumber's numbering.
		Cursor cursor = this.dbHelper.getReadableDatabase().query(recommendSportTable(), null, null, null, null, null, "number");
		while (cursor.moveToNext()) {
			DefaultSport sport = new DefaultSport();
			DefaultSport.getValuesFromCursor(sport, cursor);
			list.add(sport);
		}
		cursor.close();
		return list;
	}

	/**
	 * Shared query over the language's recommend_food table. Rows are ordered by number, so picks
	 * in RemarkRecommendFood are repeatable.
	 */
	private ArrayList<DefaultFood> queryRecommendFood(String selection, String[] args) {
		ArrayList<DefaultFood> list = new ArrayList<DefaultFood>();
		Cursor cursor = this.dbHelper.getReadableDatabase().query(recommendFoodTable(), null, selection, args, null, null, "number");
		while (cursor.moveToNext()) {
			DefaultFood food = new DefaultFood();
			DefaultFood.getValuesFromCursor(food, cursor);
			list.add(food);
		}
		cursor.close();
		return list;
	}

	/**
	 * The foods marked for a meal (mark = 1 breakfast, 2 lunch, 3 dinner), one list per food type
	 * (1 staple, 2 vegetable, 3 fruit, 4 milk/meat); types with no marked food are left out.
	 */
	public ArrayList<ArrayList<DefaultFood>> getMarkMealList(RecommendFoodType mealType) {
		ArrayList<ArrayList<DefaultFood>> meal = new ArrayList<ArrayList<DefaultFood>>();
		for (int type = 1; type <= 4; type++) {
			// The meal's mark is its enum ordinal plus one, so the first RecommendFoodType
			// constant reads mark 1. This depends on the enum order.
			ArrayList<DefaultFood> foods = queryRecommendFood("mark = ? AND type = ?",
					new String[]{String.valueOf(mealType.ordinal() + 1), String.valueOf(type)});
			if (foods.size() > 0) {
				meal.add(foods);
			}
		}
		return meal;
	}

	/**
	 * Marks the day's recommended foods anew for a daily intake: for each meal (a third of the
	 * calorie) and each food type, the foods whose min_calorie fits, taking a different one for
	 * each meal; vegetables get two.
	 */
	public void RemarkRecommendFood(int calorie) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("mark", 0);
		// Every old pick is cleared before new ones are marked.
		db.update(recommendFoodTable(), values, null, null);
		for (int type = 1; type <= 4; type++) {
			// Integer division is used. For calorie 1800, each meal allows foods with min_calorie
			// up to 600, and if none qualify the whole type is used.
			ArrayList<DefaultFood> foods = queryRecommendFood("type = ? AND min_calorie <= ?",
					new String[]{String.valueOf(type), String.valueOf(calorie / 3)});
			if (foods.isEmpty()) {
				foods = queryRecommendFood("type = ?", new String[]{String.valueOf(type)});
			}
			int count = type == 2 ? 2 : 1;
			int index = 0;
			// index runs across meals and never passes the list size, so no food is used twice.
			// For example, 5 vegetables give meal 1 foods 0 and 1, meal 2 foods 2 and 3, and meal
			// 3 food 4. With 2 staples, meal 3 gets none.
			for (int meal = 1; meal <= 3 && !foods.isEmpty(); meal++) {
				for (int n = 0; n < count && index < foods.size(); n++) {
					DefaultFood food = foods.get(index % foods.size());
					index++;
					values.put("mark", meal);
					db.update(recommendFoodTable(), values, "_id = ?", new String[]{String.valueOf(food.getId())});
				}
			}
		}
	}

	/**
	 * The calories of all foods of one type marked for the day's meals.
	 */
	public float getRecommendFoodCalorie(int type) {
		float calorie = 0;
		// Any mark above 0 counts, so the sum covers all three meals.
		for (DefaultFood food : queryRecommendFood("mark > 0 AND type = ?", new String[]{String.valueOf(type)})) {
			calorie += food.getCalorie();
		}
		return calorie;
	}

	/**
	 * The recommended food with the given id, or null.
	 */
	public DefaultFood queryFoodById(int id) {
		ArrayList<DefaultFood> foods = queryRecommendFood("_id = ?", new String[]{String.valueOf(id)});
		// Returns null when no row has the id.
		return foods.isEmpty() ? null : foods.get(0);
	}

	public DefaultFood getFoodsById(int id) {
		return queryFoodById(id);
	}

	/**
	 * Unmarked foods of the type with the same min_calorie (exchangeable staples and milk/meat).
	 */
	public ArrayList<DefaultFood> queryMainFoodByTypeAndCalorie(int type, int calorie) {
		// min_calorie must match exactly and mark must be 0, so foods already in a meal are never
		// offered as swaps.
		return queryRecommendFood("mark = 0 AND type = ? AND min_calorie = ?",
				new String[]{String.valueOf(type), String.valueOf(calorie)});
	}

	/**
	 * Unmarked foods of the type.
	 */
	public ArrayList<DefaultFood> queryFoodsByType(int type) {
		return queryRecommendFood("mark = 0 AND type = ?", new String[]{String.valueOf(type)});
	}

	/**
	 * Stores an exchange: the new foods take the meal mark of the original ones, and the
	 * originals no longer chosen are unmarked.
	 */
	public void updateGreenFood(ArrayList<DefaultFood> originalFoods, ArrayList<DefaultFood> selectedFoods) {
		// With no originals there is no meal to copy, so nothing changes.
		if (originalFoods == null || originalFoods.isEmpty() || selectedFoods == null) {
			return;
		}
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		int meal = 0;
		// The meal is read from the first original's stored mark, and is 0 when that row is
		// missing.
		Cursor cursor = db.query(recommendFoodTable(), new String[]{"mark"}, "_id = ?",
				new String[]{String.valueOf(originalFoods.get(0).getId())}, null, null, null);
		if (cursor.moveToNext()) {
			meal = cursor.getInt(0);
		}
		cursor.close();
		ContentValues values = new ContentValues();
		for (DefaultFood food : originalFoods) {
			// Membership uses DefaultFood.equals. Originals that were kept are not cleared and get
			// the meal mark again in the next loop.
			if (!selectedFoods.contains(food)) {
				values.put("mark", 0);
				db.update(recommendFoodTable(), values, "_id = ?", new String[]{String.valueOf(food.getId())});
			}
		}
		// An empty selection only clears the originals.
		for (DefaultFood food : selectedFoods) {
			values.put("mark", meal);
			db.update(recommendFoodTable(), values, "_id = ?", new String[]{String.valueOf(food.getId())});
		}
	}
}
