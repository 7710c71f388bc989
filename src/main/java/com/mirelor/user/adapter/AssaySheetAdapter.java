/*
 * Binds a list of glyco records to list rows, each showing the record's number and its date
 * formatted as yyyy-MM-dd, with a divider line under every row except the last. The adapter keeps
 * the list it was given or set by reference, so getCount and getView index the caller's own list.
 */
package com.mirelor.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.user.db.bean.GlycoBeanInfo;

import java.util.ArrayList;

/**
 * 化验单
 */
public class AssaySheetAdapter extends BaseAdapter  {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The empty list is replaced by the constructor argument, so a null argument makes getCount
	 * fail.
	 */
	private ArrayList<GlycoBeanInfo> records = new ArrayList<GlycoBeanInfo>();
	/**
	 * 构造方法，初始化参数
	 * @param context 上下文
	 * @param record 记录列表
	 */
	public AssaySheetAdapter(Context context,ArrayList<GlycoBeanInfo>record) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.records =record;
	}
	/**
	 * 获得数量
	 */
	@Override
	public int getCount() {
		return records.size();
	}

	
	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * 得到糖化列表
	 * @return 糖化列表
	 */
	public ArrayList<GlycoBeanInfo> getList(){
		return records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated from the layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.assaysheet_listview_layout, null);
		} 
		TextView tv_bloodsugar = (TextView) convertView.findViewById(R.id.tv_numberdata);
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		ImageView ll_bg_lisne = (ImageView) convertView.findViewById(R.id.ll_bg_line);
		tv_bloodsugar.setText(records.get(position).getNumber());
		tv_time.setText(DateUtils.formatDate(records.get(position).getDate(),"yyyy-MM-dd"));
		// The divider must be made visible again in the other branch, because a recycled row that
		// was the last one before can still have it hidden.
		if(position==records.size()-1){
			ll_bg_lisne.setVisibility(View.GONE);
		}else{
			ll_bg_lisne.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	/**
	 * Only swaps the reference; the list view shows the new rows once notifyDataSetChanged is
	 * called.
	 */
	public void setList(ArrayList<GlycoBeanInfo> tempData){
		records=tempData;
	}
}
