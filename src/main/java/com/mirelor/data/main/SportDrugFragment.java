/*
 * A list fragment that shows stored items of one class, chosen by the "from" argument, loaded from
 * StorageDatabaseManager, with a single footer row for adding a custom item. When hosted by
 * TabHostActivity, the host's selected beans are merged into the list on resume and on refresh
 * broadcasts. Broadcasts can also reload the list or replace one bean in place. Tapping the footer
 * opens the custom-add screen through DataModule.
 */
package com.mirelor.data.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.ui.fragments.DNUFragmentBase;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.adapter.FoodAdapter;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.module.DataModule;
import com.mirelor.study.StudyConstants;
import com.mirelor.study.act.TabHostActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动、饮食、口服药、胰岛素选择界面
 */
public class SportDrugFragment extends DNUFragmentBase implements AdapterView.OnItemClickListener{

	private Activity activity;
	private ListView listView;
	String fromType;
	private String storageClass;
	/**
	 * The list stays null until ensureBeanList or loadBeans assigns it. onCreateView runs both
	 * before any merge or click uses it.
	 */
	private ArrayList<StorageBean> storageBeans ;
	/**
	 * A working field reused on each pass of applyHostSelections; it holds the last match looked
	 * up.
	 */
	private StorageBean selectedBean;
	FoodAdapter adapter;
	TabHostActivity tabHostActivity;
	
	/**
	 * 根据did获取bean
	 * @param did
	 * @return
	 */
	private StorageBean findBeanByDid(int did){
		// Linear scan that returns the first bean with this did, or null.
		for(StorageBean bean : storageBeans){
			if(bean.getDid() == did){
				return bean;
			}
		}
		return null;
	}
	
