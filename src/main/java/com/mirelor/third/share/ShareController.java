/*
 * Drives a share from the picked target to ShareClient. Constructors either open the share popup
 * or run a given share id at once. A picked id with no shareView shares the stored imagePath
 * directly. With a view, ScreenshotTask runs 500 ms later and calls back onComplete or onError.
 * ShareListener reads the content fields when it is called, so setShareContent values set after
 * the popup opens still apply to a later tap.
 */
package com.mirelor.third.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.third.share.sharetnbz.UploadImage;
import com.umeng.analytics.MobclickAgent;

public class ShareController {
    private LoadingDialog loadingDialog;
    /**
     * Package-visible so that ScreenshotTask can replace it with the front activity. It stays null
     * when a constructor received null, and then initViews never runs either.
     */
    Activity activity;
    /**
     * Assigned on each completed share; onActivityResult forwards results only after that.
     */
    private ShareClient dispatcher;
    private ShareSuccessListener callback;
    private String imagePath;
    private View shareView;
    private String shareContent;
    private String shareUrl;
    private String shareTitle;
    private Handler handler;
    /**
     * Created in initViews. onShareItemSelected and ScreenshotTask call it, so it has to exist
     * before any share id is handled.
     */
    ShareListener listener;
    /**
     * When true, ScreenshotTask merges onto white with no mark; only the setShareContent overload
     * with the flag changes it.
     */
    boolean noWatermark = false;
    PopupWindow.OnDismissListener dismissListener;

    public ShareController(Activity activity, View popupParentView, PopupWindow.OnDismissListener dismissListener) {
        showShareMenu(activity, popupParentView, null, dismissListener);
    }

    public ShareController(Activity activity, View popupParentView, ShareSuccessListener callback) {
        showShareMenu(activity, popupParentView, callback, null);
    }

    public ShareController(Activity activity, View popupParentView) {
        showShareMenu(activity, popupParentView, null, null);
    }

    /**
     * Direct share with no popup: the content fields are stored and the given share id runs at
     * once.
     */
    public ShareController(Activity activity, View popupParentView, View shareView,
                           String _imagePath, String _shareTitle, String _shareContent, String _shareUrl, int shareId, ShareSuccessListener callback) {
        if (activity == null) {
            return;
        }
        // A child activity is replaced by its parent, so the share runs against the top-level
        // activity; the other constructors do the same.
        if (activity.getParent() != null) {
            this.activity = activity.getParent();
        } else {
            this.activity = activity;
        }

        this.callback = callback;
        initViews();

        imagePath = _imagePath;
        this.shareView = shareView;
        shareContent = _shareContent;
        shareUrl = _shareUrl;
        shareTitle = _shareTitle;
        // Runs only after initViews, because it calls listener. With shareView null it completes
        // with _imagePath; otherwise it schedules a capture.
        onShareItemSelected(this.activity, shareId);
    }


    /**
     * Shares with a fixed id and no content set, so ShareClient receives a null image path, title,
     * content and url.
     */
    public ShareController(Activity activity, int shareID) {
        if (activity == null) {
            return;
        }
        if (activity.getParent() != null) {
            this.activity = activity.getParent();
        } else {
            this.activity = activity;
        }

        initViews();
        onShareItemSelected(this.activity, shareID);
    }

    /**
     * Popup variant whose item clicks carry the tracking and full-screen flags through
     * ShareItemClickWrapper. Dismissal goes to ShareDismissListener, which reads the
     * dismissListener field.
     */
    public ShareController(Activity activity, View popView, boolean talkingdatatracking, boolean captureScreen) {
        if (activity == null) {
            return;
        }
        if (activity.getParent() != null) {
            this.activity = activity.getParent();
        } else {
            this.activity = activity;
        }

        initViews();

        SharePopupWindow menu = new SharePopupWindow(this.activity);
        menu.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        menu.setOnDismissListener(new ShareDismissListener(this));
        menu.setOnShareItemClickListener(new ShareItemClickWrapper(this, this.activity, talkingdatatracking, captureScreen));
    }

    /**
     * 将分享内容和水印合并在一张图中
     *
     * @param contentBitmap 分享内容
     * @param watermark     分享水印
     */
    Bitmap mergeWatermark(Bitmap contentBitmap, Bitmap watermark) {
        // Returns null for null content; otherwise a new ARGB_8888 bitmap of the content's size.
        // For example, 1080x1920 content with a 120x40 watermark gives 1080x1920 with the mark
        // covering x 20–139 and y 20–59; any part of a mark beyond the edge is clipped.
        Bitmap newBmp = null;
        if (contentBitmap != null) {
            int width = contentBitmap.getWidth();
            int height = contentBitmap.getHeight();
            int wmWidth = 0;
            int wmHeight = 0;

            if (watermark != null) {
                wmWidth = watermark.getWidth();
                wmHeight = watermark.getHeight();
            }

            // 创建一个不失真的、宽高和原图一致的c图片
            newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // 把bitmap转化成canvas
            Canvas canvas = new Canvas(newBmp);

            // Only the no-watermark case fills white first, so transparent content pixels show
            // white there and stay transparent when a watermark is used.
            if (watermark == null) {
                //没有水印，底色为白色
                canvas.drawColor(this.activity.getResources().getColor(R.color.RGB_FFFFFF));
            }

            //将原图内容作为底画在canvas
            canvas.drawBitmap(contentBitmap, 0, 0, null);

            //处理水印，将水印显示在左上角，距左边和上边空20像素
            if (watermark != null) {
                canvas.drawBitmap(watermark, 20, 20, null);
            }

            // 保存
            canvas.save(Canvas.ALL_SAVE_FLAG);
            // 恢复
            canvas.restore();
        }
        return newBmp;
    }

