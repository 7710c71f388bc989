/*
 * Lists StorageBean entries with a row layout that depends on fromType. Drug types show an inline
 * number input with a unit suffix, and "from_add_sport" shows the name, an image and the value
 * with its unit. Selected rows show a delete icon, and unselected custom entries (negative did)
 * show an edit icon. A row tap on a sport row copies stored calories and sport time into an
 * unselected bean and opens StorageDetailDialog; on a drug row it focuses the number input
 * instead. The delete icon uses the package-level EditClickListener, named in full to avoid the
 * inner class of the same name that handles row taps. Removal goes through removeBean, which
 * resets the bean and passes it to the RemoveListener.
 */
package com.mirelor.data.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.DecimalTextWatcher;
import com.mirelor.common.ui.SelectionChangeListener;
import com.mirelor.common.ui.UnitFocusListener;
import com.mirelor.common.ui.views.CustomRatingBar;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.StorageDatabaseManager;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.module.DataModule;
import com.mirelor.data.views.StorageDetailDialog;
import com.mirelor.study.StudyConstants;
import com.mirelor.study.act.TabHostActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 药物/运动库条目列表的适配器
 */
public class FoodAdapter extends BaseAdapter {
    /**
     * While this is null, removeBean does nothing, not even resetting the bean.
     */
    private RemoveListener removeListener;
    Activity activity;
    Resources resources;
    ArrayList<StorageBean> list;
    /**
     * Bean of the row most recently bound in getView. bindImage reads it, so it must be set before
     * that call.
     */
    StorageBean currentBean;
    TabHostActivity tabHostActivity;
    /**
     * Unit suffix for drug inputs. It is only assigned for drug types, so for other types it is
     * null unless an earlier call set it.
     */
    String unitText;
    String fromType;

    public FoodAdapter(Activity act, ArrayList<StorageBean> mList, String fromType) {
        activity = act;
        // Throws ClassCastException unless the activity is a TabHostActivity, which
        // openStorageEditor needs.
        tabHostActivity = (TabHostActivity) act;
        resources = activity.getResources();
        // The given list is kept as it is; a null list becomes an empty one.
        if (null != mList) {
            list = mList;
        } else {
            list = new ArrayList<>();
        }
        this.fromType = fromType;
        if (StudyConstants.isDrugType(fromType)) {
            // "from_add_drug" uses R.string.li, and every other drug type uses R.string.u.
            unitText = activity.getResources().getString(fromType.equals("from_add_drug") ? R.string.li : R.string.u);
        }
    }


