/*
 * Maps push-message action names to a numeric id and to the class a tap on that message should
 * open. Each constant holds an id, a name string and a target class. getActionByName turns the
 * prefix of a message's action string into a constant, and callers such as
 * NotificationClickReceiver then read getClazz to pick the screen to start. The setters change
 * fields on the shared enum constant, so any change is seen by every later lookup in the process.
 */
package com.mirelor.common.push;

import com.mirelor.askdoctor.main.AskDoctorMainActivity;
import com.mirelor.common.ui.activities.GeneralWebViewActivity;
import com.mirelor.data.main.DataOperationActivity;
import com.mirelor.data.test.TestActivity;
import com.mirelor.doctor.account.main.DoctorAccountIncomeDetailActivity;
import com.mirelor.doctor.account.main.DoctorAccountQRCapture;
import com.mirelor.doctor.information.main.DocInfoMainFragment;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.rankinglist.main.RankingMainActivity;
import com.mirelor.rankinglist.main.RankingUser;
import com.mirelor.user.main.UserHealthInfo;
import com.mirelor.user.main.UserMessageFrendsActivity;

/**
 * 消息动作枚举，每个枚举定义消息动作。
 *
 */

public enum ActionEnum {
    /**
     * 消息动作枚举，商城
     */
    ACTION_SHOP(1, "SHOP", GeneralWebViewActivity.class),
    /**
     * 首页
     */
    ACTION_HOME(2, "HOME", MainActivity.class),
    /**
     * 知识示例
     */
    ACTION_KL(3, "KL", MainActivity.class),
    /**
     * 大师排行榜
     */
    ACTION_MASTER(4, "MASTER", RankingMainActivity.class),
    /**
     * 数据合并
     */
    ACTION_MIGR(5, "MIGR", MainActivity.class),
    /**
     * 数据同步
     */
    ACTION_SYNC(6, "SYNC", MainActivity.class),
    /**
     * 血糖预测
     */
    ACTION_GUESS(7, "GUESS", TestActivity.class),
    /**
     * 我要测糖
     */
    ACTION_TEST_BLOOD(8, "TEST_BLOOD", TestActivity.class),
    /**
     * 加数据
     */
    ACTION_ADD_DATA(9, "ADD_DATA", DataOperationActivity.class),
    /**
     * 问医生
     */
    ACTION_ASKDOCTOR(10, "ASKDOCTOR", AskDoctorMainActivity.class),
    /**
     * 糖果百科
     */
    ACTION_KLN(11, "KLN", GeneralWebViewActivity.class),
    /**
     * 用户糖屋
     */
    ACTION_USER_INFO(12, "USER_INFO", UserHealthInfo.class),
    /**
     * 用户详细信息
     */
    ACTION_INFO(13, "INFO", RankingUser.class),
    /**
     * 学测娃
     */
    ACTION_APRICOT(14, "APRICOT", GeneralWebViewActivity.class),
    /**
     * 免费试用
     */
    ACTION_FREEPAPER(15, "FREEPAPER", GeneralWebViewActivity.class),

    /**
     * 直接指定的地址
     */
    ACTION_URL(16, "URL", GeneralWebViewActivity.class),
    /**
     * 糖聊
     */
    ACTION_TL(17, "TL", DocInfoMainFragment.class),
    /**
     * 糖聊推荐
     */
    ACTION_INFOKNOW(18, "TLD", DocInfoMainFragment.class),
    /***
     * 糖聊讨论列表
     */
    ACTION_TLD(19, "INFOKNOW", GeneralWebViewActivity.class),

    /**
     * 刷新用户列表
     */
    ACTION_REFRESH_LIST(21, "REFRESH_LIST", UserMessageFrendsActivity.class),

    /**
     * 刷新用户列表
     */
    ACTION_REFRESH_LIST_DOCTOR(22, "REFRESH_LIST", DoctorMainActivity.class),

    /**
     * 扫描二维码
     */
    ACTION_SCAN(23, "SCAN", DoctorAccountQRCapture.class),

    /**
     * 医生端收入明细
     */
    ACTION_INCOME_DETAIL(24, "INCOME_DETAIL", DoctorAccountIncomeDetailActivity.class);

