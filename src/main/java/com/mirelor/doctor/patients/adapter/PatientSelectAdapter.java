/*
 * Shows a checkable list of patients. Each row has an avatar, the remark or name, and a checkbox
 * that mirrors the patient's checked flag. The list is the caller's object and is only read.
 * Checkbox changes go by position through CheckedChangeListener to the registered
 * OnCheckedStateListener. The adapter never writes the checked flag itself, so the model changes
 * only if that listener updates it.
 */
package com.mirelor.doctor.patients.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.message.main.MessageApiUrls;

import java.util.List;

/**
 * 选择患者
 */
public class PatientSelectAdapter extends BaseAdapter {
    private Context context;
    private List<ModelPatient> patients;
    private LayoutInflater inflater;

    public PatientSelectAdapter(Context context, List<ModelPatient> patients){
        this.context = context ;
        this.patients = patients;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Object getItem(int i) {
        return patients.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_doc_select_patient, null);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_item_patient_check);
            holder.avatar = (CircleHeadImageView) convertView.findViewById(R.id.civ_item_head_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_patient_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        ModelPatient patient = patients.get(position);
        String url = MessageApiUrls.getBaseHeadUrl(patient.getDid());
        NetClientProvider.getClient(context).loadImage(holder.avatar, url, R.drawable.treasure_default, R.drawable.treasure_default);

        /** 设置选择监听 */
        holder.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this,position));

        // A non-empty remark is shown in place of the name.
        if (!TextUtils.isEmpty(patient.getRemarks())) {
            holder.nameView.setText(patient.getRemarks());
        } else {
            holder.nameView.setText(patient.getName());
        }

        // This row's listener is attached before setChecked. If a recycled checkbox changes state
        // here, setCheckedState receives this row's position and the model's own value; attaching
        // the listener afterwards would report the change against the previous row's position.
        if (patient.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * 复选框选择监听
     */
    public interface OnCheckedStateListener{
        /**
         * Receives the row position and the new state. It is called without a null check, so it
         * must be registered before the list is shown.
         */
        public void setCheckedState(int position, boolean isChecked);
    }
    /**
     * Package-private so CheckedChangeListener can reach it.
     */
    OnCheckedStateListener checkListener;

    public void setOnCheckBoxCheckedListener(OnCheckedStateListener l){
        this.checkListener = l;
    }

    static class ViewHolder {
        CheckBox checkBox;
        CircleHeadImageView avatar;
        TextView nameView;
    }
}
