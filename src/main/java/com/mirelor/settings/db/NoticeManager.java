/*
 * Shared data access for the notice table, done entirely through the ContentResolver at
 * NoticeTable.AUTHORITY_URI. Deletion is soft: deleteNotice clears notice, sets deleted and writes
 * the row back through updateNotice, and most queries keep only rows with deleted = 0.
 * insertNotice first revives a matching deleted row (by mobile for CONTACTS, by did for FRIEND).
 * Otherwise, for contacts, it picks a did not yet used under that uid before inserting.
 * updateNotice updates by _id, or with no id finds an existing row by mobile or did and falls back
 * to insertNotice. queryModifiedData returns rows flagged modified, oldest _id first.
 */
package com.mirelor.settings.db;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.utils.IdUtils;
import com.mirelor.settings.db.NoticeContract.NoticeTable;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;

import java.util.ArrayList;

public class NoticeManager {
    /**
     * Holds the application context, so the singleton does not keep an Activity alive.
     */
    private static NoticeManager sSingleton = null;

    private Context context;

    private NoticeManager(Context context){
        this.context = context;
    }

    /**
     * Double-checked creation. If the first call passes a null context, nothing is created and
     * null is returned until a later call supplies a context.
     */
    public static NoticeManager getInstance(Context context){
        if(sSingleton == null){
            synchronized (NoticeManager.class){
                if(sSingleton == null){
                    if(context != null){
                        sSingleton = new NoticeManager(context.getApplicationContext());
                    }
                }
            }
        }
        return sSingleton;
    }



