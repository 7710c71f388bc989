/*
 * Test notification screen that keeps two lists of ModelSettingNotice rows for the active user,
 * contacts and friends. Each list is loaded from NoticeManager into a NoticeAdapter and shown in
 * an AccountListView. Contacts are added from the system picker or the settings module screen,
 * changed through activity results, and deleted after a confirmation dialog. Friends are replaced
 * as a whole by the list returned under request code 1003. Picker imports, switch toggles and
 * confirmed deletes are written to the notice DB first and reach the adapter list only on success.
 * At most ten contact notices may be enabled at once; the cap is applied on load, on add and on
 * toggling.
 */
package com.mirelor.settings.main;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.ImageWithText;
import com.mirelor.common.ui.views.SlideSwitch;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.message.friendlist.OnItemStateChangedListener;
import com.mirelor.settings.SettingsModule;
import com.mirelor.settings.adapter.NoticeAdapter;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;
import com.mirelor.sync.SyncEvents;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.view.AccountListView;

import java.util.ArrayList;
import java.util.List;

/*
 * [ Description ]:消息测试页面Activity
 */
public class SettingsTestInfrom extends BaseActivity implements View.OnClickListener,
        OnItemStateChangedListener {
    /**好友列表View**/
    AccountListView friendsListView;
    /**联系人列表View**/
    AccountListView contactsListView;
    /**联系人数据适配器*/
    NoticeAdapter contactsAdapter;
    /**好友数据适配器*/
    NoticeAdapter friendsAdapter;
    /**应用上下文*/
    AppContext appContext;
    /**消息提醒DB操作类*/
    NoticeManager noticeDb;

    /**最大联系人提醒数量*/
    private final int maxNoticeCount = 10;

    /**
     * Posted three seconds after each successful switch change in onItemStateChanged; it is handed
     * this activity.
     */
    private Runnable dismissTask = new TestInfoSyncTask(this);
    /**
     * Created while the activity is constructed on the main thread, so posted tasks run on the
     * main looper.
     */
    private Handler handler = new Handler();

    /**
     * 显示添加联系人的方式选择dialog
     */
    private void showAddContactsDialog() {
        Dialog dialog = new Dialog(this, R.style.buttomDialog);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // y is set to the full display height to push the dialog window down toward the bottom of
        // the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        dialog.setContentView(R.layout.bottom_dialog_whit_button);
        Button btnAddByHand = (Button) dialog.findViewById(R.id.two_button_dialog_top_button);
        btnAddByHand.setText(getResources().getString(
                R.string.test_notify_add_contacts_via_hand));
        Button btnAddByList = (Button) dialog.findViewById(R.id.two_button_dialog_center_button);
        // The layout's center button is made visible here, so this dialog offers three buttons: by
        // hand, from the contact list and cancel.
        btnAddByList.setVisibility(View.VISIBLE);
        btnAddByList.setText(getResources().getString(
                R.string.test_notify_add_contacts_via_list));
        Button cancel = (Button) dialog.findViewById(R.id.two_button_dialog_blood_button);
        cancel.setText(getResources().getString(R.string.cancel));
        // Each listener gets the dialog so it can dismiss it before acting.
        btnAddByHand.setOnClickListener(new ManualAddClickListener(this, dialog));
        btnAddByList.setOnClickListener(new PickContactClickListener(this, dialog));
        cancel.setOnClickListener(new CancelDialogClickListener(this, dialog));
        // Skips showing when the activity is finishing, because its window may already be going
        // away.
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
        // The width is applied after show(), stretching the window to the screen width from
        // NetworkUtils while the height wraps the content.
        dialog.getWindow().setLayout(NetworkUtils.getScreenWidth(this),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 展示联系人删除对话框
     */
    void confirmDeleteContact(final int index) {
        // The listener captures the index now; the notice itself is fetched from contactsAdapter
        // only when the user confirms. Both delete dialogs use the same prompt string.
        NetworkUtils.DialogButtonListener buttonListener = new ConfirmDeleteContactListener(this, index);
        NetworkUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.account_delete_friend), buttonListener);
    }

    /**
     * 添加联系人到提醒列表
     * @param result 联系人数据cursor
     */
    @SuppressWarnings("deprecation")
    private void addContactsFromCursor(Cursor result) {
        // The cursor must already sit on the picked row, since onActivityResult calls moveToFirst
        // before passing it in; a missing _ID column ends with a failure toast.
        int idIndex = result.getColumnIndex(ContactsContract.Contacts._ID);
        if (idIndex > -1) {
            String id = result.getString(idIndex);
            // Each phone row of the picked contact is handled separately, so a contact with
            // several numbers can add several notices and show one toast per number.
            Cursor phone = getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                            new String[]{String.valueOf(id)},
                            null);
            if (phone != null) {
                while (phone.moveToNext()) {
                    int phoneIndex = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int nameIndex = phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    if ((phoneIndex > -1) && (nameIndex > -1)) {
                        String number = phone.getString(phoneIndex);
                        // Dashes and spaces are removed before validation; for example, "138-0000
                        // 0000" becomes "13800000000".
                        number = number.replace("-", "");
                        number = number.replace(" ", "");
                        String name = phone.getString(nameIndex);
                        // If the whole number fails the mobile check, the check is retried without
                        // its first three characters, so a three-character prefix is accepted
                        // while the stored mobile still keeps it. Numbers shorter than three
                        // characters skip the retry.
                        if (StringUtils.isMobileNumber(number)
                                || (number.length() >= 3
                                && StringUtils.isMobileNumber(number.substring(3)))) {
                            // A notice with the same user sn and number counts as a duplicate and
                            // is not inserted again.
                            ModelSettingNotice m = noticeDb.queryNotice(appContext.getActiveUser()
                                    .getSn(), number);
                            if (m == null) {
                                m = new ModelSettingNotice();
                                m.setUid(appContext.getActiveUser().getSn());
                                m.setMobile(number);
                                m.setName(name);
                                m.setType(NoticeType.CONTACTS);
                                // The cap is checked against the in-memory contacts list. With ten
                                // enabled entries, the new notice is still inserted, but disabled
                                // and with an over-limit toast.
                                int count = countEnabledContactNotices();
                                if (count >= maxNoticeCount) {
                                    ToastUtils.ToastMessage(this,
                                            R.string.add_test_notify_contacts_over_tip);
                                    m.setNotice(false);
                                } else {
                                    m.setNotice(true);
                                }
                                m.markModify();
                                long rowId = noticeDb.insertNotice(m);
                                // Only a positive row id counts as success. Then the notice joins
                                // the adapter list, the view is refreshed and a sync event is sent
                                // for its uid; the success toast appears only for enabled notices.
                                if (rowId > 0) {
                                    if (m.isNotice()) {
                                        ToastUtils.ToastMessage(this,
                                                R.string.add_test_notify_contacts_success);
                                    }
                                    contactsAdapter.getList().add(m);
                                    contactsListView.notifyChange();
                                    SyncEvents.sendSyncEvent(this, SettingsModule.CODE_SETTING_NOTICE_CONTACTS, m.getUid(), true,
                                            false);
                                } else {
                                    ToastUtils.ToastMessage(this,
                                            R.string.add_test_notify_contacts_fail);
                                }
                            } else {
                                ToastUtils.ToastMessage(this,
                                        R.string.test_notify_contact_is_exist);
                            }
                        } else {
                            ToastUtils.ToastMessage(this,
                                    R.string.add_test_notify_contacts_number_format_worry);
                        }
                    } else {
                        ToastUtils.ToastMessage(this, R.string.add_test_notify_contacts_fail);
                    }
                }
                // Closed here because it came from getContentResolver().query rather than
                // managedQuery.
                phone.close();
            } else {
                ToastUtils.ToastMessage(this, R.string.add_test_notify_contacts_fail);
            }
        } else {
            ToastUtils.ToastMessage(this, R.string.add_test_notify_contacts_fail);
        }
    }

    /**
     * 计算当前处于开启状态的联系人提醒数量
     * @return 当前处于开启状态的联系人提醒数量
     */
    private int countEnabledContactNotices() {
        // Counts the enabled flags in the adapter's in-memory list, not in the DB, so entries
        // added or toggled on this screen count immediately; a null adapter or an empty list gives
        // 0.
        int count = 0;
        if (null != contactsAdapter && !contactsAdapter.getList().isEmpty()) {
            for (ModelSettingNotice n : contactsAdapter.getList()) {
                if (n.isNotice()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 展示删除好友对话框
     * @param index 好友列表中的位置
     */
    final void confirmDeleteFriend(final int index) {
        // As with contacts, the index is bound into the listener, and the friend is read from
        // friendsAdapter only on confirmation.
        NetworkUtils.DialogButtonListener buttonListener = new ConfirmDeleteFriendListener(this, index);
        NetworkUtils.showTwoButtonDialog(this,
                getResources().getString(R.string.account_delete_friend), buttonListener);
    }

    /**
     * 关闭联系人提醒列表中多余的提醒项
     */
    private void disableExcessContactNotices() {
        User activeUser = appContext.getActiveUser();
        // Without an active user nothing is changed.
        if (null != activeUser) {
            // Reads contact notices straight from the DB in the order NoticeManager returns them,
            // so the first ten enabled ones stay on.
            List<ModelSettingNotice> notices = noticeDb.queryNoticeByNoticeType(activeUser.getSn(), NoticeType.CONTACTS);
            int count = 0;
            for (ModelSettingNotice n : notices) {
                if (n.isNotice()) {
                    count++;
                }
                // 联系人提醒最多开启十项
                if (count > maxNoticeCount) {
                     if (n.isNotice()) {
                        n.setNotice(false);
                        if (noticeDb.updateNotice(n) > 0) {
                            count--;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            // 1002 is the system contact picker started by PickContactClickListener; its data URI
            // names the picked contact.
            if (requestCode == 1002) {
                if (data != null) {
                    Uri contactsUri = data.getData();
                    Cursor result = null;
                    try {
                        // managedQuery hands the cursor to the activity's lifecycle management,
                        // which is why the finally block closes it itself only below API level 14.
                        result = managedQuery(contactsUri, null, null, null, null);
                        if (result != null) {
                            if (result.moveToFirst()) {
                                addContactsFromCursor(result);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading the contact is logged and swallowed; numbers
                        // already added before the failure stay in the list.
                        Logger.printThrowable(e);
                    } finally {
                        // 仅在SDK<14时手动关闭cursor
                        if ((Build.VERSION.SDK_INT < 14) && (result != null) && (!result.isClosed())) {
                            result.close();
                        }
                    }
                }
            } else if (requestCode == 1001) {
                // 1001 results carry the notice as a Parcelable plus an int "notice_action" mapped
                // through DataAction; 0 is used when the action extra is absent.
                if (data != null) {
                    ModelSettingNotice notice = data.getParcelableExtra("notice");
                    int action = data.getIntExtra("notice_action", 0);
                    DataAction dataAction = DataAction.getDataActionById(action);
                    if ( dataAction == DataAction.DATA_ACTION_ADD) {
                        // Added notices are capped too: with ten already enabled, the new one is
                        // saved disabled. The notice is appended and a sync is sent whatever
                        // updateNotice returns.
                        int count = countEnabledContactNotices();
                        if (count >= maxNoticeCount) {
                            ToastUtils.ToastMessage(this,
                                    R.string.add_test_notify_contacts_over_tip);
                            notice.setNotice(false);
                        } else {
                            notice.setNotice(true);
                        }
                        noticeDb.updateNotice(notice);
                        SyncEvents.sendSyncEvent(this, SettingsModule.CODE_SETTING_NOTICE_CONTACTS, notice.getUid(), true,
                                false);
                        contactsAdapter.getList().add(notice);
                        contactsListView.notifyChange();
                    } else if (dataAction == DataAction.DATA_ACTION_MODIFY) {
                        // indexOf matches by ModelSettingNotice.equals, since the unparcelled
                        // notice is a new object, and the replacement keeps its row position. A
                        // notice not found in the list is ignored and no sync is sent.
                        int index = contactsAdapter.getList().indexOf(notice);
                        if (index >= 0) {
                            contactsAdapter.getList().remove(index);
                            contactsAdapter.getList().add(index, notice);
                            contactsListView.notifyChange();
                            SyncEvents.sendSyncEvent(this, SettingsModule.CODE_SETTING_NOTICE_CONTACTS, notice.getUid(), true,
                                    false);
                        }
                    } else if (dataAction == DataAction.DATA_ACTION_DELETE) {
                        // A delete result only drops the notice from the adapter list; no DB write
                        // or sync happens in this branch.
                        contactsAdapter.getList().remove(notice);
                        contactsListView.notifyChange();
                    }
                }
            } else if (requestCode == 1003) {
                // 1003 returns a full friend list under "friend_list", which replaces the friends
                // adapter list outright; a result without that key changes nothing.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if ((extras != null) && (extras.containsKey("friend_list"))) {
                        ArrayList<ModelSettingNotice> friendList = extras
                                .getParcelableArrayList("friend_list");
                        this.friendsAdapter.setList(friendList);
                        friendsListView.notifyChange();
                    }
                }
            }
        }
    }

    /**
     * 消息测试Activity单击事件处理
     */
    @Override
    public void onClick(View v) {
        // onCreate wires only the two add buttons to this handler; other ids fall through to
        // default.
        switch (v.getId()) {
            // 添加联系人
            case R.id.settings_add_contacts_button:
                showAddContactsDialog();
                break;
            // 同步朋友
            case R.id.settings_add_friends_button:
                // The current friends list goes out under "friend_list", the same key the 1003
                // result is read from.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("friend_list", friendsAdapter
                        .getList());
                ModuleRouter.getInstance(this).showActivityForResult("settings", this, 1007,
                        1003, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 页面创建
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_settings_test_infrom_layout);

        this.setTitle(this.getResources().getString(R.string.test_notify));
        // appContext and noticeDb must be set before disableExcessContactNotices and the adapter
        // queries below use them.
        appContext = (AppContext) getApplicationContext();
        noticeDb = NoticeManager.getInstance(this);

        findViewById(R.id.settings_add_contacts_button).setOnClickListener(this);
        findViewById(R.id.settings_add_friends_button).setOnClickListener(this);

        ImageWithText messageTitle = (ImageWithText) findViewById(R.id.settings_test_inform_message);
        ImageWithText friendTitle = (ImageWithText) findViewById(R.id.settings_test_inform_friend);
        messageTitle.setLeftIconBg("#fc6e51");
        friendTitle.setLeftIconBg("#ac92ec");
        // Without a network only a toast is shown; the screen still loads from the local DB.
        if (!NetworkUtils.isNetworkConnected(appContext)) {
            ToastUtils.showToast(appContext, getString(R.string.invitefriends_computer_exception),
                    ToastUtils.DNUSHORT);
        }

        // Excess enabled contacts are switched off in the DB before the adapter loads, so the list
        // starts within the ten-item cap.
        disableExcessContactNotices();
        // These queries call getActiveUser().getSn() directly and so need an active user.
        contactsAdapter = new NoticeAdapter(this, noticeDb.queryNoticeByNoticeType(appContext
                .getActiveUser().getSn(), NoticeType.CONTACTS));
        // Both adapters report switch changes to onItemStateChanged.
        contactsAdapter.setOnItemStateChangedListener(this);
        friendsAdapter = new NoticeAdapter(this, noticeDb.queryNoticeByNoticeType(appContext
                .getActiveUser().getSn(), NoticeType.FRIEND));
        friendsAdapter.setOnItemStateChangedListener(this);

        contactsListView = (AccountListView) findViewById(R.id.settings_message_list);
        contactsListView.setAdapter(contactsAdapter);
        friendsListView = (AccountListView) findViewById(R.id.settings_friends_list);
        friendsListView.setAdapter(friendsAdapter);

        // Long presses lead to the delete confirmations; taps on contacts open the notice screen,
        // and taps on friends do nothing.
        contactsListView.setonItemLongClickListener(new ContactLongClickListener(this));
        friendsListView.setonItemLongClickListener(new FriendLongClickListener(this));

        friendsListView.setOnItemClickListener(new FriendItemClickListener(this));
        contactsListView.setOnItemClickListener(new ContactItemClickListener(this));
    }

    /**
     * 设置是否开关联系人或好友的提醒
     */
    @Override
    public void onItemStateChanged(View v, Object data, int index, boolean status,
            boolean isuser) {

        // Changes not flagged by isuser are ignored.
        if (isuser) {
            boolean ret;
            ModelSettingNotice m = (ModelSettingNotice) data;

            // Turning a contact on is refused at the cap: with ten enabled, an eleventh switch is
            // set back off and nothing is written. Switching off, and any friend change, is not
            // capped.
            if ((m.getType() == NoticeType.CONTACTS) && (status == true)) {
                int count = countEnabledContactNotices();
                if (count >= maxNoticeCount) {
                    ToastUtils.ToastMessage(this,
                            R.string.add_test_notify_contacts_over_tip);
                    ((SlideSwitch) v).setStatus(false);
                    return;
                }
            }
            m.setNotice(status);
            m.markModify();
            ret = noticeDb.updateNotice(m) > 0L;
            // Only a positive update count refreshes the matching list and schedules dismissTask.
            if (ret) {
                if (m.getType() == NoticeType.CONTACTS) {
                    contactsListView.notifyChange();
                } else if (m.getType() == NoticeType.FRIEND) {
                    friendsListView.notifyChange();
                }
                // Runs dismissTask three seconds later; each successful change posts it again
                // without removing earlier posts.
                handler.postDelayed(dismissTask, 3 * 1000);
            }
        }
    }
}
