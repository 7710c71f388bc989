/*
 * Inflates a banner layout holding a non-rounded image and a delete button, and loads the image by
 * URL through a Volley ImageLoader. Clicks on the delete button go to a DeleteButtonClickListener
 * that is given this view, which also stores the delete-icon listener set from outside.
 */
package com.mirelor.banner.main.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.mirelor.common.ui.views.RoundImageView;
import com.mirelor.doctor.R;

/**
 * <strong>一个用于显示banner图片的视图</strong>
 */
public class BannerView extends RelativeLayout{

    private RoundImageView imageView;
    /**
     * Package-visible, and null until setOnDeleteIconClickedListener is called.
     */
    OnDeleteIconClickedListener deleteListener;
    /**
     * <strong>创建一个BannerView的构造函数</strong>
     * @param context 视图上下文环境
     */
    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing attachToRoot as true makes the inflated children part of this RelativeLayout, so
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.banner_view_layout, this, true);

        imageView = (RoundImageView)findViewById(R.id.banner_image_id);
        imageView.setRound(false);

        View deleteButton = findViewById(R.id.banner_delete_id);
        deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
    }

    /**
     * <strong>设置图片URL地址</strong>
     * @param url 图片资源地址
     */
    public void setImageURL(String url, ImageLoader imageLoader){
        if (imageView != null){
            imageView.setImageUrl(url, imageLoader);
        }
    }

    public void setOnDeleteIconClickedListener(OnDeleteIconClickedListener listener){
        this.deleteListener = listener;
    }
}
