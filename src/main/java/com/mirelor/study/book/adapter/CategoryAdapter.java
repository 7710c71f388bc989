/*
 * Binds each SelectableItem's name into its row and shows selection only by background: white when
 * selected, RGB_E6E9ED when not. The check icon is hidden in both cases.
 */
package com.mirelor.study.book.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.R;
import com.mirelor.common.adapter.BaseListAdapter;
import com.mirelor.common.adapter.ViewHolder;
import com.mirelor.data.db.bean.SelectableItem;

import java.util.List;

/**
 * 书籍多类别选择
 */
public class CategoryAdapter extends BaseListAdapter<SelectableItem> {

    /** 选中框 */
    private ImageView ivChoice;

    /** 选中框整体 */
    private LinearLayout llRoot;


    /**
     * BaseListAdapter构造器
     *
     * @param context   上下文对象
     * @param list      要适配的Object数据列表
     * @param layout_id 适配列表中Item项所用到的布局资源
     */
    public CategoryAdapter(Context context, List<SelectableItem> list, int layout_id) {
        // The layout passed in must contain tv_variety_name, iv_choice and ll_root, which convert
        // looks up.
        super(context, list, layout_id);
    }

    @Override
    protected void convert(ViewHolder holder, SelectableItem entities, int position) {
        holder.setText(R.id.tv_variety_name, entities.getName());
        // These fields are overwritten on every bind, so they only ever point at the views of the
        // last row bound.
        ivChoice = (ImageView) holder.getView(R.id.iv_choice);
        llRoot = (LinearLayout) holder.getView(R.id.ll_root);
        // Both branches hide iv_choice, so the background colour is the only visible sign of
        // selection.
        if (entities.isSelected()){
            // 选中状态
            ivChoice.setVisibility(View.GONE);
            llRoot.setBackgroundColor(Color.WHITE);
        }else {
            ivChoice.setVisibility(View.GONE);
            llRoot.setBackgroundColor(mContext.getResources().getColor(R.color.RGB_E6E9ED));
        }
    }
}
