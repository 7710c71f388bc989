/*
 * Binds SelectableItem entries into a variety list, giving the selected item a white background
 * and a visible check icon and the other items a grey background without it. For the item named
 * "自定义", a showing popup is dismissed only when there is an active user and either that user's add
 * guide flag is set or NetworkUtils.isNotChinese returns true; for every other item a showing
 * popup is always dismissed.
 */
package com.mirelor.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.adapter.BaseListAdapter;
import com.mirelor.common.adapter.ViewHolder;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.user.db.bean.User;

import java.util.List;

public class VarietyAdapter extends BaseListAdapter<SelectableItem> {
	/**
	 * 应用程序上下文
	 */
	private AppContext app;
	private PopupWindow popup = null;
	private LinearLayout container;
	private ImageView icon;

	public VarietyAdapter(Context context, List<SelectableItem> mObjects,
			int mLayoutId) {
		super(context, mObjects, mLayoutId);
		// The application context is cast to AppContext so convert can read the active user.
		this.app = (AppContext) context.getApplicationContext();
	}

	@Override
	protected void convert(ViewHolder helper, SelectableItem item, int position) {
		helper.setText(R.id.tv_variety_name, item.getName());
		// icon and container hold the last bound row's views and are reassigned on every convert
		// call.
		icon = (ImageView) helper.getView(R.id.iv_choice);
		container = (LinearLayout) helper.getView(R.id.ll_root);
		if (item.isSelected()) {
			icon.setVisibility(View.VISIBLE);
			container.setBackgroundColor(Color.WHITE);
		} else {
			icon.setVisibility(View.GONE);
			container.setBackgroundColor(mContext.getResources().getColor(
					R.color.RGB_E6E9ED));
		}
		// 特殊处理自定义分类popup
		if (item.getName().equals("自定义")) {
			User user = app.getActiveUser();
			if (user != null
					&& (AppSettings.getInstance(app).getAddGuide(user.getSn())
							|| NetworkUtils.isNotChinese(app))) {
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
		} else {
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
		}
	}
}
