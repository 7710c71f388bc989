/*
 * Shows the conversation-list tab, switching between a status panel and the IM conversation
 * fragment according to the shared message client's connection state. onResume registers this
 * fragment as the client's connect listener and with the parent MessageMainFragment, then picks a
 * view. A guest user sees the login panel with its button, RESULT shows the client's conversation
 * fragment, HAVE shows a connecting message, and NONE starts a connection. Later client callbacks
 * either show status text through showStatus or, in onResult, swap in the conversation fragment.
 */
package com.mirelor.message.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.messager.CallConnectListener;
import com.mirelor.common.messager.ConnectState;
import com.mirelor.common.messager.MessageClient;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.messager.TokenStateListener;
import com.mirelor.common.ui.fragments.DNUFragmentBase;

/**
 * 用于显示会话列表
 *
 */
public class MessageConversationListFragment extends DNUFragmentBase implements
        CallConnectListener, TokenStateListener {
    private static final String TAG = "MessageConversationList";
    private AppContext appContext;
    private FrameLayout contentLayout;// 可以理解从融云获取的信息的显示视图
    private RelativeLayout loginLayout;// 用户的登录提示视图
    private Button unloadButton;
    private TextView contentText;

    /**
     * 在内容区域显示指定的fragment
     *
     * @param fragment fragment
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.contentLayout, fragment);
        // replace keeps a single child in contentLayout however often this runs.
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
        // state is saved, since client callbacks can arrive at any time.
        transaction.commitAllowingStateLoss();
    }

    private void initViews(View root) {
        loginLayout = (RelativeLayout) root.findViewById(R.id.message_conversation_list_login);
        unloadButton = (Button) root.findViewById(R.id.message_unload_button);
        contentLayout = (FrameLayout) root.findViewById(R.id.contentLayout);
        contentText = (TextView) root.findViewById(R.id.content);
    }

    private void showStatus(String value) {
        // When isShow is false, callbacks leave the views untouched.
        if (isShow()) {
            // Hides the list and shows the status panel with its button hidden, carrying the given
            // text; used for the connecting and reconnecting messages.
            contentLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            unloadButton.setVisibility(View.GONE);
            contentText.setText(value);
        }
    }

    @Override
    public void getTokenNone() {
        // 清除原来显示，显示正在连接IM
        showStatus(getResources().getString(R.string.conneting_im));
    }

    @Override
    public void getTokening() {
        // 清除原来显示，显示正在连接IM
        showStatus(getResources().getString(R.string.conneting_im));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_conversationlist_fragment, null);
        // 获得上下文
        if (appContext == null) {
            appContext = (AppContext) getActivity().getApplicationContext();
        }
        initViews(view);
        return view;
    }

    @Override
    public void onCalling() {
        // 清除原来显示，显示正在连接IM
        showStatus(getResources().getString(R.string.conneting_im));
    }

    /**
     * The connection-change and no-connection callbacks leave the current views as they are.
     */
    @Override
    public void onChange() {

    }

    @Override
    public void onNone() {

    }

    @Override
    public void onResult() {
        if (isShow()) {
            loginLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // When the client hands back a null fragment, the content area is shown empty.
            MessageClient client = MessageClientProvider.getClient(appContext);
            Fragment fragment = client.getConversationFragment();
            if (fragment != null) {
                showFragment(fragment);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取远程服务的对象
        MessageClient client = MessageClientProvider.getClient(appContext);
        // Registering here rather than in onCreateView makes this fragment the client's listener
        // again each time it comes back to the foreground.
        client.setCallConnectListener(this);

        // The cast means that when a parent fragment exists it must be a MessageMainFragment, or a
        // ClassCastException is thrown; with no parent, registration is skipped.
        MessageMainFragment parent = (MessageMainFragment) getParentFragment();
        if (parent != null) {
            parent.putReceive(this);
        }

        // A guest gets the login panel with its button visible and wired to
        // ConversationListClickListener, and the connection state is not checked at all.
        if (appContext.getActiveUser().isTemp()) {
            contentLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            unloadButton.setVisibility(View.VISIBLE);
            unloadButton.setOnClickListener(new ConversationListClickListener(this));
        } else {

            loginLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // 判断当前连接状态
            ConnectState state = client.getConnectState();
            // 判断是否已经返回值
            if (state == ConnectState.RESULT) {
                // RESULT means the connection has already answered, so the conversation fragment
                // is shown straight away.
                Fragment fragment = client.getConversationFragment();
                if (fragment != null) {
                    showFragment(fragment);
                }
            } else if (state == ConnectState.HAVE) {
                // HAVE sets up the same panel as showStatus but skips its isShow check. NONE asks
                // the client to connect, passing this fragment in, and changes no views here.
                contentLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                unloadButton.setVisibility(View.GONE);
                contentText.setText(getString(R.string.conneting_im));

            } else if (state == ConnectState.NONE) {
                // 无连接状态,启动连接操作
                MessageClientProvider.getClient(appContext).connectNoneAndTokenNone(this);

            }

        }

    }

    @Override
    public void reGetToken() {
        // 清除原来显示，显示正在连接IM
        showStatus(getResources().getString(R.string.re_conneting_im));
    }

}
