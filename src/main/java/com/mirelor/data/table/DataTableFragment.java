/*
 * Shows a scrolling table of per-day rows that the data source fills in 30-day windows, and can
 * hand the rows of the current month to ShareController. Pull-down and pull-up gestures, reloads
 * and date changes all go through the data source's queryData. Results come back through
 * dataChanged, dataReload and dataComplete, which update the adapter and end the refresh spinner.
 * The needReload and refreshPending flags carry work across visibility changes, so reloads and
 * refresh completion wait until the page is shown again. A one-shot ignoreCallbacks flag swallows
 * the next incoming callback after a row tap, and sharing may first force a reload of the current
 * month before the share view is built.
 */
package com.mirelor.data.table;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.adapter.DataTableAdapter;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.DataTableBean;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.third.share.ShareController;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

/**
 * 数据页中的表格页面，按日期列出数据，支持上下拉加载与分享。
 */
public class DataTableFragment extends DataFragmentBase
		implements AbsListView.OnScrollListener, DataTableAdapter.OnItemValueClickListener,
		PullToRefreshBase.OnRefreshListener2 {

	// region 属性
	
	public static final int DEFAULT_INCREMENT = 30;
    /**
     * Identifies this page to the data source in queryData and onShowIndexChanged; dateChanged
     * reloads only when the source's show index equals it.
     */
    public static final int FRAGMENT_INDEX = 1;
    private TextView dateText;

    // region 私有变量

    private boolean sharing;                            // 是否正在分享
    /**
     * Set by startShare and cleared by shareTable; dataReload checks it to finish a share that had
     * to wait for the month's data.
     */
    private ScrollView shareScrollView;                 // 分享的scrollView
    private LinearLayout shareLayout;
    private boolean canChangeUser = false;              // 指示当前是否可以切换用户
    private LinearLayout headerLayout;                  // HeaderView布局
    private boolean reloadPending;
    private boolean refreshPending;                     // 数据加载完成时页面未显示，待显示时结束刷新
    /**
     * Midnight of the day being shown; updated by dateChanged, scrolling and setToLatestTime, and
     * it picks which month buildShareView copies.
     */
    private long currentTime;                           // 当前显示的时间
    private LinearLayout timeLayout;
    /**
     * True after onCreate and setToLatestTime; it makes an empty-list pull-down build a window
     * ending today, and dataReload then scrolls to the last row and clears it.
     */
    private boolean atLatest;                           // true 当前定位于最后时刻了
    /**
     * The record last tapped; dataChanged rereads its day as well.
     */
    private ModelData selectedData;                     // 选中的数据
	
	// endregion
    
	private boolean loading;
	private AppContext appContext;
	private DataTableAdapter adapter;
	PullToRefreshListView refreshListView;
	/**
	 * Package-visible so DelayedShareResetTask can clear it two seconds after onDoShare sets it.
	 */
	boolean shareStarted;
    private boolean needReload;
    /**
     * One-shot: set before a tapped row is handed to the data source, and the next of dataChanged,
     * dataReload, dateChanged, onPullUpToRefresh, onReloadData or reloadData to run clears it and
     * returns without doing work.
     */
    private boolean ignoreCallbacks;
    private String userSn;
    private View rootView;

	/**
	 * RefreshHandler ends the refresh spinner on messages whose what is 2.
	 */
	private Handler handler = new RefreshHandler(this);	//异步操作类
    
    // region - @Override函数

    /**
     * 当接收到数据变化时执行
     *     1.接收到的是单体数据时，判断如果时间在当前显示区间内，就主动刷新数据
     *     2.接收到的是列表数据时，调用appendItems以及insertAtFront刷新数据
     */
	@Override
    public void dataChanged(Object data, DataAction action) {
        if (ignoreCallbacks) {
            ignoreCallbacks = false;
            return;
        }

        super.dataChanged(data, action);

        if (data != null) {
            // 如果data是单体数据时
            if (data instanceof ModelData) {
                ModelData modelData = (ModelData) data;

                long first = adapter.getFirstDate();
                long last = adapter.getLastDate();
                // Moves the upper bound to the midnight after the last row so the whole last day
                // is inside the half-open window; e.g. with rows for days 1 to 30, a record at
                // 18:00 on day 30 is accepted, but one at 00:00 on day 31 is not.
                last += 86400000L;
                if (modelData.getDataTime() >= first && modelData.getDataTime() < last && getActivity() != null) {
                    // Rows are keyed by midnight, so the record's whole day is reread from the
                    // database and replaces its row.
                    long time = DateUtils.getDateZero(new Date(modelData.getDataTime())).getTime();
                    DataTableBean bean = DataRecordDao.getInstance(getActivity()).queryTableDataAtTime(getDataSource().getCurUser(), time);
                    adapter.replaceData(bean);
                    if (selectedData != null) {
                        long selectedTime = DateUtils.getDateZero(new Date(selectedData.getDataTime())).getTime();
                        // The tapped record's day is reread too when it is a different day, so
                        // that row also shows current values.
                        if (selectedTime != time) {
                            DataTableBean beanSelect = DataRecordDao.getInstance(getActivity()).queryTableDataAtTime(getDataSource().getCurUser(), selectedTime);
                            adapter.replaceData(beanSelect);
                        }
                    }
                }
            } else if (data instanceof ArrayList) {     // 如果data是列表数据时
                @SuppressWarnings("unchecked")
                ArrayList<DataTableBean> items = (ArrayList<DataTableBean>) data;

                // An empty table takes any list result as is, whatever the action.
                if (adapter.getCount() == 0) {
                    // 列表为空时直接追加
                    adapter.appendItems(items);
                    refreshListView.onRefreshComplete(true);
                } else if (action == DataAction.DATA_ACTION_PULL_DOWN) {
                    // 下拉查询
                    adapter.insertAtFront(items);
                    // The list then jumps to position items.size() + 1, offset by the header
                    // height; with 30 new rows it lands on position 31 instead of the top of the
                    // inserted rows.
                    refreshListView.onRefreshComplete(false);
                    ((ListView) refreshListView.getRefreshableView()).setSelectionFromTop(items.size() + 1, refreshListView.getHeaderSize());
                } else if (action == DataAction.DATA_ACTION_PULL_UP) {
                    // 上拉查询
                    adapter.appendItems(items);
                    refreshListView.onRefreshComplete(false);
                }
            }
        }
    }

    @Override
	public void dataComplete(DataAction action, int count) {
		super.dataComplete(action, count);
		// Clearing loading is what lets onPullDownToRefresh query again, and user switching is
		// allowed again.
		loading = false;
		canChangeUser = true;

		// A refresh that finishes while hidden is not ended now; onResume ends it.
		if (!isShow()) {
			// 需要打上标记，等到下次再进入显示的时候结束刷新状态
			refreshPending = true;
		}
	}

	@Override
	public void dataReload(Object data) {
        if (ignoreCallbacks) {
            ignoreCallbacks = false;
            return;
        }

		super.dataReload(data);
		refreshListView.onRefreshComplete();

		if (data != null) {
			@SuppressWarnings("unchecked")
			ArrayList<DataTableBean> items = (ArrayList<DataTableBean>) data;
			// A reload replaces the whole list instead of merging.
			adapter.clearData();
			adapter.appendItems(items);

			// 如果当前是定位于最后时刻，则刷新之后，也一样定位于最后时刻
			if (atLatest) {
				// Position items.size() - 1 is the last row, e.g. the 30th of 30 rows, which is
				// today in an atLatest window; atLatest is then cleared, so later reloads keep the
				// user's position.
				ListView list = (ListView) refreshListView.getRefreshableView();
				list.setSelectionFromTop(items.size() - 1, 0);
				atLatest = false;
			}
		}

        // A share that startShare deferred for the month's data resumes here once the reload
        // arrives.
        if (sharing) {
            shareTable();
        }
	}

	@Override
	public void dateChanged(Date date) {
        if (ignoreCallbacks) {
            ignoreCallbacks = false;
            return;
        }

		super.dateChanged(date);
		// Stored even when no reload follows, so getDatetime and a later share use the new date.
		currentTime = date.getTime();

        // Reloads only when this is the source's current page and it is visible; otherwise the
        // date just waits.
        if (getDataSource() != null && getDataSource().getShowIndex() == FRAGMENT_INDEX) {
            if (isShow()) {
                reloadData();
            }
        }
	}

	@Override
	public long getDatetime() {
		return currentTime;
	}

	@Override
	public boolean isCanChangeUser() {
		return canChangeUser;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the first onResume always reload.
		needReload = true;
		atLatest = true;
		currentTime = DateUtils.getDateZero(new Date()).getTime();
		appContext = (AppContext) getActivity().getApplicationContext();

        if (appContext.getActiveUser() != null) {
            userSn = appContext.getActiveUser().getSn();
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused on later onCreateView calls, keeping the adapter and
        // its rows.
        if (rootView == null) {
            // 获取Fragment的布局
            View content = inflater.inflate(R.layout.data_table_fragment, null);

            // ListView的adapter
            if (adapter == null) {
                adapter = new DataTableAdapter(getActivity());
                adapter.setOnItemValueClickListener(this);  // 注册点击事件
            }

            // 设置集中属性
            tipView = (TextView) content.findViewById(R.id.tv_title_tip);
            refreshListView = (PullToRefreshListView) content.findViewById(R.id.data_table_list);
            ((ListView) refreshListView.getRefreshableView()).setSelector(new ColorDrawable(0));
            ((ListView) refreshListView.getRefreshableView()).setDivider(new ColorDrawable(0));
            ((ListView) refreshListView.getRefreshableView()).setDividerHeight(0);
            // BOTH enables pull-down for earlier days and pull-up for later days.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            refreshListView.setOnRefreshListener(this);
            refreshListView.setOnScrollListener(this);

            // 其他的View
            shareLayout = (LinearLayout) content.findViewById(R.id.ll_share);
            timeLayout = (LinearLayout) content.findViewById(R.id.ll_time);
            shareScrollView = (ScrollView) content.findViewById(R.id.sc_share);

            // 未重置adapter时，重置adapter
            ListView lv = (ListView) refreshListView.getRefreshableView();
            ListAdapter adapter = lv.getAdapter();
            if (adapter == null || adapter == this.adapter) {
                refreshListView.setAdapter(this.adapter);
            }

            rootView = content;
        }

        // A reused root view may still belong to the old container, and a view can have only one
        // parent, so it is detached first.
        ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(rootView);
        }

        // A fresh header is built each time, so the name and photo follow the active user;
        // buildShareView adds it to the share layout.
        headerLayout = createHeaderView();

	    return rootView;
	}

    /**
     * 创建Header的View
     */
    private LinearLayout createHeaderView() {
        LinearLayout header = (LinearLayout) View.inflate(getActivity(), R.layout.data_table_ll_head, null);
        ImageView headImg = (ImageView) header.findViewById(R.id.img_user_head);
        TextView headName = (TextView) header.findViewById(R.id.tv_user_name);
        // Points at the date text of the latest header; buildShareView writes the share date into
        // it.
        dateText = (TextView) header.findViewById(R.id.tv_date);
        User user = ((AppContext) getActivity().getApplication()).getActiveUser();
        // With no active user, or a temporary one, a placeholder name is shown and no photo is
        // loaded.
        if (user == null || user.isTemp()) {
            headName.setText(R.string.user_tmep_name);
        } else {
            NetClientProvider.getClient(getActivity()).loadImage(headImg, ApiPaths.getUserHeadPhotoUrl(user.getSn()));
            headName.setText(user.getName());
        }
        return header;
    }

    /**
     * 当需要"分享"时执行
     */
	@Override
	public boolean onDoShare() {
        // 标记分享状态，延时重置并启动分享流程
        if (!shareStarted) {
            // Repeat calls do nothing until DelayedShareResetTask clears the flag two seconds
            // later; true is returned either way.
            shareStarted = true;
            scheduleShareReset();
            startShare();
        }

        return true;
	}

    /**
     * 当数据表格里面的某一区域被点击时候执行
     */
	@Override
	public void onItemValueClick(ModelData data, long dataTime, int dataType) {
        // Kept so dataChanged also refreshes this record's day.
        this.selectedData = data;

        if (getDataSource() != null) {
            // 固定按医生版处理
            if ("doctor".equals("doctor")) {
                if (data != null) {
                    if (typedDataSource != null) {
                        // Set just before onShowData, so the next callback this fragment receives
                        // is skipped.
                        ignoreCallbacks = true;
                        Bundle b = new Bundle();
                        b.putParcelable("data", data);
                        typedDataSource.onShowData(b);
                    }
                }
            } else if (getDataSource().isShowFriend()) {
                // 查看好友的数据
                if(data != null){
                    if(typedDataSource != null){
                        Bundle b = new Bundle();
                        b.putParcelable("data", data);
                        b.putBoolean("is_friend_data", true);
                        typedDataSource.onShowData(b);
                    }
                }
            } else {
                // 查看自己的数据
                if (data != null) {
                    if (typedDataSource != null && (DataRecordDao.getInstance(appContext) != null)) {
                        // For the user's own record, the extra info and the drug, food and sport
                        // lists are loaded from the database before it is passed on.
                        data.setExtra(DataRecordDao.getInstance(appContext).queryExtra(data));
                        data.setDrugList(DataRecordDao.getInstance(appContext).queryDrug(data, false));
                        data.setFoodList(DataRecordDao.getInstance(appContext).queryFood(data, false));
                        data.setSportList(DataRecordDao.getInstance(appContext).querySport(data, false));

                        Bundle b = new Bundle();
                        b.putParcelable("data", data);
                        typedDataSource.onShowData(b);
                    }
                } else {
                    // An empty cell opens data entry for its day and time point, unless that time
                    // is in the future, which only shows a toast.
                    if (dataTime > System.currentTimeMillis()) {
                        // 未来的时间不能添加数据
                        Toast.makeText(this.getActivity(), R.string.data_table_add_data_error, Toast.LENGTH_SHORT).show();
                    } else {
                        if (typedDataSource != null) {
                            Bundle b = new Bundle();
                            b.putInt("time_point", dataType);
                            b.putLong("data_time", dataTime);
                            typedDataSource.onShowData(b);
                        }
                    }
                }
            }
        }
    }

    /**
     * 下拉刷新时执行
     */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// When isDoubleClick(1000L) returns true, the refresh is ended at once without a query.
		if (NetworkUtils.isDoubleClick(1000L)) {
			refreshListView.onRefreshComplete(false);
			return;
		}

		// Only one pull-down query runs at a time, and user switching is blocked until
		// dataComplete.
		if (!loading) {
			loading = true;
			canChangeUser = false;

			if (getDataSource() != null) {
				// With an empty list, 30 placeholder rows are shown at once and then filled by a
				// RELOAD query.
				if (adapter.getCount() == 0) {
					// 1.列表为空时，生成30天的空数据后查询
					long start = 0;
					long end = 0;

					if (atLatest) {
						currentTime = DateUtils.getDateZero(new Date()).getTime();
						// E.g. at latest: end is tomorrow's midnight and start is 30 days earlier,
						// giving 30 rows ending with today; otherwise 30 days starting at
						// currentTime.
						end = currentTime + 86400000L;
						start = end - 2592000000L;		// 30 days
					} else {
						start = currentTime;
						end = start + 2592000000L;		// 30 days
					}

					ArrayList<DataTableBean> items = DataTableBean.genDataList(start, end);
					adapter.appendItems(items);
					ListView list = (ListView) refreshListView.getRefreshableView();

					// Scrolls to the last placeholder row.
					list.setSelection(items.size() - 1);
					getDataSource().queryData(
							FRAGMENT_INDEX, DataAction.DATA_ACTION_RELOAD, start,end, true);
				} else {
					// 2.列表已有数据时，查询更早的30天
					long end = adapter.getFirstDate();
					getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, end - 2592000000L, end, false);
				}
			}
		}
	}

    /**
     * 上拉刷新时执行
     */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (ignoreCallbacks) {
            ignoreCallbacks = false;
            return;
        }

		if (getDataSource() != null) {
			// Starts the day after the last row; e.g. a last row at day-30 midnight gives a start
			// at day-31 midnight and an end 30 days later.
			long start = adapter.getLastDate();
			start += 86400000L;
			long end = start + 2592000000L;

			// 查询最后一天之后的30天
			getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_UP, start, end, true);
		}
	}

    /**
     * 需要重新加载数据时执行，页面未显示时待显示后再加载
     */
	@Override
	public void onReloadData() {
        if (ignoreCallbacks) {
            ignoreCallbacks = false;
            return;
        }

        // A hidden page defers the reload to onResume through needReload.
        if (isShow()) {
            reloadData();
        } else {
            needReload = true;
        }
	}

    /**
     * 页面显示时执行
     */
	@Override
	public void onResume() {
		super.onResume();

        // 友盟统计：页面统计
        MobclickAgent.onEvent(this.getActivity(), "c66");

        // 判断网络状态，如果网络未打开，就显示"网络没有打开"的提示语句
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            // The tip is only made visible here; nothing in this method hides it again.
            tipView.setVisibility(View.VISIBLE);
        }

		// Ends a refresh whose data arrived while the page was hidden.
		if (refreshPending) {
			refreshPending = false;
			refreshListView.onRefreshComplete();
		}
        refreshPending = false;

        // 选中当前页面
        typedDataSource.onShowIndexChanged(FRAGMENT_INDEX);
        // Reloads on first display or after a deferred onReloadData; otherwise it just resets the
        // refresh header.
        if (needReload) {
            reloadData();
            needReload = false;
        } else {
            refreshListView.resetHeaderLayout();
        }

        // Drops rows copied for an earlier share.
        shareLayout.removeAllViews();
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No date tracking while a reload is pending, a query is running or there is no data
        // source.
        if (needReload || loading || typedDataSource == null) {
            return;
        }

        // Position 1 is read as position 0 before the time lookup.
        firstVisibleItem = firstVisibleItem == 1 ? 0 : firstVisibleItem;
		long time = adapter.getItemTime(firstVisibleItem);
        this.currentTime = time;
        // A time of 0 is not reported to the data source.
        if (time != 0) {
			typedDataSource.onDatetimeChanged(time, this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 统计页面
        MobclickAgent.onEvent(this.getActivity(), "c82");
	}

	@Override
	public void onStop() {
		// Ends any running refresh before the fragment stops.
		refreshListView.onRefreshComplete();
		super.onStop();
	}

	@Override
	public void setToLatestTime() {
		// Only when not already at latest: the list is emptied, so the next pull-down builds a
		// 30-day window ending today.
		if (atLatest == false) {
			currentTime = DateUtils.getDateZero(new Date()).getTime();
			atLatest = true;
			adapter.setList(new ArrayList<DataTableBean>());
		}
	}

	@Override
	public void settingChanged(Object setting) {
		super.settingChanged(setting);

		adapter.setDataSettings(getDataSource().getSetting());
		adapter.notifyDataSetChanged();
	}

    // endregion

    // region - 私有函数

    /**
     * 数据源可以加载数据时，清除ListView的所有数据，然后重新加载数据
     */
    private void reloadData() {
        // 正在登录同步或数据未就绪时不加载
        if (getDataSource() != null && (getDataSource().isLoginSyncData() || !getDataSource().isReadyLoadData())) {
            return;
        }

        // 忽略回调
        if (ignoreCallbacks) {
            ignoreCallbacks = false;
            return;
        }

        if (getDataSource() != null) {
            if (!refreshListView.isRefreshing()) {
                // Clearing the adapter means a pull-down refresh run now takes the empty-list
                // branch of onPullDownToRefresh, which builds 30 placeholder days and sends a
                // RELOAD query; nothing happens if a refresh is already running.
                reloadPending = true;
                adapter.setDataSettings(getDataSource().getSetting());
                adapter.clearData();
                refreshListView.setRefreshing(true);
            }
        }
    }

    private View buildShareView() {
        shareLayout.removeAllViews();
        dateText.setText(DateUtils.formatDate(getDatetime(), getString(R.string.data_share_format)));
        if (headerLayout != null) {
            shareLayout.addView(headerLayout);
        } else {
            shareLayout.addView(createHeaderView());
        }
        ArrayList<DataTableBean> list = adapter.getList();
        for (int i = 0; i < list.size();  i++) {
            DataTableBean data = list.get(i);
            // Only rows inside the calendar month of currentTime are copied; e.g. with currentTime
            // in mid-March, February and April rows are skipped.
            if (data.getDate() > DateUtils.getDateEndMonth(currentTime).getTime()) {
                continue;
            }
            if (data.getDate() < DateUtils.getDateZeroMonth(currentTime).getTime()) {
                continue;
            }
            // Each kept row is rendered by the adapter as a new view, separate from the list's own
            // row views.
            shareLayout.addView(adapter.getView(i, null, null));
        }
        return shareScrollView;
    }

    private void shareTable() {
        // Cleared first, so later reloads do not start another share.
        sharing = false;
        ShareController controller = new ShareController(getActivity(), refreshListView);
        controller.setShareContent(buildShareView(), null, null, getString(R.string.plug_mirelor));
    }
    
    private void startShare() {
        sharing = true;
        // Shares at once if the rows already reach the month's first day, or if offline; otherwise
        // it moves the date to the month's start, and if that reloads, dataReload calls
        // shareTable.
        if (hasEarlierData() || !NetworkUtils.isNetworkConnected(getActivity())) {
            shareTable();
        } else {
            dateChanged(new Date(DateUtils.getDateZeroMonth(currentTime).getTime()));
        }
    }

    private boolean hasEarlierData() {
        ArrayList<DataTableBean> list = adapter.getList();
        for (int i = 0; i < list.size();  i++) {
            DataTableBean data = list.get(i);
            // Any row on or before midnight of the month's first day counts.
            if (data.getDate() <= DateUtils.getDateZeroMonth(currentTime).getTime()) {
                return true;
            }
        }
        return false;
    }

    private void scheduleShareReset() {
        // Runs on a plain thread, so the flag is written from that thread.
        new Thread(new DelayedShareResetTask(this)).start();
    }

    // endregion
}
