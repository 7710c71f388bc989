/*
 * A dialog with a prompt, one text field, and cancel and confirm buttons. Confirm dismisses the
 * dialog and hands the entered text to a SureClickListener. setHint and setMaxLen must be called
 * before the dialog is first shown, because onCreate reads them only once. onCreate fills the
 * field with the initial text, puts the cursor at its end and requests focus, and the show
 * listener then opens the soft keyboard for that field.
 */
package com.mirelor.common.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.NetworkUtils;
import com.mirelor.common.utils.StringUtils;

public class InputDialog extends Dialog {

    private TextView contentView;
    private Button leftButton,rightButton;
    /**
     * Package-private so that InputDialogSureListener can call it.
     */
    SureClickListener sureListener;
    private Activity activity;
    private String contentText;
    /**
     * Package-private so that the sure and show listeners can read its text and aim the keyboard
     * at it.
     */
    EditText inputEdit;
    private LinearLayout buttonContainer;
    private String initialText;
    private int maxLength;
    private String hint;

    public InputDialog(Activity activity,String contentText,String initText,
                        SureClickListener listener) {
        super(activity, R.style.nextDialog);

        this.activity=activity;
        this.sureListener=listener;
        this.contentText=contentText;
        this.initialText=initText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_nickname);

        contentView = (TextView) findViewById(R.id.two_button_dialog_cotent_id);
        leftButton = (Button) findViewById(R.id.two_button_dialog_left_button_id);
        rightButton = (Button) findViewById(R.id.two_button_dialog_right_button_id);
        inputEdit=(EditText)findViewById(R.id.et_edit_nickname);
        buttonContainer=(LinearLayout)findViewById(R.id.ll_edit_bg);

        // A maxLength of 0, the default, leaves the field with no length limit.
        if (maxLength!=0)inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        if (!TextUtils.isEmpty(hint))inputEdit.setHint(hint);

        contentView.setText(contentText);
        leftButton.setText(activity.getResources().getString(R.string.cancel));
        rightButton.setText(activity.getResources().getString(R.string.sure));

        //初始化值
        if (!StringUtils.isEmpty(initialText)){
            inputEdit.setText(initialText);
        }
        // Puts the cursor after the initial text, or at 0 when there is none.
        inputEdit.setSelection(inputEdit.getText().length());

        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();

        inputEdit.setVisibility(View.VISIBLE);
        //显示输入框背景布局
        buttonContainer.setVisibility(View.VISIBLE);

        leftButton.setOnClickListener(new InputDialogCancelListener(this));
        rightButton.setOnClickListener(new InputDialogSureListener(this));

        // Opens the keyboard once the window shows. The width set next is the screen width minus
        // half its excess over 570 px; for example, 1080 gives 1080 - 255 = 825.
        setOnShowListener(new InputDialogShowListener(this));

        //设置大小
        getWindow().setLayout(NetworkUtils.getScreenWidth(activity)-(NetworkUtils.getScreenWidth(activity)-570)/2,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setHint(String hint){
        this.hint=hint;
    }

    /**
     * 0 means no limit, and any other value becomes a LengthFilter the next time onCreate runs.
     */
    public void setMaxLen(int len){
        this.maxLength=len;
    }


    /**
     * DECRIPTION:点击"确定"回调
     */
    public interface SureClickListener {
        void onClickSureListen(String content);
    }

}
