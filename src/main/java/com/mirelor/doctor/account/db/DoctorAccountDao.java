/*
 * Reads and writes doctor account data through the app's ContentResolver, using the table URIs
 * from DoctorAccountContract, behind one process-wide instance obtained from getInstance. Rows in
 * the user, authentication, introduction and safe-info tables are located by the sn column,
 * advisory rows by the sn and type pair, and the cached account by _id or the actived flag. Add
 * methods return the new row id parsed from the URI the provider hands back, and update methods
 * return the affected row count or whether it was positive. Query methods map the first cursor row
 * through the bean's cursor factory, and failures in queries and id parsing are logged and turned
 * into null or 0 rather than thrown.
 */
package com.mirelor.doctor.account.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.account.db.bean.DoctorAdvisoryInfo;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.db.bean.DoctorIntroductionInfoBean;
import com.mirelor.user.db.bean.SafeInfo;
import com.mirelor.user.db.bean.User;

/**
 * 医生用户账户信息
 */
public class DoctorAccountDao {

    /**
     * Created lazily by getInstance and kept for the life of the process; it stays null until a
     * call supplies a non-null context.
     */
    private static DoctorAccountDao sSingleton = null;

    private Context appContext;

    private DoctorAccountDao(Context context) {
        appContext = context;
    }


    /**
     * A null context on the first call leaves the singleton unset and returns null, so callers
     * must check the result; once the instance exists, later context arguments are ignored.
     */
    public static DoctorAccountDao getInstance(Context context) {
        if (sSingleton == null) {
            synchronized (DoctorAccountDao.class) {
                if (sSingleton == null && context != null) {
                    // The application context is stored rather than the caller's, so the singleton
                    // does not keep an activity alive after it finishes.
                    sSingleton = new DoctorAccountDao(context.getApplicationContext());
                }
            }
        }
        return sSingleton;
    }


    /**
     * 添加新的帐户
     *
     * @param u
     * @return 新用户ID
     */
    public long addAccount(User u) {
        long id = 0;
        // A non-zero id marks a bean that already has a row, so nothing is inserted and 0 is
        // returned; 0 is also the result for null input, a null insert URI or one whose id cannot
        // be parsed.
        if (u != null && u.getId() == 0) {
            Uri r = appContext.getContentResolver().insert(DoctorAccountContract.UserTable.AUTHORITY_URI,
                    u.getValues());
            if (r != null) {
                try {
                    id = ContentUris.parseId(r);
                } catch (Exception excp) {
                    Logger.printThrowable(excp);
                }
            }
        }
        return id;
    }

    public long addDoctorAuthenticationInfo(DoctorAuthenticationInfoBean info) {
        long id = 0;
        // Same insert rule as addAccount: only beans whose id is still 0 are written, and the
        // result is the parsed row id or 0.
        if (info != null && info.getId() == 0) {
            Uri r = appContext.getContentResolver().insert(DoctorAccountContract.AuthenticationInfoTable.AUTHORITY_URI,
                    info.getValues());
            if (r != null) {
                try {
                    id = ContentUris.parseId(r);
                } catch (Exception excp) {
                    Logger.printThrowable(excp);
                }
            }
        }
        return id;
    }

    public long addDoctorIntroductionInfoBean(DoctorIntroductionInfoBean info) {
        long id = 0;
        if (info != null && info.getId() == 0) {
            Uri r = appContext.getContentResolver().insert(DoctorAccountContract.IntroductionInfoTable.AUTHORITY_URI,
                    info.getValues());
            if (r != null) {
                try {
                    id = ContentUris.parseId(r);
                } catch (Exception excp) {
                    Logger.printThrowable(excp);
                }
            }
        }
        return id;
    }


    /**
     * 修改用户的信息
     *
     * @param u
     * @return 更新条目数
     */
    public int updateAccount(User u) {

        //WHERE条件和参数
        StringBuffer where = new StringBuffer();
        where.append("sn").append("=?");
        // Rows are matched by sn, not _id, so every user row sharing this sn receives the values;
        // a null u throws here, and when no row has the sn nothing is inserted and 0 is returned.
        String[] selArgs = {u.getSn()};

        //设置要更新的字段
        ContentValues cv = u.getValues();

        return appContext.getContentResolver().update(DoctorAccountContract.UserTable.AUTHORITY_URI, cv, where.toString(), selArgs);
    }

