package com.mirelor.reminder.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mirelor.R;

import java.util.ArrayList;

/**
 * The Class MonitorSelectPopup.
 */
public class MonitorSelectPopup extends PopupWindow implements View.OnTouchListener {


	/**
	 * The listener interface for receiving monitorSelect events.
	 * The class that is interested in processing a monitorSelect
	 * event implements this interface, and the object created
	 * with that class is registered with a component using the
	 * component's <code>setMonitorSelectListener<code> method. When
	 * the monitorSelect event occurs, that object's
	 * appropriate method is invoked.
	 *
	 *
	 */
	public interface MonitorSelectListener {
		
		/**
		 * On monitor select.
		 *
		 * @param typeID 选择项对应的类型id
		 */
		void onMonitorSelect(int typeID);
	}

	/**
	 * The item click listener.
	 */
	private View.OnClickListener itemClickListener = new MonitorItemClickListener(this);
	/**
	 * Package-visible so that MonitorItemClickListener can call the listener and walk the items.
	 */
	MonitorSelectListener listener;
	ArrayList<View> itemViews;
    private Context context;

	/**
	 * Instantiates a new monitor select popup.
	 *
	 * @param context the context
	 */
	@SuppressLint("InflateParams")
	public MonitorSelectPopup(Context context) {
		// Width comes from a dimen resource and height wraps content. The last argument makes the
		// popup focusable, so it takes input while shown.
		super(LayoutInflater.from(context).inflate(R.layout.reminder_monitor_typr_select_view, null), context.getResources().getDimensionPixelSize(R.dimen.reminder_monitor_select_width), RelativeLayout.LayoutParams.WRAP_CONTENT, true);

        this.context = context;
		// A background drawable is set so that outside touches can dismiss the popup on older
		// Android versions.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);

		this.itemViews = new ArrayList<>();
		// id[i] and type[i] pair by position, so the i-th item reports type i. Both arrays must
		// keep the same length and order.
		int id[] = { R.id.reminder_monitor_type_1, R.id.reminder_monitor_type_2, R.id.reminder_monitor_type_3, R.id.reminder_monitor_type_4, R.id.reminder_monitor_type_5, R.id.reminder_monitor_type_6, R.id.reminder_monitor_type_7 };
		int type[] = { 0, 1, 2, 3, 4, 5, 6 };
		int i = 0;
		for (int viewId : id) {
			View view = this.getContentView().findViewById(viewId);
			// Items missing from the layout are skipped, but i still advances so the pairing
			// holds.
			if (view != null) {
				view.setOnClickListener(itemClickListener);
				view.setTag(type[i]);
				this.itemViews.add(view);
			}
			++i;
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.PopupWindow#dismiss()
	 */
	@Override
	public void dismiss() {
		super.dismiss();
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch release closes the popup, and returning true consumes every event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (this.isShowing()) {
				this.dismiss();
			}
		}
		return true;
	}

	/**
	 * Sets the monitor select listener.
	 *
	 * @param monitorSelectListener the new monitor select listener
	 */
	public void setMonitorSelectListener(MonitorSelectListener monitorSelectListener) {
		this.listener = monitorSelectListener;
	}

	/**
	 * Show as drop down.
	 *
	 * @param anchor the anchor
	 * @param currentType the current type
	 */
	public void showAsDropDown(View anchor, int currentType) {
		// Only the item whose tag equals currentType is selected; if none matches, none is
		// selected.
		for (View view : this.itemViews) {
			if (((Integer) view.getTag()).intValue() == currentType) {
				view.setSelected(true);
			}
			else {
				view.setSelected(false);
			}
		}

		this.showAsDropDown(anchor, 0, 0);
	}
}
