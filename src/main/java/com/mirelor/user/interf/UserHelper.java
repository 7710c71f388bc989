/*
 * Looks up stored users by serial number through the UserDataManager singleton and sorts a user
 * into a UserGroup from stored profile data. The sorting checks the pregnancy type first, then a
 * birth value of -1, then whole-year age bands; the complication string splits the 19 to 49 and 50
 * to 79 bands. The class also starts a login for a stored user through UserLoginManager, switches
 * the database to the temporary user and asks UserApi whether a user needs migrating. All methods
 * are static and keep no state of their own.
 */
package com.mirelor.user.interf;

import android.content.Context;
import android.text.TextUtils;

import com.mirelor.app.AppException;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.user.api.UserApi;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.LoginType;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.user.main.UserLoginManager;

/**
 * 功能：用户帮助类：判断用户身份
 * 详细：根据用户是并发症，还是孕期，进行人群类型的判断
 */
public class UserHelper {
    /**
     * 根据sn获取用户
     *
     * @param context
     * @param activeSn
     * @return
     */
    public static User getUser(Context context, String activeSn) {

        // Stays null when activeSn is null or the database manager is unavailable, so callers must
        // handle a null result.
        User user = null;

        if (null != activeSn) {
            UserDataManager userDatabase = UserDataManager.getInstance(context.getApplicationContext());
            if (null != userDatabase) {
                user = userDatabase.getUserBySn(activeSn);
            }
        }

        return user;
    }

    /**
     * 获取用户的人群类型
     *
     * @param context
     * @param activeSn
     * @return
     */
    public static UserGroup getUserGroup(Context context, String activeSn) {

        UserDataManager userDatabase = UserDataManager.getInstance(context.getApplicationContext());

        if (null != userDatabase) {
            UserInfo userInfo = userDatabase.getUserInfoBySn(activeSn);

            if (null != userInfo) {
                // A dmType of 3 maps to the pregnancy group before birth or age is looked at, so
                // it wins over every age band.
                if (userInfo.getDmType() == 3) {

                    return UserGroup.GestationGroup;

                } else if ((!"doctor".equals("doctor") && 0 == Float.compare(userInfo.getBirth(), 0f)) ||
                        ("doctor".equals("doctor") && -1 == userInfo.getBirth())) {
                    // 医生版以-1表示未填写生日，普通版以0表示

                    return UserGroup.AdultGroup;

                } else {

                    // Reached when dmType is not 3 and birth is not -1. The two literals compared
                    // above are always equal, so a birth of 0 also arrives here. getAge returns
                    // whole years, so the integer bands below leave no gaps.
                    float age = getAge(userInfo.getBirth());

                    if (0 > age) {
                        return UserGroup.AdultGroup;
                    } else if (0 <= age && age <= 6) {
                        return UserGroup.ChildrenGroup;
                    } else if (7 <= age && age <= 12) {
                        return UserGroup.JuvenilelyGroup;
                    } else if (13 <= age && age <= 18) {
                        return UserGroup.YouthGroup;
                    } else if (19 <= age && age <= 49) {
                        // For ages 19 to 49, an empty complication string, "{}", or any string
                        // containing "10000" keeps the user in AdultGroup; any other string gives
                        // Complications.
                        if (TextUtils.isEmpty(userInfo.getComplication()) ||
                                "{}".equals(userInfo.getComplication()) ||
                                userInfo.getComplication().contains("10000")) {
                            return UserGroup.AdultGroup;
                        } else {
                            return UserGroup.Complications;
                        }
                    } else if (50 <= age && age <= 79) {

                        // The same test is inverted for ages 50 to 79. For example, complication
                        // "{}" at age 60 gives MiddleOld, while a non-empty string without "10000"
                        // gives Complications.
                        if ((!TextUtils.isEmpty(userInfo.getComplication()) &&
                                !userInfo.getComplication().contains("10000")) &&
                                !"{}".equals(userInfo.getComplication())) {
                            return UserGroup.Complications;
                        } else {
                            return UserGroup.MiddleOld;
                        }
                    } else if (80 <= age) {
                        return UserGroup.Elderly;
                    }
                }
            }
        }

        // The bands above cover every whole age, so this fallback is only reached when the
        // database manager or the stored user info is missing.
        return UserGroup.AdultGroup;
    }

    /**
     * 获取用户的人群类型
     *
     * @param context
     * @param userInfo
     * @return
     */
    public static UserGroup getUserGroupByUserInfo(Context context, UserInfo userInfo) {

        if (null != userInfo) {
            // Only the serial number of the passed object is used. The group is computed from the
            // stored user info for that sn, not from the other fields of userInfo.
            return getUserGroup(context, userInfo.getSn());
        }

        return UserGroup.AdultGroup;
    }

    /**
     * 获取临时用户
     *
     * @param context
     * @return
     */
    public static User getTempUser(Context context) {

        UserDataManager userDatabase = UserDataManager.getInstance(context.getApplicationContext());

        if (null != userDatabase) {
            return userDatabase.getTempUser();
        }

        return null;
    }

    /**
     * 获取年龄信息
     *
     * @param ts 出生时间（秒）
     * @return
     */
    private static int getAge(long ts) {
        // Birth is stored in seconds and DateUtils takes milliseconds. For example, 1000 seconds
        // becomes 1,000,000 ms before conversion to whole years.
        return DateUtils.millis2Age(ts * 1000L);
    }

    /**
     * 判断用户是否需要迁移
     *
     * @param context
     * @param token
     * @param sn
     * @return
     */
    public static boolean isUserMigrate(Context context, String token, String sn) throws AppException {
        return UserApi.isUserMigrate(context, token, sn);
    }

    /**
     * 切换使用者帮助函数
     *
     * @param context
     * @param userSn
     */
    public static boolean switchLoginUser(Context context, String userSn, UserLoginManager.LoginListener listener) {

        // The return value only reports whether the database manager was available. A sn with no
        // stored user still returns true and starts no login; the login outcome reaches the caller
        // through listener.
        boolean rValue = true;

        UserDataManager userDatabase = UserDataManager.getInstance(context.getApplicationContext());

        if (null != userDatabase) {
            User temp = userDatabase.getUserBySn(userSn);
            UserLoginManager loginManager = new UserLoginManager(context);
            loginManager.setLoginListener(listener);

            if (null != temp) {
                if (temp.getLoginType() == LoginType.MIRELOR) {

                    // Own-account users log in with the stored password prefixed by "MD5:". Every
                    // other login type goes through loginThird with the stored third-party id,
                    // nickname and token.
                    String pwd = "MD5:" + temp.getPassword();

                    loginManager.login(temp.getLoginType(), temp.getName(), pwd);
                } else {
                    loginManager.loginThird(temp.getLoginType(), temp.getThirdId(), temp.getThirdNick(), temp.getThirdToken());
                }
            }
        } else {
            rValue = false;
        }

        return rValue;
    }

    /**
     * 切换到临时用户的处理函数
     *
     * @param context
     */
    public static void switchToTemp(Context context) {

        UserDataManager userDatabase = UserDataManager.getInstance(context.getApplicationContext());

        if (null != userDatabase) {

            userDatabase.switchToTempUser();

        }

    }
}
