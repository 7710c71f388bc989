/*
 * Binds a list of category models to a grid, one cell per model, with no header and a single view
 * type. Each cell is built through a view holder and shows the model's name, its cover image
 * loaded from the book path, and a badge whose visibility comes from a per-category flag in
 * AppSettings keyed by the model id.
 */
package com.mirelor.doctor.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.doctor.R;
import com.mirelor.doctor.information.bean.ArticleModel;

import java.util.List;

public class InfoGridAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<ArticleModel> items;
	
	public InfoGridAdapter(List<ArticleModel> items,Context context){
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
		if(convertView == null){
			holder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.doctor_info_grid_item, null);
			holder.badge = (TextView) convertView.findViewById(R.id.doctor_info_fragment_item_badge);
			holder.iconText = (IconTextView) convertView.findViewById(R.id.doctor_info_text_item);
			holder.image = (RoundCornerImageView) convertView.findViewById(R.id.doctor_info_image_item);
            // Converted to whole pixels and applied only when a cell is inflated; recycled cells
            // keep this background, so it is not set again on rebind.
            float radius = context.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_12);
            holder.iconText.setIconBg(0, 0, radius, radius, 0);
			convertView.setTag(holder);
		}else{
			holder = (GridViewHolder) convertView.getTag();
		}

		// Badge, text and image are all set on every bind because a recycled cell still holds the
		// previous model's values.
		ArticleModel articleModel = items.get(position);
        //判断模块是否显示new标记
        if(AppSettings.getInstance(context).getCurCateShowNewFlag(articleModel.getId())){
            holder.badge.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the badge's space, so cells keep the same layout
            // whether or not the flag is set.
            holder.badge.setVisibility(View.INVISIBLE);
        }
		holder.iconText.setText(articleModel.getName());
		// The same default drawable serves as both placeholder and error image, and every rebind
		// starts a new load into the recycled image view.
		NetClientProvider.getClient(context).loadImage(holder.image, articleModel.getBook(),R.drawable.treasure_default,R.drawable.treasure_default);
		return convertView;
	}
	
	class GridViewHolder{
		TextView badge;
		IconTextView iconText;
		RoundCornerImageView image;
	}

}