    /**
     * Numeric id of the action; getActionByName never reads it, since lookup goes by name only.
     */
    private int actionId;
    /**
     * Name matched against the part of an incoming action string before the first colon, e.g.
     * "APRICOT" for the action "APRICOT:abc".
     */
    private String actionName;
    /**
     * Class to open for this action; it may not be an Activity, so NotificationClickReceiver
     * checks it with isAssignableFrom before starting it.
     */
    private Class targetClass;

    /**
     * Enum constructors run once per constant when the enum class loads; the values passed here
     * are the defaults the setters can later replace.
     */
    ActionEnum(int id, String name, Class targetClass) {
        this.actionId = id;
        this.actionName = name;
        this.targetClass = targetClass;
    }

    /**
     * 根据动作名称获取动作枚举。
     * @param name 动作名称
     * @return ActionEnum 动作枚举
     */
    public static ActionEnum getActionByName(String name) {
        // Names are compared with case-sensitive equals in declaration order, so the first
        // constant whose name matches wins; a null name matches none of them and ends at the
        // ACTION_HOME default.
        if (ACTION_SHOP.getName().equals(name)) {
            return ACTION_SHOP;
        } else if (ACTION_HOME.getName().equals(name)) {
            return ACTION_HOME;
        } else if (ACTION_KL.getName().equals(name)) {
            return ACTION_KL;
        } else if (ACTION_MASTER.getName().equals(name)) {
            return ACTION_MASTER;
        } else if (ACTION_MIGR.getName().equals(name)) {
            return ACTION_MIGR;
        } else if (ACTION_SYNC.getName().equals(name)) {
            return ACTION_SYNC;
        } else if (ACTION_GUESS.getName().equals(name)) {
            return ACTION_GUESS;
        } else if (ACTION_TEST_BLOOD.getName().equals(name)) {
            return ACTION_TEST_BLOOD;
        } else if (ACTION_ADD_DATA.getName().equals(name)) {
            return ACTION_ADD_DATA;
        } else if (ACTION_ASKDOCTOR.getName().equals(name)) {
            return ACTION_ASKDOCTOR;
        } else if (ACTION_KLN.getName().equals(name)) {
            return ACTION_KLN;
        } else if (ACTION_USER_INFO.getName().equals(name)) {
            return ACTION_USER_INFO;
        } else if (ACTION_INFO.getName().equals(name)) {
            return ACTION_INFO;
        } else if (ACTION_APRICOT.getName().equals(name)) {
            return ACTION_APRICOT;
        } else if (ACTION_FREEPAPER.getName().equals(name)) {
            return ACTION_FREEPAPER;
        } else if (ACTION_URL.getName().equalsIgnoreCase(name)) {
            return ACTION_URL;
        } else if (ACTION_TL.getName().equals(name)) {
            return ACTION_TL;
        } else if (ACTION_INFOKNOW.getName().equals(name)) {
            return ACTION_INFOKNOW;
        } else if (ACTION_TLD.getName().equals(name)) {
            return ACTION_TLD;
        } else if (ACTION_REFRESH_LIST.getName().equals(name)) {
            return ACTION_REFRESH_LIST_DOCTOR;
        } else if (ACTION_SCAN.getName().equals(name)) {
            return ACTION_SCAN;
        } else if (ACTION_INCOME_DETAIL.getName().equals(name)) {
            return ACTION_INCOME_DETAIL;
        } else {
            // Unknown, empty or null names fall back to ACTION_HOME, so callers never receive
            // null.
            return ACTION_HOME;
        }
    }

    /**
     * 获得指定动作的Activity类型。
     * @return Class Activity类型。
     */
    public Class getClazz() {
        return targetClass;
    }

    /**
     * 获得动作ID。
     * @return int 动作ID
     */
    public int getId() {
        return actionId;
    }

    /**
     * 获得动作名称。
     * @return String 动作名称
     */
    public String getName() {
        return actionName;
    }

    /**
     * 设置指定动作的Activity类型。
     * @param targetClass Activity类型。
     */
    public void setClazz(Class targetClass) {
        // Replaces the target on the shared constant for the whole process, e.g. later taps on
        // SHOP messages open the new class.
        this.targetClass = targetClass;
    }

    /**
     * 设置动作ID。
     * @param id 动作ID
     */
    public void setId(int id) {
        // Changes the id on the shared constant; name lookup is unaffected.
        this.actionId = id;
    }

    public void setName(String name) {
        // Renaming a constant changes which incoming action strings getActionByName matches to it.
        this.actionName = name;
    }
}