    /**
     * Returns the uid's rows that are not deleted and have notice = 1, filtered by type unless
     * type is NONE. The uid is bound as an argument, while the type id is written into the SQL
     * text. For CONTACTS the selection reads "uid = ? AND deleted = 0 AND notice = 1  AND type = "
     * followed by its type id.
     */
    public ArrayList<ModelSettingNotice> queryMessageNotice(String uid, NoticeType type){
        ArrayList<ModelSettingNotice> notices = new ArrayList<ModelSettingNotice>();

        StringBuilder sb = new StringBuilder();
        sb.append("uid").append(" = ? AND ");
        sb.append("deleted").append(" = 0 AND ");
        sb.append("notice").append(" = 1 ");
        if(type != NoticeType.NONE){
            sb.append(" AND ");
            sb.append("type").append(" = ").append(type.getTypeId());
        }
        String selection = sb.toString();
        String[] selectionArgs = new String[]{uid};

        Cursor cursor = null;
        // The finally block closes the cursor even if reading a row throws.
        try{
            cursor = context.getContentResolver().query(NoticeContract.NoticeTable.AUTHORITY_URI, null, selection, selectionArgs, null);
            while(cursor != null && cursor.moveToNext()){
                ModelSettingNotice notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
                notices.add(notice);
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

        return notices;
    }

    /**
     * Acts only on a non-null notice whose id is 0; anything else returns -1 untouched. Note that
     * notice.getId() is overwritten here and stays set after the call.
     */
    public long insertNotice(ModelSettingNotice notice){
        long result = -1;
        if(notice !=null && notice.getId() == 0){
            // Looks only for a deleted contact row with the same uid and mobile; adopting its id
            // and did and clearing deleted turns this insert into an update of that row.
            if(notice.getType() == NoticeType.CONTACTS){
                ModelSettingNotice updateNotice = queryNotice(notice.getUid(), notice.getMobile(), true);
                if(updateNotice != null){
                    notice.setId(updateNotice.getId());
                    notice.setDid(updateNotice.getDid());
                    notice.setDeleted(false);
                }else{
                    // A caller-given did is kept; otherwise one is generated with tag "C". The
                    // loop checks every row of this uid, deleted ones included, and steps the did
                    // with IdUtils.getNextID until no row has it, so the stored did is unique
                    // within the uid.
                    String did = notice.getDid()!=null?notice.getDid() : IdUtils.newIdWithTag("C");
                    boolean flag = false;
                    do{
                        flag = false;
                        StringBuilder selection = new StringBuilder().append("uid").append(" = ? AND ")
                                .append("did").append(" = ? ");
                        String[] selectionArgs = new String[]{String.valueOf(notice.getUid()), String.valueOf(did)};

                        Cursor cursor = context.getContentResolver().query(NoticeTable.AUTHORITY_URI,new String[]{"did"},selection.toString(),selectionArgs,null);
                        // No null check on this cursor, unlike the query methods below.
                        if(cursor.moveToNext()){
                            flag = true;
                            did = IdUtils.getNextID(did);
                        }
                        cursor.close();

                    }while(flag);

                    notice.setDid(did);
                }
            }else if(notice.getType() == NoticeType.FRIEND){
                ModelSettingNotice updateNotice = queryNotice(notice.getUid(), notice.getDid(), notice.getType(), true);
                if(updateNotice != null){
                    notice.setId(updateNotice.getId());
                    notice.setDid(updateNotice.getDid());
                    notice.setDeleted(false);
                }
            }

            // The id is non-zero here only when a deleted row was found. The result is then
            // updateNotice's affected-row count, not a row id.
            if(notice.getId() > 0){
                result = updateNotice(notice);
                Log.d(this.getClass().getName(), "update -----> id - " + notice.getId());
                return result;
            }

            // The new row id is read from the last segment of the returned URI and written back
            // into the notice. A null URI or a parse failure leaves the result at -1.
            Uri uri = context.getContentResolver().insert(NoticeTable.AUTHORITY_URI, notice.getValues());
            if(uri != null){
                try{
                    result = ContentUris.parseId(uri);
                    notice.setId(result);
                }catch (Exception e){
                    Logger.printThrowable(e);
                }
            }
        }
        return  result;
    }

    /**
     * 从数据源中取得所有需要同步的数据
     * @param uid 		用户id
     * @param limit 	最大数据量
     * @return 数据列表
     */
    public ArrayList<ModelSettingNotice> queryModifiedData(String uid,int limit){
        ArrayList<ModelSettingNotice> data = new ArrayList<ModelSettingNotice>();
        StringBuilder selection = new StringBuilder().append("uid").append(" = ? AND ")
                .append("modified").append("=1");
        StringBuilder order = new StringBuilder();
        // The limit is placed after the sort order, so at most limit rows come back, oldest _id
        // first. For example, a limit of 50 gives "_id ASC  LIMIT 0,50".
        order.append("_id").append(" ASC ").append(" LIMIT 0,").append(limit);

        Cursor cursor = null;
        String[] selectionArgs = new String[]{uid};
        try{
            cursor = context.getContentResolver().query(NoticeTable.AUTHORITY_URI, null,
                    selection.toString(), selectionArgs, order.toString());

            while(cursor.moveToNext()){
                ModelSettingNotice notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
                data.add(notice);
            }
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Returns the first live CONTACTS row with this uid and mobile, or null.
     */
    public ModelSettingNotice queryNotice(String uid, String mobile) {
        ModelSettingNotice notice = null;
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("mobile").append(" = ? AND ");
        selection.append("type").append(" = ").append(NoticeType.CONTACTS.getTypeId());
        String[] selectionArgs = new String[]{String.valueOf(uid), String.valueOf(mobile)};

        Cursor cursor = context.getContentResolver().query(NoticeTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);
        if(cursor != null){
            if(cursor.moveToNext()){
                notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
            }
            cursor.close();
        }

        return notice;
    }

    /**
     * isDeleted picks which rows can match: true finds only deleted contacts and false only live
     * ones. insertNotice uses true to find a row to revive.
     */
    public ModelSettingNotice queryNotice(String uid, String mobile, boolean isDeleted) {
        ModelSettingNotice notice = null;
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("deleted").append(" = ").append(isDeleted?1:0).append(" AND ");
        selection.append("mobile").append(" = ? AND ");
        selection.append("type").append(" = ").append(NoticeType.CONTACTS.getTypeId());
        String[] selectionArgs = new String[]{String.valueOf(uid), String.valueOf(mobile)};

        Cursor cursor = context.getContentResolver().query(NoticeTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);
        if(cursor != null){
            if(cursor.moveToNext()){
                notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
            }
            cursor.close();
        }

        return notice;
    }

    /**
     * Returns the first live row with this uid, did and type, or null.
     */
    public ModelSettingNotice queryNotice(String uid, String did, NoticeType type) {
        ModelSettingNotice notice = null;
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("did").append(" = ? AND ");
        selection.append("deleted").append(" = 0 AND ");
        selection.append("type").append(" = ").append(type.getTypeId());
        String[] selectionArgs = new String[]{String.valueOf(uid), String.valueOf(did)};

        Cursor cursor = context.getContentResolver().query(NoticeTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);
        if(cursor != null){
            if(cursor.moveToNext()){
                notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
            }
            cursor.close();
        }

        return notice;
    }

    /**
     * Like the method above, but isDeleted chooses between deleted and live rows.
     */
    public ModelSettingNotice queryNotice(String uid, String did, NoticeType type, boolean isDeleted) {
        ModelSettingNotice notice = null;
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("did").append(" = ? AND ");
        selection.append("deleted").append(" = ").append(isDeleted?1:0).append(" AND ");
        selection.append("type").append(" = ").append(type.getTypeId());
        String[] selectionArgs = new String[]{String.valueOf(uid), String.valueOf(did)};

        Cursor cursor = context.getContentResolver().query(NoticeTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);
        if(cursor != null){
            if(cursor.moveToNext()){
                notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
            }
            cursor.close();
        }

        return notice;
    }

    /**
     * Has no deleted filter, so it matches a contact row whether it is live or deleted;
     * updateNotice uses it to find any existing row before inserting.
     */
    public ModelSettingNotice queryNotice1(String uid, String mobile) {
        ModelSettingNotice notice = null;
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("mobile").append(" = ? AND ");
        selection.append("type").append(" = ").append(NoticeType.CONTACTS.getTypeId());
        String[] selectionArgs = new String[]{String.valueOf(uid), String.valueOf(mobile)};

        Cursor cursor = context.getContentResolver().query(NoticeTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);
        if(cursor != null){
            if(cursor.moveToNext()){
                notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
            }
            cursor.close();
        }

        return notice;
    }

    /**
     * Has no deleted filter, so it returns the first row with this uid, did and type, live or
     * deleted.
     */
    public ModelSettingNotice queryNotice1(String uid, String did, NoticeType type) {
        ModelSettingNotice notice = null;
        StringBuilder selection = new StringBuilder();
        selection.append("uid").append(" = ? AND ");
        selection.append("did").append(" = ? AND ");
        selection.append("type").append(" = ").append(type.getTypeId());
        String[] selectionArgs = new String[]{String.valueOf(uid), String.valueOf(did)};

        Cursor cursor = context.getContentResolver().query(NoticeTable.AUTHORITY_URI, null, selection.toString(), selectionArgs, null);
        if(cursor != null){
            if(cursor.moveToNext()){
                notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
            }
            cursor.close();
        }

        return notice;
    }

    /**
     * Returns every row of the uid, of all types, deleted ones included.
     */
    public ArrayList<ModelSettingNotice> queryNotice(String uid) {
        ArrayList<ModelSettingNotice> notices = new ArrayList<ModelSettingNotice>();
        StringBuilder selection = new StringBuilder().append("uid");
        selection.append(" = ?");
        String[] selectionArgs = new String[]{String.valueOf(uid)};
        Cursor cursor = this.context.getContentResolver().query(NoticeTable.AUTHORITY_URI, null,selection.toString(), selectionArgs, null);
        if(cursor != null){
            while(cursor.moveToNext()) {
                ModelSettingNotice notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
                notices.add(notice);
            }
            cursor.close();
        }
        return notices;
    }


    /**
     * Returns the uid's live rows whatever their notice flag, filtered by type unless type is
     * NONE.
     */
    public ArrayList<ModelSettingNotice> queryNoticeByNoticeType(String uid, NoticeType type){
        ArrayList<ModelSettingNotice> notices = new ArrayList<ModelSettingNotice>();

        StringBuilder sb = new StringBuilder();
        sb.append("uid").append(" = ? AND ");
        sb.append("deleted").append(" = 0");
        if(type != NoticeType.NONE){
            sb.append(" AND ");
            sb.append("type").append(" = ").append(type.getTypeId());
        }
        String selection = sb.toString();
        String[] selectionArgs = new String[]{String.valueOf(uid)};

        Cursor cursor = context.getContentResolver().query(NoticeContract.NoticeTable.AUTHORITY_URI, null, selection, selectionArgs, null);
        if(cursor != null){
            while(cursor.moveToNext()){
                ModelSettingNotice notice = new ModelSettingNotice();
                notice.getValuesFromCursor(cursor);
                notices.add(notice);
            }
            cursor.close();
        }
        return notices;
    }

    /**
     * With an id, the update must match _id, uid, did and type together, so a notice whose did or
     * type differs from the stored row updates nothing and returns 0. The result is the count of
     * rows updated.
     */
    public long updateNotice(ModelSettingNotice notice){
        long result = -1;
        if(notice != null){
            if(notice.getId() != 0){
                StringBuilder sb = new StringBuilder();
                sb.append("_id").append(" = ").append(notice.getId()).append(" AND ");
                sb.append("uid").append(" = ? AND ");
                sb.append("did").append(" = ? AND ");
                sb.append("type").append(" = ").append(notice.getType().getTypeId());
                String selection = sb.toString();
                String[] selectionArgs = new String[]{String.valueOf(notice.getUid()), String.valueOf(notice.getDid())};

                result = context.getContentResolver().update(NoticeTable.AUTHORITY_URI, notice.getValues(), selection, selectionArgs);
            }else{
                // With no id, an existing row (live or deleted) is found by mobile for contacts or
                // by did for friends. Taking its id and did makes the recursive call use the id
                // branch. With no match, or another type, the notice is inserted instead.
                ModelSettingNotice updateNotice = null;
                if(notice.getType() == NoticeType.CONTACTS){
                    updateNotice = queryNotice1(notice.getUid(), notice.getMobile());
                }else if(notice.getType() == NoticeType.FRIEND){
                    updateNotice = queryNotice1(notice.getUid(), notice.getDid(), notice.getType());
                }

                if(updateNotice != null){
                    notice.setId(updateNotice.getId());
                    notice.setDid(updateNotice.getDid());
                    result = updateNotice(notice);
                }else{
                    result = insertNotice(notice);
                }
            }
        }

        return result;
    }


    /**
     * Soft delete: the row is kept but marked deleted and not notified. A notice with id 0 is
     * neither changed nor written and gives -1.
     */
    public long deleteNotice(ModelSettingNotice notice) {
        long result = -1;
        if(notice != null){
            if(notice.getId() != 0){
                notice.setDeleted(true);
                notice.setNotice(false);
                result = updateNotice(notice);
            }
        }

        return result;
    }
}
