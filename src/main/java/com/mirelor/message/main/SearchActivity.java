/*
 * Searches friends in one of two scopes chosen by the "search_scale" extra. "search_internet", the
 * default when there are no extras, sends paged network requests through FriendSearchRequest,
 * whose results come back through SearchResultHandler. "search_native" filters the current user's
 * stored friends by name on each text change and on the search key. Tapping a row opens a chat or
 * a patient screen depending on the friend type. The row's right button sends a friend application
 * or opens a friend screen. The friends list is the adapter's data, while page and hasMore control
 * loading the next page when the list stops at its bottom.
 */
package com.mirelor.message.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.doctor.patients.module.PatientModule;
import com.mirelor.message.MessageAction;
import com.mirelor.message.db.FriendManager;
import com.mirelor.message.db.bean.FriendType;
import com.mirelor.message.db.bean.ModelFriend;
import com.mirelor.message.friendlist.FriendListAdapter;
import com.mirelor.message.friendrequest.FriendActionExecutor;
import com.mirelor.message.friendrequest.FriendSearchRequest;
import com.mirelor.message.activityregistry.ActivityRegistry;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 好友搜索页面
 */
public class SearchActivity extends BaseActivity implements  TextWatcher,
        View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.
        OnEditorActionListener, FriendListAdapter.OnRightButtonClickListener {
    private TextView cancelButton;
    private EditText searchInput;
    ListView resultList;
    /**
     * Backing list for the adapter; it is cleared and refilled in place for each search.
     */
    ArrayList<ModelFriend> friends = new ArrayList<>();

    FriendListAdapter adapter;
    LoadingDialog loadingDialog;
    private FriendSearchRequest searchTask;
    private FriendActionExecutor applyTask;
    /**
     * Zero-based page of the online search: set to 0 for a new search and incremented for each
     * further page.
     */
    int page = 0;
    /**
     * Set to true on each new search and checked before the next page is loaded.
     */
    boolean hasMore = true;
    /**
     * True only while the finger drags the list; both fling and idle set it back to false.
     */
    private boolean scrolling = false;    //列表是否处于滚动状态
    private Handler handler;

    /**
     * "search_internet" or "search_native"; it decides whether typing filters, whether scroll
     * paging is attached and which search-key branch runs.
     */
    private String searchScale;
    /**
     * Launch extras. Native search needs them to be non-null, and the row's right button reuses
     * them as the bundle for the friend settings screen.
     */
    private Bundle extras;

    private AppContext appContext;

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null while the window has no decor view; with no view there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initHandler() {
        // Must exist before any search starts, because FriendSearchRequest receives this handler
        // when it is built.
        handler = new SearchResultHandler(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged on each edit, so the native filter there always starts from
        // an empty list instead of adding to the previous results. The watcher is registered only
        // for native search.
        if (friends == null) {
            friends = new ArrayList<>();
        }
        friends.clear();
        adapter.setList(friends);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void afterTextChanged(Editable s) {
        //原生联系人搜索
        if (searchScale.equals("search_native")) {
            // Native search needs the launch extras; without them the list is just hidden.
            if(extras!=null){
                ArrayList<ModelFriend> friendLists = FriendManager.getInstance(appContext).queryFriendsBySn(appContext.getCurrentUserSn());
                if(friendLists!=null&&friendLists.size()>0){
                    // Matching is a case-insensitive substring test: input "an" matches a friend
                    // named "Anna", because "anna" contains "an".
                    String contactName = searchInput.getText().toString().toLowerCase();
                    if (!TextUtils.isEmpty(contactName)){
                        for(int j=0;j<friendLists.size();j++){
                            if(friendLists.get(j)!=null&&friendLists.get(j).getName().toLowerCase().contains(contactName))
                                friends.add(friendLists.get(j));
                        }
                        //有搜索结果
                        if (!friends.isEmpty()) {

                            resultList.setVisibility(View.VISIBLE);
                            //更新搜索结果列表
                            adapter.setList(friends);
                            adapter.notifyDataSetChanged();
                        }else{
                            resultList.setVisibility(View.GONE);
                        }
                    }else{
                        // When the input becomes empty, the list is hidden and the empty-key toast
                        // is shown.
                        resultList.setVisibility(View.GONE);
                        Toast.makeText(this, R.string.message_search_key_error, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    resultList.setVisibility(View.GONE);
                }

            }else{
                resultList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_cancel:// 取消本次编辑
                hideKeyboard();
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);


        appContext = ((AppContext) getApplicationContext());
        //初始化界面控件
        cancelButton = (TextView) this.findViewById(R.id.message_cancel);
        cancelButton.setOnClickListener(this);
        searchInput = (EditText) this.findViewById(R.id.message_search_friend_search);
        searchInput.setOnEditorActionListener(this);

        initHandler();

        //初始化加载对话框
        loadingDialog = LoadingDialog.getInstance();

        extras = getIntent().getExtras();
        // Without any extras the scope falls back to online search.
        if(extras!=null)
            searchScale = extras.getString("search_scale");
        else
            searchScale = "search_internet";

        adapter = new FriendListAdapter(SearchActivity.this, "");
        // Only native search reacts to typing; online search waits for the search key.
        if(searchScale.equals("search_native")){
            searchInput.addTextChangedListener(this);
            adapter = new FriendListAdapter(SearchActivity.this, "");
        }
        adapter.setOnRightButtonClickListener(this);
        resultList = (ListView) this.findViewById(R.id.message_search_friend_list);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
        // Scroll paging is attached only for online search.
        if(!TextUtils.isEmpty(searchScale) && searchScale.equals("search_internet")){
            resultList.setOnScrollListener(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Either the search key code or the IME search action starts a search. Other editor
        // actions return false so the default handling runs.
        if (actionId == KeyEvent.KEYCODE_SEARCH || actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = searchInput.getText().toString();
            //判断搜索条件不能为空及是否有网络连接
            if (!TextUtils.isEmpty(key)) {
                if(searchScale.equals("search_internet")){
                    //判断网络连接
                    if(!NetworkUtils.isNetworkConnected(SearchActivity.this)){
                        ToastUtils.ToastMessage(SearchActivity.this,
                                getString(R.string.invitefriends_computer_exception));
                        return false;
                    }
                    hasMore = true;   //是否可以继续加载
                    // Any earlier request is cancelled and its dialog closed before the new search
                    // starts at page 0.
                    if (searchTask != null) {
                        searchTask.cancel();
                        loadingDialog.dismiss();
                    }
                    page = 0;
                    //加载提示对话框
                    loadingDialog.show(SearchActivity.this,getString(R.string.message_search_loading));
                    //执行网络搜索任务
                    searchTask = new FriendSearchRequest(this, handler, loadingDialog);
                    // The key is trimmed, so " tom " and "tom" send the same query.
                    searchTask.execute(key.trim(), page);
                }else if(searchScale.equals("search_native")){
                    //更改列表显示
                    friends.clear();
                    // Native search empties the visible results first, then filters the stored
                    // friends with the same case-insensitive substring rule used while typing.
                    adapter.setList(friends);
                    adapter.notifyDataSetChanged();
                    if(extras!=null){
                        ArrayList<ModelFriend> friendLists = FriendManager.getInstance
                                (appContext).queryFriendsBySn(appContext.getCurrentUserSn());
                        //检索本地通讯录
                        if(friendLists!=null&&friendLists.size()>0){
                            if(friends == null)
                                friends = new ArrayList<>();
                            friends.clear();

                            for(int j=0;j<friendLists.size();j++){
                                if(friendLists.get(j)!=null&&friendLists.get(j).getName()
                                        .toLowerCase().contains(key.toLowerCase()))
                                    friends.add(friendLists.get(j));
                            }
                            if(!friends.isEmpty()){
                                resultList.setVisibility(View.VISIBLE);
                                adapter.setList(friends);
                                adapter.notifyDataSetChanged();
                            }else{
                                resultList.setVisibility(View.GONE);
                                Toast.makeText(this,R.string.message_search_null,Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            resultList.setVisibility(View.GONE);
                            Toast.makeText(this,R.string.message_search_null,Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        resultList.setVisibility(View.GONE);
                        Toast.makeText(this,R.string.message_search_null,Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                resultList.setVisibility(View.GONE);
                Toast.makeText(this, R.string.message_search_key_error, Toast.LENGTH_SHORT).show();
            }

            // Every search trigger returns true, including one with an empty key, so the action
            // counts as consumed.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断是否初始化
        if(!MessageClientProvider.getClient(appContext).isInit()){
            ToastUtils.ToastMessage(appContext,getString(R.string.message_friend_not_init));
        }else {
            ModelFriend friend = (ModelFriend)parent.getItemAtPosition(position);
            // Strangers and recommended friends open the patient screen instead of a chat. If such
            // a friend's id is "DMTalk", no branch runs and nothing opens.
            if(friend.getFriendType() == FriendType.STRANGER ||friend.getFriendType() == FriendType.RECOMMANDFRIEND ){
                if(!friend.getDid().equals("DMTalk")){
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", friend.getDid());
                    bundle.putString("name", friend.getName());
                    if("doctor".equals("doctor")) {
                        bundle.putString("did", friend.getDid());
                        bundle.putString("name", friend.getName());
                        MobclickAgent.onEvent(appContext, EventKeys.CHATDATA);
                        PatientModule.getInstance(appContext).showActivity(16004,bundle);
                    }
                    return;
                }
            }else if(friend.getFriendType() == FriendType.SYSTEM) {
                //融云平台
                Uri uri = Uri.parse("rong://com.mirelor").buildUpon()
                        .appendPath("conversation").appendPath("public_service")
                        .appendQueryParameter("targetId", friend.getDid())
                        .appendQueryParameter("friendtype", friend.getFriendType().getTypeId() + "")
                        .appendQueryParameter("title", friend.getName())
                        .build();
                //实例化url
                Intent intent = new Intent(SearchActivity.this, MessageConversationActivity.class);
                //设置url
                intent.setData(uri);
                startActivity(intent);
            }else{
                Uri uri = Uri.parse("rong://com.mirelor").buildUpon()
                        .appendPath("conversation").appendPath("private")
                        .appendQueryParameter("targetId", friend.getDid())
                        .appendQueryParameter("title", friend.getName())
                        .build();
                //实例化url
                Intent intent = new Intent(SearchActivity.this, MessageConversationActivity.class);
                //设置url
                intent.setData(uri);
                startActivity(intent);

            }
        }


    }

    @Override
    public void onRightButtonClick(ModelFriend friend, int position){
        // Recommended friends, and strangers whose isRequest() is false, open the same screen with
        // the friend parcelled under "friend_key". Strangers whose isRequest() is true send a
        // friend application, and every other type opens the friend settings screen.
        if (friend.getFriendType() == FriendType.RECOMMANDFRIEND ){
            Bundle bundle = new Bundle();
            bundle.putParcelable("friend_key", friend);
            ActivityRegistry.getInstance(getApplicationContext()).showActivity(4002, bundle);
            return;

        } else if(friend.getFriendType() == FriendType.STRANGER ){
            if(friend.isRequest()){     //未验证
                // Only one application runs at a time: the previous one is cancelled first.
                if(applyTask != null){
                    applyTask.cancel();
                }
                //加载提示对话框
                loadingDialog = LoadingDialog.getInstance();
                loadingDialog.show(this, getResources().getString(R.string.message_friend_processing));
                // Completion is reported through SearchFinishHandler, which receives the loading
                // dialog along with the request.
                applyTask = new FriendActionExecutor(getApplicationContext(), new SearchFinishHandler(this), loadingDialog);
                applyTask.execute(MessageAction.ACTION_APPLY.getActionName(), friend.getDid());
            } else {    //经过验证
                Bundle bundle = new Bundle();
                bundle.putParcelable("friend_key", friend);
                ActivityRegistry.getInstance(getApplicationContext()).showActivity(4002, bundle);
            }

        } else {
            //好友行为
            //uid 为要跳去设置的好友id
            if (extras == null) extras = new Bundle();
            extras.putString(DMessageAction.ACTION_FROM.getActionName(), "messagefriend");
            extras.putString("uid", friend.getDid());
            ActivityRegistry.getInstance(appContext).showActivity(4004, extras);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:		//手指正触碰列表，并且开始滚动
                scrolling = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:		//列表已停止滚动
                scrolling = false;
                //判断列表是否滑动到底部,并且可加载
                if(resultList.getLastVisiblePosition() == (resultList.getCount() - 1 ) && hasMore){
                    page++;
                    String key = searchInput.getText().toString();
                    if(key == null || key.trim().equals("")) {
                        Toast.makeText(this, R.string.message_search_key_error,Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Any request still in progress is cancelled before the next page is
                    // requested. Here the dialog is shown after execute, whereas a new search
                    // shows it before.
                    if(searchTask != null) {
                        searchTask.cancel();
                        loadingDialog.dismiss();
                    }
                    searchTask = new FriendSearchRequest(this, handler, loadingDialog);
                    searchTask.execute(key.trim(), page);
                    loadingDialog.show(this, getString(R.string.message_search_loading));

                }

                if(resultList.getFirstVisiblePosition() == 0){

                }
                break;
            // A fling counts as not scrolling; only an active drag sets the flag.
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING://手指离开后列表惯性滑动
                scrolling = false;
                break;
            default:
                break;
        }
    }

    @Override
    // firstVisibleItem是当前列表第一个Item，visibleItemCount是当前一屏有多少个Item，totalItemCount是一共有多少个Item
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

}
