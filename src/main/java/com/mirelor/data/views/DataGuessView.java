/*
 * Builds a card that shows a user's guess result so it can be shared as an image. Each constructor
 * inflates the layout into this LinearLayout and caches its child views. setViewData then fills
 * those views from a GuessData: the avatar arrives asynchronously through a Volley ImageLoader,
 * and the name, the guessed and tested values and two hints are set directly. A level badge is
 * chosen from the data's level.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.mirelor.common.net.volley.MirelorImageLoader;
import com.mirelor.common.net.volley.RequestManager;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.data.common.GuessData;
import com.mirelor.doctor.R;
import com.mirelor.user.main.ApiPaths;

/**
 * <p>Description:用于生成数据页猜测分享的图片</p>
 */
public class DataGuessView extends LinearLayout{

    private CircleHeadImageView headView;
    
    private TextView nameView;
    
    private TextView guessValueView;
    
    private TextView testValueView;
    
    private TextView hint1View;
    
    private TextView hint2View;
    
    private ImageView levelView;

    public DataGuessView(Context context) {
        super(context);
        initViews(context);
    }

    public DataGuessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DataGuessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }
    
    /**
     * Inflating with this as the root attaches the layout's children to this view. The
     * findViewById lookups therefore only work after the inflate call.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.data_guess_share_layout, this);
        headView = (CircleHeadImageView) findViewById(R.id.user_guess_share_head);
        nameView = (TextView) findViewById(R.id.use_guess_name);
        guessValueView = (TextView) findViewById(R.id.data_guess_share_guess_value);
        testValueView = (TextView) findViewById(R.id.data_guess_share_test_value);
        hint1View = (TextView) findViewById(R.id.user_guess_share_hint1);
        hint2View = (TextView) findViewById(R.id.user_guess_share_hint2);
        levelView = (ImageView) findViewById(R.id.user_guess_share_level);
    }
    
    /**
     * A null data argument returns without touching any view, so the views keep whatever they
     * already showed.
     */
    public void setViewData(Context context,GuessData data) {
        if(data != null) {
            // The app's shared request queue is used, so no queue is created per call.
            MirelorImageLoader imageRequester = new MirelorImageLoader(RequestManager.getInstance(context).getRequestQueue(), context);
            // noavatar is shown both while the photo loads and if the request fails.
            ImageLoader.ImageListener imageLister = ImageLoader.getImageListener(headView, R.drawable.noavatar, R.drawable.noavatar);
            // The photo URL is built from the user's token, not from a stored URL.
            imageRequester.get(ApiPaths.getUserHeadPhotoUrl(data.getToken()), imageLister);
            nameView.setText(data.getUserName());
            guessValueView.setText(String.valueOf(data.getGuessValue()));
            testValueView.setText(String.valueOf(data.getTestValue()));
            hint1View.setText(data.getHint1());
            hint2View.setText(data.getHint2());
            // Only levels 1 and 2 set a badge. Any other level leaves the image from the layout or
            // from an earlier call.
            if (data.getLevel() == 1) {
                levelView.setImageResource(R.drawable.guess_50_point);
            } else if(data.getLevel() == 2) {
                levelView.setImageResource(R.drawable.guess_5_point);
            }
        }
    }

}