	/**
	 * 选中、取消时更新数据
	 */
	private void applyHostSelections() {
		// Without a TabHostActivity host this does nothing. The host's list must be non-null.
		if(tabHostActivity != null){
			List<StorageBean> mSelectedBeans = tabHostActivity.getStorageBeans();
			for(StorageBean sb : mSelectedBeans){
				selectedBean = findBeanByDid(sb.getDid());
				if(selectedBean != null){
					// Copies selection, unit, value and sport time from the host's bean onto the
					// matching list entry.
					selectedBean.setIsSelected(sb.isSelected());
					selectedBean.setUnit(sb.getUnit());
					selectedBean.setValue(sb.getValue());
					selectedBean.setSportTime(sb.getSportTime());
				}else{
					// Unknown beans are inserted at the top only if their class matches this list.
					// On the next merge they are found by did, so they are not inserted twice.
					if(!StringUtils.isEmpty(storageClass) && storageClass.equals(sb.getStorageClass())){
						storageBeans.add(0, sb);
					}
				}				
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActionReceive(int action, Bundle data) {
		super.onActionReceive(action, data);
		switch (action){
			case UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_FOOD_LIST:
				applyHostSelections();
				break;
			case UIBroadcastReceiver.BROADCAST_ACTION_REFAUSH_DATA:
				// A refresh is handled only while the fragment is shown. Reloading replaces the
				// list, so host selections are merged in again right after.
				if(isShow()) {
					loadBeans();
					applyHostSelections();
				}
				break;
			case UIBroadcastReceiver.BROADCAST_ACTION_REFRESH_LIST:
				if(data != null){
					// This local variable shadows the field. Only a position of -2 with a
					// non-empty list triggers an in-place replacement by the first bean's did.
					ArrayList<StorageBean> storageBeans = data.getParcelableArrayList("storageBean"); //更新当前的StorageBean
					int position = data.getInt("position", -1);
					if(storageBeans != null && storageBeans.size() > 0 && position == -2){
						StorageBean newBean = storageBeans.get(0);
						int index1 = indexOfDid(newBean.getDid());
						if(index1 > -1){
                        	this.storageBeans.remove(index1);
                        	this.storageBeans.add(index1, newBean);
						}

   						// The adapter is notified even when no bean with that did was found.
   						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 初始化列表
	 * @param rootView
	 */
	private void initListView(View rootView){
		listView=(ListView) rootView.findViewById(R.id.datalist);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * get index
	 * @param did
	 * @return
	 */
	private int indexOfDid(int did){
		int index = 0;
		for(StorageBean sb : storageBeans){
			if(sb.getDid() == did){
				return index;
			}
			index ++;
		}
		// Returns -1 when no bean has this did.
		return -1;
	}
	
	/**
	 * 从数据库中获取数据
	 */
	private void loadBeans(){
		// Three from types are recognized. Any other value leaves storageBeans and the footer as
		// they were, but still hands the current list to the adapter.
		StorageDatabaseManager storageDatabaseManager = StorageDatabaseManager.getInstance(activity);
		//加载数据
        if ("from_add_insulin".equals(fromType)) {
            // An analytics event is sent for insulin and oral drug but not for sport.
            MobclickAgent.onEvent(activity, "c45");
            storageClass = "胰岛素";
			storageBeans = storageDatabaseManager.getALLBeansByClass(storageClass);
			addCustomFooter();
        } else if ("from_add_drug".equals(fromType)) {
            MobclickAgent.onEvent(activity, "c44");
            storageClass = "口服药";
			storageBeans = storageDatabaseManager.getALLBeansByClass(storageClass);
			addCustomFooter();
        } else if ("from_add_sport".equals(fromType)) {
            storageClass = "运动";
			storageBeans = storageDatabaseManager.getALLBeansByClass(storageClass);
			addCustomFooter();
        }
		adapter.setmListAndFrom(storageBeans,fromType);
	}
	
	/**
	 * 定制数据底部View
	 */
	private void addCustomFooter() {
		// Keeps at most one footer, so repeated reloads do not stack footers.
		if (listView.getFooterViewsCount() > 0) {
			return;
		}

		View footerView = View.inflate(activity, R.layout.common_item_layout, null);
		TextView contentTv = (TextView) footerView.findViewById(R.id.dialog_content_id);

		TextView horizontalView = (TextView) footerView.findViewById(R.id.common_horizontal_line_view);
		horizontalView.setVisibility(View.VISIBLE);

        // Drug types, checked by StudyConstants.isDrugType, get the custom drug label and sport
        // gets its own. Anything else falls back to the custom food text.
        if (StudyConstants.isDrugType(fromType)) {
			contentTv.setText(getString(R.string.add_custom_drug));

        } else if ("from_add_sport".equals(fromType)) {
			contentTv.setText(getString(R.string.add_custom_sport));
        } else {
			contentTv.setText(getString(R.string.add_custom_food));
        }
		contentTv.setTextColor(getResources().getColor(R.color.RGB_4A88DB));

		listView.addFooterView(footerView);
    }
	
	/**
	 * 确保列表不为空
	 */
	private void ensureBeanList(){
		// Gives the adapter an empty list before the first load, so the list view never binds to
		// null.
		if(storageBeans == null){
			storageBeans = new ArrayList<StorageBean>();
		}
		adapter.setmListAndFrom(storageBeans,fromType);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.only_one_listview_layout, null);
		activity = getActivity();
    	if(activity instanceof TabHostActivity){
    		tabHostActivity = (TabHostActivity) activity;
    	}
		setNeedBroadcast(true);
		Bundle bundle = getArguments();
		// Without arguments the fragment defaults to insulin.
		if(bundle != null){
			fromType = bundle.getString("from");
		}else {
			fromType = "from_add_insulin";
		}
		// On first creation storageBeans is still null here. ensureBeanList supplies a list just
		// after.
		adapter = new FoodAdapter(activity,storageBeans, fromType);
		adapter.setOnRemoveTListener(new SportDrugRemoveListener(this));
		initListView(rootView);
		//加载数据
		ensureBeanList();
		loadBeans();
		return rootView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(NetworkUtils.isDoubleClick()) return;
		// The footer comes after the items, so a position equal to the item count is the footer
		// row. Taps on ordinary items do nothing here.
		if(position == storageBeans.size()){//自定义
			Bundle bundle = new Bundle();
			bundle.putString("from", fromType);
			bundle.putInt("position", -1);
			DataModule.getInstance(activity)
					.showActivityForResult(tabHostActivity, 5012, 5012, bundle);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-merges the host's selections each time the fragment returns to the foreground.
		applyHostSelections();
	}
}
