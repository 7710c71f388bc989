/*
 * Supplies friend-list rows to a ListView from an ArrayList of ModelFriend that callers replace
 * through setList. getView reuses each row's ImageWithText through a ViewHolder and fills in the
 * avatar, name, type tag and second line. It then picks the right-hand button by friend type:
 * recommended friends, strangers and, in the "search_internet" search type, other entries each get
 * one of three click listeners, and all three call back through rightButtonListener. The context
 * and listener fields are package-visible so those listener classes can read them.
 */
package com.mirelor.message.friendlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

/**
 * Description: 好友列表数据适配器
 */
public class FriendListAdapter extends BaseAdapter {

    // 数据结果集
    private ArrayList<ModelFriend> friends = new ArrayList<>();
    // Inflater
    private LayoutInflater inflater;
    // 上下文
    Context context;
    /**
     * 右侧按钮触发监听
     */
    OnRightButtonClickListener rightButtonListener;

    /**
     * Receives the friend and row position of a pressed right-hand button. The three click
     * listener classes in this package are the callers.
     */
    public interface OnRightButtonClickListener {
        void onRightButtonClick(ModelFriend friend, int position);
    }

    /**
     * Compared with "search_internet" in getView to decide whether rows that are neither
     * recommended nor strangers get a button.
     */
    private String searchType;

    /**
     * 全局应用
     */
    private AppContext appContext;

