/*
 * Lets the signed-in user write a question with a title, a body, an anonymous flag and pictures,
 * then sends it to the server. A tap on the submit button passes network, double-submit,
 * empty-field and profile-completion checks, then uploads any picked images before posting the
 * signed request. The picked image paths live in the static ImageUtils.paths list, which the
 * picture grid, the draft code and the upload all share, and which onDestroy clears. Leaving with
 * unsent input offers to keep it as a JSON draft in the disk cache, which onCreate restores the
 * next time the page opens.
 */
package com.mirelor.askdoctor.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.app.AppContext;
import com.mirelor.app.ModuleRouter;
import com.mirelor.askdoctor.router.AskDoctorRouter;
import com.mirelor.askdoctor.main.addpicture.AddPictureGridView;
import com.mirelor.askdoctor.main.addpicture.ImageUtils;
import com.mirelor.askdoctor.main.addpicture.PictureFiles;
import com.mirelor.askdoctor.main.addpicture.PictureGridAdapter;
import com.mirelor.common.logger.Logger;
import com.mirelor.common.net.client.NetClientProvider;
import com.mirelor.common.ui.activities.BaseActivity;
import com.mirelor.common.utils.ToastUtils;
import com.mirelor.common.ui.views.LoadingDialog;
import com.mirelor.common.utils.DiskCacheManager;
import com.mirelor.common.utils.FileUploadUtils;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.PhotoPickerDialog;
import com.mirelor.common.utils.StringUtils;
import com.mirelor.doctor.account.api.DoctorAccountUrls;
import com.mirelor.user.db.bean.User;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：咨询页面，用于提出咨询问题
 */
public class AskQuestionActivity extends BaseActivity implements View.OnClickListener {

    /** 用户资料完善度最少达到30%才能提问 */
    public static final float LEAST_PERCENT = 0.3F;

    final String tag = AskQuestionActivity.class.getSimpleName();
    /**
     * Compared with the completion percent formatted to one decimal, so any value that rounds to
     * 100.0 counts as complete.
     */
    private final String fullPercent = "100.0";

    private EditText titleEdit;

    /**
     * LengthLimitWatcher cuts the title to 30 characters; the body limit below works the same way
     * with 480.
     */
    private final int titleMaxLength = 30;

    private final int contentMaxLength = 480;

    EditText contentEdit;
    private CheckBox anonymousCheck;

    /** 专属医生 */
    private CheckBox myDocCheck;
    private LinearLayout myDocLayout;
    private TextView myDocText;

    /** 专家团队 */
    private CheckBox expertTeamCheck;
    private LinearLayout expertTeamLayout;

    private AddPictureGridView pictureGrid;

    private PictureGridAdapter pictureAdapter;

    private boolean hasSelectedDoctor;

    LoadingDialog loadingDialog;

    DiskCacheManager cacheManager;

    PhotoPickerDialog captureHelper;

    private boolean submitting = false;

    private boolean draftEnabled = true;

    private final int requestCodeGallery = 1;
    private final int requestCodeCamera = 2;

    /**
     * Starts true and is set false once a question request is sent; while it is false the submit
     * button only shows a toast instead of posting again.
     */
    boolean canSubmit = true;

    Handler handler = new AskQuestionHandler(this);

    /**
     * Sent to the doctor page as docId when a doctor is already selected; the question post sends
     * defaultDocId.
     */
    private String selectedDocId = "22";

    /** 默认专属医生id */
    private String defaultDocId = "22";

    /** 专属医生名称 */
    private String docName;

    /** 草稿缓存的key */
    final String cacheKey = AskQuestionActivity.class.getSimpleName() + "_CACHE_ID";

    /**
     * 启动验证，并提交问题
     */
    private void validateAndSubmit() {
        // The checks run in order and stop at the first failure, so an empty title is reported and
        // focused before the body is looked at.
        if (StringUtils.isEmpty(titleEdit.getText().toString())) {
            ToastUtils.ToastMessage(this, getResources().getString(R.string.ask_doctor_title_empty));
            titleEdit.requestFocus();
        } else if (StringUtils.isEmpty(contentEdit.getText().toString())) {
            ToastUtils.ToastMessage(this, getResources().getString(R.string.ask_doctor_detail_empty));
            contentEdit.requestFocus();
        } else if (NetworkUtils.getHealthInfoPercent(this) < LEAST_PERCENT * 100) {
            ToastUtils.ToastMessage(this, getResources().getString(R.string.ask_doctor_data_completion_not_enough, String.format(Locale.US, "%.1f", LEAST_PERCENT * 100) + "%"));
        } else {
            // The event is recorded only after every check has passed.
            MobclickAgent.onEvent(this, "c60");
            uploadPicturesThenPost();
        }
    }

