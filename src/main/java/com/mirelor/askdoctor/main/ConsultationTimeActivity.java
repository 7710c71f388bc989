/*
 * Shows the weekly timetable for one doctor or team, either free consultation hours or outpatient
 * hours, chosen by the "class" extra. onCreate reads docId, docName and class, sets the title and
 * hint, fills two parallel lists of day keys and day names, and starts a network fetch; onStart
 * then shows any cached copy. parseSchedule turns a JSON object keyed by day into one list item
 * for each day that has times, and the request callback and the retry click listener are both
 * given this activity.
 */
package com.mirelor.askdoctor.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.adapter.ConsultationTimeAdapter;
import com.mirelor.askdoctor.main.bean.ConsultationTimeItem;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询时间页面，可以显示：
 * 1. 专家团队免费咨询时间
 * 2. 专属医生坐诊时间
 */
public class ConsultationTimeActivity extends BaseActivity {

    /** 免费咨询时间 */
    public static final String FREE_CLASS = "1";

    /** 坐诊时间 */
    public static final String OUTPATIENT_CLASS = "2";

    static final String TAG = ConsultationTimeActivity.class.getSimpleName();

    private ListView timeList;

    /** 专家团队名或医生名 */
    private TextView tipContent;

    /** 专家团队免费咨询时间： 预约的时间均为空闲时间 专属医生坐诊时间： 专属医生不在坐诊时间咨询只能留言 */
    private TextView classTip;

    /** 未获取到数据是的提示 */
    TextView noDataTip;

    private String docId;

    private String docName;

    private String consultationClass;

    private ConsultationTimeAdapter adapter;

    DiskCacheManager cacheManager;

    /** 关键字-字典 */
    private List<String> keys = new ArrayList<>();

    /** 关键字-对应显示在屏幕上的字符串 */
    private List<String> weekdays = new ArrayList<>();

    /** 加载提示 */
    private LoadingDialog loadingDialog;

    // 缓存key
    String cacheKey = ConsultationTimeActivity.class.getSimpleName() + "_FILE";

    /**
     * 解析时间表安排
     *
     * @param src 原始数据
     * @throws JSONException JSON解析异常
     */
    final void parseSchedule(String src) throws JSONException {
        List<ConsultationTimeItem> timeItemList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(src);
        // keys and weekdays are parallel, so index i pairs a JSON key with its shown name; days
        // come out Monday to Sunday whatever order the JSON uses.
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (jsonObject.has(key)) {
                // The value is read as text and parsed again, so it works whether the day holds a
                // JSON array or a string that contains one.
                String timeArrString = jsonObject.optString(key);
                JSONArray timeArr = new JSONArray(timeArrString);
                List<String> time = new ArrayList<>();
                for (int j = 0; j < timeArr.length(); j++) {
                    time.add((String) timeArr.get(j));
                }
                // A day with an empty array is skipped: {"mon":["08:00-12:00"],"tue":[]} yields a
                // single Monday item.
                if (!time.isEmpty()) {
                    timeItemList.add(new ConsultationTimeItem(weekdays.get(i), time));
                }
            }
        }
        // The adapter is cleared first, so showing cached data and then fresh data replaces the
        // list rather than appending to it.
        adapter.clearData();
        adapter.addDatas(timeItemList);
    }

    /**
     * 获取时间安排
     */
    final void fetchSchedule() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
        } else if (((AppContext) getApplicationContext()).getActiveUser() != null && !TextUtils.isEmpty(docId)) {
            showLoading();
            noDataTip.setVisibility(View.GONE);
            HashMap<String, String> param = new HashMap<>();
            param.put("class", consultationClass);
            param.put("docid", docId);
            NetClientProvider.getClient(this).requestJsonDataNew(AskDoctorUrls.QUESTION_GETFREETIME, param, true, new ConsultationTimeRequestCallback(this));
        }
    }

    /**
     * 初始化布局控件
     */
    private void initViews() {
        timeList = (ListView) findViewById(R.id.lv_consultation_time);
        tipContent = (TextView) findViewById(R.id.tv_tip_content);
        classTip = (TextView) findViewById(R.id.tv_class_tip);
        // 没有数据提示
        noDataTip = (TextView) findViewById(R.id.tv_nodata_tip);
        noDataTip.setOnClickListener(new ConsultationTimeClickListener(this));
        // A class other than "1" or "2" leaves the hint text as the layout has it.
        if (consultationClass.equals(FREE_CLASS)) {
            classTip.setText(R.string.ask_doctor_free_consultation_time_tip);
        } else if (consultationClass.equals(OUTPATIENT_CLASS)) {
            classTip.setText(R.string.ask_doctor_outpatient_service_time_tip);
        }
        adapter = new ConsultationTimeAdapter(this);
        timeList.setAdapter(adapter);
    }

    /**
     * 显示加载动画
     */
    private void showLoading() {
        synchronized (this) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog();
            }
            loadingDialog.show(this, "");
        }
    }

    /**
     * 隐藏加载动画
     */
    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ask_doctor_consultation_time);

        cacheManager = DiskCacheManager.getInstance(this);

        Bundle bundle = getIntent().getExtras();

        // 获取参数
        if (bundle != null) {
            docId = bundle.getString("docId");
            docName = bundle.getString("docName");
            consultationClass = bundle.getString("class");
            // The key gets docId and class appended, so docId "12" with class "1" gives
            // ConsultationTimeActivity_FILE121, and each doctor and timetable kind is cached
            // apart.
            cacheKey += docId + consultationClass;
        } else {
            // Without extras there is nothing to show, so the page closes before any view is set
            // up.
            finish();
            return;
        }

        // 设置标题，如果是门诊时间则显示:坐诊时间
        if(consultationClass.equals(OUTPATIENT_CLASS)){
            setTitle(R.string.outpatient_service_time);
        }else {
            setTitle(R.string.ask_doctor_consultation_time);
        }

        keys.add("mon");
        keys.add("tue");
        keys.add("wed");
        keys.add("thu");
        keys.add("fri");
        keys.add("sat");
        keys.add("sun");

        weekdays.add(getResources().getString(R.string.monday));
        weekdays.add(getResources().getString(R.string.tuesday));
        weekdays.add(getResources().getString(R.string.wednesday));
        weekdays.add(getResources().getString(R.string.thursday));
        weekdays.add(getResources().getString(R.string.friday));
        weekdays.add(getResources().getString(R.string.saturday));
        weekdays.add(getResources().getString(R.string.sunday));

        initViews();

        fetchSchedule();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 读取缓存数据
        String val = cacheManager.readCacheString(cacheKey);
        // onStart runs after onCreate, so the request is already sent when the cached timetable is
        // drawn; with an empty cache nothing shows until the response comes.
        if (!TextUtils.isEmpty(val)) {
            try {
                parseSchedule(val);
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
    }
}
