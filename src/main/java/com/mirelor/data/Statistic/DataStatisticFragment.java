/*
 * Shows three summary rows (last week, last month, last three months) in a list, with a header
 * holding five setting labels. Lifecycle and data-source callbacks all lead to reloadStatistics.
 * In friend mode it first asks the data source for records and then starts a StatisticLoadTask.
 * The task reads each summary off the main thread and posts it to StatisticHandler, which writes
 * it into the shared statistics list. While another page is showing, changes only set
 * refreshPending, and onResume acts on it.
 */
package com.mirelor.data.Statistic;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseBaseActivity;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.adapter.StatisticAdapter;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.data.module.DataModule;
import com.mirelor.third.share.ShareController;
import com.mirelor.user.db.bean.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 统计Fragment
 */
public class DataStatisticFragment extends DataFragmentBase implements View.OnClickListener {

    /**
     * Compared with getShowIndex() and passed to queryData and onShowIndexChanged to mark this
     * page.
     */
    public static final int FRAGMENT_INDEX = 3; // fragment 的索引

    /**
     * StatisticHandler uses what minus one as the list index, so 1, 2 and 3 must match the week,
     * month and three-month order that onCreateView seeds; SHARE (4) maps to index 3 and would be
     * ignored.
     */
    private static final int LAST_WEEK = 1;
    private static final int LAST_MONTH = 2;
    private static final int LAST_THREE_MONTH = 3;
    private static final int SHARE = 4;

    /**
     * Shared with StatisticHandler, which replaces entries in place; it holds three slots in fixed
     * order.
     */
    ArrayList<ModelStatistic> statistics = new ArrayList();

    private ListView statisticList;
    StatisticAdapter adapter; // 列表适配器
    private IconTextView settingsButton;
    private TextView eatBeforeView; // 餐前
    private TextView eatAfterView; // 餐后
    private TextView sleepBeforeView; // 睡前
    private TextView dawnView; // 黎明
    private TextView emptyView; // 空腹

    private LinearLayout shareContainer;
    private ScrollView shareScrollView;
    private LinearLayout shareHeadView;

    /**
     * Set when a change arrives while this page is hidden; onResume consumes it.
     */
    private boolean refreshPending;// 刷新是否等待中
    private boolean reloadPending = false;// 重新加载等待中

    private LoadingDialog loadingDialog; // 加载框

