/*
 * Lists the active user's physical-report images from the local database and adds new ones from
 * the camera or the album. The upload button opens a chooser dialog. A camera capture, saved to a
 * temp file in the disk cache, or an album pick is sent to a preview and crop screen. The crop
 * result reaches savePhysicalReport, which stores a database row, starts an upload when online,
 * and appends the image to the list. onCreate has to call initData before initViews, because
 * initData creates the context, adapter and list that initViews and the Volley queue depend on.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.CommonListAdapter;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.IdUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.adapter.PhysicalReportAdapter;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.module.UserActivityModule;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Description: 该页面是用户体检小结功能的主页面 <br>
 */
public class UserPhysicalReport extends BaseActivity implements View.OnClickListener {

    /** 日志标签 */
    private static final String TAG = "UserPhysicalReport";
    /** 上传体检报告按钮 */
    private Button uploadButton;
    /**
     * A fixed file named "temp" in the disk cache directory, checked for existence when the camera
     * returns.
     */
    File tempFile;

    /** 用户体检小结图片列表项 */
    ArrayList<PicBeanInfo> physicalReports;
    /** 用户体检小结图片列表适配器 */
    PhysicalReportAdapter reportAdapter;
    /**
     * The list sits inside other content, so its height is recomputed from its children after
     * every data change.
     */
    ListView reportListView;

    /** Volley 请求队列 */
    private RequestQueue requestQueue = null;

    /** 用户数据库管理者 */
    UserDataManager userDbManager = null;

    /**
     * Receives the what = 1 refresh messages posted by sendRefreshMessage.
     */
    private Handler handler = new PhysicalReportHandler(this);

    /**
     * Created once in initData and reused; showCommonDailog replaces its content on every call.
     */
    Dialog photoDialog;

    Context context;
    AppContext appContext;
    /**
     * Captured once in initData, so every query and save on this screen uses the user who was
     * active at creation.
     */
    String userSn;

