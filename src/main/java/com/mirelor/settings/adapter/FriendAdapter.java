/*
 * Backs a settings list of friends, one row per friend, showing the avatar, the name, an optional
 * doctor or family badge and an on/off switch. The constructor fills the list by querying
 * FriendManager for the given uid with FriendType.FRIEND. Notice records handed in through
 * setNotices are matched to friends by did to set each switch's initial state. A switch change
 * goes through FriendStateListener to whatever listener setOnItemStateChangedListener last stored.
 */
package com.mirelor.settings.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.CircleImageView;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.friendlist.OnItemStateChangedListener;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.settings.db.bean.ModelSettingNotice;

import java.util.ArrayList;

public class FriendAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so getCount returns 0 instead of failing when the constructor skips the
     * FriendManager query.
     */
    private ArrayList<ModelFriend> friends = new ArrayList<>();
    /**
     * Empty until setNotices is called, so until then every switch is drawn off.
     */
    private ArrayList<ModelSettingNotice> notices = new ArrayList<>();
    /**
     * Package-private so FriendStateListener can read it; it is read when the switch event fires,
     * so a listener set after rows were built still receives events.
     */
    OnItemStateChangedListener itemStateListener;
    public FriendAdapter(Context context,String uid){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        //从数据库中查出好友列表
        if(FriendManager.getInstance(context)!=null){
            // This runs only when FriendManager.getInstance returned non-null; otherwise the list
            // stays empty.
            this.friends = FriendManager.getInstance(context.getApplicationContext()).queryFriendsContainFramily(uid, FriendType.FRIEND);
        }
    }
    
    public ArrayList<ModelFriend> getList(){
    	return friends;
    }
    /**
     * Only swaps the reference; the adapter does not notify itself, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setList(ArrayList<ModelFriend> friends){
    	this.friends = friends;
    }
    public ArrayList<ModelSettingNotice> getNotices(){
        return notices;
    }
    /**
     * Notices are read only in getView, so a new list affects rows as they are next bound.
     */
    public void setNotices(ArrayList<ModelSettingNotice> notices){
        this.notices = notices;
    }
    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the friend object's hashCode rather than its position.
        return  friends.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holders = null;
        // Holder pattern: a fresh row is inflated once and its child views are cached in the tag,
        // so a recycled row skips findViewById.
        if(convertView == null){
            holders = new FriendViewHolder();
            convertView = inflater.inflate(R.layout.settings_friends_item,null);
            holders.icon = (CircleImageView) convertView.findViewById(R.id.settings_friends_item_icon);
            holders.nameView = (TextView) convertView.findViewById(R.id.settings_friends_item_name);
            holders.stateSwitch = (SlideSwitch) convertView.findViewById(R.id.settings_friends_item_switch);
            holders.typeView = (IconTextView) convertView.findViewById(R.id.iwt);
            convertView.setTag(holders);
        }else {
            holders = (FriendViewHolder) convertView.getTag();
        }

        final ModelFriend friend = friends.get(position);
        //加载头像
        NetClientProvider.getClient(context).loadImage(holders.icon, MessageApiUrls.getBaseHeadUrl(friend.getDid()));
        holders.nameView.setText(friend.getName());


        // A new listener is attached on each bind, replacing the one left on a recycled row, so
        // events report this row's friend and position.
        holders.stateSwitch.setOnChangedListener(new FriendStateListener(this, friend,position));

        // The doctor check runs first, so a friend flagged as both doctor and family shows the
        // doctor badge.
        if(friend.isDoctor()){
            holders.typeView.setVisibility(View.VISIBLE);
            GradientDrawable drawable = tintBackground(holders.typeView.getBackground(),context.getResources().getColor(R.color.RGB_4A89DC));
            holders.typeView.setText(context.getString(R.string.message_friends_type_doctor));
            holders.typeView.setBackgroundDrawable(drawable);
        }else if(friend.isFamily()){
            holders.typeView.setVisibility(View.VISIBLE);
            GradientDrawable drawable =  tintBackground(holders.typeView.getBackground(),context.getResources().getColor(R.color.RGB_48CFAD));
            holders.typeView.setText(context.getString(R.string.message_friends_type_family));
            holders.typeView.setBackgroundDrawable(drawable);
        }else{
            // GONE is set explicitly so a recycled row does not keep the badge of the friend it
            // showed before.
            holders.typeView.setVisibility(View.GONE);
        }


        // Linear search of notices by did; the first match decides. If there is no match or a
        // notice has a null did, the switch stays off. For example, a notice with did "a" and
        // isNotice true turns on the switch of the friend whose did is "a".
        boolean isNotice = false;
        for(ModelSettingNotice notice:notices){
            if(notice.getDid()!=null && notice.getDid().equals(friend.getDid())){
                isNotice = notice.isNotice();
                break;
            }
        }

        // Set on every bind so a recycled row never shows the previous friend's state.
        holders.stateSwitch.setStatus(isNotice);
        return convertView;
    }

    @NonNull
    private GradientDrawable tintBackground(Drawable drawable,int color) {
        GradientDrawable background;
        if(drawable!=null){
            background = ((GradientDrawable)drawable.mutate());
        }else{
            background = new GradientDrawable();
        }
        background.setColor(color);
        background.setStroke(1,color);
        background.setCornerRadius(context.getResources().getDimension(R.dimen.px_to_dip_30));
        return background;
    }

    class FriendViewHolder{
        CircleImageView icon;
        TextView nameView;
        IconTextView typeView;
        SlideSwitch stateSwitch;
    }

    //设置监听
    public void setOnItemStateChangedListener(OnItemStateChangedListener listener) {
        this.itemStateListener = listener;
    }
}
