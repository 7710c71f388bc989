/*
 * Lists patient search results, and each row shows an avatar, a name and an add button whose state
 * depends on the local patient store. A row counts as already added only when the result is a
 * patient and PatientManager finds a record for the active user's sn and the result's did. In that
 * case the button is greyed out and inert; otherwise it carries an AddClickListener that reports
 * the patient and position to the item-add listener. When there is no active user, the button is
 * not touched.
 */
package com.mirelor.doctor.patients.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.doctor.patients.provider.PatientManager;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;

/**
 * 好友搜索列表适配器
 */
public class PatientSearchAdapter extends BaseAdapter{

    private Context context;
    private PatientManager dbHelper;
    private AppContext appContext;
    /**
     * Starts empty so getCount works before setList. setList swaps in the caller's list, after
     * which clearData empties the caller's list as well.
     */
    private ArrayList<ModelPatient> patients = new ArrayList<ModelPatient>();
    private LayoutInflater inflater;


    static class ViewHolder{
        CircleHeadImageView avatar;
        TextView nameView;
        TextView addButton;
    }

    /**
    *   构造器，传入上下文
    */
    public PatientSearchAdapter(Context context){

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        dbHelper = PatientManager.getInstance(context.getApplicationContext());
        appContext = (((AppContext)context.getApplicationContext()));
    }

    /**
     * Empties the held list in place without calling notifyDataSetChanged, so the caller decides
     * when to refresh.
     */
    public void clearData(){
        patients.clear();
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    @Override
    public Object getItem(int index) {
        return patients.get(index);
    }

    @Override
    public long getItemId(int index) {
        return patients.get(index).hashCode();
    }

    public ArrayList<ModelPatient> getList(){
        return patients;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Views are inflated once per recycled row and found again through the tag.
        if(convertView == null){

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.message_search_list_item,null);
            holder.avatar = (CircleHeadImageView) convertView.findViewById(R.id.message_search_list_item_icon);

            holder.nameView = (TextView) convertView.findViewById(R.id.message_search_list_item_name);
            holder.addButton = (TextView)convertView.findViewById(R.id.message_search_list_item_add);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        ModelPatient patient = patients.get(position);

        // 加载好友的头像。
        String url = MessageApiUrls.getBaseHeadUrl(patient.getDid());

        NetClientProvider.getClient(context).loadImage(holder.avatar, url);

        holder.nameView.setText(patient.getName());

        // When there is no active user, the button's text, colour and listener are not set, so a
        // recycled row keeps whatever state it last showed.
        User useer = appContext.getActiveUser();
        if(useer != null) {

            // queryPatient is called on every bind of a patient row. A result that is not a
            // patient is always shown as addable.
            if(patient.isPatient()
                    && dbHelper.queryPatient(useer.getSn(), patient.getDid()) != null) {
                holder.addButton.setText(R.string.message_search_list_item_added);
                holder.addButton.setTextColor(Color.parseColor("#adadad"));
                holder.addButton.setBackgroundResource(R.drawable.doctor_patient_added);
                // The listener is cleared because a recycled view may still carry one from an
                // addable row.
                holder.addButton.setOnClickListener(null);
            } else {
                holder.addButton.setText(R.string.message_search_list_item_add_patient);
                holder.addButton.setTextColor(Color.WHITE);
                holder.addButton.setBackgroundResource(R.drawable.doctor_agree_apply_bg);
                // A new listener on each bind captures this row's patient and position.
                holder.addButton.setOnClickListener(new AddClickListener(this, patient, position));
            }
        }


        return convertView;
    }

    /**
     * Replaces the held list by reference. No copy is made, and the view is not notified.
     */
    public void setList(ArrayList<ModelPatient> patientModels){
        this.patients = patientModels;
    }

    public interface OnItemAddClickListener{
        public void onItemAddClicked(ModelPatient patient, int position);
    }
    /**
     * AddClickListener reads this at click time; while it is null, add clicks are ignored.
     */
    OnItemAddClickListener itemAddListener;

    public void setOnItemAddClickListener(OnItemAddClickListener l ){
        this.itemAddListener = l;
    }

}
