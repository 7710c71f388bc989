/*
 * Stores and reads friend records through the ContentResolver, using the friends table URI from
 * FriendsTable, with each record keyed by the pair of uid (owner) and did (friend). The single
 * instance holds the application context that every method uses. Inserts and updates also push the
 * friend's name and an avatar URL derived from did into the message client's user info cache.
 * Deleting one friend also removes that pair's FRIEND notice through NoticeManager. Queries filter
 * on uid and friend_type in SQL, and several then filter or reorder the rows in memory.
 */
package com.mirelor.message.db;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.message.db.FriendsContract.FriendsTable;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.user.main.ApiPaths;

import java.util.ArrayList;

/**
 * 好友的管理类.
 *
 * <p> 提供了插入，更新，删除，查询等操作。
 */
public class FriendManager {

    private final int version = 11;
    /** 实例. */
    private static volatile FriendManager sSingleton = null;
    /** 上下文. */
    private Context context;

    /**
     * 构造函数，根据传入Context上下文，控制数据库。
     *
     * @param context App context.
     */
    private FriendManager(Context context) {
        // getInstance passes the application context, so this long-lived singleton holds no
        // reference to an Activity.
        this.context = context;
    }

    /**
     * 获取FriendManager的单例。
     * @param context 上下文
     * @return FriendManager单例
     */
    public static FriendManager getInstance(Context context) {
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (sSingleton == null) {
            synchronized (FriendManager.class) {
                // A null context on the first call leaves the singleton unset, so later callers
                // get null until a non-null context is passed.
                if (sSingleton == null && context != null) {
                    sSingleton = new FriendManager(context.getApplicationContext());
                }
            }
        }
        // Callers must handle a null result when no instance could be created.
        return sSingleton;
    }

    /**
     * 插入一条好友信息.
     * @param friend 好友实体类
     * @return 新插入数据的 ID
     */
    public long insertFriend(ModelFriend friend) {
        // -1 is returned when the model is null, already has an id, the provider returns no URI,
        // or the id cannot be parsed.
        long ret = -1;
        // Only a model with id 0 is inserted; a model with any other id returns -1 and the table
        // is left untouched.
        if (friend != null && friend.getId() == 0) {
            Uri uri = context.getContentResolver().insert(FriendsTable.AUTHORITY_URI, friend.getValues());
            if (uri != null) {
                try {
                    // parseId reads the last path segment of the returned URI as the new row id
                    // and throws if that segment is not numeric.
                    ret = ContentUris.parseId(uri);
                    // The new row id is written back into the model, so a later call sees it as
                    // stored.
                    friend.setId(ret);
                    // The cache entry is keyed by did, and the avatar URL is built from did by
                    // ApiPaths.
                    MessageClientProvider.getClient(context).refreshUserInfoCache(
                            friend.getDid(),
                            friend.getName(),
                            Uri.parse(ApiPaths.getBaseHeadUrl(friend.getDid())));
                } catch (Exception e) {
                    // If the cache refresh throws, ret has already been set, so the row id is
                    // still returned even though the cache was not updated.
                    Logger.printThrowable(e);
                }
            }
        }
        return ret;
    }

