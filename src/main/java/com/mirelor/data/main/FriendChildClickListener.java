/*
 * Handles a tap on an entry in the data page's friend popup. Group 0 holds User entries: picking
 * the own account switches the data view back locally, and picking another account starts a login
 * switch with a loading dialog closed by SwitchUserCallback. Children in other groups are
 * ModelFriend entries, whose data is loaded by did when the network is up. Every path, including
 * tapping the user already shown, ends by closing the popup and consuming the click.
 */
package com.mirelor.data.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.mirelor.R;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.adapter.FriendExpandableAdapter;
import com.mirelor.data.log.DataLogFragment;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.interf.UserHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

class FriendChildClickListener implements ExpandableListView.OnChildClickListener {
    final DataFragment fragment;
    final FriendExpandableAdapter adapter;
    FriendChildClickListener(DataFragment fragment, FriendExpandableAdapter adapter){
        this.fragment = fragment;
        this.adapter = adapter;
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {

        // The cast below depends on the group: group 0 children must be User, and all others
        // ModelFriend.
        Object model = adapter.getChild(groupPosition, childPosition);
        // 0表示自身用户数据分类
        if (groupPosition == 0) {
            User user = (User) model;
            // Tapping the user whose data is already shown (fragment.curUser) skips everything
            // here and only closes the popup.
            if (!user.getSn().equals(fragment.curUser)) {
                MobclickAgent.onEvent(fragment.getActivity(), "c73");
                // 表明切换的用户是自身用户 应该查询数据库的数据
                if (user.getSn().equals(fragment.ownUser)) {
                    // Only when the log page is showing is its date reset to
                    // DateUtils.getDateZeroMonth of the current time, before the user changes.
                    if(fragment.getCurrentFragment().equals(fragment.fragments.get(DataLogFragment.class.getName()))){
                        long time = DateUtils.getDateZeroMonth(System.currentTimeMillis()).getTime();
                        fragment.getCurrentFragment().dateChanged(new Date(time));
                    }
                    // The own user's data comes from the local database, so no login switch is
                    // needed. The broadcast carries fsn and fname so that receivers can follow the
                    // switch.
                    fragment.changeCurrentUser(fragment.ownUser, fragment.ownUserName);
                    Bundle data = new Bundle();
                    data.putString("fsn", fragment.ownUser);
                    data.putString("fname", fragment.ownUserName);
                    UIBroadcastReceiver
                            .sendBroadcast(fragment.getActivity(),
                                    UIBroadcastReceiver.BROADCAST_ACTION_DATA_SWITCH_TO_FAMILY, data);
                } else {
                    // ensureLoadingDialog comes first so that loadingDialog can be used.
                    // Dismissing before showing stops a second dialog from piling on one that is
                    // still open.
                    fragment.ensureLoadingDialog();
                    fragment.dismissLoadingDialog();
                    fragment.loadingDialog.show(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.account_change_title));

                    SwitchUserCallback listener = new SwitchUserCallback(this);
                    // The app-wide current sn is set before the switch request starts, so it
                    // already holds the new sn while the callback is pending.
                    fragment.appContext.setCurrentUserSn(user.getSn());
                    UserHelper.switchLoginUser(fragment.getActivity(), user.getSn(), listener);


                }
            }
        } else if ("doctor".equals("doctor")) {
            // Friend entries are loaded under their plain name. With no network, only a toast is
            // shown and the current data stays.
            ModelFriend friend = (ModelFriend) model;
            if (!friend.getDid().equals(fragment.curUser)) {
                if (NetworkUtils.isNetworkConnected(fragment.getActivity())) {
                    fragment.loadUserData(friend.getDid(), friend.getName());
                } else {
                    ToastUtils.ToastMessage(
                            fragment.getActivity(),
                            fragment.getResources().getString(R.string.network_not_connected_tips));
                }
            }

        } else {
            MobclickAgent.onEvent(fragment.getActivity(), "c73");
            MobclickAgent.onEvent(fragment.appContext, "c74");
            ModelFriend friend = (ModelFriend) model;
            if (!friend.getDid().equals(fragment.curUser)) {
                MobclickAgent.onEvent(fragment.getActivity(), "c72");
                MobclickAgent.onEvent(fragment.getActivity(), "c74");
                if (NetworkUtils.isNetworkConnected(fragment.getActivity())) {
                    if (!friend.isFamily()) {
                        fragment.loadUserData(friend.getDid(),
                                fragment.getResources().getString(R.string.friend_data)
                                        +
                                friend.getName());
                    } else {
                        fragment.loadUserData(friend.getDid(),
                                fragment.getResources().getString(R.string.family)
                                        + friend.getName());
                    }
                } else {
                    ToastUtils.ToastMessage(
                            fragment.getActivity(),
                            fragment.getResources().getString(R.string.network_not_connected_tips));
                }

            }
        }
        // Closed on every path, including the same-user case, so a tap always dismisses the popup.
        fragment.friendPopup.dismiss();

        return true;
    }
}