    /**
     * 列表数据适配器
     * @param mContext 上下文
     */
    public FriendListAdapter(Context mContext, String searchType) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        // The cast requires the application object to be an AppContext; otherwise the constructor
        // throws ClassCastException.
        appContext = (AppContext) mContext.getApplicationContext();
        this.searchType = searchType;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from ModelFriend's hashCode rather than from the position.
        return friends.get(i).hashCode();
    }

    /**
     * 显示好友数据
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A null view means there is nothing to recycle, so a new row is inflated, its
        // ImageWithText is looked up once and the holder is kept in the tag. A recycled row reuses
        // the stored holder.
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.simple_list_show_item, null);

            holder.image = (ImageWithText) view.findViewById(R.id.iwt);
            // 非中文环境使用布局类型10，否则使用布局类型9
            if (NetworkUtils.isNotChinese(context)) {
                holder.image.setLayoutType(10);
            } else {
                holder.image.setLayoutType(9);
            }
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        ModelFriend item = friends.get(position);
        // The default avatar URL is derived from the friend's did.
        String icon = MessageApiUrls.getBaseHeadUrl(item.getDid());
        if("DMTalk".equals(item.getDid())){
            // 设置DmTalk的头像。
            icon = AppSettings.getInstance(context).getPortraitUri("DMTalk");
        }

        holder.image.setLeftImage(icon, R.drawable.more_default_avatar, R.drawable.more_default_avatar);

        //设置名字
        holder.image.setLeftText(item.getName());

        // Doctor is checked before family, so a friend flagged as both gets only the doctor tag.
        if(item.isDoctor()) {
            holder.image.setLeftTipsVisible(View.VISIBLE);
            holder.image.setleftTips(context.getString(R.string.message_friends_type_doctor), context.getResources().getColor(R.color.RGB_4A89DC));
        } else if(item.isFamily()){
            holder.image.setLeftTipsVisible(View.VISIBLE);
            holder.image.setleftTips(context.getString(R.string.message_friends_type_family), context.getResources().getColor(R.color.RGB_48CFAD));
        } else {
            holder.image.setLeftTipsVisible(View.GONE);
        }

        // 在设置显示底部文字时，如果文字为空。隐藏底部控件
        if(!StringUtils.isEmpty(item.getExtra())) {
            holder.image.setSecondLineVisible(View.VISIBLE);
            holder.image.setSecondLeftText(item.getExtra());
        } else {
            holder.image.setSecondLineVisible(View.GONE);
        }

        /**
         * 推荐好友时，根据类型显示好友操作按钮
         * 只有类型为：推荐好友
         */
        if(item.getFriendType() == FriendType.RECOMMANDFRIEND) {
            holder.image.setRightIconVisible(View.VISIBLE);
            holder.image.setRightIcon(0, R.dimen.font_16, 0);
            holder.image.setRightIconTextAndBg(R.string.message_friend_operation_enter,R.color.RGB_FFFFFF,R.color.RGB_4A89DC,R.color.RGB_4A89DC);
            // The listener captures this row's item and position at bind time, so a recycled row
            // gets a new listener every time it is bound.
            holder.image.setRightIconClick(new RightButtonClickListener(this,item,position));
            holder.image.setSecondLeftText(context.getResources().getString(R.string.message_recommand_reason) + item.getExtra());
        } else if (item.getFriendType()== FriendType.STRANGER) {
            /**
             * 获取一个好友是否存在请求
             */
            User user = ((AppContext) context.getApplicationContext()).getActiveUser();
            // When there is an active user, the stored friend record for this did replaces item
            // for the rest of getView. The button label and the AddFriendClickListener then use
            // the local record. With no user or no stored record, the search entry is kept.
            if (user != null) {
                ModelFriend queryFriend = FriendManager.getInstance(context).queryFriend(user.getSn(),item.getDid());
                if (queryFriend != null) {
                    item = queryFriend;
                }
            }

            holder.image.setRightIconVisible(View.VISIBLE);
            // isRequest picks the agree label, otherwise the add label. Both labels use the same
            // colors.
            if(item.isRequest()) {
                holder.image.setRightIcon(0, R.dimen.font_16, 0);
                holder.image.setRightIconTextAndBg(R.string.message_friend_operation_agree,R.color.RGB_4A89DC,R.color.RGB_FFFFFF,R.color.RGB_4A89DC);
            } else {
                holder.image.setRightIcon(0, R.dimen.font_16, 0);
                holder.image.setRightIconTextAndBg(R.string.message_search_list_item_add,R.color.RGB_4A89DC,R.color.RGB_FFFFFF,R.color.RGB_4A89DC);
            }
            holder.image.setRightIconClick(new AddFriendClickListener(this,item,position));
        } else if(!TextUtils.isEmpty(searchType)&&searchType.equals("search_internet")) {
            holder.image.setRightIcon(0, R.dimen.font_16, 0);

            holder.image.setRightIconTextAndBg(R.string.message_search_list_item_added,R.color.RGB_4A89DC,R.color.RGB_FFFFFF,R.color.RGB_4A89DC);
            holder.image.setRightIconClick(new SearchAddFriendClickListener(this,item,position));
        } else {
            holder.image.setRightIconVisible(View.GONE);
        }

        // The first row uses show mode "none" and later rows use "top". The separator check below
        // may override this.
        if(position == 0){
            holder.image.setShowMode("none");
        }else{
            holder.image.setShowMode("top");
        }

        /**
         * 区分好友和推荐好友
         */
        if(position > 0 && friends.get(position - 1).getFriendType() == FriendType.RECOMMANDFRIEND && item.getFriendType() != FriendType.RECOMMANDFRIEND) {
            view.setPadding(0,context.getResources().getDimensionPixelOffset(R.dimen.px_to_dip_20),0,0);
            holder.image.setShowMode("none");
        }else{
            view.setPadding(0,0,0,0);
        }

        return view;
    }

    /**
     * 右侧按钮触发监听
     */
    public void setOnRightButtonClickListener(OnRightButtonClickListener linstener){
        // Stores the callback used by all three button listeners. It is read at click time, so
        // setting it after rows are bound still takes effect.
        rightButtonListener = linstener;
    }

    /**
     * listview 数据适配器缓存器
     *
     */
    class ViewHolder {
        ImageWithText image;
    }

    /**
     * 设置好友列表数据
     * @param list 好友列表数据
     */
    public void setList(ArrayList<ModelFriend> list) {
        // Keeps the caller's list itself, so later changes to that list show up in the adapter.
        // This method does not call notifyDataSetChanged.
        friends = list;
    }

    /**
     * 获取好友列表数据
     * @return 好友列表数据
     */
    public ArrayList<ModelFriend> getList() {
        // Returns the same list object the adapter reads from.
        return friends;
    }

}
