/*
 * Shows search results; each SearchBean's getSearchShowType picks one of three row styles on the
 * same ImageWithText layout. Type 0 is a small grey title row, type 1 a result whose name has the
 * keyword coloured, and type 2 a plain row in layout type 7. The list and keyword are replaced
 * together through setmListAndKey, which also refreshes the view.
 */
package com.mirelor.study.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirelor.R;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.study.bean.SearchBean;

import java.util.ArrayList;

/**
 * 搜索的结果
 */
public class SearchResultAdapter  extends BaseAdapter{

    /** 上下文 **/
    private Context context;
    /** 搜索结果集 **/
    private ArrayList<SearchBean>list;
    /**
     * Null until setmListAndKey sets it; until then, type 1 rows are highlighted only from markers
     * already in the name.
     */
    private String keyword;

    public SearchResultAdapter(Context context,ArrayList<SearchBean>list) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0.
        if (list != null) {
            this.list = list;
        }else{
            this.list = new ArrayList<SearchBean>();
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
    public View getView(int position, View view, ViewGroup parent) {
        SearchViewHolder viewHolder = null;

        if (view != null) {
            viewHolder = (SearchViewHolder) view.getTag();
        } else {
            //此处采用simple_list_show_item.xml布局
            view = View.inflate(context, R.layout.simple_list_show_item, null);

            viewHolder = new SearchViewHolder();
            viewHolder.itemWidget = (ImageWithText) view.findViewById(R.id.iwt);

            view.setTag(viewHolder);
        }
        //重设填充
        view.setPadding(0, 0, 0, 0);

        // Padding was just cleared because a recycled view may still carry the top padding of a
        // type 0 row; the show type then picks the row style.
        switch (list.get(position).getSearchShowType()){
            case 0:
                viewHolder.itemWidget.setLayoutType(0);   //设置布局类型
                viewHolder.itemWidget.setLeftText(list.get(position).getName(), R.dimen.font_14, R.color.RGB_AAB2BD);   //设置标题字体
                viewHolder.itemWidget.setLeftIconVisible(View.GONE);  //隐藏左边图标
                viewHolder.itemWidget.setRightIconVisible(View.GONE);//隐藏右边图标
                viewHolder.itemWidget.setShowMode("none");//分割线模式
                //重设这一个viewholder的高度和padding值
                if(position != 0){
                    // Every type 0 row except the first gets top padding, spacing it from the rows
                    // above.
                    view.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_20), 0, 0);
                }

                viewHolder.itemWidget.setRootHeight(R.dimen.px_to_dip_78);
                break;

            case 1:
                SearchBean bean = list.get(position);
                viewHolder.itemWidget.setLayoutType(0);   //设置布局类型
                //恢复默认值
                viewHolder.itemWidget.reSetLeftWidth();
                String s = bean.getName();
                //高亮显示关键字
                if(s.contains("<em>")){
                    // Names that already carry <em> markers have them turned into font tags;
                    // otherwise the lowercase and uppercase forms of the keyword are wrapped.
                    // Example: keyword "Ab" and name "abc ABD" give <font color=#4a89dc>ab</font>c
                    // <font color=#4a89dc>AB</font>D, while a mixed-case "Ab" in a name is not
                    // matched.
                    s=s.replaceAll("</em>", "</font>").replaceAll("<em>", "<font color=#4a89dc>");
                }else if(keyword != null){
                    s=s.replace(keyword.toLowerCase(), "<font color=#4a89dc>"+ keyword.toLowerCase() +"</font>")
                            .replace(keyword.toUpperCase(), "<font color=#4a89dc>"+ keyword.toUpperCase() +"</font>");
                }
                // Html.fromHtml turns the font tags into coloured text spans.
                viewHolder.itemWidget.setLeftText(Html.fromHtml(s));   //设置标题字体
                viewHolder.itemWidget.setRightIconVisible(View.GONE);  //隐藏右边图标
                viewHolder.itemWidget.setLeftIconVisible(View.GONE);  //隐藏左边图标
                viewHolder.itemWidget.setShowMode("top");
                break;

            case 2:
                viewHolder.itemWidget.setLayoutType(7);   //设置布局类型
                //设置标题字体
                viewHolder.itemWidget.setLeftText(list.get(position).getName());
                viewHolder.itemWidget.setShowMode("top");
                break;

            // Any other type leaves the widget as the recycled view last set it.
            default:
                break;
        }
        return view;
    }

    /**
     * 获取已存储的数据集合
     * @return 数据集合
     */
    public ArrayList<SearchBean> getmList() {
        return list;
    }

    /****
     * 设置数据集和搜索的关键字
     * @param list 所要设置的集合
     * @param keyword 搜索的关键字
     */
    public void setmListAndKey(ArrayList<SearchBean> list ,String keyword) {
        if (null != list) {
            // A null list keeps the current list, but the keyword is still replaced and the view
            // refreshed.
            this.list = list;
        }
        this.keyword = keyword;
        //刷新适配器
        notifyDataSetChanged();
    }

    private class SearchViewHolder{
        public ImageWithText itemWidget;
    }
}
