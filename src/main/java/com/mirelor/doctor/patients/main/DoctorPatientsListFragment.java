/*
 * Shows the signed-in doctor's patient list, read from the local database through PatientManager,
 * with a bottom total, search-as-you-type, two sort orders and pull-to-refresh. onCreateView wires
 * the views, the handler and the shared singletons, then initOrder sets up the title bar, loads
 * every page of patients and applies the saved sort. The field patients is the working list:
 * sorting, searching and broadcasts replace or reorder it and hand it to PatientListAdapter.
 * Broadcasts received in onActionReceive keep it in step with server syncs, friend requests and
 * remark changes. Results from QR scans and patient screens arrive in onActivityResult, and
 * network actions report back through the handler.
 */
package com.mirelor.doctor.patients.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.RoundImageView;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.doctor.account.db.DoctorAccountDao;
import com.mirelor.doctor.account.db.bean.DoctorAuthenticationInfoBean;
import com.mirelor.doctor.account.main.qr.bean.QrBarcodeInfo;
import com.mirelor.doctor.main.ui.DoctorMainActivity;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.adapter.PatientListAdapter;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.doctor.patients.request.PatientActionRequest;
import com.mirelor.doctor.patients.request.PatientNearDataRequest;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.rankinglist.router.RankingRouter;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生的我的患者（分页读取）
 */
