/*
 * Binds a flat list of drug, food and sport entries to rows that each hold a name, a detail text,
 * a value field and a delete icon. getView works out a name, detail text, unit and calorie figure
 * for each entry. Unless readOnly is set, it also attaches a text watcher and a focus listener
 * whose blur handler (DrugCountDealer or FoodSportCaloricDealer) writes the edited number back
 * into the item. Taps go through DeleteClickListener and ItemClickListener to the listeners
 * registered here. itemName, displayText, unitText, caloric and actionSource are scratch fields
 * overwritten on every getView call, and ItemClickListener reads actionSource when a tap happens.
 */
package com.mirelor.data.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.database.model.ModelDataBase;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.DecimalTextWatcher;
import com.mirelor.common.ui.SelectionChangeListener;
import com.mirelor.common.ui.UnitFocusListener;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.views.ENUnit;
import com.mirelor.foodsport.db.bean.ModelDrug;
import com.mirelor.foodsport.db.bean.ModelFood;
import com.mirelor.foodsport.db.bean.ModelSport;
import com.mirelor.foodsport.db.model.DrugType;
import com.mirelor.foodsport.db.model.FromType;
import com.mirelor.study.StudyConstants;

import java.util.ArrayList;

public class DataOperationAdapter extends BaseAdapter {

	private StorageDatabaseManager storageManager;

	public interface OnDataOperationItemClickListener{
		/**
		 * 数据项点击事件
		 */
		public void onDataOperationItemClick(String tag, int position, ModelDataBase itemData);
	}

	public interface OnDeleteListener{
		/**
		 * 删除点击事件
		 */
		public void onDelete( View view, int position,ModelDataBase itemData);
	}

	private Activity activity;
	private LayoutInflater inflater;
	private DataAction action;
	boolean readOnly;
	private ArrayList<ModelDataBase> items = new ArrayList<>();

	OnDataOperationItemClickListener itemClickListener;
	OnDeleteListener deleteListener;

	/**
	 * Starts as "from_familiar_food" and is overwritten for each bound row with a drug, insulin,
	 * food or sport source. StudyConstants.isDrugType and isFoodType classify it, and
	 * ItemClickListener reads whatever value the latest getView left.
	 */
	String actionSource = "from_familiar_food";

	/**
	 * Calorie figure of the food or sport row being bound; binding a drug row does not change it.
	 */
	private int caloric;

	private String displayText;
	private String itemName;
	private String unitText;
	private Resources resources;

