/*
 * Collects the optional health details of a new account (diabetes type, diagnosis year and
 * treatment) on one accordion-style screen, then sends the registration request. Values read in
 * from the intent extras are kept in the shared `arguments` bundle. The grid taps and the year
 * wheel add the user's choices to that bundle and show each choice as the right-hand text of its
 * header row. `setSectionExpanded` keeps at most one of the three sections open. The finish button
 * checks the three header texts in order and, when all are set and the network is up, calls
 * `register`, which signs and posts the bundle's fields. The server reply goes to
 * `UserLoginCallback`, and `notifyRegistered` later posts message 1 to the handler.
 */
package com.mirelor.user.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.DataCallback;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.NumericWheelAdapter;
import com.mirelor.common.ui.views.WheelView;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 设置一些在个人信息中不必填写的信息
 * <br>（糖尿病类型->诊断时间->治疗方式）
 */
public class UserSelectHealthState extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     *糖尿病类型选择,ImageWithText
     */
    private ImageWithText diabetesTypeView;
    /**
     * 发现糖尿病的时间,ImageWithText
     */
    private ImageWithText diagnosisTimeView;
    /**
     * 治疗方式,ImageWithText
     */
    private ImageWithText treatMethodView;
    /**
     * 治疗方法列表，GirdView
     */
    private GridView treatMethodGrid;
    /**
     * 糖尿病类型表，GirdView
     */
    private GridView diabetesTypeGrid;
    /**
     *页面正在加载时显示旋转动画
     */
    LoadingDialog loadingDialog;

    /**
     * 时间选择界面
     */
    private LinearLayout timeLayout;
    /**
     * 滚动选择器，WheelView，用于选择年份
     */
    private WheelView yearWheel;

    /**
     * Shown while the type or treatment section is open and hidden while the year wheel is open,
     * so the wheel's own confirm button is the only way forward from there.
     */
    private Button finishButton;

    /**
     * 糖尿病类型集合，字符串数组
     */
    private String[] diabetesTypeNames;
    /**
     * 治疗类型集合
     */
    private String[] treatMethodNames;
    /**
     * string、int本地类型转换
     */
    private String[] dTypeNames;
    /**
     * 正在注册标志
     */
    boolean isRegistering = false;

    /**
     * 公用数据传递引用
     */
    Bundle arguments;

    /**
     * 注册回调
     */
    DataCallback<JSONObject> registerCallback;
    /**
     * 上下文引用
     */
    Activity activity;

    /**
     * 应用状态类
     */
    AppContext appContext;

    /**
     * string、int转换
     */
    private int findDTypeIndex(String dType){
        // Linear search over the type codes that returns a 1-based position, so a match at array
        // index 0 yields 1 and no match yields -1, which is then stored as "dmtype".
        int i;
        for (i = 0; i < dTypeNames.length; i++) {
            if(dTypeNames[i].equals(dType)){
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * 控件获取与初始化
     *
     */
    private void initViews(){

        //获取图像文字混合类
        diabetesTypeView = (ImageWithText)findViewById(R.id.ivt_health_tnblx);
        diagnosisTimeView = (ImageWithText)findViewById(R.id.ivt_health_qzsj);
        treatMethodView = (ImageWithText)findViewById(R.id.ivt_health_zlfs);
        // All three header rows use layout type 6, so they share one look.
        diabetesTypeView.setLayoutType(6);
        diagnosisTimeView.setLayoutType(6);
        treatMethodView.setLayoutType(6);

        //获取线性布局类
        timeLayout = (LinearLayout)findViewById(R.id.ll_select_time);
        //获取表格布局类
        treatMethodGrid = (GridView)findViewById(R.id.gv_zlfs_items);
        //设置适配器
        treatMethodGrid.setAdapter(new StringArrayAdapter(treatMethodNames));
        treatMethodGrid.setOnItemClickListener(this);
        diabetesTypeGrid = (GridView)findViewById(R.id.gv_tnblx_items);
        diabetesTypeGrid.setAdapter(new StringArrayAdapter(diabetesTypeNames));
        diabetesTypeGrid.setOnItemClickListener(this);

        //获取滚轮布局类
        yearWheel = (WheelView)findViewById(R.id.common_wheel_id);
        finishButton = (Button)findViewById(R.id.btn_finish);

        // Must run after the header rows are found, because the wheel's start position is read
        // from the diagnosis row's right text.
        initWheelView();
    }

    /**
     * The type section starts open and the other two start closed; onCreate applies this start
     * state through setSectionExpanded.
     */
    private boolean typeExpanded = true;
    private boolean timeExpanded = false;
    private boolean treatExpanded = false;


    /**
     * Section ids used as switch labels in setSectionExpanded and onClick; being compile-time
     * constants lets them appear as case labels.
     */
    private final int typeSection = 0;
    private final int timeSection = 1;
    private final int treatSection = 2;

    /**
     * 伸展扩展开子条目，用于选择
     * @param section 标记值
     * @param expanded 展开标识
     */
    private void setSectionExpanded(int section, boolean expanded){
        // Closes every other open section first by calling itself with false, so opening one
        // section collapses the rest. The nested calls end because each one clears its own flag
        // before any further check.
        if(section != timeSection && timeExpanded){
            setSectionExpanded(timeSection, false);
        }
        if(section != treatSection && treatExpanded){
            setSectionExpanded(treatSection, false);
        }
        if(section != typeSection && typeExpanded){
            setSectionExpanded(typeSection, false);
        }

        switch (section){
            case typeSection:
                diabetesTypeGrid.setVisibility(expanded?View.VISIBLE:View.GONE);
                // The diagnosis row's show mode follows the type grid, with "top" while the grid
                // above it is open and "none" otherwise.
                diagnosisTimeView.setShowMode(expanded? "top" : "none");
                diabetesTypeView.setRightIcon(expanded? R.string .icon_string_xiangxiazhankai : R.string.icon_string_zhankai,0,0);
                typeExpanded = expanded;
                finishButton.setVisibility(View.VISIBLE);
                break;
            case timeSection:
                timeLayout.setVisibility(expanded?View.VISIBLE:View.GONE);
                diagnosisTimeView.setRightIcon(expanded? R.string .icon_string_xiangxiazhankai : R.string.icon_string_zhankai,0,0);
                timeExpanded = expanded;
                // Hides the finish button while the year wheel is showing, so the user confirms
                // the year before finishing.
                if (timeExpanded)
                    finishButton.setVisibility(View.GONE);
                else
                    finishButton.setVisibility(View.VISIBLE);
                break;
            case treatSection:
                treatMethodGrid.setVisibility(expanded?View.VISIBLE:View.GONE);
                treatMethodView.setRightIcon(expanded? R.string .icon_string_xiangxiazhankai : R.string.icon_string_zhankai,0,0);
                treatExpanded = expanded;
                finishButton.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void initWheelView() {
        // Looks up the wheel again so this method also works when called on its own, not only from
        // initViews.
        yearWheel = (WheelView)this.findViewById(R.id.common_wheel_id);

        yearWheel.setWheelItemHeight(R.dimen.px_to_dip_80);
        yearWheel.setItemsTextSize(R.dimen.normal_font);
        yearWheel.setValueTextSize(R.dimen.normal_font);
        yearWheel.setVisibleItems(5);
        yearWheel.setCenterDrawable(R.drawable.wheel_val1);
        yearWheel.setLabel("");
        yearWheel.setValueTextColor(getResources().getColor(R.color.RGB_4A89DC));
        yearWheel.setItemsTextColor(getResources().getColor(R.color.RGB_434A54));

        Calendar cc = Calendar.getInstance();
        int year = cc.get(Calendar.YEAR);
        // Items run from 1900 to the current year, so item index i stands for year 1900 + i.
        yearWheel.setAdapter(new NumericWheelAdapter(1900, year, "%1$d年"));


        String diagnosis = diagnosisTimeView.getRightText();
        int years = 0;
        if (!StringUtils.isEmpty(diagnosis)) {
            // Drops the last two characters of the displayed duration text and parses the rest as
            // a number of years; an empty text leaves years at 0.
            diagnosis = diagnosis.substring(0, diagnosis.length() - 2);
            years = Integer.parseInt(diagnosis);
        }
        if (years > 0) {
            // Reverses the display formula in onClick (shown = current − selected + 1). With
            // current year Y and y shown years, the index is Y − y + 1 − 1900 = Y − y − 1899.
            yearWheel.setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - years - 1899);
        }else {
            // With no previous value, the wheel starts at index 114, which is 1900 + 114 in the
            // adapter's year list.
            yearWheel.setCurrentItem(1900+114-1900);
        }
    }

    /**
     * 注册监听程序，register返回时,界面小时，其他动作
     */
    UserLoginManager.LoginListener onRegisterListener = new HealthStateLoginListener(this);

    /**
     * 注册函数，组件注册数据同时请求服务器注册
     */
    private void register() {
        // Request time in whole seconds; it is sent as "requestId" and also goes into the outer
        // signature.
        String dateTime = String.valueOf(System.currentTimeMillis() / 1000);
        // Device id is the MD5 of the generated UUID, sent as "deviceId" and used in the
        // signature.
        String sid = StringUtils.MD5(StringUtils.genUUID(appContext));

        String code = arguments.getString("phoneCode");

        String phone = arguments.getString("phoneNumber");
        StringBuilder sb = new StringBuilder();
        String user = arguments.getString("registerName");
        String pass = StringUtils.MD5(arguments.getString("registerPass"));
        // The contact mode depends on the locale check: email for non-Chinese settings, mobile
        // otherwise. The "value" field carries the phone number in both cases.
        String mode = NetworkUtils.isNotChinese(this) ? "User_Email"
                : "User_Mobile";
        // Inner signature is MD5(user + MD5(password) + mode + phone); the builder is then cleared
        // and reused for the outer one.
        sb.append(user).append(pass).append(mode).append(phone);
        String md5Sign = StringUtils.MD5(sb.toString());
        sb.delete(0, sb.length());
        // Outer signature is MD5(deviceId + innerSignature + requestTime), sent as "sign".
        sb.append(sid).append(md5Sign).append(dateTime);

        String sign = StringUtils.MD5(sb.toString());

        String source = NetworkUtils.getChannel(activity);

        HashMap<String,String> params = new HashMap<>();
        params.put("code", code);
        params.put("mode", mode);
        params.put("value", phone);
        params.put("user", user);
        params.put("pass", pass);
        params.put("requestId", dateTime);
        params.put("deviceId", sid);
        params.put("sign", sign);
        params.put("source", source);
        // Only the "leyu" channel adds channel, uuid, push client id and a check value equal to
        // MD5(MD5(source + uuid) + "leyu").
        if ("leyu".equals(source)) {
            String uuid = StringUtils.genUUID(appContext);
            params.put("channel", source);
            params.put("uuid", uuid);
            params.put("ixinid", AppSettings.getInstance(activity).getPushClientId());
            String leyuSign = StringUtils.MD5(StringUtils.MD5(source + uuid) + "leyu");
            params.put("checkValue", leyuSign);
        }
        // Sends the parameters to the register path; the reply goes to a UserLoginCallback built
        // on this activity.
        NetClientProvider.getClient(appContext).requestJsonDataNew(ApiPaths.register, params,true
                ,new UserLoginCallback(this));
    }

    /**
     * Posts message code 1 to this activity's HealthStateHandler.
     */
    final void notifyRegistered(){
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessage(message);
    }


    /**
     * 初始化treat flags
     */
    private int treatFlags = 0;

    /**
     * 收取用户信息，生成用户数据模型
     */
    public static UserInfo getUploadInfo(Context context, Bundle arguments) {
        // Reuses the stored record of the active user when one exists, otherwise starts a new one
        // with the same sn, so later fields overwrite rather than duplicate.
        AppContext appContext = (AppContext)context.getApplicationContext();
        UserInfo uploadInfo = UserDataManager.getInstance(context).getUserInfoBySn(appContext.getActiveUser().getSn());
        if(uploadInfo == null){
            uploadInfo = new UserInfo();
            uploadInfo.setSn(appContext.getActiveUser().getSn());
        }
        // Keys missing from the bundle come back as Bundle's defaults (0), so fields never chosen
        // are stored as 0.
        uploadInfo.setBirth(arguments.getLong("birth"));
        uploadInfo.setDiagnosis(arguments.getLong("diagnosis"));
        uploadInfo.setDmType(arguments.getInt("dmtype"));
        uploadInfo.setGender(arguments.getInt("gender"));
        uploadInfo.setHeight(arguments.getInt("height"));
        uploadInfo.setWeight(arguments.getInt("weight"));
        uploadInfo.setTreat(arguments.getInt("treat"));

        return uploadInfo;
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finish:{
                MobclickAgent.onEvent(getBaseContext(), "c206");

                // Checks the three rows in screen order; the first empty one is opened and its
                // prompt is shown, so only one missing field is reported per tap.
                if(TextUtils.isEmpty(diabetesTypeView.getRightText())
                    ){
                    setSectionExpanded(typeSection, true);
                    ToastUtils.ToastMessage(activity, getResources().getString(R.string.register_input_type));
                }else if(TextUtils.isEmpty(diagnosisTimeView.getRightText())) {
                    setSectionExpanded(timeSection, true);
                    ToastUtils.ToastMessage(activity, getResources().getString(R.string.register_input_time));
                }else if(TextUtils.isEmpty(treatMethodView.getRightText())){
                    setSectionExpanded(treatSection, true);
                    ToastUtils.ToastMessage(activity, getResources().getString(R.string.register_input_treat));
                }else{
                    if (NetworkUtils.isNetworkConnected(activity)) {
                        // The flag and the finishing check stop a second request and a dialog on a
                        // closing activity; the loading dialog is shown before the request starts.
                        if (!isRegistering && !isFinishing()) {
                            loadingDialog.show(activity, getString(R.string.registering),false);
                            register();
                        }
                    }else{
                        ToastUtils.ToastMessage(activity, getResources().getString(R.string.network_not_connected_tips));
                    }
                }
                break;
            }
            case R.id.ivt_health_tnblx:
                setSectionExpanded(typeSection, !typeExpanded);
                break;
            case R.id.ivt_health_qzsj:
                setSectionExpanded(timeSection, !timeExpanded);
                break;
            case R.id.ivt_health_zlfs:
                setSectionExpanded(treatSection, !treatExpanded);
                break;
            case R.id.btn_select_time:

                Calendar cc = Calendar.getInstance();
                int currentYear = cc.get(Calendar.YEAR);

                // Turns the wheel index back into a year using the adapter's 1900 start.
                int seletedYear = yearWheel.getCurrentItem() + 1900;
                arguments.putLong("diagnosis", DateUtils.changeYearToMills(seletedYear));
                // Shows the duration counting both ends, so choosing the current year shows 1 and
                // choosing last year shows 2.
                diagnosisTimeView.setRightText((currentYear - seletedYear + 1) + "年");

                // Moves straight on to the treatment section once the year is confirmed.
                setSectionExpanded(timeSection, false);
                setSectionExpanded(treatSection, true);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is passed to setViewMargin, so margins are applied to this view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_health_select, null);
        setContentView(view);
        NetworkUtils.setViewMargin(this,view);

        setTitle(getResources().getString(R.string.user_health_state));
        activity = this;
        appContext = (AppContext)activity.getApplicationContext();
        loadingDialog = LoadingDialog.getInstance();

        //将治疗方法，糖尿病类型信息加载，显示在选择栏中
        diabetesTypeNames = getResources().getStringArray(R.array.user_type_of_diabetes_mellitus);
        // The name arrays must be loaded before initViews, because the grid adapters are built
        // from them.
        treatMethodNames = getResources().getStringArray(R.array.user_treat_method_show);
        dTypeNames = getResources().getStringArray(R.array.user_d_type);

        // The bundle that all later choices are written into and that register reads from.
        arguments = this.getIntent().getExtras();
        //初始化各项参数
        initViews();
        // Applies the start flags after the views exist, so the type grid shows and the finish
        // button is visible.
        setSectionExpanded(typeSection, typeExpanded);
        //注册函数，若无则建立新对象，注册成功后有监听动作
        if(registerCallback == null){
            // Created once here, but register passes its own UserLoginCallback rather than this
            // field.
            registerCallback = new HealthStateRegisterCallback(this);
        }

        // Back navigation is handled by HealthStateBackListener, which receives this activity.
        setbackOnClick(new HealthStateBackListener(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StringBuilder builder;
        int len;
        switch (parent.getId()){
            case R.id.gv_tnblx_items:
                    // Reads the label at the grid's checked position, not at the tapped position,
                    // and turns it into its 1-based code.
                    String selected = (String)diabetesTypeGrid.getAdapter().getItem(diabetesTypeGrid.getCheckedItemPosition());
                    arguments.putInt("dmtype", findDTypeIndex(selected));
                    diabetesTypeView.setRightText(diabetesTypeNames[position]);
                break;
            case R.id.gv_zlfs_items:
                // The last treatment option is exclusive: checking it clears all others, and
                // checking any other option clears it.
                if(position == treatMethodNames.length - 1){
                    if(treatMethodGrid.isItemChecked(treatMethodNames.length - 1)){
                        for (int j = 0; j < treatMethodNames.length - 1; j++) {
                            treatMethodGrid.setItemChecked(j,false);
                        }
                    }
                }else if(treatMethodGrid.isItemChecked(treatMethodNames.length - 1)){
                    treatMethodGrid.setItemChecked(treatMethodNames.length - 1, false);
                }

                builder = new StringBuilder();
                len = treatMethodNames.length;
                // 按当前勾选项重新计算
                treatFlags = 0;
                // Rebuilds the flags from scratch on each tap. Indices 0–3 set bits 0x4, 0x8, 0x20
                // and 0x40, so checking items 0 and 2 gives 0x24 = 36.
                for (int j = 0; j < len; j++) {
                    if(treatMethodGrid.isItemChecked(j)){
                        switch(j){
                            case 0:
                                treatFlags |= 0x0004;
                                break;
                            case 1:
                                treatFlags |= 0x0008;
                                break;
                            case 2:
                                treatFlags |= 0x0020;
                                break;
                            case 3:
                                treatFlags |= 0x0040;
                                break;
                            default:
                                // Any checked index from 4 up sets the whole value to 10000
                                // instead of adding a bit, replacing bits set for earlier indices.
                                treatFlags = 10000;
                        }

                        // Joins the checked labels with commas, in grid order, for the header
                        // text.
                        if(builder.length() != 0){
                            builder.append(",");
                        }
                        builder.append(treatMethodNames[j]);
                    }
                }
                arguments.putInt("treat", treatFlags);
                treatMethodView.setRightText(builder.toString());
                break;
        }
    }

    private Handler handler = new HealthStateHandler(this);

    /**
     * Grid cell that draws its own checked state: a filled background with white text when
     * checked, the outlined background with dark text when not.
     */
    public class CheckableTextView extends TextView implements Checkable{
        private boolean checked;

        @SuppressWarnings("deprecation")
        public CheckableTextView(Context context) {
            super(context);
            // Size values are converted to raw pixels and set in PX units, so the dimension
            // resources control the on-screen size directly.
            setPadding(0, getResources().getDimensionPixelOffset(R.dimen.px_to_dip_21),0,
                    getResources().getDimensionPixelOffset(R.dimen.px_to_dip_21));
            setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.normal1_font));
            // Non-Chinese settings switch to the smaller font, replacing the size set just above.
            if (NetworkUtils.isNotChinese(context))
                setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.small_font));

            setTextColor(getResources().getColor(R.color.RGB_434A54));
            setGravity(Gravity.CENTER);

        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            this.setBackgroundResource(checked?R.drawable.btn1_radius10_bg:R.drawable.btn2_radius10_bg);
            this.setTextColor(getResources().getColor(checked?R.color.RGB_FFFFFF:R.color.RGB_434A54));
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }


    /**
     * Adapter over a fixed string array whose item id is the position; the tap handlers match
     * items by position.
     */
    public class StringArrayAdapter extends BaseAdapter{
        String[] items;

        public StringArrayAdapter(String[] items){
            this.items = items;
        }


        @Override
        public final int getCount() {
            return items.length;
        }

        @Override
        public final Object getItem(int position) {
            return items[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckableTextView view;
            // Reuses a recycled cell when one is given and only creates a full-width
            // CheckableTextView when none exists; the text is then always reset for the new
            // position.
            if(convertView == null){
                view = new CheckableTextView(activity);
                view.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT
                ));
            }else{
                view = (CheckableTextView)convertView;
            }

            view.setText(items[position]);
            return view;
        }
    }
}