    /**
     * 新增或者更新医生的安全设置
     *
     * @param info
     */
    public void addSafeInfo(SafeInfo info) {
        if (info != null) {
            String sn = info.getSn();
            // A null or empty sn writes nothing, since sn is the key that both the lookup and the
            // update rely on.
            if (!StringUtils.isEmpty(sn)) {
                // A failed query is also reported as null by getSafeInfoBySn, which sends this
                // path to the insert branch.
                SafeInfo safeInfo = getSafeInfoBySn(sn);
                if (safeInfo != null) {
                    updateSafeInfo(info);
                } else {
                    Uri result = appContext.getContentResolver()
                            .insert(DoctorAccountContract.SafeInfoTable.AUTHORITY_URI, info.getContentValues());
                    if (result != null) {
                        try {
                            // The parsed id is discarded; the call only serves to log a result URI
                            // that has no numeric last segment.
                            ContentUris.parseId(result);
                        } catch (Exception excp) {
                            Logger.printThrowable(excp);
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新安全设置
     *
     * @param info
     */
    public boolean updateSafeInfo(SafeInfo info) {
        boolean success = false;

        StringBuffer where = new StringBuffer();
        where.append(SafeInfo.Columns.SN).append("=?");
        String[] args = {info.getSn()};

        int r = appContext.getContentResolver().update(DoctorAccountContract.SafeInfoTable.AUTHORITY_URI, info.getContentValues(), where.toString(), args);
        // Any positive count is success, so one matching row and two matching rows both yield
        // true.
        if (r > 0) {
            success = true;
        }

        return success;
    }


    /**
     * 根据序列号获取医生的安全设置
     *
     * @param sn
     * @return
     */
    public SafeInfo getSafeInfoBySn(String sn) {

        SafeInfo info = null;

        StringBuffer where = new StringBuffer();
        where.append(SafeInfo.Columns.SN).append("=?");
        String[] args = {sn};
        Cursor cursor = null;

        try {
            cursor = appContext.getContentResolver().query(DoctorAccountContract.SafeInfoTable.AUTHORITY_URI, null, where.toString(), args, null);
            // Only the first row is read; with no sort order given, which row that is when several
            // share the sn is left to the provider.
            if (cursor != null && cursor.moveToNext()) {
                info = SafeInfo.fromCursor(cursor);
            }
        } catch (Exception excp) {
            Logger.printThrowable(excp);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 插入新的疾病预警，已存在时更新
     */
    public void insertAdvisoryInfo(DoctorAdvisoryInfo info) {
        if (info != null) {
            String sn = info.getSn();
            if (!StringUtils.isEmpty(sn)) {
                // Advisory rows are keyed by the sn and type pair, so one sn can hold one row per
                // type.
                DoctorAdvisoryInfo doctorAdvisoryInfo = getDocAdvisoryInfoBySn(sn, info.getType());
                if (doctorAdvisoryInfo != null) {
                    updateDocAdvisoryInfo(info);
                } else {
                    Uri result = appContext.getContentResolver()
                            .insert(DoctorAccountContract.AdvisoryInfoTable.AUTHORITY_URI, info.getValues());
                    if (result != null) {
                        try {
                            ContentUris.parseId(result);
                        } catch (Exception excp) {
                            Logger.printThrowable(excp);
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新疾病预警
     *
     * @param info
     * @return true or false
     */
    public boolean updateDocAdvisoryInfo(DoctorAdvisoryInfo info) {
        // insertAdvisoryInfo and this method call each other on opposite lookup results, so a
        // present row always ends in the update below and an absent row ends in the insert branch;
        // either way the row is looked up twice.
        if (getDocAdvisoryInfoBySn(info.getSn(), info.getType()) == null) {
            insertAdvisoryInfo(info);
        } else {
            //WHERE条件和参数
            StringBuffer where = new StringBuffer();
            where.append("sn").append("=?").append(" and ");
            where.append("type").append("=?");
            String[] args = {info.getSn(), info.getType()};

            int ret = appContext.getContentResolver().update(DoctorAccountContract.AdvisoryInfoTable.AUTHORITY_URI,
                    info.getValues(), where.toString(), args);
            return ret > 0;
        }
        // Reached after the insert branch, so true is returned even when the insert failed or was
        // skipped because the sn was empty.
        return true;
    }

    /**
     * 获取用户已缓存的账户信息
     *
     * @return
     */
    public User getExistedAccount() {
        User result = null;

        //WHERE条件和参数
        StringBuilder where = new StringBuilder();
        where.append("_id").append(" = 1");

        Cursor c = null;
        try {
            // Only the row whose _id is 1 is read; an account stored under any other _id is not
            // returned by this method.
            c = appContext.getContentResolver().query(DoctorAccountContract.UserTable.AUTHORITY_URI, null, where.toString(), null, null);
            if (c != null && c.moveToNext()) {
                result = User.getFromCusor(c);
            }
        } catch (Exception excp) {
            Logger.printThrowable(excp);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return result;
    }

    /**
     * 获取已缓存的激活状态的用户账户信息
     *
     * @return
     */
    public User getActiveUser() {
        User result = null;

        //WHERE条件和参数
        StringBuilder where = new StringBuilder();
        where.append("actived").append(" = 1");

        Cursor c = null;
        try {
            // The actived column is compared to 1; if several rows carry it, the first one in
            // provider order is returned.
            c = appContext.getContentResolver().query(DoctorAccountContract.UserTable.AUTHORITY_URI,
                    null, where.toString(), null, null);
            if (c != null && c.moveToNext()) {
                result = User.getFromCusor(c);
            }
        } catch (Exception excp) {
            Logger.printThrowable(excp);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return result;
    }

    /**
     * 根据SN获取用户
     *
     * @param sn
     * @return 用户信息
     */
    public User queryAccountBySn(String sn) {
        User u = null;
        // A null sn skips the query and returns null, while an empty sn is still queried.
        if (sn != null) {
            //WHERE条件和参数
            StringBuilder where = new StringBuilder();
            where.append("sn").append(" = ?");
            String[] selArgs = {sn};

            Cursor c = null;
            try {
                c = appContext.getContentResolver().query(DoctorAccountContract.UserTable.AUTHORITY_URI,
                        null, where.toString(), selArgs, null);
                if (c != null && c.moveToNext()) {
                    u = User.getFromCusor(c);
                }
            } catch (Exception excp) {
                Logger.printThrowable(excp);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }

        return u;
    }

    /**
     * 根据序列号获取 DoctorAuthenticationInfoBean
     *
     * @param sn
     * @return
     */
    public DoctorAuthenticationInfoBean queryDoctorAuthenticationInfoBySn(String sn) {

        DoctorAuthenticationInfoBean bean = null;
        if (sn != null) {
            //WHERE条件和参数
            StringBuilder where = new StringBuilder();
            where.append("sn").append(" = ?");
            String[] selArgs = {sn};

            Cursor c = null;
            try {
                c = appContext.getContentResolver().query(DoctorAccountContract.AuthenticationInfoTable.AUTHORITY_URI,
                        null, where.toString(), selArgs, null);
                if (c != null && c.moveToNext()) {
                    bean = DoctorAuthenticationInfoBean.getFromCursor(c);
                }
            } catch (Exception excp) {
                Logger.printThrowable(excp);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }

        return bean;
    }

    /**
     * 更新认证信息
     */
    public int updateDoctorAuthenticationInfo(DoctorAuthenticationInfoBean info) {
        //WHERE条件和参数
        StringBuffer where = new StringBuffer();
        where.append("sn").append("=?");
        String[] args = {info.getSn()};

        //设置要更新的字段
        ContentValues cv = info.getValues();

        // Matches by sn and returns the number of rows changed; when none match, nothing is
        // inserted and 0 comes back.
        return appContext.getContentResolver().update(DoctorAccountContract.AuthenticationInfoTable.AUTHORITY_URI, cv,
                where.toString(), args);
    }

    /**
     * 更新自我介绍
     */
    public int updateDoctorIntroductionInfo(DoctorIntroductionInfoBean info) {
        //WHERE条件和参数
        StringBuffer where = new StringBuffer();
        where.append("sn").append("=?");
        String[] args = {info.getSn()};

        //设置要更新的字段
        ContentValues cv = info.getValues();

        // Same sn-keyed update as for authentication info, returning the changed row count and
        // inserting nothing.
        return appContext.getContentResolver().update(DoctorAccountContract.IntroductionInfoTable.AUTHORITY_URI,
                cv, where.toString(), args);
    }

    /**
     * 根据SN获取 DoctorIntroductionInfoBean
     *
     * @param sn
     * @return
     */
    public DoctorIntroductionInfoBean queryDoctorIntroductionInfoBySn(String sn) {

        DoctorIntroductionInfoBean bean = null;
        if (sn != null) {
            //WHERE条件和参数
            StringBuilder where = new StringBuilder();
            where.append("sn").append(" = ?");
            String[] selArgs = {sn};

            Cursor c = null;
            try {
                c = appContext.getContentResolver().query(
                        DoctorAccountContract.IntroductionInfoTable.AUTHORITY_URI,
                        null, where.toString(), selArgs, null);
                if (c != null && c.moveToNext()) {
                    bean = DoctorIntroductionInfoBean.getFromCursor(c);
                }
            } catch (Exception excp) {
                Logger.printThrowable(excp);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }

        return bean;
    }

    /**
     * 医生确认
     *
     * @param sn
     */
    public void doctorConfirmation(String sn) {
        DoctorAuthenticationInfoBean bean = queryDoctorAuthenticationInfoBySn(sn);
        // With no authentication row for sn, neither the table nor the settings flag is touched.
        if (bean != null) {
            bean.setConfirmation(true);
            updateDoctorAuthenticationInfo(bean);
            // The settings flag is written after the table update whatever count that update
            // returned, so the two can disagree when no row changed.
            AppSettings.getInstance(appContext).setDoctorConfirmation(sn, bean.isConfirmation());
        }
    }

    /**
     * 根据sn查询疾病预警信息
     *
     * @param sn
     * @param type
     * @return
     */
    public DoctorAdvisoryInfo getDocAdvisoryInfoBySn(String sn, String type) {
        DoctorAdvisoryInfo doctorAdvisoryInfo = null;
        Cursor cursor = null;
        StringBuffer selection = new StringBuffer();
        selection.append("sn").append("=?").append(" and ");
        selection.append("type").append("=?");
        // Both values are bound as selection arguments; any exception from the query is logged and
        // the method returns null.
        String[] args = {sn, type};
        try {
            cursor = appContext.getContentResolver().query(DoctorAccountContract.AdvisoryInfoTable.AUTHORITY_URI,
                    null, selection.toString(), args, null);
            if (cursor != null && cursor.moveToNext()) {
                doctorAdvisoryInfo = DoctorAdvisoryInfo.fromCursor(cursor);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return doctorAdvisoryInfo;
    }

    /**
     * 根据sn查出授权码
     *
     * @return
     */
    public String queryCodeBySn(String sn) {
        Logger.i("nan", "start");
        String code = null;
        // A null sn returns null before any query is made.
        if (sn == null) {
            return code;
        } else {
            StringBuilder where = new StringBuilder();
            where.append("sn").append(" = ?");
            String[] selArgs = {sn};
            Cursor c = null;
            try {
                c = appContext.getContentResolver().query(DoctorAccountContract.AuthenticationInfoTable.AUTHORITY_URI,
                        null, where.toString(), selArgs, null);
                // Only the code column of the first matching authentication row is read;
                // getColumnIndex gives -1 when the cursor has no such column.
                if (c != null && c.moveToNext()) {
                    Logger.i("nan", "code found");
                    code = c.getString(c.getColumnIndex("code"));
                }
            } catch (Exception excp) {
                Logger.printThrowable(excp);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return code;

    }

    /**
     * 根据sn查出授权码
     *
     * @return
     */
    public String queryCodeBySnIntroduction(String sn) {
        Logger.i("nan", "start");
        String code = null;
        if (sn == null) {
            return code;
        } else {
            StringBuilder where = new StringBuilder();
            where.append("sn").append(" = ?");
            String[] selArgs = {sn};
            Cursor c = null;
            try {
                // Reads the same code column, but from the introduction table instead of the
                // authentication table.
                c = appContext.getContentResolver().query(DoctorAccountContract.IntroductionInfoTable.AUTHORITY_URI,
                        null, where.toString(), selArgs, null);
                if (c != null && c.moveToNext()) {
                    Logger.i("nan", "code found");
                    code = c.getString(c.getColumnIndex("code"));
                }
            } catch (Exception excp) {
                Logger.printThrowable(excp);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
        }
        return code;

    }


}