    /**
     * 提交问题
     */
    final void postQuestion(String[] paths) {
        // With no active user nothing is sent and canSubmit stays true, so the button can be
        // tapped again.
        AppContext appContext = (AppContext) getApplicationContext();
        User user = appContext.getActiveUser();
        if(user != null){
            // 显示提交框，不允许编辑
            if(!loadingDialog.isShowing() && !isFinishing()) loadingDialog.show(AskQuestionActivity.this, getResources().getString(R.string.ask_doctor_submit), false);

            HashMap<String, String> params = new HashMap<>();

            // ctime is Unix time in whole seconds, so 1700000000123 ms becomes "1700000000"; it is
            // both sent and signed.
            String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
            String token = user.getAccessToken();

            params.put("token", token);
            params.put("ctime", currentTime);

            JSONObject dataObj = new JSONObject();

            try {
                dataObj.put("subject", titleEdit.getText().toString());
                // All whitespace, newlines included, is removed from the body before sending, so
                // "a b\nc" goes out as "abc"; the title is sent as typed.
                dataObj.put("content", contentEdit.getText().toString().replaceAll("\\s*", ""));
                // invisible is sent as the string "1" for anonymous and "0" otherwise.
                dataObj.put("invisible", String.valueOf(anonymousCheck.isChecked() ? 1 : 0));
                dataObj.put("docId", defaultDocId);
                if(paths != null) {
                    Gson gson = new Gson();
                    // pic holds the paths as a JSON array serialized to a string, so it is a
                    // string value inside cdata; when paths is null the key is left out.
                    dataObj.put("pic", gson.toJson(paths));
                }
            } catch (JSONException e) {
                // A failed put is only logged, and the fields already added are still sent.
                Logger.printThrowable(e);
            }

            params.put("cdata", dataObj.toString());

            // The signature is MD5 of ctime + cdata text + token, with a fixed suffix appended and
            // the result hashed again with MD5; cdata must be signed in the exact string form put
            // into params, which is why the same dataObj.toString() feeds both.
            String signStr = StringUtils.MD5(currentTime + dataObj.toString() + token) + "YOUR_SIGN_SALT";

            String csign = StringUtils.MD5(signStr);

            params.put("csign", csign);

            NetClientProvider.getClient(appContext).requestJsonData(AskDoctorUrls.QUESTION_ASKDOCTOR, params, new SubmitQuestionRequestCallback(this));

            // Set after the request is handed off, so a second tap while the post is pending is
            // refused in onClick.
            canSubmit = false;
        }
    }

    private void uploadPicturesThenPost(){
        // ImageUtils.paths is the shared list of picked images. When it is empty, the question is
        // posted at once with no pictures.
        if(ImageUtils.paths.size() == 0){
            postQuestion(null);
        }else {
            if(!loadingDialog.isShowing() && !isFinishing()) loadingDialog.show(AskQuestionActivity.this, getResources().getString(R.string.ask_doctor_asking_upload_pic), false);
            AppContext appContext = (AppContext) getApplicationContext();

            // Sized to the number of picked images and handed to the upload listener together with
            // this activity.
            final String[] uploadedPaths = new String[ImageUtils.paths.size()];

            FileUploadUtils.uploadFile(appContext, DoctorAccountUrls.uploadPhoto_askquestion, ImageUtils.paths, new PictureUploadResultListener(this, uploadedPaths));
        }
    }

    /**
     * 编辑页面提交后，退出本界面
     */
    final void exitPage() {
        // Calls the base implementation directly because onBackPressed is overridden to show the
        // draft prompt; calling this.onBackPressed would loop back into handleBack.
        super.onBackPressed();
    }

    /**
     * 用户按返回时，提交草稿
     */
    private void handleBack() {
        // With no pictures, no title, no body and anonymous unchecked there is nothing to keep, so
        // the stored draft is overwritten with an empty string, which loadDraft treats as no
        // draft.
        if(ImageUtils.paths.isEmpty() && TextUtils.isEmpty(contentEdit.getText()) && TextUtils.isEmpty(titleEdit.getText()) && !anonymousCheck.isChecked()){
            cacheManager.writeCacheString("", cacheKey);
            exitPage();
        }else{
            showSaveDraftDialog();
        }
    }