public class DoctorPatientsListFragment extends DNUFragmentBase implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener, PatientListAdapter.OnAgreeClickListener,
        PatientListAdapter.OnPatientDataClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private final String TAG = DoctorPatientsListFragment.class.getSimpleName();
    /**
     * Values saved per user in AppSettings; resetSearch and the PATIENTS_LIST broadcast sort by
     * one of these two, and any other stored value leaves the list unsorted.
     */
    private static final String ORDER_BY_LETTE = "order_by_letter";
    private static final String ORDER_BY_NUM = "order_by_num";
    // 患者端应用的包名，用于校验扫描的二维码
    private final String PATIENT_PACKAGE = "com.mirelor.mirelor";

    AppContext appContext;
    PatientManager patientManager;

    PullToRefreshListView patientListView;
    private EditText searchEdit;
    private TextView emptyTextView;
    // 患者列表adapter
    PatientListAdapter patientListAdapter;
    // 底部总人数统计
    private TextView totalTextView;
    private TextView searchCancel;
    private TextView addPatientView;
    /**
     * Created in initComponents with the handler, so createHandler must run first; sorts with
     * updateList set pass the sorted patients to its requestData.
     */
    PatientNearDataRequest patientNearDataRequest;
    /**
     * Read in initOrder, which writes ORDER_BY_NUM when nothing is stored, so later equals calls
     * on it have a value to compare.
     */
    String orderWay;

    // 申请添加 弹出等待框
    private LoadingDialog loadingDialog;
    /**
     * Sent by onPullDownToRefresh when there is no network; the handler then deals with the
     * pending refresh.
     */
    static final int REFRESH_STOP = 10000;
    Handler handler;
    // 申请添加好友的网络请求
    private PatientActionRequest actionRequest;
    // 从患者界面返回时带回的列表位置
    int scanPosition;
    int unusedPosition;
    /**
     * Posted to the handler 500 ms after loadPatientsFromDb finishes, whether or not any rows were
     * found.
     */
    static final int REFRESH_SCROLL = 0x1e02;
    int resetValue;
    // Scroll state of the list, kept by PatientListScrollListener; the list has one tab (0).
    int scrollState;
    int firstVisibleItem;
    int savedFirstVisibleItem;
    int visibleItemCount;
    int currentTab;

    static final int SCANNING_REQUEST_CODE = 0x01;
    private String userSn;
    /**
     * The working list behind the adapter; sortByLetter, sortByNum, onTextChanged and the
     * PATIENTS_LIST branch assign a new list here rather than only changing its contents.
     */
    ArrayList<ModelPatient> patients = new ArrayList<>();
    /**
     * Holds R.drawable.order_by_num or R.drawable.order_by_letter; setupTitleBar picks it from the
     * saved order and sortByOrderIcon maps it back to a sort.
     */
    int orderIcon;

    private ImageView defaultIcon;
    private LinearLayout defaultLayout;
    private LinearLayout noConsultationLayout;
    private TextView defaultContentText;

    /**
     * Refilled by updateAuthState; when it is non-null and unconfirmed, updateTotalView shows the
     * unauthorized text instead of the no-patient text.
     */
    private DoctorAuthenticationInfoBean authInfo;
    /**
     * Blocks repeat taps in onPatientDataClick: the first tap clears it, onResume sets it again
     * and onStop clears it.
     */
    private boolean canClick = true;
    private List<Integer> selectedIds = new ArrayList<>();
    private View progressBar;
    private String searchKeyword;
    /**
     * Kept apart from searchKeyword because startSearch prefers this live-typed keyword when both
     * are non-empty.
     */
    private String textWatcherKeyword;
    private DoctorMainActivity doctorMainActivity;
    /**
     * Tab index for the patient badge: 1 when the RongCloud UI is shown and 0 otherwise, set in
     * onCreate and again on BROADCAST_ACTION_REFRESH_TAB.
     */
    public static int MESSAGE_PATIENT_INDEX = 0;

    /**
     * Size of patients right after loadPatientsFromDb, before any pull-up pages are added.
     */
    int patientCount;
    private DoctorAccountDao doctorAccountDao;
    private DoctorAuthenticationInfoBean activeAuthInfo;

    // 每页读取50条数据
    private final int pageSize = 50;
    // 上次加载到的位置 用来分页显示患者
    private int pageOffset;
    // 是否还有下一页
    private boolean hasMore;

    private int lastIndex = -1;
    /**
     * Written by searchPatients and read right after it by onTextChanged and onEditorAction to
     * show the add-patient hint next to a non-empty result.
     */
    private boolean showAddHint = false;

    /**
     * Sets the badge tab index before any view exists, and arms hasMore so pull-up paging starts
     * enabled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedBroadcast(true);
        // 允许上拉加载下一页
        hasMore = true;
        if (AppSettings.getInstance(getActivity()).getShowRongCloudUi()) {
            MESSAGE_PATIENT_INDEX = 1;
        } else {
            MESSAGE_PATIENT_INDEX = 0;
        }
    }
    /**
     * Matches of the current keyword; while it is non-empty, both sorts work on it instead of the
     * full list, and the footer total stays untouched.
     */
    private ArrayList<ModelPatient> searchResults = new ArrayList<>();

    /**
     * Scans patients in order and keeps any whose remark or name contains the keyword as typed or
     * ignoring case, or whose spelling field contains it as typed. A patient matching on both
     * remark and name is added once. The first null entry stops the scan and returns what was
     * found so far. For example, "li" against a patient named "Li Lei" matches through the
     * lower-case comparison and sets showAddHint to true, since the name is not equal to the
     * keyword.
     */
    private ArrayList<ModelPatient> searchPatients(String keyword) {
        ArrayList<ModelPatient> results = new ArrayList<>();

        if (patients.size() > 0) {
            for (ModelPatient patient : patients) {
                // Entries after a null are not examined.
                if (patient == null) {
                    return results;
                }
                String name = patient.getName();
                String nameSpell = patient.getSpell();
                String remarks = patient.getRemarks();
                String remarkSpell = patient.getRemarkSpell();
                // Remark matches need a non-empty remark and a non-null remark spelling; the
                // spelling is compared exactly, without case folding.
                if (!TextUtils.isEmpty(remarks) && remarks != null && remarkSpell != null &&
                        (remarks.contains(keyword) || remarks.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE)) ||
                                remarkSpell.contains(keyword))) {
                    // 包含备注的
                    if (!results.contains(patient)) {
                        results.add(patient);
                    }

                    // An exact remark or remark spelling hides the add hint, a partial one shows
                    // it; later matching patients overwrite this, so the flag ends up describing
                    // the last match.
                    if (remarks.equals(keyword) || remarks.toLowerCase(Locale.CHINESE).equals(keyword.toLowerCase(Locale.CHINESE)) || remarkSpell.equals(keyword)) {
                        showAddHint = false;
                    } else {
                        showAddHint = true;
                    }
                }
                // Checked even when the remark already matched, so the last name test can still
                // overwrite showAddHint for the same patient.
                if (name != null && nameSpell != null && (name.contains(keyword) || name.toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE)) || nameSpell.contains(keyword))) {
                    // 包含原患者姓名的
                    if (!results.contains(patient)) {
                        results.add(patient);
                    }

                    if (name.equals(keyword) || name.toLowerCase(Locale.CHINESE).equals(keyword.toLowerCase(Locale.CHINESE)) || nameSpell.equals(keyword)) {
                        showAddHint = false;
                    } else {
                        showAddHint = true;
                    }
                }
            }
        } else {
            return results;
        }
        return results;
    }

    /**
     * 检查医生认证状态
     */
    private void updateAuthState() {
        // Cleared first so that with no active user the code below takes the confirmed branch and
        // shows the normal list layout.
        authInfo = null;

        User user = appContext.getActiveUser();
        if (null != user) {
            authInfo = doctorAccountDao.queryDoctorAuthenticationInfoBySn(user.getSn());
        }

        // Only a stored, unconfirmed record shows the unauthorized placeholder; a missing record
        // is treated like a confirmed doctor.
        if (null != authInfo && !authInfo.isConfirmation()) {
            defaultLayout.setVisibility(View.GONE);
            noConsultationLayout.setVisibility(View.VISIBLE);
            defaultContentText.setText(R.string.default_unauthorized);
            defaultIcon.setImageResource(R.drawable.default_unauthorized);
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            noConsultationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据左上角排序图标进行排序
     */
    final void sortByOrderIcon(int icon) {
        // Both sorts run with updateList false, so nothing is requested from the network; an icon
        // matching neither drawable leaves the list as it is.
        if (icon == R.drawable.order_by_num) {
            sortByNum(false);
        }
        if (icon == R.drawable.order_by_letter) {
            sortByLetter(false);
        }
    }

    /**
     * fragment关联视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: views are bound before listeners attach, the handler exists before
        // initComponents hands it to PatientNearDataRequest, and doctorAccountDao is set before
        // updateAuthState and initOrder query it.
        View view = View.inflate(getActivity(), R.layout.doctor_message_patients_fragment, null);
        // 界面绑定
        bindViews(view);
        // 监听
        bindListeners();
        // 获取组件的handler
        createHandler();
        // Sets up appContext, which updateAuthState and initOrder both need.
        initComponents();
        // 检查医生认证状态
        updateAuthState();
        initOrder();

        return view;
    }

    /**
     * 设置右上角的加号和左上角的分类方式按钮，并设置点击事件
     */
    private void setupTitleBar() {
        // The cast assumes the host activity is a BaseActivity, which supplies the title-bar icon
        // setters used here.
        BaseActivity activity = (BaseActivity) getActivity();

        if (appContext.getActiveUser() != null) {
            activeAuthInfo = doctorAccountDao.queryDoctorAuthenticationInfoBySn(appContext.getActiveUser().getSn());
        }

        activity.setTitle(getResources().getString(R.string.doctor_main_patients_title));
        // Only a confirmed doctor gets the add icon and the sort icon; otherwise only the right
        // icon is cleared.
        if (activeAuthInfo != null && activeAuthInfo.isConfirmation()) {
            activity.setRightIcon(R.string.icon_string_add_user, new AddPatientClickListener(this), true);

            orderIcon = R.drawable.order_by_num;
            User activeUser = appContext.getActiveUser();
            if (activeUser != null) {
                // A local that hides the field of the same name; initOrder has already stored a
                // default, so the saved value is set here.
                String orderWay = AppSettings.getInstance(getActivity().getApplicationContext()).getOrderWay(activeUser.getSn());

                // Any saved value other than ORDER_BY_NUM shows the letter icon.
                if (!orderWay.equals(ORDER_BY_NUM)) {
                    orderIcon = R.drawable.order_by_letter;
                }
            }
            //对是否显示融云进行判断
            if (AppSettings.getInstance(getActivity()).getShowRongCloudUi() == true) {
                // With the RongCloud UI, the left slot holds only the sort image with
                // SortOrderClickListener.
                activity.setLeftImage(orderIcon, new SortOrderClickListener(this, activeUser, activity), true);
            } else {
                // Without the RongCloud UI, the left slot gets the scan icon and the sort image is
                // added with SortOrderToggleListener and a false flag.
                activity.setLeftIcon(R.string.icon_string_saoyisao, new ScanClickListener(this), true);
                activity.setLeftImage(orderIcon, new SortOrderToggleListener(this, activeUser, activity), false);
            }

        } else {
            // An unconfirmed doctor or one without a record gets no add button.
            activity.clearRightIcon();
        }
    }

    /**
     * 初始化组件和列表adapter
     */
    private void initComponents() {
        // Managers and DAOs are created only when still null, so they survive view re-creation;
        // the adapter is rebuilt each time because the list view is new.
        if (null == appContext) {
            appContext = (AppContext) getActivity().getApplicationContext();
        }
        if (null == patientManager) {
            patientManager = PatientManager.getInstance(getActivity());
        }

        if (null == patientNearDataRequest) {
            // Gets the handler field, which is null unless createHandler ran before this.
            patientNearDataRequest = new PatientNearDataRequest(getActivity(), handler);
        }

        if (null == doctorAccountDao) {
            doctorAccountDao = DoctorAccountDao.getInstance(getActivity());
        }

        doctorMainActivity = (DoctorMainActivity)getActivity();

        // The fragment registers itself for both data-icon taps and agree taps, implemented in
        // onPatientDataClick and onAgreeClicked.
        patientListAdapter = new PatientListAdapter(getActivity());
        patientListAdapter.setOnPatientDataClickListener(this);
        patientListAdapter.setOnFriendAgreeClickListener(this);
        patientListView.setAdapter(patientListAdapter);
    }

    /**
     * 绑定界面
     */
    private void bindViews(View view) {
        // All these lookups must run before bindListeners and initComponents, which use the views
        // found here.
        patientListView = (PullToRefreshListView) view.findViewById(R.id.doctor_message_patients_list);
        noConsultationLayout = (LinearLayout) view.findViewById(R.id.ll_no_consultation);
        defaultContentText = (TextView) view.findViewById(R.id.content);
        defaultIcon = (ImageView) view.findViewById(R.id.default_icon);

        defaultLayout = (LinearLayout) view.findViewById(R.id.defaultUI);
        progressBar = view.findViewById(R.id.progressBar);

        searchEdit = (EditText) view.findViewById(R.id.doctor_message_patients_search_edit);
        searchCancel = (TextView) view.findViewById(R.id.doctor_message_patients_cancel);
        emptyTextView = (TextView) view.findViewById(R.id.doctor_message_patients_list_empty);
        addPatientView = (TextView) view.findViewById(R.id.doctor_message_patients_to_add);

        // 底部总人数
        totalTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.doctor_patient_list_bottom, null);
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        searchCancel.setOnClickListener(this);
        addPatientView.setOnClickListener(this);
        // Search goes first and starts with the field disabled; setupListView adds totalTextView,
        // inflated in bindViews, as the list footer.
        setupSearch();
        setupListView();
    }

    /**
     * 创建Handler
     */
    private void createHandler() {
        // DoctorPatientsListHandler receives this fragment; the REFRESH_STOP and REFRESH_SCROLL
        // messages and the network request callbacks are delivered to it.
        handler = new DoctorPatientsListHandler(this);
    }

    /**
     * 从患者表中读取患者，更新未添加患者的角标
     */
    final void reloadPatients() {
        // Reads the whole patient table for the active user to recount the badge and redraws the
        // adapter; the working list is not changed.
        User activeUser = appContext.getActiveUser();
        if (activeUser == null)
            return;

        // A local list that hides the field, used only for the badge count.
        ArrayList<ModelPatient> patients = patientManager.queryPatients(activeUser.getSn());
        updateBadge(patients);
    }

    /**
     * 更新底部的患者总数和测试总数
     */
    final void updateTotalView() {
        // 网络断开且底部已有文字时不再刷新
        if (!NetworkUtils.isNetworkConnected(getActivity()) && !TextUtils.isEmpty(totalTextView.getText())) {
            return;
        }

        // The footer is shown again only when no search result set is active; during a search it
        // stays hidden.
        if (searchResults == null || searchResults.size() == 0) {
            totalTextView.setVisibility(View.VISIBLE);
        }

        if (patients == null) {
            return;
        }

        // The list has entries: show the normal layout, total up the confirmed patients and set
        // the badge to the count of pending ones.
        if (patients.size() > 0) {

            defaultLayout.setVisibility(View.VISIBLE);
            noConsultationLayout.setVisibility(View.GONE);

            // Example: entries with num "3" and "5" that are patients plus one non-patient give a
            // footer of 2 and 8 and a badge of 1.
            int ages = 0;
            int patientCount = 0;

            int unPatients = 0;
            for (int i = 0; i < patients.size(); i++) {
                if (patients.get(i).isPatient()) {
                    patientCount++;
                    // getNum must hold a decimal integer string; anything else makes
                    // Integer.parseInt throw NumberFormatException.
                    ages += Integer.parseInt(patients.get(i).getNum());
                } else {
                    unPatients++;
                }
            }

            // isAdded guards getResources, which needs the fragment attached to an activity.
            if (isAdded() && (searchResults == null || searchResults.size() == 0)) {
                totalTextView.setText(String.format(getResources().getString(R.string.doctor_message_patients_total_test_text),
                        patientCount, ages));
            }
            //修改底部的badge显示
            doctorMainActivity.setBadgeView(MESSAGE_PATIENT_INDEX, unPatients);

        } else {

            // Empty list: swap in the placeholder, whose text depends on the auth state, hide the
            // spinner and show zero totals.
            if (isAdded()) {
                defaultLayout.setVisibility(View.GONE);
                noConsultationLayout.setVisibility(View.VISIBLE);

                if (null != authInfo && !authInfo.isConfirmation()) {
                    defaultContentText.setText(R.string.default_unauthorized);
                } else {
                    defaultContentText.setText(R.string.default_no_patient);
                }
                // The same drawable is used for both the unauthorized and the no-patient text.
                defaultIcon.setImageResource(R.drawable.default_unauthorized);

                progressBar.setVisibility(View.GONE);
                totalTextView.setText(String.format(getResources().getString(R.string.doctor_message_patients_total_test_text),
                        0, 0));
            }
        }
    }

    /**
     * 更新未添加患者的角标
     */
    private void updateBadge(ArrayList<ModelPatient> patients) {
        // Counts entries that are not yet patients and pushes the count to the main activity as
        // the badge of the patient tab.
        if (patients != null) {
            int unPatients = 0;
            for (int i = 0; i < patients.size(); i++) {
                if (!patients.get(i).isPatient()) {
                    unPatients++;
                }
            }
            doctorMainActivity.setCurrentFragmentIndex(MESSAGE_PATIENT_INDEX);
            doctorMainActivity.setBadgeCount(unPatients);
        }
        // Redraws the adapter even when the list passed in is null.
        patientListAdapter.notifyDataSetChanged();
    }

    /**
     * 分页从数据库中读取患者列表并加载
     */
    private void loadPatientsFromDb() {

        // Reads the table page by page from offset 0 until a page comes back empty or null.
        // Example: with 120 rows and pages of 50 the reads return 50, 50, 20 and then nothing,
        // leaving pageOffset at 150 for onPullUpToRefresh. With no active user nothing happens,
        // including the delayed scroll message.
        if (appContext.getActiveUser() != null) {
            userSn = appContext.getActiveUser().getSn();

            ArrayList<ModelPatient> finaPatients;

            // Always restarts from the first page, so a reload replaces any pages added by earlier
            // pull-ups.
            pageOffset = 0;
            finaPatients = new ArrayList<>();
            // 每页有 50条数据
            ArrayList<ModelPatient> pagePatients = new ArrayList<>();
            // The list created on the line above is dropped and replaced by this query's result.
            pagePatients = patientManager.queryPatientsByPage(userSn, pageOffset, pageSize);
            if (pagePatients != null && pagePatients.size() > 0) {
                finaPatients.addAll(pagePatients);
                pageOffset += pageSize;

                // Keeps reading while each page has rows; pageOffset moves forward only after a
                // non-empty page.
                do {
                    // 清除上一页已加载的数据
                    pagePatients.clear();
                    // addAll already copied the references into finaPatients, so clearing the
                    // previous page list does not empty the collected result.
                    pagePatients = patientManager.queryPatientsByPage(userSn, pageOffset, pageSize);

                    if (pagePatients != null && pagePatients.size() > 0) {
                        finaPatients.addAll(pagePatients);
                        // 改变读取位置
                        pageOffset += pageSize;
                    }

                } while (pagePatients != null && pagePatients.size() > 0);

            }

            //如果患者列表为空且尚未加载过，则同步拉取患者列表
            if (finaPatients != null && finaPatients.size() == 0) {
                // With no rows, a sync event (16001) is sent only if AppSettings says this user's
                // friends have not been loaded yet; the spinner stays up and patients keeps its
                // old contents.
                if (getActivity() != null) {
                    boolean isloaded = AppSettings.getInstance(getActivity()).isLoadedFriends(userSn);
                    if (!isloaded) {
                        SyncEvents.sendWorkEvent(getActivity(), 16001,
                                userSn, null);
                    }
                }
            } else {
                // 取消loading动画
                progressBar.setVisibility(View.GONE);
                // 显示listView
                patientListView.setVisibility(View.VISIBLE);
                // 可以输入了
                searchEdit.setEnabled(true);
                // Filled in place, so anyone holding this list object sees the new rows.
                patients.clear();
                patients.addAll(finaPatients);
                // 设置上拉加载
                updatePullMode(finaPatients);
            }
            // 记录总的患者数
            patientCount = patients.size();
            // resetValue is reset just before the scroll message goes to the handler.
            resetValue = 0;
            // 延迟发送滚动刷新消息
            handler.sendEmptyMessageDelayed(REFRESH_SCROLL, 500);
        }
    }

    /**
     * 根据患者数量设置列表是否可以上拉加载
     */
    private void updatePullMode(ArrayList<ModelPatient> finaPatients) {
        // Example: 50 rows keep Mode.BOTH and hasMore true; 51 rows switch to pull-down only and
        // turn paging off.
        if (finaPatients.size() <= pageSize) {
            hasMore = true;
            // 设置上拉加载
            patientListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            hasMore = false;
            patientListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * 设置list列表
     */
    private void setupListView() {
        // 设置底部总
        ((ListView) patientListView.getRefreshableView()).addFooterView(totalTextView);
        // 设置刷新监听
        patientListView.setOnRefreshListener(this);
        // 设置可以滑动
        patientListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Item taps go to onItemClick; PatientListScrollListener records scroll positions into
        // this fragment's scroll fields.
        patientListView.setOnItemClickListener(this);
        patientListView.setOnScrollListener(new PatientListScrollListener(this));
    }

    /**
     * 设置搜索功能
     */
    private void setupSearch() {
        // 设置不可以输入
        searchEdit.setEnabled(false);
        // 绑定输入事件
        searchEdit.setOnEditorActionListener(this);
        // 绑定文字改变的监听
        searchEdit.addTextChangedListener(this);
    }

    /**
     * 按名称排序
     */
    final void sortByLetter(boolean updateList) {

        // While a search is active the working list becomes a copy of the search results, so only
        // the matches are sorted and shown.
        if (searchResults != null && searchResults.size() > 0) {
            patients = (ArrayList<ModelPatient>) searchResults.clone();
        }

        //避免对源list进行排序
        ArrayList<ModelPatient> clonePatient = (ArrayList<ModelPatient>) patients.clone();
        // Receives patients in sorted order and replaces the working list at the end.
        ArrayList<ModelPatient> mSort = new ArrayList<>();

        // Each key is the remark, or the name when the remark is empty, plus "******" and the row
        // index, so the patient can be found again after the strings are sorted.
        String[] items = new String[clonePatient.size()];
        for (int i = 0; i < clonePatient.size(); i++) {
            if (!TextUtils.isEmpty(clonePatient.get(i).getRemarks())) {
                items[i] = clonePatient.get(i).getRemarks() + "******" + i;
            } else {
                items[i] = clonePatient.get(i).getName() + "******" + i;
            }
        }
        String c;
        for (int i = 0; i < items.length; i++) {
            c = items[i];
            if (c.length() == 0) return;
            if (c.substring(0, 1).matches("[\\u4e00-\\u9fa5]+")) {
                c = StringUtils.getPinYin(c);
                // Example: a key "X******0" whose first character is Chinese becomes its pinyin
                // initial, then "&&&&&&&&&&", then "X******0".
                c = c.substring(0, 1) + "&&&&&&&&&&" + items[i];
                items[i] = c;
            }
        }

        // 汉字中文比较
        Arrays.sort(items, Collator.getInstance(Locale.CHINA));
        // Runs after Arrays.sort with a Collator for Locale.CHINA; this loop removes the
        // one-letter prefix and maps each key back to its patient.
        for (int i = 0; i < items.length; i++) {
            c = items[i];
            // The marker at index 1 means a one-letter prefix was added above; splitting on it
            // keeps the original key.
            if (c.contains("&&&&&&&&&&") && c.indexOf("&&&&&&&&&&") == 1) {
                items[i] = c.split("&&&&&&&&&&")[1];
            }

            // The row index is read after the last '*', so names that themselves contain '*' still
            // map back correctly.
            mSort.add(clonePatient.get(
                    Integer.parseInt(items[i].substring(items[i].lastIndexOf("*") + 1))
            ));
        }
        patients.clear();
        // Assigns a new list object, so the adapter must be given it again, which
        // refreshListAndRequest does.
        patients = (ArrayList<ModelPatient>) mSort.clone();

        // updateList decides whether the newly sorted list is also sent to patientNearDataRequest.
        refreshListAndRequest(updateList);
    }

    /**
     * 按照数值排序
     */
    final void sortByNum(boolean updateList) {
        // During a search the working list becomes the search-results object itself, not a copy,
        // so the in-place sort below reorders searchResults too.
        if (searchResults != null && searchResults.size() > 0) {
            patients = searchResults;
        }
        // The order comes from PatientNumComparator, built with this fragment.
        Collections.sort(patients, new PatientNumComparator(this));
        refreshListAndRequest(updateList);
    }

    /**
     * 排序完成后刷新list，需要时请求患者数据
     */
    final void refreshListAndRequest(boolean updateList) {
        // Search mode is switched off and the footer totals are recomputed through
        // refreshList(true).
        patientListAdapter.setList(patients);
        patientListAdapter.setSearch(false);
        patientListAdapter.notifyDataSetChanged();
        refreshList(true);

        // Only the broadcast path passes true, so plain re-sorts do not start a network request.
        if (updateList) {
            patientNearDataRequest.requestData(patients);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 从数据库重新读取患者列表
        User user = appContext.getActiveUser();
        // Each keystroke reloads the full unpaged table, dropping any earlier sort order and
        // pull-up pages from the working list.
        if (null != user) {
            patients = patientManager.queryPatients(user.getSn());
        }
        // Trimmed, so a query of only spaces counts as empty and restores the full list.
        textWatcherKeyword = s.toString().trim();
        if (!StringUtils.isEmpty(textWatcherKeyword)) {


            patientListAdapter.setSearch(true);
            searchCancel.setVisibility(View.VISIBLE);
            // searchPatients runs twice, giving searchResults and the adapter two separate lists
            // with the same contents.
            searchResults = searchPatients(textWatcherKeyword);
            patientListAdapter.setList(searchPatients(textWatcherKeyword));

        } else {
            // Clearing the results lets the sorts and the footer work on the full list again.
            searchResults.clear();
            patientListAdapter.setSearch(false);
            patientListAdapter.setList(patients);
        }

        // patientListView 显示的数据为空 emptyTextView显示
        // 提示用户是否需要添加
        if (patientListAdapter.getList().size() == 0) {
            // 提示空
            emptyTextView.setVisibility(View.VISIBLE);
            // Nothing matched: the keyword is shown inside the HTML message and in the add-patient
            // offer, and the list is hidden.
            addPatientView.setVisibility(View.VISIBLE);
            emptyTextView.setText(Html.fromHtml("<font color=\"#333333\">已添加的患者中没有" + "</font>" + "<font color=\"#26b0fc\">" + textWatcherKeyword + "</font>"));
            addPatientView.setText(getString(R.string.doctor_message_search_to_add, textWatcherKeyword));
            // INVISIBLE keeps the list's space in the layout; onEditorAction uses GONE for the
            // same case.
            patientListView.setVisibility(View.INVISIBLE);
        } else {
            // Matches exist but none equals the keyword exactly, so the list and the add offer are
            // shown together.
            if (showAddHint) {
                // 显示patientListView
                patientListView.setVisibility(View.VISIBLE);
                // 显示添加提示
                if (!StringUtils.isEmpty(textWatcherKeyword)) {
                    emptyTextView.setVisibility(View.VISIBLE);
                    addPatientView.setVisibility(View.VISIBLE);
                    emptyTextView.setText(Html.fromHtml("<font color=\"#333333\">已添加的患者中没有" + "</font>" + "<font color=\"#26b0fc\">" + textWatcherKeyword + "</font>"));
                    addPatientView.setText(getString(R.string.doctor_message_search_to_add, textWatcherKeyword));
                } else {
                    emptyTextView.setVisibility(View.GONE);
                    addPatientView.setVisibility(View.GONE);
                }
            } else {
                emptyTextView.setVisibility(View.GONE);
                addPatientView.setVisibility(View.GONE);
                patientListView.setVisibility(View.VISIBLE);
                searchEdit.setEnabled(true);
            }
        }
        // The footer total is hidden while typing; afterTextChanged shows it again once the field
        // is empty.
        totalTextView.setVisibility(View.INVISIBLE);
        // false skips updateTotalView, which would show the footer again.
        refreshList(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after onTextChanged, so clearing the field ends with the footer visible.
        if (StringUtils.isEmpty(s.toString())) {
            if (null != totalTextView) {
                totalTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled; returning true consumes it, other actions
        // fall through with false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            // Unlike onTextChanged, this path searches the current working list without reloading
            // the table.
            searchKeyword = searchEdit.getText().toString().trim();

            if (!StringUtils.isEmpty(searchKeyword)) {


                patientListAdapter.setSearch(true);
                searchCancel.setVisibility(View.VISIBLE);
                searchResults = searchPatients(searchKeyword);
                patientListAdapter.setList(searchPatients(searchKeyword));
            } else {
                searchResults.clear();
                patientListAdapter.setSearch(false);
                patientListAdapter.setList(patients);
            }
            // Same empty, hint and match handling as onTextChanged, but the message has a trailing
            // space and an empty result hides the list with GONE.
            if (patientListAdapter.getList().size() == 0) {
                emptyTextView.setVisibility(View.VISIBLE);
                addPatientView.setVisibility(View.VISIBLE);
                emptyTextView.setText(Html.fromHtml("<font color=\"#333333\">已添加的患者中没有 " + "</font>" + "<font color=\"#26b0fc\">" + searchKeyword + "</font>"));
                addPatientView.setText(getString(R.string.doctor_message_search_to_add, searchKeyword));
                patientListView.setVisibility(View.GONE);
            } else {
                if (showAddHint) {
                    patientListView.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(searchKeyword)) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        addPatientView.setVisibility(View.VISIBLE);
                        emptyTextView.setText(Html.fromHtml("<font color=\"#333333\">已添加的患者中没有 " + "</font>" + "<font color=\"#26b0fc\">" + searchKeyword + "</font>"));
                        addPatientView.setText(getString(R.string.doctor_message_search_to_add, searchKeyword));
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                        addPatientView.setVisibility(View.GONE);
                    }
                } else {
                    emptyTextView.setVisibility(View.GONE);
                    addPatientView.setVisibility(View.GONE);
                    // 显示patientListView
                    patientListView.setVisibility(View.VISIBLE);
                    // 可以输入了
                    searchEdit.setEnabled(true);
                }
            }
            totalTextView.setVisibility(View.INVISIBLE);
            // Consumed so the editor does not act on the search key as well.
            return true;
        }
        return false;
    }

    private void hideKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, in which case the
        // keyboard is left alone.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager;
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void startSearch() {

        // Opens DoctorSearchPatientActivity with the keyword under "searchName". The typed keyword
        // wins over the one from the last search action; when both are empty, nothing opens.
        String keyword = "";
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            if (!StringUtils.isEmpty(searchKeyword)) {
                keyword = searchKeyword;
            }

            if (!StringUtils.isEmpty(textWatcherKeyword)) {
                keyword = textWatcherKeyword;
            }

            if (!StringUtils.isEmpty(keyword)) {
                // 进入患者搜索界面
                Intent intent = new Intent(getActivity(), DoctorSearchPatientActivity.class);
                intent.putExtra("searchName", keyword);
                startActivity(intent);
            }
        } else {
            ToastUtils.ToastMessage(getActivity(), getResources().getString(R.string.network_not_connected_tips));
        }
    }

    /**
     * Clearing the field notifies this fragment's TextWatcher, so onTextChanged reloads the
     * working list and clears searchResults before the saved order is applied below. orderWay must
     * already be set, which initOrder does before its first call.
     */
    private void resetSearch() {
        hideKeyboard();
        searchEdit.setText("");
        patientListAdapter.setSearch(false);
        searchCancel.setVisibility(View.GONE);
        emptyTextView.setVisibility(View.GONE);
        addPatientView.setVisibility(View.GONE);
        patientListView.setVisibility(View.VISIBLE);

        // A stored order that is neither constant leaves the list in database order.
        if (orderWay.equals(ORDER_BY_NUM)) {
            sortByNum(false);
        } else if (orderWay.equals(ORDER_BY_LETTE)) {
            sortByLetter(false);
        }
    }

    /**
     * @param list 是否同时刷新底部统计，默认为false
     */
    final void refreshList(boolean list) {
        // With list true the footer and badge are recomputed through updateTotalView.
        patientListAdapter.notifyDataSetChanged();
        if (list) {
            updateTotalView();
        }
    }

    /**
     * 处理各种操作触发的事件
     */
    @Override
    public void onActionReceive(int action, Bundle data) {
        // The base class handles the action first; each branch below is for one broadcast type.
        super.onActionReceive(action, data);
        // A newly applied patient goes to the top of the list the adapter is showing, and the
        // near-data request is sent for that list.
        if (action == UIBroadcastReceiver.BROADCAST_ACTION_PATIENT_APPLY) {
            ModelPatient friend = data.getParcelable("patient_key");
            patientListAdapter.getList().add(0, friend);
            patientNearDataRequest.requestData(patientListAdapter.getList());
            patientListAdapter.notifyDataSetChanged();
            return;
        }
        // A finished sync reloads the whole table, hides the spinner on first load, re-sorts with
        // updateList true, updates the badge when there are rows and ends any pull-to-refresh
        // animation.
        if (action == UIBroadcastReceiver.BROADCAST_ACTION_PATIENTS_LIST) {
            if (appContext.getActiveUser() != null) {
                patients = patientManager.queryPatients(appContext.getActiveUser().getSn());
                if (progressBar.getVisibility() == View.VISIBLE) {
                    // 取消loading动画
                    progressBar.setVisibility(View.GONE);
                    // 显示listView
                    patientListView.setVisibility(View.VISIBLE);
                    // 可以输入了
                    searchEdit.setEnabled(true);
                }
            }
            if (orderWay.equals(ORDER_BY_NUM)) {
                sortByNum(true);
            } else if (orderWay.equals(ORDER_BY_LETTE)) {
                sortByLetter(true);
            }
            if (null != patients && patients.size() > 0) {
                updateBadge(patients);
            }
            if (patientListView.isRefreshing()) {
                patientListView.onRefreshComplete();
            }
        } else if (action == UIBroadcastReceiver.BROADCAST_ACTION_PATIENT_REQUEST) {
            // An incoming request is shown at the top at once, then the badge is recounted from
            // the table.
            ModelPatient patient = data.getParcelable("patient_key");
            patientListAdapter.getList().add(0, patient);
            refreshList(false);
            reloadPatients();
        } else if (action == UIBroadcastReceiver.BROADCAST_ACTION_PATIENT_REFUSE) {
            // Removes the refused patient by equality and refreshes the footer before recounting
            // the badge.
            ModelPatient friend = data.getParcelable("patient_key");
            patientListAdapter.getList().remove(friend);
            refreshList(true);
            reloadPatients();
        } else if (action == UIBroadcastReceiver.BROADCAST_ACTION_DOCTOR_MESSAGE_APPLY_NUM) {
            reloadPatients();
        } else if (action == UIBroadcastReceiver.BROADCAST_ACTION_PATIENT_REMARK_NAME) {
            // 刷新融云缓存中的用户姓名
            ModelPatient changedFriend = data.getParcelable("patient_key");
            // The name pushed to RongCloud is the remark when one is set, else the patient's name,
            // with the head image URL built from the did.
            String name = changedFriend.getRemarks();
            String rongCloudUserName = "";
            // 有备注时显示备注，否则显示患者姓名
            if (TextUtils.isEmpty(name)) {
                rongCloudUserName = changedFriend.getName();
            } else {
                rongCloudUserName = name;
            }
            UserInfo userInfo = new UserInfo(changedFriend.getDid(), rongCloudUserName, Uri.parse(ApiPaths.getBaseHeadUrl(changedFriend.getDid())));
            // 刷新本地好友缓存
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().refreshUserInfoCache(userInfo);
            }
            if (patientListAdapter.getList() != null) {
                // The list entry is found with indexOf, so matching follows ModelPatient's equals;
                // it is swapped for the changed object at the same position.
                int index = patientListAdapter.getList().indexOf(changedFriend);
                if (index >= 0) {
                    // 用新的patient对象替换列表中的旧对象
                    patientListAdapter.getList().remove(index);
                    patientListAdapter.getList().add(index, changedFriend);
                    patientListAdapter.notifyDataSetChanged();
                }
                if (!getActivity().isFinishing()){
                    refreshList(false);
                }
            }
        } else if  (action == UIBroadcastReceiver.BROADCAST_ACTION_PATIENTS_LIST_ERROR){
            // Also sent by onPullUpToRefresh; it ends the refresh animation while the fragment is
            // showing and redraws the list.
            if (isShow()){
                if (patientListView.isRefreshing()){
                    patientListView.onRefreshComplete();
                }
            }
            patientListAdapter.notifyDataSetChanged();
        } else if (action == UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_TAB) {
            //根据是否显示融云界面设置小红点的index
            if (AppSettings.getInstance(getActivity()).getShowRongCloudUi()) {
                // Recomputes the badge tab index when the RongCloud setting changes.
                MESSAGE_PATIENT_INDEX = 1;
            } else {
                MESSAGE_PATIENT_INDEX = 0;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 当从二维码页面返回的时候
            case SCANNING_REQUEST_CODE:
                // A scan counts only with RESULT_OK; the result text arrives under the "result"
                // extra.
                if (resultCode == getActivity().RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String qrCodeString = bundle.getString("result");

                    JSONObject jsonObject;
                    String graph = null;
                    try {
                        // The scan must be JSON with a non-empty C_R_SN; invalid JSON or a missing
                        // value shows the same error toast and stops.
                        jsonObject = new JSONObject(qrCodeString);
                        graph = jsonObject.optString("C_R_SN");
                    } catch (JSONException e) {
                        Logger.printThrowable(e);
                        ToastUtils.showToast(getActivity(), R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                        return;
                    }

                    if (StringUtils.isEmpty(graph)) {
                        ToastUtils.showToast(getActivity(), R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                        return;
                    }

                    Gson gson = new Gson();
                    // Parsed a second time into QrBarcodeInfo so the bundle identifier and the
                    // other fields can be read.
                    QrBarcodeInfo barcodeInfo = gson.fromJson(qrCodeString, QrBarcodeInfo.class);

                    // 判断二维码是否来自患者端应用
                    if (!(PATIENT_PACKAGE.equalsIgnoreCase(barcodeInfo.getCFBundleIdentifier()))) {
                        ToastUtils.showToast(getActivity(), R.string.doctor_account_scan_not_be_doctor, ToastUtils.DNUSHORT);
                        return;
                    }

                    // Only a C_R_P of "2" is handled; any other value shows an error toast.
                    if ("2".equalsIgnoreCase(barcodeInfo.getC_R_P())) {
                        Bundle patientArgs = new Bundle();
                        patientArgs.putString("uid", barcodeInfo.getC_R_SN());
                        patientArgs.putString("name", barcodeInfo.getC_R_U());
                        // Someone not yet in the local table is opened through RankingRouter with
                        // code 9001, a known patient through PatientModule with code 16002; both
                        // receive the uid and name.
                        ModelPatient patient = patientManager.queryPatient(appContext.getActiveUser().getSn(), barcodeInfo.getC_R_SN());
                        if (patient == null) {
                            RankingRouter.getInstance(getActivity()).showActivity(9001, patientArgs);
                        } else {
                            PatientModule.getInstance(getActivity()).showActivity(16002, patientArgs);
                        }

                    } else {
                        ToastUtils.showToast(getActivity(), R.string.doctor_account_scan_add_error, ToastUtils.DNUSHORT);
                        return;
                    }
                }
                break;
        }
        // 从患者界面返回时记录列表位置
        if (resultCode == 16002) {
            // Runs for every request code; reads the "position" extra, the same key under which
            // onItemClick stores the first visible row.
            scanPosition = data.getIntExtra("position", 0);
        }
    }
    
    /**
     * 对接受好友申请进行监听
     */
    @Override
    public void onAgreeClicked(int position) {
        // Any unfinished action request is cancelled first so only one apply runs at a time; its
        // result comes back through the handler together with the loading dialog.
        ModelPatient patient = (ModelPatient) patientListAdapter.getItem(position);
        if (actionRequest != null) {
            actionRequest.cancel();
            actionRequest = null;
        }
        // LoadingDialog is fetched once and reused for every request.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance();
        }
        loadingDialog.show(getActivity(), getResources().getString(R.string.message_friend_processing));
        actionRequest = new PatientActionRequest(getActivity(), handler, loadingDialog);
        actionRequest.execute(DMessageAction.ACTION_APPLY.getActionName(), patient.getDid());
    }

    /**
     * 处理取消搜索和添加患者的点击
     */
    @Override
    public void onClick(View v) {
        // The cancel button clears the search; the add-patient text starts a server search for the
        // keyword.
        switch (v.getId()) {

            case R.id.doctor_message_patients_cancel:
                resetSearch();
                break;

            case R.id.doctor_message_patients_to_add:
                startSearch();
                break;

            default:
                break;
        }

    }

    /**
     * 点击list列表 item 触发的方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is compared with the working list size, but the item itself is read from the
        // adapter view.
        if (position <= patients.size()) {
            ModelPatient patient = (ModelPatient) parent.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            bundle.putString("uid", patient.getDid());
            bundle.putString("name", patient.getName());
            // The first visible row travels in the bundle so the list position can be brought back
            // from the patient screen's result.
            int firstVisiblePosition = ((ListView) patientListView.getRefreshableView()).getFirstVisiblePosition();
            bundle.putInt("position", firstVisiblePosition);
            Log.i("patient_list", "item click");
            //判断是否为好友
            if (patient.isPatient()) {
                // For a confirmed patient, the not-clicked mark for this did and doctor is cleared
                // before the detail screen opens for result 16002.
                AppSettings.getInstance(appContext).setNotClicked(patient.getDid(), appContext.getActiveUser().getSn(), false);
                PatientModule.getInstance(getActivity()).showActivityForResult(this, 16002, 16002, bundle);
            } else {
                // A pending patient opens the agree dialog only while no request is showing the
                // loading dialog.
                if (loadingDialog == null || !loadingDialog.isShowing()) {//当前不在请求加为好友
                    showAgreeDialog(patient);
                }
            }
        }
    }

    private void showAgreeDialog(ModelPatient patient) {
        // The dialog shows the patient's head image, name and extra text; the left button gets
        // RefuseClickListener and the right gets ApplyClickListener, both given this fragment, the
        // dialog and the patient.
        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(R.layout.message_friend_agree_dialog);

        RoundImageView imageView = (RoundImageView) dialog.findViewById(R.id.message_friend_agree_dialog_image);
        NetClientProvider.getClient(appContext).loadImage(imageView, MessageApiUrls.getBaseHeadUrl(patient.getDid()));
        TextView name = (TextView) dialog.findViewById(R.id.message_friend_agree_dialog_name);
        name.setText(patient.getName());
        final EditText extra = (EditText) dialog.findViewById(R.id.message_friend_agree_dialog_edit);
        extra.setText(patient.getExtra());
        Button cancel = (Button) dialog.findViewById(R.id.message_info_dialog_left);
        cancel.setOnClickListener(new RefuseClickListener(this, dialog, patient));
        Button ok = (Button) dialog.findViewById(R.id.message_info_dialog_right);
        ok.setOnClickListener(new ApplyClickListener(this, dialog, patient));

        dialog.show();
        // The width is set after show, to the screen width less 100 pixels, with the height
        // wrapping the content.
        int width = NetworkUtils.getScreenWidth(getActivity()) - 100;
        dialog.getWindow().setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 申请添加好友
     */
    final void replyPatientRequest(Dialog dialog, String actionName, String did) {
        // The dialog is dismissed before the loading dialog appears; a still-running request is
        // cancelled before the new one starts with the given action and did.
        dialog.dismiss();
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getInstance();
        }
        Log.i("patient_list", "execute ok button");
        loadingDialog.show(getActivity(), getResources().getString(R.string.message_friend_processing));
        if (actionRequest != null) {
            actionRequest.cancel();
            actionRequest = null;
        }
        actionRequest = new PatientActionRequest(getActivity(), handler, loadingDialog);
        actionRequest.execute(actionName, did);
    }

    /**
     * list item点击图标 触发的方法
     */
    @Override
    public void onPatientDataClick(int position) {
        // canClick is cleared before the screen opens, so further taps do nothing until onResume
        // sets it again.
        if (canClick) {
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                MobclickAgent.onEvent(getActivity(), EventKeys.PATIENTLISTDATA);
                canClick = false;
                ModelPatient patient = (ModelPatient) patientListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("did", patient.getDid());
                // The bundle name is the remark when present, else the patient's name.
                if (!"".equals(patient.getRemarks()) && patient.getRemarks() != null) {
                    bundle.putString("name", patient.getRemarks());
                } else {
                    bundle.putString("name", patient.getName());
                }
                // The new-data flag is set to "0" and saved to the table before the data screen
                // opens.
                patient.setNewData("0");
                // 点击消除新消息未读标记
                patientManager.updatePatient(patient);
                AppSettings.getInstance(appContext).setNotClicked(patient.getDid(), appContext.getActiveUser().getSn(), false);
                PatientModule.getInstance(getActivity()).showActivity(16004, bundle);
            } else {
                ToastUtils.ToastMessage(getActivity(), getString(R.string.network_not_connected_tips));
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Offline, the handler gets REFRESH_STOP; online, a sync event is sent and the animation
        // ends when onActionReceive gets PATIENTS_LIST or PATIENTS_LIST_ERROR.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            // 网络未连接
            Message msg = handler.obtainMessage(REFRESH_STOP);
            handler.sendMessage(msg);
        } else {
            if (appContext.getActiveUser() != null) {
                // 下拉刷新时同步患者列表
                SyncEvents.sendWorkEvent(getActivity(), 16001, appContext.getActiveUser().getSn(), null);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Appends the next page at pageOffset to the working list; an empty or null page turns
        // paging off until onCreate runs again.
        if (hasMore) {
            // 上拉加载下一页
            User activeUser = appContext.getActiveUser();
            if (activeUser != null) {
                ArrayList<ModelPatient> pagePatient = patientManager.queryPatientsByPage(activeUser.getSn(), pageOffset, pageSize);
                if (pagePatient != null && pagePatient.size() > 0) {
                    patients.addAll(pagePatient);
                    // 偏移量后移一页
                    pageOffset += pageSize;
                } else {
                    // hasMore stays false even if rows are added later; the broadcast below is
                    // still sent to end the pull animation.
                    hasMore = false;
                }
            }
        }
        // 更新列表
        UIBroadcastReceiver.sendBroadcast(appContext, UIBroadcastReceiver.BROADCAST_ACTION_PATIENTS_LIST_ERROR, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taps on the data icon work again after returning to this screen.
        canClick = true;
    }

    @Override
    public void onStop() {
        // Cleared before the base class stops, so no tap can start another screen while stopping.
        canClick = false;
        super.onStop();
    }

    /**
     * 读取排序方式，初始化标题栏并加载患者列表
     */
    private void initOrder() {

        // Assumes an active user; getSn is called without a null check.
        User me = appContext.getActiveUser();

        // The first run stores ORDER_BY_NUM for this user, so setupTitleBar and resetSearch find a
        // saved value.
        orderWay = AppSettings.getInstance(getActivity().getApplicationContext()).getOrderWay(me.getSn());
        if (StringUtils.isEmpty(orderWay)) {
            orderWay = ORDER_BY_NUM;

            AppSettings.getInstance(getActivity().getApplicationContext()).setOrderWay(me.getSn(), orderWay);
        }

        canClick = true;
        // The title bar comes first, then every page is loaded, then resetSearch clears the field
        // and applies the saved sort to the adapter.
        setupTitleBar();
        loadPatientsFromDb();
        resetSearch();
    }
}
