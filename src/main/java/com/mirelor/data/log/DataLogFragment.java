/*
 * Shows the user's data records in a pull-to-refresh expandable list, grouped into day groups, and
 * keeps it in step with the shared data source. No query runs here. reloadData, the pull handlers
 * and syncDataFinish each ask getDataSource().queryData for a window ending at a computed time.
 * Results return through dataReload, which replaces the list, and dataChanged, which merges single
 * records or lists; dataComplete then picks the empty or content layout and decides whether older
 * data remains. currentDateTime, isFirstPullDown, needsReload, refreshPending and hasMoreData
 * carry state between these callbacks, and scrolling reports the top visible record's time back to
 * the data source.
 */
package com.mirelor.data.log;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.adapter.DataLogAdapter;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataInfo;
import com.mirelor.data.db.bean.ModelDataLog;
import com.mirelor.data.main.DataUrls;
import com.mirelor.data.module.DataModule;
import com.mirelor.user.db.bean.User;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * <p><b>日志</b></p>
 */
public class DataLogFragment extends DataFragmentBase implements View.OnClickListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener {

    /**
     * Passed with every queryData call and to onShowIndexChanged, and compared with getShowIndex
     * in dateChanged to tell whether this page is the one on screen.
     */
    public static final int FRAGMENT_INDEX = 0;
    private static final String TAG = "DataLogFragment";

    /**
     * Inflated once and reused on every onCreateView, so list position and adapter state survive
     * view recreation.
     */
    private View rootView;

    private PullToRefreshExpandableListView refreshList;
    private TextView dataHintView;

    private DataLogAdapter logAdapter;

    private LinearLayout dataContentLayout;
    private RelativeLayout noDataLayout;
    private RelativeLayout noFriendDataLayout;
    private TextView noFriendDataText;

    private Button addDataButton;

    /**
     * Millisecond time the queries are anchored to. onCreate sets it to today's midnight;
     * scrolling, dateChanged and setToLatestTime move it. dataComplete compares it with the
     * earliest stored record time, which is kept in seconds.
     */
    private long currentDateTime;

    /**
     * True after a reload, or when dataComplete finds currentDateTime earlier than the earliest
     * record. onScroll reports dates only while it is false.
     */
    private boolean hasMoreData;
    /**
     * Set in onCreate, and by onReloadData while the page is hidden; onResume consumes it with a
     * single reloadData call.
     */
    private boolean needsReload;

    /**
     * 当前Fragment是否已经启动。
     */
    private boolean isActive;
    /**
     * Set when dataComplete runs while the page is hidden, so onResume can close the refresh
     * header that was left spinning.
     */
    private boolean refreshPending;

    /**
     * Makes the first pull-down after reloadData issue a full RELOAD query instead of an
     * incremental pull-down.
     */
    private boolean isFirstPullDown;

    /**
     * Runs only when there is no data source, or when the source is not in login sync and reports
     * it is ready to load; otherwise the request is silently dropped.
     */
    private void reloadData() {

        if (getDataSource() == null
                || (!getDataSource().isLoginSyncData() && getDataSource().isReadyLoadData())) {

            // isActive turns false in onDestroy, and after that the views must not be touched, so
            // the call only logs and returns.
            if (!isActive) {
                Log.e(TAG, "reloadData-error : "+System.currentTimeMillis());
                return;
            }

            AppContext ac = (AppContext) getActivity().getApplicationContext();
            dataHintView.setVisibility(View.GONE);

            if (ac.getActiveUser().isTemp()) {     //如果为临时用户，不显示无数据布局
                noDataLayout.setVisibility(View.GONE);
            }
            showViewState(true, false);

            // The list is emptied first so that the RELOAD result fills a clean adapter instead of
            // being merged into old groups.
            logAdapter.clearData();

            if(getDataSource() != null){
                logAdapter.setDataSettings(getDataSource().getSetting());
            }
            // Restores both pull directions, because a completed refresh may have left the list in
            // another mode.
            refreshList.setMode(Mode.BOTH);
            hasMoreData = true;
            isFirstPullDown = true;
            // setRefreshing(true) shows the header and fires onPullDownToRefresh. isFirstPullDown
            // was set just above, so that callback issues a RELOAD query rather than an
            // incremental pull-down.
            refreshList.setRefreshing(true);
        }
    }