    private void showSaveDraftDialog(){
        NetworkUtils.showTwoButtonDialog(this, buildSaveDraftTip(), new AskQuestionLeftButtonListener(this), new AskQuestionRightButtonListener(this));
    }

    final void saveDraft(){
        Gson gson = new Gson();
        Draft draft = new Draft();
        // The body loses its whitespace here just as when posting, so a restored draft has no
        // spaces or line breaks.
        draft.setContent(contentEdit.getText().toString().replaceAll("\\s*", ""));
        draft.setSubject(titleEdit.getText().toString());
        draft.setInvisible(anonymousCheck.isChecked() ? 1 : 0);

        if(anonymousCheck.isChecked()) MobclickAgent.onEvent(this, "c237");

        // The draft stores the shared list of locally picked paths, not uploaded ones.
        draft.setPics(ImageUtils.paths);

        String value = gson.toJson(draft);

        // Writing under cacheKey replaces any earlier draft, so only one draft is kept.
        cacheManager.writeCacheString(value, cacheKey);
        exitPage();
    }

    private Spanned buildSaveDraftTip(){
        String tip = "<b>" + getResources().getString(R.string.sava_dafault_data_tip) + "</b><br>";
        tip += getResources().getString(R.string.ask_doctor_save_drafts);

        return Html.fromHtml(tip);
    }

    /**
     * Gson maps these fields by name, so renaming subject, content, invisible or pics stops drafts
     * saved earlier from being read back into them.
     */
    private class Draft{
        private String subject;
        private String content;
        private int invisible;
        private List<String> pics;

        public String getContent() {
            return content;
        }

