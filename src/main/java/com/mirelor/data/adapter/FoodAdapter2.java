/*
 * Binds a list of StorageBean rows into a sticky-header list grouped by section start positions,
 * and reports row taps, long presses and right-icon taps through three callback interfaces.
 * getView styles each row from the bean's did, storage class and selection state, and attaches new
 * ItemClickListener2, ItemLongClickListener and OperateClickListener objects that capture the row
 * position. getHeaderId, getHeaderView and the SectionIndexer methods all read the same
 * sectionStarts array. setArguments replaces that array together with the data and section items
 * before invalidating the list, and setListViewIdle decides whether images are really loaded while
 * binding.
 */
package com.mirelor.data.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.RoundCornerImageView;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.SelectableItem;
import com.mirelor.data.db.bean.StorageBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FoodAdapter2 extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private String tag;

    /**
     * Key values passed to OperateCallback: EDIT_DATA_TYPE when the tapped icon showed the edit
     * text, DELETE_DATA_TYPE otherwise.
     */
    public static final int EDIT_DATA_TYPE = 1;
    public static final int DELETE_DATA_TYPE = 2;
    Context context;
    OperateCallback operateListener;
    ItemClickCallback clickListener;
    ItemLongClickCallback longClickListener;
    /**
     * Bean of the row currently being bound; every getView call overwrites it, so it reflects only
     * the last bound row.
     */
    private StorageBean currentBean;
    /**
     * List positions at which sections begin, read in index order, with index i matching
     * sectionItems.get(i) in getHeaderView.
     */
    private int[] sectionStarts;
    /**
     * When true, rows get left padding and header check icons are hidden; it is set only through
     * setArguments.
     */
    private boolean hideIcons;
    private List<SelectableItem> sectionItems;
    private List<String> sectionTitles = new ArrayList();
    /**
     * When false, loadFoodImage shows the treasure_default placeholder instead of loading the real
     * image.
     */
    private boolean listIdle = true;
    List<StorageBean> datas;

    public FoodAdapter2(Context context, List<StorageBean> datas,
                        List<SelectableItem> sectionItems, int[] sectionStarts, String tag) {
        this.datas = datas;
        this.context = context;
        this.sectionItems = sectionItems;
        this.sectionStarts = sectionStarts;
        // Each start is stored as its decimal string, e.g. 3 becomes "3"; setArguments rebuilds
        // this list the same way.
        int sectionSize = sectionStarts.length;
        for (int i = 0; i < sectionSize; i++) {
            sectionTitles.add("" + sectionStarts[i]);
        }
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    public List<StorageBean> getDatas() {
        return datas;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so callbacks that receive getItemId(position) get the row
        // index into datas.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;

        // Inflates once and caches the child views as the tag; recycled rows reuse that holder, so
        // each visible attribute below must be reset on every bind.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.food_item, parent, false);
            holder.rightIcon = (IconTextView) convertView.findViewById(R.id.itv_right);
            holder.glycemicIcon = (IconTextView) convertView.findViewById(R.id.itv_glycemic_speed);
            holder.leftText = (TextView) convertView.findViewById(R.id.tv_left);
            holder.contentText = (TextView) convertView.findViewById(R.id.dialog_content_id);
            holder.rightText = (TextView) convertView.findViewById(R.id.tv_right);
            holder.secondLine = (LinearLayout) convertView.findViewById(R.id.second_line);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_show_item);
            holder.otherShowLayout = (LinearLayout) convertView.findViewById(R.id.ll_othershow);
            holder.showLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);
            holder.image = (RoundCornerImageView) convertView.findViewById(R.id.rciv_image);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // The content colour is reset here because the no_common_food_class branch turns it grey
        // and the view may be recycled.
        holder.contentText.setTextColor(context.getResources().getColor(R.color.RGB_4A89DC));
        convertView.setPadding(hideIcons ? context.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_30) : 0, 0, 0, 0);
        // New listeners are made on every bind so each one captures the current position of a
        // possibly recycled view.
        convertView.setOnClickListener(new ItemClickListener2(this, position));
        convertView.setOnLongClickListener(new ItemLongClickListener(this, position));
        currentBean = datas.get(position);
        holder.leftText.setText(currentBean.getName());
        holder.contentText.setText(currentBean.getName());
        holder.image.setVisibility(View.VISIBLE);
        holder.showLayout.setVisibility(View.VISIBLE);
        // The tag records the URL this image view shows; loadFoodImage compares the requested URL
        // against it.
        holder.image.setTag(currentBean.getImageurl());
        holder.otherShowLayout.setVisibility(View.GONE);
        String storageClass = currentBean.getStorageClass();
        holder.itemLayout.setVisibility(View.VISIBLE);
        // Rows with a negative did show the glycemic tip line and an image; they are also the only
        // rows that get an edit icon when unselected.
        if (currentBean.getDid() < 0) {
            holder.secondLine.setVisibility(View.VISIBLE);
            setleftTips(holder, currentBean.getGlycemicIndex());
            loadFoodImage(holder.image, currentBean.getImageurl());
        } else {
            // Rows of these two storage classes hide the image and item layouts and show only the
            // content text, greyed for no_common_food_class.
            if ("no_common_food_class".equals(storageClass)
                    || "add_custom".equals(storageClass)) {
                holder.rightIcon.setVisibility(View.GONE);
                holder.image.setVisibility(View.GONE);
                holder.showLayout.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.GONE);
                if ("no_common_food_class".equals(storageClass)) {
                    holder.contentText.setTextColor(context.getResources().getColor(R.color.RGB_AAB2BD));
                }
                holder.otherShowLayout.setVisibility(View.VISIBLE);
            } else {
                holder.secondLine.setVisibility(View.GONE);
                holder.leftText.setVisibility(View.VISIBLE);
                loadFoodImage(holder.image, currentBean.getImageurl());
            }
        }

        // Selected rows show the name in blue, the value with its unit on the right (value "150"
        // and unit "g" give "150g"), and a delete icon whose text OperateClickListener later
        // checks.
        if (currentBean.isSelected()) {
            holder.leftText.setTextColor(context.getResources().getColor(R.color.RGB_4A89DC));
            if (!StringUtils.isNull(currentBean.getValue())) {
                holder.rightText.setVisibility(View.VISIBLE);
                holder.rightText.setText(currentBean.getValue() + currentBean.getUnit());
                holder.rightText.setTextColor(context.getResources().getColor(R.color.RGB_4A89DC));
            } else {
                holder.rightText.setVisibility(View.GONE);
            }
            holder.rightIcon.setVisibility(View.VISIBLE);
            holder.rightIcon.setText(context.getResources().getText(R.string.icon_string_delete));
        } else {
            holder.leftText.setTextColor(Color.BLACK);
            // When unselected, only negative-did rows show the edit icon; the others hide both the
            // icon and the right text.
            if (currentBean.getDid() < 0) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                holder.rightIcon.setText(context.getResources().getText(R.string.edit));
                holder.rightText.setVisibility(View.GONE);
            } else {
                holder.rightIcon.setVisibility(View.GONE);
                holder.rightText.setVisibility(View.GONE);
            }
        }
        // The icon text set above decides, inside OperateClickListener, whether a tap means edit
        // or delete.
        holder.rightIcon.setOnClickListener(new OperateClickListener(this, holder, position));
        return convertView;
    }

    /**
     * Shows default_food for an empty URL; otherwise it loads http or https URLs through the
     * network client, decodes a local path via ImageUtils.revitionImageSize, or shows
     * treasure_default while listIdle is false.
     */
    private void loadFoodImage(ImageView imageView, String url) {
        if (StringUtils.isNull(url)) {
            imageView.setImageResource(R.drawable.default_food);
        } else {
            // A view tagged with a different URL is reset to default_food first, so a recycled
            // view does not show the previous row's picture while loading.
            if (!url.equals((String) imageView.getTag())) {
                imageView.setImageResource(R.drawable.default_food);
            }
            if (listIdle) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    NetClientProvider.getClient(context).loadImage(imageView, url, R.drawable.treasure_default, R.drawable.treasure_default);
                } else {
                    imageView.setImageBitmap(ImageUtils.revitionImageSize(url));
                }
            } else {
                imageView.setImageResource(R.drawable.treasure_default);
            }
        }
    }

    @Override
    public long getHeaderId(int pos) {
        // Rows that map to the same parent index share a header id, so the sticky list draws one
        // header per section.
        return sectionStarts[getParentIndex(pos)];
    }

    @Override
    public View getHeaderView(int pos, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.familiar_food_subclass_headview, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_subclass_name);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_choice);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // Header check icons follow hideIcons, and the title comes from the section item at the
        // row's parent index.
        holder.checkView.setVisibility(hideIcons ? View.GONE : View.VISIBLE);
        holder.titleView.setText(sectionItems.get(getParentIndex(pos)).getName());
        return convertView;
    }

    /**
     * Returns the index of the first section whose start exceeds pos: with starts {0,3,7}, pos 0
     * gives 1 and pos 4 gives 2. If no start exceeds pos, it gives the last index when pos equals
     * the last start (pos 7 gives 2) and 0 beyond it (pos 8 gives 0); an empty array throws at the
     * last lookup.
     */
    public int getParentIndex(int pos) {
        for (int i = 0; i < sectionStarts.length; i++) {
            if (sectionStarts[i] > pos) {
                return i;
            }
        }
        return sectionStarts[sectionStarts.length - 1] >= pos ? sectionStarts.length - 1 : 0;
    }

    public int getPosition(int groupPos) {
        // A negative group position maps to row 0; any other returns that section's start row.
        return groupPos < 0 ? 0 : sectionStarts[groupPos];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Empty starts give row 0; out-of-range indexes are clamped, so with 3 sections index 5
        // becomes 2 and -1 becomes 0.
        if (sectionStarts.length == 0) {
            return 0;
        } else {
            if (sectionIndex >= sectionStarts.length) {
                sectionIndex = sectionStarts.length - 1;
            } else if (sectionIndex < 0) {
                sectionIndex = 0;
            }
            return sectionStarts[sectionIndex];
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns one less than the index of the first section that starts after position: with
        // starts {0,3,7}, position 4 gives 1, position 8 falls through to 2, and a position below
        // the first start gives -1.
        for (int i = 0; i < sectionStarts.length; i++) {
            if (position < sectionStarts[i]) {

                return i - 1;
            }
        }
        return sectionStarts.length - 1;
    }

    @Override
    public Object[] getSections() {
        // The section objects are the SelectableItem entries themselves, in the same order as
        // sectionStarts.
        return sectionItems.toArray();
    }

    /**
     * Replaces data, sections and hideIcons together so sectionStarts and sectionItems stay
     * paired, then invalidates so every row and header is bound again.
     */
    public void setArguments(List<StorageBean> datas,
                             List<SelectableItem> sectionItems, int[] sectionStarts, boolean hideIcons) {
        this.datas = datas;
        this.sectionItems = sectionItems;
        this.sectionStarts = sectionStarts;
        sectionTitles.clear();
        for (int start : sectionStarts) {
            sectionTitles.add("" + start);
        }
        this.hideIcons = hideIcons;
        notifyDataSetInvalidated();
    }

    public void setListViewIdle(boolean idle) {
        this.listIdle = idle;
    }

    public void setOnIcListener(ItemClickCallback onIcListener) {
        this.clickListener = onIcListener;
    }

    public void setOnLongIcListener(ItemLongClickCallback onIcListener) {
        this.longClickListener = onIcListener;
    }

    public void setOperateBeanListener(OperateCallback onIcListener) {
        this.operateListener = onIcListener;
    }

    /**
     * A text, size or colour value of 0 or below skips that attribute, so callers can change only
     * some of them; the icon is always made visible.
     */
    public void setRightIcon(ItemHolder holder, int icText, int size, int color) {
        holder.rightIcon.setVisibility(View.VISIBLE);
        if (icText > 0) {
            holder.rightIcon.setText(context.getResources().getString(icText));
        }
        if (size > 0) {
            holder.rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(size));
        }
        if (color > 0) {
            holder.rightIcon.setTextColor(context.getResources().getColor(color));
        }
    }

    /**
     * Shows the glycemic label in a colour chosen by comparing it with the fast, slow and normal
     * strings, with grey for any other text; the white text colour set first is replaced once the
     * colour is known.
     */
    public void setleftTips(ItemHolder holder, String str) {
        int colorInt;
        holder.glycemicIcon.setVisibility(View.VISIBLE);
        holder.glycemicIcon.setText(str);
        holder.glycemicIcon.setTextColor(Color.WHITE);
        if (context.getResources().getString(R.string.fast).equals(str)) {
            colorInt = R.color.RGB_ED5565;
        } else if (context.getResources().getString(R.string.slow).equals(str)) {
            colorInt = R.color.RGB_F6BB42;
        } else if (context.getResources().getString(R.string.normal).equals(str)) {
            colorInt = R.color.RGB_00B189;
        } else {
            colorInt = R.color.RGB_AAB2BD;
        }
        holder.glycemicIcon.setTextColor(context.getResources().getColor(colorInt));
        holder.glycemicIcon.setIconBg(100, R.color.RGB_FFFFFF, colorInt);
    }

    /**
     * Sets only the text, because size and colour are passed as 0 and skipped, and replaces the
     * icon's click listener; getView sets its own listener again on the next bind.
     */
    public void setRightIcon(ItemHolder holder, int icText, View.OnClickListener listener) {
        setRightIcon(holder, icText, 0, 0);
        holder.rightIcon.setOnClickListener(listener);
    }

    /**
     * Receives the whole data list, the row position and EDIT_DATA_TYPE or DELETE_DATA_TYPE.
     */
    public interface OperateCallback {
        public void onOperateListener(List<StorageBean> list, int key, int type);
    }

    public interface ItemLongClickCallback {
        public void onLongClick(List<StorageBean> list, int key);
    }

    public interface ItemClickCallback {
        public void onClick(List<StorageBean> list, int key);
    }

    /**
     * Caches a header's child views as its convertView tag.
     */
    class HeaderHolder {
        TextView titleView;
        ImageView checkView;
    }

    class ItemHolder {
        RoundCornerImageView image;
        IconTextView rightIcon;
        IconTextView glycemicIcon;
        TextView leftText;
        TextView rightText;
        TextView contentText;
        LinearLayout secondLine;
        LinearLayout itemLayout;
        LinearLayout showLayout;
        LinearLayout otherShowLayout;
    }
}
