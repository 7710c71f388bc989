/*
 * Holds shared strings for the study screens: numeric type codes "1" to "5", key names such as
 * BEAN, which TagPagerAdapter uses as the Bundle key for a page's tag, FROM_* origin markers, and
 * two helpers that classify the FROM_ADD_* markers.
 */
package com.mirelor.study;

public class StudyConstants {
    /**
     * 食物
     */
    public static final String FOOD_TYPE = "1";

    /**
     * 运动
     */
    public static final String SPORT_TYPE = "2";

    /**
     * 药品
     */
    public static final String DRUGS_TYPE = "3";

    /**
     * 自定义食物
     */
    public static final String MY_FOOD_TYPE = "4";

    /**
     * 推荐文章
     */
    public static final String ARTICAL_TYPE = "5";

    /**
     * From here on every value is its constant's name in lowercase, e.g. FROM_SPORT is
     * "from_sport", so a value can be matched back to its constant by name.
     */
    public static final String IS_NET_FOOD = "is_net_food";

    public static final String FROM = "from";

    public static final String FROM_FOOD_DETAIL = "from_food_detail";

    public static final String FROM_STUDY = "from_study";

    public static final String FROM_INSULIN = "from_insulin";

    public static final String FROM_FAVORITE_DRUG = "from_favorite_drug";

    public static final String FROM_CUSTOM_FOOD = "from_custom_food";

    public static final String FROM_FAVORITE_FOOD = "from_favorite_food";

    public static final String FROM_FAVORITE_ARTICAL = "from_favorite_artical";

    public static final String FROM_DRUGS_DETAIL = "from_drugs_detail";

    public static final String FROM_ARTICAL_DETAIL = "from_artical_detail";

    public static final String FROM_ORAL_DRUGS = "from_oral_drugs";

    public static final String FROM_SPORT = "from_sport";

    public static final String FROM_FAMILIAR_FOOD = "from_familiar_food";

    public static final String TITLE = "title";

    public static final String BEAN = "bean";

    public static final String DATA = "data";

    public static final String ARTICAL_URL = "artical_url";

    public static final String FOOD_DETAIL_URL = "food_detail_url";

    public static final String DID = "did";

    /**
     * 用来界定是否为胰岛素或调用胰岛素界面的字段
     */
    public static final String FROM_ADD_INSULIN = "from_add_insulin";

    public static final String FROM_ADD_SPORT = "from_add_sport";

    public static final String FROM_ADD_FOOD = "from_add_food";

    public static final String FROM_ADD_CUSTOM_FOOD = "from_add_custom_food";

    public static final String FROM_ADD_FAMILIAR_FOOD = "from_add_familiar_food";

    public static final String FROM_ADD_DRUG = "from_add_drug";

    /**
     * 是否药品类型
     */
    public static boolean isDrugType(String type) {
        // equals is called on the constant, so a null type yields false;
        // isDrugType("from_add_insulin") is true, isDrugType("from_add_food") is false.
        return FROM_ADD_INSULIN.equals(type) || FROM_ADD_DRUG.equals(type);
    }

    /**
     * 是否食物类型
     */
    public static boolean isFoodType(String type) {
        // FROM_ADD_SPORT belongs to neither helper, so it returns false from both isFoodType and
        // isDrugType.
        return FROM_ADD_FOOD.equals(type) || FROM_ADD_FAMILIAR_FOOD.equals(type)
                || FROM_ADD_CUSTOM_FOOD.equals(type);
    }
}