        public int getInvisible() {
            return invisible;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getSubject() {
            return subject;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setInvisible(int invisible) {
            this.invisible = invisible;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    private void loadDraft() {
        String value = cacheManager.readCacheString(cacheKey);
        // An empty value is written when the user leaves with nothing entered, and it means no
        // draft.
        if(!TextUtils.isEmpty(value)){
            Gson gson = new Gson();

            Draft draft = gson.fromJson(value, Draft.class);

            if(draft != null) {
                contentEdit.setText(draft.getContent());
                titleEdit.setText(draft.getSubject());
                anonymousCheck.setChecked(draft.getInvisible() == 1);
                if(draft.getPics() != null && !draft.getPics().isEmpty()){
                    // Replaces the shared list with the draft's list rather than adding to it,
                    // then refreshes the grid so the restored pictures appear; a draft with no
                    // pictures leaves the current list alone.
                    ImageUtils.paths = draft.getPics();
                    pictureAdapter.update();
                }
            }
        }
    }

    /**
     * 判断网络状态
     */
    private boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getBaseContext());
    }

    /**
     * Caps an EditText at maxLength by cutting extra text as soon as it arrives and warning with a
     * toast.
     */
    private class LengthLimitWatcher implements TextWatcher {

        private EditText editText;
        private int maxLength;

        LengthLimitWatcher(EditText editText, int maxLength) {
            this.editText = editText;
            this.maxLength = maxLength;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Editable editable = editText.getText();
            int len = editable.length();

            // Pasting 35 characters into the title leaves the first 30; setText runs this watcher
            // again, but the length is then exactly maxLength, so it stops there.
            if (len > maxLength) {
                ToastUtils.ToastMessage(AskQuestionActivity.this, getResources().getString(R.string.ask_doctor_exceed_amount, maxLength));

                // The caret position is read before setText resets it, so that it can be put back.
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

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PhotoPickerDialog.GETIMAGE_FROM_ALBUM: // 处理获取的图片
                if (data != null) {
                    ImageUtils.addImageUriToPaths(this, data.getData());
                }
                break;
            case PhotoPickerDialog.GETIMAGE_FROM_PHOTO: // 处理拍摄的图片
                // The camera result is read through the capture URI held by captureHelper, not
                // through the Intent, and is added only when the user confirmed the shot.
                if (captureHelper.getCaptureUri() != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        ImageUtils.addImageUriToPaths(this, captureHelper.getCaptureUri());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The title bar back button and the system back key both go through handleBack, so either one
     * can raise the draft prompt.
     */
    @Override
    public void onBackClick() {
        handleBack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_question:
                // The network is checked before canSubmit, so with no connection the offline toast
                // shows even after a question was sent.
                if (!isNetworkAvailable()) {
                    ToastUtils.showToast(getBaseContext(), R.string.network_not_connected_tips, ToastUtils.DNUSHORT);
                } else if (canSubmit) {
                    validateAndSubmit();
                } else {
                    ToastUtils.showToast(getBaseContext(), R.string.ask_doctor_commit_new_question_tips, ToastUtils.DNUSHORT);
                }
                break;
            case R.id.ll_my_doc:
                // When a doctor is already selected, the doctor's id and name go along in the
                // bundle; otherwise the other route opens with no arguments.
                if (hasSelectedDoctor) {
                    Bundle bundle = new Bundle();
                    bundle.putString("docId", selectedDocId);
                    bundle.putString("docName", docName);
                    AskDoctorRouter.getInstance(getBaseContext()).showActivity(10012, bundle);
                    break;
                }
                AskDoctorRouter.getInstance(getBaseContext()).showActivity(10009);
                break;
            case R.id.ll_expert_team:
                AskDoctorRouter.getInstance(getBaseContext()).showActivity(10011);
                break;
            case R.id.user_info:
                ModuleRouter.getInstance(getBaseContext()).showActivity(2206);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ask_doctor_ask_question);

        cacheManager = DiskCacheManager.getInstance(this);

        loadingDialog = LoadingDialog.getInstance();

        Button newQuestionButton = (Button) findViewById(R.id.new_question);
        newQuestionButton.setOnClickListener(this);

        View userInfoView = findViewById(R.id.user_info);
        userInfoView.setOnClickListener(this);

        pictureGrid = (AddPictureGridView) findViewById(R.id.add_picture_container);
        // A transparent selector hides the default highlight on grid items.
        pictureGrid.setSelector(new ColorDrawable(0));

        pictureGrid.setOnTouchInvalidPositionListener(new InvalidPositionTouchListener(this));

        pictureAdapter = new PictureGridAdapter(this, true);
        pictureAdapter.update();
        pictureAdapter.setListner(new PictureDeleteListener(this));

        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(new PictureItemClickListener2(this));

        anonymousCheck = (CheckBox) findViewById(R.id.anony_ask);

        myDocLayout = (LinearLayout) findViewById(R.id.ll_my_doc);
        myDocText = (TextView) findViewById(R.id.tv_my_doc);

        expertTeamLayout = (LinearLayout) findViewById(R.id.ll_expert_team);
        expertTeamLayout.setOnClickListener(this);
        myDocLayout.setOnClickListener(this);

        myDocCheck = (CheckBox) findViewById(R.id.cb_my_doc);
        expertTeamCheck = (CheckBox) findViewById(R.id.cb_mirelor_expert_team);

        titleEdit = (EditText) findViewById(R.id.ask_question_title);
        contentEdit = (EditText) findViewById(R.id.ask_question_detail);

        titleEdit.addTextChangedListener(new LengthLimitWatcher(titleEdit, titleMaxLength));
        contentEdit.addTextChangedListener(new LengthLimitWatcher(contentEdit, contentMaxLength));

        contentEdit.setOnTouchListener(new ContentEditTouchListener(this));

        // Runs last because it writes into the edit texts, the checkbox and pictureAdapter, which
        // must all exist by then.
        loadDraft();
    }

    @Override
    protected void onDestroy() {
        // The ImageUtils lists are static and outlive the activity, so they are emptied here and
        // the picture folder is removed; a saved draft keeps only the path strings.
        ImageUtils.paths.clear();
        ImageUtils.bitmaps.clear();
        ImageUtils.max = 0;
        PictureFiles.deleteDir();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        float percent = NetworkUtils.getHealthInfoPercent(this);
        // 99.96 formats as "100.0" and hides the completion prompt; 85.0 keeps the prompt and puts
        // the percent in its text.
        if (fullPercent.equals(String.format(Locale.US, "%.1f", percent).trim())) {
            findViewById(R.id.user_info).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) findViewById(R.id.user_info_completion_percent_textview)).setText(getString(R.string.ask_doctor_data_completion, percent));
        }

        // onActivityResult runs just before this, so pictures added there show up in the grid
        // here.
        if (pictureAdapter != null) {
            pictureAdapter.update();
        }

        super.onResume();
    }
}
