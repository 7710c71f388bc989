/*
 * Adds a notification contact for the active user, or edits one passed in the launching intent,
 * and stores it through NoticeManager. onCreate picks the mode: a parcelable "notice" extra means
 * modify, and otherwise a new notice is prepared. Saving validates the inputs, rejects a mobile
 * number already stored for the same uid, and writes by insert or update. On success the saved
 * notice and the action id go back to the caller with RESULT_OK before onBackClick is called.
 */
package com.mirelor.settings.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.EditWithIcon;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.data.common.DataAction;
import com.mirelor.settings.db.NoticeManager;
import com.mirelor.settings.db.bean.ModelSettingNotice;
import com.mirelor.settings.db.bean.NoticeType;

/**
 * 描述：添加联系人页面
 *
 */
public class SettingsAddContact extends BaseActivity implements View.OnClickListener {



    private EditWithIcon nameInput;
    private EditWithIcon mobileInput;
    private Button saveButton;
    private NoticeManager noticeDatabase;

    private AppContext appContext;
    //最大名称长度
    private static final int NAME_MAX_LENGTH = 15;

    // 若是从修改页面点击保存，需要传递该联系人模型，保存时更新
    private ModelSettingNotice notice;

    /**
     * onCreate sets it to modify when a notice extra is read and back to add otherwise.
     */
    private DataAction action = DataAction.DATA_ACTION_ADD;//默认新建

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewMain = inflater.inflate(R.layout.setting_activity_settings_add_contact_layout, null);//导入页面UI
        setContentView(viewMain);

        NetworkUtils.setViewMargin(this, viewMain);

        setTitle(getResources().getString(R.string.test_notify_add_contacts_edit_phone));

        appContext = (AppContext) getApplicationContext();
        noticeDatabase = NoticeManager.getInstance(this);//数据库

        nameInput = (EditWithIcon) findViewById(R.id.settings_add_contacts_name);//姓名
        mobileInput = (EditWithIcon) findViewById(R.id.settings_add_contacts_mobile);//手机
        mobileInput.setEditInputType(InputType.TYPE_CLASS_PHONE);//手机
        saveButton = (Button) findViewById(R.id.settings_save_add_contact);
        saveButton.setOnClickListener(this);


        //判断是否是从联系人修改页面跳转过来
        Bundle args = getIntent().getExtras();
        if (args != null && args.containsKey("notice")) {
            notice = args.getParcelable("notice");
            // A null parcel is treated like a missing extra and falls through to the new-contact
            // setup below.
            if (notice != null) {//把notice信息加载到页面上
                action = DataAction.DATA_ACTION_MODIFY;
                nameInput.setText(notice.getName());
                // Places the cursor after the loaded name.
                nameInput.setEditSelection(notice.getName().toString().length());
                mobileInput.setText(notice.getMobile());

            }

        }
        // A new contact gets the active user's getSn() value as uid, the same uid used for the
        // duplicate check when saving.
        if (notice == null) {
            action = DataAction.DATA_ACTION_ADD;
            notice = new ModelSettingNotice();
            notice.setUid(appContext.getActiveUser().getSn());
            notice.setType(NoticeType.CONTACTS);
            // 设置该联系人是否需要通知，默认通知
            notice.setNotice(true);

        }

    }


    /**
     *
     * 描述：验证输入
     */
    private boolean validateInput() {
        // Checks the fields in order and stops at the first problem, focusing that field: empty
        // name, trimmed name over 15 characters, empty mobile, then mobile format. The first three
        // set an error on the field; a bad format only shows a toast.
        if (StringUtils.isEmpty(nameInput.getText())) {
            nameInput.requestFocuse();
            nameInput.setError(getResources().getString(R.string.empty_is_inValid_name));
        } else if (nameInput.getText().trim().length() > NAME_MAX_LENGTH) {
            nameInput.requestFocuse();
            nameInput.setError(getResources().getString(R.string.user_over_length));
        } else if (StringUtils.isEmpty(mobileInput.getText())) {
            mobileInput.requestFocuse();
            mobileInput.setError(getResources().getString(R.string.empty_is_inValid_phone));
        } else if (!StringUtils.isMobileNumber(mobileInput.getText().trim())) {
            mobileInput.requestFocuse();
            ToastUtils.ToastMessage(this, R.string.add_test_notify_contacts_number_format_worry);

        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_save_add_contact: {
                if (validateInput()) {//输入正确：名称不为空，手机号格式正确
                    String name = nameInput.getText().trim();
                    String mobile = mobileInput.getText().trim();

                    // Stays true when a modify changes neither field, so an unchanged edit reports
                    // success without any write.
                    boolean result = true;

                    if (action == DataAction.DATA_ACTION_ADD) {

                        notice.setName(name);
                        notice.setMobile(mobile);
                        //判断联系人是否已经存在
                        if(noticeDatabase.queryNotice(notice.getUid(), notice.getMobile()) != null) {
                            ToastUtils.ToastMessage(this, R.string.test_notify_contact_is_exist);
                            break;
                        } else {
                            notice.markModify();
                            long noticeId = noticeDatabase.insertNotice(notice);
                            // An insert result above 0 counts as success.
                            result = noticeId > 0 ? true : false;//插入是否成功
                        }
                    } else if (action == DataAction.DATA_ACTION_MODIFY) {
                        if (!notice.getName().equals(name) || !notice.getMobile().equals(mobile)) {
                            // The new name is set on the notice before the mobile check, so a
                            // rejected mobile leaves that name on the in-memory notice.
                            if(!notice.getName().equals(name)) {
                                notice.setName(name);
                            }
                            if(!notice.getMobile().equals(mobile)) {
                                // Only a changed mobile is checked, so keeping the contact's own
                                // number never matches itself.
                                if(noticeDatabase.queryNotice(notice.getUid(), mobile) != null) {
                                    ToastUtils.ToastMessage(this, R.string.test_notify_contact_is_exist);
                                    break;
                                } else {
                                    notice.setMobile(mobile);
                                }
                            }
                            notice.markModify();
                            long noticeId = noticeDatabase.updateNotice(notice);
                            // As with insert, a result above 0 counts as success.
                            result = noticeId > 0 ? true : false;
                        }
                    } else {
                        result = false;
                    }
                    if(result) {
                        // The caller gets the notice and the action id, so it can tell an added
                        // contact from an edited one.
                        Intent intent = new Intent();
                        intent.putExtra("notice", notice);
                        intent.putExtra("notice_action",action.getActionId());
                        setResult(RESULT_OK,intent);
                        if (action == DataAction.DATA_ACTION_ADD) {
                            ToastUtils.ToastMessage(this, R.string.add_test_notify_contacts_success);
                        } else {
                            ToastUtils.ToastMessage(this, R.string.save_succeed);

                        }
                        onBackClick();
                        break;

                    } else {
                        if (action == DataAction.DATA_ACTION_ADD) {
                            ToastUtils.ToastMessage(this, R.string.add_test_notify_contacts_fail);
                            break;
                        } else {
                            ToastUtils.ToastMessage(this, R.string.save_failed);
                            break;
                        }
                    }
                }
                break;
            }
        }

    }


}
