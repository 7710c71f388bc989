/*
 * Drives one screen that adds, edits or shows a single blood-glucose record (ModelData) together
 * with its drugs, foods, sports, blood pressure, weight, feeling, remarks, extra person info and
 * pictures. onCreate reads the user SN, then initData either clones the record passed under "data"
 * (modify) or builds a new one (add), and refreshAll wires every view and ends by setting
 * visibility from dataAction and isFriendData. Picker screens return foods, sports and drugs
 * through onActivityResult, which rebuilds the per-type lists, the shared storageBeans list and
 * the record's own lists together. Picture paths live in the static ImageUtils.paths, which is
 * cleared when pictures load and again in onDestroy. Saving runs validateInput, copies the paths
 * into pictureItems, then saveData writes through DataRecordDao when the record is marked modified
 * and closes the screen.
 */
package com.mirelor.data.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.askdoctor.main.addpicture.AddPictureGridView;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PictureFiles;
import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.AppManager;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.KeyboardAvoidingScrollView;
import com.mirelor.common.ui.views.LimitTextWatcher;
import com.mirelor.common.ui.views.TimePointPopup;
import com.mirelor.common.ui.views.WheelColumn;
import com.mirelor.common.ui.views.WheelDialog;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.PhotoPickerDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.adapter.DataOperationAdapter;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.DataFrom;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.db.bean.UrlRecord;
import com.mirelor.data.main.views.DataOperationFeelsView;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.test.TestActivity;
import com.mirelor.data.test.TestCompareActivity;
import com.mirelor.data.test.TestResultActivity;
import com.mirelor.data.views.AddDataTypeView;
import com.mirelor.data.views.DataValueView;
import com.mirelor.data.views.StorageDetailDialog;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.foodsport.db.model.TimePoint;
import com.mirelor.reminder.db.ReminderDao;
import com.mirelor.reminder.db.bean.ModelMonitorPlan;
import com.mirelor.shop.url.ShopUrls;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.StudyConstants;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据操作Activity, 完成数据的添加、修改、查看、删除功能
 */
