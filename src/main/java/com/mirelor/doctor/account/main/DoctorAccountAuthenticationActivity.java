/*
 * Lets a doctor fill in identity details and attach a head photo, a license image and a
 * title-proof image, then submit them as one JSON payload. A click on an image area stores the
 * kind in pickType and opens a source list. The image comes back through onActivityResult and
 * passes to cropImage, and uploadByType then sends the file to one of three upload methods chosen
 * by pickType. Each upload method sets its uploading flag, which blocks upload() until it clears.
 * onCreate must run initViews, then readIntentExtras, then configureTitleBar, because each step
 * reads state the previous one sets.
 */
package com.mirelor.doctor.account.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.StringArrayAdapter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ArrayWheelAdapter;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.ItemWithSubTitle;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生认证界面
 */
public class DoctorAccountAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the system crop screen; onActivityResult tells it apart from the literal
     * codes 0 (camera) and 1 (gallery).
     */
    private static final int REQUEST_CODE_PICK_IMAGE_CROP = 2;
    private static final String TAG = "DoctorAccountAuthenticationActivity";

    //定义上传开始消息、上传结果消息
    private final int msgUploadStart = 200, msgUploadResult = 201;
    //定义图片来源：相机、相册
    private final int sourceCamera = 0, sourceGallery = 1;
    //定义拍照意图处理类型：头像、执证照、职称证明
    private final int typeHeadPhoto = 100, typeLicense = 101, typeTitle = 102;
    /**
     * Set to this in onCreate and used as the context for dialogs, toasts and the loading dialog.
     */
    Activity activity;
    AppContext appContext;
    String picDirectory = "/mirelor/pic"; //拍照后，文件存放路径
    /**
     * When non-null, a camera result (request 0) is cropped from this uri instead of from the
     * returned intent's data.
     */
    Uri captureUri;

    //执证照上传后返回的url
    String certificatePicUrl;
    //职称证明上传后返回的url
    String titlePicUrl;
    //个人用户的实体
    User activeUser;
    //用户认证信息
    DoctorAuthenticationInfoBean authenticationInfo;
    //城市列表
    ArrayList<String> provinceList;
    /**
     * Parallel to provinceList: index i holds the entries for province i. Both lists are rebuilt
     * each time loadCityData runs.
     */
    ArrayList<ArrayList<String>> cityList;
    /**
     * Each flag is set to true as its upload starts. upload() refuses to submit while any of them
     * is true.
     */
    boolean uploadingHeadPhoto, uploadingTitle, uploadingLicense; //是否正在上传头像、执照、职称证明
    /**
     * Set in onClick before the source dialog opens and read again in uploadByType after the image
     * returns, so it decides which upload runs. Its initial value 0 matches no type, so
     * uploadByType does nothing.
     */
    private int pickType; //从相册或拍照的图片文件类型
    /**
     * Set from the intent's authentication info. When true, configureTitleBar adds neither the
     * finish button nor the ignore button.
     */
    private boolean confirmed = false; //是否是已经认证过的 —— 已经认证过的不能再修改认证信息了
    /**
     * When it equals "login", the back button is hidden, an ignore button is shown, and onKeyDown
     * consumes key presses.
     */
    String fromType = null; //该界面的来源方式
    /**
     * Taken from LoadingDialog.getInstance() in onCreate. The upload methods create a new one only
     * if it is still null.
     */
    LoadingDialog loadingDialog;

    ImageView headPhotoView;
    ImageView licensePhotoView;
    ImageView titlePhotoView;
    EditText nameEdit;
    EditText hospitalEdit;
    EditText departmentEdit;
    EditText licenseNumberEdit;

    //头像、执照、职称证明文件
    private File headPhotoFile, licenseFile, titleFile;

    /**
     * Shows the chosen title text; filled by fillInfo or the title picker, and read by
     * hasUnsavedInput and upload.
     */
    ItemWithSubTitle titleItem;
    ItemWithSubTitle addressItem;
    private TextView alreadyCertificatedView; //已经认证显示文字

    /**
     * Receives msgUploadStart from upload() and msgUploadResult from sendUploadResult, with obj
     * set to "ok" or "err".
     */
    private Handler handler = new AuthenticationUploadHandler(this);

    /**
     * 配置TitleBar
     */
    private void configureTitleBar() {
        //如果用户未确认认证则设置完成按钮
        if (!confirmed) {
            // Reads confirmed and fromType, so it must run after readIntentExtras. A confirmed
            // screen gets no title-bar actions at all.
            setRightText(getResources().getString(R.string.finish), true,
                    new AuthenticationSubmitListener(this));
            //如果是从登录界面跳转要显示忽略按钮，让用户暂时跳过认证，并且要隐藏返回按钮
            if (fromType != null && "login".equals(fromType)) {
                // Only the login flow gets the ignore button; onKeyDown blocks keys for the same
                // fromType, so the ignore button is the way out.
                setLeftText(getResources().getString(R.string.doctor_account_authentication_right_icon_ignore),
                        new AuthenticationPassClickListener(this), true);
                hiddenBack(true);
            }
        }
    }

    //剪切图片
    private void cropImage(Uri uri, int outputSize) {
        // Below API 24, a system crop intent asks for a square outputSize×outputSize bitmap, for
        // example 150×150, returned inline; the result arrives as REQUEST_CODE_PICK_IMAGE_CROP.
        // From API 24 on, no crop is done: the uri is resolved to a file, compressed by its path,
        // and uploaded directly.
        if (Build.VERSION.SDK_INT < 24) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputSize);
            intent.putExtra("outputY", outputSize);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE_CROP);
        } else {
            //本地上传
            File file = getFileByUri(uri);
            // If compression throws IOException, only the stack trace is printed and the file is
            // still uploaded.
            try {
                ImageUtils.compressionImg(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Upload target is chosen by the current pickType.
            uploadByType(file);
        }
    }

    /**
     * 填充数据文本信息
     *
     * @param authenticationInfo 认证信息的实体
     */
    private void fillInfo(DoctorAuthenticationInfoBean authenticationInfo) {
        // Each text value is shown only when it is neither empty nor the literal string "null";
        // otherwise the field is set to null. For example, a hospital value of "null" leaves the
        // hospital field blank.
        nameEdit.setText(("null".equals(authenticationInfo.getName()))
                || StringUtils.isEmpty(authenticationInfo.getName()) ? null : authenticationInfo.getName());
        hospitalEdit.setText(("null".equals(authenticationInfo.getHospital()))
                || StringUtils.isEmpty(authenticationInfo.getHospital()) ? null : authenticationInfo.getHospital());
        departmentEdit.setText(("null".equals(authenticationInfo.getDepartment()))
                || StringUtils.isEmpty(authenticationInfo.getDepartment()) ? null : authenticationInfo.getDepartment());
        licenseNumberEdit.setText(("null".equals(authenticationInfo.getCertificate()))
                || StringUtils.isEmpty(authenticationInfo.getCertificate()) ? null : authenticationInfo.getCertificate());
        titleItem.setContent(("null".equals(authenticationInfo.getTitle()))
                || StringUtils.isEmpty(authenticationInfo.getTitle()) ? null : authenticationInfo.getTitle());
        addressItem.setContent(("null".equals(authenticationInfo.getCity()))
                || StringUtils.isEmpty(authenticationInfo.getCity()) ? null : authenticationInfo.getCity());
        //加载用户头像
        NetClientProvider.getClient(appContext).loadImage(headPhotoView, ApiPaths.getUserHeadPhotoUrl(activeUser.getSn()));
        // The head photo is always loaded from the active user's sn, so activeUser must be set.
        // The license and title images load only when their URLs are non-empty.
        if (!StringUtils.isEmpty(authenticationInfo.getCertificatePic()))
            NetClientProvider.getClient(appContext).loadImage(licensePhotoView, authenticationInfo.getCertificatePic());
        if (!StringUtils.isEmpty(authenticationInfo.getTitlePic()))
            NetClientProvider.getClient(appContext).loadImage(titlePhotoView, authenticationInfo.getTitlePic());
    }

    /**
     * <p>Description: 根据类型上传文件</p>
     *
     * @param file
     */
    private void uploadByType(File file) {
        // A null file is ignored. A pickType that matches none of the three cases also does
        // nothing, and no loading dialog appears.
        if (file != null) {
            switch (pickType) {
                case typeHeadPhoto:
                    uploadHeadPhoto(file);
                    break;
                case typeTitle:
                    uploadTitle(file);
                    break;
                case typeLicense:
                    uploadLicense(file);
                    break;
            }
        }
    }

    /**
     * <p>Description: 发送上传状态消息</p>
     *
     * @param res true：成功  false:失败
     */
    final void sendUploadResult(Boolean res) {
        // Wraps the outcome as a msgUploadResult message with obj "ok" or "err". res must not be
        // null because it is unboxed in the if.
        Message msg = handler.obtainMessage();
        msg.what = msgUploadResult;
        if (res) {
            msg.obj = "ok";
        } else {
            msg.obj = "err";
        }
        handler.sendMessage(msg);
    }

    /**
     * 显示再次确认框
     *
     * @param text 显示内容
     */
    final void showConfirmDialog(final String text) {
        // Two-button dialog: the left button gets the cancel text and a listener built from this
        // dialog, and the right button gets the confirm text and DialogUploadConfirmListener.
        final Dialog dialog = new Dialog(this, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);
        Button cancelButton = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        cancelButton.setText(getResources().getString(R.string.cancel));
        Button confirmButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        confirmButton.setText(getResources().getString(R.string.sure));
        // With cancelable off, the back key cannot close the dialog; only the two button listeners
        // can act on it.
        dialog.setCancelable(false);
        //设置显示内容
        TextView cotentTextView = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        cotentTextView.setText(text);

        cancelButton.setOnClickListener(new DialogDismissListener(this, dialog));
        confirmButton.setOnClickListener(new DialogUploadConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * 读取意图携带参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            //本界面来自于哪里
            authenticationInfo = intent.getParcelableExtra("authentication_information");
            fromType = intent.getStringExtra("from_type");
            if (authenticationInfo != null) {
                // Fields are filled only when the name is non-empty, so a record without a name
                // leaves every field blank even if it has a hospital or images.
                if (!StringUtils.isEmpty(authenticationInfo.getName()))
                    fillInfo(authenticationInfo);
                // A confirmed record makes the form read-only. Text fields and the address item
                // are disabled, and the click listeners are removed from all image containers, the
                // address and the title item, so onClick no longer runs for them.
                if (authenticationInfo.isConfirmation()) {
                    confirmed = true;
                    //设置不可编辑
                    nameEdit.setEnabled(false);
                    hospitalEdit.setEnabled(false);
                    departmentEdit.setEnabled(false);
                    licenseNumberEdit.setEnabled(false);
                    addressItem.setEnabled(false);
                    //显示已经认证过的文字
                    alreadyCertificatedView.setVisibility(View.VISIBLE);
                    findViewById(R.id.doctor_account_authentication_head_photo_container).setOnClickListener(null);
                    findViewById(R.id.doctor_account_authentication_authentication_license_certificate_container).setOnClickListener(null);
                    findViewById(R.id.doctor_account_authentication_title_prove_container).setOnClickListener(null);
                    findViewById(R.id.doctor_account_authentication_address_container).setOnClickListener(null);
                    findViewById(R.id.doctor_account_authentication_title_layout).setOnClickListener(null);
                    ToastUtils.showToast(activity,
                            R.string.doctor_account_authentication_cannot_change_information,
                            ToastUtils.DNULONG);
                }
            }
        }
    }

    /**
     * <p>Description: 上传头像</p>
     */
    private void uploadHeadPhoto(File file) {
        // The flag is set before the request starts so that upload() cannot submit while this
        // image is still in flight.
        uploadingHeadPhoto = true;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(activity, getString(R.string.uploading_image));
        //上传头像
        String path = file.getAbsolutePath();
        // Head photos go to ApiPaths.uploadHeadPhoto. License and title images both go to
        // DoctorAccountUrls.uploadPhoto_askquestion. The callback receives this activity and the
        // local path.
        FileUploadUtils.uploadFile(appContext, ApiPaths.uploadHeadPhoto, path, new HeadPhotoUploadCallback(this, path));
    }

    private void initViews() {
        // Must run before readIntentExtras, which fills and disables these views.
        headPhotoView = (ImageView) findViewById(R.id.doctor_account_authentication_head_photo);
        licensePhotoView = (ImageView) findViewById(R.id.doctor_account_authentication_license_certificate);
        titlePhotoView = (ImageView) findViewById(R.id.doctor_account_authentication_title_prove);
        alreadyCertificatedView = (TextView) findViewById(R.id.doctor_account_authentication_already_certificated_view);
        //头像点击
        findViewById(R.id.doctor_account_authentication_head_photo_container).setOnClickListener(this);
        //资格证书点击
        findViewById(R.id.doctor_account_authentication_authentication_license_certificate_container).setOnClickListener(this);
        //职称证明点击
        findViewById(R.id.doctor_account_authentication_title_prove_container).setOnClickListener(this);
        //医院所在地区
        findViewById(R.id.doctor_account_authentication_address_container).setOnClickListener(this);
        // The same view that just received the click listener, kept so fillInfo, upload and
        // readIntentExtras can read and set its content.
        addressItem = (ItemWithSubTitle) findViewById(R.id.doctor_account_authentication_address_container);
        //真实姓名
        nameEdit = (EditText) findViewById(R.id.doctor_account_authentication_name);
        //所在医院
        hospitalEdit = (EditText) findViewById(R.id.doctor_account_authentication_hospital);
        //所在部门
        departmentEdit = (EditText) findViewById(R.id.doctor_account_authentication_department);
        //执业资格证编码
        licenseNumberEdit = (EditText) findViewById(R.id.doctor_account_authentication_license_number);
        //执业资格
        titleItem = (ItemWithSubTitle) findViewById(R.id.doctor_account_authentication_title_layout);
        // The title item is the only view whose listener is set after it is stored in a field.
        titleItem.setOnClickListener(this);
    }

    /**
     * 显示地址选择对话框
     */
    private void showAddressPicker() {
        // Re-reads and re-parses the raw city file every time the picker opens, replacing
        // provinceList and cityList.
        loadCityData();
        final Dialog dialog = new Dialog(activity, R.style.WheelDialog);
        dialog.setContentView(R.layout.user_choice_address_dialog_layout);
        WheelView provWheelView = (WheelView) dialog.findViewById(R.id.user_choice_address_provience);
        WheelView cityWheelView = (WheelView) dialog.findViewById(R.id.user_choice_address_city);
        Button cancelButton = (Button) dialog.findViewById(R.id.user_choice_address_cancel_button);
        Button sureButton = (Button) dialog.findViewById(R.id.user_choice_address_sure_button);

        provWheelView.setAdapter(new ArrayWheelAdapter<String>(provinceList));
        provWheelView.setVisibleItems(7);
        provWheelView.setWheelItemHeight(R.dimen.px_to_dip_40);
        provWheelView.setItemsTextSize(R.dimen.px_to_dip_32);
        // The listener is handed the city wheel so that a province change can swap the city list
        // shown.
        provWheelView.addChangingListener(new CityWheelChangedListener(this, cityWheelView));

        // The city wheel starts with the first province's entries and centers on the middle one;
        // for example, 17 entries give index 8.
        cityWheelView.setAdapter(new ArrayWheelAdapter<String>(cityList.get(0)));
        cityWheelView.setCurrentItem(cityList.get(0).size() / 2);
        cityWheelView.setVisibleItems(7);
        cityWheelView.setWheelItemHeight(R.dimen.px_to_dip_40);
        cityWheelView.setItemsTextSize(R.dimen.px_to_dip_32);

        cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
        // The confirm listener receives both wheels and the dialog, so it can read the two
        // selected positions.
        sureButton.setOnClickListener(new RegionPickerConfirmListener(this, provWheelView, cityWheelView, dialog));

        dialog.show();
        // Width is set after show(): the screen width minus 100 pixels, with height wrapping the
        // content.
        dialog.getWindow().setLayout(NetworkUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //加载城市数据
    private void loadCityData() {
        // The raw file is read as UTF-8, line by line, and the lines are joined without newlines,
        // which keeps the JSON text valid.
        InputStream json = getResources().openRawResource(R.raw.citydata);
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(json, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // 将json文件转换成一个字符串
            StringBuilder stringBuilder = new StringBuilder("");
            String tempString;
            while ((tempString = bufferedReader.readLine()) != null)
                stringBuilder.append(tempString);
            tempString = stringBuilder.toString();

            //解析
            JSONArray provinceArr = new JSONArray(tempString);

            // Expected shape: an array of objects, each with provinceName and a citylist array.
            // Each city has a cityName.
            for (int i = 0; i < provinceArr.length(); i++) {
                JSONObject jsonObject = provinceArr.getJSONObject(i);
                String povinceName = jsonObject.optString("provinceName");
                provinceList.add(povinceName);

                JSONArray cityArray = jsonObject.optJSONArray("citylist");
                ArrayList<String> temp = new ArrayList<>();
                for (int k = 0; k < cityArray.length(); k++) {
                    JSONObject jsonObject_city = cityArray.getJSONObject(k);

                    String cityName = jsonObject_city.optString("cityName");
                    // For these four city names, the district names from arealist replace the city
                    // itself. A citylist holding one such city with two areas therefore adds two
                    // entries and not the city name.
                    if (cityName.equals("北京") || cityName.equals("上海") ||
                            cityName.equals("天津") || cityName.equals("重庆")) {
                        // arealist is read as a string and parsed again as a JSON array.
                        String c_arr = jsonObject_city.optString("arealist");
                        JSONArray cArr = new JSONArray(c_arr);
                        for (int j = 0; j < cArr.length(); j++) {
                            JSONObject object = cArr.getJSONObject(j);
                            cityName = object.optString("areaName");
                            temp.add(cityName);
                        }
                    } else {
                        temp.add(cityName);
                    }
                }
                // Added after the inner loop so that index i in cityList lines up with province i.
                cityList.add(temp);
            }
        } catch (UnsupportedEncodingException e) {
            Logger.printThrowable(e);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
    }

    //判断是否有未保存的改动
    final boolean hasUnsavedInput() {
        // True as soon as any text field or picker content is non-empty, or any of the three image
        // files is non-null.
        return !StringUtils.isEmpty(nameEdit.getText().toString())
                || !StringUtils.isEmpty(hospitalEdit.getText().toString())
                || !StringUtils.isEmpty(departmentEdit.getText().toString())
                || !StringUtils.isEmpty(licenseNumberEdit.getText().toString())
                || !StringUtils.isEmpty(titleItem.getContent())
                || !StringUtils.isEmpty(addressItem.getContent())
                || titleFile != null || licenseFile != null || headPhotoFile != null;
    }

    private void showTitlePicker() {
        // Options come from R.array.doctor_title. The click listener receives the same array and
        // the dialog, so it can read the picked text and close the dialog.
        final String[] items = getResources().getStringArray(R.array.doctor_title);
        Dialog selectDialog = new Dialog(activity, R.style.WheelDialog);
        selectDialog.setContentView(R.layout.common_simple_listview_layout);
        ListView listView = (ListView) selectDialog.findViewById(R.id.common_simple_listview_id);
        listView.setAdapter(new StringArrayAdapter(activity, items));
        listView.setOnItemClickListener(new OptionPickerItemClickListener(this, items, selectDialog));
        selectDialog.show();
        // Sized after show(): the screen width minus 100 pixels, with height wrapping the content.
        selectDialog.getWindow().setLayout(NetworkUtils.getScreenWidth(this) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /*
     * 判断网络是否连接
     *
     * @return true：已连接 false:未连接
     */
    final boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getBaseContext());
    }

    /**
     * 根据Uri获取File文件
     *
     * @param uri 文件Uri地址
     * @return 返回文件的File
     */
    public File getFileByUri(Uri uri) {
        // For a file: uri, the decoded path is matched against MediaStore rows with the same DATA
        // value, and the path becomes the DATA of the last matching row. The row id only builds a
        // content uri that is printed. For a content: uri, the DATA column of the first row is
        // used. Any other scheme returns null.
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=").append("?").append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                // Iterates all matches, so the last row wins for both id and path.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                // An id of 0 means no row matched; a non-zero id is only used for the printed uri.
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/"
                            + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null,
                    null);
            // Reads the DATA column from the first row only.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            return new File(path);
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK skip the switch and go straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera result: captureUri is preferred and the returned intent data is the
                // fallback. Both paths crop to 150.
                case 0: //拍照
                    if (captureUri != null) {
                        cropImage(captureUri, 150);
                    } else if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) cropImage(uri, 150);
                    }
                    break;
                // Gallery result: the picked uri is in the returned intent's data.
                case 1: //从相册中选取
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) cropImage(uri, 150);
                    }
                    break;
                // Crop result: the cropped bitmap comes back in the extras under "data". It is
                // written out with saveBitmapPNG, and the returned path is wrapped in a File and
                // uploaded according to pickType.
                case REQUEST_CODE_PICK_IMAGE_CROP: //切图
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Bitmap photo = bundle.getParcelable("data");
                            File temp = new File(FileUploadUtils.saveBitmapPNG(activity, photo));
                            if (temp == null) {
                                ToastUtils.ToastMessage(this, getResources().getString(R.string.user_card_head_photo_dialog_deleted), Toast.LENGTH_SHORT);
                                return;
                            }
                            uploadByType(temp);
                            break;
                        }
                    }
                    // A crop result without data or extras returns without calling super. A
                    // handled crop breaks out and reaches super.
                    return;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The three image containers record pickType before showing the source list, so the later
        // activity result reaches the right upload.
        switch (v.getId()) {
            case R.id.doctor_account_authentication_head_photo_container: //头像
                pickType = typeHeadPhoto;
                showCaptureDialog();
                break;
            case R.id.doctor_account_authentication_address_container: //医院所在地区
                showAddressPicker();
                break;
            case R.id.doctor_account_authentication_authentication_license_certificate_container: //资格证上传
                pickType = typeLicense;
                showCaptureDialog();
                break;
            case R.id.doctor_account_authentication_title_prove_container: //职称证明
                pickType = typeTitle;
                showCaptureDialog();
                break;
            case R.id.doctor_account_authentication_title_layout:
                showTitlePicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views must exist before the intent data fills and locks them,
        // and the title bar depends on confirmed and fromType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_account_authentication_activity);
        setTitle(getResources().getString(R.string.doctor_account_authentication_title));
        appContext = (AppContext) getApplicationContext();
        activity = this;
        // Taken from the shared instance, so the upload methods' null check normally keeps this
        // object.
        loadingDialog = LoadingDialog.getInstance();
        // activeUser is read once here for fillInfo. upload() reads the active user again from
        // appContext to get its token.
        activeUser = ((AppContext) getApplication()).getActiveUser();
        initViews();
        readIntentExtras();
        configureTitleBar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the login flow, every key passed to onKeyDown is consumed and reported as an
        // analytics event, so back cannot leave the screen.
        if (fromType != null && "login".equals(fromType)) {
            MobclickAgent.onEvent(activity, EventKeys.Authentication_Back);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * <p>Description: 显示拍照对话框</p>
     */
    public void showCaptureDialog() {
        // The source options come from the head-photo dialog array. The click listener receives
        // this activity and the dialog, and pickType has already been set by onClick.
        final String[] sourceOptions = activity.getResources().getStringArray(R.array.user_card_head_photo_dialog_content);
        Dialog selectTimeDialog = new Dialog(activity, R.style.WheelDialog);
        selectTimeDialog.setContentView(R.layout.common_simple_listview_layout);
        ListView listView = (ListView) selectTimeDialog.findViewById(R.id.common_simple_listview_id);
        listView.setAdapter(new StringArrayAdapter(activity, sourceOptions));
        listView.setOnItemClickListener(new CaptureItemClickListener(this, selectTimeDialog));

        // The window size is set before show() here, unlike the address and title pickers.
        selectTimeDialog.getWindow().setLayout(NetworkUtils.getScreenWidth(activity) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectTimeDialog.show();
    }

    /**
     * <p>Description: 上传</p>
     */
    public void upload() {
        // If any image upload is still in flight, nothing is sent and a toast asks the user to
        // wait for the pictures.
        if (!uploadingHeadPhoto && !uploadingLicense && !uploadingTitle) {
            // With no active user, nothing is sent and no message appears.
            if (appContext.getActiveUser() != null) {
                // The start message goes to the handler before the request is built and sent.
                handler.sendEmptyMessage(msgUploadStart);
                String token = appContext.getActiveUser().getAccessToken();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                // Only non-empty values enter cdata. For example, a form with just the name "A"
                // sends {"name":"A"}. Images are sent only as the URLs returned by earlier
                // uploads, never as files.
                JSONObject cdata = new JSONObject();
                try {
                    //用户真实姓名
                    if (!StringUtils.isEmpty(nameEdit.getText().toString())) {
                        cdata.put("name", nameEdit.getText().toString());
                    }
                    //地址
                    if (!StringUtils.isEmpty(addressItem.getContent())) {
                        cdata.put("city", addressItem.getContent());
                    }
                    //真实医院
                    if (!StringUtils.isEmpty(hospitalEdit.getText().toString())) {
                        cdata.put("hospital", hospitalEdit.getText().toString());
                    }
                    //部门
                    if (!StringUtils.isEmpty(departmentEdit.getText().toString())) {
                        cdata.put("department", departmentEdit.getText().toString());
                    }
                    //职称
                    if (!StringUtils.isEmpty(titleItem.getContent())) {
                        cdata.put("title", titleItem.getContent());
                    }
                    //职称证明路径
                    if (!StringUtils.isEmpty(titlePicUrl)) {
                        cdata.put("titlePic", titlePicUrl);
                    }
                    //注册号
                    if (!StringUtils.isEmpty(licenseNumberEdit.getText().toString())) {
                        cdata.put("certificate", licenseNumberEdit.getText().toString());
                    }
                    //执照
                    if (!StringUtils.isEmpty(certificatePicUrl)) {
                        cdata.put("certificatePic", certificatePicUrl);
                    }
                } catch (JSONException e) {
                    // On a JSONException, the fields added so far are still sent.
                    Logger.printThrowable(e);
                }
                // The request carries two parameters: the user's token and cdata as a JSON string.
                params.put("cdata", cdata.toString());

                NetClientProvider.getClient(appContext).requestJsonData(DoctorAccountUrls.URL_DOCTOR_AUTHENTICATION_UPDATA, params,
                        new AuthenticationUpdateListener(this));
            }
        } else {
            //还有没有上传成功的图片：执构照或者职称证
            ToastUtils.ToastMessage(this, R.string.doctor_account_upload_license_pic);
        }
    }

    /**
     * <p>Description: 上传执照</p>
     */
    public void uploadLicense(File file) {
        // Same pattern as uploadHeadPhoto: flag, loading dialog, then the upload with its own
        // callback.
        uploadingLicense = true;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(activity, getString(R.string.uploading_image));
        //上传执照
        String path = file.getAbsolutePath();
        // Shares its URL with uploadTitle; only the callback class tells the two results apart.
        FileUploadUtils.uploadFile(appContext, DoctorAccountUrls.uploadPhoto_askquestion, path, new LicenseUploadCallback(this, path));
    }

    /**
     * <p>Description: 上传职称证明</p>
     */
    public void uploadTitle(File file) {
        // Sets uploadingTitle first so that upload() stays blocked until this image is handled.
        uploadingTitle = true;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(activity, getString(R.string.uploading_image));
        //上传职称图片
        String path = file.getAbsolutePath();
        // The title-proof image goes to the same URL as the license image, with
        // TitlePicUploadCallback and the local path.
        FileUploadUtils.uploadFile(appContext, DoctorAccountUrls.uploadPhoto_askquestion, path, new TitlePicUploadCallback(this, path));
    }
}
