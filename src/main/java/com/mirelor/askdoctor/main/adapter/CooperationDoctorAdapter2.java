/*
 * Feeds a list view with doctor rows, each showing a name, the hospital with an optional
 * department, and an avatar. Callers append pages with addDatas, which refreshes the list.
 * clearData only empties the backing list, so the redraw comes with the next addDatas. Each bound
 * row gets a click listener that opens that doctor's page. The static LV_STATE flag is shared by
 * every instance and switches avatars between network loading and the bundled default.
 */
package com.mirelor.askdoctor.main.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.askdoctor.main.AskDoctorUrls;
import com.mirelor.askdoctor.main.bean.CooperationDoctor;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.CircleHeadImageView;

import java.util.ArrayList;

public class CooperationDoctorAdapter2 extends BaseAdapter {

    /**
     * Being static, a change affects every instance. The value is read on each getView call, so
     * only rows bound after the change pick it up.
     */
    public static int LV_STATE = 0; // 默认为 0，显示头像；不为 0 时显示默认头像
    private ArrayList<CooperationDoctor> doctors = new ArrayList<>();
    Context context;

    public CooperationDoctorAdapter2(Context context) {
        this.context = context;
    }

    public void addDatas(ArrayList<CooperationDoctor> newDataList) {
        if(newDataList!=null){
            doctors.addAll(newDataList);
            this.notifyDataSetChanged();
        }
    }
    /**
     * No notifyDataSetChanged is sent here; the view updates on the next refresh, for example the
     * one in addDatas.
     */
    public void clearData(){
        doctors.clear();
    }
    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder cached in its tag. Only a fresh row is inflated and has
        // its subviews looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ask_doctor_expert_team_item, null);
            holder.headImage = (CircleHeadImageView) convertView.findViewById(R.id.img_doctor);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            holder.hospitalView = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CooperationDoctor item = doctors.get(position);

        if(item != null) {
            // Names may carry HTML markup and are rendered through Html.fromHtml. An empty name
            // clears the text so a recycled row does not keep the previous doctor's name.
            if (!TextUtils.isEmpty(item.getDocName())) {
                holder.nameView.setText(Html.fromHtml(item.getDocName()));
            }else{
                holder.nameView.setText("");
            }
            // Example: hospital "A" with department "B" shows "A，B" joined by a full-width comma.
            // Without a department only "A" shows. Without a hospital the field is cleared even if
            // a department exists.
            if (!TextUtils.isEmpty(item.getDocHos())) {
                if(!TextUtils.isEmpty(item.getDepart())){
                    holder.hospitalView.setText(Html.fromHtml(item.getDocHos() + "，" + item.getDepart()));
                }else{
                    holder.hospitalView.setText(Html.fromHtml(item.getDocHos()));
                }
            }else {
                holder.hospitalView.setText("");
            }

            if(LV_STATE != 0){
                holder.headImage.setImageResource(R.drawable.more_default_avatar);
            }else {
                NetClientProvider.getClient(context).loadImage(holder.headImage, AskDoctorUrls.getUserHeadUrl(item.getDocSn()));
            }
        }

        // A new listener is bound on every call, so a recycled row opens the doctor it now shows
        // rather than the one it showed before.
        convertView.setOnClickListener(new CooperationDoctorClickListener(this, item));

        return convertView;
    }

    private class ViewHolder {
        private CircleHeadImageView headImage;
        private TextView nameView;
        private TextView hospitalView;
    }
}
