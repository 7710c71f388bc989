/*
 * Lets the user choose which friends have a notice (reminder) turned on. Typing in the search box
 * filters the adapter's friend list. Tapping an item inserts, updates or deletes a
 * ModelSettingNotice through NoticeManager and sends a sync event. The starting notices arrive in
 * the launching intent under "friend_list", and the edited list goes back under the same key when
 * the user navigates back. `friends` keeps the adapter's full list from onCreate, while searches
 * hand the adapter filtered lists. Each list change must be followed by updateListVisibility so
 * the views match the data.
 */
package com.mirelor.settings.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.friendlist.OnItemStateChangedListener;
import com.mirelor.settings.SettingsModule;
import com.mirelor.settings.adapter.FriendAdapter;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.sync.SyncEvents;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 该Activity用于设置用户打开好友的提醒功能。
 *
 */
public class SettingsFriendsActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, OnItemStateChangedListener {

	/** 显示搜索结果的ListView */
    private ListView friendListView;
    /** 好友的搜索框 */
    private EditText searchEdit;
    /** 搜索不到结果时，显示搜索结果为空，提示用户找不到匹配项。 */
    private TextView emptyView;

    /** adapter对象，好友的ListView的Adapter */
    private FriendAdapter adapter;

    /** 好友会话提醒数据管理者对象,用于完成对提醒数据的添加、删除、更新等功能。 */
    private NoticeManager noticeManager;
    /** 保存了应用程序的数据环境 */
    private AppContext appContext;

    /** 通过客户端设置过的，提醒的好友信息列表 */
    private ArrayList<ModelSettingNotice> notices = new ArrayList<ModelSettingNotice>();
    /** 好友列表数据 */
    private ArrayList<ModelFriend> friends = new ArrayList<ModelFriend>();

    /**
     * Refreshes the adapter, then shows either the list or the empty-result view depending on
     * whether the adapter's current list has items. Call it after every setList.
     */
    private void updateListVisibility() {
    	adapter.notifyDataSetChanged();
        if(adapter.getList().size()>0){
        	emptyView.setVisibility(View.GONE);
        	friendListView.setVisibility(View.VISIBLE);
        }else{
        	emptyView.setVisibility(View.VISIBLE);
        	friendListView.setVisibility(View.GONE);
        }
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View contentView = LayoutInflater.from(this).inflate( R.layout.message_friends_fragment_add_notice_friend, null);
		setContentView(contentView);
		NetworkUtils.setViewMargin(this, contentView);
		//初始化标题栏
		setTitle(R.string.message_friend_search_hint_add_testnotice);
		//设置添加好友按钮显示
		setRightIcon(R.string.icon_string_add_user, new ShowMessageClickListener(this), true);

		searchEdit = (EditText) findViewById(R.id.message_friend_search);//搜索框
		friendListView = (ListView) findViewById(R.id.message_friend_list);//好友列表
		emptyView = (TextView)findViewById(R.id.message_friend_list_empty);//当搜索不到结果时，显示提示信息。
		//设置搜索框输入监听
		searchEdit.setOnEditorActionListener(this);
		searchEdit.addTextChangedListener(this);

		//获取AppContext，用于存储应用程序的数据对象。
		if(appContext==null){
			appContext = (AppContext) getApplicationContext();
		}

		//获取整个应用程序共用的提醒设置管理数据对象。
		noticeManager = NoticeManager.getInstance(this);
		//初始化好友列表的Adapter对象，创建对象时传入当前活动用户的SN
		adapter = new FriendAdapter(this,appContext.getActiveUser().getSn());
		
		//获取从上一个页面传递过来的已经设置了提醒的好友数据
		Bundle bundle = this.getIntent().getExtras();
		// Extras may be absent, in which case notices stays empty. A bundle without "friend_list"
		// gives a null list, which also leaves notices empty because it was cleared first.
		if (null != bundle) {
			ArrayList<ModelSettingNotice> noticeArray = bundle.getParcelableArrayList("friend_list");
			notices.clear();
			if (null != noticeArray) {
				notices.addAll(noticeArray);
			}
		}
		//获取当前活动用户的所有好友数据。
		friends = adapter.getList();
		//将已经设置过提醒的好友数据传入到列表的载体中。
		adapter.setNotices(notices);
		//设置当前好友列表内数据有变动时的监听事件
		adapter.setOnItemStateChangedListener(this);
		//将adapter设置到ListView中。
		friendListView.setAdapter(adapter);
		
		// Runs once at start so an empty friend list shows the empty view immediately.
		updateListVisibility();
	}

	
	@Override
	public void onBackClick() {

		// Packs notices, including insertions and removals made in onItemStateChanged, under the
		// key the caller used, and sets RESULT_OK before the base class handles back.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("friend_list", notices);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK,intent);
		super.onBackClick();
	}
	
	@Override
	public void onBackPressed() {
		// The result is set through onBackClick before the default back handling runs.
		onBackClick();
		super.onBackPressed();
	}

