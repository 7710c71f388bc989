/*
 * Registers integer codes for the user module's activity classes in the activityClasses table
 * inherited from ActivityNavigator. One shared instance is created on first request, and its
 * constructor fills all 42 entries in one pass.
 */
package com.mirelor.user.module;

import android.content.Context;

import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.user.main.AccountSecurityActivity;
import com.mirelor.user.main.AccountSecurityFinishActivity;
import com.mirelor.user.main.AccountSecurityInputCodeActivity;
import com.mirelor.user.main.AddAssaySheetActivity;
import com.mirelor.user.main.AssAssaySheetIconActivity;
import com.mirelor.user.main.ChangeBoundPhone;
import com.mirelor.user.main.ENChangeBoundEmail;
import com.mirelor.user.main.ENUserCheckCodeActivity;
import com.mirelor.user.main.ENUserFindPassActivity;
import com.mirelor.user.main.ENUserRegisterActivity;
import com.mirelor.user.main.ENUserSelectIdentity;
import com.mirelor.user.main.GalleryActivity;
import com.mirelor.user.main.GlycosylatedActivity;
import com.mirelor.user.main.MyCollectActivity;
import com.mirelor.user.main.UserAccountManager;
import com.mirelor.user.main.UserBoundHomeActivity;
import com.mirelor.user.main.UserChangAccount;
import com.mirelor.user.main.UserChangeEmail;
import com.mirelor.user.main.UserChangeMobile;
import com.mirelor.user.main.UserChangePassword;
import com.mirelor.user.main.UserChangeUsername;
import com.mirelor.user.main.UserCheckCodeActivity;
import com.mirelor.user.main.UserChoiceActivity;
import com.mirelor.user.main.UserDimensionCode;
import com.mirelor.user.main.UserDoctorInfo;
import com.mirelor.user.main.UserExperience;
import com.mirelor.user.main.UserExperienceRule;
import com.mirelor.user.main.UserHeadPhotoCropActivity;
import com.mirelor.user.main.UserHealthInfo;
import com.mirelor.user.main.UserInfoSetting;
import com.mirelor.user.main.UserLoginActivity;
import com.mirelor.user.main.UserMessageCenterActivity;
import com.mirelor.user.main.UserMessageFrendsActivity;
import com.mirelor.user.main.UserRegisterActivity;
import com.mirelor.user.main.UserRegisterMoreEmailActivity;
import com.mirelor.user.main.UserSelectAge;
import com.mirelor.user.main.UserSelectGender;
import com.mirelor.user.main.UserSelectHealthState;
import com.mirelor.user.main.UserSelectHeightWeight;
import com.mirelor.user.main.UserSelectIdentity;
import com.mirelor.user.main.UserShowBMI;
import com.mirelor.user.main.UserSignature;

/**
 * 用户模块内的Activity跳转管理
 */
public class UserActivityModule extends ActivityNavigator {

    /**
     * Set once by getInstance and then shared by every caller.
     */
    private static UserActivityModule singleton = null;

    /**
     * Codes run from 2201 to 2248 and each appears once; 2204, 2205, 2215, 2221, 2223 and 2224 are
     * not registered here, so a new screen can take one of those, or 2249 onward, without clashing
     * within this table.
     */
    private UserActivityModule(Context context){
        super(context);
        // Registration order does not follow code order; 2228, 2230 and 2229 sit among the login
        // and account entries.
        activityClasses.put(2201, UserLoginActivity.class);//登录
        activityClasses.put(2202, UserRegisterActivity.class);//注册
        activityClasses.put(2203, UserCheckCodeActivity.class);//校验验证码并执行登录
        activityClasses.put(2228, UserInfoSetting.class);//个人信息设置
        activityClasses.put(2206, UserHealthInfo.class);//健康信息
        activityClasses.put(2230, UserChoiceActivity.class);//账号选择
        activityClasses.put(2207, UserAccountManager.class);//账号管理
        activityClasses.put(2229, ChangeBoundPhone.class);//换绑手机
        activityClasses.put(2208, UserChangePassword.class);//修改密码
        activityClasses.put(2209, UserChangeUsername.class);//修改用户名
        activityClasses.put(2210, UserChangeMobile.class);//修改绑定/手机
        activityClasses.put(2211, UserChangeEmail.class);//修改绑定/邮箱
        activityClasses.put(2212, UserChangAccount.class);//账号切换
        activityClasses.put(2213, UserExperience.class);//经验值
        activityClasses.put(2214, UserExperienceRule.class);//规则
        activityClasses.put(2216, UserSignature.class);//个性签名
        activityClasses.put(2217, UserRegisterMoreEmailActivity.class);//更多邮箱
        activityClasses.put(2218, UserHeadPhotoCropActivity.class);//更换头像
        activityClasses.put(2219, UserDoctorInfo.class);//医生信息
        activityClasses.put(2220, UserDimensionCode.class);//二维码
        activityClasses.put(2222, GalleryActivity.class);//保存图片
        activityClasses.put(2225, MyCollectActivity.class);//我的收藏
        activityClasses.put(2226, UserBoundHomeActivity.class);//绑定家人
        activityClasses.put(2227, UserMessageCenterActivity.class);//消息中心
        // Codes 2231 to 2233 cover the assay sheet screens.
        activityClasses.put(2231, AddAssaySheetActivity.class);//添加化验单
        activityClasses.put(2232, GlycosylatedActivity.class);//化验单糖化图片
        activityClasses.put(2233, AssAssaySheetIconActivity.class);//化验单
        // Codes 2234 to 2240 are the single-choice profile screens, from gender through identity.
        activityClasses.put(2234, UserSelectGender.class);//选择性别
        activityClasses.put(2235, UserSelectAge.class);//选择年龄
        activityClasses.put(2236, UserSelectHeightWeight.class);//选择身高体重
        activityClasses.put(2237, UserShowBMI.class);//显示BMI
        activityClasses.put(2238, UserSelectHealthState.class);//选择身体状态
        activityClasses.put(2239, UserMessageFrendsActivity.class);//消息圈子
        activityClasses.put(2240, UserSelectIdentity.class);//选择身份
        activityClasses.put(2241, AccountSecurityActivity.class);//账号安全
        activityClasses.put(2242, AccountSecurityFinishActivity.class);//账号换绑成功
        activityClasses.put(2243, AccountSecurityInputCodeActivity.class);//输入验证号
        // Codes 2244 to 2248 are the overseas screens, built around email rather than phone.
        activityClasses.put(2244, ENUserRegisterActivity.class);//海外注册
        activityClasses.put(2245, ENUserCheckCodeActivity.class);//海外校验验证码
        activityClasses.put(2246, ENUserFindPassActivity.class);//海外找回密码
        activityClasses.put(2247, ENChangeBoundEmail.class);//切换绑定邮箱验证主界面
        activityClasses.put(2248, ENUserSelectIdentity.class);//选择用户身份
    }

    /**
     * Only the first caller's context reaches the constructor; later calls return the same
     * instance and ignore their context argument.
     */
    public static UserActivityModule getInstance(Context context){
        // The check outside the lock avoids locking once the instance exists; the second check
        // inside stops two threads that both saw null from each building one.
        if (singleton == null){
            synchronized (UserActivityModule.class){
                if(singleton == null){
                    singleton = new UserActivityModule(context);
                }
            }
        }
        return singleton;
    }
}
