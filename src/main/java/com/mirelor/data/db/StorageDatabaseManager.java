/*
 * Lazily creates one process-wide manager over storage_table in the database that DatabaseOpener
 * opens, and reads and writes StorageBean rows keyed by did. Many reads filter on type or class
 * and on fromuser, accepting rows whose fromuser is NULL, the text "null" or empty, and in several
 * queries also the active user's sn. Lookups that need one record go through queryBean or the
 * query helpers into readBean, which returns the first row or null and closes the cursor. List
 * queries go through fillBeans. Records created by the user get negative dids from a counter kept
 * in AppSettings under "stroage_did".
 */
package com.mirelor.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DatabaseOpener;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>存储数据数据库管理器。<p/>
 * <p>Storage Database的管理类，提供了对于Storage Database的全面数据读取，写入能力。</p>
 */
public class StorageDatabaseManager {

    private Context context;
    private DatabaseOpener dbHelper;
    /**
     * Handle opened once in the constructor; every query and write below goes through it.
     */
    private SQLiteDatabase database;
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built manager.
     */
    private static volatile StorageDatabaseManager initDataDBM;
    private final String tableName = "storage_table";
    /**
     * Gives the active user whose sn many queries put in their fromuser filter.
     */
    private AppContext appContext;
    /**
     * Keeps the "stroage_did" counter that insertStorageBean uses to give out negative dids.
     */
    private AppSettings prefs;

    /**
     * 私有构造器。
     *
     * @param context 上下文。
     */
    private StorageDatabaseManager(Context context) {
        this.context = context;
        dbHelper = new DatabaseOpener();
        // The database is opened here, so the first getInstance call does the opening work.
        database = dbHelper.openDatabase(context);
        // The cast requires the application object to be an AppContext; otherwise construction
        // throws ClassCastException.
        appContext = (AppContext) context.getApplicationContext();
        prefs = AppSettings.getInstance(context);
    }

    /**
     * 从数据库的一条记录种读取Bean。
     *
     * @param cur 查询到的Cursor。
     * @return Bean。 如果读取失败，null将被返回。
     */
    private StorageBean readBean(Cursor cur) {
        try {
            if (cur != null) {
                // Only the first row is read; any further matching rows are ignored.
                if (cur.moveToNext()) {
                    StorageBean bean = new StorageBean();
                    bean.getValuesFromCursor(cur);
                    cur.close();
                    return bean;
                }
            }
        } finally {
            // The finally block also closes the cursor when there is no row or when
            // getValuesFromCursor throws.
            if (cur != null) {
                cur.close();
            }
        }

        // Reached for a null cursor or an empty result.
        return null;
    }

