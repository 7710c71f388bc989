package com.mirelor.reminder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.foodsport.db.bean.ModelDrug;

import java.util.ArrayList;

/**
 * Adapts a list of drugs to list rows that show each drug's name and unit text, reusing inflated
 * rows through a view holder kept in the row's tag.
 */
public class DrugListAdapter extends BaseAdapter {
	private ArrayList<ModelDrug> drugs = new ArrayList<ModelDrug>();
	private Context context;
	private LayoutInflater inflater;
	private OnDrugDeleteListener deleteListener;

    public interface OnDrugDeleteListener {
        void onDelete(Object obj, int position);
    }

	/**
	 * The given list is kept by reference and replaces the empty list created at the field.
	 */
	public DrugListAdapter(Context ctx, ArrayList<ModelDrug> datas) {
		context = ctx;
		inflater = LayoutInflater.from(context);
		drugs = datas;
	}

	@Override
	public int getCount() {
		return drugs.size();
	}
	@Override
	public Object getItem(int position) {
		return drugs.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids come from the drug's hashCode, so equal drugs may share an id.
		return drugs.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DrugViewHolder holder;
		// A row is inflated and its text views cached only when no recycled row is offered; a
		// recycled row brings its holder back through getTag.
		if (convertView == null) {
			holder = new DrugViewHolder();
			convertView = inflater.inflate(R.layout.reminder_drug_plan_drug_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.reminder_drug_plan_drug_list_item_name);
			holder.countView = (TextView) convertView.findViewById(R.id.reminder_drug_plan_drug_list_item_count);
			convertView.setTag(holder);
		} else {
			holder = (DrugViewHolder) convertView.getTag();
		}
		ModelDrug drug = drugs.get(position);
		holder.nameView.setText(drug.getName());
		// The count view shows the unit text, which getUnit builds with the context.
		holder.countView.setText(drug.getUnit(context));
		return convertView;
	}

	public void setDeleteListener(OnDrugDeleteListener l) {
		deleteListener = l;
	}


	class DrugViewHolder {
        TextView nameView;
		TextView countView;
	}
}