	/**
	 * Keeps the caller's list by reference, so changes to it show after notifyDataSetChanged.
	 * readOnly stays fixed for the adapter's lifetime.
	 */
	public DataOperationAdapter(Activity c, ArrayList<ModelDataBase> items, DataAction action, boolean readOnly) {
        this.activity = c;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.action = action;
		this.readOnly = readOnly;
		this.storageManager = StorageDatabaseManager.getInstance(this.activity);

	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the item's hashCode.
		return this.items.get(position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemViewHolder holder;
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = this.inflater.inflate(R.layout.data_operation_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

			holder.valueView = (TextView) convertView.findViewById(R.id.tv_value);
			holder.unitView = (TextView) convertView.findViewById(R.id.tv_unit);
			// Captures the layout's unit text once per inflated row. Food and sport rows restore
			// it after a drug row on the same recycled view has replaced it.
			holder.defaultUnitText = holder.unitView.getText().toString();
			holder.valueEdit = (NoteContentEditText) convertView.findViewById(R.id.et_value);
			holder.deleteIcon = (IconTextView) convertView.findViewById(R.id.itv_delete);
			holder.itemImage = (RoundCornerImageView)convertView.findViewById(R.id.item_image);
			holder.rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_root);
			// The delete icon's visibility is decided only at inflation, since readOnly never
			// changes.
			if (this.readOnly) {
				holder.deleteIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.deleteIcon.setVisibility(View.VISIBLE);
			}
			holder.valueUnitLayout = (LinearLayout)convertView.findViewById(R.id.ll_value_unit);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		// By default the image is hidden and the unit shown; only food rows reveal the image,
		// through loadFoodImage.
		holder.itemImage.setVisibility(View.GONE);
		holder.unitView.setVisibility(View.VISIBLE);
		// The previous binding's watcher is detached before this item's text is set. Otherwise it
		// would still react to setText below, and a second watcher would be stacked on every
		// rebind.
		if (holder.valueWatcher != null) {
			holder.valueEdit.removeTextChangedListener(holder.valueWatcher);
			holder.valueWatcher = null;
		}
		final ModelDataBase item = this.items.get(position); // 当前操作项
		this.resources = this.activity.getResources();
		if (item instanceof ModelDrug) {
			holder.valueView.setVisibility(View.GONE);
			ModelDrug tmp = (ModelDrug) item;
			this.itemName = tmp.getName();
			// Insulin gets the R.string.u unit and the "from_add_insulin" source, while any other
			// drug type gets R.string.li and "from_add_drug". The value field holds the dose
			// count.
			if(tmp.getDrugType() == DrugType.Insulin){
				this.unitText = this.resources.getString(R.string.u);
				this.actionSource = "from_add_insulin";
			}else{
				this.unitText = this.resources.getString(R.string.li);
				this.actionSource = "from_add_drug";
			}

			holder.valueEdit.setText(String.valueOf(tmp.getCount()));
			holder.valueEdit.setTextColor(this.resources.getColor(R.color.RGB_4A89DC));
			holder.valueEdit.setVisibility(View.VISIBLE);
			holder.unitView.setText(this.unitText);
		} else {
			if (item instanceof ModelFood) {
				ModelFood tmp = (ModelFood) item;
				// User-created foods load their own picture. Other foods look up a StorageBean by
				// name with 1 and load its image URL; when none is found, no image is loaded.
				if(tmp.getFromType() == FromType.User){
					loadFoodImage(holder.itemImage,tmp.getPic());
				}else{
					StorageBean b = this.storageManager.queryStorageBeanBySName(tmp.getName(), 1);
					if(b != null)
						loadFoodImage(holder.itemImage, b.getImageurl());
				}
	            // The detail text prefers weight in whole grams, so 150.7 shows as "150" plus the
	            // gram string. Otherwise a positive value is shown with its unit resource and
	            // truncated to an integer only for millilitre or gram units, so 2.5 of another
	            // unit stays "2.5". With neither, the text is empty.
	            if (tmp.getWeight() > 0)
	                this.displayText = (int) tmp.getWeight() + this.activity.getResources().getString(R.string.gram);
	            else if (tmp.getValue() > 0) {
	                if (this.activity.getString(R.string.milliliter).equals(tmp.getUnit())
	                        || this.activity.getString(R.string.gram).equals(tmp.getUnit())) {
	                    this.displayText = (int) tmp.getValue() + this.activity.getString(ENUnit.getUnitByName(tmp.getUnit()).getResId());
	                } else {
	                    this.displayText = tmp.getValue() + this.activity.getString(ENUnit.getUnitByName(tmp.getUnit()).getResId());
	                }
	            }else{
	            	this.displayText = "";
	            }
				this.itemName = tmp.getName();

				// When StringUtils.isNull holds for the name, the R.string.user_info_no_edit
				// placeholder is used instead.
				if(StringUtils.isNull(this.itemName))
					this.itemName = this.activity.getResources().getString(R.string.user_info_no_edit);

				this.actionSource = "from_add_familiar_food";
				this.caloric = tmp.getCaloric();
			} else if (item instanceof ModelSport) {
				// The sport detail is the duration followed by the minute string.
				holder.valueUnitLayout.setVisibility(View.VISIBLE);
				ModelSport tmp = (ModelSport) item;
				this.itemName = tmp.getName();
				this.displayText = tmp.getDuration()+ this.resources.getString(R.string.minute);
				this.actionSource = "from_add_sport";
				this.caloric = tmp.getCaloric();
			}
			// Food and sport rows show calories in black with the layout's default unit text. This
			// also undoes the blue colour and unit a drug row may have left on a recycled view.
			holder.valueEdit.setTextColor(Color.BLACK);
			holder.unitView.setText(holder.defaultUnitText);
			holder.valueEdit.setVisibility(View.VISIBLE);
			holder.valueEdit.setText(String.valueOf(this.caloric));
			// A food row with no detail text and 0 calories hides its value, detail and unit
			// views; every other row shows the detail text.
			if(StudyConstants.isFoodType(this.actionSource) && StringUtils.isNull(this.displayText) && this.caloric == 0){
				holder.valueEdit.setVisibility(View.GONE);
				holder.valueView.setVisibility(View.GONE);
				holder.unitView.setVisibility(View.GONE);
			}else{
				holder.valueView.setVisibility(View.VISIBLE);
				holder.valueView.setText(this.displayText);
			}
		}
		holder.nameView.setText(this.itemName);
		// Editable rows get a new watcher and blur listener on every bind. The watcher is kept in
		// the holder so the next bind can detach it.
		if (!this.readOnly) {

			if (StudyConstants.isDrugType(this.actionSource)) {
				// Drug rows are built with 0.1 and 99.9 and pass their blur to DrugCountDealer,
				// which stores the typed count on the ModelDrug.
				holder.valueWatcher = new DecimalTextWatcher(holder.valueEdit, "",  (float) 0.1, (float) 99.9, 1);
				holder.valueEdit.addTextChangedListener(holder.valueWatcher);
				holder.valueEdit.setOnFocusChangeListener(new UnitFocusListener(item, "",  (float) 0.1, (float) 99.9, true, null,new DrugCountDealer(this)));

			}else {
				// Food and sport rows are built with 0 and 9999 and pass their blur to
				// FoodSportCaloricDealer, which stores the calories on the item.
				holder.valueWatcher = new DecimalTextWatcher(holder.valueEdit, "",  (float) 0.0, (float) 9999, 0);
				holder.valueEdit.addTextChangedListener(holder.valueWatcher);
				holder.valueEdit.setOnFocusChangeListener(new UnitFocusListener(item, "",  (float) 0.0, (float) 9999, false, null,new FoodSportCaloricDealer(this)));
			}

			holder.valueEdit.setOnSelectionChanged(new SelectionChangeListener(holder.valueEdit,null));

		} else {
			// Read-only rows disable the value field.
			holder.valueEdit.setEnabled(false);
		}

		// 点击事件，提交属性
		holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position, item));
		// Both click listeners are recreated on every bind, so they carry this row's position and
		// item rather than those of the view's earlier use.
		holder.rootLayout.setOnClickListener(new ItemClickListener(this, holder, position, item));

