/*
 * Binds one doctor reply to each list row: the author name, a relative timestamp, the reply text
 * (hidden when empty), the author's head photo and an optional picture grid. The picture field is
 * a JSON array of strings. When it parses, a PicPreviewAdapter shows the pictures and a tap opens
 * the preview activity with the same JSON; when it is empty or malformed, the grid is hidden.
 */
package com.mirelor.doctor.patients.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mirelor.askdoctor.main.addpicture.PicPreviewAdapter;
import com.mirelor.askdoctor.main.bean.DoctorRelyItem;
import com.mirelor.common.adapter.BaseListAdapter;
import com.mirelor.common.adapter.ViewHolder;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.R;
import com.mirelor.user.main.ApiPaths;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 医生回复列表的adapter
 */
public class DoctorReplyAdapter extends BaseListAdapter<DoctorRelyItem> {
	
	/**
	 * These are scratch fields that every convert call overwrites. Nothing reads them between
	 * calls.
	 */
	private TextView replyView;
	private String replyText;
	private CircleHeadImageView headView;
	/**
	 * Package-private so PictureItemClickListener can start the preview activity with it.
	 */
	Context context;
	private final String dateFormat = "yyyy MM-dd HH:mm";

	public DoctorReplyAdapter(Context context, ArrayList<DoctorRelyItem> mData,
							  int layoutId) {
		super(context, mData, layoutId);
		this.context = context;
	}

	@Override
	protected void convert(ViewHolder holder, DoctorRelyItem item, int index) {
		holder.setText(R.id.question_detail_doctor_name, item.getUser());
		holder.setText(R.id.question_detail_doctor_rely_date, DateUtils.getSmartTimeStr(context,item.getPdate()));

		replyView = (TextView) holder.getView(R.id.question_detail_doctor_rely);
		replyText = item.getContent();

		if (StringUtils.isEmpty(replyText)) {
			replyView.setVisibility(View.GONE);
		} else {
			replyView.setVisibility(View.VISIBLE);
			replyView.setText(replyText);
		}
		
		headView = (CircleHeadImageView) holder.getView(R.id.question_detail_cur_doctor_head);
		// replyText is reused here for the head photo URL, so from this point it no longer holds
		// the reply content.
		replyText =ApiPaths.getUserHeadPhotoUrl(item.getUser_sn());		
		NetClientProvider.getClient(context).loadImage(headView, replyText);

		GridView pictureGrid = (GridView) holder.getView(R.id.questioned_add_picture_container);
		// Stays null unless the JSON parses, so the grid gets a new adapter only on success. A
		// hidden grid keeps whatever adapter a recycled view already had.
		PicPreviewAdapter adapter = null;
		String pictureContent = item.getPic();
		if (!StringUtils.isEmpty(pictureContent)) {
			//显示图片
			pictureGrid.setVisibility(View.VISIBLE);
			try {
				JSONArray array = new JSONArray(pictureContent);
				ArrayList<String> data = new ArrayList<String>();
				for (int i = 0; i < array.length(); i++) {
					// optString turns a non-string element into its string form. For example,
					// ["a.jpg",5] yields "a.jpg" and "5".
					data.add(array.optString(i));
				}
				adapter = new PicPreviewAdapter(data, context);
				//图片点击监听
				pictureGrid.setOnItemClickListener(new PictureItemClickListener(this,pictureContent));
			} catch (JSONException e) {
				Logger.printThrowable(e);
				pictureGrid.setVisibility(View.GONE);
			}
		}else {
			pictureGrid.setVisibility(View.GONE);
		}

		if (adapter != null) {
			pictureGrid.setAdapter(adapter);
		}
		
	}
}
