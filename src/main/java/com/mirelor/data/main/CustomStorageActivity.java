/*
 * Screen for adding or editing a user-defined food, sport or drug entry; the kind is chosen by the
 * "from" extra. onCreate reads the extras and binds the views. configureForType then shows the
 * fields and sets the name byte limit, unit suffixes and numeric watchers for that kind. In edit
 * mode the passed StorageBean is copied into the inputs. fillBeanFromInput turns the inputs into a
 * StorageBean, stripping unit suffixes and applying per-type checks. The continue button inserts
 * each such bean through StorageDatabaseManager and collects it in savedBeans, and
 * finishWithResult returns the collected beans, with the origin and position, to the caller.
 */
package com.mirelor.data.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PhotoActivity;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.DecimalTextWatcher;
import com.mirelor.common.ui.SelectionChangeListener;
import com.mirelor.common.ui.UnitFocusListener;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.PhotoPickerDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.study.StudyConstants;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class CustomStorageActivity extends BaseActivity  implements View.OnClickListener{
    private final static String TAG = CustomStorageActivity.class.getSimpleName() + "@@@@";

    // 食物或运动名字
    private EditText nameEdit;
    // 备注
    private EditText remarkEdit;
    // 类型
    private int storageType;
    /**
     * String resource for the category name. fillBeanFromInput sets it and then compares it with
     * R.string.custom_food to choose the category text it stores.
     */
    private int storageClassRes;
    // 名字
    private String nameText;
    // 备注
    private String abstractText;
    // 分量
    private String valueText;
    // 单位
    private int unitRes;
    /**
     * Noun for the current kind, set in configureForType and inserted into the duplicate-name
     * toast when a database insert fails.
     */
    private String unitLabel;
    // 升糖指数
    String glycemicIndex;
    // 图片
    private String imagePath;
    // 是否有图片
    private boolean hasImage;

    /**
     * Request codes matched in onActivityResult: the camera result is read from the dialog's
     * capture URI, the gallery result from the returned intent data.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 222;
    private static final int PHOTO_REQUEST_GALLERY = 111;

    // 是否是食物模式
    private boolean isFoodMode = false;
    // 是否是新建的对象
    private boolean isNewBean;
    // 是否是监测数据
    private boolean isMonitorData;
    // 添加时的选项卡位置
    private int selectedNumber;
    // 图片选择对话框
    private PhotoPickerDialog imagePickerDialog;
    // 编辑模式
    private int editMode = 4;
    // 名字的最大字节数
    private int maxBytes;
    // 裁剪后的图片文件
    private File cutPhotoFile;
    private RadioGroup choiceGroup;
    RadioButton insulinRadio;
    private RadioButton oralDrugsRadio;
    private RelativeLayout photoLayout;
    LinearLayout countLayout;
    LinearLayout calorieLayout;

    private LinearLayout typeLayout;
    ImageWithText bloodSpeedView;
    // 备注
    private RelativeLayout remarksLayout;

    // 名字提示语
    private TextView nameTips;
    // 分量提示
    TextView countTips;
    // 能量提示
    private TextView calorieTips;

    // 食物图片
    private RoundCornerImageView foodPicView;
    // 分量
    NoteContentEditText countEdit;
    // 能量
    NoteContentEditText calorieEdit;
    // 继续添加按钮
    private Button continueButton;

    // 提示语
    private String hintText;
    // 分量输入监听
    DecimalTextWatcher lengthWatcher;

    // 标题
    private int titleRes = R.string.data_operation_food_add;

    // 类型是属于何种类型
    private final int typeFood = 1;
    /**
     * Values written through setType: food is 1 and sport is 2, while insulin and oral drugs both
     * use 3.
     */
    private final int typeSport = 2;
    private final int typeDrug = 3;

    // 标识是从何种入口进入，目前的有4中 （饮食，运动，注射，口服药）
    String fromSource = "from_add_custom_food";
    // 名字
    private int nameRes = R.string.food_name;
    // 分量
    private int countRes = R.string.sport_time;
    // 能量
    private int calorieRes = R.string.user_calorie;

    // 分量单位后缀
    int unitSuffixRes = R.string.zero_mintus;
    // 传入的位置
    private int position = -1;
    // 类型代号
    private int typeCode = 4;

    // 用户自定义的食物对象
    StorageBean editingBean;
    // 数据库的helper
    StorageDatabaseManager storageDb;
    // 应用上下文
    private AppContext appContext;

    // 已保存的食物,运动
    private ArrayList<StorageBean> savedBeans;

    // 字符串文本改变监听，限制输入的字节数
    class ByteLimitWatcher implements TextWatcher {
        private EditText editText;
        private int maxBytes;

        public ByteLimitWatcher(EditText editText, int maxBytes) {
            this.editText = editText;
            this.maxBytes = maxBytes;
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence c, int i, int j, int k) {
        }

        /**
         * Measures the field in bytes with NetworkUtils.getBytes. Past maxBytes, it replaces the
         * text with the NetworkUtils.subStr cut of the new text. The cursor stays where it was
         * unless that position now lies past the end, in which case it moves to the end.
         */
        public void onTextChanged(CharSequence c, int i, int j, int k) {
            Editable editable = this.editText.getText();
            int len = NetworkUtils.getBytes(editable.toString());
            // The setText call below would call this watcher again, so it is detached first to
            // stop that re-entry; it is reattached at the end on both paths.
            this.editText.removeTextChangedListener(this);

            if (len > maxBytes) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = c.toString();
                String newStr = NetworkUtils.subStr(str, maxBytes);
                this.editText.setText(newStr);
                editable = this.editText.getText();
                int newLen = editable.length();

                // Example: with the cursor at 20 and only 12 characters kept, the cursor goes to
                // 12; with the cursor at 5, it stays at 5.
                if (selEndIndex <= newLen) {
                    newLen = selEndIndex;
                }
                Selection.setSelection(editable, newLen);
            }
            this.editText.addTextChangedListener(this);
        }
    }

    /**
     * Name of editingBean as it stands at the end of onCreate; in edit mode a null or placeholder
     * name has already been replaced by an empty string by then.
     */
    String originalName;

    /**
     * 格式化提示框
     */
    private CharSequence formatHint(String s) {
        // Builds the hint shown in the count and calorie fields: a grey " 0" followed by the unit
        // text in blue.
        return Html.fromHtml("<font color=#808080> 0</font><font color=#4a89dc> " + s + "</font>");
    }

    /**
     * 格式化提示框
     *
     * @param res 字符串id
     */
    CharSequence formatHintRes(int res) {
        return formatHint(getString(res));
    }

    /**
     * When extras exist, fromSource and editingBean become null if their keys are absent, and
     * position becomes 0 instead of its -1 default. A null editingBean later means add mode.
     */
    private void initData() {
        storageDb = StorageDatabaseManager.getInstance(this);
        appContext = (AppContext) this.getApplicationContext();
        savedBeans = new ArrayList<>();
        imagePickerDialog = new PhotoPickerDialog(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                fromSource = bundle.getString("from");
                editingBean = bundle.getParcelable("storageBean");
                position = bundle.getInt("position");
                selectedNumber = bundle.getInt("selected_number", 0);
                isMonitorData = bundle.getBoolean("is_monitor_data", false);
            }
        }
    }

    // 裁剪图片
    private void handleCutImage(Uri imageUri) {
        // The cropped copy is named from the MD5 of the source URI string, so picking the same URI
        // again writes to the same file. imagePath then holds the path ImageUtils returns, and
        // showImage displays it.
        if (imageUri != null) {
            // 新裁剪文件
            cutPhotoFile = new File(AppSettings.SAVE_CUT_PHO_PATH, StringUtils.MD5(imageUri.toString()) + ".jpg");
            // 返回文件路径
            imagePath = ImageUtils.getCompressImageFormUri(this, imageUri, cutPhotoFile);
            showImage();
        }
    }

    /**
     * 返回结果
     */
    void finishWithResult(boolean isSelection) {
        // isSelection true is the back-press path and returns only the beans already saved with
        // the continue button. False also appends editingBean to the list. The caller gets the
        // list under "storageBean" together with the origin and position it passed in.
        Intent intent = new Intent();
        if (!isSelection) {
            savedBeans.add(editingBean);
        }
        intent.putParcelableArrayListExtra("storageBean", savedBeans);
        intent.putExtra("from", fromSource);
        intent.putExtra("position", position);
        setResult(5012, intent);
        finish();
    }

    /**
     * 设置StorageBean
     */
    boolean fillBeanFromInput(StorageBean bean) {
        // Copies the inputs into bean. It returns false after a toast when an entry cannot be
        // saved: an empty name, a sport with calories but an empty or "0" time, or a drug with an
        // empty dose. It also sets storageType, storageClassRes and unitRes, which the shared tail
        // then writes to the bean.
        nameText = nameEdit.getText().toString();
        if (StringUtils.isEmpty(nameText)) {
            ToastUtils.ToastMessage(CustomStorageActivity.this, getString(R.string.you_had_not_input_name));
            return false;
        } else {
            // 设置名字
            bean.setName(nameText);

            // 设置备注
            abstractText = remarkEdit.getText().toString();
            if (StringUtils.isEmpty(abstractText)) {
                abstractText = "";
            }
            bean.setAbstractInfo(abstractText);
            // 设置分量
            valueText = countEdit.getText().toString();
            // 设置能量
            String calorieText = calorieEdit.getText().toString();
            // The fields show their unit suffix after the number, so the suffix is removed before
            // storing, and replace removes every occurrence. For example, a count of 30 followed
            // by the suffix is stored as "30".
            if (!TextUtils.isEmpty(calorieText) && calorieText.endsWith(getString(R.string.zero_k))) {
                calorieText = calorieText.replace(getString(R.string.zero_k), "");
            }
            if (!TextUtils.isEmpty(valueText) && valueText.endsWith(getString(unitSuffixRes))) {
                valueText = valueText.replace(getString(unitSuffixRes), "");
            }
            // Value and sport time both get the count for every kind; the sport and drug branches
            // below may overwrite them.
            bean.setValue(valueText);
            bean.setSportTime(valueText);
            if (StudyConstants.isFoodType(fromSource)) {
                if (!StringUtils.isEmpty(imagePath)) {
                    bean.setImageurl(imagePath);
                }

                // 如果升糖数没有
                if (!StringUtils.isEmpty(glycemicIndex)) {
                    bean.setGlycemicIndex(glycemicIndex);
                } else {
                    // 升糖数
                    bean.setGlycemicIndex(getString(R.string.donot_known));
                }
                // 类型
                storageType = typeFood;
                storageClassRes = R.string.custom_food;
                // 单位
                unitRes = R.string.gram;
                bean.setCalories(calorieText);
            } else if ("from_add_sport".equals(fromSource)) {
                storageType = typeSport;
                // 类型
                storageClassRes = R.string.walking_billboard_title;
                // 单位
                unitRes = R.string.minute;
                // 分量
                if (!StringUtils.isEmpty(calorieText)) {
                    if (StringUtils.isEmpty(valueText) || valueText.equals("0")) {
                        ToastUtils.ToastMessage(this,getResources().getString(R.string.sport_time_not_allow_null));
                        return false;
                    }
                } else {
                    calorieText = "0";
                }

                bean.setCalories(calorieText);
                if (StringUtils.isEmpty(valueText)) {
                    valueText = "0";
                    bean.setValue(valueText);
                    bean.setSportTime(valueText);
                }
            } else {
                if ("from_add_insulin".equals(fromSource)) {
                    storageClassRes = R.string.treat_method_insulin;
                    unitRes = R.string.u;
                } else if ("from_add_drug".equals(fromSource)) {
                    storageClassRes = R.string.oral_hypoglycemic_drugs;
                    unitRes = R.string.li;
                }
                // Drugs keep the name in both name and general name; onCreate reads the general
                // name back when editing a drug.
                bean.setName(nameText);
                bean.setGeneralname(nameText);

                storageType = typeDrug;
                if (StringUtils.isEmpty(valueText)) {
                    ToastUtils.ToastMessage(this, getResources().getString(R.string.dosage_not_allow_null));
                    return false;
                }
                // The dose is stored both as a float through NetworkUtils.StringParseFloat and as
                // the original text.
                bean.setDrugcount(NetworkUtils.StringParseFloat(valueText));
                bean.setValue(valueText);
            }

            bean.setUnit(getResources().getString(unitRes));
            bean.setFromuser(appContext.getCurrentUserSn());

            // 如果是自定义食物，保存的时候将分类也设为“自定义食物”
            if (storageClassRes == R.string.custom_food) {
                bean.setStorageClass("自定义食物");
            } else {
                bean.setStorageClass(getResources().getString(storageClassRes));
            }

            bean.setType(storageType);
            // Beans built in add mode are marked selected; beans built in edit mode are not.
            bean.setIsSelected(isNewBean? true: false);
            return true;
        }
    }

    /**
     * 显示图片
     */
    private void showImage() {
        // 显示图片
        if (!StringUtils.isEmpty(imagePath)) {
            // A remote URL is shown from the cached file named after its last path segment when
            // that file exists. Otherwise it is loaded over the network, with default_food as
            // placeholder and error image. Any other path is decoded directly from disk.
            hasImage = true;
            // 网络图片
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                // 缓存图片文件
                String imageCachePath = getCachedImagePath();
                File imageCacheFile = new File(imageCachePath);
                if (imageCacheFile.exists()) {
                    foodPicView.setImageBitmap(ImageUtils.revitionImageSize(imageCachePath));
                } else {
                    NetClientProvider.getClient(this).loadImage(foodPicView, imagePath, R.drawable.default_food,
                            R.drawable.default_food);
                }

                // 非网络资源
            } else {
                foodPicView.setImageBitmap(ImageUtils.revitionImageSize(imagePath));
            }
        }
    }

    /**
     * 获取缓存图片的地址，文件名取图片地址最后一个“/”之后的部分
     */
    private String getCachedImagePath() {
        // Example: an imagePath ending in "/img/p1.jpg" gives SAVE_CUT_PHO_PATH followed directly
        // by "p1.jpg". No separator is inserted, so the result relies on SAVE_CUT_PHO_PATH ending
        // with one.
        return AppSettings.SAVE_CUT_PHO_PATH + imagePath.substring(imagePath.lastIndexOf("/") + 1);
    }

    /**
     * 设置监听
     */
    private void bindListeners() {
        photoLayout.setOnClickListener(this);
        bloodSpeedView.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        foodPicView.setOnClickListener(this);
        // StorageTypeListener is attached after configureForType, so the setChecked call made
        // there for drug modes does not reach it.
        choiceGroup.setOnCheckedChangeListener(new StorageTypeListener(this));
    }

    /**
     * Shows the layouts for the current fromSource and sets the name byte limit (36 for food, 24
     * for sport, 48 for drugs), the labels and the count unit suffix. The watchers added at the
     * end read those values, so they must come after the branches.
     */
    private void configureForType() {
        typeLayout.setVisibility(View.VISIBLE);
        if (StudyConstants.isFoodType(fromSource)) {
            isFoodMode = true;
            choiceGroup.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.VISIBLE);
            calorieLayout.setVisibility(View.VISIBLE);
            remarksLayout.setVisibility(View.VISIBLE);

            bloodSpeedView.setVisibility(View.VISIBLE);
            nameRes = R.string.food_name;
            maxBytes = 36;
            // 编辑模式
            editMode = 3;
            unitLabel = getString(R.string.food1);
            // 分量
            countRes = R.string.food_weight_1;
            // 分量单位
            unitSuffixRes = R.string.gram;
            // 能量
            calorieRes = R.string.food_calorie;
            countEdit.setVisibility(View.VISIBLE);

            // 如果是运动
        } else if ("from_add_sport".equals(fromSource)) {
            MobclickAgent.onEvent(appContext, "c42");
            choiceGroup.setVisibility(View.GONE);
            photoLayout.setVisibility(View.GONE);
            bloodSpeedView.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
            calorieLayout.setVisibility(View.VISIBLE);
            remarksLayout.setVisibility(View.GONE);
            nameRes = R.string.sport_name;
            hintText = getString(R.string.user_info_no_edit) + getString(nameRes);
            maxBytes = 24;
            // 类型代号
            typeCode = 3;
            unitLabel = getString(R.string.sport);

            countEdit.setVisibility(View.VISIBLE);
            // 如果是口服药
        } else if ("from_add_drug".equals(fromSource)) {
            MobclickAgent.onEvent(appContext, "c47");
            countRes = R.string.dosage;
            // 默认单位
            unitLabel = getString(R.string.drug);
            // setupDrugMode sets nameRes, maxBytes and the visibilities. The countRes and
            // unitLabel set around it stay as they are, and the unit suffix is assigned after it
            // returns.
            setupDrugMode();
            // 分量单位
            unitSuffixRes = R.string.zero_li;
            // Checking the radio here shows the drug kind before any change listener is bound.
            oralDrugsRadio.setChecked(true);
            // 如果是注射药
        } else if ("from_add_insulin".equals(fromSource)) {
            // 默认单位
            unitLabel = getString(R.string.drug);
            // 分量
            countRes = R.string.inject;
            setupDrugMode();
            // 分量单位
            unitSuffixRes = R.string.zero_u;
            insulinRadio.setChecked(true);
        }
        // 名字提示
        nameTips.setText(nameRes);
        // 分量
        countTips.setText(countRes);
        // 能量
        calorieTips.setText(calorieRes);
        // 设置字符串输入的限制
        nameEdit.addTextChangedListener(new ByteLimitWatcher(nameEdit, maxBytes));
        // 设置监听的
        setupTextWatchers();
    }

    /**
     * 设置分量，能量的监听
     */
    private void setupTextWatchers() {
        // 如果是药物
        if (StudyConstants.isDrugType(fromSource)) {
            // Drug doses are bounded from 0.1 to 99.9 with the unit suffix. The same suffix and
            // bounds go to the text watcher, the selection listener and the focus listener, so all
            // of them treat the field alike.
            countEdit.setHint(formatHintRes(unitSuffixRes));
            // 设置分量单位
            lengthWatcher = new DecimalTextWatcher(countEdit, getString(unitSuffixRes), 0.1f, 99.9f, 1);
            countEdit.addTextChangedListener(lengthWatcher);
            countEdit.setOnSelectionChanged(new SelectionChangeListener(countEdit, getString(unitSuffixRes)));
            countEdit.setOnFocusChangeListener(new UnitFocusListener(getString(unitSuffixRes), 0.1f, // 最小值
                    99.9f, // 最大值
                    true,
                    null, null));
            // 如果是食物，运动
        } else if (StudyConstants.isFoodType(fromSource) || "from_add_sport".equals(fromSource)) {
            // Food and sport get two bounded fields: calories from 0 to 9999 with the calorie
            // suffix, and the count from 0 to 999 with the current unit suffix.
            calorieEdit.setHint(formatHintRes(R.string.zero_k));
            calorieEdit.addTextChangedListener(new DecimalTextWatcher(calorieEdit, getString(R.string.zero_k), 0f,
                    9999f, 0));
            calorieEdit.setOnSelectionChanged(new SelectionChangeListener(calorieEdit, getString(R.string.zero_k)));
            calorieEdit.setOnFocusChangeListener(new UnitFocusListener(getString(R.string.zero_k), 0f, // 最小值
                    9999f, // 最大值
                    false,
                    null, null));
            countEdit.setHint(formatHintRes(unitSuffixRes));
            // 设置分量的输入限制
            lengthWatcher = new DecimalTextWatcher(countEdit, getString(unitSuffixRes), 0f, 999f, 0);
            countEdit.addTextChangedListener(lengthWatcher);
            countEdit.setOnSelectionChanged(new SelectionChangeListener(countEdit, getString(unitSuffixRes)));
            countEdit.setOnFocusChangeListener(new UnitFocusListener(getString(unitSuffixRes), 0f, // 最小值
                    999f, // 最大值
                    false,
                    null, null));
        }
    }

    /**
     * 设置药物模式的界面
     */
    private void setupDrugMode() {
        // Drugs get a decimal number keypad for the dose. The calorie, photo, remark and speed
        // views are hidden, and the drug type radios are shown.
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        choiceGroup.setVisibility(View.VISIBLE);
        photoLayout.setVisibility(View.GONE);
        countLayout.setVisibility(View.VISIBLE);
        calorieLayout.setVisibility(View.GONE);
        remarksLayout.setVisibility(View.GONE);
        bloodSpeedView.setVisibility(View.GONE);
        nameRes = R.string.drug_name;
        hintText = getString(R.string.user_info_no_edit) + getString(nameRes);
        maxBytes = 48;
        typeCode = 4;
        editMode = 4;

        countEdit.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化各控件
     */
    private void findViews() {
        choiceGroup = (RadioGroup) findViewById(R.id.ll_choice_drug);
        insulinRadio = (RadioButton) findViewById(R.id.rb_insulin);
        oralDrugsRadio = (RadioButton) findViewById(R.id.rb_oral_drugs);
        photoLayout = (RelativeLayout) findViewById(R.id.ll_choice_photo);
        typeLayout = (LinearLayout) findViewById(R.id.ll_type_name);
        countLayout = (LinearLayout) findViewById(R.id.ll_count_name);
        calorieLayout = (LinearLayout) findViewById(R.id.ll_calorie_name);
        remarksLayout = (RelativeLayout) findViewById(R.id.rl_remarks);

        bloodSpeedView = (ImageWithText) findViewById(R.id.iwt_blood_speed);
        bloodSpeedView.setRightText(getString(R.string.fast_slow_normal));

        nameTips = (TextView) findViewById(R.id.tv_name_tips);
        countTips = (TextView) findViewById(R.id.tv_count_tips);
        calorieTips = (TextView) findViewById(R.id.tv_calorie_tips);

        foodPicView = (RoundCornerImageView) findViewById(R.id.iv_food_pic);
        nameEdit = (EditText) findViewById(R.id.et_name);
        countEdit = (NoteContentEditText) findViewById(R.id.et_count);
        calorieEdit = (NoteContentEditText) findViewById(R.id.et_calorie);
        // 设置输入框数字输入的监听
        countEdit.setOnKeyListener(new CustomStorageEnterKeyListener(this));
        calorieEdit.setOnKeyListener(new CustomStorageKeyListener(this));
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        continueButton = (Button) findViewById(R.id.bt_continue);
        // The dotted-frame drawable is the no-photo state; resetForm restores it after each save.
        foodPicView.setImageDrawable(getResources().getDrawable(R.drawable.interaction_ask_quiz_dotted_frame));
    }

    /**
     * 设置标题
     */
    private void updateTitle() {
        // 如果是食物
        if (StudyConstants.isFoodType(fromSource)) {
            // Any origin that is neither food nor sport gets the drug title, just as it takes the
            // drug branch in fillBeanFromInput.
            titleRes = R.string.data_operation_food_add;
            // 如果是运动
        } else if ("from_add_sport".equals(fromSource)) {
            titleRes = R.string.data_operation_sport_add;
            // 如果是药物
        } else {
            titleRes = R.string.reminder_drug_plan_adddrug;
        }

        setTitle(getResources().getString(titleRes));
        // The continue button reads as the continue label followed by the title.
        continueButton.setText(getResources().getString(R.string.continue_adding) + getResources().getString(titleRes));
    }

    /**
     * 设置右上角保存图标
     */
    private void setupRightIcon() {
        // Runs on every resume, so the previous icon is cleared before the save icon and its
        // listener are set again.
        clearRightIcon();
        // 设置右键
        setRightIcon(R.string.icon_string_wancheng, new CustomStorageSaveListener(this), false);
    }

    /**
     * 保存成功后，清空各项数值
     */
    private void resetForm() {
        // Clears the inputs after a successful continue-add so the next entry starts empty.
        // glycemicIndex and imagePath are reset so they do not carry into the next bean; hasImage
        // is reset by the caller.
        nameEdit.setText("");
        calorieEdit.setText("");
        countEdit.setText("");
        remarkEdit.setText("");
        bloodSpeedView.setRightText(getString(R.string.fast_slow_normal), getResources().getColor(R.color.RGB_808080));
        glycemicIndex = null;
        foodPicView.setImageDrawable(getResources().getDrawable(R.drawable.interaction_ask_quiz_dotted_frame));
        imagePath = "";
    }

    /**
     * 显示血糖速度选择框
     */
    private void showSelectDialog() {
        // Opens the photo picker dialog with a different argument for choosing the blood sugar
        // speed; SpeedSelectListener handles its buttons.
        imagePickerDialog.showDialog(4);
        imagePickerDialog.setOnClickBtns(new SpeedSelectListener(this));
    }

    @Override
    protected void hidSoftToRun() {
        // Moves focus to the first visible numeric layout, checking count before calorie.
        if (countLayout.getVisibility() == View.VISIBLE) {
            countLayout.requestFocus();
        } else if (calorieLayout.getVisibility() == View.VISIBLE) {
            calorieLayout.requestFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // 如果是直接拍照
            case PHOTO_REQUEST_TAKEPHOTO:
                // 获取到拍照后要被裁剪的图片
                if (imagePickerDialog.getCaptureUri() != null && resultCode == RESULT_OK) {
                    handleCutImage(imagePickerDialog.getCaptureUri());
                }
                break;
            // 从相册选择照片后来到这里
            case PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    handleCutImage(data.getData());
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackClick() {
        // 如果有完成的情况则直接关闭
        if (savedBeans.size() > 0) {
            finishWithResult(true);
        } else {
            super.onBackClick();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_choice_photo:
                // 打开图片选择器，就是弹窗有拍照和从手机相册选择
                imagePickerDialog.showDialog(3);
                break;
            case R.id.iv_food_pic:
                // With a photo, a tap opens it in PhotoActivity; without one, it opens the picker
                // just as the photo row does.
                if (hasImage) {
                    Intent intent = new Intent(CustomStorageActivity.this, PhotoActivity.class);
                    intent.putExtra("ID", 0);
                    intent.putExtra("path", imagePath);
                    intent.putExtra("FROM", "DataOperationActivity");
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(appContext, "c37");
                    imagePickerDialog.showDialog(3);
                }
                break;
            // 设置快慢血糖
            case R.id.iwt_blood_speed:
                showSelectDialog();
                break;
            // 如果是底层的继续添加按钮
            case R.id.bt_continue:
                // Each continue press builds a fresh bean, so beans already in savedBeans are not
                // changed by later input.
                StorageBean saveBean = new StorageBean();
                if (fillBeanFromInput(saveBean)) {
                    // A false insert result is reported as a duplicate name for the current kind.
                    boolean result = storageDb.insertStorageBean(saveBean);
                    if (result) {
                        ToastUtils.ToastMessage(this, getString(R.string.save_success_goon));
                        // hasImage is cleared here because resetForm removes the picture.
                        this.hasImage = false;
                        savedBeans.add(saveBean);
                        resetForm();
                    } else {
                        ToastUtils.ToastMessage(this, getString(R.string.repeat_name, unitLabel));
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: findViews needs the content view, configureForType needs the
        // views and fromSource, and bindListeners comes last.
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_custom_storage, null);
        this.setContentView(view);
        this.initData();
        this.findViews();
        this.configureForType();
        this.bindListeners();
        // 如果editingBean为空
        if (editingBean == null) {
            editingBean = new StorageBean();
            // 显示继续添加按钮
            continueButton.setVisibility(View.VISIBLE);
            isNewBean = true;
        } else {
            isNewBean = false;
            // 禁止切换分组
            choiceGroup.setClickable(false);
            insulinRadio.setClickable(false);
            oralDrugsRadio.setClickable(false);
            continueButton.setVisibility(View.GONE);
            // 设置名字为空
            if (StringUtils.isNull(editingBean.getName())
                    || getString(R.string.no_food_name).equals(editingBean.getName()))
                editingBean.setName("");

            // Drugs show the general name and dose; other kinds show the name and the sport time
            // as the count. Each number is followed by the unit suffix, matching the format the
            // watchers and fillBeanFromInput expect.
            if (StudyConstants.isDrugType(fromSource)) {
                nameEdit.setText(editingBean.getGeneralname());
                countEdit.setText(editingBean.getDrugcount() + getString(unitSuffixRes));
            } else {
                nameEdit.setText(editingBean.getName());
                // 分量
                if (!StringUtils.isNull(editingBean.getSportTime())) {
                    countEdit.setText(editingBean.getSportTime() + getString(unitSuffixRes));
                }
            }

            // 能量
            if (!StringUtils.isNull(editingBean.getCalories())) {
                calorieEdit.setText(editingBean.getCalories() + getString(R.string.zero_k));
            }
            // 备注
            if (!StringUtils.isNull(editingBean.getAbstractInfo())) {
                remarkEdit.setText(editingBean.getAbstractInfo());
            }
            // 如升糖指数有
            if (!StringUtils.isNull(editingBean.getGlycemicIndex())
                    && !getString(R.string.donot_known).equals(editingBean.getGlycemicIndex())) {
                // An index equal to the "don't know" string is left unset, so the view keeps its
                // default text and glycemicIndex stays null.
                bloodSpeedView.setRightText(editingBean.getGlycemicIndex(), this.getResources().getColor(
                        R.color.RGB_4A89DC));
                glycemicIndex = editingBean.getGlycemicIndex();
            }
            // 图片
            imagePath = editingBean.getImageurl();
            // showImage also sets hasImage, so tapping the picture opens it instead of the picker.
            if (!TextUtils.isEmpty(imagePath)) {
                showImage();
            }
        }

        originalName = editingBean.getName();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when beans have been saved; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果有保存的StorageBean
            if (savedBeans.size() > 0) {
                finishWithResult(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Title and save icon are rebuilt on each resume from fromSource, which only initData
        // assigns.
        updateTitle();
        setupRightIcon();
    }
}
