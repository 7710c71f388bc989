package com.mirelor.reminder.views;

import android.view.View;

/**
 * Click listener for the items of a {@link MonitorSelectPopup}: marks the
 * clicked item as selected, notifies the popup's listener and closes the popup.
 */
final class MonitorItemClickListener implements View.OnClickListener {

	/**
	 * Instantiates a new monitor item click listener.
	 * 
	 * @param popup
	 *            the popup whose items are handled
	 */
	MonitorItemClickListener(MonitorSelectPopup popup) {
		super();
		this.popup = popup;
	}

	private final MonitorSelectPopup popup;

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// 清除所有的选择状态
		for (View monitorTypeItemView : this.popup.itemViews) {
			// Selection is single: all items are cleared before the clicked one is selected.
			monitorTypeItemView.setSelected(false);
		}
		// 选中当前点击的条目
		v.setSelected(true);

		// 调用事件侦听器
		if (this.popup.listener != null) {
			// The tag set by the popup is the type id reported. With no listener the popup still
			// closes.
			this.popup.listener.onMonitorSelect(((Integer) v.getTag()).intValue());
		}

		// 取消弹出窗口
		this.popup.dismiss();

	}

}
