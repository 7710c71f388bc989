/*
 * Lists meetings with a thumbnail, subject and brief. When a non-null extra view is given, it is
 * shown as row 0 and every meeting moves down one position. For example, three meetings plus that
 * view give a count of 4, and position 1 shows meetings[0].
 */
package com.mirelor.doctor.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.doctor.R;
import com.mirelor.doctor.meeting.bean.MeetingModel;

import java.util.List;

public class MeetingListAdapter extends BaseAdapter {

	private View footerView;
	
	private LayoutInflater inflater;
	private List<MeetingModel> meetings;
	
	private AppContext appContext;
	private Context context;
	

	public MeetingListAdapter(Context context, List<MeetingModel> messList, View footView){
		this.footerView = footView;
		this.meetings = messList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		appContext = (AppContext)context.getApplicationContext();
	}
	
	@Override
	public int getCount() {
		// The extra row exists exactly when there are two view types, that is when footerView is
		// non-null.
		if(getViewTypeCount() > 1){
			//存在加载视图，所以数量应该+1
	    	return meetings.size() + 1;
		}else
			return meetings.size();
	}

	@Override
	public Object getItem(int position) {
		if(getViewTypeCount() > 1){
			// With the extra view present, position 0 has no meeting, so callers should ask only
			// for positions from 1 up.
			return meetings.get(position-1);
		}else
			return meetings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 返回所有的layout的数量
	 * */
	@Override
	public int getViewTypeCount() {
		return (footerView != null)?2:super.getViewTypeCount();
	}

	/**
	 * 如果有加载视图，则第一条显示该视图
	 * */
	@Override
	public int getItemViewType(int position) {
		// Type 1 is the extra view; meeting rows use the base type, which is 0.
		if(getViewTypeCount() > 1 && position == 0){
			//footView为第一条数据
			return 1;
		}else{
			return super.getItemViewType(position);
		}
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The same extra view instance is returned every time, and convertView is ignored for it.
		if(getItemViewType(position) == 1){
			//返回加载的视图
			return footerView;
		}else{
			MeetingViewHolder holder;
			if(convertView == null){
					holder = new MeetingViewHolder();
					convertView = inflater.inflate(R.layout.doctor_meeting_list_item, null);
					holder.thumbView = (RoundCornerImageView)convertView.findViewById(R.id.doctor_meeting_item_img);
					holder.titleView = (TextView)convertView.findViewById(R.id.tv_doc_meeting_item_title);
					holder.contentView = (TextView)convertView.findViewById(R.id.tv_doc_meeting_item_content);
					convertView.setTag(holder);
				}else{
					holder = (MeetingViewHolder) convertView.getTag();
				}

				// Row 0 has type 1 only when the extra view exists, so this test shifts the index
				// back by one in exactly that case.
				if(getItemViewType(0) == 1)
					position = position - 1;
				MeetingModel model = meetings.get(position);

				// A missing thumbnail URL, an empty one, or the literal text "null" hides the
				// image; otherwise it loads with treasure_default as the placeholder and error
				// image.
				if(model.getThumb_url() == null ||
						(model.getThumb_url() !=null && (model.getThumb_url().equals("")||model.getThumb_url().equals("null"))))
				{
					holder.thumbView.setVisibility(View.GONE);
				}else{
					holder.thumbView.setVisibility(View.VISIBLE);
					NetClientProvider.getClient(appContext).loadImage(holder.thumbView, model.getThumb_url(), R.drawable.treasure_default, R.drawable.treasure_default);
				}
				holder.titleView.setText(model.getSubject());
				holder.contentView.setText(model.getBrief());
		}
		return convertView;
	}
	
	class MeetingViewHolder{
		RoundCornerImageView thumbView;
		TextView titleView;
		TextView contentView;
	}
}
