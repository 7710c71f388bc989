/*
 * Shows one question, taken from the parcelable "item" extra, as a header of question details
 * above a pull-to-refresh list. The list switches between two tabs, doctor replies and user
 * comments, and each tab has its own adapter, page counter and loading flag. onCreate builds the
 * header, listeners and picture grids; onResume fetches data when online and reads the disk cache
 * when offline. Results arrive through callback classes built with this activity, and those
 * classes call back into its package-visible methods such as fillQuestionDetail, showCommentEmpty
 * and commitPost. Picked pictures live in the static ImageUtils lists, which clearPicCache empties
 * when the activity is destroyed.
 */
package com.mirelor.askdoctor.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PicPreviewAdapter;
import com.mirelor.askdoctor.main.addpicture.PictureFiles;
import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;
import com.mirelor.askdoctor.main.adapter.DoctorQuestionAdapter;
import com.mirelor.askdoctor.main.adapter.UserCommentAdapter;
import com.mirelor.askdoctor.main.bean.QuestionDetailResult;
import com.mirelor.askdoctor.main.bean.QuestionListItem;
import com.mirelor.askdoctor.main.bean.UserCommentResult;
import com.mirelor.askdoctor.main.views.DoctorQuestionedView;
import com.mirelor.askdoctor.main.views.UserCommentView;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.CircleHeadImageView;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.IconTextView;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.ui.views.NoteContentEditText;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.PhotoPickerDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.doctor.patients.DMessageAction;
import com.mirelor.user.db.bean.User;
import com.mirelor.user.main.ApiPaths;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情页面
 */
public class QuestionDetailActivity extends BaseActivity {
    /**
     * Also sent as the ACTION_FROM value in the bundle that goDoctorHome passes to the router.
     */
    public static final String TAG = QuestionDetailActivity.class.getSimpleName();

    // 传递被提问的标识
    public static final String ASKED = "ASKED";