    /**
     * 初始化视图
     */
    private void initViews() {
        uploadButton = (Button) findViewById(R.id.upload_physical_report);
        reportListView = (ListView) findViewById(R.id.user_report_list);

        uploadButton.setOnClickListener(this);
        // reportAdapter is already built here only because initData runs before initViews in
        // onCreate.
        reportListView.setAdapter(reportAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        context = this;
        appContext = (AppContext) context.getApplicationContext();
        userSn = appContext.getActiveUser().getSn();
        userDbManager = UserDataManager.getInstance(context);

        // Images are told apart by the flag "physicalreport"; savePhysicalReport writes the same
        // flag, so new rows show up in this query.
        physicalReports = userDbManager.queryPicInfoBySNAndFlag(userSn, "physicalreport");
        reportAdapter = new PhysicalReportAdapter(context, physicalReports,
                R.layout.user_activity_user_physical_report_item);

        // 拍照临时文件存放于磁盘缓存目录
        cacheDir = DiskCacheManager.getInstance(context).getDiskCacheDir(context);
        tempFile = new File(cacheDir, "temp");

        photoDialog = new Dialog(context, R.style.WheelDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_user_physical_report_layout);

        // Sets context, which the Volley queue below is built from.
        initData();

        setTitle(getResources().getString(R.string.user_info_physical_report));

        initViews();

        requestQueue = Volley.newRequestQueue(context);
        loadingDialog = LoadingDialog.getInstance();

    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Re-queries on every resume so changes made on other screens appear, then resizes the
        // list to fit.
        physicalReports = userDbManager.queryPicInfoBySNAndFlag(userSn, "physicalreport");
        reportAdapter.setData(physicalReports);
        reportAdapter.notifyDataSetChanged();
        NetworkUtils.setListViewHeightBasedOnChildren(reportListView);
        super.onResume();
    }

    /**
     * 发消息更新体检小结列表
     */
    final void sendRefreshMessage() {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /** 磁盘缓存目录 */
    private File cacheDir;

    /**
     * 拷贝本地图像文件
     * @param srFile 源文件
     * @param dstFile 目标文件
     * @exception IOException 读写异常
     */
    public void copyFile(File srFile, File dstFile) throws IOException {
        // Copies in 5 KB chunks; for example, a 12 KB file is written as 5120, 5120 and 2048
        // bytes. The finally block closes any stream that was opened even if an exception is
        // thrown.
        BufferedInputStream inBuff = null;

        BufferedOutputStream outBuff = null;

        try {
            // 新建文件输入流并对它进行缓冲
            inBuff = new BufferedInputStream(new FileInputStream(srFile));

            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(dstFile));

            // 缓冲数组
            byte[] b = new byte[1024 * 5];
            int len;

            // read returns -1 at the end of the file, and only the len bytes actually read are
            // written each time.
            while ((len = inBuff.read(b)) != -1) {
                outBuff.write(b, 0, len);
            }

            // 刷新此缓冲的输出流
            outBuff.flush();
        } finally {
            // 关闭流
            if (inBuff != null) {
                inBuff.close();
            }

            if (outBuff != null) {
                outBuff.close();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 时间戳变量，作为裁剪后图像文件的文件名
         */
        String timeStamp = String.valueOf(System.currentTimeMillis());

        Bundle extras;

        /**
         * 根据请求码判断接下来的操作
         */
        switch (requestCode) {
            // 用户点击相机获取用户拍摄的图片
            case REQUEST_CODE_PICK_IMAGE_FROM_CAMERA:
                // This branch proceeds only when the capture succeeded and the temp file exists;
                // otherwise any leftover temp file is removed.
                if (resultCode == Activity.RESULT_OK && tempFile != null && tempFile.exists()) {
                    // The temp file path is passed on for previewing; a cancelled or failed
                    // capture skips this and deletes the temp file instead.
                    extras = new Bundle();
                    extras.putString("picName", timeStamp);
                    extras.putString("capture_image_path", tempFile.getAbsolutePath());
                    extras.putBoolean("isPreview", true);
                    UserActivityModule.getInstance(context).showActivityForResult(this, 2218,
                            REQUEST_CODE_PICK_IMAGE_CROP, extras);
                } else if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
                break;
            // 用户从相册选取的图片
            case REQUEST_CODE_PICK_IMAGE_FROM_ALBUM:
                // Only the presence of data is checked here, not resultCode; the picked Uri is
                // resolved to a file path before being passed on.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    extras = new Bundle();
                    extras.putString("picName", timeStamp);
                    extras.putBoolean("isPreview", true);
                    extras.putString("capture_image_path", BitmapUtils.getRealFilePath(context, selectedImage));
                    UserActivityModule.getInstance(context).showActivityForResult(this, 2218,
                            REQUEST_CODE_PICK_IMAGE_CROP, extras);
                }
                break;
            // 用户在裁剪页面裁剪图像完成后的返回
            case REQUEST_CODE_PICK_IMAGE_CROP:
                // With no data nothing happens; a non-OK result with data shows the "deleted"
                // toast.
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The crop screen returns the image as a serializable File, and its path
                        // is what gets saved.
                        File file = (File) data.getSerializableExtra("capture_image_file");
                        savePhysicalReport(file.getPath());
                    } else {
                        String msg = getResources().getString(R.string.user_card_head_photo_dialog_deleted);
                        ToastUtils.ToastMessage(context, msg, Toast.LENGTH_SHORT);
                    }
                }
                break;
            // 返回更新后的体检小结列表
            case 2222:
                // Result 2222 either replaces the list with the returned reports or clears it when
                // no data comes back, then resizes the view.
                if (data != null) {
                    physicalReports = data.getParcelableArrayListExtra("physicalreports");
                } else {
                    physicalReports.clear();
                }
                reportAdapter.setData(physicalReports);
                reportAdapter.notifyDataSetChanged();
                NetworkUtils.setListViewHeightBasedOnChildren(reportListView);
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存体检小结图片数据
     * 
     * @param fileUrl 本地图片路径
     */
    private void savePhysicalReport(String fileUrl) {
        // The date is stored in seconds, and the id is a new id tagged "physicalreport".
        PicBeanInfo picInfo = new PicBeanInfo();
        picInfo.setSn(userSn);
        picInfo.setLocalPath(fileUrl);
        picInfo.setDate(String.valueOf(System.currentTimeMillis() / 1000L));
        picInfo.setFlag("physicalreport");
        picInfo.setDid(IdUtils.newIdWithTag("physicalreport"));
        // The row is written before any upload starts, so the image is kept locally even when
        // offline.
        userDbManager.addPicInfo(picInfo);

        if (NetworkUtils.isNetworkConnected(context)) {
            // The progress dialog is shown only if it is not already up and the activity is not
            // finishing.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                loadingDialog.show(context, getString(R.string.uploading_image));
            }

            new UploadPhysicalReportTask(this).execute(picInfo);
        }

        // The image is appended to the visible list whether or not an upload was started.
        physicalReports.add(picInfo);
        reportAdapter.setData(physicalReports);
        reportAdapter.notifyDataSetChanged();
        NetworkUtils.setListViewHeightBasedOnChildren(reportListView);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.upload_physical_report:
                // The dialog items come from a string array, and PhotoDialogItemListener handles
                // the tap on the chosen source.
                showCommonDailog(getResources().getStringArray(R.array.user_card_head_photo_dialog_content),
                        new PhotoDialogItemListener(this));
                break;
            default:
                break;
        }
    }

    /** 进度框 */
    LoadingDialog loadingDialog;

    /**
     * 设置【选择图片来源】对话框
     * 
     * @param items 对话框选项
     * @param onItemClickListener 对话框点击事件监听器
     */
    public void showCommonDailog(String[] items, AdapterView.OnItemClickListener onItemClickListener) {
        // The content view is set again on each call, so the list and listener always match the
        // arguments passed.
        photoDialog.setContentView(R.layout.common_simple_listview_layout);
        ListView listView = (ListView) photoDialog.findViewById(R.id.common_simple_listview_id);
        listView.setAdapter(new CommonListAdapter(context, items));
        listView.setOnItemClickListener(onItemClickListener);

        int dialog_width = NetworkUtils.getScreenWidth(this) - 100;
        photoDialog.getWindow().setLayout(dialog_width, LayoutParams.WRAP_CONTENT);

        // The dialog is shown only if it is not already showing and the activity is still alive.
        if (!photoDialog.isShowing() && context != null && !isFinishing()) {
            photoDialog.show();
        }
    }

    /** 裁剪图片的请求码 */
    private static final int REQUEST_CODE_PICK_IMAGE_CROP = 2;
    /** 从相机获取图片的请求码 */
    private static final int REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 0x00;
    /** 从相册获取图片的请求码 */
    private static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 0x01;
}
