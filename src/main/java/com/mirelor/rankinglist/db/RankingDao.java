/*
 * Inserts, deletes, queries and updates ModelRanking rows through the ContentResolver at the
 * ranking content URI, using a lazily created singleton bound to the application context. Rows are
 * matched by uid. updateRanking chooses between update and insert by the record's id, and calls
 * queryRanking and insertRanking when the id is 0. The write methods return -1 when they skip
 * work.
 */
package com.mirelor.rankinglist.db;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirelor.common.logger.Logger;
import com.mirelor.rankinglist.bean.ModelRanking;

import java.util.ArrayList;

/**
 * 排行榜Dao管理类
 *
 */
public class RankingDao {

    private static volatile RankingDao sSingleton = null;
    private Context appContext;

    private RankingDao(Context context) {
        this.appContext = context;
    }

    /**
     * 创建单例对象
     *
     * @param context 上下文
     * @return RankingDao 对象
     */
    public static RankingDao getInstance(Context context) {
        // Double-checked locking on the volatile field creates one instance; if the first call
        // passes a null context, nothing is created and null is returned until a later call
        // supplies one.
        if (sSingleton == null) {
            synchronized (RankingDao.class) {
                if (sSingleton == null && context != null) {
                    sSingleton = new RankingDao(context.getApplicationContext());
                }
            }
        }
        return sSingleton;
    }

    /**
     * 删除排行榜数据，ranking为null时删除全部
     */
    public long deleteRanking(ModelRanking ranking) {
        // A null argument deletes every row; a positive id deletes the rows whose uid matches the
        // record's uid; an id of 0 or below deletes nothing and returns -1.
        long deleteCount = -1L;
        if (ranking == null) {
            deleteCount = appContext.getContentResolver().delete(
                    RankingContract.RankingUri.AUTHORITY_URI, null, null);
        } else if (ranking.getId() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("uid").append(" = ?");
            deleteCount = appContext.getContentResolver().delete(
                    RankingContract.RankingUri.AUTHORITY_URI,
                    builder.toString(), new String[]{String.valueOf(ranking.getUid())});

        }
        return deleteCount;
    }

    /**
     * 插入排行榜数据
     */
    public long insertRanking(ModelRanking ranking) {
        long insertId = -1L;
        // Only records with id 0 are inserted, and the new row id parsed from the returned URI is
        // written back into the record. If parsing throws, the error is logged and -1 is returned.
        if (ranking != null && ranking.getId() == 0) {
            Uri result = appContext.getContentResolver().insert(
                    RankingContract.RankingUri.AUTHORITY_URI,
                    ranking.getValues());
            if (result != null) {
                try {
                    insertId = ContentUris.parseId(result);
                    ranking.setId(insertId);
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
            }
        }
        return insertId;
    }

    /**
     * 按uid查询排行榜数据
     */
    public ModelRanking queryRanking(String uid) {
        ModelRanking ranking = null;
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ?");
        // String.valueOf turns a null uid into the text "null", which is then matched as a literal
        // value.
        Cursor cursor = appContext.getContentResolver().query(
                RankingContract.RankingUri.AUTHORITY_URI, null,
                selection.toString(), new String[]{String.valueOf(uid)}, null);
        try {
            // If several rows share the uid, each one replaces the previous, so the last row read
            // is returned; no match returns null.
            while (cursor != null && cursor.moveToNext()) {
                ranking = new ModelRanking();
                ranking.getValuesFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ranking;
    }

    /**
     * 查询全部排行榜数据
     */
    public ArrayList<ModelRanking> queryRanking() {
        ArrayList<ModelRanking> rankingArr = 
        		new ArrayList<ModelRanking>();
        Cursor cursor = appContext.getContentResolver().query(
                RankingContract.RankingUri.AUTHORITY_URI, null, null, null,
                null);
        // A null cursor yields an empty list rather than null.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ModelRanking ranking = new ModelRanking();
                    ranking.getValuesFromCursor(cursor);
                    rankingArr.add(ranking);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return rankingArr;
    }


    /**
     * 更新数据操作
     *
     * @param record ModelRanking 对象
     */
    public long updateRanking(ModelRanking record) {
        long changes = -1L;
        if (record != null) {
            // A nonzero id updates the row matching both _id and uid and returns the change count.
            // With id 0 the uid is looked up first. For example, an existing row with id 5 sets
            // the record's id to 5, and the recursive call then updates that row; it recurses only
            // once because the id is now nonzero. With no match the record is inserted, and the
            // new row id, not a change count, is returned.
            if (record.getId() != 0) {
                StringBuilder where = new StringBuilder();
                where.append("_id").append(" = ")
                        .append(record.getId()).append(" AND ");
                where.append("uid").append(" = ?");
                changes = appContext.getContentResolver().update(
                        RankingContract.RankingUri.AUTHORITY_URI,
                        record.getValues(), where.toString(),
                        new String[]{String.valueOf(record.getUid())});
            } else {
                ModelRanking ranking = queryRanking(record.getUid());
                if (ranking != null) {
                    record.setId(ranking.getId());
                    changes = updateRanking(record);
                } else {
                    changes = insertRanking(record);
                }

            }
        }
        return changes;
    }

}
