/*
 * Holds a user's account-security state and converts it between a server JSON object, the
 * safe_info SQLite table and ContentValues. That state covers reset flags, email and mobile
 * verification, third-party bindings and a WeChat profile. fromJSON parses a response and, given a
 * context, saves the bind tips to AppSettings. fromCursor loads a stored row, and getContentValues
 * writes one back, all through the names in Columns. Booleans are stored as 1 or 0. The WeChat
 * flag, nickname and head image columns exist only after the three ALTER statements have run.
 */
package com.mirelor.user.db.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全信息
 *
 */
public class SafeInfo {
    /**
     * getContentValues reads these public fields directly, and the is/get/set accessors touch the
     * same fields, so either route changes what gets stored.
     */
    public boolean passReset;
    public boolean nameReset;
    public boolean emailExp;
    public boolean emailChecked;
    public boolean mobileExp;
    public boolean mobileChecked;
    public boolean boundQq;
    public boolean boundSina;
    public boolean boundMiao;
    public boolean boundJd;
    public String emailAddress;
    public String mobileNumber;
    public String sn;
    /**
     * Unlike the fields above, these three are private and reach the database only through columns
     * that the ALTER builders add.
     */
    private boolean boundWeiXinD;
    private String nickname;
    private String headimgurl;

    public static final String TABLE = "safe_info";

    public static String getTable() {
        return TABLE;
    }