    //初始化
    private void initViews() {
        // Builds a new ShareListener and loading dialog on each call; the handler is created once
        // on the main looper, so delayed captures run on the UI thread.
        listener = new ShareListener();
        loadingDialog = new LoadingDialog();
        loadingDialog.setOnCancelListener(new ShareCancelListener(this));
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    //显示分享面板
    private void showShareMenu(Activity activity, View popupParentView, ShareSuccessListener callback, PopupWindow.OnDismissListener dismissListener) {
        // A null activity leaves the controller empty and shows no popup.
        if (activity == null) {
            return;
        }
        if (activity.getParent() != null) {
            this.activity = activity.getParent();
        } else {
            this.activity = activity;
        }

        this.callback = callback;
        initViews();
        SharePopupWindow menu = new SharePopupWindow(this.activity);
        menu.showAtLocation(popupParentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The caller's dismiss listener is wrapped, so passing null is tolerated.
        menu.setOnDismissListener(new DismissListenerWrapper(this, dismissListener));
        menu.setOnShareItemClickListener(new ShareItemClickListener(this, this.activity));
    }

    //分享点击
    void onShareItemSelected(Context context, int shareId) {

        // imagePath may be null here, and ShareClient then receives no image path.
        if (shareView == null) {
            //如果shareView为null则分享文本或者图片

            listener.onComplete(shareId, imagePath);
        } else {
            listener.onStart();
            //获取截图并分享
            captureAndShare(shareView, shareId, false);
        }
    }

    //分享点击
    void onShareItemSelectedWithOptions(Context context, int shareId, boolean talkingdatatracking, boolean captureScreen) {


        // When tracking is on, the analytics event fires on each item click before the share
        // proceeds.
        if (talkingdatatracking) {
            MobclickAgent.onEvent(context, "c76");
        }

        if (shareView == null) {
            //如果shareView为null则分享文本或者图片

            listener.onComplete(shareId, imagePath);
        } else {
            listener.onStart();
            //获取截图并分享
            captureAndShare(shareView, shareId, captureScreen);
        }
    }

    private void captureAndShare(View view, int shareId, boolean captureScreen) {
        // The capture runs on the handler 500 ms later, not inside the click callback.
        handler.postDelayed(new ScreenshotTask(this, captureScreen, view, shareId), 500);
    }

    private void dismissLoading() {
        // Skips dismissal when the dialog is not showing or the activity is finishing; activity
        // has to be non-null here.
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    public void onActivityResult(Intent data) {
        if (dispatcher != null) {
            dispatcher.onActivityResult(data);
        }
    }

    public interface ShareSuccessListener {
        void shareSuccess();
    }

    /**
     * Callbacks shared by the direct path and ScreenshotTask; each one reads the controller's
     * fields at call time.
     */
    class ShareListener {

        public void onComplete(int shareId, String path) {
            if (activity != null) {
                dismissLoading();
                // Unknown ids map to SHARE_NONE and are still passed to ShareClient.
                MirelorShareEnum se = MirelorShareEnum.getShareEnumById(shareId);

                // Kept so that onActivityResult can forward results to the same ShareClient.
                dispatcher = ShareClient.getInstance(activity);
                dispatcher.share(se, path, shareTitle, shareContent, shareUrl, callback);
            }
        }

        public void onCancel() {
            dismissLoading();
        }

        public void onError(String error) {
            dismissLoading();
            ToastUtils.ToastMessage(activity, error);
        }

        public void onStart() {
        }

        public void onUpdate(String message) {
            loadingDialog.setMessage(message);
        }
    }

    public void setShareContent(View shareView, String shareTitle, String shareContent, String shareUrl) {
        this.shareView = shareView;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
    }

    public void setShareContent(View shareView, String imagePath, String shareTitle, String shareContent, String shareUrl) {
        this.imagePath = imagePath;
        this.shareView = shareView;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
    }

    /**
     * Only this overload changes noWatermark, and it leaves imagePath as it was.
     */
    public void setShareContent(View shareView, String shareTitle, String shareContent, String shareUrl, boolean noWatermark) {
        this.shareView = shareView;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.noWatermark = noWatermark;
    }


    /**
     * Opens UploadImage with the url under the "urlpath" extra; activity has to be set.
     */
    public void shareToTnzb(String urlpath) {

        Bundle bundle = new Bundle();
        bundle.putString("urlpath", urlpath);
        Intent intent = new Intent(activity, UploadImage.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
