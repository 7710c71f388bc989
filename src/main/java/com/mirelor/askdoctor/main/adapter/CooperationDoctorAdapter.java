/*
 * Shows cooperating doctors in a list and lets a signed-in user send one a friend request from the
 * row's call button. Rows are bound from the doctors list through a tagged holder. The call button
 * gets a DoctorCallClickListener, which calls addFriend to post the request. The reply reaches
 * AddFriendCallback, which posts its toast task onto this adapter's handler. The static LV_STATE
 * is shared by all instances; when it is non-zero, every avatar shows the default image.
 */
package com.mirelor.askdoctor.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.AskDoctorUrls;
import com.mirelor.askdoctor.main.bean.CooperationDoctor;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.message.main.MessageApiUrls;
import com.mirelor.user.db.bean.User;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 合作医生Adapter
 *
 */

public class CooperationDoctorAdapter extends BaseAdapter {

    private static final String TAG = CooperationDoctorAdapter.class.getSimpleName();
    //合作列表的状态，非0时显示默认头像
    public static int LV_STATE = 0;

    //存储数据集合
    private ArrayList<CooperationDoctor> doctors = new ArrayList<CooperationDoctor>();

    /**
     * Read again from the application on each bind, so the call button follows sign-in changes
     * between binds.
     */
    private User activeUser;
    Context context;
    /**
     * Created with the adapter, so it runs on the constructing thread's looper. AddFriendCallback
     * posts its result tasks here.
     */
    Handler handler = new Handler();

    public CooperationDoctorAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加数据
     *
     * @param datas
     */
    public void addDatas(ArrayList<CooperationDoctor> datas) {
        // A null list is ignored; otherwise doctors are appended and the list is refreshed.
        if (datas != null) {
            doctors.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 添加好友请求,拨打电话实现
     */
    public void addFriend(String docSn) {

        // fusn carries the target doctor's sn. mysn is added only when a user is signed in, so
        // with no active user the request goes out without it. The reply is handled by
        // AddFriendCallback.
        HashMap<String, String> params = new HashMap<>();
        params.put("fusn", docSn);
        AppContext ctx = (AppContext) context.getApplicationContext();
        if (ctx.getActiveUser() != null)
            params.put("mysn", ctx.getActiveUser().getSn());
        NetClientProvider.getClient(ctx).requestJsonDataNew(MessageApiUrls.ADD_REQUEST, params, true, new AddFriendCallback(this));
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // No notifyDataSetChanged here, so the old rows stay visible until the next notify.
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
    public View getView(int i, View view, ViewGroup viewGroup) {

        // 视图持有者
        CooperationDoctorViewHolder viewHolder = null;

        // 判断是否为空
        if (view == null) {
            // 创建对象
            viewHolder = new CooperationDoctorViewHolder();
            // 实例化视图
            view = View.inflate(context, R.layout.ask_doctor_cooperation_list_item, null);
            //头像
            viewHolder.avatar = (CircleHeadImageView) view.findViewById(R.id.img_doctor);
            //姓名
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_doctor_name);
            //职称
            viewHolder.titleText = (TextView) view.findViewById(R.id.tv_doctor_title);
            //院科名字
            viewHolder.hospitalText = (TextView) view.findViewById(R.id.tv_hospital_name);
            //拨打电话
            viewHolder.callButton = (Button) view.findViewById(R.id.bt_phone);
            //距离前一个holder一个view布局
            viewHolder.topView = view.findViewById(R.id.topview);
            //距后一个holder的view布局
            viewHolder.bottomView = view.findViewById(R.id.v_bottom);

            view.setTag(viewHolder);
        } else {
            // 直接获取Holder
            viewHolder = (CooperationDoctorViewHolder) view.getTag();
        }

        CooperationDoctor doctorItem = doctors.get(i);

        // Only the last row shows the bottom spacer. For example, with 3 doctors position 2 shows
        // it and positions 0 and 1 hide it. Both branches set visibility because a recycled view
        // may carry the other state.
        if (i == doctors.size() - 1) {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomView.setVisibility(View.GONE);
        }
        // For a null entry, every field of the recycled row keeps what its previous binding set.
        if (doctorItem != null) {
            //姓名
            if (!TextUtils.isEmpty(doctorItem.getDocName())) {
                // The name is parsed as HTML so markup in the text is rendered; an empty name
                // clears the field, so a recycled row shows no stale text.
                viewHolder.nameText.setText(Html.fromHtml(doctorItem.getDocName()));
            } else {
                viewHolder.nameText.setText("");
            }
            //科室与院校
            if (!TextUtils.isEmpty(doctorItem.getDocHos())) {
                // With both a hospital and a department, they are joined by a full-width comma, so
                // hospital A and department B show as "A，B". With only a hospital, the hospital
                // appears alone. Without a hospital, the field is blank even if a department
                // exists.
                if (!TextUtils.isEmpty(doctorItem.getDepart()))
                    viewHolder.hospitalText.setText(Html.fromHtml(doctorItem.getDocHos() + "，" + doctorItem.getDepart()));
                else
                    viewHolder.hospitalText.setText(Html.fromHtml(doctorItem.getDocHos()));
            } else {
                viewHolder.hospitalText.setText("");
            }

            //职称
            viewHolder.titleText.setText(doctorItem.getDocTitle());
            //已登录时设置拨打电话按钮的点击
            activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
            // When signed out, the listener is cleared, so a recycled button cannot send a request
            // for another row's doctor.
            if (activeUser != null) {
                viewHolder.callButton.setOnClickListener(new DoctorCallClickListener(this,doctorItem));
            } else {
                viewHolder.callButton.setOnClickListener(null);
            }

            //头像
            if (LV_STATE != 0) {
                // A non-zero LV_STATE skips the network load; zero loads the avatar built from the
                // doctor's sn.
                viewHolder.avatar.setImageResource(R.drawable.more_default_avatar);
            } else {
                NetClientProvider.getClient(context).loadImage(viewHolder.avatar, AskDoctorUrls.getUserHeadUrl(doctorItem.getDocSn()));
            }

        }

        return view;
    }


    private class CooperationDoctorViewHolder {
        private CircleHeadImageView avatar;
        private TextView nameText;
        private TextView hospitalText;
        private TextView titleText;
        private Button callButton;
        //布局view对象, topView为距前一个item的布局（Holder）,bottomView为距后一个item的布局(Holder)
        private View topView, bottomView;
    }
}