		return convertView;
	}

	/**
	 * Description: 设置动作
	 */
	public void setAction(DataAction action) {
		this.action = action;
	}

	/**
	 * Description: 设置数据操作项点击监听器
	 */
	public void setOnDataOperationItemClickListener(
			OnDataOperationItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * Description: 设置删除项监听器
	 */
	public void setOnDeleteListener(OnDeleteListener listener) {
		this.deleteListener = listener;
	}

	/**
	 * item头信息
	 *
	 */
	class ItemViewHolder {
		// 名称
		TextView nameView;

		// 值View
		TextView valueView;
		// 单位
		TextView unitView;
		CharSequence defaultUnitText;
		DecimalTextWatcher valueWatcher;

		RoundCornerImageView itemImage;

		// 值edit
		NoteContentEditText valueEdit;
		//value单位
		LinearLayout valueUnitLayout;
		// 删除按钮
		IconTextView deleteIcon;
		RelativeLayout rootLayout;
	}

    /**
     * 加载食物的图片
     */
    private void loadFoodImage(ImageView loadIV , String pic){
    	loadIV.setVisibility(View.VISIBLE);
        if (StringUtils.isNull(pic)) {
        	loadIV.setImageResource(R.drawable.default_food);
        } else {
            // 与当前图片不同时先显示默认图片
            if(!pic.equals((String)loadIV.getTag()))
            	loadIV.setImageResource(R.drawable.default_food);


            if(pic.startsWith("http://") || pic.startsWith("https://"))
            	NetClientProvider.getClient(this.activity).loadImage(loadIV, pic, R.drawable.default_food, R.drawable.default_food);
            else
            	loadIV.setImageBitmap(ImageUtils.revitionImageSize(pic));
        }
    }
}