    /**
     * list状态
     *
     * @param hasData 是否有数据
     * @param isShow  好友
     */
    private void showViewState(boolean hasData, boolean isShow) {
        // Exactly one of the three layouts ends up visible. The content layout is made INVISIBLE
        // rather than GONE, so it keeps its place in the layout.
        if (hasData) {
            noDataLayout.setVisibility(View.GONE);
            dataContentLayout.setVisibility(View.VISIBLE);
            noFriendDataLayout.setVisibility(View.GONE);
        } else {
            if (!isShow) {
                noDataLayout.setVisibility(View.VISIBLE);
                dataContentLayout.setVisibility(View.INVISIBLE);
                noFriendDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                dataContentLayout.setVisibility(View.INVISIBLE);
                noFriendDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returning true consumes the click, so ExpandableListView never collapses a group;
     * expandAllGroups keeps every day open.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // In both paths the clicked record goes to typedDataSource.onShowData in a Bundle under
        // "data". The friend path adds is_friend_data, and own monitor records add
        // is_monitor_data.
        if ("doctor".equals("doctor")) {   //如果是医生

                ModelData obj = (ModelData) logAdapter.getChild(groupPosition, childPosition);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", obj);
                typedDataSource.onShowData(bundle);

        } else {

            MobclickAgent.onEvent(getActivity(), "c77");// 友盟统计点击日志列表的次数

            if (!getDataSource().isShowFriend()) {    //如果不是好友的话
                ModelData obj = (ModelData) logAdapter.getChild(groupPosition, childPosition);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", obj);
                // A record flagged 1 is sent once with is_monitor_data. Its flag is then set to 0
                // and written back with updateData, so later clicks on it do not send the marker.
                if (((ModelData) obj).getDataFlag() == 1) {
                    bundle.putBoolean("is_monitor_data", true);    //传递过去是监测数据的状态
                    obj.setDataFlag(0);
                    DataRecordDao.getInstance(getActivity()).updateData(obj,true);
                }
                typedDataSource.onShowData(bundle);

            } else {  //是好友的话
                /**
                 * 查看好友
                 */
                ModelData obj = (ModelData) logAdapter.getChild(groupPosition, childPosition);
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_friend_data", true);    //传递过去这个值是好友状态
                bundle.putParcelable("data", obj);
                typedDataSource.onShowData(bundle);
            }
        }

        return true;
    }

    /**
     * Only addDataButton registers this listener in onCreateView, so every click here means "add
     * data". The request goes through the parent fragment's activity.
     */
    @Override
    public void onClick(View view) {
        DataModule.getInstance(getParentFragment().getActivity()).showActivity(5001);
    }

    /**
     * Anchors the view at midnight today. needsReload is set so that the first onResume starts a
     * load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        needsReload = true;
        currentDateTime = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            // On the first call the tree is built, wired and cached in rootView. Later calls skip
            // straight to detaching and returning the cached tree.
            if (rootView == null) {

                // Inflated without a parent; the fragment container attaches the returned view
                // itself.
                View root = inflater.inflate(R.layout.data_log_fragment, null);
                // Tip banner that onResume and the pull-down path show when there is no network
                // connection.
                tipView = (TextView) root.findViewById(R.id.tv_title_tip);
                // 获取日志界面的ListView
                refreshList = (PullToRefreshExpandableListView) root.findViewById(R.id.data_log_list);

                // 日志Adapter为空 初始化
                if (logAdapter == null) {
                    // The adapter survives in its field across view recreation, so it is created
                    // only once and its groups remain.
                    logAdapter = new DataLogAdapter(getActivity());
                }

                // 设置相关的点击事件
                ((ExpandableListView) refreshList.getRefreshableView())
                        .setOnGroupClickListener(this);
                ((ExpandableListView) refreshList.getRefreshableView())
                        .setOnChildClickListener(this);

                ((ExpandableListView) refreshList.getRefreshableView())
                        .setGroupIndicator(null);
                ((ExpandableListView) refreshList.getRefreshableView())
                        .setDividerHeight(0);
                ((ExpandableListView) refreshList.getRefreshableView())
                        .setAdapter(logAdapter);

                // Pull down fetches newer days and pull up fetches older ones; this fragment
                // handles both refresh callbacks.
                refreshList.setMode(Mode.BOTH);
                refreshList.setOnRefreshListener(this);
                // The scroll listener drives onScroll, which reports the date of the top visible
                // record.
                refreshList.setOnScrollListener(this);

                dataHintView = (TextView) root.findViewById(R.id.data_log_data_hint);
                dataHintView.setVisibility(View.GONE);
                noDataLayout = (RelativeLayout) root.findViewById(R.id.no_data_layout);
                noFriendDataLayout = (RelativeLayout) root.findViewById(R.id.no_data_friend_layout);

                noFriendDataText = (TextView) root.findViewById(R.id.no_data_friend_text2);

                if ("doctor".equals("doctor")) {     //如果是医生的话
                    noFriendDataText.setText(R.string.data_log_patient_no_data);
                }

                dataContentLayout = (LinearLayout) root.findViewById(R.id.data_content);
                addDataButton = (Button) root.findViewById(R.id.add_data_button);

                addDataButton.setClickable(true);
                addDataButton.setOnClickListener(this);
                rootView = root;


        }
        // A cached rootView may still be attached to the old container. Adding a view that already
        // has a parent throws IllegalStateException, so it is detached first.
        ViewParent vp = rootView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes reloadData return early from now on.
        isActive = false;
    }

    @Override
    public void onPause() {
        // Clears the loading flag that the pull-down path sets with setLoadOnFragment(true).
        AppSettings.getInstance(getActivity()).setLoadOnFragment(false);
        super.onPause();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // The first pull after reloadData queries a RELOAD window ending one month after the
        // anchor day's midnight. For example, an anchor of 15 March 14:00 becomes 15 March 00:00,
        // and the window ends at 15 April 00:00.
        if (isFirstPullDown) {
            isFirstPullDown = false;
            // 根据当前时间重新查询数据
            Date setDate = new Date(currentDateTime);
            setDate = DateUtils.getDateZero(setDate);
            Calendar c = Calendar.getInstance();
            c.setTime(setDate);
            c.add(Calendar.MONTH, 1);
            setDate = c.getTime();
            long end = setDate.getTime();
            getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, end, 60L, true);
        } else if ("doctor".equals("doctor")) {     //如果是医生的话
            pullDownQuery();
        } else {

            dataHintView.setText("");  //控件上显示的内容
            showViewState(true, false);   //设置状态
            long currentTime = System.currentTimeMillis();
            /**
             * 正在加载数据时，不可再次加载
             */
            AppSettings.getInstance(getActivity()).setLoadOnFragment(true);
            if (logAdapter.getList().size() > 0) {
                // Groups and their records are sorted newest first, so the first log of the first
                // group is the newest record shown.
                long pullDownDateTime = logAdapter.getList().get(0).getLogs().get(0).getDataTime();
                if (getActivity() != null) {
                    DataRecordDao dao = DataRecordDao.getInstance(getActivity());
                    User user = ((AppContext) getActivity().getApplicationContext()).getActiveUser();
                    if (user != null && user.getSn() != null) {
                        // The DAO returns the stored time in seconds; it is multiplied by 1000
                        // before comparing days.
                        long latestTime = dao.getLatestDataTime(user.getSn());
                        Date today = DateUtils.getDateZero(latestTime * 1000L);
                        Date endDate = DateUtils.getDateZero(pullDownDateTime);
                        // If the top record is on the same day as the newest stored record, the
                        // query starts one second after the top record. The refresh is then closed
                        // at once, and the tip banner reflects the network state.
                        if (endDate.getTime() == today.getTime()) {
                            getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, pullDownDateTime + 1000L, 60L, false);
                            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                                tipView.setVisibility(View.VISIBLE);
                                refreshList.onRefreshComplete();
                                return;
                            } else {
                                tipView.setVisibility(View.GONE);
                                refreshList.onRefreshComplete();
                                return;
                            }
                        }
                    }
                }
                // Otherwise the window ends at midnight after the top record's day. If that
                // midnight is later than today's midnight, nothing newer can exist and the refresh
                // just completes. For example, a top record on 9 June gives 10 June 00:00, which
                // is in the future on 9 June.
                Date startDate = new Date(pullDownDateTime);
                startDate = DateUtils.getDateZero(startDate);

                Calendar c = Calendar.getInstance();
                c.setTime(startDate);
                c.add(Calendar.DATE, 1);
                startDate = c.getTime();
                long end = startDate.getTime();
                if (end > DateUtils.getDateZero(new Date()).getTime()) {
                    refreshList.onRefreshComplete();
                } else {
                    getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, end, 60L, false);
                }
            } else {

                // With an empty list the anchor is used. For own data it is replaced by the
                // earliest stored time (seconds times 1000), and the window ends one month after
                // that day.
                long dataTime = getDatetime();

                DataRecordDao dao = DataRecordDao.getInstance(getActivity());
                if (!getDataSource().isShowFriend()) {
                    ModelDataInfo dataInfo = dao.queryModelDataInfo(getDataSource().getOwnUser());
                    dataTime = dataInfo.getMinDataTime() * 1000L;
                }
                Date startDate = new Date(dataTime);
                startDate = DateUtils.getDateZero(startDate);

                Calendar c = Calendar.getInstance();
                c.setTime(startDate);
                c.add(Calendar.MONTH, 1);
                startDate = c.getTime();
                long end = startDate.getTime();
                getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, end, 60L, true);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The last group is the oldest day, and its date becomes the start for the PULL_UP query.
        // With an empty list there is nothing to page from, so the refresh ends immediately.
        if (logAdapter.getList().size() > 0) {
            ArrayList<ModelDataLog> list = logAdapter.getList();
            long start = list.get(list.size() - 1).getDate();
            getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_UP, start, 60L, true);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onReloadData() {
        // A hidden page does not reload now. needsReload defers the reload to onResume.
        if (isShow()) {
            reloadData();
        } else {
            needsReload = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(getActivity(), "c64");// 友盟统计

        AppContext appContext = (AppContext)getActivity().getApplicationContext();

        boolean network = NetworkUtils.isNetworkConnected(getActivity());
        // Only shows the banner; this method does not hide it when the network is back.
        if (!network) {
            tipView.setVisibility(View.VISIBLE);

        }

        // Picks the first layout from what the adapter already holds. The friend view uses the
        // friend-specific empty layout.
        if (logAdapter.getList().size() > 0) {
            dataHintView.setText((String) null);
            showViewState(true, false);
            dataHintView.setVisibility(View.GONE);

        } else {
            if (!getDataSource().isShowFriend()) {
                showViewState(false, false);
                dataHintView.setVisibility(View.GONE);

            } else if (getDataSource().isShowFriend()) {
                showViewState(false, true);
                dataHintView.setVisibility(View.GONE);
            }
        }

        // Closes a refresh that dataComplete finished while the page was hidden, then clears the
        // flag.
        if (refreshPending) {  //有需要刷新
            refreshList.onRefreshComplete();
        }
        refreshPending = false;

        // Tells the data source that this page is now the one shown.
        typedDataSource.onShowIndexChanged(FRAGMENT_INDEX);

        // A pending reload wins. Otherwise the header is reset, and an empty list that is not
        // already refreshing is loaded again.
        if (needsReload) {
            reloadData();
            needsReload = false;
        } else {
            refreshList.resetHeaderLayout();
            // 列表为空且没有正在刷新时，重新加载数据
            if(logAdapter.getGroupCount() == 0 && !refreshList.isRefreshing()){
                reloadData();
            }
        }

        //  刷新有数据的状态
        //数据为临时用户，不显示无数据
        //数据必须为不是好友
        //判断是否有数据
        DataRecordDao dao = DataRecordDao.getInstance(getActivity());
        // For a non-temporary user viewing their own data, the stored earliest time has the final
        // say on the layout, overriding the choice made above.
        ModelDataInfo dataInfo = dao.queryModelDataInfo(getDataSource().getOwnUser());

        if (!appContext.getActiveUser().isTemp() && !getDataSource().isShowFriend()) {
            if (dataInfo.getMinDataTime() == 0) {     //最小时间为0时，表示没有数据
                showViewState(false, false);
            } else {
                showViewState(true, false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Runs only when the list has groups, no reload is pending and dataComplete found no older
        // data.
        if (logAdapter.getList().size() > 0 && !needsReload && !hasMoreData) {

            // Every expanded group takes one header row plus one row per child. The loop finds the
            // group that holds flat row firstVisibleItem. For groups with 2 and 3 children and
            // firstVisibleItem 4, group 0 covers rows 0–2, and group 1 gives child 4-3-1 = 0.
            int group = 0;
            int child = -1;
            int count = 0;
            for (int i = 0; i < logAdapter.getGroupCount(); i++) {
                group = i;
                int c = logAdapter.getChildrenCount(i) + 1;
                if (count + c >= firstVisibleItem + 1) {
                    child = firstVisibleItem - count - 1;
                    break;
                } else {
                    count += c;
                }
            }

            // When the first visible row is a group header, child comes out as -1 and is clamped
            // to the group's first child.
            if (child < 0) {
                child = 0;
            }

            // If the loop ran past every group, group is the last one and child can exceed its
            // child count; this check skips that case.
            if (logAdapter.getGroupCount() > group
                    && logAdapter.getChildrenCount(group) > child) {
                long datetime = ((ModelData) logAdapter.getChild(group, child)).getDataTime();
                currentDateTime = datetime;
                // Moves the anchor to the top visible record and reports that time to the data
                // source.
                typedDataSource.onDatetimeChanged(datetime, this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        MobclickAgent.onEvent(getActivity(), "c81");// 友盟统计出发界面滑动的次数
    }

    @Override
    public void onStop() {
        refreshList.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void setToLatestTime() {
        // Uses the current moment rather than midnight, unlike the value set in onCreate.
        currentDateTime = System.currentTimeMillis();
    }

    @Override
    public void settingChanged(Object setting) {
        super.settingChanged(setting);
        // Passes the new settings to the adapter and redraws the existing rows with them.
        logAdapter.setDataSettings(getDataSource().getSetting());
        logAdapter.notifyDataSetChanged();
    }

    @Override
    public void dateChanged(Date date) {
        super.dateChanged(date);
        // The reload happens only when this page is the data source's shown index; otherwise only
        // the anchor changes.
        currentDateTime = date.getTime();
        if (getDataSource() != null && getDataSource().getShowIndex() == FRAGMENT_INDEX) {
            reloadData();
            if (isShow()) {}
        }
    }

    @Override
    public long getDatetime() {
        // Returns the anchor time, which the pull-down path also falls back on when the list is
        // empty.
        return currentDateTime;
    }

    @Override
    public void dataChanged(Object data, DataAction action) {
        super.dataChanged(data, action);
        // Two payloads arrive here: a single ModelData from add, delete or modify, or an ArrayList
        // of day groups from a query.
        if (data != null) {
            if (data instanceof ModelData) {
                ModelData d = (ModelData) data;
                // Builds a day key from the record's time. indexOf relies on ModelDataLog equality
                // to find an existing group for that day.
                ModelDataLog obj = new ModelDataLog();
                obj.setDate(d.getDataTime());
                obj.setDateStr(DateUtils.formatDate(d.getDataTime(), "yyyy/MM/dd"));
                User user = ((AppContext) getActivity().getApplicationContext()).getActiveUser();
                switch (action) {
                    case DATA_ACTION_ADD: {
                        int index = logAdapter.getList().indexOf(obj);
                        if (index >= 0) {
                            // Records are added only when the data source's current user is the
                            // active user's sn; changes for other users are ignored.
                            if (getDataSource().getCurUser().equals(user.getSn())) {
                                ModelDataLog key = logAdapter.getList().get(index);
                                key.getLogs().add(d);
                                Collections.sort(key.getLogs(), descDataComparator);
                            }
                        } else {
                            // A new day group is created only if the list is empty or the anchor
                            // is within 30 days of now. 30L*24*60*60*1000 = 2,592,000,000 ms. The
                            // long literal keeps this above the int limit of 2,147,483,647.
                            if (getDataSource().getCurUser().equals(user.getSn())
                                    && (logAdapter.getList().size() <= 0 || (System.currentTimeMillis() - currentDateTime) <= 30L * 24 * 60 * 60 * 1000)) {
                                obj.getLogs().add(d);
                                logAdapter.getList().add(obj);
                                Collections.sort(logAdapter.getList(), descLogComparator);
                            }
                        }
                    }
                    break;

                    case DATA_ACTION_DELETE: {
                        int index = logAdapter.getList().indexOf(obj);
                        if (index >= 0) {
                            ModelDataLog key = logAdapter.getList().get(index);
                            // Removes the record by equality and drops its day group once it is
                            // empty.
                            key.getLogs().remove(d);
                            if (key.getLogs().size() == 0) {            //如果日志为0  移除
                                logAdapter.getList().remove(key);
                            }
                        }
                    }
                    break;

                    case DATA_ACTION_MODIFY:{
                        // A modified record may have moved to another day. It is removed from
                        // whichever group holds it, then re-added under the group for its current
                        // time.
                        if (getDataSource().getCurUser().equals(user.getSn())) {
                            for (int i = 0; i < logAdapter.getList().size(); i++) {
                                ModelDataLog key = logAdapter.getList().get(i);
                                if (key.getLogs().contains(d)) {
                                    key.getLogs().remove(d);
                                    if (key.getLogs().size() == 0) {
                                        logAdapter.getList().remove(key);
                                    }
                                    break;
                                }
                            }

                            int index = logAdapter.getList().indexOf(obj);
                            if (index >= 0) {
                                ModelDataLog key = logAdapter.getList().get(index);
                                key.getLogs().add(d);
                                Collections.sort(key.getLogs(), descDataComparator);
                            } else {
                                obj.getLogs().add(d);
                                logAdapter.getList().add(obj);
                                Collections.sort(logAdapter.getList(), descLogComparator);
                            }
                        }
                    }
                        break;
                    default:
                        break;
                }
                // Redraws the list, reopens the groups, and treats the single record as a
                // completed load of size 1.
                expandAllGroups();
                dataComplete(action, 1);
            }
            /**
             * 数据下载
             */
            else if (data instanceof ArrayList<?>) {
                ArrayList<ModelDataLog> list = (ArrayList<ModelDataLog>) data;
                ArrayList<ModelDataLog> oldList = logAdapter.getList();
                // The group count is taken before merging; the pull-up positioning below depends
                // on the old count.
                int groupCount = oldList.size();
                // Returned groups are merged by day. Records already present are skipped via
                // contains, and both levels are re-sorted newest first.
                for (int i = 0; i < list.size(); i++) {
                    ModelDataLog obj = list.get(i);
                    int index = oldList.indexOf(obj);
                    if (index >= 0) {
                        ModelDataLog key = oldList.get(index);
                        for (int j = 0; j < obj.getLogs().size(); j++) {
                            ModelData data2 = obj.getLogs().get(j);
                            if (!key.getLogs().contains(data2)) {
                                key.getLogs().add(data2);
                            }
                        }
                        Collections.sort(key.getLogs(), descDataComparator);
                    } else {
                        oldList.add(obj);
                    }
                }
                Collections.sort(oldList, descLogComparator);
                logAdapter.notifyDataSetChanged();

                if (action == DataAction.DATA_ACTION_PULL_DOWN) {
                    if (list.size() > 0) {
                        refreshList.onRefreshComplete(false);
                        expandAllGroups();
                        // Counts the rows (one header plus its children) of the first list.size()
                        // groups, so selection lands just below the newly loaded days. Two new
                        // groups with 3 and 1 records give 4 + 2 = 6.
                        int selIndex = 0;
                        for (int i = 0; i < list.size(); i++) {
                            selIndex += oldList.get(i).getLogs().size() + 1;
                        }

                        ExpandableListView mList = (ExpandableListView) refreshList.getRefreshableView();

                        boolean isShowLastestData = false;   //最新的数据是否有更新
                        AppContext ac = (AppContext) getActivity().getApplicationContext();

                        if(ac != null && ac.getActiveUser() != null ){

                            // Compares the first record of the last returned group with the newest
                            // stored record. Equal ids mean the newest data is already shown, so
                            // the list is not moved.
                            ArrayList<ModelData> l = list.get(list.size() - 1).getLogs();
                            ModelData tmpData = new ModelData();
                            if(l != null){
                                tmpData = l.get(0);
                            }
                            DataRecordDao dao = DataRecordDao.getInstance(getActivity());
                            ModelData data2 = dao.getLastestData(ac.getCurrentUserSn());

                            // list 中最新的一条数据 与 数据库中获取的最新数据一致时不需要定位
                            if(tmpData == null || data2 == null || !data2.getDid().equals(tmpData.getDid())){
                                isShowLastestData = true;
                            }
                        }else{
                            isShowLastestData = true;
                        }

                        if(isShowLastestData){
                            // Offsets by the header height so that the selected row is not hidden
                            // behind the pull-down header.
                            mList.setSelectionFromTop(selIndex, refreshList.getHeaderSize());
                        }
                        Log.e("IUHIUHIUHU","selIndex = "+selIndex+" , mList.getHeaderSize() = "+refreshList.getHeaderSize());
                    } else {
                        refreshList.onRefreshComplete(true);
                    }
                } else if (action == DataAction.DATA_ACTION_PULL_UP) {
                    // Positions only if new groups really appeared. selIndex counts the rows of
                    // the old groups, so it points at the first appended older day, placed near
                    // the bottom of the list.
                    if (list.size() > 0 && groupCount < logAdapter.getGroupCount()) {
                        refreshList.onRefreshComplete(false);
                        expandAllGroups();
                        int selIndex = 0;
                        for (int i = 0; i < groupCount; i++) {
                            selIndex += oldList.get(i).getLogs().size() + 1;
                        }
                        ((ExpandableListView) refreshList.getRefreshableView()).setSelectionFromTop(selIndex, refreshList.getHeight() - refreshList.getHeaderSize());
                    } else {
                        refreshList.onRefreshComplete(true);
                    }
                }
            }
        }
    }

    private void expandAllGroups() {
        // The adapter is notified first so that getGroupCount reflects the merged list before each
        // group is expanded.
        logAdapter.notifyDataSetChanged();
        for (int i = 0; i < logAdapter.getGroupCount(); i++) {
            ((ExpandableListView) refreshList.getRefreshableView())
                    .expandGroup(i);
        }
    }

    @Override
    public void dataComplete(DataAction action, int size) {
        super.dataComplete(action, size);

        DataRecordDao dao = DataRecordDao.getInstance(getActivity());
        ModelDataInfo dataInfo = dao.queryModelDataInfo(getDataSource().getOwnUser());
        // An earliest time of 0 means no stored data. The check is made only for own data, since
        // friend data is not in this record.
        if (dataInfo.getMinDataTime() == 0 && !getDataSource().isShowFriend()) {   //如果最小时间等于0 且 不是好友的话
            showViewState(false, false);
        } else {
            showViewState(true, false);
        }
        // Marks a refresh that finished while hidden, so that onResume can close its header.
        if (!isShow()) {        //当前界面不显示
            refreshPending = true;
        }
        if (logAdapter.getList().size() > 0) {   //有数据时隐藏提示
            dataHintView.setText((String) null);
            dataHintView.setVisibility(View.GONE);
            showViewState(true, false);
        } else {
            if (!getDataSource().isShowFriend()) {
                dataHintView.setText(R.string.data_log_no_data);
                dataHintView.setVisibility(View.GONE);

                showViewState(false, false);
            } else if ("doctor".equals("doctor")) {   //对好友的处理
                dataContentLayout.setVisibility(View.VISIBLE);
                noFriendDataLayout.setVisibility(View.VISIBLE);
                noFriendDataText.setText(R.string.data_log_patient_no_data);
            } else {
                showViewState(false, true);
            }
        }


        // Compares anchor milliseconds with the earliest time in seconds times 1000. For example,
        // an earliest time of 1,600,000,000 s is compared as 1,600,000,000,000 ms.
        if (currentDateTime < dataInfo.getMinDataTime() * 1000L) {     //当前时间小于最小时间，则表示可以继续往下拖动
            hasMoreData = true;
        } else {   // 当前时间大于等于最小时间 则表示，无法在拖动出来数据
            hasMoreData = false;
        }
    }

    @Override
    public void dataReload(Object data) {
        // Replaces the adapter's whole list with the result, ends the refresh and expands every
        // group; a null result keeps the old list.
        super.dataReload(data);
        if ("doctor".equals("doctor")) {
            if (data != null) {
                ArrayList<ModelDataLog> list = (ArrayList<ModelDataLog>) data;
                logAdapter.setList(list);
            }

            refreshList.onRefreshComplete();
            expandAllGroups();
        } else {
            if (isAdded()) {
                if (data != null) {
                    ArrayList<ModelDataLog> list = (ArrayList<ModelDataLog>) data;
                    logAdapter.setList(list);
                }
                refreshList.onRefreshComplete();
                expandAllGroups();
            }
            // After a reload the earliest data time is also fetched from the server.
            requestMinDataTime();   //请求最小时间
        }
    }

    /**
     * 请求最小时间
     */
    private void requestMinDataTime() {
        // Temporary users have no server data, so nothing is requested for them.
        User user = ((AppContext) getActivity().getApplicationContext()).getActiveUser();
        if (user.isTemp()) {
            return;//临时用户不请求最小时间
        }

        DataRecordDao dao = DataRecordDao.getInstance(getActivity());
        HashMap<String, String> params = new HashMap<String, String>();
        // ctime is in seconds. csign is the MD5 of MD5(ctime + token) followed by the fixed
        // string, which ties the signature to this timestamp and token.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("ctime", time);
        params.put("token", user.getAccessToken());
        params.put("csign", StringUtils.MD5(StringUtils.MD5(time + user.getAccessToken()) + "YOUR_SIGN_SALT"));

        // The DAO and user are captured now, so the reply is stored for the user who was active
        // when the request was made.
        NetClientProvider.getClient(getActivity()).requestJsonData(DataUrls.GET_USER_DATA_INFO_MINTIME, params, new MinDataTimeCallback(this, dao, user));
    }

    /**
     * 下拉时以最上面一条数据的次日为界查询数据
     */
    protected void pullDownQuery() {
        dataHintView.setText("");  //控件上显示的内容
        if (((AppContext) getActivity().getApplicationContext()).getActiveUser().isTemp()) {   //如果为临时用户，不显示无数据布局
            noDataLayout.setVisibility(View.GONE);
        }
        dataContentLayout.setVisibility(View.VISIBLE);
        noFriendDataLayout.setVisibility(View.GONE);

        long currentTime = System.currentTimeMillis();
        long dataTime = currentTime;
        // Starts from the newest shown record, or from now if the list is empty. The window ends
        // at midnight after that day; a top record on 9 June 18:00 gives 10 June 00:00.
        if (logAdapter.getList().size() > 0) {
            ModelData data = logAdapter.getList().get(0).getLogs().get(0);
            dataTime = data.getDataTime();
        }
        Date setDate = new Date(dataTime);    //取出最上面的一个数据
        setDate = DateUtils.getDateZero(setDate);
        Calendar c = Calendar.getInstance();
        c.setTime(setDate);
        c.add(Calendar.DATE, 1);
        setDate = c.getTime();
        long data = setDate.getTime();
        getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, data, 60L, false);
    }

    @Override
    public void syncDataFinish() {
        // 同步数据完成后根据当前时间重新查询数据
        Date setDate = new Date(currentDateTime);
        setDate = DateUtils.getDateZero(setDate);
        Calendar c = Calendar.getInstance();
        c.setTime(setDate);
        c.add(Calendar.MONTH, 1);
        setDate = c.getTime();
        long data = setDate.getTime();
        getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, data, 60L, true);
    }
}