    /**
     * Created with the default constructor, so it is bound to the looper of the thread that builds
     * the fragment; the background task posts its results here.
     */
    private Handler handler = new StatisticHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the first onResume run a reload.
        refreshPending = true; // 首次显示时刷新
        reloadPending = true; // 首次显示重新加载
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.data_statistic_fragment, null);

        statisticList = (ListView) view.findViewById(R.id.data_statistic_list);
        shareContainer = (LinearLayout) view.findViewById(R.id.ll_share);
        shareScrollView = (ScrollView) view.findViewById(R.id.sc_share);
        // The header view that holds the settings button and the five setting labels.
        View topView = LayoutInflater.from(getActivity())
                .inflate(R.layout.data_statictis_list_top_view, null);
        //如果是医生登录显示
        if ("doctor".equals("doctor")) {
            // The comparison of two equal literals is always true, so the header is always added.
            statisticList.addHeaderView(topView);
        }
        settingsButton = (IconTextView) topView.findViewById(R.id.data_statistic_settings);
        settingsButton.setOnClickListener(this);
        // tipView is looked up in the fragment layout, not in the header, and is not declared in
        // this class.
        tipView = (TextView) view.findViewById(R.id.tv_title_tip);
        eatBeforeView = (TextView) topView.findViewById(R.id.data_statistic_eat_before); // 餐前
        eatAfterView = (TextView) topView.findViewById(R.id.data_statistic_eat_after); // 餐后
        sleepBeforeView = (TextView) topView.findViewById(R.id.data_statistic_sleep_before); // 睡前
        dawnView = (TextView) topView.findViewById(R.id.data_statistic_dawn); // 黎明
        emptyView = (TextView) topView.findViewById(R.id.data_statistic_empty); // 空腹

        // Seeding only when no adapter exists keeps the list at three entries when the view is
        // recreated; a second seeding would leave six entries, while the handler only addresses
        // indexes 0 to 2.
        if (adapter == null) {
            // These placeholders carry only timeLength until the handler replaces them with real
            // results.
            ModelStatistic statistic = new ModelStatistic();
            statistic.timeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_WEEK;
            statistics.add(statistic);
            statistic = new ModelStatistic();
            statistic.timeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_ONE_MONTH;
            statistics.add(statistic);
            statistic = new ModelStatistic();
            statistic.timeLength = ModelStatistic.StatisticTimeLength.STATISTIC_TIME_LENGTH_THREE_MONTH;
            statistics.add(statistic);
            adapter = new StatisticAdapter(getActivity());
            if (statistics != null) {
                adapter.setList(statistics);
            }
        }
        statisticList.setAdapter(adapter);
        // The button is hidden but still has its click listener.
        settingsButton.setVisibility(View.INVISIBLE);
        statisticList.setOnScrollListener(new StatisticScrollListener(this));
        //用于保存初始状态的布局
        shareHeadView = createShareHead();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics event sent on every resume.
        MobclickAgent.onEvent(getActivity(), "c70");
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            // Shown when offline and never hidden here.
            tipView.setVisibility(View.VISIBLE);
        }
        if (typedDataSource != null) {
            typedDataSource.onShowIndexChanged(FRAGMENT_INDEX);
        }
        if (refreshPending) {
            // onResume clears the flag even if reloadStatistics returns early because the data
            // source is not ready.
            reloadStatistics();
            refreshPending = false;
        }
        refreshSettingsView();
        if ("doctor".equals("doctor")) {
            ((BaseBaseActivity) getActivity()).clearRightIcon();
        }
        // Drops the rows left over from the last share build.
        shareContainer.removeAllViews();
    }


    @Override
    public boolean onDoShare() {
        // Returns true whether the share starts or only a toast is shown.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            ShareController controller = new ShareController(getActivity(), statisticList);
            controller.setShareContent(buildShareContent(), null, null, getString(R.string.plug_mirelor));
        } else {
            ToastUtils.ToastMessage(getActivity(), getString(R.string.invitefriends_computer_exception));
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the settings button is registered; it sends the user's own settings as
        // "data_settings" with request code 5004 through the parent fragment.
        if (getDataSource() != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data_settings", getDataSource().getOwnSetting());
            DataModule.getInstance(getActivity())
                    .showActivityForResult(getParentFragment(), 5004, 5004, bundle);
        }
    }

    @Override
    public void settingChanged(Object data) {
        super.settingChanged(data);
        refreshSettingsView();
        // Reloads at once if this page is showing, otherwise defers the reload to onResume.
        if (getDataSource() != null && getDataSource().getShowIndex() == FRAGMENT_INDEX) {
            reloadStatistics();
        } else {
            refreshPending = true;
        }
    }

    @Override
    public void dataChanged(Object data, DataAction action) {
        super.dataChanged(data, action);
        // Only modify, add and delete trigger a reload; other actions are ignored.
        switch (action) {
            case DATA_ACTION_MODIFY:
            case DATA_ACTION_ADD:
            case DATA_ACTION_DELETE: {
                if (getDataSource() != null && getDataSource().getShowIndex() == FRAGMENT_INDEX) {
                    reloadStatistics();
                } else {
                    refreshPending = true;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 重新加载数据
     */

    @Override
    public void dataReload(Object data) {
        super.dataReload(data);
        reloadPending = true;
        // The dialog stays up until dataComplete dismisses it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show(getActivity(), getString(R.string.loading), false);
        }
        if (data != null) {
            // This list replaces the adapter's list, but the next handler message sets the
            // statistics list back.
            ArrayList mData = (ArrayList) data;
            adapter.setList(mData);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dataComplete(DataAction dataAction, int dataType) {
        // Assumes getDataSource() is non-null. Closes the dialog opened by reloadStatistics or
        // dataReload.
        super.dataComplete(dataAction, dataType);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // In friend mode, recomputes the summaries with the current user's settings once the query
        // has finished.
        if (getDataSource().isShowFriend()) {
            StatisticLoadTask task = new StatisticLoadTask();
            task.setUserSn(getDataSource().getCurUser());
            task.setSettings(getDataSource().getSetting());
            adapter.setDataSettings(getDataSource().getSetting());
            task.execute("");
        }
    }

    @Override
    public void onReloadData() {
        if (isShow()) {
            reloadStatistics();
        } else {
            refreshPending = true;
        }
    }

    private void reloadStatistics() {
        // Skips while there is no data source, while login sync runs, or before data is ready;
        // nothing reschedules the skipped reload here.
        if (getDataSource() == null
                || getDataSource().isLoginSyncData()
                || !getDataSource().isReadyLoadData()) {
            return;
        }
        adapter.notifyDataSetChanged();
        // Friend mode first queries records; the results return through dataReload and
        // dataComplete.
        if (getDataSource().isShowFriend()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show(getActivity(), getString(R.string.loading),
                        false);
            }

            adapter.notifyDataSetChanged();
            long time = System.currentTimeMillis();
            // The window ends 30 days after now and starts four calendar months before that end,
            // so it covers about three months before now plus the next 30 days.
            long endTime = time + 30 * 86400000L;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endTime);
            calendar.add(Calendar.MONTH, -4);
            long startTime = calendar.getTime().getTime();
            getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD,
                    startTime, endTime, true);
        }

        StatisticLoadTask task = new StatisticLoadTask();
        // The guard above ensures a data source, and the literal comparison always holds, so this
        // branch always runs and the task uses getCurUser() and getSetting().
        if ("doctor".equals("doctor") && getDataSource() != null) {
            task.setUserSn(getDataSource().getCurUser());
            task.setSettings(getDataSource().getSetting());
        } else if (getDataSource() != null && !getDataSource().isShowFriend()) {
            task.setUserSn(getDataSource().getOwnUser());
            task.setSettings(getDataSource().getOwnSetting());
        } else {
            task.setUserSn(getDataSource().getCurUser());
            task.setSettings(getDataSource().getSetting());
            adapter.setDataSettings(getDataSource().getSetting());
        }
        task.execute("");
        refreshSettingsView();
    }

    private void refreshSettingsView() {
        // Uses the current user's settings; when they are null the labels keep their old text but
        // the adapter still gets null.
        ModelDataSettings settings = getDataSource().getSetting();
        adapter.setDataSettings(settings);
        if (settings != null) {
            eatBeforeView.setText(settings.getEatBefore(getActivity()));
            eatAfterView.setText(settings.getEatAfter(getActivity()));
            sleepBeforeView.setText(settings.getSleepBefore(getActivity()));
            dawnView.setText(settings.getDawn(getActivity()));
            emptyView.setText(settings.getEmpty(getActivity()));
        }
    }

    private View buildShareContent() {
        // Removing the children first lets the cached head view be added again without already
        // having a parent.
        shareContainer.removeAllViews();
        //添加顶部布局
        if (shareHeadView != null) {
            shareContainer.addView(shareHeadView);
        } else {
            shareContainer.addView(createShareHead());
        }

        for (int index = 0; index < adapter.getCount(); index++) {
            // Passing a null convertView makes the adapter build a separate view for each row.
            shareContainer.addView(adapter.getView(index, null, null));
        }
        return shareScrollView;
    }

    private LinearLayout createShareHead() {
        LinearLayout shareLlv = (LinearLayout) View.inflate(getActivity(), R.layout.data_static_share_head, null);
        TextView shareTv = (TextView) shareLlv.findViewById(R.id.action_bar_title_static);
        // Falls back to a placeholder name when there is no active user or the user is temporary.
        AppContext application = (AppContext) getActivity().getApplication();
        User user = application.getActiveUser();
        if (user != null && !user.isTemp()) {
            shareTv.setText(user.getName());
        } else {
            shareTv.setText(R.string.user_tmep_name);
        }
        return shareLlv;
    }

    /**
     * Inner class that uses the fragment's getActivity() and handler. setUserSn and setSettings
     * must be called before execute.
     */
    public class StatisticLoadTask extends AsyncTask<String, Integer, Void> {
        private String userSn;

        private ModelDataSettings settings;

        protected Void queryStatistics(String... params) {
            // Stops if the fragment is detached or the task was cancelled.
            if (getActivity() == null || isCancelled()) {
                return null;
            }
            // One timestamp for all three queries, so the three windows share the same end point.
            long time = System.currentTimeMillis();
            DataRecordDao dao = DataRecordDao.getInstance(getActivity());
            ModelStatistic statistic = dao.getLastWeekStatistic(userSn, settings,
                    time);
            // Each result is posted as soon as it is ready, so rows fill in one by one;
            // cancellation is checked between queries.
            handler.obtainMessage(LAST_WEEK, 0, 0, statistic).sendToTarget();
            if (isCancelled()) {
                return null;
            }
            statistic = dao.getLastMonthStatistic(userSn, settings, time);
            handler.obtainMessage(LAST_MONTH, 0, 0, statistic).sendToTarget();

            if (isCancelled()) {
                return null;
            }
            statistic = dao.getLastThreeMonthStatistic(userSn, settings, time);
            handler.obtainMessage(LAST_THREE_MONTH, 0, 0, statistic).sendToTarget();

            return null;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Returns null, and there is no onPostExecute, because results go through the handler.
            return queryStatistics(params);
        }

        public String getUserSn() {
            return userSn;
        }

        public void setUserSn(String userSn) {
            this.userSn = userSn;
        }

        public ModelDataSettings getSettings() {
            return settings;
        }

        public void setSettings(ModelDataSettings settings) {
            this.settings = settings;
        }

    }
}
