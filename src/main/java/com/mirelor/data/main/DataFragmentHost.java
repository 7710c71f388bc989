package com.mirelor.data.main;

import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.bean.ModelDataSettings;

/**
 * Implemented by the screen that holds data fragments. Fragments read user, settings and load
 * readiness through it.
 */
public interface DataFragmentHost {
    /**
     * 返回宿主配置中是否显示用户朋友数据，如果为true，则显示用户的朋友数据，否则为false，则只显示用户自己的数据
     *
     * @return boolean，true 显示用户朋友数据，false，不显示
     */
    boolean isShowFriend();

    /**
     * 当前数据的用户序列号
     *
     * @return String
     */
    String getCurUser();

    /**
     * 用户自己序列号
     *
     * @return String
     */
    String getOwnUser();

    /**
     * 获取显示用户的配置
     *
     * @return ModelDataSettings
     */
    ModelDataSettings getSetting();

    /**
     * 获取用户自己的配置信息
     *
     * @return ModelDataSettings
     */
    ModelDataSettings getOwnSetting();

    /**
     * 是否账户数据已同步至本地
     */
    boolean isLoginSyncData();

    /**
     * 是否可以开始加载数据
     */
    boolean isReadyLoadData();

    /**
     * Requests data for the given action between timeStart and timeEnd.
     */
    void queryData(int cur, DataAction action, long timeStart, long timeEnd, boolean act);

    /**
     * 新生成的fragment对象
     *
     * @param dataFragmentBase DataFragmentBase
     */
    void putFragment(DataFragmentBase dataFragmentBase);

    int getShowIndex();
}