    /**
     * The image shows only for beans with a positive did and a non-empty url. http and https urls
     * load through the network client, with treasure_default as both placeholder and error image;
     * any other string is read as a local file path.
     */
    private void bindImage(ViewHolder holder) {

        String imageurl = currentBean.getImageurl();
        if (currentBean.getDid() > 0 && !TextUtils.isEmpty(imageurl)) {
            holder.imageView.setVisibility(View.VISIBLE);
            if (imageurl.startsWith("http://") || imageurl.startsWith("https://")) {
                NetClientProvider.getClient(activity).loadImage(
                        holder.imageView,
                        imageurl,
                        R.drawable.treasure_default,
                        R.drawable.treasure_default);
            } else {
                Bitmap bitmap = ImageUtils.revitionImageSize(imageurl);
                holder.imageView.setImageBitmap(bitmap);
            }
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (null == view) {
            holder = new ViewHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.food_item, viewGroup, false);
            holder.rightIcon = (IconTextView) view.findViewById(R.id.itv_right);
            holder.ratingBar = (CustomRatingBar) view.findViewById(R.id.rb_level);
            holder.speedIcon = (IconTextView) view.findViewById(R.id.itv_glycemic_speed);
            holder.leftText = (TextView) view.findViewById(R.id.tv_left);
            holder.rightText = (TextView) view.findViewById(R.id.tv_right);
            holder.secondLeftText = (TextView) view.findViewById(R.id.tv_second_left);
            holder.secondLine = (LinearLayout) view.findViewById(R.id.second_line);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.rl_root);
            holder.imageView = (RoundCornerImageView) view.findViewById(R.id.rciv_image);
            holder.numberInput = (NoteContentEditText) view.findViewById(R.id.et_input_number);
            holder.topLine = view.findViewById(R.id.v_top_line);
            holder.bottomLine = view.findViewById(R.id.v_bottom_line);
            // The second line is hidden once when the row is inflated, and getView never shows it
            // again.
            holder.secondLine.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        //最后一行隐藏底部分割线
        if (position == (list.size() - 1)) {
            //如果是最后一个item
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        currentBean = list.get(position);
        // Ties the input to the bean bound in this pass, since the view may be recycled for
        // another row.
        holder.numberInput.setTag(currentBean);
        holder.leftText.setText(currentBean.getGeneralname());
        if (StudyConstants.isDrugType(fromType)) {
            holder.imageView.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.GONE);
            holder.numberInput.setVisibility(View.VISIBLE);
            // The old watcher must be removed before setText. Otherwise this row's text would run
            // through the watcher left from the row this view showed before.
            if (holder.numberWatcher != null) {
                holder.numberInput.removeTextChangedListener(holder.numberWatcher);
            }
            if (!StringUtils.isEmpty(currentBean.getValue())) {
                holder.numberInput.setText(currentBean.getValue() + unitText);
            } else {
                holder.numberInput.setText("");
            }
            holder.numberInput.setOnKeyListener(new EnterKeyListener(this, view, holder));
            // Input is bounded by 0.1 and 99.9, the same bounds given to UnitFocusListener below.
            holder.numberWatcher = new DecimalTextWatcher(holder.numberInput, unitText, 0.1f, 99.9f, 1);
            holder.numberInput.addTextChangedListener(holder.numberWatcher);
            holder.numberInput.setOnSelectionChanged(new SelectionChangeListener(holder.numberInput, unitText));
            holder.numberInput.setOnFocusChangeListener(new UnitFocusListener(unitText, 0.1f, 99.9f, true,
                    new HideIconFocusListener(this, holder),
                    new StorageInputBlurListener(this, position, holder)));
        } else if ("from_add_sport".equals(fromType)) { //如果是运动
            holder.leftText.setText(currentBean.getName());
            bindImage(holder);
            holder.numberInput.setVisibility(View.GONE);
            holder.rightText.setVisibility(View.VISIBLE);
            if (StringUtils.isNull(currentBean.getValue())) {
                // A missing sport value is written back into the bean as "0", not only displayed.
                currentBean.setValue(String.valueOf(0));
            }
            holder.rightText.setText(currentBean.getValue() + currentBean.getUnit());
        }


        if (currentBean.isSelected()) {
            // 选中的效果
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setText(activity.getResources().getText(R.string.icon_string_delete));
            holder.leftText.setTextColor(resources.getColor(R.color.RGB_4A89DC));
        } else {
            // 没选中的效果
            holder.leftText.setTextColor(resources.getColor(R.color.RGB_434A54));
            if (currentBean.getDid() < 0) {
                // 自定义效果
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setText(activity.getResources().getText(R.string.edit));
            } else {
                // 如果是默认的则隐藏自定义图标
                holder.rightIcon.setVisibility(View.INVISIBLE);
            }
            // Unselected rows hide and clear both value views whatever the type. So the drug input
            // and the sport value only stay visible on selected rows.
            holder.rightText.setVisibility(View.GONE);
            holder.numberInput.setVisibility(View.GONE);
            holder.numberInput.setText("");
            holder.rightText.setText("");
        }

        // 删除点击监听
        holder.rightIcon.setOnClickListener(new com.mirelor.data.adapter.EditClickListener(this, holder, position));
        // 点击
        holder.rootLayout.setOnClickListener(new EditClickListener(holder.numberInput, position));

        // 长按
        holder.rootLayout.setOnLongClickListener(new DeleteLongClickListener(this, position));


        return view;
    }


    public ArrayList<StorageBean> getmList() {
        return list;
    }


