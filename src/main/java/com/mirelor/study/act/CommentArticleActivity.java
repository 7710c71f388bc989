/*
 * Lets the user write a comment or reply on an article, with an optional topic list and attached
 * pictures. onCreate binds the views and creates the topic list, and then initData reads the
 * launch extras and wires the adapters and listeners. The extras supply the article id, the reply
 * target, the parent comment and a JSON "action". Sending calls uploadComment(): with no pictures
 * it posts the comment directly, otherwise it first uploads every path held in ImageUtils. Picture
 * paths live in static ImageUtils state: picker results add to it, onResume redraws the grid from
 * it and onDestroy clears it.
 */
package com.mirelor.study.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.askdoctor.main.addpicture.AddPictureGridView;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PictureFiles;
import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.PhotoPickerDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.study.adapter.CommentTopicAdapter;
import com.mirelor.study.bean.RecommandBean;
import com.mirelor.user.main.ApiPaths;
import com.mirelor.user.main.view.AccountListView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论某篇文章
 */
public class CommentArticleActivity extends BaseActivity {

    private AccountListView hotTopicList;
    private AddPictureGridView pictureGrid;
    private ArrayList<String> topicList;
    private CommentTopicAdapter topicAdapter;
    private PictureGridAdapter pictureAdapter;
    private TextView titleView;

    Context context;
    EditText contentEdit;
    PhotoPickerDialog captureHelper;
    LoadingDialog loadingDialog;
    AppContext appContext;
    //判断是否需要刷新
    boolean refreshWeb = false;
    Handler handler = new CommentUploadHandler(this);
    //文章的id
    String articleId;
    //评论内容最大长度3000
    private final int maxLength = 3000;
    //评论的类型：文章，评论
    private final int typeArticle = 1, typeReply = 2;


    //页面传递过来的参数
    //来源
    private String from;
    //action为JSON形式的参数，articleName为文章名称
    private String action, articleName;

    //文章推荐Bean
    private RecommandBean recommendBean = null;

    //评论的类型
    int commentClass = 3;

    //回复的用户SN
    String toSn = "";
    //回复的用户名称
    private String toName = "";

    //父评论
    String parentId = "0";

    /**
     * 设置发送按钮
     */
    private void setupSendButton() {
        setRightText("发送", true, new ReplySubmitClickListener(this));
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // These ids must exist in activity_comment_layout; initData uses titleView, contentEdit,
        // hotTopicList and pictureGrid, so bindViews has to run before it.
        titleView       = (TextView) findViewById(R.id.tv_title);
        hotTopicList    = (AccountListView) findViewById(R.id.lv_hotTopic);
        contentEdit     = (EditText) findViewById(R.id.et_comment_content);
        pictureGrid     = (AddPictureGridView) findViewById(R.id.add_picture_container);
    }

    /**
     * Needs bindViews to have run and topicList to be non-null, because it appends parsed topics
     * to that list and hands the same list to the adapter.
     */
    private void initData() {
        //获取页面跳转传过来的参数
        Bundle bundle = getIntent().getExtras();
        // Without extras every field keeps its default: toSn and toName empty, parentId "0", and
        // action and articleId null.
        if(bundle != null){
            action = bundle.getString("action");
            //文章名称抬头
            articleName = bundle.getString("articleName");

            from = bundle.getString("from");

            //回复的用户SN
            toSn = bundle.getString("to_sn", "");
            //回复的用户名称
            toName = bundle.getString("to_name", "");

            //父评论
            parentId = bundle.getString("parent_id", "0");

            //recommendBean
            recommendBean = bundle.getParcelable("bean");
        }

        // Always 3 here; this value is sent as the "class" parameter of every comment.
        commentClass = 3;

        // A reply target name switches the hint to the reply prompt formatted with that name.
        if(!TextUtils.isEmpty(toName)){
            contentEdit.setHint(String.format(getString(R.string.article_replay_holder), toName));
        }

        // The bean's getDid() becomes the article id; when action is also present, the article_id
        // read from it replaces this value below.
        if(recommendBean != null){
            articleId = recommendBean.getDid()+ "";
        }
        titleView.setText(articleName);
        //action传递过来的是JSON形式
        if(!StringUtils.isEmpty(action)){
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(action);
                String tempStr = jsonObject.optString("topic_list");
                // optString returns an empty string when the key is missing, so a non-empty action
                // without article_id leaves articleId empty even if the bean supplied one.
                articleId = jsonObject.optString("article_id");
                // topic_list is parsed as a JSON array, so ["a","b"] becomes the items a and b.
                if (tempStr.equals("[]") || StringUtils.isEmpty(tempStr)) {
                } else {
                    JSONArray tempArr = new JSONArray(tempStr);
                    if(tempArr.length() > 0){
                        for(int i = 0; i < tempArr.length(); i++){
                            topicList.add(tempArr.optString(i));
                        }
                    }
                }

            } catch (JSONException e) {
                // On malformed JSON the error is only printed; topics appended before the failure
                // stay in the list, and articleId keeps whatever was assigned before it.
                e.printStackTrace();
            }
        }

