/*
 * Stores and reads study article rows through the content resolver at a single study URI, turning
 * each cursor row into a RecommandBean. Reads go through getBeanByAttr (first match) or
 * getBeansByAttr and getBeansByCondition (all matches). Writes go through insertData, which hands
 * off to updateData when a row with the same did already exists. Each row carries three list
 * memberships: a banner flag, a recommend flag and an indicator index. The typed insert and delete
 * methods bring one membership in line with a fresh list and copy the other two from the stored
 * row.
 */
package com.mirelor.study.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mirelor.common.logger.Logger;
import com.mirelor.study.ArticalType;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.study.dao.StudyProvider.StudyUris;

import java.util.ArrayList;
import java.util.List;

public class RecommandManager {
    private Context context;
    private static RecommandManager sSingleton = null;

    private RecommandManager(Context ctx) {
        super();
        this.context = ctx;
    }

    /**
     * Creates the instance on the first call under a class lock, checking again inside the lock so
     * two first callers cannot build two instances; later callers get the same object whatever
     * context they pass.
     */
    public static RecommandManager getInstance(Context context) {
        if (sSingleton == null) {
            synchronized (RecommandManager.class) {
                if (sSingleton == null) {
                    // The application context is kept so the shared instance does not hold on to
                    // an activity.
                    sSingleton = new RecommandManager(context.getApplicationContext());
                }
            }
        }
        return sSingleton;
    }

    /**
     * Deletes every row whose did column equals the argument; an unknown did deletes nothing.
     */
    public void deleteBeanById(String did) {
        StringBuilder builder = new StringBuilder();
        builder.append("did").append(" = ?");
        String[] selectionArgs = new String[] {did};

        ContentResolver ctResolver = context.getContentResolver();
        ctResolver.delete(StudyUris.AUTHORITY_URI, builder.toString(), selectionArgs);
    }

    /**
     * Brings one list in line with the beans in list: first deletes the rows that belong only to
     * that list and are not in list, then clears that list's membership from all rows still in it.
     * For example, with IndicatorType and index 3, a row at index 3 that is not a banner, not
     * recommended and not in list is deleted; a banner row at index 3 is kept, but its index
     * becomes 1000. It returns 0 on every path.
     */
    public int deleteBeansByDatatype(ArticalType datatype, int index, List<RecommandBean> list) {

        StringBuffer selection = new StringBuffer();
        String[] selectionArgs = null;
        switch (datatype) {
            case BannerType:
                // Banner-only rows are those flagged as banner, not recommended, and with an
                // indicator index above 100, which marks them as sitting under no indicator.
                selection.append("isbanner").append("=1 AND ");
                selection.append("indicatorindex").append(">100 AND ");
                selection.append("isrecommand").append("=0 ");
                break;
            case IndicatorType:
                // Only the indicator case binds a parameter; the other two selections are literal
                // and pass null arguments.
                selection.append("indicatorindex").append("=? AND ");
                selection.append("isbanner").append("=0 AND ");
                selection.append("isrecommand").append("=0 ");
                selectionArgs = new String[] {String.valueOf(index)};
                break;
            case RecommandType:
                selection.append("isrecommand").append("=1 AND ");
                selection.append("indicatorindex").append(">100 AND ");
                selection.append("isbanner").append("=0 ");
                break;
        }

        List<RecommandBean> all = getBeansByCondition(selection.toString(), selectionArgs);
        if (all == null) {
            return 0;
        }
        for (RecommandBean bean : all) {
            // Membership uses RecommandBean.equals; a null list means every selected row is
            // deleted.
            boolean isexit = list != null && list.contains(bean);
            if (!isexit) {
                deleteBeanById(bean.getDid());
            }
        }
        // This second pass clears the membership from every row still in the list, including kept
        // rows and rows shared with other lists. A later insertDataList with the same type has to
        // set it again.
        switch (datatype) {
            case BannerType:
                List<RecommandBean> bannerlist = getBeansByAttr("isbanner", "1");
                for (RecommandBean bannerbean : bannerlist) {
                    bannerbean.setIsBanner(false);
                    updateData(bannerbean);
                }
                break;
            case IndicatorType:
                List<RecommandBean> indicatorlist = getBeansByAttr("indicatorindex", index + "");
                for (RecommandBean indicatorbean : indicatorlist) {
                    // 1000 is above the >100 threshold used in the selections, so the row then
                    // counts as under no indicator.
                    indicatorbean.setIndicatorIndex(1000);
                    updateData(indicatorbean);
                }
                break;
            case RecommandType:
                List<RecommandBean> recommandlist = getBeansByAttr("isrecommand", "1");
                for (RecommandBean recommandbean : recommandlist) {
                    recommandbean.setIsRecommand(false);
                    updateData(recommandbean);
                }
                break;
        }
        return 0;
    }

