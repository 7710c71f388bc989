/*
 * Maps the study screens to integer ids on top of ActivityNavigator, so callers such as
 * SearchClickListener open a screen by id through the shared instance from getInstance. The
 * constructor fills two inherited maps: activityClasses links every id constant to its activity
 * class, and activityIds links a smaller set of string names to ids.
 */
package com.mirelor.study;

import android.content.Context;

import com.artifex.mupdfdemo.PDFReaderActivity;
import com.mirelor.common.module.ActivityNavigator;
import com.mirelor.study.act.CalculateDetailActivity;
import com.mirelor.study.act.CommentArticleActivity;
import com.mirelor.study.act.FoodLibSearchActivity;
import com.mirelor.study.act.StudyArticalDetailActivity;
import com.mirelor.study.act.StudyBookLibActivity;
import com.mirelor.study.act.StudyDetailActivity;
import com.mirelor.study.act.StudyDrugLibActivity;
import com.mirelor.study.act.StudyFoodLibActivity;
import com.mirelor.study.act.StudyGuideActivity;
import com.mirelor.study.act.StudyGuidePathActivity;
import com.mirelor.study.act.StudySearchActivity;
import com.mirelor.study.act.StudyToolsLibActivity;
import com.mirelor.study.act.TabHostActivity;

public class StudyActivityModule extends ActivityNavigator {

    /**
     * Instance of the activity navigator
     */
    private static StudyActivityModule singleton = null;

    /**
     * 饮食学习库
     */
    public static final int STUDY_FOOD_LIB = 23003;

    /**
     * tab主界面
     */
    public static final int TAB_HOST = 23006;

    /**
     * Ids run from 23001 to 23017 with gaps and are all distinct; a new screen needs an unused id
     * here plus a matching activityClasses entry in the constructor.
     */
    public static final int TOOLS_LIB = 23005;

    /**
     * 药品学习库
     */
    public static final int DRUG_LIB = 23004;

    /**
     * 学习详情界面
     */
    public static final int STUDY_DETAIL = 23002;

    /**
     * 推荐文章详情界面
     */
    public static final int ARTICAL_DETAIL = 23007;
    /**
     * 推荐计算结果界面
     */
    public static final int CALCULATE_DETAIL = 23008;

    public static final int COMMENT_ARTICLE = 23015;

    /**
     * 导航文章
     */
    public static final int GUIDE_ARTICLE = 23013;
    /**
     * 导航
     */
    public static final int GUIDE_PATH = 23012;

    //学习书籍
    public static final int BOOK = 23009;
    //图书阅读页面
    public static final int BOOK_READER = 23010;

    public static final int STUDY_SEARCH = 23001;

    public static final int FOOD_SEARCH = 23017;

    /**
     * 获取实例
     */
    public static StudyActivityModule getInstance(Context context) {
        // The unsynchronized check skips the lock once the instance exists; the inner check stops
        // two threads that both saw null from building two instances.
        if (singleton == null) {
            synchronized (StudyActivityModule.class) {
                if (singleton == null) {
                    // Only the context of the first call reaches the constructor; contexts passed
                    // later are ignored.
                    singleton = new StudyActivityModule(context);
                }
            }
        }
        return singleton;
    }

    /**
     * Private, so getInstance is the only way to obtain this navigator.
     */
    private StudyActivityModule(Context context) {
        super(context);
        /**
         * Register all the Activity classes here
         */
        activityClasses.put(STUDY_SEARCH, StudySearchActivity.class);
        activityClasses.put(STUDY_DETAIL, StudyDetailActivity.class);
        activityClasses.put(STUDY_FOOD_LIB, StudyFoodLibActivity.class);
        activityClasses.put(TOOLS_LIB, StudyToolsLibActivity.class);
        activityClasses.put(DRUG_LIB, StudyDrugLibActivity.class);
        activityClasses.put(TAB_HOST, TabHostActivity.class);
        activityClasses.put(ARTICAL_DETAIL, StudyArticalDetailActivity.class);
        activityClasses.put(CALCULATE_DETAIL, CalculateDetailActivity.class);
        activityClasses.put(COMMENT_ARTICLE, CommentArticleActivity.class);
        activityClasses.put(GUIDE_ARTICLE,StudyGuideActivity.class);
        activityClasses.put(GUIDE_PATH,StudyGuidePathActivity.class);
        activityClasses.put(BOOK,StudyBookLibActivity.class);
        // BOOK_READER opens PDFReaderActivity from the com.artifex.mupdfdemo package rather than a
        // study activity.
        activityClasses.put(BOOK_READER, PDFReaderActivity.class);
        activityClasses.put(FOOD_SEARCH, FoodLibSearchActivity.class);

        /**
         * 注册activity对应的id列表
         */
        activityIds.put("STUDY_DETAIL", STUDY_DETAIL);
        activityIds.put("STUDY_FOOD_LIB", STUDY_FOOD_LIB);
        // String names need not match constant names: "STUDY_TOOLS_LIB" maps to TOOLS_LIB. Only
        // six names are registered, so ids such as STUDY_SEARCH or BOOK_READER have no string
        // name.
        activityIds.put("STUDY_TOOLS_LIB", TOOLS_LIB);
        activityIds.put("STUDY_DRUG_LIB", DRUG_LIB);
        activityIds.put("BOOK", BOOK);
        activityIds.put("COMMENT_ARTICLE",COMMENT_ARTICLE);
        activityIds.put("BOOK", BOOK);

    }
}