    /**
     * 将查询到的字段装换成beanList中的值。
     * 名称、通用名和图片地址都为空的记录将被跳过。
     *
     * @param beans         存放Bean的列表。
     * @param selectionArgs 查询参数。
     * @param selection     查询参数。
     * @param orderBy       排序。
     */
    private void fillBeans(ArrayList<StorageBean> beans, String[] selectionArgs, String selection, String orderBy) {
        // Passing null columns fetches every column. Rows are appended and the list is never
        // cleared, so callers can run several queries into one list and keep each query's order in
        // turn.
        Cursor cursor = database.query("storage_table", null, selection,
                selectionArgs, null, null, orderBy);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StorageBean bean = new StorageBean();
                bean.getValuesFromCursor(cursor);
                if (StringUtils.isEmpty(bean.getName()) && StringUtils.isEmpty(bean.getGeneralname()) &&
                        StringUtils.isEmpty(bean.getImageurl())) {
                    continue;
                }
                beans.add(bean);
            }
            cursor.close();
        }
    }

    /**
     * 获取一个StorageDatabaseManager的实例。
     *
     * @return StorageDatabaseManager的实例。
     */
    public static StorageDatabaseManager getInstance(Context context) {
        // The check outside the lock skips locking once the instance exists. The second check
        // inside the lock stops two threads that both saw null from building two managers.
        if (initDataDBM == null) {
            synchronized (StorageDatabaseManager.class) {
                if (initDataDBM == null) {
                    // The application context is stored, so the singleton does not hold an
                    // Activity. Later calls ignore their context argument.
                    initDataDBM = new StorageDatabaseManager(context.getApplicationContext());
                }
            }
        }
        return initDataDBM;
    }

    /**
     * 将StorageBean的frequent值加1，该值的改变将影响常用食物的排名。
     * 使用了一个WhereClause来检索需要更新的StorageBean。
     *
     * @param did 需要检索和更新的Bean的did，即 Bean 的 ID 。
     * @return 更新的记录数。传入的 ID 不存在时，返回 -1 。
     */
    public int addFrequent(int did) {
        // Reads the whole row, raises frequent in memory and writes every column back by did. For
        // example, did 12 with frequent 4 is rewritten with frequent 5 and update returns 1.
        StorageBean bean = this.queryStorageBeanBySDid(did);
        if (bean != null) {
            bean.setFrequent(bean.getFrequent() + 1);
            return database.update("storage_table", bean.getValues(), "did = ?",
                    new String[]{"" + bean.getDid()});
        }
        return -1;
    }

    /**
     * 根据Did删除一条记录。
     *
     * @param did 需要删除的记录的Did，即 ID 。
     * @return 删除的记录数。 需要删除的 ID 不存在时，返回 0 。
     */
    public int deleteStorageBeanById(int did) {
        // The full row is read only to decide whether the delete runs.
        if (queryStorageBeanBySDid(did) != null) {
            return database.delete("storage_table", "did = ?", new String[]{""+did});
        } else {
            return 0;
        }
    }

    /**
     * 通过Class获取和这些Class相关的所有StorageBean。
     * 先返回did小于0的记录，再返回did不小于0的记录，各自按照Frequent排序。
     *
     * @param clas Class的名字。
     * @return 存放食物信息的List, 如果没有查询到，则返回空列表。
     */
    public ArrayList<StorageBean> getALLBeansByClass(String clas) {
        ArrayList<StorageBean> beans = new ArrayList<StorageBean>();
        // Arguments fill the placeholders in order: class, then the active user's sn, "null" and
        // "" for the fromuser alternatives. Together with isNull they admit shared rows and the
        // current user's rows.
        String[] selectionArgs = new String[]{clas, appContext.getActiveUser().getSn(), "null", ""};
        String selection = "class = ? and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?) and did <0";
        String orderBy = "frequent DESC ";
        fillBeans(beans, selectionArgs, selection, orderBy);
        selection = "class = ? and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?) and did >=0";
        orderBy = "frequent DESC ";
        // The second pass appends to the same list. For example, dids -2 (frequent 1) and 5
        // (frequent 9) come out as -2 then 5, because each pass is sorted only within itself.
        fillBeans(beans, selectionArgs, selection, orderBy);

        return beans;
    }

    /**
     * 按照Class返回所有Bean列表，Bean按照 frequent 值从大到小排列。
     *
     * @param clas class的名字
     * @return Bean的列表，按照 frequency 从大到小排序。
     */
    public ArrayList<StorageBean> getALLStroageBeanByClass(String clas) {
        ArrayList<StorageBean> beans = new ArrayList<StorageBean>();
        // No fromuser filter is applied, so records from every user in this class are returned.
        String[] selectionArgs = new String[]{clas};
        String selection = "class = ? ";
        String orderBy = "frequent DESC ";
        fillBeans(beans, selectionArgs, selection, orderBy);
        return beans;
    }

    /**
     * 通过关键字检索同一类型下的Bean的名字信息，不区分大小写。
     *
     * @param key 关键字。
     * @param cls 类型。
     * @return 存放Name列表，没有结果时返回空列表。
     */
    public ArrayList<String> getAllNamesByKey(String key, String cls) {
        // cls uses the same encoding as getAllNamesByType, so values of 4 and above search the
        // current user's records.
        ArrayList<String> names = getAllNamesByType(cls);
        ArrayList<String> namesByKey = new ArrayList<String>();
        for (String name : names) {
            // Filtering happens in memory after every name of the type has been loaded. For
            // example, key "RICE" matches "Brown rice".
            if (name.toLowerCase().contains(key.toLowerCase())) {
                namesByKey.add(name);
            }
        }
        return namesByKey;
    }

    /**
     * 通过Type检索数据库，获得所有的名称列表。
     *
     * @param cls 类型。
     * @return Bean的Name列表，没有结果时返回空列表。
     */
    public ArrayList<String> getAllNamesByType(String cls) {
        ArrayList<String> names = new ArrayList<String>();
        String[] columns = new String[]{"name"};
        String selection = "";
        String[] selectionArgs;
        // cls must parse as an integer, or NumberFormatException is thrown. Values below 4 select
        // shared rows; for example, "2" queries type 2 with fromuser NULL, "null" or empty.
        if (Integer.parseInt(cls) < 4) {
            selection = "type = ? and (fromuser isNull or fromuser =? or fromuser=?)";
            selectionArgs = new String[]{cls, "null", ""};
        } else {
            // 类型不小于4时查询当前用户的记录，实际类型为减3后的值
            cls = String.valueOf(Integer.parseInt(cls) - 3);
            selection = "type = ? and fromuser = ?";
            // For example, cls "5" becomes type 2 and is limited to rows whose fromuser is the
            // active user's sn.
            selectionArgs = new String[]{cls, ((AppContext) context.getApplicationContext()).getActiveUser().getSn()};
        }
        Cursor cursor = database.query(tableName, columns, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column 0 is name, the only column requested.
                names.add(cursor.getString(0));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * 根据Did获取一条记录。
     *
     * @param did 需要获取的记录的ID。
     * @return 查询到时返回Bean，其他情况下都返回null。
     */
    public StorageBean getBeanById(int did) {
        return queryStorageBeanBySDid(did);
    }

    /**
     * 通过Class获取和这些Class相关的所有名称不为空的Bean。
     *
     * @param clas class的名字。
     * @return 存放食物信息的List。如果没有查询到，则返回空列表。
     */
    public ArrayList<StorageBean> getBeansByClass(String clas) {
        ArrayList<StorageBean> beans = new ArrayList<StorageBean>();
        // Four arguments fill four placeholders: class, then "null" and "" for fromuser, then ""
        // for name <> ?. Empty names are excluded, and so are NULL names, because NULL <> '' is
        // not true in SQL.
        String[] selectionArgs = new String[]{clas, "null", "", ""};
        String selection = "class =? and (fromuser  isNull or fromuser =? or fromuser =?) and name <>?";
        fillBeans(beans, selectionArgs, selection, null);
        return beans;
    }

    /**
     * 通过Id数组，获得Bean列表。
     *
     * @param ids       拼接字符串的Id数组。
     * @param separator 分隔符
     * @return List<StorageBean>，ids为空时返回null。
     */
    public ArrayList<StorageBean> getBeansByIds(String ids, String separator) {
        ArrayList<StorageBean> beans = null;
        if (!TextUtils.isEmpty(ids)) {
            beans = new ArrayList<StorageBean>();
            // separator is a regular expression for String.split, so a "|" separator must be
            // passed as "\\|". For example, "3,-1,7" with "," looks up dids 3, -1 and 7 in order
            // and drops those not found. A piece that is not a number throws
            // NumberFormatException.
            String[] idArray = ids.split(separator);
            for (String idStr : idArray) {
                int id = Integer.parseInt(idStr);
                StorageBean bean = this.queryStorageBeanBySDid(id);
                if (bean != null) {
                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    /**
     * 通过字符串在某个type中检索所有的Beans。
     *
     * @param key  检索字符串。
     * @param type 类型。
     * @return beans。
     */
    public ArrayList<StorageBean> getBeansByKey(String key, String type) {
        ArrayList<StorageBean> beans = new ArrayList<StorageBean>();
        StringBuilder selection = new StringBuilder();
        selection.append("name like ? and ");
        String[] selectionArgs;
        // type follows the same scheme as getAllNamesByType: values below 4 search shared rows,
        // and 4 or above search the active user's rows of type minus 3.
        if (Integer.parseInt(type) < 4) {
            selection.append("type = ? and (fromuser isNull or fromuser =? or fromuser =?)");
            // key is wrapped in % for a substring LIKE match, so any % or _ inside key also acts
            // as a wildcard.
            selectionArgs = new String[]{"%" + key + "%", type, "null", ""};
        } else {
            type = String.valueOf(Integer.parseInt(type) - 3);
            selection.append("type = ? and fromuser = ?");
            selectionArgs = new String[]{"%" + key + "%", type, ((AppContext) context.getApplicationContext()).getActiveUser().getSn()};
        }
        fillBeans(beans, selectionArgs, selection.toString(), null);
        return beans;
    }

    /**
     * 通过食物名称组获取食物列表。
     *
     * @param names 食物名称组。
     * @return 查询结果。
     */
    public ArrayList<StorageBean> getBeansByNames(List<String> names) {
        ArrayList<StorageBean> beans = new ArrayList<StorageBean>();
        for (String name : names) {
            String[] selectionArgs = new String[]{name};
            // Runs one exact-match query per name, with no type or fromuser filter and no
            // empty-row skipping. A name that matches several rows adds all of them, and a name
            // repeated in the input adds its rows again.
            Cursor cursor = database.query(tableName, null, "name = ?", selectionArgs, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    StorageBean bean = new StorageBean();
                    bean.getValuesFromCursor(cursor);
                    beans.add(bean);
                }
                cursor.close();
            }
        }
        return beans;
    }

    /**
     * 通过type获得所有的Bean。
     *
     * @param type 类型。
     * @return 存放食物信息的List,如果没有查询到则返回空列表。
     */
    public ArrayList<StorageBean> getBeansByType(int type) {
        ArrayList<StorageBean> beans = new ArrayList<StorageBean>();
        String[] selectionArgs = new String[]{String.valueOf(type)};
        String selection = "type = ? ";
        // orderBy is the text "null", which becomes ORDER BY null and so sets no particular order.
        String orderBy = "null";
        fillBeans(beans, selectionArgs, selection, orderBy);
        return beans;
    }

    /**
     * 通过Type检索数据库，获得所有的Class名称字段。
     *
     * @param type type。
     * @return 不重复的Class名称列表。
     */
    public ArrayList<String> getClassesByType(String type) {
        ArrayList<String> classes = new ArrayList<String>();

        String[] colum = new String[]{"class"};
        String selection = "type = ?";
        String[] selectionArgs = new String[]{type};

        // The first argument, distinct, makes each class appear once for this type.
        Cursor cursor = database.query(true, tableName, colum, selection, selectionArgs, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                classes.add(cursor.getString(0));
            }
            cursor.close();
        }
        return classes;
    }

    /**
     * 返回最常用的15条食物信息。
     *
     * @return 存放食物信息的List, 如果没有查询到则返回空列表。
     */
    public ArrayList<StorageBean> getCommonFoods() {
        ArrayList<StorageBean> beans = new ArrayList<StorageBean>();

        // Arguments by position: type 1, frequent above 0, then "null", the active user's sn and
        // "" for the fromuser alternatives.
        String[] selectionArgs = new String[]{"1", "0", "null", appContext.getActiveUser().getSn(), ""};
        String selection = "type = ? and frequent > ? and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?) ";
        // LIMIT rides inside the ORDER BY text. At most 15 rows with the highest frequent are
        // fetched, and fewer come back if fillBeans skips empty rows after the limit.
        String orderBy = "frequent DESC Limit 15 offset 0 ";
        fillBeans(beans, selectionArgs, selection, orderBy);

        return beans;
    }

    /**
     * 查找除自定义食物外的所有食物种类，按level排序。
     *
     * @return Class 的名字，即该 Bean 的 method getClas() 返回的结果。
     */
    public ArrayList<String> getFamiliarFoodList() {
        ArrayList<String> classes = new ArrayList<String>();
        String[] column = new String[]{"class"};
        String selection = "type = ? and (class  <> ?) ";
        String[] selectionArgs = new String[]{"1", "自定义食物"};
        String orderBy = "level ASC";
        // distinct returns each class name once.
        Cursor cursor = database.query(true, tableName, column, selection,
                selectionArgs, null, null, orderBy, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                classes.add(cursor.getString(0));
            }
            cursor.close();
        }
        return classes;
    }

    /**
     * 查找数据库中的最大Version值。
     *
     * @return int 返回值为查找到的Version值，没查找到返回0。
     */
    public int getMaxVersion() {
        String[] colum = new String[]{"MAX( version )"};
        int version = 0;
        // The aggregate produces a single row, so only column 0 of the first row is read.
        Cursor cursor = database.query("storage_table", colum, null, null, null, null, null);
        if (cursor != null && cursor.moveToNext()) {
            version = cursor.getInt(0);
            cursor.close();
        }
        return version;
    }

    /**
     * Writes the bean by did: it inserts when no row has that did and rewrites the row otherwise.
     * The result is the new rowid (-1 if insert fails), the count of rows updated, or 0 for a null
     * bean, so its meaning depends on which branch ran.
     */
    public long insertBean(StorageBean bean) {
        if (bean == null) {
            return 0;
        }
        ContentValues value = bean.getValues();
        if (this.queryStorageBeanBySDid(bean.getDid()) == null)
            return database.insert("storage_table", null, value);
        else {
            // did is an int, so it is concatenated into the where clause without quoting.
            return database.update("storage_table", value, "did=" + bean.getDid(), null);
        }
    }

    /**
     * 插入不是系统食物操作，系统食物是 Did >= 0的数据，自有食物Did < 0。
     *
     * @param entity StorageBean实体。
     * @return 是否成功。
     */
    public boolean insertStorageBean(StorageBean entity) {
        boolean isIns = false;
        // Duplicates are found by name for types 1 and 2 and by generalname for type 3. Other
        // types never count as duplicates.
        if (!isExistBean(entity)) {
            int did = prefs.getIntValue("stroage_did");
            // The counter holds the last did given out, and the new record gets one less. For
            // example, a stored -5 gives did -6.
            entity.setDid(did - 1);
            User activeUser = appContext.getActiveUser();
            // Without an active user, fromuser keeps whatever the bean already had.
            if (activeUser != null) {
                entity.setFromuser(activeUser.getSn());
            }
            long login = database.insert("storage_table", null, entity.getValues());
            // The counter moves only after a successful insert (rowid above 0), so a failed insert
            // leaves the same did to be tried next time.
            if (login > 0) {
                prefs.saveIntValue("stroage_did", entity.getDid());
            }
            isIns = login > 0;
        }
        return isIns;
    }

    /**
     * 判断记录是否已存在。
     *
     * @param entity entity
     * @return true表示已存在，false表示不存在。
     */
    public boolean isExistBean(StorageBean entity) {
        switch (entity.getType()) {
            case 1:
                // false limits the search to did < 0 records visible to the active user, so a
                // system record with the same name does not block the insert.
                StorageBean autonomyBean = queryBeanBySName(entity.getName(), 1, false);
                if (autonomyBean != null) {
                    return true;
                }
                break;
            case 2:
                StorageBean sportBean = queryBeanBySName(entity.getName(), 2, false);
                if (sportBean != null) {
                    return true;
                }
                break;
            case 3:
                // Drugs match on generalname alone, across every type, did and user. An empty
                // generalname never matches.
                StorageBean drugBean = queryStorageBeanByGeneralname(entity.getGeneralname());
                if (drugBean != null) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 通过字段和值查询，返回值将被解析成一个StorageBean。
     *
     * @param fieldName 字段名。
     * @param fieldData 字段值。
     * @return 查询的结果。
     */
    public StorageBean queryBean(String fieldName, String fieldData) {
        // fieldName is written straight into the SQL, so it must be a real column name; only the
        // value is bound.
        String selection = fieldName + " = ? ";
        String[] selectionArgs = new String[]{fieldData};
        Cursor cursor = database.query(tableName, null, selection, selectionArgs, null, null, null);
        return readBean(cursor);
    }

    /**
     * 通过Name，type和来源查询一条StorageBean。
     *
     * @param name      名称。
     * @param type      类别。
     * @param includeMy 为false时只查询did < 0的记录。
     * @return 查询到记录时返回第一条，无记录时返回null。
     */
    public StorageBean queryBeanBySName(String name, int type, boolean includeMy) {
        StorageBean bean = null;
        // An empty name returns null before any query runs.
        if (StringUtils.isEmpty(name)) {
            return bean;
        }
        String selection = (includeMy ? "name = ? and type = ?" : "name = ? and did < 0 and type = ?");
        selection += " and (fromuser  isNull or fromuser =? or fromuser =? or fromuser =?)";
        // Arguments must follow the placeholders: name, type, then the sn, "null" and "" for
        // fromuser.
        String[] selectionArgs = new String[]{name, String.valueOf(type), appContext.getActiveUser().getSn(), "null", ""};
        bean = readBean(database.query(tableName, null, selection, selectionArgs, null, null, null));
        return bean;
    }

    /**
     * 通过药物名称查询StorageBean。
     *
     * @param drugName 名称。
     * @param fromType 来源。
     * @return 查询到记录时返回第一条，无记录时返回以该名称新建的对象。
     */
    public StorageBean queryStorageBeanByDrugName(String drugName, FromType fromType) {
        String[] selectionArgs = new String[]{drugName};
        String selection = "generalname = ? and type = 3";
        StorageBean bean = readBean(database.query(tableName, null, selection, selectionArgs, null, null, null));
        // A miss returns a new bean with only name set and never null, so null cannot be used to
        // detect absence.
        if (bean == null) {
            bean = new StorageBean();
            bean.setName(drugName);
        }
        return bean;
    }

    /**
     * 通过药物通用名称查询药物。
     *
     * @param generalname 药品的通用名。
     * @return Bean。
     */
    public StorageBean queryStorageBeanByGeneralname(String generalname) {
        StorageBean bean = null;
        // There is no type filter, so a row of any type with this generalname can be returned.
        if (!StringUtils.isEmpty(generalname)) {
            String[] selectionArgs = new String[]{generalname};
            String selection = "generalname = ? ";
            bean = readBean(database.query(tableName, null, selection, selectionArgs,
                    null, null, null));
        }
        return bean;
    }

    /**
     * Returns the active user's first type-1 record with this imageurl, or null. It builds the
     * bean inline and closes the cursor the same way readBean does.
     */
    public StorageBean queryStorageBeanByImageurl(String imageurl) {
        StorageBean bean = null;
        StringBuilder selection = new StringBuilder();
        selection.append("fromuser = ? ").append(" AND ");
        selection.append("imageurl = ? ").append(" AND ");
        selection.append("type = 1");
        // Argument order follows the selection: fromuser first, then imageurl.
        String[] selectionArgs = new String[]{appContext.getCurrentUserSn(), imageurl};
        Cursor cur = database.query(tableName, null, selection.toString(), selectionArgs,
                null, null, null);
        try {
            if (cur != null) {
                if (cur.moveToNext()) {
                    bean = new StorageBean();
                    bean.getValuesFromCursor(cur);
                    cur.close();
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        return bean;
    }

    /**
     * 根据 did 获取一条记录。
     *
     * @param did 需要获取的记录的 did。
     * @return 查询到时返回Bean，其他情况下都返回null。
     */
    public StorageBean queryStorageBeanBySDid(int did) {
        // Goes through queryBean on the did column, so a missing did gives null.
        return this.queryBean("did", String.valueOf(did));
    }

    /**
     * 通过Name和type检索匹配的bean，不限制did。
     *
     * @param name name
     * @param type 类别。
     * @return 查询到记录时返回第一条，无记录时返回null。
     */
    public StorageBean queryStorageBeanBySName(String name, int type) {
        // Passing true drops the did < 0 restriction, so both system and user records match.
        return queryStorageBeanBySName(name, type, true);
    }

    /**
     * 通过Name和type检索匹配的bean。
     *
     * @param name         名称。
     * @param type         模型。
     * @param showMyStroge 为false时只查询did < 0的自定义记录。
     * @return 查询到记录时返回第一条，无记录时返回null。
     */
    public StorageBean queryStorageBeanBySName(String name, int type,
                                               boolean showMyStroge) {
        StorageBean bean = null;
        if (StringUtils.isEmpty(name)) {
            return bean;
        }
        // Unlike queryBeanBySName, no fromuser filter is applied, so another user's record can be
        // returned.
        String selection = (showMyStroge ? "name = ? and type = ?"
                : "name = ? and did < 0 and type = ? ");
        String[] selectionArgs = new String[]{name, String.valueOf(type)};
        bean = readBean(database.query(tableName, null, selection, selectionArgs, null, null, null));
        return bean;
    }

    /**
     * Rewrites the row with the bean's did from all of the bean's values. It returns true only
     * when at least one row changed, and false for a null bean or an unknown did.
     */
    public boolean updateBean(StorageBean bean) {
        if (bean == null) {
            return false;
        }

        ContentValues value = bean.getValues();
        return database.update("storage_table", value, "did=" + bean.getDid(),
                null) > 0;
    }

    public int updateStorageBean(StorageBean bean) {
        // Checks that the did exists, then updates by the bound did. It returns the number of rows
        // updated, or 0 when no row has the did. A null bean throws NullPointerException.
        if (queryStorageBeanBySDid(bean.getDid()) != null) {
            ContentValues value = bean.getValues();
            return database.update("storage_table", value, "did = ?", new String[]{"" + bean.getDid()});
        }
        return 0;
    }
}
