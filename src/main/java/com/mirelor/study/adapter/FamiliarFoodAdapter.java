/*
 * Feeds a sticky-header food list: each row shows a food's name, picture, star rating and
 * calories, and rows are grouped under category headers. Grouping rests on two parallel inputs,
 * the categories list and the int array sectionStarts, and the header and section lookups map
 * between a row position and an index into them. Image loading is gated by listIdle, which the
 * list owner sets through setListViewIdle; while it is false, rows get only a placeholder.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.db.bean.StorageBean;
import com.mirelor.data.db.bean.SelectableItem;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FamiliarFoodAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private Context context;
    private List<StorageBean> beans;
    private StorageBean currentBean;
    private List<String> sectionLabels = new ArrayList<String>();

    private List<SelectableItem> categories;
    /**
     * Parallel to categories: entry j belongs to categories.get(j), so categories needs at least
     * as many entries as this array.
     */
    private int[] sectionStarts;

    /**
     * True by default, so images load at once until setListViewIdle(false) is called.
     */
    private boolean listIdle = true;

    //构造方法
    public FamiliarFoodAdapter(Context context, List<StorageBean> data, List<SelectableItem> clist, int[] index) {
        beans = data;
        this.context = context;
        categories = clist;
        sectionStarts = index;
        int length = index.length;
        //populate sectionLabels
        for (int i = 0; i < length; i++) {
            sectionLabels.add(index[i] + "");
        }
    }

    /**
     * 方法：加载图片
     */
    private void loadFoodImage(ImageView imageView, String imgUrl) {
        // A null URL shows default_food. Otherwise an idle list loads the image, while a non-idle
        // list only sets treasure_default, which stays until the row is bound again.
        if(StringUtils.isNull(imgUrl)) {
            imageView.setImageResource(R.drawable.default_food);
        } else {
            // When the view's tag differs from this URL, the placeholder is set first so a
            // recycled row does not keep showing the previous food's picture.
            if(!imgUrl.equals((String)imageView.getTag())) {
                //标记图片作用在其他的imageview上
                imageView.setImageResource(R.drawable.default_food);
            }
            //如果外部没设置设置列表idle模式,直接下载图片
            if (listIdle) {
                // http and https URLs go to the network image loader with treasure_default for
                // both drawable arguments; any other string is treated as a local path and decoded
                // through ImageUtils.revitionImageSize.
                if(imgUrl.startsWith("http://") || imgUrl.startsWith("https://")){
                    NetClientProvider.getClient(context).loadImage(imageView, imgUrl, R.drawable.treasure_default, R.drawable.treasure_default);
                }else{
                    imageView.setImageBitmap(ImageUtils.revitionImageSize(imgUrl));
                }
            } else {
                //设置加载背景
                imageView.setImageResource(R.drawable.treasure_default);
            }

        }
    }

    //获取item的数量
    @Override
    public int getCount() {
        return beans.size();
    }

    /**sticky listview方法**/

    @Override
    public long getHeaderId(int position) {
        // Rows that map to the same index share a header id, the sectionStarts value at that
        // index, and getHeaderView titles that header with the category at the same index.
        return sectionStarts[getParentIndex(position)];
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        FoodHeaderHolder holder;
        if (convertView == null) {
            holder = new FoodHeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.familiar_food_subclass_headview,parent,false);
            holder.title = (TextView)convertView.findViewById(R.id.tv_subclass_name);
            holder.choice = (ImageView)convertView.findViewById(R.id.iv_choice);
            convertView.setTag(holder);
        } else {
            holder = (FoodHeaderHolder)convertView.getTag();
        }
        holder.title.setText(categories.get(getParentIndex(position)).getName());
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the first index j whose entry is greater than i. With sectionStarts [5, 9, 12], i =
     * 3 gives 0 and i = 7 gives 1; i = 12 passes the loop and, since the last entry 12 >= 12,
     * gives 2; i = 20 gives 0.
     */
    public int getParentIndex(int i) {
        for (int j = 0; j < sectionStarts.length; j++)
            if (sectionStarts[j] > i)
                return j;
        if (sectionStarts[sectionStarts.length - 1] >= i) {
            return sectionStarts.length - 1;
        }
        return 0;
    }

    public int getPosition(int i) {
        if (i >= 0) {
            // A negative index gives 0; any other index reads sectionStarts directly, so it must
            // be below the array length.
            return sectionStarts[i];
        }
        return 0;
    }

    //convert a section index to a position
    @Override
    public int getPositionForSection(int section) {
        if (sectionStarts.length == 0)
            return 0;
        // Clamps section into the array's range before reading: with three entries, section 10
        // reads entry 2 and section -1 reads entry 0.
        int i = section >= sectionStarts.length ?
                sectionStarts.length - 1 : section >= 0 ? section : 0;
        return sectionStarts[i];
    }

    //convert a position to a section index
    @Override
    public int getSectionForPosition(int position) {
        // Returns the index before the first entry larger than position. With [0, 5, 9], position
        // 0 gives 0, 7 gives 1, and 10 passes every entry and gives 2; a position below the first
        // entry gives -1.
        for (int i = 0; i < sectionStarts.length; i++)
            if (position < sectionStarts[i]) return i - 1;
        return sectionStarts.length - 1;
    }

    @Override
    public Object[] getSections() {
        // The section objects are the category items, in the same order as the sectionStarts
        // indexes.
        return categories.toArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodItemHolder itemHolder;
        if (convertView == null) {
            itemHolder = new FoodItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_show_item,parent,false);
            itemHolder.itemWidget = (ImageWithText)convertView.findViewById(R.id.iwt);
            // Layout type and right padding are set only when the row is first inflated; recycled
            // rows keep them.
            itemHolder.itemWidget.setLayoutType(5);
            itemHolder.itemWidget.getRoot().setPadding(0,0,context.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_10),0);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (FoodItemHolder)convertView.getTag();
        }
        // currentBean is overwritten on every call and read only within this call.
        currentBean = beans.get(position);
        itemHolder.itemWidget.setLeftText(currentBean.getName());
        loadFoodImage(itemHolder.itemWidget.getImageView(), currentBean.getImageurl());
        itemHolder.itemWidget.setRatingBar(currentBean.getStarnum());
        itemHolder.itemWidget.setRightText(context.getString(R.string.daka, currentBean.getCalories()));
        return convertView;
    }

    /** 设置是否显示图片 **/
    public void setListViewIdle(boolean isShow){
        // Affects only rows bound after the call; rows on screen change only when bound again, for
        // example after notifyDataSetChanged.
        listIdle = isShow;
    }

    class FoodHeaderHolder {
        TextView title;
        ImageView choice;
    }

    class FoodItemHolder {
        ImageWithText itemWidget;
    }
}
