/*
 * A fragment that drives a DataTrendGroup chart of ModelData records over a 1, 7, 14 or 30 day
 * range, chosen either by four buttons or by the chart itself. Button clicks and chart callbacks
 * update selectedModeId and rangeStart. Refreshes are debounced through a Handler into
 * DataTrendRefreshTask, which queries the data source. Results come back through dataChanged,
 * dataReload and dataComplete, which merge them into dataList, keep it sorted and push it to the
 * chart. pendingLoads counts outstanding queries so the loading dialog closes only after the last
 * one completes. needsReload defers a refresh to onResume while the page is hidden.
 */
package com.mirelor.data.trend;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.common.DataFragmentBase;
import com.mirelor.data.db.DataRecordDao;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.trend.views.DataTrendGroup;
import com.mirelor.data.trend.views.DataTrendLineView;
import com.mirelor.data.trend.views.DataTrendView;
import com.mirelor.data.trend.views.TrendPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DataTrendFragment extends DataFragmentBase implements View.OnClickListener, DataTrendGroup.PageChangedListener, DataTrendLineView.OnDataLoadListener, DataTrendLineView.OnModeChangedListener, DataTrendLineView.OnTrendDateChangedListener, TrendPopupWindow.OnPopupViewClickListener {
	private View rootView ;
	/**
	 * The order matches TrendViewMode mode ids 0 to 3 (Day1, Day7, Day14, Day30), so a button's
	 * array index is also its mode id.
	 */
	private int[]  modeViewIds = {R.id.data_trend_one_day, R.id.data_trend_seven_day, R.id.data_trend_fourteen_day, R.id.data_trend_thirty_day};
	private TextView[] modeViews = new TextView[modeViewIds.length];

	/* 当前选择的模式 */
	private int selectedModeId = 0;

	/* 当前视图 */
	DataTrendGroup trendGroup ;

	/* 下标 */
	private int pageIndex = 0;

	/* 模型 */
	private TrendViewMode viewMode ;

	/* 起始时间 */
	long rangeStart ;

	/**
	 * Midnight of the day on which onCreate or setToLatestTime last ran; onClick derives each
	 * mode's rangeStart from it.
	 */
	private long todayZero ;

	/* 加载对话框 */
	LoadingDialog loadingDialog ;

	private static final String TAG = "DataTrendFragment";

	/* 当前正在 加载中 */
	boolean loading = false ;

	/* 是否需要加载数据 , 在当前页面不可见的时候调用加载 */
	private boolean needsReload ;

	/* 控件显示的数据源 */
	private ArrayList<ModelData> dataList = new ArrayList<ModelData>();

	/**
	 * Identifies this page to the data source in queryData and onShowIndexChanged; dateChanged
	 * refreshes only while the source's show index equals it.
	 */
	public static final int FRAGMENT_INDEX = 2 ;

	/* 当前等待加载数量 */
	int pendingLoads = 0;

	/**
	 * Created with no Looper argument, so refreshTask runs on the thread that constructed the
	 * fragment.
	 */
	private Handler handler = new Handler();
	/**
	 * Set by setLoginBroadCast and cleared by the next refresh run, which then scrolls the chart
	 * 26 days back once.
	 */
	boolean loginReloadPending = false;

	/*为了减少控件的重建，我们在创建一次后没有销毁，这里我们在 view创建的时候进行一次数据的更新*/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and then reused; on later calls it is detached from its
		// old parent, because Android throws if a view that already has a parent is added to
		// another one.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.data_trend_fragment, null);


			tipView = (TextView) rootView.findViewById(R.id.tv_title_tip);
			/* 初始化面板按钮 */
			for(int i=0; i<modeViews.length; i++){
				modeViews[i] = (TextView) rootView.findViewById(modeViewIds[i]);
				modeViews[i].setOnClickListener(this);
				// The tag is the index, which onClick reads back as the mode id.
				modeViews[i].setTag(i);
			}
			
			trendGroup = (DataTrendGroup) rootView.findViewById(R.id.data_trend_group);
			trendGroup.setOnPopupViewClickListener(this);
			trendGroup.setOnModeChangedListener(this);
			trendGroup.setOnTrendDateChangedListener(this);
			trendGroup.setOnPageChangedListener(this);
			trendGroup.setOnDataLoadListener(this);
			// On first inflation the chart starts in the mode set by onCreate (Day30), anchored at
			// todayZero.
			trendGroup.setMode(TrendViewMode.getModeById(selectedModeId), todayZero);
			trendGroup.setPageIndex(pageIndex);
			
			if(dataList != null){
				trendGroup.setList(dataList);
			}

			updateModeViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent != null){
				parent.removeView(rootView);
			}
		}

		// This runs for the reused view too, so a rangeStart changed while detached is applied
		// when the view comes back.
		if(getDataSource()!=null){
			trendGroup.setDataSettings(getDataSource().getSetting());
			trendGroup.lineScrollTo(rangeStart);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * 默认当前界面不可见
		 * */
		needsReload = true;
		// The 30-day mode is the default for every new fragment.
		viewMode = TrendViewMode.DataTrendModeDay30;
		selectedModeId = TrendViewMode.DataTrendModeDay30.getModeId() ;
		todayZero = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
		// The L suffixes keep the product in long; 26 × 86400000 is 2,246,400,000, which overflows
		// int.
		rangeStart = todayZero - 26L * 86400000L;
	}

	private void updateModeViews(){
		for(int i=0; i<modeViews.length; i++){
			// This compares the array index with selectedModeId, which works only because index
			// and mode id coincide.
			modeViews[i].setSelected(selectedModeId == i);
			modeViews[i].setTextColor(selectedModeId == i ? Color.WHITE : Color.BLACK);
		}
	}


	@Override
	public void settingChanged(Object setting) {
		super.settingChanged(setting);
		// The cast requires the setting to be a ModelDataSettings.
		trendGroup.setDataSettings((ModelDataSettings) setting);
	}

	@Override
	public void dateChanged(Date date) {
		super.dateChanged(date);
		// The range is stored as one day before the chosen date. It is refreshed only when this
		// page is current and shown; otherwise it waits for the next refresh or onCreateView.
		rangeStart = date.getTime() - 86400000L;
		if(getDataSource() != null && getDataSource().getShowIndex() == FRAGMENT_INDEX && isShow()){
			scheduleRefresh();
		}
	}

	@Override
	public long getDatetime() {
		// With the default rangeStart of today minus 26 days, this returns today's midnight plus 3
		// days.
		return rangeStart + 29L * 86400000L;
	}

	@Override
	public void dataComplete(DataAction action, int newData) {
		// Clearing loading lets onDataLoad accept the next chart request. The counter is clamped
		// at 0, so extra completions cannot push it negative, and the dialog is dismissed only
		// when the counter reaches 0.
		super.dataComplete(action, newData);
		/* 加载完成 */
		loading = false ;
		/* 减少计数 */
		pendingLoads --;
		if(pendingLoads<0)
			pendingLoads = 0 ;
		/* 当加载完所有的数据后关闭交互框 */
		if(loadingDialog!=null && pendingLoads ==0)
			loadingDialog.dismiss();
	}

	@Override
	public void dataChanged(Object data, DataAction action) {
		super.dataChanged(data, action);
		if(data instanceof ModelData){

			ModelData md = (ModelData) data ;

			switch(action){
			// Values outside 1.1–33.34 return before setList, so the chart is not touched.
			// dataList keeps one record per user, day and time point, and the record with the
			// later dataTime wins. For example, an existing record at 10:00 beats a new one at
			// 09:00, but a new one at 11:00 replaces it; on equal times the new record wins.
			case DATA_ACTION_ADD:
				/* 过滤 1.1-33.34 以外的不显示 */
				if(md.getValue() < 1.1f || 
						md.getValue() > 33.34f){
					return ;
				}

				ModelData latest = DataRecordDao.getInstance(getActivity())
						.getOneDayUserLatestDataNotThis(md.getUid() , md.getDataTime(), md.getTimePoint(),md);

				if(latest != null){
					/* 比较时间 */
					if(latest.getDataTime() > md.getDataTime()){
						/*数据较老*/
						dataList.remove(latest);
						dataList.add(latest);
					} else {
						/* 数据较新替换现有数据 */
						dataList.remove(latest);
						dataList.add(md);
					}
				} else {
					/* 增加一条数据 */
					dataList.add(md);
				}

				Collections.sort(dataList, ascDataComparator);
				break;
			// The record is handled only if the list contains it. After removal, the latest
			// remaining record of the same slot, if any, takes its place.
			case DATA_ACTION_DELETE:
				/* 删除数据 */
				int index = dataList.indexOf(md);
				if(index>=0){
					dataList.remove(index);
					latest = DataRecordDao.getInstance(getActivity()).getOneDayUserLatestData(md.getUid() ,
							md.getDataTime(), md.getTimePoint());
					if(latest!=null){
						dataList.remove(latest);
						dataList.add(latest);
						Collections.sort(dataList, ascDataComparator);
					}
				}

				break;
			case DATA_ACTION_MODIFY:
				// A value of exactly 0.0 is handled like a delete; Float.compare treats -0.0 as
				// different, so -0.0 goes down the normal path.
				if(Float.compare(md.getValue(), 0.0f)==0){
					index = dataList.indexOf(md);
					if(index>=0){
						dataList.remove(index);
						latest = DataRecordDao.getInstance(getActivity()).getOneDayUserLatestData(md.getUid() ,
								md.getDataTime(), md.getTimePoint());
						if(latest!=null){
							dataList.remove(latest);
							dataList.add(latest);
							Collections.sort(dataList, ascDataComparator);
						}
					}
					break;

				}

				/* 判断是否需要更新显示时间 */
				int oldIndex = dataList.indexOf(md);
				if(oldIndex>=0){

					/* 查询 */
					ModelData old = dataList.get(oldIndex);
					latest = DataRecordDao.getInstance(getActivity()).getOneDayUserLatestDataNotThis(old.getUid() , old.getDataTime(), old.getTimePoint(),old);
							
					if(latest!=null){
						dataList.remove(oldIndex);
						/* 老元素发生了变化，增加进来 */
						dataList.add(latest);
					} else {
						dataList.remove(oldIndex);
					}

					/* 判断当前元素 是否需要添加进来 */
					ModelData curLatest = DataRecordDao.getInstance(getActivity()).getOneDayUserLatestDataNotThis(md.getUid() ,
							md.getDataTime(), md.getTimePoint(),md);
					if(curLatest != null){
						if(curLatest.getDataTime() > md.getDataTime()){
							/*数据较老*/
							dataList.remove(curLatest);
							dataList.add(curLatest);
						} else {
							/* 数据较新替换现有数据 */
							dataList.remove(curLatest);
							dataList.add(md);
						}
					} else {
						/* 加入该数据 */
						dataList.add(md);
					}

					Collections.sort(dataList, ascDataComparator);
				}
				break;
			default:
				break;
			}

			// Every single-record branch that does not return reaches this line, so the chart is
			// refreshed even when the list did not change.
			trendGroup.setList(dataList);

		} else if(data instanceof ArrayList){

			ArrayList<ModelData> list = (ArrayList<ModelData>) data ;
			// Incoming records replace equal ones, so reloaded records are not duplicated.
			for(ModelData d:list){
				dataList.remove(d);
				dataList.add(d);
			}

			Collections.sort(dataList, ascDataComparator);

			/* 去除多余的数据 */
			long start = trendGroup.getStartTime();
			long end = trendGroup.getEndTime();
			if(start != 0 && end != 0){
				switch(action){
				case DATA_ACTION_PULL_DOWN:
					/* 往后拉 */
					for(int i=dataList.size()-1; i>= 0; i--){
						if(dataList.get(i).getDataTime() > end){
							dataList.remove(i);
						} else {
							break ;
						}
					}

					break;
				case DATA_ACTION_PULL_UP:
					/* 往前拉 */
					while(dataList.size() > 0){
						if(dataList.get(0).getDataTime() < start){
							dataList.remove(0);
						} else {
							break ;
						}
					}
					break;
				default:
					break;
				}
			}

			/* 填充数据 */
			trendGroup.setList(dataList);
		}
	}

	@Override
	public void onClick(View view) {
		selectedModeId = (Integer) view.getTag();

		// Each mode gets its own start: 30 days goes 26 days back, 14 days goes 13, 7 days goes 6,
		// and 1 day starts today. For example, for 7 days rangeStart is todayZero minus 6 days.
		if(selectedModeId == TrendViewMode.DataTrendModeDay30.getModeId()){
			rangeStart = todayZero - 26L * 86400000L;
		} else if(selectedModeId == TrendViewMode.DataTrendModeDay14.getModeId()){
			rangeStart = todayZero - 13L * 86400000L;
		} else if(selectedModeId == TrendViewMode.DataTrendModeDay7.getModeId()){
			rangeStart = todayZero - 6L * 86400000L;
		} else if(selectedModeId == TrendViewMode.DataTrendModeDay1.getModeId()){
			rangeStart = DateUtils.getTodayStartTime();
		}

		updateModeViews();

		/* 更新其他的 */
		TrendViewMode mode = TrendViewMode.getModeById(selectedModeId) ;
		// Choosing the current mode again updates rangeStart and the buttons but leaves the chart
		// where it is.
		if(trendGroup.getMode() != mode)
			trendGroup.setMode(mode, rangeStart);
	}

	@Override
	public void dataReload(Object newData) {
		super.dataReload(newData);
		if(newData!=null){
			// dataList becomes the passed list object itself, so later merges change that list. A
			// null value keeps the current data.
			dataList = (ArrayList<ModelData>) newData;
			trendGroup.setList(dataList);
		}
	}

	@Override
	public void onResume(){
		super.onResume();

		MobclickAgent.onEvent(getActivity(), "c68");
		
		// This method only shows the tip; nothing here hides it again.
		if(!NetworkUtils.isNetworkConnected(getActivity())){
			tipView.setVisibility(View.VISIBLE);
        }

		/* 设置当前显示为趋势图 */
		if(typedDataSource!=null)
			typedDataSource.onShowIndexChanged(FRAGMENT_INDEX);
		
        // A reload deferred by onCreate or onReloadData runs once on resume.
        if(needsReload){

			scheduleRefresh();

			needsReload = false ;
		}
	}

	@Override
	public void onReloadData() {
		/* 请求查询数据  */
		if(isShow()){
			scheduleRefresh();
		} else {
			needsReload = true;
		}
	}

	/* 延迟执行刷新任务，重复调用时只保留最后一次 */
	private void scheduleRefresh(){
		// Removing the pending callback before posting collapses any calls within 100 ms into a
		// single run.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 100);
	}

	private Runnable refreshTask = new DataTrendRefreshTask(this);

	@Override
	public void onDataLoad(View view, TouchOrder order, long start, long end) {
		// The chart calls this when scrolling needs more data. It is ignored while a refresh is
		// running or when there is no source. pendingLoads is incremented only once the dialog
		// exists, which happens after the first refresh. The dialog is shown only if start is
		// before tomorrow's midnight.
		if( ! loading && getDataSource()!=null){
			/* 加载提示对话框 */
			if(loadingDialog!=null){
				if(start < DateUtils.getDateZero(new Date()).getTime() + 86400000L && !loadingDialog.isShowing()){
					loadingDialog.show(getActivity(), getString(R.string.loading),false);
				}
				pendingLoads ++ ;
			}
			// Left requests PULL_DOWN and Right requests PULL_UP, each with a different last
			// argument; None queries nothing.
			switch(order){
			case Left:
				getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_DOWN, start, end, false);
				break;
			case Right:
				getDataSource().queryData(FRAGMENT_INDEX, DataAction.DATA_ACTION_PULL_UP, start, end, true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onModeChanged(View view, TrendViewMode mode) {
		// A mode change started by the chart only syncs the buttons; rangeStart stays unchanged.
		selectedModeId = mode.getModeId() ;
		viewMode = mode ;
		updateModeViews();
	}

	@Override
	public void onDateChanged(View view, long time) {
		if(typedDataSource!=null){
			// The range start steps back by the mode's day count; for example, in 7-day mode a
			// time T gives T minus 7 days.
			rangeStart = time - trendGroup.getMode().getDays() * 86400000L ;
			typedDataSource.onDatetimeChanged(time, this);
		}
	}

	@Override
	public void setToLatestTime() {
		if(trendGroup!=null){

			// The local todayZero shadows the field and is copied into it below. The chart is
			// reset to 30 days starting 26 days back and the data is cleared, but no query is
			// issued here. Nothing happens before the view exists.
			long todayZero = DateUtils.getDateZero(System.currentTimeMillis()).getTime();
			long start = todayZero - 26L * 86400000L;

			trendGroup.setMode(TrendViewMode.DataTrendModeDay30, start);

			this.todayZero = todayZero;
			rangeStart = start ;

			dataList.clear();
			trendGroup.setList(dataList);
		}
	}

	@Override
	public void setLoginBroadCast() {
		super.setLoginBroadCast();
		loginReloadPending = true;
	}

	@Override
	public void onPageChanged(int pageIndex, DataTrendView pointView) {
		// The stored index is applied only when the root view is first inflated.
		this.pageIndex = pageIndex;
	}

	@Override
	public void onPopupViewClick(View view, Object data){
		/* 修改数据 */
		if(getDataSource() != null){
			if("doctor".equals("doctor")){
				if(typedDataSource != null){
					// The popup's data is cast to ModelData and passed to typedDataSource as a
					// Parcelable under the "data" key.
					Bundle bundle = new Bundle();
					bundle.putParcelable("data", (ModelData) data);
					typedDataSource.onShowData(bundle);
				}
			} else {
				MobclickAgent.onEvent(getActivity(), "c80");

				if(!getDataSource().isShowFriend()){
					if(typedDataSource != null){
						Bundle bundle = new Bundle();
						bundle.putParcelable("data", (ModelData) data);
						typedDataSource.onShowData(bundle);
					}
				} else if(typedDataSource != null){
					Bundle bundle = new Bundle();
					bundle.putParcelable("data", (ModelData) data);
					bundle.putBoolean("is_friend_data" , true) ;

					typedDataSource.onShowData(bundle);
				}
			}
		}
	}
}