    /**
     * 更新一条数据库中的好友信息.
     *
     * @param friend 好友实体类
     * @return 数据库中被更新的数据数
     */
    public long updateFriend(ModelFriend friend) {
        // -1 for a null model, with no lock taken.
        if (friend == null) {
            return -1;
        }
        // Locking on the model stops two threads from running the check-then-write below on the
        // same instance at once. Two separate instances with the same uid and did are not
        // serialized against each other.
        synchronized (friend) {
            long ret = -1;
            if (friend != null) {
                //如果不为空，先查询是否已经有数据了，如果有，则更新
                if (queryFriend(friend.getUid(), friend.getDid()) != null) {
                    // The clause binds uid then did, matching the order of the argument array
                    // below; the extra space before "=" has no effect in SQL.
                    StringBuilder where = new StringBuilder();
                    where.append("uid").append("  = ? AND ");
                    where.append("did").append(" = ?");
                    try {
                        // ret is the number of rows the provider reports as changed.
                        ret = context.getContentResolver().update(FriendsTable.AUTHORITY_URI, friend.getValues(), where.toString(),
                                new String[]{friend.getUid(), friend.getDid()});
                        // The cache is refreshed only when the update call itself did not throw.
                        MessageClientProvider.getClient(context).refreshUserInfoCache(
                                friend.getDid(),
                                friend.getName(),
                                Uri.parse(ApiPaths.getBaseHeadUrl(friend.getDid())));
                    } catch (Exception e) {
                        // Any exception from the update or the cache refresh is logged, not
                        // rethrown; ret stays -1 if the update itself threw.
                        Logger.printThrowable(e);
                    }

                } else {
                    //如果没有，则插入
                    if (friend.getDid() != null) {
                        // No local row exists, so any id the model carries is cleared and the
                        // model is inserted as a new row.
                        friend.setId(0);
                        ret = insertFriend(friend);
                        // The id is overwritten with whatever insertFriend returned, which is -1
                        // if the insert failed.
                        friend.setId(ret);
                    }
                }
            }
            // -1 also when no local row exists and did is null, because in that case nothing is
            // inserted.
            return ret;
        }
    }