    /**
     * Set on the list header and on the action bar parent so that tapping either one closes the
     * soft keyboard through the inherited hideSoftInput.
     */
    private class HideInputClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideSoftInput();
        }
    }

    // 新通知打开
    private int entryType;

    // 是否已显示过注提回复（主要用于消息打开）
    private boolean autoReplyShown = false;

    private static final int CAMERA_SELECT = 20;

    // 医生回复和用户评论的每页显示条数
    private static final int DOC_ANSWER_PER = 15;
    /**
     * Sent as the per value in every loadComments request, in both of its branches; loadDocAnswers
     * sends DOC_ANSWER_PER instead.
     */
    private static final int COMMENT_PER = 15;

    /**
     * These two values name the tabs and are also sent as the "class" field of a posted reply in
     * commitPost, so changing them changes what the server receives.
     */
    private final String typeComment = "1", typeDocAnswer = "2";
    // 当前选中的回复tab
    String currentTab = typeDocAnswer;

    // 界面JSON使用
    Gson gson = new Gson();
    // 当前问题的详细信息
    QuestionDetailResult questionDetail;

    // 缓存
    DiskCacheManager cacheManager;
    // 问题详情和医生回复的JSON的缓存key
    private final String detailCacheKey = "DETAIL&DOCANSWER";
    // 用户回复的JSON的缓存key
    private final String commentCacheKey = "COMMENT_CACHEFILE";

    /**
     * The codes are sent as message values to handler: stateLoading when loadDocAnswers is called
     * while a request is running, and stateDone 500 ms after each onResume.
     */
    private final int stateNone = 0;
    private final int stateLoading = 1;
    private final int stateError = 2;
    private final int stateDone = 3;

    /**
     * onCreate seeds readNum and commentTotal from the list item, and fillQuestionDetail sets
     * docReplyNum and commentNum from the detail and puts them in the tab labels.
     */
    int readNum, commentNum, docReplyNum, commentTotal;
    // 列表头部
    LinearLayout headView;
    /**
     * The header widgets are found in initHeadView and stay null until it has run.
     */
    private CircleHeadImageView headImage;
    private TextView userNameView;
    private TextView dateView;
    private TextView titleView;
    private TextView detailView;
    private GridView picGrid;

    // 医生回复和评论tab
    TextView docAnswerView;
    private LinearLayout docAnswerLayout;
    TextView commentView;
    private LinearLayout commentLayout;
    private TextView noListTipView;
    // 列表控件
    PullToRefreshListView listView;
    // 页面上医生回复部分数据对象list适配器
    DoctorQuestionAdapter docAdapter;
    // 页面上用户回复部分数据对象list适配器
    UserCommentAdapter commentAdapter;

    /**
     * The reply bar is visible on the comment tab for everyone, and on the doctor tab only for the
     * user who asked the question.
     */
    private LinearLayout bottomLayout;
    // 评论输入框
    NoteContentEditText replyEdit;
    private IconTextView addPicIcon;
    private Button replyButton;
    // 添加图片的GridView控件
    GridView addPicGrid;
    // 添加图片gid的数据适配器
    PictureGridAdapter addPicAdapter;

    // 是否是匿名回复
    private boolean isAnonymous = false;

    // 医生回复点击事件监听
    private DoctorQuestionedView.DoctorQuestionedListener docClickListener;

    // 用户回复点击事件监听
    private UserCommentView.CommentClickListener userClickListener;

    /**
     * The list item from the intent; onCreate finishes the activity when it is missing, so later
     * methods read it without a null check.
     */
    QuestionListItem questionItem;

    /**
     * replyPrefix is text placed at the start of replyEdit when replying to someone. commitPost
     * strips it before sending, and onKeyDown clears it together with replyToSn.
     */
    String replyTarget, replyPrefix;
    // 当前回复用户/医生ID
    String replyToSn, replyToDocSn;
    // 回复该问题的医生SN
    String docUserSn;
    // 是否正在加载用户评论列表
    boolean commentsLoading;
    // 是否正在加载医生回复列表
    boolean docAnswerLoading;
    // 页面消息处理
    Handler handler = new QuestionDetailHandler(this);
    // 获取评论列表的起始页
    int commentPage = 1;
    // 获取医生回复的起始页
    int docAnswerPage = 1;
    /**
     * Shared dialog instance; every show call first checks isShowing and isFinishing.
     */
    LoadingDialog loadingDialog;
    PhotoPickerDialog photoCapture;

    /**
     * Holds the last JSON array of picture URLs that commitPost built for a post.
     */
    String picJson;
    /**
     * Inside onActivityResult this field is hidden by the parameter of the same name.
     */
    private final int resultCode = 1111;

    /**
     * onStop removes the scroll listener, so this has to be called again to restore paging on
     * scroll.
     */
    final void setScrollListener() {
        listView.setOnScrollListener(new CommentListScrollListener(QuestionDetailActivity.this));
    }

    /**
     * Opens the profile of the tapped person through ModuleRouter, but only when a user is logged
     * in. A case-insensitive match with the user's own sn shows a toast and does not navigate.
     */
    final void goDoctorHome(String docSn, String name) {
        User user = ((AppContext) getApplicationContext()).getActiveUser();
        if (user == null)
            return;

        // The anonymity toast appears when both docSn and name are empty, or when on the doctor
        // tab the adapter is anonymous and docSn is null or not exactly 16 characters long. For
        // example, docSn "abc" on the doctor tab of an anonymous question is blocked.
        if (user.getSn().equalsIgnoreCase(docSn)) {
            // 不能和自己聊天
            Toast.makeText(getBaseContext(), R.string.ask_doctor_reply_click_same, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(docSn) && TextUtils.isEmpty(name) || (currentTab.equals(typeDocAnswer) && (docSn == null || docSn.length() != 16) && docAdapter.getAnony())) {
            // 匿名医生不能医生介绍页面
            Toast.makeText(getBaseContext(), R.string.ask_doctor_anonymity_tip, Toast.LENGTH_SHORT).show();
        } else {
            // The bundle carries uid, name and the source tag, and is handed to ModuleRouter under
            // route id 9001.
            Bundle mirelorBundle = new Bundle();
            mirelorBundle.putString("uid", docSn);
            mirelorBundle.putString("name", name);
            mirelorBundle.putString(DMessageAction.ACTION_FROM.getActionName(), TAG);
            ModuleRouter.getInstance(getBaseContext()).showActivity(9001, mirelorBundle);
        }
    }

    // 下拉刷新/上拉更多：加载当前tab的列表
    final void loadListData(boolean isRefresh) {
        // Pull down calls this with true and pull up with false, and it routes to the loader of
        // whichever tab is showing.
        if (currentTab.equals(typeComment))
            loadComments(isRefresh);
        else
            loadDocAnswers(isRefresh);
    }

    /**
     * Builds a signed request for the comment list and sends it. currentTab decides whether class
     * "1" with commentPage or class "0" with docAnswerPage is asked for, and a refresh resets that
     * page counter to 1.
     */
    private void loadComments(final boolean isRefresh) {
        // A call made while the comments are loading is dropped, not queued.
        if (commentsLoading)
            return;

        // Ends the refresh animation before returning, so the pull-to-refresh header does not stay
        // stuck in its loading state while offline.
        if (!NetworkUtils.isNetworkConnected(this)) {
            listView.onRefreshComplete();
            ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
            return;
        }

        User user = ((AppContext) getApplicationContext()).getActiveUser();
        // With no logged-in user nothing is sent, but the refresh animation is still ended.
        if (user == null) {
            listView.onRefreshComplete();
            return;
        }
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // ctime is whole seconds since the epoch and is also the first part of the signed text.
        String unixTime = String.valueOf(System.currentTimeMillis() / 1000);
        String token = user.getAccessToken();

        paramMap.put("ctime", unixTime);
        paramMap.put("token", token);
        JSONObject cdata = new JSONObject();
        try {
            // 获取当前问题下的用户回复
            cdata.put("qid", String.valueOf(questionItem.getId()));
            if (currentTab.equals(typeComment)) {
                // 获取当前问题下的用户评论
                if (isRefresh)
                    commentPage = 1;
                // Hides any earlier "no comments" tip while the new page loads.
                showCommentEmpty(false);
                cdata.put("page", String.valueOf(commentPage));
                cdata.put("per", String.valueOf(COMMENT_PER));
                cdata.put("class", "1");
            } else {
                if (isRefresh)
                    docAnswerPage = 1;
                // 获取当前问题下的医生回复
                cdata.put("per", String.valueOf(COMMENT_PER));
                cdata.put("page", String.valueOf(docAnswerPage));
                cdata.put("class", "0");
            }
        } catch (JSONException e) {
            // On a JSONException the error is only logged, and the request is still sent with
            // whatever fields were already added to cdata.
            Logger.printThrowable(e);
        }
        paramMap.put("cdata", cdata.toString());
        // The signature is MD5(MD5(ctime + cdata + token) + a fixed suffix). It covers the exact
        // cdata text placed in paramMap, so cdata must not change between these two lines.
        String sign = StringUtils.MD5(StringUtils.MD5(unixTime + cdata.toString() + token) + "CSIGN_SALT_PLACEHOLDER");
        paramMap.put("csign", sign);
        NetClientProvider.getClient(QuestionDetailActivity.this).requestJsonData(AskDoctorUrls.QUESTION_GETCOMMENTSLIST, paramMap, new CommentLoadCallback(QuestionDetailActivity.this, isRefresh));
        // The flag is set only after the request has been issued, and it guards the matching tab
        // against a second, overlapping request.
        if (currentTab.equals(typeComment))
            commentsLoading = true;
        else
            docAnswerLoading = true;
    }

    /**
     * Changes visibility only when it differs from the current state, and picks the comment or the
     * doctor-reply wording from isComment.
     */
    private void showEmptyTip(boolean show, boolean isComment) {
        if (show) {
            if (noListTipView.getVisibility() != View.VISIBLE)
                noListTipView.setVisibility(View.VISIBLE);
            noListTipView.setText(isComment ? R.string.ask_doctor_no_comment : R.string.ask_doctor_no_doctor_answer);
        } else {
            if (noListTipView.getVisibility() != View.GONE)
                noListTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the reply text together with any picture URLs to QUESTION_ADDCOMMENTS, signed the same
     * way as loadComments. The outcome goes to UploadRequestCallback.
     */
    final void commitPost(String[] picUrls) {
        // Skipping the dialog while finishing means no dialog is shown over an activity that is
        // going away.
        if (!loadingDialog.isShowing() && !isFinishing())
            loadingDialog.show(this, getResources().getString(R.string.ask_doctor_submit));
        // Example: with replyPrefix "Reply Ann:" the text "Reply Ann: thanks" becomes " thanks",
        // and the trim below turns it into "thanks".
        String content = replyEdit.getText().toString();

        // replyPrefix.length() characters are cut from the front only when the text starts with
        // the prefix.
        if (!TextUtils.isEmpty(replyPrefix) && content.startsWith(replyPrefix))
            content = content.substring(replyPrefix.length());

        HashMap<String, String> paramMap = new HashMap<String, String>();
        User user = ((AppContext) getApplicationContext()).getActiveUser();
        // With no active user the token stays the empty string, and the request still goes out
        // signed with it.
        String token = "";
        if (user != null)
            token = user.getAccessToken();
        String unixTime = String.valueOf(System.currentTimeMillis() / 1000);

        paramMap.put("ctime", unixTime);
        paramMap.put("token", token);
        JSONObject cdata = new JSONObject();
        try {
            // 提交给提问者的回复
            cdata.put("qaid", String.valueOf(questionItem.getId()));
            cdata.put("content", content.trim());
            // invisible is always "0" and toact always "1", while class carries the current tab's
            // value.
            cdata.put("invisible", String.valueOf(0));
            cdata.put("toact", String.valueOf(1));
            cdata.put("class", currentTab);

            // A comment always sends a "to" field; when no target was picked, the literal text
            // <null> is both stored in replyToSn and sent. A doctor-tab post sends "to" only when
            // replyToDocSn is set.
            if (typeComment.equals(currentTab)) {
                // 评论指定发送给哪个用户
                if (replyToSn == null)
                    replyToSn = "<null>";
                cdata.put("to", replyToSn);
            } else if (replyToDocSn != null)
                cdata.put("to", replyToDocSn);

            // Null or empty URLs are dropped, so {"a", null, ""} becomes ["a"]. When picUrls is
            // null or empty, for example the comment tab passing null, no pic field is sent.
            if (picUrls != null && picUrls.length > 0) {
                // 附带图片地址
                Gson gson = new Gson();
                List<String> urlList = new ArrayList<String>();
                for (String url : picUrls) {
                    if (!TextUtils.isEmpty(url))
                        urlList.add(url);
                }
                picJson = gson.toJson(urlList);
                cdata.put("pic", picJson);
            }
        } catch (JSONException e) {
            Logger.printThrowable(e);
        }
        paramMap.put("cdata", cdata.toString());
        String sign = StringUtils.MD5(StringUtils.MD5(unixTime + cdata.toString() + token) + "CSIGN_SALT_PLACEHOLDER");
        paramMap.put("csign", sign);
        NetClientProvider.getClient(this).requestJsonData(AskDoctorUrls.QUESTION_ADDCOMMENTS, paramMap, new UploadRequestCallback(this));

    }

    /**
     * Makes the field focusable in touch mode first, because requestFocus needs that for the call
     * to take effect.
     */
    final void focusReplyEdit() {
        // 让回复框获取焦点
        if (!replyEdit.hasFocus()) {
            replyEdit.setFocusable(true);
            replyEdit.setFocusableInTouchMode(true);
            replyEdit.requestFocus();
        }
    }

    /**
     * Requests one page of doctor replies from QUESTION_QUESTIONDETAIL through requestJsonDataNew
     * with plain parameters and no signature. While a request is still running, a call only sends
     * stateLoading to handler.
     */
    private void loadDocAnswers(final boolean isRefresh) {
        if (docAnswerLoading)
            handler.sendEmptyMessage(stateLoading);
        else {
            if (!NetworkUtils.isNetworkConnected(this)) {
                listView.onRefreshComplete();
                ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));
                return;
            }
            User user = ((AppContext) getApplicationContext()).getActiveUser();
            if (user == null) {
                return;
            }

            HashMap<String, String> param = new HashMap<String, String>();
            // The same question id is sent under both qaid and qid.
            String qid = String.valueOf(questionItem.getId());
            param.put("qaid", qid);
            param.put("qid", qid);
            if (isRefresh) {
                docAnswerPage = 1;
            }
            param.put("per", String.valueOf(DOC_ANSWER_PER));
            param.put("page", String.valueOf(docAnswerPage));
            param.put("type", "1");
            param.put("isClean", "1");
            NetClientProvider.getClient(this).requestJsonDataNew(AskDoctorUrls.QUESTION_QUESTIONDETAIL, param, true, new DoctorReplyLoadCallback(QuestionDetailActivity.this, isRefresh));
            docAnswerLoading = true;
        }
    }

    /**
     * 展示问题附带的图片
     */
    private void loadPicGrid() {
        // pic holds a JSON array of URL strings; the grid is made visible only when the text is
        // neither empty nor "[]".
        String urls = questionItem.getPic();

        if (!StringUtils.isEmpty(urls) && !"[]".equals(urls)) {
            picGrid.setVisibility(View.VISIBLE);
            try {
                // optString turns elements that are not strings into text and missing ones into
                // "". The preview listener receives the raw JSON text rather than the list.
                org.json.JSONArray ja = new org.json.JSONArray(urls);
                List<String> urlList = new ArrayList<String>();

                for (int i = 0; i < ja.length(); i++) {
                    urlList.add(ja.optString(i));
                }

                PicPreviewAdapter picAdapter = new PicPreviewAdapter(urlList, getBaseContext());
                picGrid.setAdapter(picAdapter);
                picGrid.setOnItemClickListener(new PreviewItemClickListener(QuestionDetailActivity.this, urls));
            } catch (JSONException e) {
                Logger.printThrowable(e);
            }
        }
    }

    /**
     * Shows or hides the shared empty tip with the comment wording.
     */
    final void showCommentEmpty(boolean show) {
        showEmptyTip(show, true);
    }

    /**
     * Must run after initHeadView, because it wires replyEdit and replyButton. The two click
     * listeners are created only once, guarded by null checks, and are shared by the adapters
     * built here.
     */
    private void initListeners() {
        if (docClickListener == null)
            docClickListener = new DoctorQuestionedClickListener(QuestionDetailActivity.this);
        if (userClickListener == null)
            userClickListener = new UserCommentClickListener(QuestionDetailActivity.this);
        // 回复框点击事件
        replyEdit.setOnClickListener(new ReplyTextClickListener(QuestionDetailActivity.this));
        // 回复文本框选中位置改变事件
        replyEdit.setOnSelectionChanged(new ReplyTextChangeListener(QuestionDetailActivity.this));
        replyEdit.addTextChangedListener(new DescriptionTextWatcher(QuestionDetailActivity.this));

        replyButton.setOnClickListener(new SubmitReplyClickListener(this));
        // Both adapters get the asker's sn from the list item.
        docAdapter = new DoctorQuestionAdapter(this, questionItem.getSn());
        commentAdapter = new UserCommentAdapter(this);
        commentAdapter.setQuestionSn(questionItem.getSn());
        commentAdapter.setDelItemListener(new CommentDeleteListener(QuestionDetailActivity.this));
        commentAdapter.setUserClickListener(userClickListener);
        docAdapter.setUserClickListener(docClickListener);
    }

    final void showDocAnswerEmpty(boolean show) {
        showEmptyTip(show, false);
    }

    /**
     * Broadcasts the question-list refresh action with refresh_action_from set to 2.
     */
    final void sendRefreshBroadcast() {
        // 通知问题列表刷新
        Intent intent = new Intent("com.mirelor.after.question");
        intent.putExtra("refresh_action_from", 2);
        sendBroadcast(intent);
    }

    /**
     * Inflates the question header, adds it as a list header, and finds the bottom reply widgets.
     * It reads questionItem, so it must run after onCreate has loaded the item.
     */
    final void initHeadView() {
        headView = (LinearLayout) View.inflate(this, R.layout.ask_doctor_question_detail_head, null);
        headImage = headView.findViewById(R.id.img_user_head);
        userNameView = headView.findViewById(R.id.tv_user_name);
        dateView = headView.findViewById(R.id.tv_date);
        titleView = headView.findViewById(R.id.tv_question_title);
        detailView = headView.findViewById(R.id.tv_question_detail);
        docAnswerView = headView.findViewById(R.id.tv_doctor_answer);
        commentView = headView.findViewById(R.id.tv_comment);
        noListTipView = headView.findViewById(R.id.tv_no_list_tip);
        picGrid = headView.findViewById(R.id.gv_question_pic);
        docAnswerLayout = headView.findViewById(R.id.ll_doctor_answer);
        commentLayout = headView.findViewById(R.id.ll_comment);

        listView = (PullToRefreshListView) findViewById(R.id.lv);
        listView.getRefreshableView().addHeaderView(headView);
        listView.setAdapter(docAdapter);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        replyEdit = (NoteContentEditText) findViewById(R.id.et_reply);
        addPicIcon = (IconTextView) findViewById(R.id.itv_add);
        replyButton = (Button) findViewById(R.id.bt_reply);
        addPicGrid = (GridView) findViewById(R.id.gv_add_pic);
        addPicGrid.setOnScrollListener(new QuestionDetailScrollListener(this));
        // 判断是否有HTML样式
        if (questionItem.getSubject().contains("<font")) {
            Pattern p = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(questionItem.getSubject());
            titleView.setText(m.replaceAll(""));
        } else {
            titleView.setText(questionItem.getSubject());
        }
        dateView.setText(DateUtils.getSmartTimeStr(this, questionItem.getPdate()));
        // BOTH enables pull-down refresh and pull-up loading of more rows, and both are handled by
        // QuestionDetailRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new QuestionDetailRefreshListener(this));
        headView.setOnClickListener(new HideInputClickListener());
        // common_actionbar_parent comes from BaseActivity.
        common_actionbar_parent.setOnClickListener(new HideInputClickListener());
    }


    /**
     * Selects the doctor tab and cancels any pending comment-list request. It reads
     * questionDetail.getSn(), so questionDetail must already be filled, and the reply bar with its
     * picture button is shown only to the asker.
     */
    final void switchToDocAnswer() {
        currentTab = typeDocAnswer;
        // 点击医生回复tab时,取消评论列表的请求
        NetClientProvider.getClient(this).cancelRequest(AskDoctorUrls.QUESTION_GETCOMMENTSLIST);

        listView.onRefreshComplete();

        docAnswerView.setTextColor(getResources().getColor(R.color.RGB_333333));
        commentView.setTextColor(getResources().getColor(R.color.RGB_929292));
        docAnswerLayout.setBackgroundResource(R.drawable.ask_dpctor_up_arrow);
        commentLayout.setBackgroundResource(R.drawable.ask_doctor_bottom_line);
        User user = ((AppContext) this.getApplicationContext()).getActiveUser();
        if (user.getSn().equalsIgnoreCase(questionDetail.getSn()) || user.getSn().equalsIgnoreCase(questionItem.getSn())) {
            bottomLayout.setVisibility(View.VISIBLE);
            addPicIcon.setVisibility(View.VISIBLE);
            replyEdit.setHint(R.string.ask_doctor_input_my_asked);
            replyEdit.setText("");
            hideSoftInput();
        } else {
            bottomLayout.setVisibility(View.GONE);
            hideSoftInput();
        }

        listView.setAdapter(docAdapter);
        // The tab counts as empty when the adapter reports one row or fewer.
        showDocAnswerEmpty(docAdapter.getCount() > 1 ? false : true);
    }

    /**
     * Selects the comment tab and cancels the pending comment request. Comments are fetched only
     * while commentPage is 1; otherwise the list already loaded is reused and the empty tip
     * follows its row count.
     */
    final void switchToComment() {
        currentTab = typeComment;
        NetClientProvider.getClient(this).cancelRequest(AskDoctorUrls.QUESTION_GETCOMMENTSLIST);

        listView.onRefreshComplete();
        // Clears the doctor-reply busy flag.
        docAnswerLoading = false;

        if (commentPage == 1)
            loadComments(true);

        commentView.setTextColor(getResources().getColor(R.color.RGB_333333));
        docAnswerView.setTextColor(getResources().getColor(R.color.RGB_929292));
        commentLayout.setBackgroundResource(R.drawable.ask_dpctor_up_arrow);
        docAnswerLayout.setBackgroundResource(R.drawable.ask_doctor_bottom_line);
        bottomLayout.setVisibility(View.VISIBLE);
        // The picture grid and picture button are hidden because submit posts comments without
        // pictures.
        addPicGrid.setVisibility(View.GONE);
        addPicIcon.setVisibility(View.GONE);
        replyEdit.setHint(R.string.ask_doctor_input_my_comments);
        replyEdit.setText("");
        hideSoftInput();
        listView.setAdapter(commentAdapter);
        if (commentPage != 1)
            showCommentEmpty(commentAdapter.getCount() > 1 ? false : true);
    }

    /**
     * Fills the header from questionDetail once the detail has been loaded from the network or the
     * cache. It does nothing while questionDetail is null.
     */
    final void fillQuestionDetail() {
        if (questionDetail != null) {
            titleView.setText(questionDetail.getSubject());
            detailView.setText(questionDetail.getContent());

            // An empty user name marks the question as anonymous. The doctor adapter is told so
            // that goDoctorHome can block anonymous profiles.
            if (StringUtils.isEmpty(questionDetail.getUser())) {
                isAnonymous = true;
                userNameView.setText(R.string.ask_doctor_anony_user);
                userNameView.setTextColor(getResources().getColor(R.color.RGB_929292));
            } else {
                isAnonymous = false;
                userNameView.setText(questionDetail.getUser());
            }
            if (docAdapter != null)
                docAdapter.setAnony(isAnonymous);
            headImage.setOnClickListener(new QuestionDetailPageClickListener(QuestionDetailActivity.this));

            // The head photo loads only when the question is not marked invisible. The detail's sn
            // is used first, with the list item's sn as the fallback.
            if (questionDetail.getIsInvisible() == 0) {
                if (!TextUtils.isEmpty(questionDetail.getSn()))
                    NetClientProvider.getClient(this).loadImage(headImage, ApiPaths.getUserHeadPhotoUrl(questionDetail.getSn()));
                else
                    NetClientProvider.getClient(this).loadImage(headImage, ApiPaths.getUserHeadPhotoUrl(questionItem.getSn()));
            }

            docReplyNum = questionDetail.getDocRNum();
            commentNum = questionDetail.getCommentNum();
            docAnswerView.setText(getResources().getString(R.string.ask_doctor_doctor_answer_format, docReplyNum));
            commentView.setText(getResources().getString(R.string.ask_doctor_comments_format, commentNum));

            dateView.setText(DateUtils.getSmartTimeStr(this, questionDetail.getPdate()));
            // The doctor layout hides the reply box and the comment layout shows it, and these
            // listeners are set each time the detail is filled.
            docAnswerLayout.setOnClickListener(new ReplyBoxHideClickListener(this));
            commentLayout.setOnClickListener(new ReplyBoxShowClickListener(this));

            User user = ((AppContext) this.getApplicationContext()).getActiveUser();

            // The user counts as the asker when their sn matches the detail sn or the item sn,
            // ignoring case; only then is the doctor-tab reply bar enabled.
            if (user.getSn().equalsIgnoreCase(questionDetail.getSn()) || user.getSn().equalsIgnoreCase(questionItem.getSn())) {
                if (currentTab.equals(typeDocAnswer)) {
                    addPicIcon.setVisibility(View.VISIBLE);
                    replyEdit.setHint(R.string.ask_doctor_input_my_asked);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * On the comment tab the reply is posted at once with no pictures. On the doctor tab the
     * dialog is shown and every path in ImageUtils.paths is uploaded to uploadPhoto_askquestion
     * first; with no pictures the array has length 0.
     */
    final void submit() {
        if (currentTab == typeComment) {
            commitPost(null);
        } else {
            if (!loadingDialog.isShowing() && !isFinishing())
                loadingDialog.show(this, getResources().getString(R.string.ask_doctor_submit));
            AppContext context = ((AppContext) getApplicationContext());
            // The array is sized to the number of selected pictures and handed to the upload
            // callback, which is expected to fill it before calling commitPost.
            String[] picUrls = new String[ImageUtils.paths.size()];
            FileUploadUtils.uploadFile(context, DoctorAccountUrls.uploadPhoto_askquestion, ImageUtils.paths, new UploadResultCallback(QuestionDetailActivity.this, picUrls));
        }
    }

    /**
     * Needs addPicIcon and addPicGrid from initHeadView. The adapter is put in edit mode with the
     * last picture hidden, and deletions go to PictureDeleteCallback.
     */
    private void initAddPic() {
        addPicIcon.setOnClickListener(new PictureDialogClickListener(QuestionDetailActivity.this));
        addPicGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        addPicAdapter = new PictureGridAdapter(this, false, true);
        addPicAdapter.setEditState(true);
        addPicAdapter.setHideLastPic(true);
        addPicAdapter.setListner(new PictureDeleteCallback(QuestionDetailActivity.this));
        addPicGrid.setAdapter(addPicAdapter);

        addPicGrid.setOnItemClickListener(new PictureItemClickListener(QuestionDetailActivity.this));
    }

    /**
     * ImageUtils keeps pictures in static state, so paths, bitmaps and max are reset here and the
     * PictureFiles directory is deleted, letting the next screen start with no pictures.
     */
    final void clearPicCache() {
        // 清除
        ImageUtils.paths.clear();
        ImageUtils.bitmaps.clear();
        ImageUtils.max = 0;
        // 清空文件
        PictureFiles.deleteDir();
    }

    /**
     * Returns the current item with isChange set to true under RESULT_OK.
     */
    final void setResultItem() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putParcelable("curItem", questionItem);
        intent.putExtras(b);
        intent.putExtra("isChange", true);
        setResult(RESULT_OK, intent);
    }

    /**
     * Treats a missing active user the same as a temporary one.
     */
    final boolean isTempUser() {
        User user = ((AppContext) this.getApplicationContext()).getActiveUser();
        return user != null ? user.isTemp() : true;
    }

    /**
     * Sends the event to the window's views first and falls back to onTouchEvent only when none of
     * them handles it; that fallback hides the keyboard on a down event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int ac = ev.getAction();
        if (ac == MotionEvent.ACTION_DOWN) {
            onUserInteraction();
        }
        return getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
    }

    /**
     * Both photo paths hold at most three pictures and show the picture grid afterwards, even when
     * nothing was added. Request codes 10004 and 10005 reload the doctor replies from page 1 on
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // An album result is added whenever data is present, without checking resultCode.
            case PhotoPickerDialog.GETIMAGE_FROM_ALBUM:
                if (ImageUtils.paths.size() < 3) {
                    if (data != null) {
                        Uri originalUri = data.getData();
                        // 从相册里面取相片的地址
                        ImageUtils.addImageUriToPaths(this, originalUri);
                        addPicAdapter.update();
                    }
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.photo_selected_num_limit), ToastUtils.DNUSHORT);
                }
                addPicGrid.setVisibility(View.VISIBLE);
                break;

            case PhotoPickerDialog.GETIMAGE_FROM_PHOTO:
                // 拍照成功后的回调
                String capPath = photoCapture.getCaptureURLString();
                // resultCode here is the parameter, not the field.
                if (!TextUtils.isEmpty(capPath) && resultCode == RESULT_OK) {
                    try {
                        // If compression fails, the error is logged and the path is still added.
                        ImageUtils.compressionImg(capPath);
                    } catch (IOException e) {
                        Logger.printThrowable(e);
                    }
                    // A duplicate capture path is skipped without any toast.
                    if (!ImageUtils.paths.contains(capPath)) {
                        if (ImageUtils.paths.size() < 3) {
                            ImageUtils.paths.add(capPath);
                            addPicAdapter.update();
                        } else {
                            ToastUtils.showToast(this, getResources().getString(R.string.photo_selected_num_limit), ToastUtils.DNUSHORT);
                        }
                    }
                }
                addPicGrid.setVisibility(View.VISIBLE);
                break;

            case 10004:
            case 10005:
                if (resultCode == RESULT_OK) {
                    // 刷新医生回复
                    loadDocAnswers(true);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: the layout must be set before initHeadView finds views, initHeadView runs
     * before initListeners and initAddPic because both wire widgets it finds, and loadPicGrid
     * needs picGrid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            questionItem = intent.getParcelableExtra("item");
            // type 1 means the screen was opened from a notification, and onResume then switches
            // to the comment tab once.
            entryType = intent.getExtras().getInt("type", 0);
            if (questionItem == null) {
                this.finish();
                return;
            }
        }

        this.setContentView(R.layout.ask_doctor_question_detail_activity);

        cacheManager = DiskCacheManager.getInstance(this);
        loadingDialog = LoadingDialog.getInstance();
        photoCapture = new PhotoPickerDialog(this);

        readNum = questionItem.getReadNum();
        commentTotal = questionItem.getComments();

        initHeadView();
        initListeners();
        loadPicGrid();
        initAddPic();
    }

    /**
     * Clears the header image before asking for a garbage collection, then empties the shared
     * picture state.
     */
    @Override
    protected void onDestroy() {
        if (headImage != null) {
            headImage.setImageResource(0);
            System.gc();
        }
        clearPicCache();
        super.onDestroy();
    }

    /**
     * Pressing delete while the caret is inside the reply prefix clears the whole text and the
     * reply target. With prefix "Reply Ann:" (10 characters), "Reply Ann:hi" with the caret at 5
     * is cleared, while the caret at 12 deletes normally. Because the contains check drops colons,
     * the text still matches after the colon itself is deleted.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && replyEdit != null
                && !TextUtils.isEmpty(replyPrefix)) {
            String content = replyEdit.getText().toString();
            if (!TextUtils.isEmpty(content)
                    && content.contains(replyPrefix.replace(":", ""))
                    && replyEdit.getSelectionEnd() <= replyPrefix.length()) {
                replyEdit.setText("");
                replyPrefix = "";
                replyToSn = null;
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Online, doctor replies are always refreshed from page 1, and the comment loader also runs
     * when the showing tab's adapter holds fewer than two rows. Offline, the same condition fills
     * both lists from the disk cache.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.isNetworkConnected(this)) {
            // 网络正常才去拉取服务端数据
            loadDocAnswers(true);

            if ((currentTab == typeComment && commentAdapter.getCount() < 2)
                    || (currentTab == typeDocAnswer && docAdapter.getCount() < 2)) {
                if (!loadingDialog.isShowing() && !isFinishing())
                    loadingDialog.show(this, getResources().getString(R.string.loading));
                loadComments(true);
                listView.setAdapter(currentTab == typeComment ? commentAdapter : docAdapter);
            }
        } else {
            ToastUtils.ToastMessage(this, getResources().getString(R.string.network_not_connected_tips));

            // 读取缓存
            if ((currentTab == typeComment && commentAdapter.getCount() < 2)
                    || (currentTab == typeDocAnswer && docAdapter.getCount() < 2)) {
                try {
                    // Cache keys are the question id followed by the fixed key, so id 42 gives
                    // "42DETAIL&DOCANSWER".
                    String docJson = cacheManager.readCacheString(questionItem.getId() + detailCacheKey);
                    QuestionDetailResult result = gson.fromJson(docJson, QuestionDetailResult.class);
                    if (result != null) {
                        questionDetail = result;
                        fillQuestionDetail();
                        docAdapter.addItems(questionDetail.getDocReply(), true);
                        if (currentTab.equals(typeDocAnswer))
                            showDocAnswerEmpty(questionDetail.getDocReply().isEmpty());
                    }

                    String commentJson = cacheManager.readCacheString(questionItem.getId() + commentCacheKey);
                    UserCommentResult commentResult = gson.fromJson(commentJson, UserCommentResult.class);
                    // Cached comments are applied only when the list is non-empty.
                    if (commentResult != null && !commentResult.getData().isEmpty()) {
                        if (questionDetail != null && StringUtils.isEmpty(questionDetail.getUser()))
                            commentAdapter.setQuestionSn(questionItem.getSn());
                        commentAdapter.addItems(commentResult.getData(), true);
                    }
                } catch (Exception e) {
                    Logger.printThrowable(e);
                }
            }
        }

        // autoReplyShown makes the notification jump happen once per activity instance, so later
        // resumes keep whichever tab the user picked.
        if (entryType == 1 && !autoReplyShown) {
            // 通知直接跳转到注提回复tab
            autoReplyShown = true;
            switchToComment();
        }

        // Posted on every resume, whether or not a request was started.
        handler.sendEmptyMessageDelayed(stateDone, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the listener stops scroll callbacks from reaching this activity while it is not
        // visible.
        listView.setOnScrollListener(null);
    }

    /**
     * On any down event that reaches the activity, the keyboard is hidden from the focused view's
     * window when that window has a token.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            System.out.println("down");
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
