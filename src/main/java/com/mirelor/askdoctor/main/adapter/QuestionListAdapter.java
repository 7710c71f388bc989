/*
 * Backs the question list. Each QuestionListItem row shows either a pinned layout with only the
 * subject, or a normal layout with title, author and avatar. Every row also shows up to three
 * preview pictures, a summary, comment and read counts, and a relative date. A tap goes to
 * QuestionItemClickListener, and on the viewer's own questions a long press goes to
 * QuestionItemLongClickListener. showDeleteDialog builds a confirm dialog; deleteQuestion sends a
 * signed request whose reply passes through QuestionDeleteCallback and
 * QuestionDeleteResultCallback. Those callbacks share this adapter's item list and progress
 * dialog.
 */
package com.mirelor.askdoctor.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.AskDoctorUrls;
import com.mirelor.askdoctor.main.QuestionListFragment;
import com.mirelor.askdoctor.main.addpicture.PicPreviewAdapter;
import com.mirelor.askdoctor.main.bean.QuestionListItem;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListAdapter extends BaseAdapter {

    /**
     * Also used as the log tag by QuestionDeleteCallback.
     */
    static final String TAG = QuestionListAdapter.class.getSimpleName();

    /**
     * Held for callers through getMode and setMode; row binding in this class does not read it.
     */
    public enum Mode {
        Normal, MyQuestion, MyCare, MyComment
    }

    /**
     * Package-private so QuestionDeleteResultCallback can remove items directly. getDatas returns
     * this same list, so a caller's changes affect the adapter.
     */
    ArrayList<QuestionListItem> items = new ArrayList<QuestionListItem>();

    Mode mode = Mode.Normal;

    Context context;
    String searchKeyword;

    private LayoutInflater inflater;
    /**
     * The sn of the user signed in at construction. getView enables long-click only on rows whose
     * sn equals it, so while it is null no row gets one.
     */
    private String userSn;
    private User activeUser;
    //是否显示顶部分隔视图
    private boolean showDivider;
    /**
     * Created on first use by deleteQuestion, reused for later deletes, and dismissed by
     * QuestionDeleteCallback.
     */
    LoadingDialog progressDialog;
    QuestionListFragment fragment;

    /**
     * 构造函数
     *
     * @param context
     */
    public QuestionListAdapter(Context context, QuestionListFragment questionListFragment) {
        this.context = context;
        this.fragment = questionListFragment;
        inflater = LayoutInflater.from(context);
        if (activeUser != null) {
            userSn = activeUser.getSn();
        }
    }

    public QuestionListAdapter(Context context, QuestionListFragment questionListFragment, boolean showDivider) {
        // The only constructor that sets showDivider; the other leaves it false, so no row shows
        // the top divider.
        this.showDivider = showDivider;
        this.context = context;
        this.fragment = questionListFragment;
        inflater = LayoutInflater.from(context);
        // The signed-in user is read once here, so a later sign-in change does not update userSn.
        activeUser = ((AppContext) context.getApplicationContext()).getActiveUser();
        if (activeUser != null) {
            userSn = activeUser.getSn();
        }
    }

    final void showDeleteDialog(final QuestionListItem item) {
        // The left button confirms and the right one cancels. Both listeners receive this adapter
        // and the dialog; the confirm listener also gets the item.
        final Dialog dialog = new Dialog(context, R.style.WheelDialog);
        dialog.setContentView(R.layout.common_dialog_with_two_button);

        Button confirmButton = (Button) dialog.findViewById(R.id.two_button_dialog_left_button_id);
        confirmButton.setText(context.getResources().getString(R.string.sure));

        Button cancelButton = (Button) dialog.findViewById(R.id.two_button_dialog_right_button_id);
        cancelButton.setText(context.getResources().getString(R.string.cancel));

        TextView text = (TextView) dialog.findViewById(R.id.two_button_dialog_cotent_id);
        text.setText(buildDeleteTip());

        confirmButton.setOnClickListener(new ConfirmDeleteListener(this, item, dialog));
        cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    private Spanned buildDeleteTip() {
        // The title is wrapped in bold and followed by a line break, then the tip text follows,
        // and the joined string is parsed as HTML.
        String tipTitle = "<b>" + context.getResources().getString(R.string.sava_dafault_data_tip) + "</b><br>";
        String tip = context.getResources().getString(R.string.ask_doctor_del_item_tip);
        return Html.fromHtml(tipTitle + tip);
    }

    final void deleteQuestion(final QuestionListItem item) {
        // When offline, it stops with a toast before any dialog is shown or request sent.
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtils.ToastMessage(context, context.getString(R.string.network_not_connected_tips));
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog();
        }
        User user = ((AppContext) context.getApplicationContext()).getActiveUser();
        // With no signed-in user, nothing is shown or sent.
        if (user != null) {
            progressDialog.show(context, context.getResources().getString(R.string.delete));
            HashMap params = new HashMap<>();
            // Milliseconds are divided down to whole seconds, so 5999 ms becomes "5".
            String ctime = String.valueOf(System.currentTimeMillis() / 1000); // 时间戳，单位为秒。
            String token = user.getAccessToken();
            params.put("ctime", ctime);
            params.put("token", token);
            // 提交具体的业务参数信息，json格式。
            JSONObject cDataJsonobj = new JSONObject();
            // If putting qaid throws, the exception is logged and cdata is sent without it.
            try {
                cDataJsonobj.put("qaid", item.getId());
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
            params.put("cdata", cDataJsonobj.toString());
            // csign is the MD5 of the MD5 of ctime, cdata and token concatenated in that order,
            // followed by a fixed salt string. Both uses serialize the same single-key object, so
            // the signed text matches the cdata that is sent.
            String csign = StringUtils.MD5(StringUtils.MD5(ctime + cDataJsonobj.toString() + token) + "YOUR_SIGN_SALT");
            params.put("csign", csign);

            // The reply is handled by QuestionDeleteCallback, which carries the item so it can be
            // removed on success.
            NetClientProvider.getClient(context)
                    .requestJsonData(AskDoctorUrls.DEL_QUESTION, params, new QuestionDeleteCallback(this, item));

        }
    }

    /**
     * 发送刷新UI的广播
     */
    final void sendRefreshBroadcast() {
        Intent intent = new Intent("com.mirelor.after.question");
        // Receivers of "com.mirelor.after.question" read refresh_action_from, and 3 marks this
        // adapter as the sender.
        intent.putExtra("refresh_action_from", 3);
        context.sendBroadcast(intent);
    }

    /**
     * 添加数据
     *
     * @param datas
     */
    public void addItems(ArrayList<QuestionListItem> datas, boolean forceAddItems) {
        // A null list is ignored. forceAddItems true replaces the rows, false appends them, and
        // both refresh the list.
        if (datas != null) {
            if (forceAddItems) {
                items.clear();
            }

            items.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // No notifyDataSetChanged here, so old rows stay visible until the next notify.
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public ArrayList<QuestionListItem> getDatas() {
        // Returns the live list, not a copy.
        return items;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public Mode getMode() {
        return mode;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // 视图持有者
        QuestionViewHolder viewHolder = null;

        // 判断是否为空
        if (view == null) {
            // 创建对象
            viewHolder = new QuestionViewHolder();
            // 实例化视图
            view = inflater.inflate(R.layout.ask_doctor_question_list_item, null);

            // 初始化视图中的控件
            viewHolder.detailText = (TextView) view.findViewById(R.id.ask_doctor_question_list_item_detail); //问题标题
            viewHolder.describeText = (TextView) view.findViewById(R.id.ask_doctor_question_list_item_describe);    //问题简略内容
            viewHolder.commentsText = (TextView) view.findViewById(R.id.ask_doctor_question_list_item_comments); //评论数量
            viewHolder.readNumText = (TextView) view.findViewById(R.id.ask_doctor_question_list_item_read_num);//浏览量
            viewHolder.dateText = (TextView) view.findViewById(R.id.ask_doctor_question_list_item_date); //问题发生日期
            viewHolder.pictureGrid = (GridView) view.findViewById(R.id.picture_container);

            //置顶相关
            viewHolder.divider = view.findViewById(R.id.v_top);
            viewHolder.noStickLayout = (LinearLayout) view.findViewById(R.id.ll_no_stick);
            viewHolder.stickLayout = (LinearLayout) view.findViewById(R.id.ll_stick);
            viewHolder.stickTitle = (TextView) view.findViewById(R.id.tv_stick_title);

            viewHolder.userName = (TextView) view.findViewById(R.id.tv_user_name);
            viewHolder.avatar = (CircleHeadImageView) view.findViewById(R.id.img_user_head);
            view.setTag(viewHolder);

        } else {
            // 直接获取Holder
            viewHolder = (QuestionViewHolder) view.getTag();
        }

        // 获取问答列表
        QuestionListItem questionItem = items.get(i);

        // 图片容器
        String picJson = questionItem.getPic();
        // Pictures are shown only when pic is non-empty and not the literal "[]". A malformed JSON
        // string is logged and hides the grid.
        if (!StringUtils.isEmpty(picJson) && !"[]".equals(picJson)) {
            viewHolder.pictureGrid.setVisibility(View.VISIBLE);
            JSONArray jArray = null;
            try {
                jArray = new JSONArray(picJson);
                final ArrayList<String> datas = new ArrayList<String>();
                // At most three pictures are shown: 5 URLs give the first 3, and 2 URLs give both.
                int photoNum = 3;

                // 只显示3个图
                photoNum = Math.min(photoNum, jArray.length());

                for (int j = 0; j < photoNum; j++) {
                    datas.add(jArray.optString(j));
                }

                viewHolder.pictureGrid.setAdapter(new PicPreviewAdapter(datas, context)); // 显示图片
            } catch (JSONException e) {
                Logger.printThrowable(e);
                viewHolder.pictureGrid.setVisibility(View.GONE);
            }

            // 图片容器不可点击
            viewHolder.pictureGrid.setClickable(false);
            viewHolder.pictureGrid.setPressed(false);
            viewHolder.pictureGrid.setEnabled(false);
        } else {
            viewHolder.pictureGrid.setVisibility(View.GONE);
        }


        //区分置顶和非置顶
        if (1 == questionItem.getIsTop()) {
            viewHolder.noStickLayout.setVisibility(View.GONE);
            viewHolder.stickLayout.setVisibility(View.VISIBLE);
            viewHolder.stickTitle.setText(Html.fromHtml(questionItem.getSubject()));
        } else {
            viewHolder.noStickLayout.setVisibility(View.VISIBLE);
            viewHolder.stickLayout.setVisibility(View.GONE);
            // 标题
            try {
                // If HTML parsing throws, the raw subject is shown instead.
                viewHolder.detailText.setText(Html.fromHtml(questionItem.getSubject()));
            } catch (Exception e) {
                Logger.printThrowable(e);
                viewHolder.detailText.setText(questionItem.getSubject());
            }
            // An empty user name means anonymous: a fixed label and the default avatar are shown,
            // with no image load.
            if (TextUtils.isEmpty(questionItem.getUserName())) {
                viewHolder.userName.setText(R.string.ask_doctor_anony_user);
                viewHolder.avatar.setImageResource(R.drawable.more_default_avatar);
            } else {
                viewHolder.userName.setText(questionItem.getUserName());
                NetClientProvider.getClient(context).loadImage(viewHolder.avatar, ApiPaths.getUserHeadPhotoUrl(questionItem.getSn()));
            }
        }

        // 顶部分隔视图
        if(showDivider) {
            // With showDivider, the divider appears on the first row and on the first non-pinned
            // row after a pinned one. For example, isTop values 1,1,0,0 show it at positions 0 and
            // 2.
            if (i == 0) {
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                if (questionItem.getIsTop() != 1 && items.get(i - 1).getIsTop() == 1) {
                    viewHolder.divider.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.divider.setVisibility(View.GONE);
                }
            }
        }else{
            viewHolder.divider.setVisibility(View.GONE);
        }

        // 问题的简短描述
        try {
            // If HTML parsing of the brief throws, the raw text is shown instead.
            viewHolder.describeText.setText(Html.fromHtml(questionItem.getBrief()));
        } catch (Exception e) {
            Logger.printThrowable(e);
            viewHolder.describeText.setText(questionItem.getBrief());
        }

        // The count is appended to "" to make text, because passing a bare int to setText would be
        // read as a resource id.
        viewHolder.commentsText.setText(questionItem.getComments() + ""); // 评论数量

        // 问题浏览量
        viewHolder.readNumText.setText(questionItem.getReadNum() + "");

        // 日期设置
        String date = DateUtils.getSmartTimeStr(context, questionItem.getPdate());
        viewHolder.dateText.setText(date);
        // 如果是自己的提问，长按可以删除
        if (!TextUtils.isEmpty(questionItem.getSn()) && questionItem.getSn().equals(userSn)) {
            // Only the viewer's own questions get a delete long-press. Otherwise the listener is
            // cleared, so a recycled row does not keep another row's handler.
            view.setOnLongClickListener(new QuestionItemLongClickListener(this, questionItem));
        } else {
            view.setOnLongClickListener(null);
        }
        // Set on every bind so the listener always holds the item currently shown in this recycled
        // view.
        view.setOnClickListener(new QuestionItemClickListener(this, questionItem));
        return view;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Stores the keyword and rebinds all rows.
     */
    public void setSearchResult(String result) {
        searchKeyword = result;
        this.notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are skipped, because the base observable rejects null with an exception.
        if (null != observer) {
            super.unregisterDataSetObserver(observer);
        }
    }


    private class QuestionViewHolder {
        private TextView stickTitle;
        private TextView detailText;
        private TextView describeText;
        private TextView commentsText;
        private TextView readNumText;
        private TextView dateText;
        private TextView userName;
        private CircleHeadImageView avatar;
        private LinearLayout noStickLayout;
        private LinearLayout stickLayout;
        private GridView pictureGrid;
        private View divider;
    }
}