	/**
	 * 
	 * 在搜索框内文本改变的监听事件。
	 * 该事件在文本输入时触发，用户的每次输入都会进行事件响应，用来在用户输入过程中处理搜索结果。
	 * 将用户输入的字符串去掉前后空格，遍历当前活动用户的所有好友数据，
	 * 当遍历到的好友名称的字符串含有用户搜索输入的字符串、拼音、或者大小写后的字符串时，
	 * 就将该好友数据添加到列表的结果中。
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes input of only spaces count as empty, which restores the full list.
        String strSearch = s.toString().trim();
        ArrayList<ModelFriend> strExportFriendList = new ArrayList<ModelFriend>();//局部数组
        if(!StringUtils.isEmpty(strSearch)){
            if(friends.size()>0){
                for(ModelFriend strFriend : friends){
                	// A null entry ends the whole callback at once, so neither the adapter list
                	// nor the views change for this keystroke.
                	if (strFriend == null)
                    	return;

    				String friendName = strFriend.getName();
    				// A name matches if it contains the query as typed, or contains it with both
    				// sides lower-cased using the Chinese locale, or if its pinyin from
    				// StringUtils contains the query as typed. Example: "Tom" is found by "tom"
    				// through the lower-case test.
    				if(friendName.contains(strSearch)||friendName.toLowerCase(Locale.CHINESE).contains(strSearch.toLowerCase(Locale.CHINESE))||StringUtils.getPinYin(friendName).contains(strSearch)){
                        //好友昵称包含查询字段，或昵称的拼音包含查询字段
                        strExportFriendList.add(strFriend);
                    }
                }
            }
            // Only the adapter gets the filtered list; `friends` is left whole so that clearing
            // the box can restore it.
            adapter.setList(strExportFriendList);
        }else{
        	//搜索框内容为空，将客户端的所有好友列表展示出来。
            adapter.setList(friends);
        }
        // The local list is also empty after the empty-query branch, so the text is set then as
        // well; it is only visible when the adapter list is empty.
        if(strExportFriendList.size()==0){
        	emptyView.setText(getResources().getString(R.string.message_search_null));
        }
        updateListVisibility();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * 好友列表中，内容有改变的响应事件。
	 * 当用户通过点击的方式，设置或者取消对某个好友的提醒时，触发该事件。 
	 * 同时该方式下，使用{@link SyncEvents#sendSyncEvent}接口通知服务器同步数据。
	 */
	@Override
	public void onItemStateChanged(View cellView, Object item, int position,
			boolean state, boolean isOperation) {
		// Only user taps change stored data; calls with isOperation false do nothing.
		if (isOperation) {// 如果是用户操作
			ModelFriend model = (ModelFriend) item;
			ModelSettingNotice noticeM= model.getNoticeFromFriend();
			noticeM.setNotice(state);
			// indexOf relies on ModelSettingNotice equality. A hit means a stored record exists,
			// and that stored copy, not the fresh one, is what gets changed.
			int mIndex = notices.indexOf(noticeM);              
			if (mIndex >= 0) {
				ModelSettingNotice temp = notices.get(mIndex);
				temp.markModify();
				temp.setNotice(state);
				// Turning a notice off deletes its row. The entry leaves notices and a sync event
				// is sent only when at least one row was deleted, so a failed delete keeps the
				// entry.
				if (!state) {//如果设置状态为取消提醒，就从本地删除该记录
					// 删除该记录
					long r_Number = noticeManager.deleteNotice(temp);
					if (r_Number > 0) {
						//发起用户操作执行，要求同步更新数据。
						SyncEvents.sendSyncEvent(this, SettingsModule.CODE_SETTING_NOTICE_CONTACTS, temp.getUid(), true,false);
						notices.remove(mIndex);
					}
				} else {//更新该提醒信息
					// Turning it on again updates the stored row, and the sync event depends on a
					// positive row count.
					long r_Number = noticeManager.updateNotice(temp);
					if (r_Number> 0) {
						//发起用户操作执行，要求同步更新数据。
						SyncEvents.sendSyncEvent(this, SettingsModule.CODE_SETTING_NOTICE_CONTACTS, temp.getUid(), true,false);
					}
				}
			} else {//说明该提醒信息在客户端数据库内不存在
				// With no stored record, only switching on acts: the notice is marked modified and
				// inserted, and on success it is synced and appended so the back result includes
				// it.
				if (state) {
					// 插入该对象
					noticeM.markModify();
					long r_Number = noticeManager.insertNotice(noticeM);
					if (r_Number> 0) {
						//发起用户操作执行，要求同步更新数据。
						SyncEvents.sendSyncEvent(this, SettingsModule.CODE_SETTING_NOTICE_CONTACTS, noticeM.getUid(), true,false);
						notices.add(noticeM);
					}
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 *  搜索框键盘动作的回调响应。
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		Log.e(getClass().getName(), "--------->");
		// Unlike onTextChanged, the keyboard search key needs an exact, case-sensitive name match,
		// so "tom" does not find "Tom". Returning true marks the action consumed; other actions
		// return false for default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否使用键盘的搜索键
			hideSoftInput();// 隐藏软键盘

			ArrayList<ModelFriend> array = new ArrayList<ModelFriend>();

			String name = searchEdit.getText().toString().trim();

			// The search always runs against the full `friends` list. An empty trimmed query only
			// matches friends whose name is empty.
			for (int i = 0; i < friends.size(); i++) {
				if (friends.get(i).getName().equals(name)) {
					array.add(friends.get(i));
				}
			}
			if(array.size()==0){
				emptyView.setText(getResources().getString(R.string.message_search_null));
			}
			adapter.setList(array);
			updateListVisibility();
			handled = true;
		}
		return handled;
	}

}
