/*
 * Drives the user tab hosted in MainActivity. A temporary user sees a login prompt; any other user
 * sees a profile card with name, signature and profile completion percentage. The avatar is loaded
 * through a Volley-backed image loader in both cases. onCreateView binds views and creates the
 * shared RequestQueue and avatar loader, and onResume (which needs those fields) registers the
 * fragment for broadcasts, sets the title bar and refreshes the card. onActivityResult chains
 * camera or album picks into a crop screen and then an upload task. It also handles a scan result
 * by either requesting a URL or opening a ranking screen from JSON fields.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mirelor.app.ModuleRouter;
import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.AnalyticsEvents;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.net.volley.MirelorImageLoader;
import com.mirelor.common.ui.CommonListAdapter;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.TextWithIcon;
import com.mirelor.common.ui.views.UserCard;
import com.mirelor.doctor.R;
import com.mirelor.main.ui.MainActivity;
import com.mirelor.rankinglist.router.RankingRouter;
import com.mirelor.treasure.module.TreasureModule;
import com.mirelor.user.module.UserActivityModule;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;
import com.mirelor.xing.loader.DeviceInfoLoader;
import com.mirelor.xing.db.bean.DeviceAction;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMainFragment extends DNUFragmentBase implements View.OnClickListener {
    AppContext appContext;
    User activeUser;
    public static final int MAIN_FRAGMENT_INDEX = 3;
    /**
     * Reported to MainActivity in onResume as the currently shown fragment index.
     */
    private final int fragmentIndex = MAIN_FRAGMENT_INDEX;
    private final int secondaryIndex = 4;
    private static final String TAG = UserMainFragment.class.getName();

    /**
     * Camera and album results are both forwarded to the crop screen with
     * REQUEST_CODE_PICK_IMAGE_CROP, so the crop result returns to onActivityResult under that
     * code; code 30 is handled as a scan result carrying a "result" string.
     */
    private static final int REQUEST_CODE_PICK_IMAGE_FROM_CAMERA = 0;
    private static final int REQUEST_CODE_PICK_IMAGE_FROM_ALBUM = 1;
    private static final int REQUEST_CODE_PICK_IMAGE_CROP = 2;
    private static final int REQUEST_CODE_ADD_DOCTOR_CODE = 30;
    MirelorImageLoader avatarLoader;
    ImageListener avatarListener;
    RequestQueue requestQueue = null;

    Context context;
    private CircleHeadImageView headImageView;

    private UserCard selfCard;

    private LinearLayout loggedInCardLayout;
    private LinearLayout notLoggedInCardLayout;

    private TextWithIcon healthInfoView;
    private Button attendLoginButton;

    private View shopMallBadge;
    private View treasureBadge;

    LoadingDialog loadingDialog;

    AppSettings shopSettings;

    static final int UPLOAD_HEADPHOTO_START = 1;
    static final int UPLOAD_HEADPHOTO_FINISH = 2;

    /**
     * loadUserData posts message 3 to this handler before queueing its request.
     */
    Handler handler = new MainMessageHandler(this);

    /**
     * Switches between the two card layouts by the current active user's temp flag; name,
     * signature and completion text are filled only for a non-temp user.
     */
    private void refreshUserCard() {
        if (appContext.getActiveUser().isTemp()) {
            // 临时用户
            loggedInCardLayout.setVisibility(View.GONE);
            notLoggedInCardLayout.setVisibility(View.VISIBLE);
        } else {
            loggedInCardLayout.setVisibility(View.VISIBLE);
            notLoggedInCardLayout.setVisibility(View.GONE);
            updateCardNameAndSign();
            healthInfoView.setSubViewStr(getInfoCompletionText());
        }
        // The avatar is requested for temp and non-temp users alike, using the listener built in
        // onCreateView.
        avatarLoader.get(ApiPaths.getUserHeadPhotoUrl(appContext.getActiveUser().getSn()), avatarListener);
    }

    /**
     * Receives actions because onResume registers this fragment with MainActivity via putReceive;
     * only the login broadcast triggers work, redrawing the card for the newly active user.
     */
    @Override
    public void onActionReceive(int action, Bundle value) {
        super.onActionReceive(action, value);
        switch (action) {
            case UIBroadcastReceiver.BROADCAST_ACTION_LOGIN:
                refreshUserCard();
                break;
            default:
                break;
        }
    }

    // 创建该Fragment时回调
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment's container supplies the layout params later.
        View view = inflater.inflate(R.layout.user_main_fragment, null);
        context = getActivity();
        appContext = (AppContext) context.getApplicationContext();
        shopSettings = AppSettings.getInstance(appContext);
        // A snapshot taken at view creation; the invite-friends click reads this field, while
        // other checks ask appContext for the current active user each time.
        activeUser = appContext.getActiveUser();
        bindViews(view);

        loadingDialog = LoadingDialog.getInstance();
        // This creates requestQueue, which loadUserData later uses without checking for null.
        avatarLoader = new MirelorImageLoader(getRequestQueue(), appContext);
        // The same no-avatar drawable serves as both the placeholder and the error image.
        avatarListener = ImageLoader.getImageListener(headImageView, R.drawable.noavatar, R.drawable.noavatar);

        return view;
    }

    /**
     * 绑定View
     */
    private void bindViews(View v) {
        loggedInCardLayout = (LinearLayout) v.findViewById(R.id.login_user_show_card_layout);
        notLoggedInCardLayout = (LinearLayout) v.findViewById(R.id.not_login_user_show_card_layout);

        selfCard = (UserCard) v.findViewById(R.id.login_user_self_card);
        headImageView = selfCard.getImageView();
        headImageView.setOnClickListener(this);
        selfCard.setOnClickListener(this);

        healthInfoView = (TextWithIcon) v.findViewById(R.id.login_user_heath_info_finish);
        healthInfoView.setOnClickListener(this);

        attendLoginButton = (Button) v.findViewById(R.id.user_attend_login_button);
        attendLoginButton.setOnClickListener(this);

        Button freeStripsBtn = (Button) v.findViewById(R.id.free_strips);
        View rankingListView = v.findViewById(R.id.rankinglist);
        View treasureView = v.findViewById(R.id.treasure);
        View shopMallView = v.findViewById(R.id.more_fragment_shop_mall);
        View inviteView = v.findViewById(R.id.invitefriends);
        View rankingApricot = v.findViewById(R.id.ranking_apricot);
        View commonSense = v.findViewById(R.id.common_sense);

        // These seven entries are hidden and get no click listener here.
        rankingListView.setVisibility(View.GONE);
        treasureView.setVisibility(View.GONE);
        shopMallView.setVisibility(View.GONE);
        inviteView.setVisibility(View.GONE);
        freeStripsBtn.setVisibility(View.GONE);
        rankingApricot.setVisibility(View.GONE);
        commonSense.setVisibility(View.GONE);

        // Kept as fields because onResume toggles them on each resume from the hide flags in
        // AppSettings.
        shopMallBadge = v.findViewById(R.id.more_fragment_shop_mall_badge);
        treasureBadge = v.findViewById(R.id.more_fragment_treasure_badge);
    }

    /**
     * 请求扫码得到的地址
     *
     * @param URL 请求地址
     */

    private void loadUserData(String URL) {
        // Posted before the request is built, so the handler reacts before the response or error
        // listener runs.
        handler.sendEmptyMessage(3);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(URL, null,
                new UserDataResponseListener(this), new UserDataErrorListener(this));
        // requestQueue was created in onCreateView; Volley's start() stops and restarts the
        // queue's dispatchers, and the request added just before stays queued.
        requestQueue.add(jsonRequest);
        requestQueue.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("user_main", "resultCode:" + resultCode + "-----------requestCode:" + requestCode);
        Bundle args;
        switch (requestCode) {
            // The camera returns a thumbnail Bitmap under the "data" extra; with no extras the
            // break skips the crop step but still reaches super.onActivityResult.
            case REQUEST_CODE_PICK_IMAGE_FROM_CAMERA:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras == null)
                        break;

                    Bitmap bitMapData = (Bitmap) extras.get("data");

                    args = new Bundle();
                    args.putParcelable("capture_image", bitMapData);
                    // Opens the crop screen through router code 2218 with the bitmap, requesting a
                    // result under REQUEST_CODE_PICK_IMAGE_CROP.
                    UserActivityModule.getInstance(getActivity()).showActivityForResult(this, 2218, REQUEST_CODE_PICK_IMAGE_CROP, args);
                }
                break;

            case REQUEST_CODE_PICK_IMAGE_FROM_ALBUM:
                if (data != null) {
                    Uri uri = data.getData();
                    args = new Bundle();
                    // The album Uri is converted to a file path, and the crop screen receives a
                    // path instead of a bitmap.
                    args.putString("capture_image_path", BitmapUtils.getRealFilePath(getActivity(), uri));
                    UserActivityModule.getInstance(getActivity()).showActivityForResult(this, 2218, REQUEST_CODE_PICK_IMAGE_CROP, args);
                }
                break;

            case REQUEST_CODE_PICK_IMAGE_CROP:
                // 返回裁剪的图片
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // 请求头像上传注释接口

                    File file = (File) data.getSerializableExtra("capture_image_file");
                    // The crop screen returns a File extra; a missing file shows the deleted-photo
                    // toast instead of uploading.
                    if (file != null) {
                        new HeadPhotoUploadTask(this).execute(file);
                    } else {
                        ToastUtils.ToastMessage(getActivity(), getResources().getString(R.string.user_card_head_photo_dialog_deleted), Toast.LENGTH_SHORT);
                    }
                }
                break;

            case REQUEST_CODE_ADD_DOCTOR_CODE:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {

                        //获取解码后的数据
                        String result = bundle.getString("result");

                        // This early return also skips the super.onActivityResult call at the end
                        // of the method.
                        if (!isNetworkAvailable()) {
                            ToastUtils.showToast(getActivity(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
                            return;
                        }

                        Bundle bd = new Bundle();
                        try {
                            // 二维码为空或非json格式，或不包含C_R_P字段时，不予处理，提示
                            if (!StringUtils.isEmpty(result)) {
                                // 新二维码只跳转URL
                                if (result.contains("activity.php?find.doctor&index")) {
                                    // A matching scan such as
                                    // ".../activity.php?find.doctor&index=7" is requested as
                                    // ".../activity.php?find.doctor&index=7&app"; it is not parsed
                                    // as JSON.
                                    loadUserData(result + "&app");
                                } else {
                                    // Non-JSON text throws JSONException and ends in the same hint
                                    // toast; JSON without C_R_P also gets the toast.
                                    JSONObject obj = new JSONObject(result);
                                    if (obj.has("C_R_P")) {
                                        // 跳转排名界面
                                        bd.putString("name", obj.optString("C_R_U"));
                                        // optString puts an empty string in the bundle when C_R_U
                                        // or C_R_SN is absent, and the ranking screen opens
                                        // anyway.
                                        bd.putString("uid", obj.optString("C_R_SN"));
                                        RankingRouter.getInstance(context).showActivity(9001, bd);
                                    } else {
                                        ToastUtils.ToastMessage(getActivity(), this.getResources().getString(R.string.user_sweep_mirelor_app));
                                    }
                                }
                            } else {
                                ToastUtils.ToastMessage(getActivity(), this.getResources().getString(R.string.user_sweep_mirelor_app));
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            ToastUtils.ToastMessage(getActivity(), this.getResources().getString(R.string.user_sweep_mirelor_app));
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Reached by every branch except the no-network return, so the parent sees all other
        // results after this fragment handles them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lazily creates one queue per fragment; context must already be set, which onCreateView does
     * before calling this.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    // 在该Fragment显示时回调
    @Override
    public void onResume() {
        super.onResume();

        // 隐藏商城和知识红点
        if (shopSettings.getHideShop()) {
            shopMallBadge.setVisibility(View.GONE);
        } else {
            shopMallBadge.setVisibility(View.VISIBLE);
        }
        if (shopSettings.getHideTreasure()) {
            treasureBadge.setVisibility(View.GONE);
        } else {
            treasureBadge.setVisibility(View.VISIBLE);
        }
        // The cast requires this fragment to be hosted by MainActivity.
        MainActivity activity = (MainActivity) getActivity();
        activity.putReceive(this);
        activity.setCurrentFragmentIndex(fragmentIndex);
        // refreshUserCard below issues the same avatar request again.
        avatarLoader.get(ApiPaths.getUserHeadPhotoUrl(appContext.getActiveUser().getSn()), avatarListener);
        setupActivityActions();
        refreshUserCard();
    }

    /**
     * 设置标题栏动作
     */
    @SuppressWarnings("deprecation")
    private void setupActivityActions() {
        // Sets title, title color and the settings icon on the host; when getActivity() is null
        // (fragment detached), nothing is changed.
        BaseBaseActivity activity = (BaseBaseActivity) getActivity();
        if (activity != null) {
            activity.setTitle(R.string.user_title);
            activity.setTitleColor(Color.BLACK);
            activity.setRightIcon(R.string.icon_string_settings, new SettingsClickListener(this), true);

            //临时用户不显示扫码图标
            if (!"doctor".equals("iran")) {
                AppContext app = (AppContext) activity.getApplicationContext();
                // The scan icon appears only for a non-null, non-temp active user; otherwise any
                // left icon is cleared.
                if (app.getActiveUser() != null && !app.getActiveUser().isTemp()) {
                    activity.setLeftImage(R.drawable.scan, new ScanClickListener(this), true);
                } else {
                    activity.clearLeftIcon();
                }
            }
        }
    }

    /**
     * Counts filled profile fields into p and divides by size, which is 12 plus one when the
     * diabetes type is 1 to 4. For example, with the first seven fields set, dmType 2, diagnosis
     * set and nothing else, p = 9 and size = 13, so p becomes about 69.23 and is passed as the
     * float argument of the format string.
     */
    private String getInfoCompletionText() {
        UserInfo info = UserDataManager.getInstance(context).getUserInfoBySn(appContext.getActiveUser().getSn());
        float p = 0;
        String str = getResources().getString(R.string.data_user_info_input_per);
        if (info != null) {
            float size = 12;
            // 真实姓名
            if (!StringUtils.isEmpty(info.getRealName()))
                p++;
            // 性别
            if (info.getGender() > 0)
                p++;
            // 生日
            if (info.getBirth() != 0)
                p++;
            // 身高
            if (info.getHeight() > 0)
                p++;
            // 体重
            if (info.getWeight() > 0)
                p++;
            // 现居住地
            if (!StringUtils.isEmpty(info.getCity()))
                p++;
            // 运动习惯
            if (info.getSport() > 0)
                p++;
            // 糖尿病类型
            int type = info.getDmType();
            // A type of 1 to 4 also counts the diagnosis field, so it enlarges the denominator
            // even when diagnosis is unset; a type of 5 or more scores one point out of 12.
            if (type > 0) {
                p++;
                if (type < 5) {
                    size++;
                    if (info.getDiagnosis() > 0) {
                        p++;
                    }
                }
            }
            // 家族遗传
            if (info.getGenetic() > 0) {
                p++;
            }
            // 合并症
            String json = info.getComplication();
            // Complications count only when the text is a JSON object with at least one key;
            // malformed text is logged and scores nothing.
            if (!StringUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.keys().hasNext()) {
                        p++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 治疗方式
            if (info.getTreat() > 0) {
                p++;
            }
            // 定期就诊医院
            if (!StringUtils.isEmpty(info.getHospital())) {
                p++;
            }
            p = (p / size) * 100;
            return String.format(Locale.US, str, p);
        }
        // Without a UserInfo row the format receives 0.
        return String.format(Locale.US, str, p);
    }

    @Override
    public void onClick(View v) {
        // Most branches route by numeric code through ModuleRouter; the ranking, shop, apricot and
        // invite branches first return with a no-network toast when offline.
        switch (v.getId()) {
            case R.id.login_user_heath_info_finish:
                ModuleRouter.getInstance(getActivity()).showActivity(2206);
                break;

            case R.id.login_user_self_card:
                ModuleRouter.getInstance(getActivity()).showActivity(2205);
                break;

            // Offers photo or album choices in a list dialog; HeadPhotoPickListener receives the
            // dialog so it can act on it.
            case R.id.user_card_imageview_head_photo: {
                // 显示修改头像Dialog
                final String[] content = getResources().getStringArray(R.array.user_card_head_photo_dialog_content);

                // 弹出dialog 拍照或相册
                final Dialog dialog = new Dialog(getActivity(), R.style.WheelDialog);
                dialog.setContentView(R.layout.common_simple_listview_layout);
                ListView listview = (ListView) dialog.findViewById(R.id.common_simple_listview_id);
                listview.setAdapter(new CommonListAdapter(getActivity(), content));
                listview.setOnItemClickListener(new HeadPhotoPickListener(this, dialog));

                int screenWidth = NetworkUtils.getScreenWidth(getActivity());
                // The dialog spans the screen width minus 100 pixels and wraps its content height.
                dialog.getWindow().setLayout(screenWidth - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Shown only while the host activity exists and is not finishing.
                if (!dialog.isShowing() && getActivity() != null &&
                        !getActivity().isFinishing()) {
                    dialog.show();
                }
            }
            break;

            case R.id.user_attend_login_button:
                // 跳转登陆界面
                ModuleRouter.getInstance(getActivity()).showActivity(2201);
                break;

            case R.id.rankinglist:
                if (!isNetworkAvailable()) {
                    ToastUtils.showToast(getActivity(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
                    return;
                }
                ModuleRouter.getInstance(getActivity()).showActivity(9000);
                break;
            case R.id.more_fragment_shop_mall: // 商城
                MobclickAgent.onEvent(getActivity(), AnalyticsEvents.STORE);

                // 判断网络不可用
                if (!isNetworkAvailable()) {
                    ToastUtils.showToast(getActivity(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
                    return;
                }

                // 跳转商城
                ModuleRouter.getInstance(getActivity()).showActivity(3000);
                break;
            case R.id.treasure:
                MobclickAgent.onEvent(getActivity(), AnalyticsEvents.KNOWLEDGE);
                // 跳转知识宝藏
                ModuleRouter.getInstance(getActivity()).showActivity(6000);
                break;
            case R.id.ranking_apricot: {
                if (!isNetworkAvailable()) {
                    ToastUtils.showToast(getActivity(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
                    return;
                }

                // 临时用户升级Toast提醒
                if (appContext.getActiveUser().isTemp()) {
                    NetworkUtils.showLoginDialog(getActivity(), getResources().getString(R.string.user_xing_info_context));
                    return;
                }

                MobclickAgent.onEvent(getActivity(), AnalyticsEvents.APRICOT);
                // The loading dialog is handed to both the callback and the loader, then shown
                // after the bind-check request has been issued.
                final LoadingDialog dialog = LoadingDialog.getInstance();
                BindCheckCallback deviceInfoCallback = new BindCheckCallback(this, dialog);
                DeviceInfoLoader deviceInfoLoader = new DeviceInfoLoader(getActivity(), deviceInfoCallback, null, dialog);
                deviceInfoLoader.getDeviceInfo(DeviceAction.CHECK_BIND);
                dialog.show(getActivity(), "");
            }
            break;
            case R.id.free_strips: {

                // 临时用户升级Toast提醒
                if (appContext.getActiveUser().isTemp()) {
                    NetworkUtils.showLoginDialog(getActivity(), getResources().getString(R.string.user_xing_free_context));
                    return;
                }

                // 免费试纸
                ModuleRouter.getInstance(getActivity()).showActivity(19102);

            }
            break;
            case R.id.invitefriends: {

                // 判断网络不可用
                if (!isNetworkAvailable()) {
                    ToastUtils.showToast(getActivity(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
                    return;
                }

                // 临时用户升级Toast提醒
                if (activeUser.isTemp()) {
                    NetworkUtils.showLoginDialog(getActivity(), getResources().getString(R.string.user_invite_context));
                    return;
                }
                // 邀请好友
                ModuleRouter.getInstance(getActivity()).showActivity(14000);
            }
            break;
            case R.id.common_sense://俗话百科
                TreasureModule.getInstance(getActivity()).showActivity(6004);
                break;
            default:
                break;
        }
    }

    /**
     * Reads name and signature from the current active user each time.
     */
    private void updateCardNameAndSign() {
        selfCard.setName(appContext.getActiveUser().getName());
        selfCard.setSign(appContext.getActiveUser().getSignature());
    }

    /**
     * Delegates to NetworkUtils with the host activity as context.
     */
    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }
}
