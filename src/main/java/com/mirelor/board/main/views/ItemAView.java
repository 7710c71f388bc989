/*
 * A composite row for a notice: an image with corner radius border_corner_radius, a title and an
 * optional subtitle, inflated from board_facade_itme1_view. Setters check that each child was
 * found before touching it, and the image is loaded by URL through a Volley ImageLoader.
 */
package com.mirelor.board.main.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.ui.views.RoundImageView;
import com.mirelor.doctor.R;

/**
 * <strong>用于内容视图A主要图片，标题和次标题所构成的复合视图</strong>
 * 主要由一个ImageView控件，一个TextView和一个TextView控件所构成，其中主标题为必须，
 * 而次标题为可选
 */
public class ItemAView extends LinearLayout{

    /** 主图片展示控件 */
    private RoundImageView imageView;

    /** 主标题控件 */
    private TextView titleView;

    /** 次标题 */
    private TextView subTitleView;

    /**
     * <strong>构造一个用于显示FacadeItemA的视图</strong>
     * @param context
     */
    public ItemAView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 初始化试图内容
     * @param context
     */
    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to this LinearLayout, so the three children can be found by ID
        // right after.
        inflater.inflate(R.layout.board_facade_itme1_view, this, true);

        imageView = (RoundImageView)findViewById(R.id.board_item_image);
        imageView.setRound(false);
        imageView.setRadius(getResources().getDimensionPixelSize(R.dimen.border_corner_radius));
        titleView = (TextView)findViewById(R.id.board_item_title);
        subTitleView = (TextView)findViewById(R.id.board_item_sub_title);
    }

    /**
     * <strong>设置主图片</strong>
     * @param imageURL 图片地址
     * @param imageLoader 图片加载器
     */
    public void setImage(String imageURL, ImageLoader imageLoader){
        if (imageView != null){
            imageView.setImageUrl(imageURL, imageLoader);
        }
    }


    /**
     * A null or empty subtitle makes the view GONE so it takes no space. Any other text makes it
     * visible again and sets it, so the same view can be switched back and forth.
     */
    public void setSubTitle(String subTitle){
        if (subTitleView != null){
            if (StringUtils.isEmpty(subTitle)){
                subTitleView.setVisibility(GONE);
            }else{
                subTitleView.setVisibility(VISIBLE);
                subTitleView.setText(subTitle);
            }
        }
    }

    /**
     * The title is set as given, null included, with no change to visibility.
     */
    public void setTitle(String title){
        if (titleView != null){
            titleView.setText(title);
        }
    }
}
