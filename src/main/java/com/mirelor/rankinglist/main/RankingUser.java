/*
 * Shows another user's profile and a bottom action bar whose button can delete a friend, add a
 * patient, send a friend request or open a linked screen. onCreate binds every view and reads the
 * launch extras. It starts from the locally stored ModelFriend for the given uid, or a blank one,
 * and calls requestFriendInfo, which posts that id to a ranking endpoint. loadFriendFromJson fills
 * the same modelFriend from server JSON and passes it to showFriendInfo. That method chooses the
 * visible rows, the title and a button mode for updateActionButtons, and stores the friend as a
 * button tag that onClick later reads back.
 */
package com.mirelor.rankinglist.main;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.QuestionDetailActivity;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.UserCard;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.module.DoctorAccountActivityRegistry;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.db.bean.TreatMethod;
import com.mirelor.message.friendrequest.FriendActionExecutor;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.rankinglist.bean.RankingUrls;
import com.mirelor.user.db.bean.User;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingUser extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    //常量
    static final int USER_HAD_DELETE = 10;
    /**
     * Same application object as appContext, assigned in onCreate; showFriendInfo reads the active
     * user through it to decide whether a stranger may be sent a request.
     */
    AppContext cachedAppContext;                                            // 全局上下文对象
    private final int initialMode = 2;
    private final int defaultCode = 0;



    /**
     * 详情数据
     */
    ModelFriend modelFriend;
    /**
     * Guards requestFriendInfo against sending twice; it is set to true only after a request has
     * been handed to the client, and this class never sets it back to false.
     */
    boolean isRequesting = false; // 用于判断是否正在请求

    /**
     * Target user's id from the "uid" extra; used as modelFriend's did, as f_sn in addPatient, as
     * "did" for the report screen and in the head image URL.
     */
    String friendDid;                       //好友号码
    /**
     * Extra stored under DMessageAction.ACTION_FROM's action name. It equals that same name for
     * the read-only patient card, "firstPageRecommand" for the recommendation endpoint, or
     * QuestionDetailActivity.TAG to set fromQuestion.
     */
    private String fromAction;              //来源页面
    /**
     * The "from" extra; it is only compared with "firstPageRecommand" to pick how the age is read.
     */
    private String fromSource;              //来源页面
    /**
     * The "fromWhere" extra; when it is "king", the add button adds the user as a patient instead
     * of sending a friend request.
     */
    private String fromWhere;               //是否来自国王评选

    /**
     * When true, an existing friend gets button mode 2 (send message) instead of a delete mode.
     */
    private boolean fromQuestion;           //是否从问答过来

    /**
     * The "is" extra; together with isMine ("isMy") it can block sending a friend request in
     * onClick.
     */
    private boolean isPatient;              //是否是医生的病人
    private boolean isMine;
    /**
     * The "name" extra; it is the initial title and replaces empty or placeholder names from the
     * server.
     */
    private String defaultName;                  // 默认的昵称

    // 对象引用

    AppContext appContext;
    /**
     * Queried once in onCreate for a stored copy of the target user.
     */
    FriendManager friendDao;

    /**
     * Shared instance from LoadingDialog.getInstance; shown in onCreate and dismissed by
     * showFriendInfo or dismissLoading.
     */
    LoadingDialog loadingDialog;
    FriendActionExecutor messageHelper;

    // 界面 控件
    EditText messageContent;                 //添加对话框输入内容

    // 信息卡片
    private UserCard userCard;
    private LinearLayout baseDetailLayout;          // 信息展现列表
    private LinearLayout doctorTypeLayout;          // 信息展现列表
    /**
     * Hidden entirely by mode 8 and by the patient card; any other mode makes it visible again.
     */
    private LinearLayout bottomButtonLayout;        // 下面操作按钮控件
    private LinearLayout addPatientLayout;        // 添加病人布局

    private ImageWithText sexItem;                  // 性别
    private ImageWithText ageItem;                  // 年龄
    private ImageWithText heightItem;               // 身高
    private ImageWithText weightItem;               // 体重
    private ImageWithText diseaseTypeItem;          // 糖尿病类型

    private ImageWithText nameItem;
    private ImageWithText sportsItem;               // 运动量
    private ImageWithText complicationItem;         // 有无并发症
    private ImageWithText diagnosisItem;            // 诊断时间
    ImageWithText reportItem;                    // 体检报告
    private ImageWithText hospitalItem;             // 就诊医院
    private ImageWithText treatItem;                // 治疗方式
    private ImageWithText recommendItem;            // 血糖平均值，推荐好友

    // 医生独有的view
    private ImageWithText doctorHospitalItem;       // 所在医院
    private ImageWithText doctorDepartmentItem;     // 科室
    private ImageWithText doctorTitleItem;          // 职称


    /**
     * 以下是医生自我介绍控件
     */
    private TextView goodField;
    private TextView medicalBackground;
    private TextView researchResults;
    private IconTextView goodFieldArrow;
    private IconTextView medicalBackgroundArrow;
    private IconTextView researchResultsArrow;
    private LinearLayout goodFieldArrowLayout;
    private LinearLayout medicalBackgroundArrowLayout;
    private LinearLayout researchResultsArrowLayout;


    /**
     * Carries the displayed ModelFriend as its tag; updateActionButtons sets its label, color and
     * size.
     */
    private IconTextView addButton;       //添加好友按钮
    private IconTextView refuseButton;      //拒绝按钮

    /**
     * The constructor sets a RankingUserHandler; initHandler in onCreate replaces it with a
     * FriendActionHandler, so messages sent after onCreate go to the latter.
     */
    Handler handler;

    /**
     * Runs before onCreate, so handler is not null even before initHandler replaces it.
     */
    public RankingUser() {
        handler = new RankingUserHandler(this);
    }

    /**
     * 设置医生的个人信息
     */
    private void fillDoctorDetails() {
        // 设置医院
        doctorHospitalItem.setRightText(modelFriend.getHospital(this));
        // Only called from showFriendInfo when the user is a doctor; fills the three doctor rows
        // and the three introduction texts.
        doctorDepartmentItem.setRightText(modelFriend.getDepartment(this));
        doctorTitleItem.setRightText(modelFriend.getTitle());

        // 设置内容
        goodField.setMaxLines(3);
        // Each introduction text starts with room for three lines; toggleExpandArrow may later cut
        // it to two.
        medicalBackground.setMaxLines(3);
        researchResults.setMaxLines(3);

        goodField.setText(modelFriend.getField());
        medicalBackground.setText(modelFriend.getIntroduction());
        researchResults.setText(modelFriend.getAcademic());

        // Placeholders are set before any line measuring, so an empty field is measured as one
        // placeholder line rather than as nothing.
        checkAllTextLines();
        // Defers further work by 50 ms through handler with what 0. getLineCount, which
        // updateExpandArrows depends on, reports 0 until the new text has been laid out.
        handler.sendEmptyMessageDelayed(0, 50);
    }

    /**
     * 更新底部操作按钮
     */
    private void updateActionButtons(int mode) {
        // Modes: 0 delete friend, 1 delete doctor, 2 send message, 3 add doctor, 6 add patient and
        // 7 add friend all use the add button alone; 4 (enter) and 5 (agree) style the add and
        // refuse buttons; 8 hides the bar. Every mode except 8 ends by making the bar visible, and
        // an unlisted mode changes no button but still shows the bar.
        switch (mode) {
            case 0:
                refuseButton.setVisibility(View.GONE);
                // Modes 0, 1, 2, 6 and 7 install new 480x80 LinearLayout params; these have zero
                // weight and no margins, so values from the layout file are dropped.
                addButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.px_to_dip_480), getResources().getDimensionPixelOffset(R.dimen.px_to_dip_80)));
                addButton.setIconBg(100, R.color.RGB_ED5565);
                addButton.setText(R.string.ranking_list_delete_friend);
                break;
            case 1:
                refuseButton.setVisibility(View.GONE);
                addButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.px_to_dip_480), getResources().getDimensionPixelOffset(R.dimen.px_to_dip_80)));
                addButton.setIconBg(100, R.color.RGB_ED5565);
                addButton.setText(R.string.user_info_delete_doctor);
                break;
            case 2:
                refuseButton.setVisibility(View.GONE);
                addButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.px_to_dip_480), getResources().getDimensionPixelOffset(R.dimen.px_to_dip_80)));
                addButton.setIconBg(100, R.color.RGB_4A89DC);
                addButton.setText(R.string.doctor_message_patients_user_send_message);
                break;
            case 3:
                refuseButton.setVisibility(View.GONE);
                // Mode 3 instead casts and edits the current params, which requires addButton to
                // sit directly in a LinearLayout; height and margins are kept and only the width
                // changes.
                LinearLayout.LayoutParams addParams = (LinearLayout.LayoutParams) addButton.getLayoutParams();
                addParams.width = getResources().getDimensionPixelOffset(R.dimen.px_to_dip_480);
                addButton.setLayoutParams(addParams);
                addButton.setIconBg(100, R.color.RGB_ED5565);
                addButton.setText(R.string.user_info_add_doctor);
                break;
            case 4:
                // Modes 4 and 5 leave the refuse button's visibility and the add button's size
                // untouched, so the refuse button shows only if no earlier mode hid it.
                addButton.setText(R.string.message_friend_operation_enter);
                addButton.setIconBg(100, R.color.RGB_4A89DC);
                refuseButton.setIconBg(100, R.color.RGB_FFFFFF, R.color.RGB_CCD1D9);
                break;
            case 5:
                addButton.setText(R.string.message_friend_operation_agree);
                addButton.setIconBg(100, R.color.RGB_4A89DC);
                refuseButton.setIconBg(100, R.color.RGB_FFFFFF, R.color.RGB_CCD1D9);
                break;
            case 6:
                refuseButton.setVisibility(View.GONE);
                addButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.px_to_dip_480), getResources().getDimensionPixelOffset(R.dimen.px_to_dip_80)));
                addButton.setIconBg(100, R.color.RGB_4A89DC);
                addButton.setText(R.string.doctor_message_patients_user_add_patient);
                break;
            case 7:
                refuseButton.setVisibility(View.GONE);
                addButton.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.px_to_dip_480), getResources().getDimensionPixelOffset(R.dimen.px_to_dip_80)));
                addButton.setIconBg(100, R.color.RGB_4A89DC);
                addButton.setText(R.string.test_notify_add_friend);
                break;
            case 8:
                // Returns before the final line so the bar stays hidden.
                bottomButtonLayout.setVisibility(View.GONE);
                return;
        }
        bottomButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示删除确认对话框
     *
     * @param modelFriend 被删除对象
     */
    private void showDeleteDialog(Context context, ModelFriend modelFriend) {
        // Does nothing when context is null; the dialog itself is always built on this activity,
        // and DeleteFriendClickListener receives this activity and the friend.
        if (context != null) {
            // The friend's name fills the resource's format argument, and Html.fromHtml renders
            // any markup in the resulting text.
            NetworkUtils.showTwoButtonDialog(this, Html.fromHtml(getResources().getString(R.string.message_patient_operation_delete, modelFriend.getName())), new DeleteFriendClickListener(this, modelFriend));
        }
    }

    private void setPlaceholderIfEmpty(TextView view) {
        // Whitespace-only text also counts as empty, so "   " is replaced by the not-filled
        // placeholder.
        if (TextUtils.isEmpty(view.getText().toString().trim())) {
            view.setText(R.string.ask_doctor_doc_no_fill);
        }
    }

    private void toggleExpandArrow(TextView view, LinearLayout arrowLayout) {
        // Applies the two-line rule: a text laid out on, for example, 5 lines is cut to 2, its
        // arrow row is shown and the text becomes clickable. A text of 2 lines or fewer hides the
        // arrow and loses its click listener. The rule gives the wrong result if it runs before
        // layout, when the count is 0.
        if (view.getLineCount() > 2) {
            view.setMaxLines(2);
            arrowLayout.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        } else {
            arrowLayout.setVisibility(View.GONE);
            view.setOnClickListener(null);
        }
    }

    /**
     * 设置好友详细信息
     *
     * @param modelFriend 附带 好友详情 或 陌生人详情
     */
    private void showFriendInfo(ModelFriend modelFriend) {
        // Dismissed on entry, so the spinner shown in onCreate is gone whichever branch below
        // runs.
        loadingDialog.dismiss(); // 取消对话框
        if ("doctor".equals("doctor")) {
            doctorTypeLayout.setVisibility(View.GONE);
            // A name that is empty or equals the no-info resource text becomes defaultName; if the
            // "name" extra was missing too, name is null.
            String name = modelFriend.getName();
            if (StringUtils.isEmpty(name) || getResources().getString(R.string.ranking_list_no_info).equals(name))
                name = defaultName;

            //设置当前用户的信息
            nameItem.setVisibility(View.VISIBLE);
            nameItem.setRightText(name);
            sexItem.setRightText(modelFriend.getSex().getResString(this));

            // Values below 200 are taken as an age already in years; larger values are taken as a
            // birth time in seconds.
            if (modelFriend.getAge() < 200) {
                ageItem.setRightText(modelFriend.getAgeString(this));
            } else {
                //年龄是时间戳
                Calendar calendar = Calendar.getInstance();
                // Multiplying by 1000L widens to long before seconds become milliseconds. The age
                // is a difference of calendar years only: a birth time in year Y shows currentYear
                // minus Y, whatever the month and day.
                calendar.setTimeInMillis(modelFriend.getAge() * 1000L);
                ageItem.setRightText((Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) + "岁");
            }
            diseaseTypeItem.setRightText(modelFriend.getDiseaseType().getResString(this));

            // fromAction equal to ACTION_FROM's own name gives a read-only patient card with body
            // and medical rows and no action bar; any other value gives an add-patient view with
            // the user card and button mode 6.
            if (DMessageAction.ACTION_FROM.getActionName().equals(fromAction)) {
                setTitle(getResources().getString(R.string.doctor_message_patients_user_card_information));
                userCard.setVisibility(View.GONE);

                heightItem.setVisibility(View.VISIBLE);
                weightItem.setVisibility(View.VISIBLE);
                sportsItem.setVisibility(View.VISIBLE);

                // diagnosisItem starts hidden and is shown below only when an enter date exists.
                diagnosisItem.setVisibility(View.GONE);
                complicationItem.setVisibility(View.VISIBLE);
                treatItem.setVisibility(View.VISIBLE);
                hospitalItem.setVisibility(View.VISIBLE);

                //设置额外信息
                if (modelFriend.getDiseaseType().getTypeId() <= 4 || modelFriend.getDiseaseType().getTypeId() == 9 || modelFriend.getDiseaseType().getTypeId() == 8) {
                    if (modelFriend.getEnterDate(this) != null) {
                        diagnosisItem.setVisibility(View.VISIBLE);
                        // Only the first four characters are kept, followed by the year label: a
                        // seven-character "YYYY-MM" shows "YYYY" plus data_year. Four characters
                        // or fewer are shown as they are.
                        if (modelFriend.getEnterDate(this).length() > 4) {
                            diagnosisItem.setRightText(modelFriend.getEnterDate(this).substring(0, 4) + getResources().getString(R.string.data_year));
                        } else {
                            diagnosisItem.setRightText(modelFriend.getEnterDate(this));
                        }
                    }
                    complicationItem.setVisibility(View.VISIBLE);
                    complicationItem.setRightText(modelFriend.getComplicationString(this));
                    treatItem.setVisibility(View.VISIBLE);
                    treatItem.setRightText(TreatMethod.getTreatString(this, modelFriend.getTreatMethod()));
                    hospitalItem.setVisibility(View.VISIBLE);
                    String hospital = modelFriend.getHospital();
                    // Hospital values of null, only blanks or the literal text "null" are all
                    // shown as the no-info resource.
                    if (hospital == null || TextUtils.isEmpty(hospital.trim()) || hospital.trim().equals("null")) {
                        hospitalItem.setRightText(getResources().getString(R.string.ranking_list_no_info));
                    } else {
                        hospitalItem.setRightText(hospital);
                    }
                } else {
                    diagnosisItem.setVisibility(View.GONE);
                    complicationItem.setVisibility(View.GONE);
                    treatItem.setVisibility(View.GONE);
                    hospitalItem.setVisibility(View.GONE);
                }

                // Body rows are filled for every disease type, even when the medical rows are
                // hidden.
                heightItem.setRightText(modelFriend.getHeightString(this));
                weightItem.setRightText(modelFriend.getWeightString(this));
                sportsItem.setRightText(modelFriend.getActivity().getTitle(this));

                // The patient card has no actions, so the bar is hidden here without going through
                // updateActionButtons.
                bottomButtonLayout.setVisibility(View.GONE);

                baseDetailLayout.setVisibility(View.VISIBLE);
            } else {
                setTitle(getResources().getString(R.string.doctor_message_patients_user_add_patient));
                addPatientLayout.setVisibility(View.VISIBLE);
                userCard.setName(name);
                userCard.setSign(modelFriend.getSignature());
                userCard.setLevel(modelFriend.getLevel().getResString(this));
                userCard.setIcon(modelFriend.getLevel().getIconString(this));
                userCard.setVisibility(View.VISIBLE);

                heightItem.setVisibility(View.GONE);
                weightItem.setVisibility(View.GONE);
                sportsItem.setVisibility(View.GONE);
                diagnosisItem.setVisibility(View.GONE);
                complicationItem.setVisibility(View.GONE);
                treatItem.setVisibility(View.GONE);
                hospitalItem.setVisibility(View.GONE);

                // Mode 6 labels the single button "add patient"; the tag lets onClick read this
                // friend back.
                updateActionButtons(6);
                addButton.setTag(modelFriend);
            }
        } else {
            //病人方面需要设置的主页面
            String name = modelFriend.getName();
            // Uses the same name fallback as the branch above; here the name also becomes the
            // title.
            if (StringUtils.isEmpty(name) || getResources().getString(R.string.ranking_list_no_info).equals(name))
                name = defaultName;
            userCard.setName(name);
            userCard.setSign(modelFriend.getSignature());
            userCard.setLevel(modelFriend.getLevel().getResString(this));
            userCard.setIcon(modelFriend.getLevel().getIconString(this));

            setTitle(name, false);

            nameItem.setVisibility(View.GONE);

            // A doctor gets the doctor badge, no level and no recommend row, and fillDoctorDetails
            // fills the introduction block.
            if (modelFriend.isDoctor()) {
                // 如果是医生，则隐藏推荐好友按钮
                recommendItem.setVisibility(View.GONE);

                userCard.showDoctorIdentify(true);
                userCard.setLevelViewVisiable(false);
                userCard.setVisibility(View.VISIBLE);
                // 如果是医生，则显示医生信息
                fillDoctorDetails();
                doctorTypeLayout.setVisibility(View.VISIBLE);
            } else {
                // 当前用户的信息
                sexItem.setRightText(modelFriend.getSex().getResString(this));

                // For the "from" extra "firstPageRecommand", 0 means no age was entered and any
                // other value is a birth time in seconds; otherwise the 200 threshold decides.
                if (fromSource != null && fromSource.equals("firstPageRecommand")) {
                    if (modelFriend.getAge() == 0) {
                        ageItem.setRightText(getString(R.string.user_info_no_edit));
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(modelFriend.getAge() * 1000L);
                        ageItem.setRightText((Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) + getString(R.string.user_info_age_hint));
                    }
                } else {
                    if (modelFriend.getAge() < 200) {
                        ageItem.setRightText(modelFriend.getAgeString(this));
                    } else {
                        //年龄是时间戳
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(modelFriend.getAge() * 1000L);
                        ageItem.setRightText((Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) + getString(R.string.user_info_age_hint));
                    }
                }
                diseaseTypeItem.setRightText(modelFriend.getDiseaseType().getResString(this));

                // 额外信息是否显示，根据不同的来源，显示不同的信息。
                if (modelFriend.getFriendType() == FriendType.RECOMMANDFRIEND) {
                    reportItem.setVisibility(View.GONE);

                    heightItem.setRightText(modelFriend.getHeightString(this));
                    weightItem.setRightText(modelFriend.getWeightString(this));
                    sportsItem.setRightText(modelFriend.getActivity().getTitle(this));
                } else if (modelFriend.getFriendType() == FriendType.STRANGER) {
                    if (!TextUtils.isEmpty(fromAction) && fromAction.equals("firstPageRecommand")) {
                        weightItem.setVisibility(View.GONE);
                        reportItem.setVisibility(View.GONE);
                        // Shows the usage-day count in the left text and turns off clicks on this
                        // row.
                        recommendItem.setLeftText("已使用糖护士" + modelFriend.getDays() + "天");
                        recommendItem.setClickable(false);
                        heightItem.setRightText(modelFriend.getHeightString(this));
                        sportsItem.setRightText(modelFriend.getActivity().getTitle(this));
                        recommendItem.setVisibility(View.VISIBLE);
                    } else {
                        heightItem.setVisibility(View.GONE);
                        sportsItem.setVisibility(View.GONE);
                        weightItem.setVisibility(View.GONE);
                        reportItem.setVisibility(View.GONE);
                    }
                } else {
                    recommendItem.setClickable(true);
                    recommendItem.setOnClickListener(this);
                    recommendItem.setRightTextVisible(View.GONE);
                    recommendItem.setRightIconVisible(View.VISIBLE);
                    recommendItem.setRightIcon(R.string.icon_string_zhankai);
                    heightItem.setRightText(modelFriend.getHeightString(this));
                    sportsItem.setRightText(modelFriend.getActivity().getTitle(this));
                    weightItem.setRightText(modelFriend.getWeightString(this));

                    reportItem.setRightTextVisible(View.GONE);
                    reportItem.setRightIconVisible(View.VISIBLE);
                    reportItem.setRightIcon(R.string.icon_string_zhankai);

                    recommendItem.setVisibility(View.VISIBLE);
                }

                userCard.setVisibility(View.VISIBLE);
                baseDetailLayout.setVisibility(View.VISIBLE);
            }

            // 保留详情的好友对象
            addButton.setTag(modelFriend);
            refuseButton.setTag(modelFriend);


            // 根据好友类型设置底部按钮
            if (modelFriend.getFriendType() == FriendType.STRANGER) {
                if (!TextUtils.isEmpty(fromAction) && fromAction.equals("firstPageRecommand")) {
                    updateActionButtons(8);
                } else {
                    User activeUser = cachedAppContext.getActiveUser();
                    //试用帐号
                    if (activeUser != null && !activeUser.isTemp()) {
                        updateActionButtons(modelFriend.isRequest() ? 5 : modelFriend.isDoctor() ? 3 : 7);
                    } else {
                        updateActionButtons(8);
                    }
                }
            } else if (modelFriend.getFriendType() == FriendType.RECOMMANDFRIEND) {
                // A recommended friend gets 3 (add doctor) for a doctor, otherwise 4 (enter) with
                // the refuse button styled.
                updateActionButtons(modelFriend.isDoctor() ? 3 : 4);
            } else {
                // An existing friend gets 2 when fromQuestion is set, else 1 to delete a doctor or
                // 0 to delete a friend.
                updateActionButtons(fromQuestion ? 2 : modelFriend.isDoctor() ? 1 : 0);
            }

        }
    }

    /**
     * 从服务器返回的Json数据读取好友详情（包括陌生人）
     *
     * @param content
     */
    void loadFriendFromJson(String content) {
        try {
            // modelFriend is updated in place, so the object from onCreate, either the database
            // copy or a blank one holding only the did, is the one that gets displayed.
            JSONObject json = new JSONObject(content);
            modelFriend.getDetailsValuesFromJson(json);
            // Here the not-edited marker text becomes defaultName; showFriendInfo separately
            // replaces the no-info marker, so both placeholders end up as the launch name.
            if (TextUtils.isEmpty(modelFriend.getName()) || getResources().getString(R.string.user_info_no_edit).equals(modelFriend.getName())) {
                modelFriend.setName(defaultName);
            }
            // 请求成功显示好友信息
            showFriendInfo(modelFriend);

        } catch (JSONException e) {
            // On malformed JSON the error is only logged; showFriendInfo is not reached and the
            // screen is left as it was.
            Logger.printThrowable(e);
        }
    }

    private void checkAllTextLines() {
        // Applies setPlaceholderIfEmpty to the three doctor introduction texts.
        setPlaceholderIfEmpty(goodField);
        setPlaceholderIfEmpty(medicalBackground);
        setPlaceholderIfEmpty(researchResults);
    }

    final void updateExpandArrows() {
        // Applies toggleExpandArrow to each introduction text with its own arrow row.
        toggleExpandArrow(goodField, goodFieldArrowLayout);
        toggleExpandArrow(medicalBackground, medicalBackgroundArrowLayout);
        toggleExpandArrow(researchResults, researchResultsArrowLayout);
    }

    /**
     * 创建handler
     */
    private void initHandler() {
        // Replaces the handler built in the constructor; it must run before anything sends a
        // message to handler.
        handler = new FriendActionHandler(this);
    }


    /**
     * 请求加载好友详情
     */
    private void requestFriendInfo() {

        // A repeated call while isRequesting is true returns at once.
        if (isRequesting) return; //如果正在请求，不再继续请求

        // appContext is fetched again here and does not rely on onCreate having set it.
        appContext = (AppContext) getApplicationContext();
        // Offline, the loading dialog is closed and a network-error toast is shown.
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            //断网的情况
            dismissLoading();
            ToastUtils.ToastMessage(appContext, getString(R.string.invitefriends_computer_exception));
        }

        // Without an active user nothing is sent and isRequesting stays false, so a later call can
        // try again.
        if (appContext.getActiveUser() != null) {
            HashMap<String, String> params = new HashMap<>();
            // The did was set from friendDid in onCreate, so sn always names the profile being
            // viewed.
            params.put("sn", modelFriend.getDid());

            String apiUrl = RankingUrls.RANKING_USER;

            boolean needHeader = true;
            // The first-page recommendation entry uses its own endpoint and sends no header; every
            // other entry uses RANKING_USER with a header.
            if (!TextUtils.isEmpty(fromAction) && fromAction.equals("firstPageRecommand")) {
                apiUrl = RankingUrls.FIRSTPAGERECOMMANDFRIEND;
                needHeader = false;
            }

            // is_Doc is sent as "1" on every request.
            params.put("is_Doc", "1");

            // Starts the connection-class bandwidth sampler before the request so that this
            // download is included in its measurements.
            DeviceBandwidthSampler.getInstance().startSampling();
            NetClientProvider.getClient(appContext).requestJsonDataNew(apiUrl, params, needHeader, new UserRequestCallback(this));
            // Set only after the request is handed to the client, so a failure to reach this line
            // leaves later retries possible.
            isRequesting = true;
        }
    }

    final void dismissLoading() {
        // Checks for null and isShowing, so it can be called whether or not the dialog is up.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求添加病人
     */
    private void addPatient() {
        // Sends friendDid as f_sn to the add-patient endpoint; the result goes to
        // AddFriendResultCallback.
        Map<String, String> params = new HashMap<String, String>();
        params.put("f_sn", friendDid);
        NetClientProvider.getClient(this).requestJsonDataNew(MessageApiUrls.ADD_PATIENT, params, true, new AddFriendResultCallback(this));
    }

    /**
     * @param fusn:需要添加的成为好友的didn
     * @param extra 附件 （ 验证信息 ）
     */
    public void addFriend(String fusn, String extra) {
        // Sends the target id, the verification text and, when a user is active, that user's sn.
        // It reads appContext, so it must run after onCreate has set it.
        HashMap<String, String> params = new HashMap<>();
        params.put("fusn", fusn);
        if (appContext.getActiveUser() != null) {
            params.put("mysn", appContext.getActiveUser().getSn());
        }
        params.put("extra", extra);

        NetClientProvider.getClient(appContext).requestJsonDataNew(MessageApiUrls.ADD_REQUEST, params, true, new FriendRequestCallback(this));
    }

    /*
         * (non-Javadoc)
         *
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        // Every click, including clicks on the detail rows, is ignored with a toast while offline.
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            //断网的情况
            ToastUtils.ToastMessage(appContext, getString(R.string.invitefriends_computer_exception));
            return;
        }

        final int id = view.getId();

        // Only the add and refuse buttons get a ModelFriend tag in showFriendInfo; other views
        // give null here.
        final ModelFriend friend = (ModelFriend) view.getTag();
        Bundle bundle;
        switch (id) {
            case R.id.ranking_user_add:
                // The tag is null until showFriendInfo has run, so early taps on the add button do
                // nothing.
                if (friend == null) {
                    return;
                }
                //如果是病人，则点击按钮进入删除逻辑
                if (friend.getIspatient()) {
                    showDeleteDialog(this, friend);
                    return;
                }
                //如果是从王者页面过来的，点击按钮进入添加病人逻辑
                if (!StringUtils.isEmpty(fromWhere) && fromWhere.equals("king")) {
                    if (appContext.getActiveUser().isTemp()) {
                        ToastUtils.ToastMessage(this, getResources().getString(R.string.message_user_unlogin));
                        return;
                    }
                    addPatient();
                    return;
                }

                // Parsed as (isPatient && !isMine) || friend.isHasDoc(): blocked when the "is"
                // extra is true and "isMy" false, or when the friend reports having a doctor.
                if (isPatient && !isMine || friend.isHasDoc()) {
                    //此处显示不能添加医生的提示
                    ToastUtils.ToastMessage(this, R.string.patient_have_doctor);
                    return;
                }
                //添加好友

                User user = appContext.getActiveUser();
                // With no active user nothing happens; a temporary user gets a toast; otherwise
                // the typed message is sent with the friend's did.
                if (user != null) {
                    if (user.isTemp()) {
                        //绑定后再使用
                        ToastUtils.ToastMessage(this, getResources().getString(R.string.message_user_unlogin));
                    } else {
                        String msg = messageContent.getText().toString();
                        addFriend(friend.getDid(), msg);
                    }
                }
                break;
            case R.id.ranking_user_report:
                // Opens, through DoctorAccountActivityRegistry, the screen registered under that
                // number, passing friendDid as "did".
                bundle = new Bundle();
                bundle.putString("did", friendDid);
                DoctorAccountActivityRegistry.getInstance(appContext).showActivity(18230, bundle);
                break;
            // Any other id, including the refuse button and the introduction texts, falls through
            // without action.
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen, binds views, reads the launch extras, loads the stored friend and
        // starts the network request, in that order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranking_activity_ranking_user_layout);
        setTitle("");

        // On a new activity the field is null, so the shared instance is fetched; it is then shown
        // with the loading text either way.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance();
        } else {
            loadingDialog.dismiss();
        }
        loadingDialog.show(this, getString(R.string.loading));
        // appContext and cachedAppContext hold the same application object.
        appContext = (AppContext) getApplicationContext();
        friendDao = FriendManager.getInstance(appContext);
        cachedAppContext = (AppContext) getApplicationContext();

        userCard = (UserCard) findViewById(R.id.login_user_self_card);
        baseDetailLayout = (LinearLayout) findViewById(R.id.ll_base_detail_info);

        recommendItem = (ImageWithText) findViewById(R.id.bloodsugar_recommand);
        // Clicks on this row still pass through onClick's network check, even though it has no
        // case of its own there.
        recommendItem.setOnClickListener(this);

        // 当前用户的信息
        sexItem = (ImageWithText) findViewById(R.id.ranking_user_sex);
        ageItem = (ImageWithText) findViewById(R.id.ranking_user_age);
        heightItem = (ImageWithText) findViewById(R.id.ranking_user_height);
        weightItem = (ImageWithText) findViewById(R.id.ranking_user_weight);
        sportsItem = (ImageWithText) findViewById(R.id.ranking_user_sports);
        diseaseTypeItem = (ImageWithText) findViewById(R.id.ranking_user_dtype);
        reportItem = (ImageWithText) findViewById(R.id.ranking_user_report);
        reportItem.setOnClickListener(this);
        doctorTypeLayout = (LinearLayout) findViewById(R.id.ranking_user_doctor_type_layout);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_btns);
        messageContent = (EditText) findViewById(R.id.message_friend_operation_content);
        addPatientLayout = (LinearLayout) findViewById(R.id.add_patient_doctor);

        // The cursor stays hidden until CursorVisibleListener reacts to a touch;
        // InputLengthWatcher observes every text change.
        messageContent.setOnEditorActionListener(this);
        messageContent.setCursorVisible(false);
        messageContent.addTextChangedListener(new InputLengthWatcher(this));
        messageContent.setOnTouchListener(new CursorVisibleListener(this));
        // 医生信息
        doctorHospitalItem = (ImageWithText) findViewById(R.id.ranking_user_doctor_hospital);
        doctorDepartmentItem = (ImageWithText) findViewById(R.id.ranking_user_doctor_department);
        doctorTitleItem = (ImageWithText) findViewById(R.id.ranking_user_doctor_title);

        goodField = (TextView) findViewById(R.id.tv_good_field);
        medicalBackground = (TextView) findViewById(R.id.tv_medical_background);
        researchResults = (TextView) findViewById(R.id.tv_research_results);

        goodFieldArrow = (IconTextView) findViewById(R.id.tv_good_field_arrow);
        medicalBackgroundArrow = (IconTextView) findViewById(R.id.tv_medical_background_arrow);
        researchResultsArrow = (IconTextView) findViewById(R.id.tv_research_results_arrow);

        goodFieldArrowLayout = (LinearLayout) findViewById(R.id.ll_good_field_arrow);
        medicalBackgroundArrowLayout = (LinearLayout) findViewById(R.id.ll_medical_background_arrow);
        researchResultsArrowLayout = (LinearLayout) findViewById(R.id.ll_research_results_arrow);

        // All three texts start clickable; toggleExpandArrow later removes the listener from texts
        // of two lines or fewer.
        goodField.setOnClickListener(this);
        goodFieldArrow.setOnClickListener(this);
        medicalBackground.setOnClickListener(this);
        medicalBackgroundArrow.setOnClickListener(this);
        researchResults.setOnClickListener(this);
        researchResultsArrow.setOnClickListener(this);


        nameItem = (ImageWithText) findViewById(R.id.ranking_user_name);
        complicationItem = (ImageWithText) findViewById(R.id.ranking_user_complication);
        diagnosisItem = (ImageWithText) findViewById(R.id.ranking_user_diagnosis);
        hospitalItem = (ImageWithText) findViewById(R.id.ranking_user_hospital);
        treatItem = (ImageWithText) findViewById(R.id.ranking_user_treat);

        addButton = (IconTextView) findViewById(R.id.ranking_user_add);
        refuseButton = (IconTextView) findViewById(R.id.ranking_user_refuse);


        // Both buttons report to onClick, which reads their ModelFriend tags.
        addButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);

        // 初始化handler
        initHandler();

        //获取启动信息
        Bundle b = getIntent().getExtras();
        // getExtras() must not be null, since every read below dereferences b.
        friendDid = b.getString("uid");

        // The extra key is ACTION_FROM's action name, and the same name is compared against the
        // value in showFriendInfo.
        fromAction = b.getString(DMessageAction.ACTION_FROM.getActionName());
        fromSource = b.getString("from");
        defaultName = b.getString("name");
        fromWhere = b.getString("fromWhere");

        //判断是否是从提问页面进入的这个界面
        fromQuestion = QuestionDetailActivity.TAG.equals(fromAction);
        // Missing boolean extras read as false.
        isPatient = b.getBoolean("is");
        isMine = b.getBoolean("isMy");
        // The launch name is shown as the title at once, before any data arrives.
        if (!StringUtils.isEmpty(defaultName)) {
            setTitle(defaultName, false);
        }
        // 根据friendDid查询数据库，如果有则取出好友
        modelFriend = friendDao.queryFriend(appContext.getActiveUser().getSn(), friendDid);
        if (modelFriend == null) {
            modelFriend = new ModelFriend();
        }
        modelFriend.setDid(friendDid);


        // All views and the handler are set before the request is issued; the head image below is
        // loaded separately from the profile request.
        requestFriendInfo();
        // 加载头像
        CircleHeadImageView headIcon = userCard.getImageView();
        // The image URL is built from friendDid alone, so the avatar does not wait for the profile
        // data.
        NetClientProvider.getClient(this).loadImage(headIcon, RankingUrls.getBaseHeadUrl(friendDid));

    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView,
     * int, android.view.KeyEvent)
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves every editor action to the default handling.
        return false;
    }

}
