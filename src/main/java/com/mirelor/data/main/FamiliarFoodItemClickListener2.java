/*
 * Handles a tap on a food row. From the food detail screen it opens a details activity by did. The
 * add_custom row opens the custom food editor. A custom food missing calories or sport time
 * toggles straight in or out of the selection. All other rows, except the no_common_food_class
 * placeholder, get fresh values from storage and open StorageDetailDialog. FoodChoiceSaveListener
 * then handles the pick.
 */
package com.mirelor.data.main;

import android.content.res.Resources;
import android.os.Bundle;

import com.mirelor.R;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.adapter.FoodAdapter2;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.views.StorageDetailDialog;
import com.mirelor.study.StudyActivityModule;
import com.mirelor.study.act.TabHostActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

class FamiliarFoodItemClickListener2 implements FoodAdapter2.ItemClickCallback
{
	final FamiliarFoodFragment fragment;
	FamiliarFoodItemClickListener2(FamiliarFoodFragment familiarFoodFragment)
	{
		this.fragment = familiarFoodFragment;
	}
	@Override
	public void onClick(List<StorageBean> beans, int position) 
	{
		StorageBean bean = beans.get(position);
		// This check runs before any class checks, so on this screen every row, placeholders
		// included, only opens the details activity.
		if(fragment.from.equals("from_food_detail"))
		{
			MobclickAgent.onEvent(fragment.context, "c114");
			Bundle bundle = new Bundle();
			bundle.putInt("did", bean.getDid());
			StudyActivityModule.getInstance(fragment.context).showActivity(
					23002, bundle);
			return;
		}
		MobclickAgent.onEvent(fragment.context, "c33");
		// 若点击的是自定义 则跳转至自定义页面
		if("add_custom".equals(bean.getStorageClass())){
			Bundle bundle = new Bundle();
			bundle.putString("from", fragment.from);
			// Position -1 tells the editor this is a new food; FamiliarFoodOperateListener passes
			// -2 when editing an existing one.
			bundle.putInt("position", -1);
			bundle.putInt("selected_number", fragment.customFoodCount);
			DataModule.getInstance(fragment.context).showActivityForResult(fragment.getActivity(),
					5012, 5012, bundle);
			return;
		}
		Resources mResorce = fragment.getResources();
		// 自定义
		if(mResorce.getString(R.string.custom_food).equals(bean.getStorageClass()))
		{
			if(StringUtils.isNull(bean.getCalories()) || StringUtils.isNull(bean.getSportTime()))
			{
				// The selection is only flipped when setRedNum returns true. The new state is then
				// copied to the matching entry in fragment.storageBeans. If no match is found,
				// lastSelectedBean keeps its earlier bean, and the value set below may land on
				// that bean.
				if(((TabHostActivity)fragment.getActivity()).setRedNum(bean, fragment.from, !bean.isSelected()))
				{
					bean.setIsSelected(bean.isSelected() ? false : true);
					int index = fragment.indexOfDid(fragment.storageBeans,bean.getDid(), bean.isCommonFood());
					if(index > -1)
					{
						fragment.lastSelectedBean = fragment.storageBeans.get(index);
						fragment.lastSelectedBean.setIsSelected(bean.isSelected());
					}
					if(!StringUtils.isNull(bean.getSportTime()))
					{
						bean.setValue(bean.getSportTime());
						if(fragment.lastSelectedBean != null)
						{
							fragment.lastSelectedBean.setValue(bean.getSportTime());
						}
					}
				}
				// The adapter is refreshed and the method returns whether or not the toggle went
				// through, so incomplete custom foods never open the detail dialog.
				fragment.storageAdapter.notifyDataSetChanged();
				return;
			}
			else
			{
				StorageBean tempBean = StorageDatabaseManager.getInstance(fragment.context)
						.queryStorageBeanBySDid(bean.getDid());
				// Stored values replace the row's values only while it is unselected; a selected
				// row keeps what the user already chose.
				if(tempBean != null && !bean.isSelected())
				{
					bean.setCalories(tempBean.getCalories());
					bean.setSportTime(tempBean.getSportTime());
				}
			}
		}
		else if(!"no_common_food_class".equals(bean.getStorageClass()))
		{
			// 未选中时，用数据库中的热量和运动量更新当前数据；
			StorageBean tempBean = StorageDatabaseManager.getInstance(fragment.context)
					.queryStorageBeanBySDid(bean.getDid());
			if(tempBean != null && !bean.isSelected())
			{
				bean.setCalories(tempBean.getCalories());
				bean.setSportTime(tempBean.getSportTime());
			}
		}
		else
		{
			// 无常用食物分类项不处理；
			return;
		}
		// Both the fully filled custom branch and the general branch end here. The listener keeps
		// this object so it can reach the fragment.
		StorageDetailDialog detailDialog = new StorageDetailDialog(fragment.context, bean, fragment.from);
		detailDialog.setOnChoiceListener(new FoodChoiceSaveListener(this));
		detailDialog.show();
	}
}