    /**
     * 根据序列号更新一条数据库中的好友信息.
     *
     * 如果好友信息存在则更新，不存在则插入。
     * @param friend 好友实体类
     * @return 数据库中被更新的数据数
     */
    public long updateFriendWithSn(ModelFriend friend) {
        // Same upsert as updateFriend, but without the lock and without clearing the model id
        // before inserting.
        long ret = -1;
        if (friend != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append("  = ? AND ");
            where.append("did").append(" = ?");

            Cursor query = null;
            try {
                // One argument array is shared by the existence query and the update, so both
                // match the same uid and did pair.
                String[] selectionArgs = new String[]{friend.getUid(),friend.getDid()};
                query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null,
                        where.toString(), selectionArgs, null);
                // A first row means at least one record already matches the pair, so it is updated
                // in place.
                if(query.moveToNext()){
                    ret = context.getContentResolver().update(FriendsTable.AUTHORITY_URI, friend.getValues(), where.toString(), selectionArgs);
                    MessageClientProvider.getClient(context).refreshUserInfoCache(
                            friend.getDid(),
                            friend.getName(),
                            Uri.parse(ApiPaths.getBaseHeadUrl(friend.getDid())));
                }else {
                    // insertFriend skips models whose id is not 0. For example, a model with id 5
                    // and no matching row gets -1 here, and the next line sets its id to -1.
                    ret = insertFriend(friend);
                    friend.setId(ret);
                }
            }finally {
                if (query != null){
                    query.close();
                }
            }
        }
        return ret;
    }

    /**
     * 删除所有好友信息
     */
    public void deleteAllFriend() {
        // No selection is given, so every row is deleted, for every uid.
        context.getContentResolver().delete(FriendsTable.AUTHORITY_URI, null, null);
    }

    /**
     * 查询单个好友信息.
     *
     * @param uid 用户编号
     * @param did 好友编号
     * @return 好友信息
     */
    public ModelFriend queryFriend(String uid, String   did) {
        // null is returned when either key is null, no row matches, or the query throws.
        ModelFriend friend = null;
        if (uid != null && did != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? AND ");
            where.append("did").append(" = ?");
            Cursor query = null;
            try {
                // Only the first matching row is read, even if several rows share the pair.
                query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null, where.toString(), new String[]{uid, did}, null);
                if (query.moveToNext()) {
                    friend = new ModelFriend();
                    friend.getValuesFromCursor(query);
                }
            } catch (Exception e) {
                // Errors are logged and leave friend null, so callers cannot tell a failure from a
                // missing row.
                Logger.printThrowable(e);
            }finally {
                if(query != null){
                    query.close();
                }
            }
        }
        return friend;
    }

    /**
     * 删除一个好友信息.
     *
     * @param friend 好友实体类
     * @return 影响数据库的数量
     */
    public long deleteFriend(ModelFriend friend) {
        // -1 only for a null model; otherwise ret is the count of deleted rows, which may be 0.
        long ret = -1;
        if (friend != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? AND ");
            where.append("did").append(" = ?");

            // String.valueOf turns a null uid or did into the text "null", which is then bound as
            // the argument.
            ret = context.getContentResolver().delete(FriendsTable.AUTHORITY_URI, where.toString(),
                    new String[]{String.valueOf(friend.getUid()), String.valueOf(friend.getDid())});
            //删除后，把该好友对应的通知消息也删除
            removeFriendNotice(friend);
        }
        // The notice cleanup above runs whether or not any row was deleted.
        return ret;
    }

    /**
     * 删除一个不是陌生人好友信息.
     *
     * @param friend 好友实体类
     * @return 影响数据库的数量
     */
    public long deleteFriendNotStranger(ModelFriend friend) {
        long ret = -1;
        if (friend != null) {
            // The stored row is read first so that its type and version can be checked before
            // deleting.
            ModelFriend loacalFriend = queryFriend(friend.getUid(), friend.getDid());
            // Deletion needs a stored row that is not a STRANGER and an incoming version strictly
            // greater than the stored one. For example, stored version 4 with incoming 4 deletes
            // nothing and returns -1, while incoming 5 deletes the row.
            if(loacalFriend != null && !loacalFriend.getFriendType().equals(FriendType.STRANGER)&& friend.getVersion() > loacalFriend.getVersion()) {
                StringBuilder where = new StringBuilder();
                where.append("uid").append(" = ? AND ");
                where.append("did").append(" = ?");
                // The notice for the pair is removed only when this branch runs.
                ret = context.getContentResolver().delete(FriendsTable.AUTHORITY_URI, where.toString(),
                        new String[]{friend.getUid(), friend.getDid()});
                //删除后，把该好友对应的通知消息也删除
                removeFriendNotice(friend);
            }
        }
        return ret;
    }

    /**
     * 删除所有好友，（除了陌生人）.
     *
     * @param uid 用户编号
     * @return 影响数据库的数量
     */
    public long deleteFriends(String uid) {
        // -1 for a null uid; otherwise the number of deleted rows.
        long ret = -1;
        if (uid != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? AND ");
            where.append("friend_type").append(" != ").append(FriendType.STRANGER.getTypeId());

            // Only uid is bound; the type id is written into the SQL text. Every non-stranger row
            // for the uid is deleted, recommended and doctor rows included, and no notices are
            // removed.
            ret = context.getContentResolver().delete(FriendsTable.AUTHORITY_URI, where.toString(), new String[]{uid});
        }
        return ret;
    }

    /**
     * 删除所有推荐好友.
     *
     * @param uid 用户编号
     * @return 影响数据库的数量
     */
    public long deleteRecommandFriends(String uid) {
        // -1 for a null uid; otherwise the number of RECOMMANDFRIEND rows deleted for that uid.
        long ret = -1;
        if (uid != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? AND ");
            where.append("friend_type").append(" = ").append(FriendType.RECOMMANDFRIEND.getTypeId());

            ret = context.getContentResolver().delete(FriendsTable.AUTHORITY_URI, where.toString(), new String[]{uid});
        }
        return ret;
    }

    /**
     * 查询所有好友.
     *
     * @param uid 用户编号
     * @return 所有好友信息
     */
    public ArrayList<ModelFriend> queryFriends(String uid) {
        ArrayList<ModelFriend> list = new ArrayList<>();
        if (uid != null) {
            // Rows of type DOCTOR are left out in SQL; family rows of other types are kept.
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? ");
            where.append(" AND ").append("friend_type").append(" != ").append(FriendType.DOCTOR.getTypeId());
            // Rows are sorted by type id and then by name, both ascending.
            StringBuilder orderby = new StringBuilder();
            orderby.append("friend_type").append(",");
            orderby.append("name");
            // A null cursor leaves the list empty, so callers always get a non-null list.
            Cursor query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null, where.toString(), new String[]{uid}, orderby.toString());

            if (query != null) {
                while (query.moveToNext()) {
                    ModelFriend friend = new ModelFriend();
                    friend.getValuesFromCursor(query);
                    list.add(friend);
                }
                query.close();
            }
        }
        return list;
    }

    /**
     * 根据好友的分组类型来查询所有好友.
     *
     * @param uid 用户编号
     * @param type 分组类型
     * @return 所有好友信息
     */
    public ArrayList<ModelFriend> queryFriends(String uid, FriendType type) {
        ArrayList<ModelFriend> list = new ArrayList<>();
        if (uid != null) {
            StringBuilder where = new StringBuilder();

            where.append("uid").append(" = ? ");
            // MAXIMUM means no type filter. Any other value is dereferenced, so type must not be
            // null.
            if (type != FriendType.MAXIMUM) {
                where.append(" AND ").append("friend_type").append(" = ").append(type.getTypeId());
            }
            // Sort: type ascending, doctor and family flags descending (flagged rows first within
            // each type), then name descending.
            StringBuilder byStr = new StringBuilder();
            byStr.append("friend_type").append(",");
            byStr.append("is_doctor").append(" DESC");
            byStr.append(",");
            byStr.append("is_family").append(" DESC");
            byStr.append(",");
            byStr.append("name").append(" DESC");
            Cursor query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null, where.toString(), new String[]{uid}, byStr.toString());

            if (query != null) {
                while (query.moveToNext()) {
                    ModelFriend friend = new ModelFriend();
                    friend.getValuesFromCursor(query);
                    // Family rows are dropped in memory after the SQL query, not in the where
                    // clause.
                    if(!friend.isFamily()){
                        //如果是医生则添加在第一位
                        if(friend.getFriendType() == FriendType.DOCTOR){
                            // Each DOCTOR row is put at index 0, so several doctors end up in
                            // reverse cursor order. For example, cursor D1, A, D2 gives D2, D1, A.
                            list.add(0,friend);

                        }else {
                            list.add(friend);
                        }
                    }
                }
                query.close();
            }
        }
        return list;
    }


    /**
     * 根据序列查询所有好友.
     *
     * @param uid 用户编号
     * @return 所有好友信息
     */
    public ArrayList<ModelFriend> queryFriendsBySn(String uid) {
        // Every row for the uid is returned with no type or flag filtering; unlike the sibling
        // queries, the final name sort is ascending.
        ArrayList<ModelFriend> list = new ArrayList<>();
        if (uid != null) {
            StringBuilder where = new StringBuilder();

            where.append("uid").append(" = ? ");
            StringBuilder byStr = new StringBuilder();
            byStr.append("friend_type").append(",");
            byStr.append("is_doctor").append(" DESC");
            byStr.append(",");
            byStr.append("is_family").append(" DESC");
            byStr.append(",");
            byStr.append("name");
            Cursor query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null, where.toString(), new String[]{uid}, byStr.toString());

            if (query != null) {
                while (query.moveToNext()) {
                    ModelFriend friend = new ModelFriend();
                    friend.getValuesFromCursor(query);
                    list.add(friend);
                }
                query.close();
            }
        }
        return list;
    }

    /**
     * 根据好友的分组类型来查询所有好友（包含家人）.
     *
     * @param uid 用户编号
     * @param type 分组类型
     * @return 所有好友信息
     */
    public ArrayList<ModelFriend> queryFriendsContainFramily(String uid, FriendType type) {
        ArrayList<ModelFriend> list = new ArrayList<>();
        if (uid != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? ");
            if (type != FriendType.MAXIMUM) {
                where.append(" AND ").append("friend_type").append(" = ").append(type.getTypeId());
            }
            StringBuilder byStr = new StringBuilder();
            byStr.append("friend_type").append(",");
            byStr.append("is_doctor").append(" DESC");
            byStr.append(",");
            byStr.append("is_family").append(" DESC");
            byStr.append(",");
            byStr.append("name").append(" DESC");
            Cursor query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null, where.toString(), new String[]{uid}, byStr.toString());

            if (query != null) {
                while (query.moveToNext()) {
                    ModelFriend friend = new ModelFriend();
                    friend.getValuesFromCursor(query);
                    // Same ordering as queryFriends(uid, type), but family rows are kept; DOCTOR
                    // rows are still moved to the front, last one first.
                    if(friend.getFriendType() == FriendType.DOCTOR){
                        list.add(0,friend);

                    }else {
                        list.add(friend);
                    }
                }
                query.close();
            }
        }
        return list;
    }

    /**
     * 根据好友的分组类型来查询所有好友（不含家人和医生）.
     *
     * @param uid 用户编号
     * @param type 分组类型
     * @return 所有好友信息
     */
    public ArrayList<ModelFriend> queryFriendsNotDoctor(String uid, FriendType type) {
        ArrayList<ModelFriend> list = new ArrayList<>();
        if (uid != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? ");
            if (type != FriendType.MAXIMUM) {
                where.append(" AND ").append("friend_type").append(" = ").append(type.getTypeId());
            }
            StringBuilder byStr = new StringBuilder();
            byStr.append("friend_type").append(",");
            byStr.append("is_doctor").append(" DESC");
            byStr.append(",");
            byStr.append("is_family").append(" DESC");
            byStr.append(",");
            byStr.append("name").append(" DESC");
            Cursor query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null, where.toString(), new String[]{uid}, byStr.toString());

            if (query != null) {
                while (query.moveToNext()) {
                    ModelFriend friend = new ModelFriend();
                    friend.getValuesFromCursor(query);
                    // Rows are filtered on the isDoctor and isFamily flags of the model, not on
                    // friend_type, so a doctor-flagged row of any type is excluded.
                    if(!friend.isFamily() && !friend.isDoctor()){
                        list.add(friend);
                    }
                }
                query.close();
            }
        }
        return list;
    }

    /**
     * 根据好友的分组类型来查询版本最大值.
     *
     * @param uid 用户编号
     * @param type 分组类型
     * @return 最大版本值
     */
    public int queryMaxVersionNOtInFriend(String uid, FriendType type) {
        // -1 is returned for a null uid or when the cursor has no row.
        int maxVersion = -1;
        if (uid != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? ");
            //陌生人的版本号单独区分
            switch(type){
                // STRANGER and RECOMMANDFRIEND each get their own maximum, filtered by type id.
                case STRANGER:
                    where.append(" AND ").append("friend_type").append(" = ").append(FriendType.STRANGER.getTypeId());
                    break;
                case RECOMMANDFRIEND:
                    where.append(" AND ").append("friend_type").append(" = ").append(FriendType.RECOMMANDFRIEND.getTypeId());
                    break;
                // The doctor maximum filters on the is_doctor flag, not on friend_type.
                case DOCTOR:
                    where.append(" AND ").append("is_doctor").append(" = ").append("1");
                    break;
                // Every other type, MAXIMUM included, takes the maximum over rows that are neither
                // doctor-flagged, strangers nor recommended; the given type itself is not used in
                // the filter.
                default:
                    where.append(" AND ").append("is_doctor").append(" <>").append("1");
                    where.append(" AND ").append("friend_type").append(" <>").append(FriendType.STRANGER.getTypeId());
                    where.append(" AND ").append("friend_type").append(" <>").append(FriendType.RECOMMANDFRIEND.getTypeId());
                    break;
            }

            // Projecting only the aggregate makes the provider return a single row whose first
            // column is the maximum.
            String[] columns = new String[]{"MAX(version)"};
            Cursor query = null;
            try {
                query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, columns, where.toString(), new String[]{uid}, null);
                if (query != null && query.moveToNext()) {
                    maxVersion = query.getInt(0);
                }
            }finally {
                if (query != null){
                    query.close();
                }

            }
        }
        return maxVersion;
    }

    /**
     * 查询发来好友请求的陌生人.
     *
     * @param uid 用户编号
     * @return 陌生人信息
     */
    public  ArrayList<ModelFriend> queryStranger(String uid) {
        ArrayList<ModelFriend> list = new ArrayList<>();
        if (uid != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? ");
            where.append(" AND ").append("request").append(" = ?");
            where.append(" AND ").append("friend_type").append(" = ?");
            // request and friend_type are both bound as the string "1" next to uid, in the same
            // order as the placeholders.
            String[] args = new String[]{uid,String.valueOf(1),String.valueOf(1)};
            Cursor query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null, where.toString(), args, null);

            if (query != null) {
                while (query.moveToNext()) {
                    ModelFriend friend = new ModelFriend();
                    friend.getValuesFromCursor(query);
                    list.add(friend);
                }
                query.close();
            }
        }
        return list;
    }

    /**
     * 查询是否有医生好友.
     *
     * @param uid 用户编号
     * @return 是否有医生
     */
    public boolean haveDoctor(String uid) {
        Cursor query = null;
        boolean have = false;
        // A null or empty uid returns false without querying.
        if (!StringUtils.isEmpty(uid)) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? AND ");
            where.append("deleted").append(" = 0 AND ");
            where.append("friend_type").append(" = ").append(FriendType.DOCTOR.getTypeId());
            try {
                query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null, where.toString(), new String[]{uid}, null);
                if (query != null) {
                    // true if at least one matching row exists; failures are logged and give
                    // false.
                    have = query.moveToNext();

                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return have;
    }
    /**
     * 查询医生好友信息.
     *
     * @param uid 用户编号
     * @return 医生信息
     */
    public ModelFriend getDoctor(String uid) {
        ModelFriend friend = null;
        if (!StringUtils.isEmpty(uid)) {
            Cursor query = null;
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? AND ");
            where.append("deleted").append(" = 0 AND ");
            where.append("friend_type").append(" = ").append(FriendType.DOCTOR.getTypeId());
            try {
                query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null,
                        where.toString(), new String[]{uid}, null);
                // Only the first non-deleted DOCTOR row is returned; null if none exists, uid is
                // empty or the query fails.
                if (query != null && query.moveToNext()) {
                    friend = new ModelFriend();
                    friend.getValuesFromCursor(query);
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            }finally {
                if(query != null){
                    query.close();
                }
            }
        }
        return friend;

    }
    /**
     * 查询所有的家人
     *
     * @param uid 用户编号
     * @param type 分类
     * @return 所有好友信息
     */
    public ArrayList<ModelFriend> queryFamilys(String uid,FriendType type) {
        ArrayList<ModelFriend> list = new ArrayList<>();
        if (uid != null) {
            StringBuilder where = new StringBuilder();
            where.append("uid").append(" = ? ");
            // MAXIMUM means every type; any other value narrows the rows to that type before the
            // family filter.
            if(type != FriendType.MAXIMUM){
                where.append(" AND ").append("friend_type").append(" = ").append(type.getTypeId());
            }
            StringBuilder orderby = new StringBuilder();
            orderby.append("friend_type");
            orderby.append(",");
            orderby.append("name").append(" DESC ");
            Cursor query = context.getContentResolver().query(FriendsTable.AUTHORITY_URI, null, where.toString(), new String[]{uid}, orderby.toString());

            if (query != null) {
                while (query.moveToNext()) {
                    ModelFriend friend = new ModelFriend();
                    friend.getValuesFromCursor(query);
                    // Family membership comes from the model flag in memory, so non-family rows
                    // are still read from the cursor and then dropped.
                    if (friend.isFamily()) {
                        list.add(friend);
                    }
                }
                query.close();
            }
        }
        return list;
    }

    /**
     * 删除好友对应的通知消息
     *
     * @param friend 好友
     */
    private void removeFriendNotice(ModelFriend friend) {
        // A null manager skips cleanup, so the friend row deletion still stands.
        NoticeManager manager = NoticeManager.getInstance(context);
        if(manager != null) {
            // Only the one FRIEND notice that matches the uid and did pair is looked up and
            // deleted.
            ModelSettingNotice lastNotice = manager.queryNotice(friend.getUid(), friend.getDid(), NoticeType.FRIEND);
            if(lastNotice != null) {
                manager.deleteNotice(lastNotice);
            }
        }
    }
}