        // The same dialog instance serves both the picture upload and the comment submit.
        loadingDialog = LoadingDialog.getInstance();
        context = this;
        //获取AppContext
        appContext = (AppContext)context.getApplicationContext();

        //1.话题列表
        topicAdapter = new CommentTopicAdapter(context, topicList);
        hotTopicList.setAdapter(topicAdapter);

        //2.初始化图片格表相关
        pictureAdapter = new PictureGridAdapter(this, true, false, true);
        // Loads the adapter from the static ImageUtils picture state before the grid is attached.
        pictureAdapter.update();
        pictureAdapter.setListner(new PictureDeleteListener(this));

        pictureGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        pictureGrid.setOnTouchInvalidPositionListener(new PictureGridTouchListener(this));
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new PictureItemClickListener(this));

        //3.评论输入框
        contentEdit.addTextChangedListener(new LengthLimitWatcher(contentEdit, maxLength));
        contentEdit.setOnTouchListener(new ContentEditTouchListener(this));
    }

    /**
     * 评论输入长度限制
     */
    public class LengthLimitWatcher implements TextWatcher {

        private EditText editText;
        private int maxLength;

        LengthLimitWatcher(EditText editText, int len){
            this.editText = editText;
            this.maxLength = len;
        }

        /**
         * Trims the text back to maxLength whenever it grows past it, for typing and pasting
         * alike. setText fires this callback again, but the text is then exactly maxLength long,
         * so the branch is skipped and the recursion stops.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            Editable editable = editText.getText();
            int len = editable.length();

            if (len > maxLength) {
                ToastUtils.ToastMessage(CommentArticleActivity.this, getResources().getString(R.string.ask_doctor_exceed_amount, maxLength));

                // The cursor end is read before setText replaces the text. Example: pasting 10
                // chars at the end of a 2995-char text gives 3005 chars with the cursor at 3005;
                // the text is cut to its first 3000 chars and the cursor is clamped to 3000. A
                // paste in the middle also loses the tail of the older text, since the cut is
                // always from the end.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 截取新字符串
                String newStr = str.substring(0, maxLength);
                editText.setText(newStr);
                editable = editText.getText();

                // 新字符串的长度
                int newLen = editable.length();
                // 旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editText.length();
                }
                // 设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /** 关闭加载框 **/
    final void dismissLoading() {
        // Does nothing when the dialog is null or already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


    /**
     * 关闭界面，返回是否需要刷新
     */
    final void finishWithResult() {
        Intent resultIntent = new Intent();
        //返回是否需要刷新
        resultIntent.putExtra("refreshWeb", refreshWeb);
        // The caller sees result code 23015, not RESULT_OK, and reads the boolean extra
        // "refreshWeb", which stays false unless this activity set it to true.
        setResult(23015, resultIntent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //拍照
            case PhotoPickerDialog.GETIMAGE_FROM_PHOTO:
                // The photo comes from captureHelper's stored URI, not from data, and is added
                // only when that URI exists and resultCode is RESULT_OK.
                if(captureHelper.getCaptureUri() !=null){
                    if(resultCode  ==  RESULT_OK){

                        ImageUtils.addImageUriToPaths(context ,captureHelper.getCaptureUri());
                    }
                }
                break;
            //相册
            case PhotoPickerDialog.GETIMAGE_FROM_ALBUM:
                // Only a non-null data intent adds its URI; resultCode is not checked in this
                // branch.
                if(data != null){
                    Uri uri = data.getData();
                    ImageUtils.addImageUriToPaths(context ,uri);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 【返回键】监听事件
     **/
    @Override
    public void onBackClick() {
        // The on-screen back button always returns the refresh flag, whereas the system back key
        // does so only when refreshWeb is true.
        finishWithResult();
    }


    /**
     * activity第一次创建的时候，调用此函数
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound first, topicList is created next, and initData runs after
        // both because it reads the views and fills that list.
        super.onCreate(savedInstanceState);
        //设置布局资源文件
        setContentView(R.layout.activity_comment_layout);
        //绑定布局
        bindViews();
        //初始化话题列表
        topicList = new ArrayList<String>();
        //初始化一下数据
        initData();
        /** 设置右边发送按钮 **/
        setupSendButton();
    }


    /**
     * 清空静态的图片数据
     */
    @Override
    protected void onDestroy() {
        //清空图片
        ImageUtils.getPaths().clear();
        // Picture state is held through static ImageUtils accessors rather than by this activity,
        // so it is reset here, before super.onDestroy, and a later screen starts with an empty
        // grid.
        ImageUtils.getBitmaps().clear();
        //复位最大可以的图片数量
        ImageUtils.setMax(0);

        //清空本地文件
        PictureFiles.deleteDir();

        super.onDestroy();
    }

    /**
     *  监听回退键
     *
     *  需要刷新时，点击系统的【返回键】效果跟点击【返回按钮】一样
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only with refreshWeb true is the back key consumed and turned into finishWithResult;
        // otherwise the superclass handles it and this activity sets no result.
        if (keyCode == KeyEvent.KEYCODE_BACK && refreshWeb) {
            // 改变finish的结果
            finishWithResult();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * 当activity对用户可见，或者从其他的activity返回以后，都会触发onResume的调用。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Picker results are added to ImageUtils in onActivityResult, which runs before onResume,
        // so updating here shows new pictures when returning from the camera or album.
        if(pictureAdapter != null){
            pictureAdapter.update();
        }
    }


    /**
     * 评论提交
     */
    public void uploadComment(){
        //评论内容
        String content = contentEdit.getText().toString();

        // An empty path list skips the upload step, and the comment is then sent with content_pic
        // set to "".
        if(ImageUtils.getPaths().size() == 0){
            //直接评论
            uploadComment(null,articleId, content,commentClass,toSn, parentId,context,this);
        }else{
            //上传图片，然后评论
            if(!loadingDialog.isShowing() && !isFinishing()){
                // Shown only if no dialog is already open and the activity is not finishing, so no
                // dialog is opened for a closing screen.
                loadingDialog.show(context, getResources().getString(R.string.ask_doctor_asking_upload_pic), false);
            }
            AppContext instance = (AppContext) getApplicationContext();
            //数组长度即为图片个数
            final String picPath[] = new String[ImageUtils.getPaths().size()];

            //批量上传图片
            FileUploadUtils.uploadFile(instance, DoctorAccountUrls.uploadPhoto_askquestion, ImageUtils.getPaths(), new PictureUploadResultListener(this,picPath,content));
        }
    }

    /**
     * 评论操作
     *
     * @param strings       上传图片成功后的链接字符串数组
     * @param aid           文章ID
     * @param content       发表的回复
     * @param commentClass  评论的类型
     * @param toSn          评论对象SN
     * @param parentId      父ID
     * @param context
     * @param activity
     */
    public void uploadComment(String strings[], String aid, String content, int commentClass, String toSn, String parentId, Context context, Activity activity){
        // class, aid, content and content_pic are always sent; to_sn and parent_id only when
        // non-empty.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("class", String.valueOf(commentClass));
        params.put("aid", aid);
        //非必需
        if(!StringUtils.isEmpty(toSn)){
            params.put("to_sn", toSn);
        }
        //非必传
        if(!StringUtils.isEmpty(parentId)){
            // parentId defaults to "0", so parent_id is sent as "0" unless the extras held an
            // empty string.
            params.put("parent_id", parentId);
        }
        params.put("content", content);

        //默认没有图片
        params.put("content_pic", "");

        // Example: two links give content_pic ["url1","url2"], as Gson serialises the String
        // array; with null it stays "".
        if(strings != null){
            //图片链接转为JSON
            params.put("content_pic", new Gson().toJson(strings));
        }

        // On the picture path the upload dialog is already showing, so it keeps the upload message
        // instead of switching to the submit message.
        if(!loadingDialog.isShowing() && !isFinishing()){
            loadingDialog.show(context, getResources().getString(R.string.ask_doctor_submit), false);
        }

        // CommentSubmitCallback receives this activity plus the given activity and context to
        // handle the response.
        NetClientProvider.getClient(context).requestJsonDataNew(ApiPaths.USER_UPLOAD_COMMENT, params, true, new CommentSubmitCallback(this, activity, context));
    }
}
