/*
 * Feeds a list view with meeting rows, optionally preceded by a single header row that holds the
 * given header view. A header exists exactly when headerView is non-null, which raises the
 * view-type count to two. In that case getCount, getItem, getItemViewType and getView all shift
 * positions by one. Each row shows a thumbnail (hidden when the URL is empty or the text "null"),
 * the subject and the brief. For an active user, meetings not yet marked read in AppSettings get a
 * red-highlighted prefix from buildSubjectSpan.
 */
package com.mirelor.doctor.meeting.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.doctor.R;
import com.mirelor.doctor.meeting.bean.MeetingModel;
import com.mirelor.user.db.bean.User;

import java.util.List;

public class MeetingAdapter extends BaseAdapter{
	private Context context;
	private AppContext appContext;
	private LayoutInflater inflater;
	private List<MeetingModel> meetings;
	private View headerView; 
	
	public MeetingAdapter(Context mContext,List<MeetingModel> meetingList,View headerView){
		this.headerView = headerView;
		meetings = meetingList;
		context = mContext;
		inflater = LayoutInflater.from(context);
		appContext = (AppContext)mContext.getApplicationContext();
	}
	
	/**
	  * 构建红色主题的title
	  */
	 	private SpannableString buildSubjectSpan(String subject){
	 		// Prepends the R.string.treasure_new text to the subject and colors the first five
	 		// characters of the combined string red; EXCLUSIVE_INCLUSIVE makes text inserted at
	 		// the span's end take the color too.
	 		String redString = context.getResources().getString(R.string.treasure_new);
			//开头
			String tmpString = redString + subject;
			SpannableString spanStr = new SpannableString(tmpString); 
			//设置红色的Span
			ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.red)); 
			//设置span的起始位置和结束位置
			spanStr.setSpan(redSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); 
			return spanStr;
	 	}
	 	
	 	/**
	 	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 	 */
	 	class ViewHolder{
	 		RoundCornerImageView image;
	 		TextView title;
	 		TextView content;
	 	}
		@Override
		public int getCount() {
			// With a header, 10 meetings yield 11 rows, and row 0 is the header.
			if(getViewTypeCount() > 1){
				return meetings.size()+1;
			}
				return meetings.size();
		}

		@Override
		public Object getItem(int position) {
			// Row positions are one ahead of meeting indices when a header is present, so row 3
			// maps to meetings[2].
			if(getViewTypeCount() > 1)
				return meetings.get(position - 1);
			return meetings.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}
		
		@Override
		public int getItemViewType(int position) {
			
			// Type 1 marks only the header row; BaseAdapter's default type for every other row is
			// 0.
			if((getViewTypeCount() > 1) && (position == 0)){
				return 1;
			}

			return super.getItemViewType(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// The header row returns the shared headerView as is. Because the header has its own
			// view type, any convertView reaching the else-branch is a recycled meeting row
			// carrying a ViewHolder tag.
			if(getItemViewType(position) == 1){
				rowView = headerView;
			}else{
				ViewHolder holder = null;
				if (rowView == null) {
					holder = new ViewHolder();

					rowView = inflater.inflate(
							R.layout.doctor_meeting_list_item, null);
					holder.image = (RoundCornerImageView) rowView.findViewById(R.id.doctor_meeting_item_img);
					holder.title = (TextView)rowView.findViewById(R.id.tv_doc_meeting_item_title);
					holder.content = (TextView)rowView.findViewById(R.id.tv_doc_meeting_item_content);
					
					rowView.setTag(holder);
				}else{
					holder = (ViewHolder)rowView.getTag();
				}
				int meetingIndex;
		 		// getItemViewType(0) is 1 exactly when a header exists, giving the same one-row
		 		// shift as getItem.
		 		if(getItemViewType(0) == 1){
		 			meetingIndex = position - 1;
		 		}else{
					meetingIndex = position;
				}
		 		MeetingModel meeting = meetings.get(meetingIndex);
				// optString turns a JSON null into the text "null", so that value is treated like
				// an empty URL and the image slot collapses.
				if(TextUtils.isEmpty(meeting.getThumb_url()) || (meeting.getThumb_url() != null && "null".equals(meeting.getThumb_url()))){
					holder.image.setVisibility(View.GONE);
				} else {
					holder.image.setVisibility(View.VISIBLE);
					NetClientProvider.getClient(context).loadImage(holder.image, meeting.getThumb_url(), R.drawable.treasure_default, R.drawable.treasure_default);
				}
				// Read state is stored per meeting id and user serial number; without an active
				// user every subject is shown plain.
				User user = appContext.getActiveUser();
				if(user != null && user.isActived()){
					boolean isRead = AppSettings.getInstance(context).getMeetingIsRead(meeting.getId(), user.getSn());
				    if(!isRead){
				    	holder.title.setText(buildSubjectSpan(meeting.getSubject()));
				    }else{
				    	holder.title.setText(meeting.getSubject());
				    }
				} else {
					holder.title.setText(meeting.getSubject());
				}
			   
				holder.content.setText(meeting.getBrief());
			}
			
			
		 	return rowView;
		}
		
		@Override
		public int getViewTypeCount() {
	 		// Adds one extra type for the header. List views read this when the adapter is set, so
	 		// it must not change while the adapter is attached.
	 		return (headerView != null) ? (super.getViewTypeCount() + 1): super.getViewTypeCount();
		}
	 	
	 	
}
