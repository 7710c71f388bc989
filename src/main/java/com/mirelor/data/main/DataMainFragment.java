/*
 * Holds the tag and index constants for the data section. Each tag is the fully qualified class
 * name of the log, table, trend or statistic fragment, so each tag is distinct. DATA_TAG lists the
 * four tags in that order. IS_FRIEND_DATA is a public key string, and MAIN_FRAGMENT_INDEX is 1.
 */
package com.mirelor.data.main;

import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.data.Statistic.DataStatisticFragment;
import com.mirelor.data.log.DataLogFragment;
import com.mirelor.data.table.DataTableFragment;
import com.mirelor.data.trend.DataTrendFragment;

/**
 * 主要对我的管理(记录，图表等)
 */
public class DataMainFragment extends DNUFragmentBase {

    private static final String TAG = DataMainFragment.class.getName();

    public static final String IS_FRIEND_DATA = "is_friend_data";

    /**
     * 记录Tag
     */
    public static final String DATA_TAG_LOG = DataLogFragment.class.getName();

    /**
     * 图表Tag
     */
    public static final String DATA_TAG_TABLE = DataTableFragment.class.getName();

    /**
     * 趋势图Tag
     */
    public static final String DATA_TAG_TREND = DataTrendFragment.class.getName();


    /**
     * 统计分析
     */
    public static final String DATA_TAG_STATISTIC = DataStatisticFragment.class.getName();

    /**
     * 主要子Fragment
     */
    private static final String[] DATA_TAG = new String[]
            {
                    DATA_TAG_LOG, DATA_TAG_TABLE, DATA_TAG_TREND,DATA_TAG_STATISTIC
            };

    /**
     * 主界面的索引
     */
    public static final int MAIN_FRAGMENT_INDEX = 1;

}
