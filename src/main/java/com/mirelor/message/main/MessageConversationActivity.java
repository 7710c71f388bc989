/*
 * Opens a chat screen for one conversation whose type and target come from the launching Intent's
 * data Uri. In onCreate it records an analytics event, gets the patient store and a service id,
 * and then calls handleIntent. handleIntent reads targetId, turns the last path segment into the
 * conversation type, and embeds a ConversationFragment pointed at a Uri of its own. Each onResume
 * reads the same Uri again through updateTitle, which falls back to a local patient lookup for the
 * title and decides whether a right-hand button appears. The group flag on the shared message
 * client is reset only after the fragment has been added.
 */
package com.mirelor.message.main;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.settings.EventKeys;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.message.db.bean.FriendType;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

/**
 * 短消息聊天界面
 * 管理私信/群组的会话
 *
 */
public class MessageConversationActivity extends BaseActivity {

    private MediaPlayer mediaPlayer;
    String title;
    String targetId;
    private Conversation.ConversationType conversationType;
    private String targetIds;
    AppContext appContext;
    private PatientManager patientDao;
    private String rongCloudSerId;
    /**
     * Built once with this activity, and attached to the right-hand text button only when
     * updateTitle decides that the button should show.
     */
    private View.OnClickListener rightButtonListener = new DoctorChatClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_custom_conversation);
        appContext = (AppContext) getApplicationContext();
        // 聊天点击次数
        MobclickAgent.onEvent(appContext, EventKeys.Message_Reply);
        // 创建患者管理对象
        patientDao = PatientManager.getInstance(getApplicationContext());
        // 获取融云服务id
        rongCloudSerId = NetworkUtils.getRongColudSerId(this);
        // 根据intent信息设置相应内容
        handleIntent(getIntent());
        // 将群组标志位复位
        MessageClientProvider.getClient(this).setGroupFlg(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            }

        } catch (IllegalStateException e) {
            mediaPlayer = null;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        updateTitle();
    }

    /**
     * 设置会话界面的标题和右侧按钮
     */
    private void updateTitle() {
        // The title and target are read from the Intent Uri again on every resume, so a title
        // found through the database is worked out again each time.
        targetId = getIntent().getData().getQueryParameter("targetId");
        title = getIntent().getData().getQueryParameter("title");
        // 没有传递title,则通过id从本地查找
        if (title == null) {
            if (targetId != null) {
                // 通过用户sn和id去数据库查询
                ModelPatient query = patientDao.queryPatient(appContext.getActiveUser().getSn(), targetId);
                if (query != null) {
                    // Remarks win over the name only when they are non-null and non-empty; for
                    // example, remarks "" falls through to getName(). With no matching patient
                    // row, title stays null and setTitle receives null.
                    if (!"".equals(query.getRemarks()) && query.getRemarks() != null) {
                        title = query.getRemarks();
                    } else {
                        title = query.getName();
                    }

                }

            }
        }

        setTitle(title);

        // 发起聊天的头像监听事件
        MessageClientProvider.getClient(this).setUserHeadPhotoListener(new UserHeadPhotoClickListener(this));

        // There are three outcomes. The feedback title clears the right icon. The opinion title
        // and the two named staff titles get no button added. Any other title, null included, gets
        // the patient-data button.
        if (getResources().getString(R.string.feed_back).equals(title)) {
            clearRightIcon();
        } else if (!(getResources().getString(R.string.settings_opinion).equals(title) || getString(R.string.data_tang_hu_shi_doc).equals(title) || getString(R.string.data_tang_xiao_hu).equals(title))) {
            setRightText(getResources().getString(R.string.doctor_message_patients_user_data), true, rightButtonListener);
        }

        clearLeftIcon();

        // Runs after the button logic, so a system friend type ends with no right icon whatever
        // the branch above chose. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String type = getIntent().getData().getQueryParameter("friendtype");
        if (!TextUtils.isEmpty(type) && Integer.parseInt(type) == FriendType.SYSTEM.getTypeId()) {
            // 系统消息,无右侧按钮
            clearRightIcon();
        }
    }

    /**
     * 从Intent的Uri中解析会话信息并加载会话页面
     */
    private void handleIntent(Intent intent) {

        // 聊天界面
        targetId = intent.getData().getQueryParameter("targetId");

        targetIds = intent.getData().getQueryParameter("targetIds");
        // The uppercased last path segment must match a ConversationType constant name; for
        // example, ".../conversation/private" gives PRIVATE. An unknown segment makes valueOf
        // throw IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.getDefault()));
        showConversation(conversationType, targetId);

    }

    /**
     * 加载会话页面 ConversationFragment
     *
     * @param type     会话类型
     * @param targetId 会话对象id
     */
    private void showConversation(Conversation.ConversationType type, String targetId) {
        ConversationFragment fragment = new ConversationFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(type.getName().toLowerCase()).appendQueryParameter("targetId", targetId).build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add puts the fragment into rong_content; the only caller is onCreate, through
        // handleIntent.
        transaction.add(R.id.rong_content, fragment);
        transaction.commit();
    }

}
