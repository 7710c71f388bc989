/*
 * Shows a doctor's patient list. It reorders the list it is given and draws each row with an
 * avatar, a name or remark, a measurement count, a coloured glucose range, and either a data
 * button or an agree button. setList stores the caller's list and sorts it in place into four
 * groups held in fields, and getView reads those groups to decide where the care header and
 * dividers appear. Row clicks reach the agree and data callbacks through the small listener
 * classes. Rows come from a per-position cache; the convertView passed in is ignored.
 */
package com.mirelor.doctor.patients.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.app.AppContext;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.settings.AppSettings;
import com.mirelor.common.ui.views.BadgeView;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.doctor.R;
import com.mirelor.doctor.patients.bean.ModelPatient;
import com.mirelor.message.main.MessageApiUrls;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 患者列表的Adapter
 */
public class PatientListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * When true and a remark is shown, the real name is added in brackets in the second name
     * field.
     */
    private boolean searchMode;
    private AppContext appContext;
    /**
     * Row views keyed by position. A cached view is reused for its position whatever convertView
     * Android passes in. setList does not clear this cache, so a position keeps its view object
     * across new lists and is simply bound again.
     */
    private WeakHashMap<Integer, View> viewCache = new WeakHashMap<Integer, View>();


    /**
     * This is the caller's own list, which setList reorders in place. getList returns this same
     * object.
     */
    private ArrayList<ModelPatient> patients;

    /** 分割后的关注列表数据 */
    private ArrayList<ModelPatient> careList = new ArrayList<ModelPatient>();
    /** 分割后没有点击列表数据 */
    private ArrayList<ModelPatient> unclickedList = new ArrayList<ModelPatient>();
    /** 分割后非患者列表数据 */
    private ArrayList<ModelPatient> notPatientList = new ArrayList<ModelPatient>();
    /** 分割后点击列表数据 */
    private ArrayList<ModelPatient> clickedList = new ArrayList<ModelPatient>();


    /**
     * textViews[i] is looked up by ids[i]. Index 0 is the name, 1 the test count, 2 the glucose
     * range text, 3 the data button, 4 the agree button and 5 the remark-name field, and getView
     * addresses them by these indexes.
     */
    static class ViewHolder {
        CircleHeadImageView avatar;
        TextView[] textViews;
        BadgeView badge;
        LinearLayout careLabel;
        View divider;
        ImageView newPatientIcon;
        int[] ids = new int[]{
                R.id.doctor_message_patients_name_id,
                R.id.doctor_message_patients_test_id,
                R.id.doctor_message_patients_hig_view,
                R.id.doctor_message_patients_item_data_id,
                R.id.doctor_message_patients_list_item_agree,
                R.id.doctor_message_patients_name_id_remark,
        };

        public ViewHolder() {
            textViews = new TextView[ids.length];
        }
    }

    public PatientListAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        appContext = (((AppContext) context.getApplicationContext()));
    }

    /**
     * 分割列表数据
     */
    private void sortPatients(ArrayList<ModelPatient> mPatients) {
        //清空分割后的数据
        careList.clear();
        // All four groups are cleared first because getView reads them. Without this, patients
        // from an earlier setList would still count in the care and divider checks.
        unclickedList.clear();
        notPatientList.clear();
        clickedList.clear();

        //从过滤到的列表中找出不是患者的人
        for (ModelPatient modelPatient : mPatients) {
            // Non-patients are pulled out first so the care and clicked tests below only ever see
            // patients.
            if (!modelPatient.isPatient()) {
                notPatientList.add(modelPatient);
                // On every sort, writes false through setNotClicked for each non-patient, keyed by
                // its did and the active user's sn. getActiveUser must not return null here
                // because getSn is called on it directly.
                AppSettings.getInstance(appContext).setNotClicked(modelPatient.getDid(), appContext.getActiveUser().getSn(), false);
            }
        }
        //删除不是患者的数据
        mPatients.removeAll(notPatientList);

        //将患者从进行排序
        for (ModelPatient modelPatient : mPatients) {
            //是否关注
            if (modelPatient.isAmICare()) {
                // A cared patient goes into careList whatever its clicked flag is.
                careList.add(modelPatient);
            } else {
                //是否点击
                if (AppSettings.getInstance(appContext).getClicked(modelPatient.getDid(), appContext.getActiveUser().getSn())) {
                    // Patients who are not cared for are split by the flag AppSettings.getClicked
                    // stores for this did and the active user.
                    clickedList.add(modelPatient);
                } else {
                    unclickedList.add(modelPatient);
                }
            }
        }
        //将分割后的数据插入列表中
        mPatients.clear();
        // The final order is non-patients, clicked, cared, then unclicked. Care and unclicked go
        // in first, non-patients are inserted at index 0, then clicked is inserted at index
        // notPatientList.size(). Example: with n1, k1, c1 and u1 in the four groups, the list goes
        // c1,u1, then n1,c1,u1, then n1,k1,c1,u1.
        mPatients.addAll(careList);
        mPatients.addAll(unclickedList);
        //不是患者是插在数据的第一条
        mPatients.addAll(0, notPatientList);
        //点击排序是插在不是患者之后
        mPatients.addAll(notPatientList.size(), clickedList);
    }

    @Override
    public int getCount() {
        // Returns zero until setList has been called.
        return patients != null ? patients.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return patients.get(index);
    }

    @Override
    public long getItemId(int index) {
        return patients.get(index).hashCode();
    }

    public ArrayList<ModelPatient> getList() {
        // Returns the reordered list, or null before setList.
        return patients != null ? patients : null;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The argument is overwritten with the cached row for this position, so a row is inflated
        // only the first time its position is shown or after its cache entry is gone.
        convertView = viewCache.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout parameters on the item layout's root are not
            // applied from the list.
            convertView = inflater.inflate(R.layout.doctor_message_patients_item, null);
            holder.avatar = (CircleHeadImageView) convertView.findViewById(R.id.doctor_message_patients_portrait_id);
            for (int i = 0; i < holder.textViews.length; i++) {
                holder.textViews[i] = (TextView) convertView.findViewById(holder.ids[i]);
            }
            holder.badge = (BadgeView) convertView.findViewById(R.id.main_tab_indicator_badge);
            holder.careLabel = (LinearLayout) convertView.findViewById(R.id.tv_im_care);
            holder.divider = convertView.findViewById(R.id.view_spliter);
            holder.newPatientIcon = (ImageView) convertView.findViewById(R.id.tv_new_patient);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset to visible because a non-patient row hides it below, and the same view may later
        // show a patient.
        holder.textViews[1].setVisibility(View.VISIBLE);

        ModelPatient patient = patients.get(position);

        // When parent is null, all binding is skipped and the view is cached and returned as it
        // is.
        if (parent != null) {
            // 加载好友的头像。
            String url = MessageApiUrls.getBaseHeadUrl(patient.getDid());
            NetClientProvider.getClient(context).loadImage(holder.avatar, url);
            //判断是否关注
            if (careList != null && careList.size() > 0) {
                // With or without non-patients, the care header shows only on the first cared
                // patient and the divider only under the last one. With careList [c1,c2], c1 gets
                // the header and c2 the divider; with only [c1], c1 gets both. Rows outside
                // careList get neither, because indexOf returns -1.
                if (notPatientList != null && notPatientList.size() > 0) {
                    if (careList.indexOf(patient) == 0 && patient.isAmICare()) {
                        holder.careLabel.setVisibility(View.VISIBLE);
                    } else {
                        holder.careLabel.setVisibility(View.GONE);
                    }
                    if (careList.indexOf(patient) == careList.size() - 1 && patient.isAmICare()) {
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.divider.setVisibility(View.GONE);
                    }
                } else {
                    if (careList.indexOf(patient) == 0 && patient.isAmICare()) {
                        holder.careLabel.setVisibility(View.VISIBLE);
                    } else {
                        holder.careLabel.setVisibility(View.GONE);
                    }
                    if (careList.indexOf(patient) == careList.size() - 1 && patient.isAmICare()) {
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.divider.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no cared patients, both are hidden so a cached view does not keep them from
                // an earlier bind.
                holder.careLabel.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }

            //New图标
            if (AppSettings.getInstance(appContext).getClicked(patient.getDid(), appContext.getActiveUser().getSn())) {
                // The New icon follows the same clicked flag that sortPatients uses. Every row in
                // the clicked group shows it, and cared rows show it when their flag is set.
                holder.newPatientIcon.setVisibility(View.VISIBLE);
            } else {
                holder.newPatientIcon.setVisibility(View.GONE);
            }

            // Cleared first so a reused view does not keep a bracketed name from an earlier bind.
            holder.textViews[5].setText("");
            if (!TextUtils.isEmpty(patient.getRemarks())) {
                // A remark takes the main name slot, and the real name is added only in search
                // mode. Example: remark "R" and name "N" with searchMode true show "R" and "(N)".
                holder.textViews[0].setText(patient.getRemarks());
                if (!TextUtils.isEmpty(patient.getName()) && searchMode) {
                    String name = "(" + patient.getName() + ")";
                    holder.textViews[5].setText(name);
                }
            } else {
                holder.textViews[0].setText(patient.getName());
            }

            // 测量次数
            holder.textViews[1].setText(context.getResources().getString(R.string.doctor_message_patients_list_item_test_num_text, patient.getNum()));

            // 血糖范围
            String highText = String.valueOf(patient.getHig());
            String lowText = String.valueOf(patient.getLow());
            String temp = context.getResources().getString(R.string.message_friend_recent_7days,
                    patient.getHig(), patient.getLow());
            // Fixed offsets assume the formatted string puts the high value at index 5, with four
            // characters before the low value, printed as String.valueOf prints them. For example,
            // high "12.5" and low "3.9" colour [5,9) and [13,16).
            SpannableStringBuilder style = new SpannableStringBuilder(temp);
            ForegroundColorSpan highSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.RGB_F02B41));
            ForegroundColorSpan lowSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.RGB_FF8209));
            style.setSpan(highSpan, 5, highText.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // setSpan throws IndexOutOfBoundsException if an end goes past the formatted string,
            // so the resource text and these offsets must be changed together.
            style.setSpan(lowSpan, 9 + highText.length(), highText.length() + lowText.length() + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For non-patient rows this text is replaced further down by getExtra().
            holder.textViews[2].setText(style);


            // 右侧区域。
            if (patient.isPatient()) {
                //是患者状态
                holder.textViews[3].setVisibility(View.VISIBLE);
                // Patient rows show the data button and hide the agree button. A new click
                // listener is made on each bind so it carries the current position.
                holder.textViews[4].setVisibility(View.GONE);
                holder.textViews[3].setOnClickListener(new PatientDataClickListener(this,position));
                if(patient.getNewData() != null) {

                    // A null value shows a count of zero; any other value goes through
                    // Integer.valueOf.
                    holder.badge.setBadgeCount(Integer.valueOf(patient.getNewData()));

                } else {
                    holder.badge.setBadgeCount(0);
                }
            } else {
                //不是患者状态
                holder.textViews[1].setVisibility(View.INVISIBLE);
                // Non-patient rows hide the count (INVISIBLE keeps its space), swap the data
                // button for the agree button, hide the badge and replace the glucose text with
                // getExtra().
                holder.textViews[4].setVisibility(View.VISIBLE);
                holder.textViews[3].setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
                holder.textViews[4].setOnClickListener(new AgreeClickListener(this,position));
                holder.textViews[2].setText(patient.getExtra());

                // The divider goes under the last non-patient only when clicked patients come
                // next. With no clicked patients, the following rows are cared or unclicked and no
                // divider is drawn there.
                if (notPatientList.indexOf(patient) == notPatientList.size() - 1 && !patient.isPatient() && clickedList.size() > 0) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
            }

            if (patient.isAmICare()) {
                // Cared rows get a tinted background and all other rows get white. Both colours
                // are set because a cached view may be bound to a different patient later.
                convertView.setBackgroundColor(Color.parseColor("#fff9f0"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        viewCache.put(position, convertView);
        return convertView;
    }

    /**
     * Keeps a reference to the caller's list and reorders it in place, so the caller sees the new
     * order. A null list throws inside sortPatients. notifyDataSetChanged is not called here.
     */
    public void setList(ArrayList<ModelPatient> bloodBeans) {
        this.patients = bloodBeans;
        sortPatients(patients);
    }

    /**
     * Takes effect on rows bound after this call.
     */
    public void setSearch(boolean isSearch) {
        this.searchMode = isSearch;
    }

    public interface OnAgreeClickListener {
        public void onAgreeClicked(int position);
    }

    /**
     * Package-private so AgreeClickListener reads it at click time. A listener set after rows are
     * bound still receives their clicks.
     */
    OnAgreeClickListener agreeListener;

    public void setOnFriendAgreeClickListener(OnAgreeClickListener l) {
        this.agreeListener = l;
    }

    public interface OnPatientDataClickListener {
        public void onPatientDataClick(int position);
    }

    /**
     * PatientDataClickListener reads this at click time, so it can be set or replaced after rows
     * are bound.
     */
    OnPatientDataClickListener dataListener;

    public void setOnPatientDataClickListener(OnPatientDataClickListener l) {
        this.dataListener = l;
    }


}
