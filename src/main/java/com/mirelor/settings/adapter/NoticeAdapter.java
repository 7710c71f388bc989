/*
 * Backs a list of notice settings supplied by the caller. Each row shows the name and a switch set
 * from isNotice, and CONTACTS entries also show the mobile number. Switch changes go through
 * NoticeStateListener to the listener stored by setOnItemStateChangedListener, which
 * NoticeStateListener reads from the package-private field.
 */
package com.mirelor.settings.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.message.friendlist.OnItemStateChangedListener;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The constructor replaces this default; passing null there makes getCount throw a
	 * NullPointerException.
	 */
	private ArrayList<ModelSettingNotice> notices = new ArrayList<ModelSettingNotice>();
	private LayoutInflater inflater;
	OnItemStateChangedListener itemStateListener;
	
	public ArrayList<ModelSettingNotice> getList(){
		return notices;
	}
	
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setList(ArrayList<ModelSettingNotice> notices){
		this.notices = notices;
	}
	public NoticeAdapter(Context context,ArrayList<ModelSettingNotice> notices){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.notices = notices;
	}
	@Override
	public int getCount() {
		return notices.size();
	}
	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable when the list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holders;
		// Holder pattern: views are looked up once per inflated row and cached in its tag for
		// reuse.
		if(convertView == null){
			holders = new NoticeViewHolder();
			convertView = inflater.inflate(R.layout.setting_notify_contacts_item_layout, null);
			holders.nameView = (TextView) convertView.findViewById(R.id.notify_contacts_name);
			holders.phoneView = (TextView)convertView.findViewById(R.id.notify_contacts_phone);
			holders.stateSwitch = (SlideSwitch) convertView.findViewById(R.id.notify_contacts_state);
			convertView.setTag(holders);
		}else{
			holders = (NoticeViewHolder) convertView.getTag();
		}
		 ModelSettingNotice notice = notices.get(position);
		 holders.nameView.setText(notice.getName());
		 holders.stateSwitch.setStatus(notice.isNotice());
		 holders.stateSwitch.setOnChangedListener(new NoticeStateListener(this,notice,position));
		 // Both branches set gravity and phone visibility, so a recycled row never keeps the
		 // layout of another type. Contacts put the name at the bottom with the phone shown
		 // beneath it, while other types centre the name vertically and hide the phone.
		 if(notice.getType()==NoticeType.CONTACTS){
			holders.phoneView.setText(notice.getMobile());
			holders.nameView.setGravity(Gravity.BOTTOM|Gravity.LEFT);
			holders.phoneView.setVisibility(View.VISIBLE);
		 }else{
			holders.nameView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			holders.phoneView.setVisibility(View.GONE);
		 }

		 	
		return convertView;
	}
	
	//设置监听
	public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
		this.itemStateListener = listener;
	}
	
	class NoticeViewHolder{
		TextView nameView;
		TextView phoneView;
		SlideSwitch stateSwitch;
	}
}