    public void setOnRemoveTListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }


    /**
     * Clears selection, sport time and value before handing the bean on, so the listener receives
     * it already reset.
     */
    void removeBean(StorageBean storageBean) {
        if (removeListener != null) {
            storageBean.setIsSelected(false);
            storageBean.setSportTime("");
            storageBean.setValue("");
            removeListener.onRemoveListener(storageBean);
        }
    }

    /**
     * A null list keeps the current one. unitText is only updated for drug types and otherwise
     * keeps its old value.
     */
    public void setmListAndFrom(ArrayList<StorageBean> mList, String fromType) {
        if (null != mList) {
            list = mList;
        }
        this.fromType = fromType;
        if (StudyConstants.isDrugType(fromType)) {
            unitText = activity.getResources().getString(fromType.equals("from_add_drug") ? R.string.li : R.string.u);
        }
        notifyDataSetChanged();
    }

    /**
     * 该内部类主要是用于保存该条数据下的控件
     */
    class ViewHolder {

        CustomRatingBar ratingBar;
        IconTextView speedIcon;
        TextView leftText;
        TextView rightText;
        TextView secondLeftText;
        RoundCornerImageView imageView;
        NoteContentEditText numberInput;
        /**
         * Kept so getView can detach it before rebinding a recycled row.
         */
        DecimalTextWatcher numberWatcher;
        LinearLayout secondLine;
        LinearLayout rootLayout;
        IconTextView rightIcon;
        View topLine;
        View bottomLine;

        private ViewHolder() {
        }
    }


    class EditClickListener implements View.OnClickListener {
        final FoodAdapter owner = FoodAdapter.this;
        private NoteContentEditText input;
        private int position;

        public EditClickListener(NoteContentEditText input, int position) {
            this.input = input;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Taps that NetworkUtils counts as a double click are ignored.
            if (!NetworkUtils.isDoubleClick()) {
                if ("from_add_sport".equals(fromType)) {
                    StorageBean sp = list.get(position);
                    // 重新获取ue等真实值
                    StorageBean real = StorageDatabaseManager.getInstance(activity).queryStorageBeanBySDid(sp.getDid());
                    // 选择之后不能更改数据
                    if (real != null && !sp.isSelected()) {
                        // Only unselected beans take the stored calories and sport time, so values
                        // already chosen are kept. A missing stored row leaves the bean untouched.
                        sp.setCalories(real.getCalories());
                        sp.setSportTime(real.getSportTime());
                    }

                    MobclickAgent.onEvent(activity, "c41");//c41:新增运动
                    StorageDetailDialog dialog = new StorageDetailDialog(activity, sp, fromType);
                    dialog.setOnChoiceListener(new ChoiceBeanListener(this));
                    dialog.show();
                } else if (StudyConstants.isDrugType(fromType)) {
                    // Drug rows make the input focusable and focused before the soft keyboard
                    // opens, so typing goes straight into it.
                    input.setVisibility(View.VISIBLE);
                    input.setFocusable(true);
                    input.setFocusableInTouchMode(true);
                    input.requestFocus();
                    NetworkUtils.showSoftInput(input);
                }
            }
        }
    }

    /**
     * Declared generic but stored raw here; removeBean passes a StorageBean.
     */
    public interface RemoveListener<T> {
        void onRemoveListener(T t);
    }

    /**
     * Opens the editor with the stored copy of the bean, looked up by did, rather than the bean in
     * the list. The bundle also carries fromType and a position of -2, and 5012 is passed as both
     * codes.
     */
    final void openStorageEditor(StorageBean bean) {
        // 重新获取ue等真实值
        Bundle bundle = new Bundle();
        bundle.putString("from", fromType);
        StorageBean real = StorageDatabaseManager.getInstance(activity).queryStorageBeanBySDid(bean.getDid());
        bundle.putParcelable("storageBean", real);
        bundle.putInt("position", -2);
        DataModule.getInstance(activity).showActivityForResult(tabHostActivity, 5012, 5012, bundle);

    }
}