@SuppressLint("ShowToast")
public class DataOperationActivity extends BaseActivity implements View.OnClickListener,
        DataOperationAdapter.OnDataOperationItemClickListener, DataOperationAdapter.OnDeleteListener,
        DataOperationFeelsView.OnFaceStateChangedListener {

    public static final String FROM = "DataOperationActivity";
    private static final String TAG = "DataOperationActivity";

    /**
     * initData always replaces this with ADD or MODIFY before any view is built. onClick,
     * onDataOperationItemClick, refreshRemarksAndInfo and updateViewsByAction still test for NONE
     * and treat it as the read-only case.
     */
    DataAction dataAction = DataAction.DATA_ACTION_NONE; // 当前对象对应数据的操作行为, 默认为空.

    ModelData modelData; // 当前需要被显示的数据模型对象

    // 各个Adapter
    DataOperationAdapter hypoglycemicAdapter, foodAdapter, sportAdapter, insulinAdapter;

    AppContext appContext;
    private ReminderDao reminderDb;
    DataRecordDao dataDb;
    /** 数据目标设置*/
    private ModelDataSettings dataSettings;
    /**
     * Monitor plans of currentSn, queried once in initData. initAddData uses them to move a
     * requested time point to the plan's hour and minute, and initAddData and onTimeSet pass them
     * to setTimePointFromUserSet to pick a default point.
     */
    private ArrayList<ModelMonitorPlan> monitorPlans;
    /**
     * Raw JSON array string from the record's pics field, read in loadPictures; each entry carries
     * a deleted flag and a url.
     */
    private String picsJson = null;

    /**
     * Read from the "operation_from" extra in initData. saveData passes its negation as the second
     * argument of both insertData and updateData.
     */
    boolean fromOperation;//判断判断数据在数据记录页面打开

    /** 其它用户信息 */
    RelativeLayout otherInfoLayout;
    /**
     * Filled from and saved to the record's otherInfo string in the order name, sex, phone, age,
     * joined with "><". validateInput checks the phone format, a name length of at most 20 and an
     * age from 1 to 150.
     */
    EditText nameInfoEdit, sexInfoEdit, ageInfoEdit, phoneInfoEdit;

    /** 其它信息选项*/
    private LinearLayout addOtherLayout;
    /** 添加图片*/
    private PictureGridAdapter pictureAdapter;
    private AddPictureGridView picGrid;
    private AddDataTypeView foodTypeView, sportTypeView, drugTypeView, insulinTypeView;
    private RelativeLayout timePointLayout, addOtherTypeLayout;
    private TextView addOtherTypeText;
    private IconTextView addOtherTypeArrow;
    private IconTextView timePointArrow;
    private LinearLayout otherTypeDetail;

    /**
     * Taken from the "currentSn" extra in onCreate and stays null when the extra is absent. It is
     * the key for the monitor plan and data settings queries in initData.
     */
    private String currentSn; //用户SN
    /**
     * Holds the bean built for the last tapped list item in onDataOperationItemClick. It is handed
     * to StorageDetailDialog or to the custom-food editor.
     */
    private StorageBean storageBean;
    private TextView testText;
    private List<WheelColumn> wheelColumns;
    private WheelDialog wheelDialog;
    /**
     * Reused buffer for the date line. refreshDateText empties it before every rebuild, so
     * repeated refreshes never append to an older text.
     */
    private StringBuilder dateText;
    /**
     * Created in initData. Its capture Uri is read back in onActivityResult for request code 222.
     */
    PhotoPickerDialog captureHelper;
    /** 是否显示其它用户信息*/
    boolean showOtherInfo = false;
    /** 是否是监护数据 **/
    private boolean isMonitorData;

    /** 数据值*/

    DataValueView valueView;
    private DataValueView testValueView;
    /** 选择的时间点*/
    private TextView timePointText, dateTextView;
    ListView insulinList, hypoglycemicList, foodList, sportList;
    ImageWithText pressureView;
    private ImageWithText weightView;
    LinearLayout remarksParent;
    private DataOperationFeelsView feelsView;
    private EditText remarksEdit;
    TextView saveButton;
    private TextView deleteButton;
    View bottomBar;
    private AlertDialog pressureDialog;
    private TimePointPopup timePointDialog;
    private RelativeLayout scoreTipLayout;
    private TextView scoreNumber, experienceNumber;
    private IconTextView helpIcon;
    KeyboardAvoidingScrollView scrollView;
    public final String space = " ";
    /**  积分变化*/
    private int scoreValue = 0;
    /** 经验值变化*/
    private int experienceValue = 0;
    boolean hasInsulinAdded = false;
    /**
     * onDelete reads these when the last drug, food or sport item of the record is removed. When
     * the flag is set it calls adjustScore(-1, -5) once and clears the flag, so a second removal
     * does not deduct again.
     */
    private boolean hasDrugAdded = false, hasFoodAdded = false, hasSportAdded = false;
    boolean isLoaded = false;
    /** 是否是添加数据*/
    boolean isAddMode = false;

    /**
     * Item lists behind the four DataOperationAdapters. onActivityResult and onDelete change these
     * lists in place, so the adapter instances created in initAdapters keep seeing the current
     * contents after setListHeight notifies them.
     */
    private ArrayList<ModelDataBase> insulinItems = new ArrayList<>();
    private ArrayList<ModelDataBase> hypoglycemicItems = new ArrayList<>();
    /**
     * Holds the drugs returned by the drug or insulin picker and is set as the record's drug list.
     * onDelete removes a deleted drug from it as well.
     */
    private ArrayList<ModelDataBase> selectedDrugs = new ArrayList<>();
    /**
     * Food list shown by foodAdapter. Both loadModifyData and the 23006 result append the
     * user-made foods after all other foods, so custom foods sit at the end.
     */
    private ArrayList<ModelDataBase> foodItems = new ArrayList<>();
    private ArrayList<ModelDataBase> sportItems = new ArrayList<>();
    /**
     * Built in onClick from ImageUtils.paths as UrlRecord(path, 0) right before saving; saveData
     * turns it into the JSON array stored in pics, or clears pics when it is empty.
     */
    ArrayList<UrlRecord> pictureItems = new ArrayList<>();
    /**
     * Local copy of ImageUtils.paths, rebuilt by refreshPictures after pictures load or a download
     * finishes.
     */
    private ArrayList<String> picturePaths = new ArrayList<>();
    /**
     * When true the screen only displays: updateViewsByAction takes the read-only branch, title
     * icons are cleared, type headers lose their add arrows, remarks cannot be edited and empty
     * remarks, feelings and pictures are hidden.
     */
    boolean isFriendData = false;
    private final int maxPictures = 200;
    /**
     * Foods whose FromType is User. After the food picker returns, at most maxCustomFoods distinct
     * ones are kept here, and the count is sent to the picker as custom_food_count.
     */
    private ArrayList<ModelFood> customFoods = new ArrayList<>();
    /**
     * Current choice passed to TimePointPopup; updateTimePointText copies it to the label, the
     * value view and the record. It starts as Time_Random.
     */
    TimePoint timePoint = TimePoint.Time_Random;
    /**
     * Selection state shared with the picker screens. startTabHostActivity sends it, the 23006
     * result replaces the whole list, and onDelete and the 5012 result edit single entries.
     */
    private ArrayList<StorageBean> storageBeans = new ArrayList<>();

    int otherInfoTapCount = 0;
    /** 标志当前的数据是否测血糖生成的 */
    boolean fromTest = false;
    private static final int CAMERA_SELECT = 0x14;

    private final int  optionTwo = 2;
    private final int  optionThree = 3;
    private final int  optionFour = 4;
    /**
     * Message code that initData posts to handler once the record and its time are final.
     */
    private final int  setTitleMessage = 5;
    private final int  maxCustomFoods = 6;
    /**
     * DataOperationHandler is given this activity; initData sends it setTitleMessage.
     */
    private Handler handler = new DataOperationHandler(this);

    /**
     * True when the record holds anything besides the glucose value: a drug, food or sport, a
     * positive systolic reading, non-empty remarks, a chosen feeling or a positive weight.
     * refreshAll uses it outside add mode to decide whether the other-type section starts open.
     */
    private boolean hasAnyData(){

        return modelData.getDrugList().size() > 0 ||
                modelData.getFoodList().size() > 0 ||
                modelData.getSportList().size() > 0 ||
                modelData.getSystolic() > 0 ||
                !StringUtils.isEmpty(modelData.getRemarks()) ||
                modelData.getFeelOption() > 0 ||
                modelData.getWeight() > 0;
    }
    /**
     * 展示时间点Dialog
     */
    private void showTimePointDialog(){

        User user = appContext.getActiveUser();

        // Without an active user no popup is created and the tap has no effect. The popup gets the
        // field timePoint, the record's own point, the user SN and the data time, and its choice
        // goes to DataOperationTimePointListener.
        if (user != null) {
            timePointDialog = new TimePointPopup(this, timePoint,modelData.getTimePoint(), user.getSn(), true, modelData.getDataTime());
            timePointDialog.setSelectedListener(new DataOperationTimePointListener(this));
        }
    }

    /**
     * 刷新图片列表
     */
    private void refreshPictures(){

        // The local list is cleared before copying from paths, so repeated refreshes do not
        // duplicate paths.
        picturePaths.clear();
        picturePaths.addAll(ImageUtils.paths);
    }
    /**
     * 获取当前日期相应的索引值
     * @param array     日期datas
     * @return          索引值
     */
    private int findDateIndex(List<String> array, long dataTime){

        // Formats the data time as a month-day label and scans the list from the end, so the last
        // entry that the label starts with wins. When nothing matches it falls back to the last
        // index; with a 10-entry list and no match it returns 9.
        String currentTime = DateUtils.formatDate(dataTime, "MM月dd日");
        for(int i = array.size() - 1; i >= 0; i --){
            if(currentTime.startsWith(array.get(i))){
                return i;
            }
        }
        return array.size() - 1;
    }
    /**
     * 初始化数据
     */
    private void initData() {

        // DAOs, monitor plans and settings are loaded before either branch, since initAddData
        // walks monitorPlans and initValueView later reads dataSettings.
        reminderDb = ReminderDao.getInstance(this);
        dataDb = DataRecordDao.getInstance(this);

        dateText = new StringBuilder();

        monitorPlans = reminderDb.queryMonitorPlan(currentSn);
        dataSettings = dataDb.querySettings(currentSn);
        captureHelper = new PhotoPickerDialog(this);

        // 根据传入的Intent对象判断当前操作是添加/修改/查看, 以此来做相应的数据和视图的初始化操作
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("data")) {

            loadModifyData(extras);
        } else {

            initAddData(extras);
        }

        // Runs after both branches, so a loaded record and a new record are both clamped. A
        // data_time extra that lies in the future is stored as the current time.
        if (modelData.getDataTime() > System.currentTimeMillis()) {

            modelData.setDataTime(System.currentTimeMillis()); // 最大的时间为当前时间
        }
        handler.sendEmptyMessage(setTitleMessage);

        if (extras != null && extras.containsKey("operation_from"))
            fromOperation = extras.getBoolean("operation_from",		false);

        //初始化各个视图
        refreshAll();

        // Runs after refreshAll, whose read-only branch set the remarks block GONE, so for friend
        // data the block comes back only when the record has remarks as judged by
        // StringUtils.isNull.
        if(isFriendData){

            pressureView.hideRightIcon();

            if(StringUtils.isNull(modelData.getRemarks())){
                remarksParent.setVisibility(View.GONE);
            }else{
                remarksParent.setVisibility(View.VISIBLE);

            }

        }

    }
    /**
     * 调整积分，操作添加积分的变化
     * @param i     积分变化
     * @param j     经验值变化
     */
    void adjustScore(int i, int j){

        // Does nothing outside add mode. The new totals come from the label texts, are shifted by
        // i and j, floored at zero and written back. Example: labels 1 and 5 with (-1, -5) give 0
        // and 0, and since both are zero the tip is hidden. A later positive change does not
        // reopen the tip here.
        if(isAddMode) {

            String score = scoreNumber.getText().toString().trim();
            String experience = experienceNumber.getText().toString().trim();

            scoreValue = Integer.valueOf(score) + i;
            experienceValue = Integer.valueOf(experience) + j;
            scoreValue = scoreValue < 0 ? 0 : scoreValue;
            experienceValue = experienceValue < 0 ? 0 : experienceValue;

            scoreNumber.setText(scoreValue + "");
            experienceNumber.setText(experienceValue + "");

            if(scoreValue == 0 && experienceValue == 0){
                scoreTipLayout.setVisibility(View.GONE);    // 积分到0，不显示操作数据积分提示
            }

        }

    }
    /**
     * 添加图片
     *
     * @param uri
     */
    private void addCapturedImage(Uri uri) {

        // A null Uri is ignored; otherwise ImageUtils adds the image to the shared static paths
        // list that saving and the picture grid draw from.
        if (uri != null) {
            ImageUtils.addImageUriToPaths(this, uri);
        }
    }
    /**
     * 初始化操作为添加时对数据进行初始化.
     *
     * @param extras
     */
    @SuppressLint("SimpleDateFormat")
    private void initAddData(Bundle extras) {

        // isAddMode also gates adjustScore, the delayed value focus in initValueView and the
        // initial edit state of the picture adapter.
        isAddMode = true;
        dataAction = DataAction.DATA_ACTION_ADD;
        modelData = new ModelData();

        // Without an active user the uid stays unset on the new record.
        if(appContext.getActiveUser() != null){

            modelData.setUid(appContext.getActiveUser().getSn());
        }
        modelData.setDataFrom(DataFrom.DATA_FROM_USER);

        // With a time_point extra the record takes that point. If data_time is also given, its
        // time is moved to the hour and minute of the first monitor plan for that point; when no
        // plan matches, data_time is ignored and the record keeps the time ModelData starts with.
        // Without time_point, setTimePointFromUserSet chooses from the plans.
        if (extras != null && extras.containsKey("time_point")) { // intent对象中存在时间点对象

            TimePoint requestTimePoint = TimePoint.getTimePointById(extras.getInt("time_point"));
            modelData.setTimePoint(requestTimePoint);

            if (extras.containsKey("data_time")) {

                long curTime = extras.getLong("data_time");
                ModelMonitorPlan plan = null;
                for (ModelMonitorPlan monitorPlan : monitorPlans) {
                    if (monitorPlan.getTimePoint() == requestTimePoint) {
                        plan = monitorPlan;
                        break;
                    }
                }
                if (plan != null) {
                    curTime = DateUtils.getAppointDateByTime(curTime, plan.getHour(), plan.getMinute(), 0).getTime();
                    modelData.setDataTime(curTime);
                }
            }

        } else {
            modelData.setTimePointFromUserSet(monitorPlans);
        }

        // Food type is derived from the final time point, so it is set after both branches.
        modelData.setFoodType(DataCommon.getFoodTypeByTimePointHaveExtra(modelData.getTimePoint()));
    }
    /**
     * 调整ListView的高度
     *
     * @param listView
     * @param adapter
     */
    void setListHeight(ListView listView, DataOperationAdapter adapter) {

        // Sizes the list to show every row without its own scrolling: (row height in px + 2) times
        // the item count. Example: a 48 px row and 3 items give 150 px; an empty adapter gives
        // height 0. The notify call afterwards makes the list redraw the changed items.
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = (getResources().getDimensionPixelSize(R.dimen.data_operate_item_height) + 2)
                * adapter.getCount();

        listView.setLayoutParams(params);
        adapter.notifyDataSetChanged(); // 刷新ListView
    }
    /**
     * 更新存储器，修改选中Bean
     *
     * @param gb 修改后的带有数据的对象
     */
    void updateStorageBean(StorageBean gb) {
        // Matches by did and copies only unit, value, calories and sport time into the first
        // match; name and other fields stay as they were, and with no match nothing changes.
        for (StorageBean b : storageBeans) {
            if (b.getDid() == gb.getDid()) {
                b.setUnit(gb.getUnit());
                b.setValue(gb.getValue());
                b.setCalories(gb.getCalories());
                b.setSportTime(gb.getSportTime());
                break;
            }
        }
    }
    /**
     * 设置其它类型的展开与收缩
     */
    private void setOtherTypeExpanded(boolean isExpanded){

        // The argument is the current state, not the target: true collapses the detail and resets
        // the arrow text, false opens it. Callers toggle by passing whether the detail is visible
        // now. When opening for friend data without pictures, the picture grid is hidden.
        if(isExpanded){
            MobclickAgent.onEvent(appContext, "c31"); // 数据记录-点击“收起其他”
            otherTypeDetail.setVisibility(View.GONE);
            addOtherTypeArrow.setText(getString(R.string.icon_string_zhankai));
        }else{
            MobclickAgent.onEvent(appContext,"c30");// 数据记录-点击“展开其他”
            if(isFriendData && StringUtils.isEmpty(modelData.getPics()))
                picGrid.setVisibility(View.GONE);
            otherTypeDetail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置分享图标
     */
    private void setShareIcon(){

        setRightIcon(R.string.icon_string_share,new InviteShareClickListener(this),true);
    }

    /**
     * 加载修改数据
     *
     * @param extras
     */
    @SuppressWarnings("unchecked")
    private void loadModifyData(Bundle extras) {

        // The record comes from the "data" Parcelable. isMonitorData later triggers a one-time
        // toast in onResume, and fromTest is read from its own extra.
        modelData = extras.getParcelable("data");

        // 加载修改数据
        isFriendData = extras.getBoolean("is_friend_data", false) || "doctor".equals("doctor");
        isMonitorData = extras.getBoolean("is_monitor_data",false);
        fromTest = extras.getBoolean("fromTest");

        // 为了保留原数据，克隆一个对象作为处理对象. 在未选中保存操作的情况下该对象不影响原数据.
        try {
            // If cloning fails, the exception is only logged and the Parcelable instance itself is
            // edited from here on.
            modelData = (ModelData) modelData.clone();
        } catch (CloneNotSupportedException e) {
            Logger.printThrowable(e);
        }

        // 将 ModelData 对象填充至 StorageBean list 中.
        for (ModelDataBase item : modelData.getDrugList()) {

            ModelDrug drug = (ModelDrug) item;
            StorageBean stBean = new StorageBean();
            stBean.getBean(this, drug);

            storageBeans.add(stBean);

            if (drug.getDrugType() == DrugType.Insulin) { // 胰岛素类型
                insulinItems.add((ModelDrug)item);
            }

            if (drug.getDrugType() == DrugType.Hypoglycemic) { // 口服药类型
                hypoglycemicItems.add((ModelDrug)item);
            }
        }

        // sportItems becomes the record's own list object, not a copy, so later changes to
        // sportItems also change modelData's sport list.
        sportItems = modelData.getSportList();
        if(sportItems != null && sportItems.size() > 0) {
            for (ModelDataBase item : sportItems) {
                if (item instanceof ModelSport) {
                    StorageBean stBean = new StorageBean();
                    stBean.getBean(this, (ModelSport) item);

                    storageBeans.add(stBean);
                }
            }
        }

        // Only ModelFood items are taken. User-made foods are collected separately and appended
        // after the others below, so custom foods always come last in foodItems.
        for (ModelDataBase item : modelData.getFoodList()) {
            if (item instanceof ModelFood) { // 为食物类型的数据项

                ModelFood modelFood = (ModelFood) item;

                StorageBean stBean = new StorageBean();
                stBean.getBean(this, modelFood);

                storageBeans.add(stBean);

                if(FromType.User == modelFood.getFromType())
                    customFoods.add(modelFood);
                else
                    foodItems.add(modelFood);
            }
        }

        foodItems.addAll(customFoods);
        dataAction = DataAction.DATA_ACTION_MODIFY; // 大前提：打开该页面后，默认操作为修改
    }
    /**
     * 加载图片
     */
    private void loadPictures(){

        //附加图片信息
        picsJson = modelData.getPics();
        // paths is shared static state, so it is cleared before the record's pictures are added.
        ImageUtils.paths.clear();

        /*如果Pics字段不为空字符串,并且可以解析为一个JSON数据项,则进行数据请求，否则不做处理*/
        if (!"".equals(picsJson) && picsJson != null) {
            // A pics value that is not a JSON array, or an entry without an integer deleted field
            // or a string url, throws; the exception is logged and remaining entries are skipped.
            try {
                JSONArray picArray = new JSONArray(picsJson);

                // An empty array hides the grid; the adapter is still created below.
                if(picArray.length() == 0){

                    picGrid.setVisibility(View.GONE);
                }

                for (int i = 0; i < picArray.length(); i++) {
                    JSONObject obj = picArray.getJSONObject(i);
                    // Only entries with deleted equal to 0 are shown.
                    Integer deleted = (Integer) obj.get("deleted");
                    if(0 == deleted){
                        String urlImage = (String) obj.get("url");
                        String fname;
                        // An http URL maps to a file under the data folder named after its last
                        // path segment, e.g. ".../img/a.jpg" becomes "<data folder>/a.jpg"; any
                        // other url is taken as a local path as is.
                        if(urlImage.startsWith("http://")){
                            fname = AppSettings.DIR_IN_SDCARD_DTAT + "/" + urlImage.substring(urlImage.lastIndexOf("/") + 1);
                        }else{
                            fname =urlImage;
                        }
                        File file = new File(fname);
                        // Files already on disk are added at once; missing ones are fetched by a
                        // separate DownloadImageTask, which adds the path itself when the download
                        // succeeds.
                        if(file.exists()){
                            ImageUtils.paths.add(fname);
                        }else{

                            DownloadImageTask downloadImageTask = new DownloadImageTask();
                            downloadImageTask.execute(urlImage);
                        }
                    }
                }
                // Copies only the paths found on disk so far; each finished download calls
                // refreshPictures again.
                refreshPictures();

            } catch (Exception e) {
                Logger.printThrowable(e);
            }
        }

        //添加图片视图
        picGrid.setSelector(new ColorDrawable(0));
        // At this point refreshAll has already run, so the edit state set from isAddMode is
        // replaced at the end of this method by the save button's visibility.
        pictureAdapter = new PictureGridAdapter(this, true);
        pictureAdapter.setEditState(isAddMode);
        pictureAdapter.update();

        picGrid.setOnTouchInvalidPositionListener(new DataOperationOtherInfoToggleListener(this));

        //删除图片事件
        pictureAdapter.setListner(new DataOperationPictureDeleteListener(this));

        picGrid.setAdapter(pictureAdapter);
        //查看大图
        picGrid.setOnItemClickListener(new DataOperationPhotoItemClickListener(this));

        pictureAdapter.setEditState(saveButton != null ? saveButton.getVisibility() == View.VISIBLE : false);    //  正处于编辑状态
    }

    /**
     * 将各个页面视图初始化
     *
     */
    @SuppressWarnings("ResourceType")
    final void refreshAll(){

        // findViews must come first because every later step uses the fields it sets. initAdapters
        // must come before updateViewsByAction, which reads the adapter counts and the list views.
        findViews();
        bindClickListeners();
        initValueView();
        refreshTimeAndTest(); // 刷新日期和时间,测血糖视图数据
        // Add mode always opens the other-type section. Otherwise it opens when hasAnyData finds
        // content and stays closed for an empty record, since setOtherTypeExpanded takes the
        // current state.
        if (isAddMode){
            setOtherTypeExpanded(false);
        }else{
            setOtherTypeExpanded(!hasAnyData());
        }

        setTypeTexts();// 设置类型文字.

        initAdapters(); // 初始化类型各个适配器并设置ListView高度

        refreshPressure(); // 刷新血压视图
        refreshWeight();
        refreshRemarksAndInfo();
        // The score tip starts hidden, and both labels are set from the score fields (0 on a fresh
        // screen) so adjustScore has numbers to parse.
        scoreTipLayout.setVisibility(View.GONE);
        scoreNumber.setText(scoreValue +"");
        experienceNumber.setText(experienceValue +"");

        //根据数据的操作和来源进行一系类视图改变
        updateViewsByAction();
    }

    /**
     * 初始化各个适配器
     */
    private void initAdapters(){

        // Every adapter gets the same dataAction and isFriendData, with this activity as delete
        // and click listener; each list is then sized to its rows.
        insulinAdapter = new DataOperationAdapter(this, insulinItems, dataAction, isFriendData);
        insulinAdapter.setOnDeleteListener(this);
        insulinAdapter.setOnDataOperationItemClickListener(this); // 为insulinAdapter添加点击事件处理器
        insulinList = insulinTypeView.getTypeList();
        insulinList.setAdapter(insulinAdapter);
        setListHeight(insulinList, insulinAdapter);      //  刷新列表高度
        hypoglycemicAdapter = new DataOperationAdapter(this, hypoglycemicItems, dataAction, isFriendData);
        hypoglycemicAdapter.setOnDeleteListener(this);
        hypoglycemicAdapter.setOnDataOperationItemClickListener(this); // 为hypoglycemicAdapter设置点击事件处理器
        hypoglycemicList = drugTypeView.getTypeList();
        hypoglycemicList.setAdapter(hypoglycemicAdapter);
        setListHeight(hypoglycemicList, hypoglycemicAdapter);      //  刷新列表高度

        foodAdapter = new DataOperationAdapter(this, foodItems, dataAction, isFriendData);
        foodAdapter.setOnDeleteListener(this);
        foodAdapter.setOnDataOperationItemClickListener(this); // 为foodAdapter设置点击事件处理器
        foodList = foodTypeView.getTypeList();
        foodList.setAdapter(foodAdapter);
        setListHeight(foodList, foodAdapter);      //  刷新列表高度

        sportAdapter = new DataOperationAdapter(this, sportItems, dataAction, isFriendData);
        sportAdapter.setOnDeleteListener(this);
        sportAdapter.setOnDataOperationItemClickListener(this); // 为sportAdapter设置点击事件处理器
        sportList = sportTypeView.getTypeList();
        sportList.setAdapter(sportAdapter);
        setListHeight(sportList, sportAdapter);      //  刷新列表高度
    }

    /**
     * 设置类型文字.
     */
    private void setTypeTexts(){

        // Friend data hides the add arrow on every type header.
        foodTypeView.isShowRightIcon(!isFriendData);
        drugTypeView.isShowRightIcon(!isFriendData);
        sportTypeView.isShowRightIcon(!isFriendData);
        insulinTypeView.isShowRightIcon(!isFriendData);

        // 设置各个类型的文字.
        foodTypeView.setType(getResources().getString(R.string.data_operation_food_add), getResources().getString(R.string.icon_string_food),"#A0D485");
        sportTypeView.setType(getResources().getString(R.string.data_operation_sport_add), getResources().getString(R.string.icon_string_sport),"#E9573F");
        insulinTypeView.setType(getResources().getString(R.string.data_operation_insulin_add), getResources().getString(R.string.icon_string_insulin),"#3BAFDA");
        drugTypeView.setType(getResources().getString(R.string.data_operation_hypoglycemic_add), getResources().getString(R.string.icon_string_yongyao),"#37BC9D");

    }

    /**
     * 刷新备注与其它信息
     *
     */
    private void refreshRemarksAndInfo(){

        /**感觉选项*/
        if(modelData.getFeelOption() > 0 || !isFriendData) {
            // The feeling row shows when a feeling is set or the data is not a friend's, and it
            // accepts taps whenever dataAction is not NONE.
            feelsView.setVisibility(View.VISIBLE);
            feelsView.setFeel(modelData.getFeelOption(),
                    dataAction != DataAction.DATA_ACTION_NONE);
        }else{
            feelsView.setVisibility(View.GONE);
        }
        feelsView.setOnFaceStateChangedListener(this);

        /**备注*/
        remarksEdit.setFocusable(!isFriendData);
        // Friend data makes remarks read-only, and they are hidden when empty or equal to the
        // literal "null".
        remarksEdit.setEnabled(!isFriendData);
        remarksEdit.setFocusableInTouchMode(!isFriendData);

        if(isFriendData &&
                (TextUtils.isEmpty(modelData.getRemarks()) || "null".equals(modelData.getRemarks()))){
            remarksEdit.setVisibility(View.GONE);
        }else{
            remarksEdit.setVisibility(View.VISIBLE);
            remarksEdit.setText(modelData.getRemarks());
        }

        remarksEdit.setOnFocusChangeListener(new DataOperationFocusChangeListener(this));
        // Remarks get a limit of 255 through LimitTextWatcher, with data_operation_remarks_limit
        // as its label.
        remarksEdit.addTextChangedListener(new LimitTextWatcher(remarksEdit, (TextView) this
                .findViewById(R.id.data_operation_remarks_limit), 255, this.getApplicationContext(),
                true));

        //其它用户信息
        showOtherInfo = AppSettings.getInstance(this).getBooleanValue("is_show_other_info");

        if (showOtherInfo && !isFriendData) {

            otherInfoLayout.setVisibility(View.VISIBLE);
            // otherInfo is split on "><" into name, sex, phone and age. Missing parts and parts
            // equal to the user_info_no_edit text leave their field empty. Example: "A><B><><30"
            // fills name, sex and age and leaves phone empty.
            if (modelData.getOtherInfo() != null && modelData.getOtherInfo().contains("><")) {
                String[] info = modelData.getOtherInfo().split("><");
                if (info.length > 0 && !StringUtils.isEmpty(info[0]) && !info[0].equals(getString(R.string.user_info_no_edit))) {
                    nameInfoEdit.setText(info[0]);
                }
                if (info.length > 1 && !StringUtils.isEmpty(info[1]) && !info[1].equals(getString(R.string.user_info_no_edit))) {
                    sexInfoEdit.setText(info[1]);
                }
                if (info.length > 2 && !StringUtils.isEmpty(info[2]) && !info[2].equals(getString(R.string.user_info_no_edit))) {
                    phoneInfoEdit.setText(info[2]);
                }
                if (info.length > 3  && !StringUtils.isEmpty(info[3]) && !info[3].equals(getString(R.string.user_info_no_edit))) {
                    ageInfoEdit.setText(info[3]);
                }
            }
        } else {
            otherInfoLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新体重信息
     *
     */
    private void refreshWeight(){

        weightView.setLeftIconBg("#EC87C0");
        weightView.setRightIcon(0, R.dimen.dp_24, 0);

        // Weight is display only: shown with a "Kg" suffix when positive, hidden otherwise.
        if(modelData.getWeight() > 0){
            weightView.setVisibility(View.VISIBLE);
            weightView.setLeftText(getResources().getString(R.string.data_operation_weight));
            weightView.setRightText(modelData.getWeight() + "Kg");
        }else{

            weightView.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新血压视图
     *
     */
    private void refreshPressure(){

        pressureView.setLeftIconBg("#967ADC");
        pressureView.setRightIcon(R.string.icon_string_add,new DataOperationRightIconClickListener(this));
        pressureView.setRightIcon(0, R.dimen.dp_24, 0);

        // Two states. With neither reading positive the row offers adding; otherwise it shows
        // diastolic/systolic with the unit and a delete icon. Example: 80 and 120 give "80/120"
        // followed by the pressure unit.
        if (modelData.getDiastolic() <= 0 && modelData.getSystolic() <= 0) { // 添加血压
            pressureView.setLeftText(getResources().getString(R.string.data_operation_pressure_add), 0, R.color.RGB_434A54);
            pressureView.setRightText("");
            pressureView.setRightIcon(R.string.icon_string_add);
        } else { // 血压数据
            pressureView.setLeftText(getResources().getString(R.string.data_operation_pressure), 0, R.color.RGB_000000);
            pressureView.setRightText(modelData.getDiastolic() + "/" + modelData.getSystolic() + " " + getString(R.string.unit_pressure));
            pressureView.setRightIcon(R.string.icon_string_shanchu);
        }
    }
    /**
     * 初始化数据值视图
     */
    @SuppressWarnings("ResourceType")
    private void initValueView(){

        // In add mode the value field requests focus through a runnable posted 100 ms after this
        // call.
        if(isAddMode) {
            //获得数据值焦点
            valueView.postDelayed(new DataOperationRequestFocusRunnable(this), 100);
        }

        valueView.setUserSettings(dataSettings);
        valueView.setProgressViewWidth((int) NetworkUtils.dip2px(getApplicationContext(), 8)); // 设置进度条的宽度
        valueView.setProgressViewTrackWidth((int) NetworkUtils.dip2px(getApplicationContext(), 16)); // 设置进度条背景的宽度
        valueView.setProgressUseType("TYPE_DATA_ADD"); // 界面为记录数据页面
        valueView.setTimePoint(modelData.getTimePoint()); // 设置时间点

        valueView.setUnit(DataCommon.getDataUnit(this));
        valueView.setValue(modelData.getValue());

        // 初始化数据控件，设置数值改变事件，改变未测血糖的提示
        valueView.setOnEditTextInputListener(new DataOperationDataValueInputListener(this));
        valueView.showValueBackground(getResources().getDimensionPixelOffset(R.dimen.dp_55));    //  设置血糖视图的大小

    }

    /**
     * 初始化测糖/刷新日期和时间
     *
     */
    private void refreshTimeAndTest() {

        // 设置测血糖按钮的图标
        testValueView.setIcon(R.drawable.glucometer_icon); // 设置测血糖的按钮
        refreshDateText();

        // For Time_None the label keeps whatever text it already has.
        if(modelData.getTimePoint() !=TimePoint.Time_None){
            timePointText.setText(modelData.getTimePoint().getResString(this));
        }
    }

    /**
     * 刷新日期文字
     */
    final void refreshDateText(){
        // Builds "<date> <am/pm> <hh:mm>" from the data time, replacing today's date with the
        // today string. Non-Chinese locales use yyyy-MM-dd, others the Chinese year-month-day
        // pattern. The am/pm part comes from getHour() >= 12 while the clock uses the 12-hour hh.
        // Example: 14:05 today gives "<today> <pm> 02:05".
        dateText.delete(0, dateText.length());
        DateUtils.formatDate(modelData.getDataTime(), "yyyy年MM月dd日");
        String dateS;
        if (NetworkUtils.isNotChinese(this)) {
            dateS = DateUtils.formatDate(modelData.getDataTime(), "yyyy-MM-dd");
            String today = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
            if(dateS.equals(today)){
                dateS = getString(R.string.mirelor_apricot_today);
            }
        } else {
            dateS = DateUtils.formatDate(modelData.getDataTime(), "yyyy年MM月dd日");
            String today = DateUtils.formatDate(System.currentTimeMillis(), "yyyy年MM月dd日");
            if(dateS.equals(today)){
                dateS = getString(R.string.mirelor_apricot_today);
            }
        }
        dateText.append(dateS);
        if (modelData.getHour() >= 12) {

            dateText.append(" ").append(getString(R.string.pm));

        } else {

            dateText.append(" ").append(getString(R.string.am));
        }

        dateText.append(" ").append(DateUtils.formatDate(modelData.getDataTime(), "hh:mm"));
        dateTextView.setText(dateText.toString());
    }

    /**
     * 绑定点击事件监听
     */
    private void bindClickListeners(){

        // Every one of these views goes to onClick, which dispatches on the view id.
        testValueView.setOnClickListener(this);
        dateTextView.setOnClickListener(this);
        timePointLayout.setOnClickListener(this);
        timePointText.setOnClickListener(this);
        foodTypeView.setOnClickListener(this);
        drugTypeView.setOnClickListener(this);
        sportTypeView.setOnClickListener(this);
        insulinTypeView.setOnClickListener(this);
        addOtherTypeLayout.setOnClickListener(this);
        addOtherTypeText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        scoreTipLayout.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        pressureView.setOnClickListener(this);
    }
    /**
     * 获取页面各个控件
     */
    private void findViews(){

        picGrid 				    = (AddPictureGridView) 	findViewById(R.id.add_picture_container);
        scrollView 				    = ((KeyboardAvoidingScrollView) findViewById(R.id.data_operation_scroll));
        remarksParent 			    = (LinearLayout) 				findViewById(R.id.data_operation_remarks_l_father);
        valueView 				    = (DataValueView) 				findViewById(R.id.data_oper_value);
        testText 				    = (TextView) 					findViewById(R.id.data_operation_test);
        dateTextView 			    = (TextView) 					findViewById(R.id.select_date);
        testValueView 			    = (DataValueView) 				findViewById(R.id.data_oper_test);
        timePointLayout 		    = (RelativeLayout) 				findViewById(R.id.data_operation_time_point);
        timePointText 			    = (TextView) 					findViewById(R.id.bt_time_point);
        timePointArrow 			    = (IconTextView) 				findViewById(R.id.time_point_arrow);

        /**各各类型*/
        foodTypeView 			    = (AddDataTypeView) 			findViewById(R.id.add_food);
        drugTypeView 			    = (AddDataTypeView) 			findViewById(R.id.add_drug);
        sportTypeView 			    = (AddDataTypeView) 			findViewById(R.id.add_Sport);
        insulinTypeView 		    = (AddDataTypeView) 			findViewById(R.id.add_insulinum);
        addOtherTypeLayout 		    = (RelativeLayout) 				findViewById(R.id.add_other_type_rl);
        addOtherTypeArrow 		    = (IconTextView) 				findViewById(R.id.add_other_type_arrow);
        addOtherTypeText 		    = (TextView)	 				findViewById(R.id.add_other_type);
        addOtherLayout              = (LinearLayout)                findViewById(R.id.add_other);
        otherTypeDetail 		        = (LinearLayout) 		findViewById(R.id.show_other_type_detail);
        pressureView 			    = (ImageWithText) 				findViewById(R.id.data_operation_pressure_title_1);
        weightView                  = (ImageWithText)               findViewById(R.id.data_operation_weight_title);

        feelsView 				    = (DataOperationFeelsView) 	findViewById(R.id.data_operation_feels_view);
        remarksEdit 			    = (EditText)					findViewById(R.id.data_operation_remarks);

        /**其它用户信息*/
        nameInfoEdit                = (EditText)                    findViewById(R.id.name_info);
        sexInfoEdit                 = (EditText)                    findViewById(R.id.sex_info);
        phoneInfoEdit               = (EditText)                    findViewById(R.id.phone_info);
        ageInfoEdit                 = (EditText)                    findViewById(R.id.age_info);
        otherInfoLayout             = (RelativeLayout)              findViewById(R.id.other_info_layout);

        scoreTipLayout              = (RelativeLayout)              findViewById(R.id.data_add_score_tip);
        helpIcon              	    = (IconTextView) 				findViewById(R.id.tip_icon_help);
        scoreNumber                 = (TextView)                    findViewById(R.id.add_score_number);
        experienceNumber            = (TextView)                    findViewById(R.id.add_experience_number);

        saveButton 				    = (TextView) 					findViewById(R.id.data_operation_save);
        deleteButton 			    = (TextView) 					findViewById(R.id.data_operation_delete);

        bottomBar 				    =  							    findViewById(R.id.data_operation_bottom);
    }

    /**
     * 在不同的操作行为下改变对应View的可见性
     */
    final void updateViewsByAction() {

        // Read-only branch for NONE or friend data: every entry point stops taking clicks, the
        // value cannot be edited and the bottom bar with save and delete is hidden.
        if (dataAction == DataAction.DATA_ACTION_NONE || isFriendData) {

            timePointLayout.setClickable(false);
            testText.setClickable(false);
            addOtherTypeLayout.setClickable(false);
            addOtherTypeArrow.setClickable(false);
            addOtherTypeText.setLinksClickable(false);
            otherTypeDetail.setClickable(false);
            timePointText.setClickable(false);
            insulinTypeView.setClickable(false);
            drugTypeView.setClickable(false);
            foodTypeView.setClickable(false);
            sportTypeView.setClickable(false);
            foodList.setClickable(false);
            pressureView.setClickable(false);

            remarksParent.setVisibility(View.GONE);

            valueView.setEditable(false); // 数据值不可编辑.
            testValueView.setVisibility(View.GONE);
            // Device-sourced records show a label chosen by source: 2, 1, or any other value each
            // pick a different string, and the test button stays hidden. For other records the
            // label is INVISIBLE, which keeps its space in the layout.
            if(modelData.getDataFrom() == DataFrom.DATA_FROM_DEVICE){
                testText.setVisibility(View.VISIBLE);
                if("doctor".equals("doctor")){
                    testValueView.setVisibility(View.GONE);
                    if(modelData.getSource() == 2) {
                        testText.setText(R.string.data_operation_test3);
                    }else if(modelData.getSource() == 1){
                        testText.setText(R.string.data_operation_test4);
                    }else{
                        testText.setText(R.string.data_operation_test2);
                    }
                }
            }else{
                testText.setVisibility(View.INVISIBLE);
                dateTextView.setClickable(true);
            }
            valueView.setEditable(false);

            setTypeListsVisible();
            updateTypeListsVisibility(); // 由于部分ListView已在adapter创建的时候进行了隐藏设置，此处进行的再次调整，在必要的时候将其显示出来.

            // Here the pressure row appears only when a reading exists.
            if (modelData.getDiastolic() <= 0 && modelData.getSystolic() <= 0)
                pressureView.setVisibility(View.GONE);
            else {
                pressureView.setVisibility(View.VISIBLE);
                pressureView.setRightIcon(R.string.icon_string_add);
            }

            feelsView.setFeel(modelData.getFeelOption(), false);
            bottomBar.setVisibility(View.GONE);

            deleteButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);

            if("doctor".equals("doctor") || isFriendData){
                clearRightIcon();
            }else {
                setEditRightIcons();
                if(pictureAdapter != null)  pictureAdapter.setEditState(saveButton != null ? saveButton.getVisibility() == View.VISIBLE : false);    //  正处于编辑状态
            }
        } else {

            // Add mode shows the glucometer button and no title icons. Modify mode shows the share
            // icon; device records show the source label, other records hide both label and
            // button.
            if (dataAction == DataAction.DATA_ACTION_ADD) {

                testText.setVisibility(View.GONE);
                dateTextView.setClickable(true);
                testValueView.setClickable(true);
                testValueView.setVisibility(View.VISIBLE);
                clearRightIcon();

            } else {

                setShareIcon();
                testValueView.setClickable(false);
                testText.setVisibility(View.VISIBLE);
                if(modelData.getDataFrom() == DataFrom.DATA_FROM_DEVICE){
                    testText.setVisibility(View.VISIBLE);
                    testValueView.setVisibility(View.GONE);
                    if(modelData.getSource() == 2) {
                        testText.setText(R.string.data_operation_test3);
                    }else if(modelData.getSource() == 1){
                        testText.setText(R.string.data_operation_test4);
                    }else{
                        testText.setText(R.string.data_operation_test2);
                    }
                }else{
                    testValueView.setVisibility(View.GONE);
                    testText.setVisibility(View.GONE);
                    dateTextView.setClickable(true);
                }
            }

            // Example: a device-sourced record in modify mode cannot be edited, and neither can a
            // DATA_FROM_NONE record holding 5.6; the same record holding 0 can.
            valueView.setEditable(dataAction == DataAction.DATA_ACTION_ADD || (dataAction == DataAction.DATA_ACTION_MODIFY && (modelData.getDataFrom() == DataFrom.DATA_FROM_USER || (modelData.getDataFrom() == DataFrom.DATA_FROM_NONE && modelData.getValue() == 0)))); // 数据值等于零或者数据来源为用户允许编辑

            setTypeListsVisible();
            // In the editing branch the pressure row is always shown, with an add icon when empty
            // and a delete icon when a reading exists.
            pressureView.setVisibility(View.VISIBLE);
            if (modelData.getDiastolic() <= 0 && modelData.getSystolic() <= 0)
                pressureView.setRightIcon(R.string.icon_string_add);
            else
                pressureView.setRightIcon(R.string.icon_string_shanchu);

            feelsView.setFeel(modelData.getFeelOption(), true);
            bottomBar.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);

            // Add mode hides delete and gives the save button a fixed 240dp by 40dp, centred, with
            // weight 0. Modify mode keeps the button's layout and shows delete beside it.
            if (dataAction == DataAction.DATA_ACTION_ADD) {

                valueView.setEnabled(true);
                deleteButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) saveButton.getLayoutParams();
                layoutParams.width = (int) getResources().getDimension(R.dimen.dp_240);
                layoutParams.height = (int) getResources().getDimension(R.dimen.dp_40);
                layoutParams.weight = 0;
                layoutParams.gravity = Gravity.CENTER;
                saveButton.setLayoutParams(layoutParams);
            } else {
                valueView.setEnabled(false);
                deleteButton.setVisibility(View.VISIBLE);
            }

            remarksParent.setVisibility(View.VISIBLE);

            if(pictureAdapter != null)  pictureAdapter.setEditState(true);    //  正处于编辑状态
        }
    }

    /**
     * 更新界面下方的ListView的可视性(有数据才显示自己)
     */
    private void updateTypeListsVisibility(){
        // Each header and list pair stays visible only when its adapter has rows.
        if(insulinAdapter.getCount() > 0){
            insulinList.setVisibility(View.VISIBLE);
            insulinTypeView.setVisibility(View.VISIBLE);
        }else{
            insulinList.setVisibility(View.GONE);
            insulinTypeView.setVisibility(View.GONE);
        }

        if(hypoglycemicAdapter.getCount() > 0){
            hypoglycemicList.setVisibility(View.VISIBLE);
            drugTypeView.setVisibility(View.VISIBLE);
        }else{
            hypoglycemicList.setVisibility(View.GONE);
            drugTypeView.setVisibility(View.GONE);
        }

        if(foodAdapter.getCount() > 0){
            foodList.setVisibility(View.VISIBLE);
            foodTypeView.setVisibility(View.VISIBLE);
        }else{
            foodList.setVisibility(View.GONE);
            foodTypeView.setVisibility(View.GONE);
        }

        if(sportAdapter.getCount() > 0){
            sportList.setVisibility(View.VISIBLE);
            sportTypeView.setVisibility(View.VISIBLE);
        }else {
            sportList.setVisibility(View.GONE);
            sportTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * 为编辑状态下的空间添加右侧图标
     */
    private void setEditRightIcons(){
        setRightIcon(R.string.icon_string_modify,new DataOperationEditClickListener(this),true);
        setRightIcon(R.string.icon_string_share,new ShareClickListener(this),false);
    }

    /**
     * 设置各个类型ListView可见
     */
    private void setTypeListsVisible(){
        insulinList.setVisibility(View.VISIBLE);
        insulinTypeView.setVisibility(View.VISIBLE);
        hypoglycemicList.setVisibility(View.VISIBLE);
        drugTypeView.setVisibility(View.VISIBLE);

        foodList.setVisibility(View.VISIBLE);
        foodTypeView.setVisibility(View.VISIBLE);

        sportList.setVisibility(View.VISIBLE);
        sportTypeView.setVisibility(View.VISIBLE);
    }

    /**
     * 展示未登录提示用户登录Dialog
     */
    private void showLoginDialog(){
        // Cancel only dismisses; the login button goes to DismissAndOpenClickListener. After
        // show() the window width is set to the screen width minus 100 px.
        Dialog dialog = new Dialog(this, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);
        //dialog content area
        Button cancelButton = (Button)dialog.findViewById(R.id.two_button_dialog_left_button_id);
        cancelButton.setText(getResources().getString(R.string.cancel));

        Button OkButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        OkButton.setText(getResources().getString(R.string.user_login));

        TextView dialogContent = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        dialogContent.setText(getResources().getString(R.string.user_logined_get_score));

        cancelButton.setOnClickListener(new DismissClickListener(this,dialog));

        OkButton.setOnClickListener(new DismissAndOpenClickListener(this,dialog));

        dialog.show();
        int width = NetworkUtils.getScreenWidth(this);
        dialog.getWindow().setLayout(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    final void showPressureDialog(){

        // One adapter feeds both wheels, and a wheel index is the reading minus 30. With no
        // reading the wheels start at 50 and 90, i.e. 80/120; a stored diastolic of 70 selects
        // index 40. The positive button passes both wheels to DataOperationPressureDialogListener.
        DataOperationValueWheelAdapter diaAdapter = new DataOperationValueWheelAdapter(this);
        View view = LayoutInflater.from (this).inflate(R.layout.data_operation_pressure, null);

        WheelView diastolicWheel = (WheelView) view.findViewById(R.id.data_operation_pressure_diastolic_list); //  舒张压
        WheelView systolicWheel = (WheelView) view.findViewById(R.id.data_operation_pressure_systolic_list); //   收缩压

        systolicWheel.setItemsTextSize(R.dimen.normal_font);
        diastolicWheel.setItemsTextSize(R.dimen.normal_font);

        systolicWheel.setWheelItemHeight(R.dimen.px_to_dip_68);
        diastolicWheel.setWheelItemHeight(R.dimen.px_to_dip_68);

        diastolicWheel.setAdapter(diaAdapter);  //  设置适配器
        systolicWheel.setAdapter(diaAdapter);

        if (modelData.getDiastolic() <= 0 && modelData.getSystolic() <= 0) {   //  值小于0，自己设置一个区间，默认选择该值

            diastolicWheel.setCurrentItem(50);
            systolicWheel.setCurrentItem(90);
        } else {        //  值存在，根据值进行设置

            diastolicWheel.setCurrentItem(modelData.getDiastolic() - 30);
            systolicWheel.setCurrentItem(modelData.getSystolic() - 30); //  默认选择弹窗的值
        }

        AlertDialog.Builder pressureBuilder = new AlertDialog.Builder(this);

        pressureBuilder.setNegativeButton(R.string.cancel, new DataOperationNoOpClickListener(this));
        pressureBuilder.setPositiveButton(R.string.sure, new DataOperationPressureDialogListener(this,diastolicWheel,systolicWheel));

        pressureBuilder.setView(view);
        // Kept so onClick can dismiss it before handling the next tap and attach a dismiss
        // listener afterwards.
        pressureDialog = pressureBuilder.show();
    }

    /**
     * 更新时间点文字
     */
    final void updateTimePointText(){

        // 更新时间点 start
        String typeString = DataCommon.getTypeString(this, timePoint);

        // The label, value view and record all take the field timePoint, and the record is marked
        // modified even when the point did not change.
        timePointText.setText(typeString);
        valueView.setTimePoint(timePoint);
        modelData.setTimePoint(timePoint);

        modelData.markModify();
    }

    /**
     * 保存数据
     */
    @SuppressLint("SimpleDateFormat")
    private boolean saveData(){

        // 保存数据备注
        String remarks = remarksEdit.getText().toString();
        // Remarks mark the record only when they differ from the stored text.
        if (remarks != null && !remarks.equals(modelData.getRemarks())) {
            modelData.markModify();
            modelData.setRemarks(remarks);
        }

        // otherInfo is always rewritten from the four fields, joined with "><", with no markModify
        // call here.
        modelData.setOtherInfo(nameInfoEdit.getText().toString() + "><" + sexInfoEdit.getText().toString() + "><"
                + phoneInfoEdit.getText().toString() + "><" + ageInfoEdit.getText().toString());

        //保存图片信息
        if (pictureItems.size() > 0) {
            JSONArray pictureArray = new JSONArray();
            for (UrlRecord record : pictureItems) {
                pictureArray.put(record.getJsonStr());
            }
            String jsonPics = pictureArray.toString();
            if (jsonPics != null && !jsonPics.equals("") && !jsonPics.equals(modelData.getPics())) {
                modelData.markModify();
                modelData.setPics(jsonPics);
            }
        } else {
            modelData.setPics("");
            modelData.markModify();
        }

        // 标记饮食及运动数据为已修改
        for (ModelDataBase item : modelData.getFoodList()) {
            ((ModelFood) item).markModify();
            // Each food and sport item is marked, and the record with it, so a record with any
            // food or sport is always written on save.
            modelData.markModify();
        }

        for (ModelDataBase item : modelData.getSportList()) {
            ((ModelSport) item).markModify();
            modelData.markModify();
        }

        // Stays true when nothing was modified, so an unchanged record still shows the success
        // toast, sets the result and closes.
        boolean result = true;

        // 只有当数据被修改后才进行存储操作，否则不处理
        if (modelData.isModified()) {
            // 如果当前数据的操作行为是添加, 则直接添加进数据库
            if (dataAction == DataAction.DATA_ACTION_ADD) {
                // Add inserts and modify updates; a returned count of 0 or less is treated as
                // failure.
                result = dataDb.insertData(modelData, !fromOperation) > 0;
            } else // 如果当前数据的操作行为是修改, 则更新原数据
                result = dataDb.updateData(modelData, !fromOperation) > 0;
        }

        // 成功保存或更新后执行的操作任务并关闭当前的Activity
        if (result) {

            ToastUtils.ToastMessage(DataOperationActivity.this, R.string.save_succeed);

            // 设置返回操作行为值
            Intent intent = new Intent();
            if (dataAction == DataAction.DATA_ACTION_ADD)
                intent.putExtra("data_action", DataAction.DATA_ACTION_ADD.getActionId());
            else
                intent.putExtra("data_action", DataAction.DATA_ACTION_MODIFY.getActionId());

            intent.putExtra("data", modelData);
            setResult(RESULT_OK, intent);

            // 通知服务器同步数据
            SyncEvents.sendSyncEvent(this, 5012, appContext
                    .getActiveUser().getSn(), true, false);

            // 判断是否是添加当前数据后更新OnlineModelDataInfo表中的最小日期
            ModelDataInfo onlineInfo = dataDb.queryModelDataInfo(appContext.getActiveUser()
                    .getSn());
            // The stored minimum is in seconds while dataTime is in milliseconds, hence *1000 and
            // /1000. Example: a dataTime of 1,700,000,000,000 ms is stored as 1,700,000,000.
            // Friend data never lowers it, and 0 means no minimum yet.
            if (!isFriendData && (onlineInfo.getMinDataTime() == 0
                    || modelData.getDataTime() <= (onlineInfo.getMinDataTime() * 1000L))) {
                onlineInfo.setUid(appContext.getActiveUser().getSn());
                onlineInfo.setMinDataTime(modelData.getDataTime() / 1000);
                dataDb.updateDataInfoMInTime(onlineInfo);
            }
            // Closes the glucose test, result and compare screens as well, then this one.
            finishRelatedActivities();
            finish();
        } else {
            ToastUtils.ToastMessage(DataOperationActivity.this, R.string.save_failed);
        }

        return false;
    }

    /**
     * 结束测血糖、测血糖结果、测血糖对比Activity
     */
    final void finishRelatedActivities() {
        AppManager.getAppManager().finishActivity(TestActivity.class);
        AppManager.getAppManager().finishActivity(TestResultActivity.class);
        AppManager.getAppManager().finishActivity(TestCompareActivity.class);

    }

    /**
     * 检查输入数据的有效性
     * @return 输入无效时返回true
     */
    private boolean validateInput() {
        //保存数据之前对所有输入数据进行有效性检查
        boolean validateFlag = true;
        //统计事件
        if(deleteButton != null && deleteButton.getVisibility() == View.VISIBLE){

            // Logs c229 when the delete button is visible (editing) and c53 otherwise, before any
            // check.
            MobclickAgent.onEvent(getBaseContext(), "c229");
        }else{

            MobclickAgent.onEvent(getBaseContext(),"c53");
        }
        //如果没有任何对象(包括饮食、运动、胰岛素、口服药、血压、备注、心情)，存为空
        if (!hasContent()) {
            ToastUtils.ToastMessage(DataOperationActivity.this, R.string.content_is_empty);
        } else if (!hasValidValue()) {
            ToastUtils.ToastMessage(DataOperationActivity.this,R.string.data_operation_not_valid_value);
        } else {

            String value = valueView.getValueView().getText().toString().trim();
            if (value.equals("LOW") || value.equals("HIGH")) {
                validateFlag = false;
            } else {
                if (value.equals("1.1")) {
                    valueView.setValue(1.1f);
                }
                //如果输入在有效区间和无效区间之间，则提示，不加载数据
                if (Float.compare(valueView.getValue(), 0.0f) > 0 && Float.compare(valueView.getValue(), 1.1f) < 0) {
                    ToastUtils.ToastMessage(DataOperationActivity.this,
                            DataCommon.getValueErrorMessage(DataOperationActivity.this));

                } else if(!StringUtils.isEmpty(phoneInfoEdit.getText().toString()) && !StringUtils.isMobileNumber(phoneInfoEdit.getText().toString())){

                    ToastUtils.ToastMessage(DataOperationActivity.this,
                            getResources().getString(R.string.mobile_not_invilid),0);

                }else if (nameInfoEdit.getText().toString().length() > 20){

                    ToastUtils.ToastMessage(DataOperationActivity.this,
                            getResources().getString(R.string.out_is_inValid),0);

                }else if(!StringUtils.isEmpty(ageInfoEdit.getText().toString()) &&
                        (Integer.parseInt(ageInfoEdit.getText().toString())  <= 0
                                || Integer.parseInt(ageInfoEdit.getText().toString())  > 150)){

                    ToastUtils.ToastMessage(DataOperationActivity.this,
                            getResources().getString(R.string.name_not_invilid),0);
                }else {
                    validateFlag = false;
                }
            }
        }
        return validateFlag;
    }

    /**
     * 判断数据有效性
     *
     */
    private boolean hasValidValue(){
        // True for a value above 0, any drug, food or sport, or a positive systolic reading.
        return Float.compare(modelData.getValue(), 0.0f)>0
                || modelData.getDrugList().size() > 0
                || modelData.getFoodList().size() > 0
                || modelData.getSportList().size() > 0
                || modelData.getSystolic() > 0;
    }

    /**
     * 根据空间获得的有效值判断是否有添加内容
     */
    private boolean hasContent(){
        // Also counts remarks typed in the field, not those in the record, and a chosen feeling.
        return hasValidValue()
                || !StringUtils.isEmpty(remarksEdit.getText().toString())
                || modelData.getFeelOption() > 0;
    }

    /**
     * Saves to the data folder under the URL's last path segment with a 5 s connect timeout and a
     * 1 KB copy buffer. It does network I/O and is run off the main thread by DownloadImageTask.
     */
    public String downLoadImage(String fileUrl){

        try {

            String urlImage = fileUrl;
            String fname = AppSettings.DIR_IN_SDCARD_DTAT + "/" + urlImage.substring(urlImage.lastIndexOf("/") + 1);

            URL url = new URL(fileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            // The file is written and added to paths only on a 200 response. Any other status or any
            // exception returns null and adds nothing.
            if (conn.getResponseCode() == 200) {
                // Both streams are closed by try-with-resources and the connection is disconnected
                // in finally, even when copying throws.
                try (InputStream inputStream = conn.getInputStream();
                        FileOutputStream freader = new FileOutputStream(fname)) {

                    byte[] buffer = new byte[1024];

                    int len;

                    while ((len = inputStream.read(buffer)) != -1)

                        freader.write(buffer, 0, len);
                } finally {
                    conn.disconnect();
                }
                ImageUtils.paths.add(fname);
                return fname;
            }

        } catch (Exception e) {

            Logger.printThrowable(e);
        }

        return null;
    }

    /**
     * One task per missing picture, started from loadPictures. Each downloads in the background,
     * pauses 100 ms, then on the main thread updates the grid adapter and recopies the shared
     * paths.
     */
    private class DownloadImageTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String urlImage = params[0];

            downLoadImage(urlImage);
            SystemClock.sleep(100);
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            pictureAdapter.update();

            if(ImageUtils.paths.size() == 0)
                picGrid.setVisibility(View.VISIBLE);
            refreshPictures();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 拍照返回
        if(requestCode == 222 && captureHelper.getCaptureUri() != null){
            if(resultCode == RESULT_OK){
                addCapturedImage(captureHelper.getCaptureUri());
            }
        }

        // Every other request code needs a data Intent.
        if(data == null){

            return;
        }

        ArrayList<StorageBean> getList;
        switch (requestCode) {
            case 111:   //  从相册选择
                if (modelData != null)
                    addCapturedImage(data.getData());
                break;
            case 5012:    //  修改自定义食物
                getList = data.getParcelableArrayListExtra("storageBean");
                // position indexes foodItems as sent by onDataOperationItemClick; a missing
                // position (-1) skips the update. Value and calories are copied only when present,
                // the list is resized, and the bean replaces the first storageBeans entry with the
                // same did.
                int pos = data.getIntExtra("position", -1);
                if (getList != null && getList.size() > 0) {
                    StorageBean sb = getList.get(0);
                    if (sb != null && pos >= 0) {
                        ModelDataBase modelDataBase = foodItems.get(pos);
                        if (modelDataBase instanceof ModelFood) {
                            ModelFood mf = (ModelFood) modelDataBase;
                            mf.setName(sb.getName());
                            mf.setPic(sb.getImageurl());
                            mf.setRemark(sb.getAbstractInfo());
                            mf.setUnit(sb.getUnit());
                            mf.setGlycemicIndex(sb.getGlycemicIndex());
                            if (!StringUtils.isNull(sb.getValue())) {
                                mf.setValue(NetworkUtils.StringParseFloat(sb.getValue()));
                            }
                            if (!StringUtils.isNull(sb.getCalories()))
                                mf.setCaloric(NetworkUtils.StringParseInt(sb.getCalories()));
                        }
                        setListHeight(foodList, foodAdapter);
                        // 用修改后的对象替换存储器中的对应项
                        for (StorageBean tempBean : storageBeans) {
                            if (tempBean.getDid() == sb.getDid()) {
                                storageBeans.remove(tempBean);
                                storageBeans.add(sb);
                                break;
                            }
                        }
                    }
                }
                break;
            case 23006:    //  从添加饮食、运动、用药页面返回
                // The whole storageBeans list is replaced by the one returned; the from extra
                // tells which picker answered.
                storageBeans = data.getParcelableArrayListExtra("storageBean");
                String fromSports = data.getStringExtra("from");

                if (StudyConstants.isFoodType(fromSports)) {      //  饮食界面进入
                    ArrayList<ModelFood> foods = data.getParcelableArrayListExtra("add_datas");
                    customFoods.clear();    //  清空自定义食物
                    foodItems.clear();
                    modelData.getFoodList().clear();

                    for (ModelFood modelFood : foods) {
                        // User-made foods are kept in customFoods, at most maxCustomFoods (six) and
                        // without repeats. Any extra or duplicate ones go into foodItems with the
                        // rest.
                        if (FromType.User == modelFood.getFromType() && !customFoods.contains(modelFood) && customFoods.size() < maxCustomFoods) {
                            customFoods.add(modelFood);
                        } else {
                            foodItems.add(modelFood);
                        }
                    }

                    // Custom foods go after the rest, and the record's food list is rebuilt from
                    // foodItems.
                    foodItems.addAll(customFoods);
                    setListHeight(foodList, foodAdapter);
                    modelData.getFoodList().addAll(foodItems);
                    modelData.markModify();

                } else if ("from_add_sport".equals(fromSports)) {   //  从运动界面进入
                    ArrayList<ModelSport> sports = data.getParcelableArrayListExtra("add_datas");
                    // sportItems is cleared, refilled and set as the record's sport list.
                    sportItems.clear();
                    sportItems.addAll(sports);
                    modelData.setSportList(sportItems);
                    modelData.markModify();
                    setListHeight(sportList, sportAdapter);

                } else if ("from_add_insulin".equals(fromSports) || "from_add_drug".equals(fromSports)) {  //  胰岛素或口服药界面进入
                    ArrayList<ModelDrug> modelDrugs = data.getParcelableArrayListExtra("add_datas");

                    // All returned drugs go to selectedDrugs and the record. Only insulin and oral
                    // types are split into the two lists; other types appear in neither.
                    selectedDrugs.clear();
                    insulinItems.clear();
                    hypoglycemicItems.clear();

                    selectedDrugs.addAll(modelDrugs);
                    modelData.setDrugList(selectedDrugs);

                    if (null != modelDrugs && modelDrugs.size() > 0) {
                        for (ModelDrug drug : modelDrugs) {
                            if (drug.getDrugType().equals(DrugType.Insulin)) { // 胰岛素类型
                                insulinItems.add(drug);
                            } else if(drug.getDrugType().equals(DrugType.Hypoglycemic)) { // 口服药类型
                                hypoglycemicItems.add(drug);
                            }
                        }
                    }

                    setListHeight(insulinList, insulinAdapter);
                    setListHeight(hypoglycemicList, hypoglycemicAdapter);

                    modelData.markModify();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackClick() {

        // In modify mode the working lists are cleared after finishActivity is called for this
        // screen.
        AppManager.getAppManager().finishActivity(this);
        if (dataAction == DataAction.DATA_ACTION_MODIFY) {
            selectedDrugs.clear();
            foodItems.clear();
            sportItems.clear();
        }
        super.onBackClick();
    }

    @Override
    public void onClick(View view) {

        // Taps are ignored while the activity is not active or in NONE mode. Any open pressure
        // dialog is dismissed first.
        if (!isActive() || dataAction == DataAction.DATA_ACTION_NONE){

            return;
        }
        // 先关闭血压弹窗
        if(pressureDialog != null){
            pressureDialog.dismiss();
        }

        Bundle bd;
        switch (view.getId()) {
            // The score tip and help icon act the same: only while the tip is visible, a signed-in
            // non-temporary user opens the coupons page through route 12004, and anyone else gets
            // the login dialog.
            case R.id.data_add_score_tip:   //  积分提示、点击查看详情
                if(scoreTipLayout.getVisibility() == View.VISIBLE){
                    //检测是否登录
                    if(appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()){
                        bd = new Bundle();
                        bd.putString("url", ShopUrls.COUPONS);
                        ModuleRouter.getInstance(this).showActivity(12004, bd);
                    }else{
                        //未登录或者为游客用户要先登录
                        showLoginDialog();
                    }
                }

                break;
            case R.id.tip_icon_help:     //  点击查看详情
                if(scoreTipLayout.getVisibility() == View.VISIBLE){
                    //检测是否登录
                    if(appContext.getActiveUser() != null && !appContext.getActiveUser().isTemp()){
                        bd = new Bundle();
                        bd.putString("url", ShopUrls.COUPONS);
                        ModuleRouter.getInstance(this).showActivity(12004, bd);
                    }else{
                        //未登录或者为游客用户要先登录
                        showLoginDialog();
                    }
                }

                break;
            case R.id.data_oper_test:
                MobclickAgent.onEvent(getBaseContext(), "c27");
                bd = new Bundle();
                bd.putBoolean("manual_test",true);
                // Route 5002 with manual_test set opens the test screen.
                DataModule.getInstance(this).showActivity(5002, bd);
                break;

            case R.id.select_date:
                // Friend data cannot change the date. While the test label is visible the time is
                // locked and a toast explains it.
                if(isFriendData) {

                    return;
                }
                if (testText.getVisibility() == View.VISIBLE) {
                    if (NetworkUtils.isNotChinese(this)) {
                        ToastUtils.ToastMessage(this, getString(R.string.not_allow_update_time));
                    } else {
                        ToastUtils.ToastMessage(this, testText.getText().toString().replace("\n", "") + getString(R.string.not_allow_update_time));
                    }
                } else {
                    MobclickAgent.onEvent(getBaseContext(), "c28");
                    wheelColumns = new ArrayList<>();
                    // 设置日期
                    List<String> yearDays = NetworkUtils.getYearDays(this);
                    WheelColumn wheelColumn1 = new WheelColumn(yearDays,
                            findDateIndex(yearDays, modelData.getDataTime()), 3);
                    wheelColumns.add(wheelColumn1);

                    //  设置小时
                    WheelColumn wheelColumn2 = new WheelColumn(NetworkUtils.getHourNum(),
                            modelData.getHour(), 2, getString(R.string.hour));
                    wheelColumns.add(wheelColumn2);

                    //  设置分钟
                    WheelColumn wheelColumn3 = new WheelColumn(NetworkUtils.getMinuteNum(),
                            modelData.getMinute() / 5, 2, getString(R.string.minute_1));
                    wheelColumns.add(wheelColumn3);

                    wheelDialog = new WheelDialog(this, wheelColumns,
                            new DateTimeResultListener(this));
                    wheelDialog.setNoCyclic(0);
                    wheelDialog.show();
                }

                break;

            case R.id.data_operation_time_point:
                MobclickAgent.onEvent(appContext, "c29");
                view.setClickable(false);
                showTimePointDialog();
                view.setClickable(true);
                break;

            case R.id.bt_time_point:
                MobclickAgent.onEvent(appContext, "c29");
                view.setClickable(false);
                showTimePointDialog();
                view.setClickable(true);
                break;

            case R.id.add_other_type:
                // Passes the current visibility, so each tap toggles the section.
                setOtherTypeExpanded(otherTypeDetail.getVisibility() == View.VISIBLE);
                break;

            //饮食
            case R.id.add_food:
                MobclickAgent.onEvent(appContext, "c32");
                startTabHostActivity("from_add_food", getString(R.string.data_operation_food_add));
                break;
            case R.id.add_Sport:
                MobclickAgent.onEvent(appContext, "c40");
                startTabHostActivity("from_add_sport", getString(R.string.data_operation_sport_add));
                break;

            case R.id.add_drug:
                MobclickAgent.onEvent(appContext,"c43");
                startTabHostActivity("from_add_drug",getString(R.string.add_drug_insulin));
                break;

            case R.id.add_insulinum:
                MobclickAgent.onEvent(appContext,"c48");
                startTabHostActivity("from_add_insulin",getString(R.string.add_drug_insulin));
                break;

            case R.id.data_operation_pressure_title_1:
                //添加血压
                MobclickAgent.onEvent(appContext, "c49");
                view.setClickable(false);
                showPressureDialog();
                view.setClickable(true);
                break;

            case R.id.data_operation_delete:
                MobclickAgent.onEvent(this, "c230");
                NetworkUtils.showTwoButtonDialog(this,getResources().getString(R.string.data_operation_delete),new DataOperationDeleteListener(this));
                break;

            case R.id.data_operation_save:
                // validateInput returns true on failure, so saving runs only on false. A failed
                // check returns here and skips the dismiss listener below.
                if (!validateInput()) {
                    // The picture list for saving is built from paths only after validation passes.
                    // An invalid input returns before this.
                    pictureItems.clear();
                    for (int i = 0; i < ImageUtils.paths.size(); i++) {

                        pictureItems.add(new UrlRecord(ImageUtils.paths.get(i),0));
                    }
                    saveData();
                    break;
                }
                return;
            default:
                break;
        }
        // Reached only by cases that break out of the switch.
        if(pressureDialog != null){

            pressureDialog.setOnDismissListener(new DataOperationDismissListener(this));
        }
    }
    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // finish() only schedules closing, so the rest of onCreate still runs for this instance.
        if(AppManager.getAppManager().currentActivity() instanceof DataOperationActivity){

            this.finish();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_operation);

        appContext = (AppContext) getApplicationContext();


        Bundle bd = getIntent().getExtras();
        if (bd != null && bd.containsKey("currentSn")) {
            currentSn = bd.getString("currentSn");
        }

        // 初始化数据
        initData();
		// Must follow initData, as it needs modelData, picGrid and the save button visibility set
		// up there.
		loadPictures();
    }

    @Override
    public void onDataOperationItemClick(String s, int position,
                                         ModelDataBase db) {
        // Builds storageBean for the tapped item: drugs by name and from type, foods by picture
        // when nameless and by name (kind 1) otherwise, sports by name (kind 2). A fresh bean
        // fills in when nothing is found.
        if(dataAction != DataAction.DATA_ACTION_NONE) {
            if (db instanceof ModelDrug) { // 处理胰岛素或口服药
                final ModelDrug mdd = (ModelDrug) db;
                storageBean = StorageDatabaseManager.getInstance(this)
                        .queryStorageBeanByDrugName(mdd.getName(),
                                mdd.getFromType());
                if(storageBean == null){
                    storageBean = new StorageBean();
                    storageBean.setName(mdd.getName());
                }
                storageBean.setValue(String.valueOf(mdd.getCount()));
            }
            if (db instanceof ModelFood) {  //  处理食物
                final ModelFood fd = (ModelFood) db;
                if (StringUtils.isNull(fd.getName()) && !StringUtils.isNull(fd.getPic())) {
                    storageBean = StorageDatabaseManager.getInstance(this)
                            .queryStorageBeanByImageurl(fd.getPic());
                } else {
                    storageBean = StorageDatabaseManager.getInstance(this)
                            .queryStorageBeanBySName(fd.getName(), 1);
                }

                if(storageBean == null){
                    storageBean = new StorageBean();
                    storageBean.setImageurl(fd.getPic());
                    storageBean.setName(fd.getName());
                    storageBean.setGlycemicIndex(fd.getGlycemicIndex());
                    storageBean.setDid(-1);
                }
                storageBean.setValue(String.valueOf(fd.getValue()));
                storageBean.setUnit(fd.getUnit());
                storageBean.setCalories(String.valueOf(fd.getCaloric()));

                // A user food missing value or calories opens the custom-food editor (5012) with
                // its position instead of the dialog; for friend data nothing opens.
                if (fd.getFromType() == FromType.User
                        && (fd.getValue() == 0 || fd.getCaloric() == 0)) {
                    if(!isFriendData) {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "from_add_custom_food");
                        bundle.putParcelable("storageBean", storageBean);
                        bundle.putInt("position", position);
                        bundle.putBoolean("is_monitor_data",isMonitorData);
                        DataModule.getInstance(this).showActivityForResult(this, 5012, 5012, bundle);
                    }
                    return;
                }
            }
            if (db instanceof ModelSport) {
                final ModelSport md = (ModelSport) db;
                storageBean = StorageDatabaseManager.getInstance(this)
                        .queryStorageBeanBySName(md.getName(), 2);
                if (storageBean == null) {
                    storageBean = new StorageBean();
                    storageBean.setName(md.getName());
                    storageBean.setDid(-1);
                }

                storageBean.setSportTime(String.valueOf(md.getDuration()));
                storageBean.setCalories(String.valueOf(md.getCaloric()));
                storageBean.setUnit(getString(R.string.minute));//   分钟
            }

            // The dialog gets s and the position, and its choice listener gets the original item.
            storageBean.setIsSelected(true); // 选中

            final StorageDetailDialog mGDialog = new StorageDetailDialog(this, storageBean, s, position);
            mGDialog.setOnChoiceListener(new DataOperationStorageChoiceListener(this,db));
            mGDialog.show();
        }
    }

    @SuppressLint("ResourceType")
    public void onDateSet(int year, int month, int dayOfMonth, boolean isFuture) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(modelData.getDataTime());

        // month arrives 1-based and is shifted to Calendar's 0-based form, e.g. 3 becomes 2.
        month = month - 1;

        // 首先不允许将日期置为未来任意时刻
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        // With isFuture, a year and month later than now is refused with a toast.
        if(isFuture && calendar.getTime().getTime() > System.currentTimeMillis() ){
            ToastUtils.ToastMessage(this,R.string.data_table_add_data_error);
        }else {
            //重新设置日
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.setTimeInMillis(modelData.getDataTime());

            // The record changes only when the picked date differs from the stored one.
            if (year != calendar.get(Calendar.YEAR)
                    || month != calendar.get(Calendar.MONTH)
                    || dayOfMonth != calendar.get(Calendar.DATE)) {

                long time = DateUtils.getAppointDateByDate(modelData.getDataTime(), year, month, dayOfMonth).getTime();
                modelData.setDataTime(time);
                modelData.markModify();
            }
        }
    }

    /**
     * 点击删除按钮时对视图和对应的对象进行处理.
     */
    @Override
    public void onDelete(View convertView, int position, ModelDataBase db) {
        // 移除数据项
        if (db instanceof ModelDrug) {
            // Each type removes the item from the record and its list, resizes the list, and drops
            // the first matching storage bean: drugs by generic name, foods by picture or name,
            // sports by name.
            final ModelDrug drug = (ModelDrug) db;
            modelData.getDrugList().remove(drug);
            selectedDrugs.remove(db);
            if (drug.getDrugType() == DrugType.Insulin) { // 胰岛素类型
                insulinItems.remove(drug);
                setListHeight(insulinList, insulinAdapter);
            }

            if (drug.getDrugType() == DrugType.Hypoglycemic) { // 口服药类型
                hypoglycemicItems.remove(drug);
                setListHeight(hypoglycemicList, hypoglycemicAdapter);
            }

            if (modelData.getDrugList().size() == 0 && hasDrugAdded) {
                adjustScore(-1, -5);
                hasDrugAdded = false;
            }

            //  删除
            for (Iterator<StorageBean> it = storageBeans.iterator(); it.hasNext();) {
                StorageBean bean = it.next();
                if (drug.getName().equals(bean.getGeneralname())) {
                    it.remove();
                    break;
                }
            }
        }

        if (db instanceof ModelFood) {
            modelData.getFoodList().remove(db);
            foodItems.remove(db);
            setListHeight(foodList, foodAdapter);

            if (modelData.getFoodList().size() == 0 && hasFoodAdded) {
                adjustScore(-1, -5);
                hasFoodAdded = false;
            }

            ModelFood food = (ModelFood) db;
            //  删除
            for (Iterator<StorageBean> it = storageBeans.iterator(); it.hasNext();) {   //  先按图片地址匹配
                StorageBean bean = it.next();
                String tempImageUrl = bean.getImageurl();
                if (tempImageUrl != null && tempImageUrl.equals(food.getPic())) {
                    it.remove();
                    break;
                } else if (bean.getName() != null && bean.getName().equals(food.getName())) {
                    //  根据食材名称删除数据
                    it.remove();
                    break;
                }
            }
        }

        if (db instanceof ModelSport) {
            modelData.getSportList().remove(db);

            sportItems.remove(db);
            setListHeight(sportList, sportAdapter);

            if (modelData.getSportList().size() == 0 && hasSportAdded) {
                adjustScore(-1, -5);
                hasSportAdded = false;
            }

            ModelSport sport = (ModelSport) db;
            //  删除
            for (Iterator<StorageBean> it = storageBeans.iterator(); it.hasNext();) {
                StorageBean bean = it.next();
                String tempName = null;
                if ((tempName = bean.getName()) != null && tempName.equals(sport.getName())) {
                    //  根据运动名称删除数据
                    it.remove();
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ImageUtils is static and shared, so its paths, bitmaps and counter are reset and the
        // picture folder deleted, leaving nothing for the next screen.
        ImageUtils.paths.clear();
        ImageUtils.bitmaps.clear();
        ImageUtils.max = 0;
        PictureFiles.deleteDir();
    }

    @Override
    public void onFaceStateChanged(boolean clicked, int pos) {

        // Only a different feeling marks the record and logs c50.
        if(modelData.getFeelOption() != pos){

            modelData.markModify(); // 如果状态改变则标记
            modelData.setFeelOption(pos);

            MobclickAgent.onEvent(appContext, "c50");
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the grid when returning, e.g. from the camera or gallery. The monitor-data
        // toast shows once, since the flag is cleared after it.
        if(pictureAdapter != null)
            pictureAdapter.update();

        if(isMonitorData){
            ToastUtils.ToastMessage(this,R.string.monitor_data_tips);
            isMonitorData = false;
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("SimpleDateFormat")
    public void onTimeSet(int hour, int minute) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(modelData.getDataTime());

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        // A time past now is refused. Otherwise a changed hour or minute moves the time, re-picks
        // the point from monitor plans, and updates the food type and label unless the point is
        // Time_None.
        if(calendar.getTime().getTime() > System.currentTimeMillis() ){
            ToastUtils.ToastMessage(this,R.string.data_table_add_data_error);
        }else {
            calendar.setTimeInMillis(modelData.getDataTime());

            if (hour != calendar.get(Calendar.HOUR_OF_DAY)
                    || minute != calendar.get(Calendar.MINUTE)) {

                long time = DateUtils.getAppointDateByTime(modelData.getDataTime(), hour, minute, 0).getTime();
                modelData.setDataTime(time);
                modelData.markModify();
                modelData.setTimePointFromUserSet(monitorPlans);

                if(modelData.getTimePoint() != TimePoint.Time_None) {

                    modelData.setFoodType(DataCommon.getFoodTypeByTimePointHaveExtra(modelData.getTimePoint()));
                    timePointText.setText(modelData.getTimePoint().getResId());
                }
            }
        }
    }
    //  跳转至添加饮食、运动、用药的Activity
    public void startTabHostActivity(String fromName, String title) {
        // The picker gets the shared storageBeans and the custom food count and answers under
        // 23006, which onActivityResult handles by the from value.
        Bundle bundle = new Bundle();
        bundle.putString("from", fromName);
        bundle.putString("title", title);
        bundle.putParcelableArrayList("storageBean", storageBeans);
        bundle.putInt("custom_food_count",customFoods.size());
        StudyActivityModule.getInstance(this).showActivityForResult(this, 23006, 23006, bundle);
    }

}