    /**
     * Builds the base thirteen-column table with no key or constraint. bound_wx_d, nickName and
     * headImg are added later by addBoundWXSql, addNickNameSql and addHeadImgSql.
     */
    public static String getCreateSQL() {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE ").append(TABLE).append(" (");
        sql.append(Columns.PASS_RESET).append(" INTEGER,");   // 是否重置过密码
        sql.append(Columns.NAME_RESET).append(" INTEGER,");   // 是否重置过昵称
        sql.append(Columns.EMAIL_EXP).append(" INTEGER,");   // 是否到期
        sql.append(Columns.EMAIL_ADDRESS).append(" TEXT,");   // 邮箱地址
        sql.append(Columns.EMAIL_CHECKED).append(" INTEGER,");   // 邮箱是否认证
        sql.append(Columns.MOBILE_EXP).append(" INTEGER,");   // 是否到期
        sql.append(Columns.MOBILE_NUMBER).append(" TEXT,");   // 手机号码
        sql.append(Columns.MOBILE_CHECKED).append(" INTEGER,");    // 手机号码是否认证
        sql.append(Columns.BOUND_QQ).append(" INTEGER,");   // 是否绑定QQ
        sql.append(Columns.BOUND_SINA).append(" INTEGER,"); // 是否已经绑定新浪微博
        sql.append(Columns.BOUND_MIAO).append(" INTEGER,");   //判断是否绑定的MiaoAPP
        sql.append(Columns.BOUND_JD).append(" INTEGER,");   //判断是否绑定京东
        sql.append(Columns.SN).append(" TEXT");   // 对应用户
        sql.append(")");
        return sql.toString();
    }

    /**
     * 安全信息表的列名定义
     */
    public static class Columns{

        /**
         * Single source of column names for the CREATE, ALTER, cursor and ContentValues code.
         * Changing a value here changes the name in all of that code, but not in tables that
         * already exist.
         */
        public static String PASS_RESET = "pass_reset";
        public static String NAME_RESET = "name_reset";
        public static String EMAIL_EXP = "email_exp";
        public static String EMAIL_ADDRESS = "email_address";
        public static String EMAIL_CHECKED = "email_checked";
        public static String MOBILE_EXP = "mobile_exp";
        public static String MOBILE_NUMBER = "mobile_number";
        public static String MOBILE_CHECKED = "mobile_checked";
        public static String BOUND_QQ = "bound_qq";
        public static String BOUND_SINA = "bound_sina";
        public static String BOUND_MIAO = "bound_miao";
        public static String BOUND_JD = "bound_jd";
        public static String SN = "sn";
        //是否绑定微信
        public static String BOUND_WEXIND = "bound_wx_d";
        public static String NICKNAME = "nickName";
        public static String HEADIMG = "headImg";
    }

    /**
     * json 数据转换为SafeInfo模型
     *
     * @param json json 数据
     * @return SafeInfo
     */
    public static SafeInfo fromJSON(JSONObject json) {
        // Passes a null context, so the bind tips in the JSON are parsed but not saved.
        return fromJSON(json, null);
    }

    /**
     * json 数据转换为SafeInfo模型
     *
     * @param json json 数据
     * @param context 上下文
     * @return SafeInfo
     */
    public static SafeInfo fromJSON(JSONObject json, Context context) {
        // A null object yields null. Each flag becomes true only when its integer is exactly 1.
        // For example, email_check 1 gives a verified email, while 0, 2 or a missing key gives
        // false.
        if (json == null)
            return null;
        SafeInfo safeInfo = new SafeInfo();
        int quit_pass= json.optInt("pass_exp");   //是否到期
        int quit_name= json.optInt("username_exp");  //是否到期
        int  quit_email= json.optInt("email_exp"); //是否到期
        // The email_exist and mobile_exist strings are stored unchanged as the email address and
        // mobile number.
        String email = json.optString("email_exist");
        int  email_check= json.optInt("email_check");
        int  quit_mobile= json.optInt("mobile_exp");
        String mobile = json.optString("mobile_exist");
        int  mobile_check= json.optInt("mobile_check");

        // 绑定QQ、新浪
        String bound = json.optString("3user");

        // Read here but used only when a context is supplied, after the binding block.
        String bindTips = json.optString("bind_tips");

        // These binding values stay 0, meaning false, unless 3user parses. 3user is read as a
        // string and parsed again as an object, so a missing or non-object value makes the
        // constructor throw. Every binding, the WeChat flag and the profile are then left unset.
        int qq = 0;
        int sina = 0;
        int bMiao=0;
        int bJD=0;
        int bWeiXin_D = 0;
        try {
            JSONObject bo = new JSONObject(bound);
            if(bo!=null){
                qq = bo.optInt("QQ");
                sina = bo.optInt("WEIBO");
                bMiao = bo.optInt("MIAO");
                bJD = bo.optInt("JD");
                bWeiXin_D = bo.optInt("WEIXIN_D");
                // The WeChat nickname and head image URL are read from wx_info only when WEIXIN_D
                // is exactly 1. Otherwise both stay null, and getContentValues will write null
                // into those columns.
                if(bWeiXin_D == 1) {
                    JSONObject wxObj = bo.optJSONObject("wx_info");
                    if(wxObj != null) {
                        String nick = wxObj.optString("nickname");
                        String headimgurl = wxObj.optString("headimgurl");
                        safeInfo.setNickname(nick);
                        safeInfo.setHeadimgurl(headimgurl);
                    }
                }
            }
        } catch (JSONException e) {
            // The parse error is logged and swallowed, so the non-binding flags below are still
            // set and a SafeInfo is still returned.
            Logger.printThrowable(e);
        }

        // 保存绑定提示信息
        if (context != null) {
            // With a context, the bind tips are passed to AppSettings on every call, whatever
            // their value.
            AppSettings.getInstance(context).setBindWeChatTips(bindTips);
        }
        // sn is not read from the JSON and stays null here until setSn is called.
        safeInfo.setBoundWeiXin_D(bWeiXin_D == 1);
        safeInfo.setPass_reset(quit_pass == 1);
        safeInfo.setName_reset(quit_name == 1);
        safeInfo.setEmail_exp(quit_email == 1);
        safeInfo.setEmail_address(email);
        safeInfo.setEmail_checked(email_check == 1);
        safeInfo.setMobile_exp(quit_mobile == 1);
        safeInfo.setMobile_number(mobile);
        safeInfo.setMobile_checked(mobile_check == 1);
        safeInfo.setBound_qq(qq == 1);
        safeInfo.setBound_sina(sina == 1);
        safeInfo.setBound_miao(bMiao == 1);
        safeInfo.setBound_jd(bJD == 1);

        return safeInfo;
    }

    /**
     * 将游标类型的对象转换为SafeInfo对象
     *
     * @param cursor 游标
     * @return SafeInfo
     */
    public static SafeInfo fromCursor(Cursor cursor) {
        // Reads the cursor's current row, so the caller positions it first; a null cursor gives
        // null. A column for which getColumnIndex returns -1 is skipped, and its field keeps false
        // or null. Any stored integer other than 1 reads as false.
        if (cursor != null) {
            SafeInfo info = new SafeInfo();
            int index = cursor.getColumnIndex(Columns.PASS_RESET);
            if(index>-1){
                int p = cursor.getInt(index);
                info.setPass_reset(p==1);
            }
            index = cursor.getColumnIndex(Columns.NAME_RESET);
            if(index>-1){
                int n = cursor.getInt(index);
                info.setName_reset(n==1);
            }
            index = cursor.getColumnIndex(Columns.EMAIL_EXP);
            if(index>-1){
                int e = cursor.getInt(index);
                info.setEmail_exp(e==1);
            }
            index = cursor.getColumnIndex(Columns.EMAIL_ADDRESS);
            if(index>-1){
                info.setEmail_address(cursor.getString(index));
            }
            index = cursor.getColumnIndex(Columns.EMAIL_CHECKED);
            if(index>-1){
                int e = cursor.getInt(index);
                info.setEmail_checked(e==1);
            }
            index = cursor.getColumnIndex(Columns.MOBILE_EXP);
            if(index>-1){
                int m = cursor.getInt(index);
                info.setMobile_exp(m==1);
            }
            index = cursor.getColumnIndex(Columns.MOBILE_NUMBER);
            if(index>-1){
                info.setMobile_number(cursor.getString(index));
            }
            index = cursor.getColumnIndex(Columns.MOBILE_CHECKED);
            if(index>-1){
                int m = cursor.getInt(index);
                info.setMobile_checked(m == 1);
            }
            index = cursor.getColumnIndex(Columns.BOUND_JD);
            if(index>-1){
                int b = cursor.getInt(index);
                info.setBound_jd(b==1);
            }
            index = cursor.getColumnIndex(Columns.BOUND_MIAO);
            if(index>-1){
                int b = cursor.getInt(index);
                info.setBound_miao(b==1);
            }
            index = cursor.getColumnIndex(Columns.BOUND_QQ);
            if(index>-1){
                int b = cursor.getInt(index);
                info.setBound_qq(b==1);
            }
            index = cursor.getColumnIndex(Columns.BOUND_SINA);
            if(index>-1){
                int b = cursor.getInt(index);
                info.setBound_sina(b==1);
            }
            index = cursor.getColumnIndex(Columns.SN);
            if(index>-1){
                info.setSn(cursor.getString(index));
            }
            // These three columns exist only after the ALTER statements have run. On an older
            // table they are absent, so the WeChat flag stays false and the nickname and head
            // image stay null.
            index = cursor.getColumnIndex(Columns.BOUND_WEXIND);
            if(index>-1){
                int b = cursor.getInt(index);
                info.setBoundWeiXin_D(b==1);
            }
            index = cursor.getColumnIndex(Columns.NICKNAME);
            if(index>-1){
                info.setNickname(cursor.getString(index));
            }
            index = cursor.getColumnIndex(Columns.HEADIMG);
            if(index>-1){
                info.setHeadimgurl(cursor.getString(index));
            }
            return info;
        } else {
            return null;
        }
    }

    /**
     * SafeInfo转换到ContentValues
     *
     * @return ContentValues
     */
    public ContentValues getContentValues() {
        // Flags are written as 1 or 0 and are always present, so an update sets every stored flag
        // to this object's state.
        ContentValues values = new ContentValues();
        values.put(Columns.NAME_RESET,nameReset?1:0);
        values.put(Columns.PASS_RESET,passReset?1:0);
        values.put(Columns.EMAIL_EXP,emailExp?1:0);
        // The email address is put only when StringUtils.isEmpty returns false, but the mobile
        // number is put whenever it is non-null, so the two use different tests.
        if(!StringUtils.isEmpty(emailAddress))
            values.put(Columns.EMAIL_ADDRESS,emailAddress);
        values.put(Columns.EMAIL_CHECKED,emailChecked?1:0);
        values.put(Columns.MOBILE_EXP,mobileExp?1:0);
        if(mobileNumber!=null)
            values.put(Columns.MOBILE_NUMBER,mobileNumber);
        values.put(Columns.MOBILE_CHECKED,mobileChecked?1:0);
        values.put(Columns.BOUND_JD,boundJd?1:0);
        values.put(Columns.BOUND_MIAO,boundMiao?1:0);
        values.put(Columns.BOUND_QQ,boundQq?1:0);
        values.put(Columns.BOUND_SINA,boundSina?1:0);
        // sn uses the same StringUtils.isEmpty test as the email address, so an update from an
        // instance without sn keeps the stored one.
        if(!StringUtils.isEmpty(sn))
            values.put(Columns.SN,sn);
        // These three columns are always put, with a null nickname or URL going in as SQL NULL.
        // The table must already have had the ALTER statements applied, or the insert or update
        // fails.
        values.put(Columns.BOUND_WEXIND,boundWeiXinD?1:0);
        values.put(Columns.NICKNAME, nickname);
        values.put(Columns.HEADIMG, headimgurl);

        return values;
    }

    public boolean isPass_reset() {
        return passReset;
    }

    public void setPass_reset(boolean pass_reset) {
        this.passReset = pass_reset;
    }

    public boolean isName_reset() {
        return nameReset;
    }

    public void setName_reset(boolean name_reset) {
        this.nameReset = name_reset;
    }

    public boolean isEmail_exp() {
        return emailExp;
    }

    public void setEmail_exp(boolean email_exp) {
        this.emailExp = email_exp;
    }

    public String getEmail_address() {
        return emailAddress;
    }

    public void setEmail_address(String email_address) {
        this.emailAddress = email_address;
    }

    public boolean isEmail_checked() {
        return emailChecked;
    }

    public void setEmail_checked(boolean email_checked) {
        this.emailChecked = email_checked;
    }

    public boolean isMobile_exp() {
        return mobileExp;
    }

    public void setMobile_exp(boolean mobile_exp) {
        this.mobileExp = mobile_exp;
    }

    public String getMobile_number() {
        return mobileNumber;
    }

    public void setMobile_number(String mobile_number) {
        this.mobileNumber = mobile_number;
    }

    public boolean isMobile_checked() {
        return mobileChecked;
    }

    public void setMobile_checked(boolean mobile_checked) {
        this.mobileChecked = mobile_checked;
    }

    public boolean isBound_qq() {
        return boundQq;
    }

    public void setBound_qq(boolean bound_qq) {
        this.boundQq = bound_qq;
    }

    public boolean isBound_sina() {
        return boundSina;
    }

    public void setBound_sina(boolean bound_sina) {
        this.boundSina = bound_sina;
    }

    public boolean isBound_miao() {
        return boundMiao;
    }

    public void setBound_miao(boolean bound_miao) {
        this.boundMiao = bound_miao;
    }

    public boolean isBound_jd() {
        return boundJd;
    }

    public void setBound_jd(boolean bound_jd) {
        this.boundJd = bound_jd;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**  判断是否绑定微信*/
    public boolean isBoundWeiXin_D() {
        return boundWeiXinD;
    }
    /**  设置是否绑定微信*/
    public void setBoundWeiXin_D(boolean boundWeiXin_D) {
        this.boundWeiXinD = boundWeiXin_D;
    }

    /**
     * Upgrade statements for tables made by getCreateSQL. SQLite rejects adding a column that
     * already exists, so each statement must run only once per table.
     */
    public static String addBoundWXSql(){
        return "ALTER TABLE "+TABLE+" ADD "+Columns.BOUND_WEXIND+" INTEGER;";
    }

    public static String addNickNameSql(){
        return "ALTER TABLE "+TABLE+" ADD "+Columns.NICKNAME+" TEXT;";
    }

    public static String addHeadImgSql(){
        return "ALTER TABLE "+TABLE+" ADD "+Columns.HEADIMG+" TEXT;";
    }

    /** 获取微信用户的昵称 */
    public String getNickname() {
        return nickname;
    }

    /** 设置微信用户的昵称 */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** 获取微信用户的头像的地址 */
    public String getHeadimgurl() {
        return headimgurl;
    }

    /** 设置微信用户的头像的地址 */
    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

}
