/*
 * Limits an EditText to a set number of characters. onTextChanged records the changed text.
 * afterTextChanged then updates an optional remaining-count view and shows a toast when the limit
 * is reached. It cuts off anything past the limit and reports the result to an optional listener.
 * The framework calls onTextChanged before afterTextChanged for the same edit, which is the order
 * this class relies on.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.utils.ToastUtils;

public class LimitTextWatcher implements TextWatcher {
    //限制字数
    private int limit;
    //编辑的EditView
    private EditText editText;
    /**
     * Text as last seen by onTextChanged; afterTextChanged compares its length with limit to
     * decide whether to trim.
     */
    private CharSequence lastText;
    private Context context;
    /**
     * Cursor range captured on each afterTextChanged pass, before any trimming.
     */
    private int selectionStart;
    private int selectionEnd;
    private String errorText;
    // 是否显示字数视图
    private boolean showNumber = false;

    //edit字数控件
    private TextView numView;

    /**
     * 构造函数
     *
     * @param edit
     *            编辑的EditView
     * @param limit
     *            可输入的最大字数
     * @param context
     *            上下文，用于弹出提示使用
     */
    public LimitTextWatcher(EditText edit, int limit, Context context) {
        // This form leaves numView null, so no counter is updated unless setNumView is called
        // later.
        this.limit = limit;
        this.editText = edit;
        this.context = context;
    }

    /**
     * 构造函数
     *
     * @param edit
     *            编辑的EditView
     * @param limit
     *            可输入的最大字数
     * @param context
     *            上下文，用于弹出提示使用
     */
    public LimitTextWatcher(EditText edit,TextView num, int limit, Context context,boolean isShowNum) {
        this.editText = edit;
        this.numView = num;
        this.limit = limit;
        this.context = context;
        this.showNumber = isShowNum;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Nothing happens when limit is 0 or negative, or when no EditText was given.
        if (limit > 0 && editText != null) {
            if (numView != null) {
                // The count can go negative before trimming: limit 10 with 12 characters shows -2.
                int number = limit - s.length();
                numView.setText(number + "");
            }
            // The limit toast fires only when the length equals limit exactly.
            if (s.length() == limit) {
                ToastUtils.ToastMessage(context, context.getString(R.string.out_of_limit, limit));
            }
            // 获取光标位置
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();

            boolean isBeyond = false;
            //如果输入的字符已经大于限制，则删除末尾
            if (lastText.length() > limit) {
                s.delete(limit, lastText.length());
                editText.setTextKeepState(s);
                isBeyond = true;
                // The custom error toast is extra to the limit toast and only appears when
                // setErrorText supplied a message.
                if (errorText != null)
                    ToastUtils.ToastMessage(editText.getContext(), errorText);
            }

            // The listener gets the final text, and isBeyond is true only on the pass that did the
            // trimming.
            AfterTextChangedListener listener = this.listener;
            if (listener != null) {
                listener.onAfterTextChanged(s.toString(), isBeyond);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
     * int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores the changed text for the afterTextChanged call that follows for the same edit.
        lastText = s;
    }

    /**
     * 设置超出限制时的提示语
     *
     * @param errorText
     *            需要提示的语句
     */
    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    /**
     * 设置 显示数量的view
     * @param numView
     */
    public void setNumView(TextView numView){
        this.numView = numView;
    }

    /**
     * Callback that receives the text after limiting and whether characters were cut off.
     */
    public interface AfterTextChangedListener {
        void onAfterTextChanged(String s, boolean isBeyond);
    }

    private AfterTextChangedListener listener;

    public void setOnAfterTextChangedListener(AfterTextChangedListener listener) {
        this.listener = listener;
    }
}