    /**
     * Deletes all rows whose type column equals the given number, bound as text.
     */
    public void deleteBeanByType(int type) {
        StringBuilder builder = new StringBuilder();
        builder.append("type").append(" = ?");
        String[] selectionArgs = new String[] {type + ""};

        ContentResolver ctResolver = context.getContentResolver();
        ctResolver.delete(StudyUris.AUTHORITY_URI, builder.toString(), selectionArgs);
    }

    /*
     * 过滤数据, attr 过滤的列名称， val 等于的值，返回第一条匹配的数据
     */
    public RecommandBean getBeanByAttr(String attr, String val) {
        // Builds "attr = ?" with the column name pasted in and only the value bound; a null value
        // returns null without querying. Returns the first row in the provider's default order, or
        // null when nothing matches or the query throws (the error is logged).
        RecommandBean a_return_data = null;
        if (val == null) {
            return null;
        }
        StringBuilder builder1 = new StringBuilder();
        builder1.append(attr).append(" = ?");
        String[] selectionArgs = new String[] {val};
        Cursor cursor = null;
        try {
            ContentResolver ctResolver = context.getContentResolver();
            cursor = ctResolver.query(StudyUris.AUTHORITY_URI, null, builder1.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                a_return_data = RecommandBean.getFromCusor(cursor);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            // The cursor is closed on every path, including after an exception thrown while
            // reading a row.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return a_return_data;
    }

    /**
     * Both this lookup and getBeanBySubject are getBeanByAttr on a fixed column.
     */
    public RecommandBean getBeanById(String did) {
        return getBeanByAttr("did", did);
    }

    public RecommandBean getBeanBySubject(String subject) {
        return getBeanByAttr("subject", subject);
    }
    public ArrayList<RecommandBean> getBeansByAttr(String attr, String val) {
        // Same filter as getBeanByAttr, but collects every match, newest date first. It returns
        // null for a null value, a null cursor or any exception, and an empty list when nothing
        // matches, so callers must tell the two apart.
        ArrayList<RecommandBean> a_return_data = null;
        if (val == null) {
            return null;
        }
        StringBuilder builder1 = new StringBuilder();
        builder1.append(attr).append(" = ?");
        StringBuilder builder = new StringBuilder();
        builder.append("date").append(" DESC ");
        String[] selectionArgs = new String[] {val};
        Cursor cursor = null;
        try {
            a_return_data = new ArrayList<RecommandBean>();
            ContentResolver ctResolver = context.getContentResolver();
            cursor = ctResolver.query(StudyUris.AUTHORITY_URI, null, builder1.toString(), selectionArgs, builder.toString());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    a_return_data.add(RecommandBean.getFromCusor(cursor));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return a_return_data;
    }

    /*
     * 按条件过滤数据, sel 查询条件， selArgs 条件参数
     */
    public ArrayList<RecommandBean> getBeansByCondition(String sel, String[] selArgs) {
        // Runs a selection built by the caller with no sort order; a null selection matches every
        // row. The null and empty results follow the same rules as getBeansByAttr.
        ArrayList<RecommandBean> a_return_data = null;
        Cursor cursor = null;
        try {
            a_return_data = new ArrayList<RecommandBean>();
            ContentResolver ctResolver = context.getContentResolver();
            cursor = ctResolver.query(StudyUris.AUTHORITY_URI, null, sel, selArgs, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    a_return_data.add(RecommandBean.getFromCusor(cursor));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return a_return_data;
    }

    /**
     * 用id取bean集合
     */
    public ArrayList<RecommandBean> getBeansByIds(final String ids, final String splitStr) {
        // String.split treats splitStr as a regular expression, so characters such as "." or "|"
        // need escaping. Each id costs one query, for example three for "a,b,c" with ",". Ids with
        // no row are skipped, and null or empty ids return null.
        ArrayList<RecommandBean> ret = null;
        if (!TextUtils.isEmpty(ids)) {
            ret = new ArrayList<RecommandBean>();
            String a_string[] = ids.split(splitStr);
            for (String a_val : a_string) {
                RecommandBean temp_bean = getBeanById(a_val);
                if (temp_bean != null) {
                    ret.add(temp_bean);
                }
            }
        }
        return ret;
    }

    /**
     * Case-insensitive substring search over subjects. It reads only the subject column of every
     * row, strips <em> and </em> before matching, then fetches each hit's full row. For example, a
     * stored "<em>Heart</em> care" matches the key "heart". It returns null for a null cursor, an
     * empty table or an exception, and an empty list when rows exist but none match.
     */
    public ArrayList<RecommandBean> getBeansByKey(String key) {

        ArrayList<RecommandBean> newData = null;
        ArrayList<String> subject = null;
        String[] columns = new String[] {"subject"};
        Cursor cursor = null;
        try {
            ContentResolver ctResolver = context.getContentResolver();
            cursor = ctResolver.query(StudyUris.AUTHORITY_URI, columns, null, null, null);
            if (cursor != null) {
                subject = new ArrayList<String>();
                while (cursor.moveToNext()) {
                    subject.add(cursor.getString(0));
                }
                if (subject.size() > 0) {
                    newData = new ArrayList<RecommandBean>();
                    for (String title : subject) {
                        String target = title.replace("<em>", "").replace("</em>", "");
                        // A null key throws here; the catch below logs it and returns null.
                        if (target.toLowerCase().contains(key.toLowerCase())) {
                            // The lookup uses the stored subject with its tags, so it hits the
                            // same column value; when two rows share a subject, both hits return
                            // the first such row.
                            newData.add(getBeanBySubject(title));
                        }
                    }
                    return newData;
                } else {
                    return null;
                }
            } else {
                return null;
            }

        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }

    /**
     * 取得指南中的目录列表
     */
    public ArrayList<RecommandBean> getGuideCatalogs() {
        // Catalog rows are the ones with type -100. The result is an empty list when the cursor is
        // null, and null only on an exception.
        ArrayList<RecommandBean> catalogs = new ArrayList<RecommandBean>();
        StringBuilder builder = new StringBuilder();
        builder.append("type").append(" =? ");
        String[] selectionArgs = new String[] {"-100"};
        Cursor cursor = null;
        try {
            ContentResolver ctResolver = context.getContentResolver();
            cursor = ctResolver.query(StudyUris.AUTHORITY_URI, null, builder.toString(), selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                catalogs.add(RecommandBean.getFromCusor(cursor));
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return catalogs;
    }

    public void insertData(RecommandBean mData) {
        // Upserts by did: an existing row goes to updateData, which runs the same lookup again;
        // otherwise the row is inserted.
        if (getBeanById(mData.getDid()) != null) {
            updateData(mData);
            return;
        }
        ContentValues values = mData.getValues();
        ContentResolver ctResolver = context.getContentResolver();
        ctResolver.insert(StudyUris.AUTHORITY_URI, values);
    }

    /**
     * 更新一条数据,（针对不同的列表 banner，index，recommand）
     * 
     * @param mData 需要更新的数据
     * @param refareshType 更新列表类型
     */
    public void insertData(RecommandBean mData, ArticalType refareshType) {
        // The stored row supplies every membership except the one being refreshed, plus the read
        // state. Banner and recommend force their own flag to true. The indicator case keeps
        // mData's own index and updates. With no stored row, mData is inserted as it stands after
        // the forced flag.
        RecommandBean updateData = getBeanById(mData.getDid());
        switch (refareshType) {
            case BannerType:
                mData.setIsBanner(true);
                if (updateData != null) {
                    mData.setIsRead(updateData.isRead());
                    mData.setIsRecommand(updateData.isRecommand());
                    mData.setIndicatorIndex(updateData.getIndicatorIndex());
                    updateData(mData);
                    return;
                }
                break;
            case IndicatorType:
                if (updateData != null) {
                    mData.setIsRead(updateData.isRead());
                    mData.setIsBanner(updateData.isBanner());
                    mData.setIsRecommand(updateData.isRecommand());
                    updateData(mData);
                    return;
                }
                break;
            case RecommandType:
                mData.setIsRecommand(true);
                if (updateData != null) {
                    mData.setIsRead(updateData.isRead());
                    mData.setIsBanner(updateData.isBanner());
                    mData.setIndicatorIndex(updateData.getIndicatorIndex());
                    updateData(mData);
                    return;
                }
                break;
        }
        // Reached only when no row with this did is stored.
        ContentValues values = mData.getValues();
        ContentResolver ctResolver = context.getContentResolver();
        ctResolver.insert(StudyUris.AUTHORITY_URI, values);
    }

    /**
     * 更新一类数据,（针对不同的列表 banner，index，recommand）
     */
    public void insertDataList(List<RecommandBean> newData, ArticalType refareshType) {
        // A null or empty list does nothing. Each bean costs a lookup plus a write, and usually
        // follows deleteBeansByDatatype with the same type.
        if (newData != null && newData.size() > 0) {
            for (RecommandBean recommandBean : newData) {
                insertData(recommandBean, refareshType);
            }
        }
    }

    public void insertGuideCatalog(RecommandBean mData) {
        // Unlike insertData, there is no did check, so each call inserts a new row.
        ContentValues values = mData.getValues();
        ContentResolver ctResolver = context.getContentResolver();
        ctResolver.insert(StudyUris.AUTHORITY_URI, values);
    }

    public void updateData(RecommandBean mData) {

        // A null bean is ignored. A stored did has all of its columns overwritten with the bean's
        // values; otherwise the bean is inserted, so this method also works as an upsert.
        if (mData != null) {
            if (getBeanById(mData.getDid()) != null) {
                StringBuffer buffer = new StringBuffer();
                buffer.append("did").append("=? ");
                String[] selectionArgs = new String[] {mData.getDid()};
                ContentValues values = mData.getValues();
                ContentResolver ctResolver = context.getContentResolver();
                ctResolver.update(StudyUris.AUTHORITY_URI, values, buffer.toString(), selectionArgs);
            } else {
                ContentValues values = mData.getValues();
                ContentResolver ctResolver = context.getContentResolver();
                ctResolver.insert(StudyUris.AUTHORITY_URI, values);
            }
        }
    }

}
