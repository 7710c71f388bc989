/*
 * Previews a question's pictures in a zoomable pager. The preview_picture extra holds a JSON array
 * of image addresses, and each one becomes a ZoomImageView loaded through the network client. The
 * hint shows 1/count, and the pager opens at current_position. Each page view gets a
 * PreviewCloseClickListener, and a back press leaves with a fade animation.
 */
package com.mirelor.askdoctor.main.addpicture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.askdoctor.main.views.ZoomImageView;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 *
 * 咨询详情图片预览类
 *
 */
public class QuestionDetailPicturePreview extends Activity {
    private ViewPagerFixed viewPager;
    TextView pageHintView;
    private PreviewPagerAdapter pagerAdapter;
    private ArrayList<View> views = null;
    /**
     * Number of entries in the JSON array, used for the page hint. It stays 0 when the array
     * cannot be parsed.
     */
    int count = 0;
    private ViewPager.OnPageChangeListener pageChangeListener = new PreviewPageChangeListener(this);
    private void addImageView(String imagePath){

        if(views == null){
            views = new ArrayList<>();
        }

        ZoomImageView imageView = new ZoomImageView(this);
        imageView.setBackgroundColor(0xff000000);
        NetClientProvider.getClient(this).loadImage(imageView, imagePath, R.drawable.treasure_default, R.drawable.treasure_default);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        // 获取展示视图
        views.add(imageView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the fade replaces the default exit animation of the finishing
        // activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_detail_picture_preview_activity);

        // 获取布局信息
        pageHintView = (TextView) findViewById(R.id.pageHint);

        int id = 0;
        Intent intent = getIntent();  // 预览获取页面开始位置索引值
        if(intent != null){
            String data = intent.getStringExtra("preview_picture");  // 获取传递json数据图片
            id = intent.getIntExtra("current_position", 0);

            // A missing or empty extra finishes the activity, but the setup below still runs, so
            // the adapter is built with no views.
            if (!StringUtils.isEmpty(data)) {
                try {
                    JSONArray array = new JSONArray(data);
                    // For example, a three-element array gives count 3, three pages and the hint
                    // 1/3.
                    count = array.length();
                    //逐个添加图片视图
                    for (int i = 0; i < array.length(); i++) {
                        addImageView(array.optString(i));
                    }

                    // For an empty array, the hint keeps whatever text the layout gave it.
                    if (count != 0) {
                        pageHintView.setText("1/"+count);
                    }
                } catch (JSONException e) {
                    // On a parse error, count stays 0 and no views are added, so the pager opens
                    // empty.
                    Logger.printThrowable(e);
                }
            } else {
                finish();
            }
        }

        // The layout must declare this view as a ViewPagerFixed, or the cast fails.
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);

        viewPager.setOnPageChangeListener(pageChangeListener);

        // 设置Adapter
        pagerAdapter = new PreviewPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps current_position into the page range and ignores it when there are no
        // pages.
        viewPager.setCurrentItem(id);  // 设置开始值
    }

    /**
     * 多图浏览切换适配器
     *
     */
    class PreviewPagerAdapter extends PagerAdapter {
        final QuestionDetailPicturePreview preview = QuestionDetailPicturePreview.this;

        private ArrayList<View> views;
        private int count;

        public PreviewPagerAdapter(ArrayList<View> views) {

            this.views = views;
            // Count is taken once here, and it is 0 when views is null.
            this.count = (views == null) ? 0 : views.size();
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position % count));
        }

        @Override
        public void finishUpdate(View container) {
        }



        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be recreated on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ((ViewPager) container).addView(views.get(position % count), 0);
            } catch (Exception e) {
                Logger.printThrowable(e);
            }
            views.get(position % count).setOnClickListener(new PreviewCloseClickListener(this));
            return views.get(position % count);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }



        /**
         * Swaps the views and recomputes count; callers must then call notifyDataSetChanged.
         */
        public void setListViews(ArrayList<View> views) {
            this.views = views;
            count = (views == null) ? 0 : views.size();
        }

    }

}
