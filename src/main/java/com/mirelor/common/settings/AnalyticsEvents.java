/*
 * Declares a flat set of public static String fields that other code can reference by name instead
 * of writing the text inline. There is no method, no logic and no instance state, only named
 * string values. The first block is final and each value is a lowercase c followed by the digits
 * in its field name. Then comes a block of word-valued keys, almost all of them not final. The
 * class ends with a final block for doctor-related keys. Whatever receives one of these values
 * sees only the string, never the field name, so two fields with equal text are indistinguishable
 * downstream.
 */
package com.mirelor.common.settings;

/**
 * All members are static and are read as AnalyticsEvents.NAME. No constructor is declared, so Java
 * supplies a public no-argument one, but an instance would hold nothing of its own.
 */
public class AnalyticsEvents {
		/**
		 * Each C-prefixed field from here down is final and set from a literal, which makes it a
		 * compile-time constant. javac copies the text into every class that reads it, so editing
		 * a value here leaves already compiled callers sending the old text until they are rebuilt
		 * too. Being constants, these fields may also serve as switch case labels.
		 */
		public static final String C1_RECORDBUTTON="c1";
		public static final String C2_DATABUTTON="c2";
		public static final String C3_STUDYBUTTON="c3";
		public static final String C4_MOREBUTTON="c4";
		public static final String C5_RECORDFRAGMENT="c5";
		public static final String C6_DATAFRAGMENT="c6";
		public static final String C7_STUDYRAGMENT="c7";
		public static final String C8_MOREFRAGMENT="c8";
		public static final String C9_SCAN="c9";
		public static final String C10_MAIN_NODATA="c10";
		/**
		 * Identifiers are spelled as they stand, and callers must use the exact spelling. Only the
		 * value, here c11, travels with an event.
		 */
		public static final String C11_REMINBER_START="c11";
		public static final String C12_REMINBER_STOP="c12";
		public static final String C13_REMINBER_CANCLE_STOP="c13";
		public static final String C14_REMINBER_SURE_STOP="c14";
		public static final String C15_REMINBER_NOT_TIP="c15";
		public static final String C16_REMINBER_ADD_PICTURE="c16";
		public static final String C17_REMINBER_CLOSE_WINDOW="c17";
		public static final String C18_ASKDOCTOR="c18";
		public static final String C19_ADDTEXT="c19";
		public static final String C20_SUGARTARGET="c20";
		public static final String C21_RECENTLYDATA="c21";
		public static final String C22_RECENTLYDATA_HAS="c22";
		public static final String C23_TUCAO="c23";
		/**
		 * The values do not form an unbroken run. After c23 the next value is c27, so code that
		 * builds ids by counting upward from c1 cannot expect every number it produces to match a
		 * field in this class.
		 */
		public static final String C27_TEST_BY_DNUERSE="c27";
		public static final String C28_CHANGE_TIME="c28";
		public static final String C29_CHANGE_PRERIOD="c29";
		/**
		 * C30_SHOW and C31_NOT_SHOW form a pair on consecutive numbers. Sending the wrong one
		 * flips the recorded outcome, since nothing here links the two.
		 */
		public static final String C30_SHOW="c30";
		public static final String C31_NOT_SHOW="c31";
		public static final String C32_FOOD_ADD="c32";
		public static final String C33_FOOD_SELECT="c33";
		public static final String C34_FOOD_DETAIL="c34";
		public static final String C35_FOOD_SMOOTH="c35";
		public static final String C36_FOOD_CLICK="c36";
		public static final String C37_FOOD_TAKE_PHOTO="c37";
		public static final String C38_FOOD_MINE="c38";
		public static final String C39_FOOD_SEARCH="c39";
		public static final String C40_SPORTS_ADD="c40";
		public static final String C41_SPORTS_SELECT="c41";
		public static final String C42_SPORTS_ADD_BYME="c42";
		/**
		 * C42 and C43 end in the same words but hold different values, c42 and c43. The digits in
		 * the identifier, not the words after them, decide which string is sent.
		 */
		public static final String C43_SPORTS_ADD_BYME="c43";
		public static final String C44_DRUG_SELECT="c44";
		public static final String C45_INSULIN_SELECT="c45";
		public static final String C46_DRUG_DETAIL="c46";
		public static final String C47_DRUG_ADD_BYME="c47";
		public static final String C48_INSULINU_ADD="c48";
		public static final String C49_PRESSURE_ADD="c49";
		public static final String C50_FEEL_SELECT="c50";
		public static final String C51_BEIZHU_EDIT="c51";
		public static final String C52_ADD_PICTURE="c52";
		public static final String C53_ADDDATA_DONE="c53";
		public static final String C54_ASK_DOCTOR_FREE="c54";
		public static final String C55_ASK_DOCTOR_CLICK_TOP="c55";
		public static final String C56_ASK_DOCTOR_CLICK_NORMAL="c56";
		public static final String C57_SEARCH="c57";
		public static final String C58_SMOLL="c58";
		public static final String C59_MINE="c59";
		public static final String C60_COMMIT_QUESTION="c60";
		public static final String C61_ASK_BIND_DOCTOR="c61";
		public static final String C62_ASK_MIRELOR_TEAM="c62";
		/**
		 * Click and show keys for log, table, trend and statistic come as consecutive pairs with
		 * the click first. For example, log is c63 for click and c64 for show, and statistic is
		 * c69 and c70.
		 */
		public static final String C63_LOG_CLICK="c63";
		public static final String C64_LOG_SHOW="c64";
		public static final String C65_TABLE_CLICK="c65";
		public static final String C66_TABLE_SHOW="c66";
		public static final String C67_TREND_CLICK="c67";
		public static final String C68_TREND_SHOW="c68";
		public static final String C69_STATICSTIC_CLICK="c69";
		public static final String C70_STATICSTIC_SHOW="c70";
		public static final String C71_TIME_SELECT="c71";
		public static final String C72_USER_SELECT="c72";
		public static final String C73_CHANGE_USER="c73";
		public static final String C74_LOOK_FRIEND_DATA="c74";
		public static final String C75_SHARE_DATA="c75";
		public static final String C76_SHARE_Select="c76";
		public static final String C77_CLICK_LOG_ITEM="c77";
		public static final String C78_CLICK_TABLE_DATA="c78";
		public static final String C79_CLICK_TABLE_NO_DATA="c79";
		public static final String C80_CLICK_TREND="c80";
		public static final String C81_LOG_SMOOTH="c81";
		public static final String C82_TABLE_SMOOTH="c82";
		public static final String C83_TREND_SMOOTH="c83";
		public static final String C84_STATICSTIC_SMOOTH="c84";
		public static final String C85_RECOMMOND_SHOW="c85";
		/**
		 * Topic show keys follow the rule value = c(85 + N) for topic N, from topic 1 at c86 to
		 * topic 10 at c95. Topic 4, for instance, is c89.
		 */
		public static final String C86_TOPIC1_SHOW="c86";
		public static final String C87_TOPIC2_SHOW="c87";
		public static final String C88_TOPIC3_SHOW="c88";
		public static final String C89_TOPIC4_SHOW="c89";
		public static final String C90_TOPIC5_SHOW="c90";
		public static final String C91_TOPIC6_SHOW="c91";
		public static final String C92_TOPIC7_SHOW="c92";
		public static final String C93_TOPIC8_SHOW="c93";
		public static final String C94_TOPIC9_SHOW="c94";
		public static final String C95_TOPIC10_SHOW="c95";
		public static final String C96_TURNS_CLICK="c96";
		public static final String C97_DIEAT_CLICK="c97";
		public static final String C98_DRUG_CLICK="c98";
		public static final String C99_SEARCH_TANG="c99";
		/**
		 * Topic click keys follow value = c(100 + N), so topic 4 clicks as c104 against c89 for
		 * its show. The recommend click here is c100, while its show key above is c85, so that
		 * pair does not follow the topic offset.
		 */
		public static final String C100_RECOMMOND_CLICK="c100";
		public static final String C101_TOPIC1_CLICK="c101";
		public static final String C102_TOPIC2_CLICK="c102";
		public static final String C103_TOPIC3_CLICK="c103";
		public static final String C104_TOPIC4_CLICK="c104";
		public static final String C105_TOPIC5_CLICK="c105";
		public static final String C106_TOPIC6_CLICK="c106";
		public static final String C107_TOPIC7_CLICK="c107";
		public static final String C108_TOPIC8_CLICK="c108";
		public static final String C109_TOPIC9_CLICK="c109";
		public static final String C110_TOPIC10_CLICK="c110";
		public static final String C111_ADJUST_ATICLE="c111";
		public static final String C112_SAVE_ATICLE="c112";
		public static final String C113_SHARE_ATICLE="c113";
		/**
		 * C114 and C97 share the same suffix yet carry c114 and c97. A caller that picks by suffix
		 * alone can send either, so the number prefix is what separates them.
		 */
		public static final String C114_DIEAT_CLICK="c114";
		public static final String C115_DIEAT_SAVE="c115";
		public static final String C116_DIEAT_SHARE="c116";
		public static final String C117_SENCE_CLICK="c117";
		public static final String C118_GUWU_CLICK="c118";
		public static final String C119_SHUCAI_CLICK="c119";
		public static final String C120_DANNAI_CLICK="c120";
		public static final String C121_QINSHOU_CLICK="c121";
		/**
		 * C122 shares its suffix with C119 but holds c122. The two are distinct values and are
		 * counted apart by anything that groups on the string.
		 */
		public static final String C122_SHUCAI_CLICK="c122";
		public static final String C123_SHUIGUO_CICK="c123";
		public static final String C124_JIANGUO_CLICK="c124";
		public static final String C125_YOUZHI_CLICK="c125";
		public static final String C126_TIAOLIAO_CLICK="c126";
		public static final String C127_YINLIAO_CLICK="c127";
		public static final String C128_DIEAT_LISTVIEW="c128";
		public static final String C129_SEARCH_DIEAT="c129";
		public static final String C130_INSULIN_CLASS_CLICK="c130";
		public static final String C131_DRUG_CLASS_CLICK="c131";
		public static final String C132_INSULIN_CLICK="c132";
		public static final String C133_DRUG_CLICK="c133";
		public static final String C134_SAVE_DRUG="c134";
		public static final String C135_SHARE_DRUG="c135";
		public static final String C136_REGISTER="c136";
		public static final String C137_LOGIN="c137";
		public static final String C138_USER_INFOR_SETTINGS="c138";
		public static final String C139_USERINFO_AVATAR="c139";
		public static final String C140_USERINFO_NICK="c140";
		public static final String C141_USERINFO_SIGN="c141";
		public static final String C142_USERINFO_EXPER="c142";
		public static final String C143_DATA_SYNC="c143";
		public static final String C144_CHANGE_BINDPHONE="c144";
		public static final String C145_CHANGE_PASSWORD="c145";
		public static final String C146_SETTINGS="c146";
		public static final String C147_ACCOUNT_MANAGER="c147";
		public static final String C148_ADD_ACCOUNT="c148";
		public static final String C149_BEFORE_EAT_REMINBER_CLOSE="c149";
		/**
		 * C149 and C150 are the close and open sides of one reminder toggle. A toggle handler must
		 * send the one matching the new state, not the old one.
		 */
		public static final String C150_BEFORE_EAT_REMINBER_OPEN="c150";
		public static final String C151_TEST_INFO="c151";
		public static final String C152_UNIT="c152";
		public static final String C153_DRUG_PLAN="c153";
		public static final String C154_ADD_DRUG_PLAN="c154";
		public static final String C155_ADD_DRUG_PLAN_DONE="c155";
		public static final String C156_REMINBER="c156";
		public static final String C157_REMINBER_BYME="c157";
		public static final String C158_REMINBER_SETTING="c158";
		public static final String C159_REMINBER_CHANGETIME="c159";
		public static final String C160_TARGET="c160";
		public static final String C161_NORMAL_QUESTION="c161";
		public static final String C162_HELP="c162";
		public static final String C163_CLEAR="c163";
		public static final String C164_YIJIAN="c164";
		public static final String C165_ABOUT="c165";
		public static final String C166_QUIT="c166";
		public static final String C167_QUICT_MYACCOUNT="c167";
		public static final String C168_HEALTH="c168";
		public static final String C169_MY_HUAYANDAN="c169";
		public static final String C170_MY_GOLD="c170";
		public static final String C171_YOUHUI="c171";
		public static final String C172_GOLD_SHOPPING="c172";
		public static final String C173_TANG_FRIEND="c173";
		public static final String C174_INFO_CENTER="c174";
		public static final String C175_CLICK_INFO_CENTER="c175";
		public static final String C176_BIND_XING="c176";
		public static final String C177_FREIND="c177";
		public static final String C178_ADD_FRIEND="c178";
		public static final String C179_SEARCH_FRIEND="c179";
		public static final String C180_ADD_RECOMOND_FRIEND="c180";
		public static final String C181_SAVE="c181";
		public static final String C182_BIND_FAMILY="c182";
		public static final String C183_SEND_INVITE="c183";
		public static final String C184_REMOND_GIFT="c184";
		/**
		 * From here identifiers switch to mixed-case words. Only the identifier changes, because
		 * each value keeps the lowercase c-number form, for example c186.
		 */
		public static final String C185_Guide_Shiyong="c185";
		public static final String C186_Guide_Rigister="c186";
		public static final String C187_Guide_Login="c187";
		public static final String C188_Register_Button="c188";
		public static final String C189_Login_Button="c189";
		public static final String C190_Code_Again="c190";
		public static final String C191_Phone_Code="c191";
		public static final String C192_Password_OpenOrCLose="c192";
		public static final String C193_Register_Done="c193";
		public static final String C194_TangXiaoHu_Back="c194";
		public static final String C195_TangXiaoHu_Family="c195";
		public static final String C196_TangXiaoHu_Patient="c196";
		public static final String C197_Select_Sex_Back="c197";
		public static final String C198_Select_Sex="c198";
		public static final String C199_Select_Birth_Back="c199";
		public static final String C200_Select_Birth_Next="c200";
		public static final String C201_Height_Weight_Back="c201";
		public static final String C202_Height_Weight_Next="c202";
		public static final String C203_BMI_Back="c203";
		public static final String C204_BMI_Next="c204";
		public static final String C205_Health_Back="c205";
		public static final String C206_Health_Done="c206";
		public static final String C207_TangXiaoHu_OK="c207";
		public static final String C208_NoDataFirst_BindPhone="c208";
		public static final String C209_NoData_Click_Head="c209";
		public static final String C210_NoData_Add="c210";
		public static final String C211_NoData_Test="c211";
		public static final String C212_Login_Turn="c212";
		public static final String C213_Forget_PassWord="c213";
		public static final String C214_Login_Register="c214";
		public static final String C215_Login_Button="c215";
		public static final String C216_Select_Type="c216";
		public static final String C217_Go_Buy="c217";
		public static final String C218_User_Help="c218";
		public static final String C219_Guess="c219";
		public static final String C220_Input_GuessValue="c220";
		public static final String C221_Guess_Detail="c221";
		public static final String C222_INSERTDNURSE="c222";
		public static final String C223_INSERTTESTPAPER="c223";
		public static final String C224_INSERTBLOOD="c224";
		public static final String C225_MEASUREDONE="c225";
		public static final String C226_Test_Dieat_Sport="c226";
		public static final String C227_Test_Inform="c227";
		public static final String C228_Test_Again="c228";
		public static final String C229_Modify_Data_Done="c229";
		public static final String C230_Delete_Data="c230";
		public static final String C231_First_Login_Account="c231";
		public static final String C232_First_Change_Account="c232";
		public static final String C233_First_Change_Family="c233";
		public static final String C234_First_Look_Bind_Doctor="c234";
		public static final String C235_Ask_How_to_Bind="c235";
		public static final String C236_Ask_Team="c236";
		public static final String C237_Ask_Anonymous="c237";
		public static final String C240_Add_Dieat_ByMy_Done="c240";
		public static final String C241_Add_Dieat_Done="c241";
		public static final String C242_Add_Sport_ByMy_Done="c242";
		public static final String C243_Add_Sport_Done="c243";
		public static final String C244_Add_Drug_ByMy_Done="c244";
		public static final String C245_Add_Drug_Done="c245";
		public static final String C246_Settings_target_save="c246";
		public static final String C247_MyHealth_Save="c247";
		public static final String C248_Add_Sugar_Done="c248";
		public static final String C249_Upload_Report_Done="c249";
		/**
		 * Numbering skips again here: c249 is followed by c252, and later c268 is followed by
		 * c270.
		 */
		public static final String C252_Banner="c252";
		public static final String C253_Test_by_mirelor="c253";
		public static final String C254_Tool_Button="c254";
		public static final String C255_BMI_Click="c255";
		public static final String C256_BMI_Calculate="c256";
		public static final String C257_Fat_Click="c257";
		/**
		 * The tool keys alternate from c255 to c268, with each click on an odd number and its
		 * calculate on the next even one. For example, BMI click is c255 and BMI calculate is
		 * c256, while calorie click is c267 and calorie calculate is c268.
		 */
		public static final String C258_Fat_Calculate="c258";
		public static final String C259_Basal_Metabolism_Click="c259";
		public static final String C260_Basal_Metabolism_Calulate="c260";
		public static final String C261_Heat_Click="c261";
		public static final String C262_Heat_Calulate="c262";
		public static final String C263_Insulin_Click="c263";
		public static final String C264_Insulin_Calulate="c264";
		public static final String C265_Drink_Click="c265";
		public static final String C266_Drink_Calulate="c266";
		public static final String C267_Calorie_Click="c267";
		public static final String C268_Calorie_Calulate="c268";
		public static final String C270_weekly="c270";
		/**
		 * These four- and five-digit ids sort as text, so c31210 to c31215 sit before c3124. Any
		 * lookup must compare whole strings. c3121 is a prefix of c31210 through c31215, so a
		 * startsWith test on c3121 would match seven values instead of one.
		 */
		public static final String C3121_Test_Shopping="c3121";
		public static final String C3122_Test_Vedio="c3122";
		public static final String C3123_ClickReminber="c3123";
		public static final String C31210_Reminber_DRUG="c31210";
		public static final String C31211_Reminber_Switch="c31211";
		public static final String C31212_OpenNotification_Push="c31212";
		public static final String C31213_OpenNotification_Study="c31213";
		public static final String C31214_OpenNotification_Shop="c31214";
		public static final String C31215_Family_Switch_Patient="c31215";
		public static final String C3124_Reminber_halfHour="c3124";
		/**
		 * Four consecutive reminder-interval keys run from c3124 to c3127. A caller mapping an
		 * interval choice to a key needs that mapping written out, because the values carry no
		 * duration.
		 */
		public static final String C3125_Reminber_OneHour="c3125";
		public static final String C3126_Reminber_TwoHour="c3126";
		public static final String C3127_Reminber_ThreeHour="c3127";
		public static final String C3128_Reminber_TakePhoto="c3128";
		public static final String C3129_Reminber_Test="c3129";
		
		
		
		
		//huodong
		public static final String ASK_MIRELOR = "askdnurse";
		/**
		 * Unlike ASK_MIRELOR above, this field and every field down to EDIT_DATA are not final.
		 * That means they are not compile-time constants. Any code can reassign one at run time,
		 * and every later reader sees the new value. None of them can be used as a case label in a
		 * switch.
		 */
		public static String STORE= "store";
		/**
		 * Values from here on are plain words rather than c-numbers. The class does not enforce
		 * that any two fields differ, so keeping values distinct depends on whoever adds a field.
		 */
		public static	String KNOWLEDGE = "knowledge";
		public static String LOG="log";
		public static String CURVE="curve";
		public static String TABLE_table="table";
		public static String MOREADVICE="moreadvice";
		public static String STATISTIC="statistic";
		public static String TEXTBYDNURSE="textbydnurse";
		public static String DIETRECOMMENDATION="dietrecommendation";
		public static String EXERCISERECOMMENDATION="exerciserecommendation";
		public static String POSTMEALREMINDER="postmealreminder";
		public static String REMINDER="reminder";
		public static String REGISTERDONE="registerdone";
		public static String CALORIEINSTAKE="calorieinstake";
		/**
		 * The identifier and its text are spelled differently. Anything matching on the received
		 * string sees calorieburn, whatever the field is called.
		 */
		public static String CALORIEBRN="calorieburn";
		public static String GUESS="guess";
		public static String  ADDDONE = "adddone";
		/**
		 * FRIENDS and MESSAGE start with a capital letter, unlike most values in this group.
		 * String.equals is case-sensitive, so the text friends would not match FRIENDS.
		 */
		public static String FRIENDS = "Friends";
		public static String MESSAGE = "Message";
		public static String APRICOT = "apricot";
		public static String ADDFRIENDSUCCESS = "addfriendsuccess";
		/**
		 * The value skipRegister is longer than its identifier and contains a capital R, so a
		 * comparison must use that exact text.
		 */
		public static String SKIP = "skipRegister";
		public static String HOMERECIPE = "homerecipe";
		public static String MORERECIPE = "morerecipe";
		public static String HOMEPEDOMETER = "homepedometer";
		public static String PEDOMETER = "pedometer";
		/**
		 * CHECK_NG and CHECK_OK hold uppercase values equal to their own identifiers. Like the
		 * rest of this group they are not final, so that equality holds only until something
		 * reassigns them.
		 */
		public static String CHECK_NG = "CHECK_NG";
		public static String CHECK_OK = "CHECK_OK";
		public static String MODIFYDONE = "modifydone";
		public static String ADDHOME = "addhome";
		public static String ADDDATA = "adddata";
		public static String REGISTER = "register";
		public static String REGISTERPHONE = "registerphone";
		public static String REGISTERSMS = "registerSMS";
		public static String MEASUREDONEADDDETAIL = "MeasureDoneAddDetail";
		/**
		 * This field and MEASUREDONEADDDETAIL above hold the same text, MeasureDoneAddDetail, so
		 * an event sent through either identifier arrives as one identical string. Both are
		 * non-final, so reassigning one leaves the other unchanged.
		 */
		public static String MEASUREDONE_ADDDETAILS = "MeasureDoneAddDetail";
		/**
		 * The value Measureadd begins with a capital M, and equality checks on it are
		 * case-sensitive.
		 */
		public static String MEASUREADD = "Measureadd";
		public static String SPLASH = "splash";
		//homepage
		public static String HOME_ALL_RADIO = "homeall";
		/**
		 * The four home keys stand for four filter choices: all, fasting, before meal and after
		 * meal. The home prefix in each value separates them from the more-prefixed set below,
		 * which covers the same four choices.
		 */
		public static String HOME_FASTING_RADIO = "homefasting";
		public static String HOME_BEFORE_RADIO = "homebeforemeal";
		public static String HOME_AFTER_RADIO = "homeaftermeal";
		//data page
		public static String MORE_ALL = "moreall";
		/**
		 * This group covers the same four choices as the home set but uses the prefix more. A
		 * handler mapping a choice to a key therefore needs a separate table per screen.
		 */
		public static String MORE_FASTING = "morefasting";
		public static String MORE_BEFORE = "morebeforemeal";
		public static String MORE_AFTER = "moreaftermeal";
		//add plan
		public static String MANAGER_PLAN = "manageplan";
		public static String MANAGER_DETAIL = "managedetail";
		/**
		 * MANAGER_SWITCH holds planswitch rather than a manage-prefixed word, so a prefix match on
		 * manage catches only the first two keys of this group.
		 */
		public static String MANAGER_SWITCH = "planswitch";
		//friend data
		public static String DATA_FRIEND = "frienddata";
		/**
		 * DATA_CHANGE_MONTH holds changemonth, which has no friend prefix, so nothing in the text
		 * ties it to DATA_FRIEND.
		 */
		public static String DATA_CHANGE_MONTH = "changemonth";
		//my account
		public static String MY_ACCOUNT_SYNC = "sync";
		//add data
		public static String ADD_DATA_CHANGE_TIME = "changetime";
		/**
		 * ADD_DATA_CHANGE_TIME holds changetime, which is separate from c28 held by
		 * C28_CHANGE_TIME, and likewise changeperiod is separate from c29. Which identifier a
		 * caller picks decides which string is sent.
		 */
		public static String ADD_DATA_CHANGE_PERIOD = "changeperiod";
		/**
		 * The value addinsulin drops the trailing e that appears in the identifier.
		 */
		public static String ADD_DATA_INSULINE = "addinsulin";
		public static String ADD_DATA_DRUG = "adddrug";
		public static String ADD_DATA_FOOD = "addfood";
		/**
		 * ADD_DATA_SPORT holds addexercise, not addsport, so a search by value must use the word
		 * exercise.
		 */
		public static String ADD_DATA_SPORT = "addexercise";
		public static String ADD_DATA_PRESSURE = "addpressure";
		public static String ADD_DATA_EXPRESSION = "addexpression";
		public static String ADD_DATA_PHOTO = "addphoto";
		public static String ADD_DATA_NOTE = "addnote";
		/**
		 * Five keys run from notice1 to notice5. Building notice plus an index yields the same
		 * text at first, but because these fields are not final, a reassigned field and a built
		 * string could later disagree.
		 */
		public static String BOARD_NOTICE1 = "notice1";
		public static String BOARD_NOTICE2 = "notice2";
		public static String BOARD_NOTICE3 = "notice3";
		public static String BOARD_NOTICE4 = "notice4";
		public static String BOARD_NOTICE5 = "notice5";
		//edit data
		public static String EDIT_DATA= "editdata";
		//add Doctor
		public static final String DOCTOR_SEARCH = "doctorsearch";
		/**
		 * These doctor keys are final again, so they are compile-time constants like the
		 * c-numbered ones and can be used as case labels.
		 */
		public static final String DOCTOR_MY = "doctormy";
		public static final String DOCTOR_ASK_QUESTION = "doctoraskquestion";
		public static final String MY_DOCTOR_PAGE = "mydoctorpage";
		public static final String OTHER_DOCTOR_PAGE = "otherdoctorpage";
		/**
		 * CALL_MY_DOCTOR and CALL_OTHER_DOCTOR split the same action by target, just as
		 * MY_DOCTOR_PAGE and OTHER_DOCTOR_PAGE do. The caller must choose the key that matches the
		 * doctor shown.
		 */
		public static final String CALL_MY_DOCTOR = "callmydoctor";
		public static final String CALL_OTHER_DOCTOR = "callotherdoctor";
		/**
		 * ASK_MY_DOCTOR holds askmydoctor, which is distinct from askdnurse in ASK_MIRELOR. The
		 * two are counted as separate events.
		 */
		public static final String ASK_MY_DOCTOR = "askmydoctor";
}
