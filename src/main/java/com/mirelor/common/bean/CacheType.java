/*
 * Names each local cache; every constant pairs a numeric id with the file name its data is stored
 * under, and ids are grouped by feature into ranges. getCacheTypeById maps an id back to a
 * constant, and getCacheName maps a constant to its file name. Both fall back to a default when
 * the input is not one of the constants they check.
 */
package com.mirelor.common.bean;

public enum CacheType {

    // 问答 --------------------------------------------------------------
    AskHot(0, "ask_all"),
    AskList1(1, "ask_i_ask"),

    AskList2(2, "ask_i_comm"),
    AskList3(3, "ask_list3"),
    AskList4(4, "ask_list4"),
    AskList5(5, "ask_list5"),
    AskMy(6, "ask_my"),
    AskCare(7,"ask_care"),
    AskReview(8,"ask_review"),

// Treasure -----------------------------------------------------------

    TreasureHome(101, "treasure_home_cache"),
    TreasureFav(102, "treasure_fav_cache"),

    RecipesHome(103, "recipes_home_cache"),
    RecipesFav(104, "recipes_fav_cache"),


// Article -----------------------------------------------------------
    Article_Favorite_Doc(150, "article_favorite_doc"),
    Article_Cate_MaxVersion(200, "article_cate_max_version_cache"),
    Article_Cate(201, "article_cate_cache"),
    Event_Cate(202, "event_cate_cache"),
    Meeting_Data(203, "meeting_data_cache"),
    Event_Cate_MaxVersion(204, "event_cate_max_version_cache"),
    Meeting_MaxVersion(205, "meeting_max_version_cache"),

    // Study
    StudyIndicatorTag(308,"study_indicator_tag_cache"),
    StudyFavoriteArticals(310,"study_favorite_articals"),
    StudyFavoriteFood(311,"study_favorite_food"),
    StudyFavoriteDrugs(312,"study_favorite_drugs"),
    StudyGuideCatagory(313,"study_guide_catagory"),
    StudyGuideDetails(314,"study_guide_details"),

    // 发现
    FindTodayList(315,"find_today_list"),
    FindActivityList(316,"find_activity_list"),
    StudyBannerList(317,"study_banner_list"),
    /** 类别列表缓存  */
    FindTodayCategory(318,"find_today_category_list")
    ;

    /**
     * Numeric id that getCacheTypeById compares against.
     */
    private int fileType;
    /**
     * Cache file name, returned by getFileName and getCacheName.
     */
    private String fileName;

    CacheType(int fileType, String name) {
        this.fileType = fileType;
        this.fileName = name;
    }

    public int getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }


    /**
     * Checks only the Ask ids 0 to 8, StudyIndicatorTag, the three StudyFavorite constants and
     * Article_Favorite_Doc, in that order. Any other id, such as 101 for TreasureHome or an
     * unknown 999, returns AskHot, so the result is never null.
     */
    public static CacheType getCacheTypeById(int id) {
        if (id == AskHot.getFileType()) {
            return AskHot;
        } else if (id == AskList1.getFileType()) {
            return AskList1;
        } else if (id == AskList2.getFileType()) {
            return AskList2;
        } else if (id == AskList3.getFileType()) {
            return AskList3;
        } else if (id == AskList4.getFileType()) {
            return AskList4;
        } else if (id == AskList5.getFileType()) {
            return AskList5;
        } else if (id == AskMy.getFileType()) {
            return AskMy;
        } else if (id == AskCare.getFileType()) {
            return AskCare;
        } else if (id == AskReview.getFileType()) {
            return AskReview;
        } else if (id == StudyIndicatorTag.getFileType()) {
            return StudyIndicatorTag;
        } else if (id ==  StudyFavoriteArticals.getFileType()) {
            return StudyFavoriteArticals;
        } else if (id == StudyFavoriteDrugs.getFileType()) {
            return StudyFavoriteDrugs;
        } else if (id == StudyFavoriteFood.getFileType()) {
            return StudyFavoriteFood;
        } else if (id == Article_Favorite_Doc.getFileType()){
            return Article_Favorite_Doc;
        }
        return AskHot;
    }

    /**
     * The receiver is not used. The method returns the argument's own file name for the Treasure,
     * Recipes, Article, Event, Meeting, StudyIndicatorTag, StudyFavorite and Article_Favorite_Doc
     * constants. Any other argument, including the Ask, Find, StudyGuide and StudyBannerList
     * constants or null, gives "treasure_home_cache"; for example, AskHot.getCacheName(AskMy)
     * returns that name, not "ask_my".
     */
    public String getCacheName(CacheType type) {
        if (type == TreasureHome) {
            return TreasureHome.getFileName();
        } else if (type == TreasureFav) {
            return TreasureFav.getFileName();
        } else if (type == RecipesHome) {
            return RecipesHome.getFileName();
        } else if (type == RecipesFav) {
            return RecipesFav.getFileName();
        } else if (type == Article_Cate) {
            return Article_Cate.getFileName();
        } else if (type == Article_Cate_MaxVersion) {
            return Article_Cate_MaxVersion.getFileName();
        } else if (type == Event_Cate) {
            return Event_Cate.getFileName();
        } else if (type == Event_Cate_MaxVersion) {
            return Event_Cate_MaxVersion.getFileName();
        } else if (type == Meeting_Data) {
            return Meeting_Data.getFileName();
        } else if (type == Meeting_MaxVersion){
            return Meeting_MaxVersion.getFileName();
        } else if (type == StudyIndicatorTag) {
            return StudyIndicatorTag.getFileName();
        } else if (type == StudyFavoriteArticals) {
            return StudyFavoriteArticals.getFileName();
        } else if (type == StudyFavoriteFood) {
            return StudyFavoriteFood.getFileName();
        } else if (type == StudyFavoriteDrugs) {
            return StudyFavoriteDrugs.getFileName();
        } else if (type == Article_Favorite_Doc){
            return Article_Favorite_Doc.getFileName();
        }
        return TreasureHome.getFileName();
    }

}
