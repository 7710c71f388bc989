/*
 * Pages full-screen through the report pictures stored for one user, and lets the user delete
 * them. loadPhotoList picks whose pictures to show: the "did" extra if given, otherwise the active
 * user's sn. When did differs from the user's own sn, isViewingOther hides the control layout and
 * shows a page index instead. onCreate builds one ImageView per picture from its network path and
 * gives the list to PhotoPagerAdapter. photoList and pageViews are index-aligned and must stay so.
 * deletePhoto removes local-only pictures straight from the database and the pager, but sends a
 * delete request for uploaded ones. updateUserInfo rewrites the user's health JSON from the stored
 * pictures.
 */
package com.mirelor.user.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.user.db.UserDataManager;
import com.mirelor.user.db.bean.PicBeanInfo;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.db.bean.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends BaseActivity {

    private RelativeLayout photoLayout;
    ViewPager viewPager;

    TextView pageIndexText;
    ArrayList<View> pageViews = null;
    /**
     * Index of the page being shown; deletePhoto removes the entry at this index from photoList
     * and pageViews.
     */
    int currentPosition;
    PhotoPagerAdapter pagerAdapter;

    ArrayList<PicBeanInfo> photoList;

    UserDataManager dbHelper = null;
    /**
     * Count taken at load time; deletions do not update it.
     */
    int photoCount;

    private int startPosition;
    private AppContext appContext;
    private Context context;

    /**
     * sn of the user whose pictures are shown.
     */
    private String did;

    // 查看的是否是别人的报告
    boolean isViewingOther;

    /**
     * 读取页面播放的图片
     */
    private void loadPhotoList() {

        context = this;
        appContext = (AppContext) context.getApplicationContext();
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            did = bundle.getString("did");
            // Without a position extra, viewing starts on the first page.
            startPosition = bundle.getInt("position", 0);
        }

        if (appContext.getActiveUser() != null) {

            String sn = appContext.getActiveUser().getSn();

            // A viewer is viewing another user only when did is given and differs from their own
            // sn; an empty did means their own pictures.
            if (!TextUtils.isEmpty(did) && !sn.equals(did)) {
                isViewingOther = true;
            }

            if (TextUtils.isEmpty(did)) {
                did = sn;
            }
        }

        if (TextUtils.isEmpty(did)) {
            finish();
        }

        dbHelper = UserDataManager.getInstance(context);
        // Only pictures with the "physicalreport" flag are loaded.
        photoList = dbHelper.queryPicInfoBySNAndFlag(did, "physicalreport");
        photoCount = photoList.size();

    }

    /**
     * 删除某处元素
     * @param picInfo 所删除的图片信息
     */
    void deletePhoto(PicBeanInfo picInfo) {

        // A picture with no network path exists only locally, so removing its database row is
        // enough and no request is sent.
        if (TextUtils.isEmpty(picInfo.getNetworkPath())) {
            dbHelper.deletePicInfo(picInfo);
            // Deleting the last remaining picture closes the screen instead of leaving the pager
            // empty.
            if (photoList.size() == 1) {
                finish();
            } else {
                // The same index is removed from photoList and pageViews to keep them aligned;
                // removeAllViews plus POSITION_NONE in the adapter makes the pager rebuild its
                // pages.
                photoList.remove(currentPosition);
                viewPager.removeAllViews();
                pageViews.remove(currentPosition);
                pagerAdapter.setListViews(pageViews);
                pagerAdapter.notifyDataSetChanged();
            }

            return;
        }

        // The token is sent only when a user is logged in; the picture's did identifies what the
        // server should delete.
        HashMap<String, String> params = new HashMap<String, String>();
        User user = this.appContext.getActiveUser();
        if (user != null)
            params.put("token", user.getAccessToken());
        params.put("did", picInfo.getDid());

        // Removal from the list after the server responds is left to DeletePicCallback, which gets
        // the picture.
        NetClientProvider.getClient(this).requestJsonData(MessageApiUrls.DELETE_REPORT, params, new DeletePicCallback(this, picInfo));
    }

    private void addPageView(String url) {

        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }

        ImageView photoItem = new ImageView(this);
        // The opaque black background fills any space the image leaves.
        photoItem.setBackgroundColor(0xff000000);

        String imgURL = url;
        // A null path becomes an empty string before loadImage, which gets the same drawable for
        // both of its fallback arguments.
        if (imgURL == null) {
            imgURL = "";
        }

        NetClientProvider.getClient(appContext).loadImage(photoItem, imgURL, R.drawable.treasure_default, R.drawable.treasure_default);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoItem.setLayoutParams(layoutParams);
        pageViews.add(photoItem);
    }

    public Bitmap getLoacalBitmap(String path) {
        return ImageUtils.compressFromUri(this, path);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(this).inflate(R.layout.activity_photo, null);
        setContentView(content);
        NetworkUtils.setViewMargin(this, content);

        // Must run before the pager is built, because it fills photoList and decides
        // isViewingOther.
        loadPhotoList();
        getSupportActionBar().hide();

        photoLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
        photoLayout.setBackgroundColor(0x70000000);

        pageIndexText = (TextView) findViewById(R.id.show_page);

        Button backButton = (Button) findViewById(R.id.photo_bt_exit);
        backButton.setOnClickListener(new GalleryCloseClickListener(this));

        Button deleteButton = (Button) findViewById(R.id.photo_bt_del);
        deleteButton.setOnClickListener(new GalleryDeleteClickListener(this));

        Button returnButton = (Button) findViewById(R.id.photo_bt_enter);
        returnButton.setOnClickListener(new GalleryBackClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // One page per picture, in the same order as photoList.
        for (int i = 0; i < photoList.size(); i++) {
            addPageView(photoList.get(i).getNetworkPath());
        }

        pagerAdapter = new PhotoPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);

        if (isViewingOther) {
            pageIndexText.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);

            // The index text is set here only when starting on the first page; for example, 5
            // pictures show 1/5.
            if (startPosition == 0) {
                pageIndexText.setText("1/" + photoCount);
            }
        }
    }

    public void updateUserInfo() {

        // Builds a record holding only sn and health, so updateUserInfoHeal gets nothing else to
        // write.
        UserInfo element = new UserInfo();
        element.setSn(did);

        // 查询图片信息（网络路径）
        List<PicBeanInfo> picBeanInfoList = dbHelper.queryPicBySn(did);
        JSONArray jsonArray = new JSONArray();

        // Each picture becomes {did, url, time}; a picture whose put fails is logged and left out,
        // and the others are kept.
        for (PicBeanInfo elem : picBeanInfoList) {

            try {

                JSONObject ele = new JSONObject();
                ele.put("did", elem.getDid());
                ele.put("url", elem.getNetworkPath());
                ele.put("time", elem.getDate());
                jsonArray.put(ele);
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }

        element.setHealth(jsonArray.toString());
        dbHelper.updateUserInfoHeal(element);
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new GalleryPageChangeListener(this);


    class PhotoPagerAdapter extends PagerAdapter {
        /**
         * Reference to the enclosing activity, held by every adapter instance.
         */
        final GalleryActivity activity = GalleryActivity.this;

        private ArrayList<View> adapterViews;
        /**
         * Cached size of adapterViews; setListViews must be called whenever the list changes, or
         * getCount goes stale.
         */
        private int viewCount;

        public PhotoPagerAdapter(ArrayList<View> views) {
            adapterViews = views;
            viewCount = (views == null) ? 0 : views.size();
        }

        /**
         * The modulo keeps the position inside the list.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(adapterViews.get(position % viewCount));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return viewCount;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-create all pages, which
            // is how a deleted page disappears.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // If addView throws, for example because the view already has a parent, the error is
            // ignored and the view is still returned and registered.
            try {
                ((ViewPager) container).addView(adapterViews.get(position % viewCount), 0);
            } catch (Exception e) {
            }

            View v = adapterViews.get(position % viewCount);
            // Tapping a page is handled by GalleryHolderBackListener, which is given the adapter.
            v.setOnClickListener(new GalleryHolderBackListener(this));
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Replaces the list and recomputes viewCount; callers then call notifyDataSetChanged.
         */
        public void setListViews(ArrayList<View> listViews) {
            adapterViews = listViews;
            viewCount = (listViews == null) ? 0 : listViews.size();
        }
    }
}
