/*
 * Collects the patients chosen for a promotion push from the "selected" extra, keeps their getDid
 * values in patientIds, and switches the shared message client into group mode. The title from the
 * "title" extra, the white title color and a head-photo listener are applied in onResume, so they
 * are reapplied each time the screen comes back.
 */
package com.mirelor.doctor.account.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.mirelor.app.AppContext;
import com.mirelor.common.messager.MessageClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动推广显示
 *
 */
public class DoctorAccountActiveNoticeActivity extends BaseActivity {
    /**
     * Request code for picking the patients to push to.
     */
    public final static int REQUEST_CODE_SELECT_PATIENT = 10;   // 去选择设置推送的病人
    private ArrayList<ModelPatient> selectedPatients;   // 已经选择的推送病人
    private Context context;
    private String title;
    private User activeUser;
    private List<String> patientIds;

    private void initValues() {
        if (title != null) {
            this.setTitle(title);
        }
        this.setTitleColor(Color.WHITE);
        // A new listener object is created and set on the client on every resume.
        MessageClientProvider.getClient(this).setUserHeadPhotoListener(new ActiveNoticeHeadPhotoListener(this));
    }

    /**
     * 初始化参数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doc_message_custom_conversation);

        activeUser = ((AppContext)getApplicationContext()).getActiveUser();
        this.context = this;
        this.patientIds = new ArrayList<>();

        Intent intent = getIntent();
        if(intent != null) {
            Bundle extras = intent.getExtras();
            // Either extra may be absent; a null list leaves patientIds empty.
            selectedPatients = extras.getParcelableArrayList("selected");
            title = extras.getString("title");

        }

        if(selectedPatients != null) {
            for(ModelPatient patient : selectedPatients) {
                patientIds.add(patient.getDid());
            }
        }

        MessageClientProvider.getClient(this).setGroupFlg(true);

    }


    @Override
    protected void onResume() {
        super.onResume();

        this.initValues();
    }
}
