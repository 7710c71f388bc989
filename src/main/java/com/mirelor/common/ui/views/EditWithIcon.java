/*
 * Builds a horizontal row in code: a single-line EditText that takes whatever width the others
 * leave, then an image button, an icon button and an arrow, all three hidden until enabled.
 * Callers reach the text field through the wrapper methods or getmEdit. setPasType switches the
 * field to password input, and setEtInputBoxShow toggles plain display. Arrow clicks go to the
 * listener set through setOnArrowClickedListener. The image and icon buttons and the editor action
 * are handled by separate listener objects that are given this view.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirelor.R;

/**
 * 带图标的输入框：中间为输入框，右侧依次为图片按钮（如密码显示切换）、图标按钮（如账号下拉）和箭头。
 */
public class EditWithIcon extends LinearLayout {

	public interface OnRightImageClickListener {
		void onRightImageClicked();
	}

	public interface OnRightIconClickListener {
		void onRightIconClicked();
	}

	public interface OnArrowClickListener {
		void onArrowClicked();
	}

	private EditText mEdit;
	private ImageView rightImage;
	private IconTextView rightIcon;
	private IconTextView arrowView;

	/**
	 * All three are null until their setter is called; the arrow's click handler checks for null
	 * before calling its listener.
	 */
	OnRightImageClickListener rightImageListener;
	OnRightIconClickListener rightIconListener;
	OnArrowClickListener arrowListener;

	public EditWithIcon(Context context) {
		super(context);
		init(context);
	}

	public EditWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		mEdit = new EditText(context);
		mEdit.setSingleLine(true);
		mEdit.setOnEditorActionListener(new EditWithIconEnterKeyListener(this));
		// Width 0 with weight 1 makes the field fill the width left by whichever wrap-content
		// buttons are visible.
		addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		rightImage = new ImageView(context);
		rightImage.setImageResource(R.drawable.common_edit_right_image);
		rightImage.setVisibility(GONE);
		rightImage.setOnClickListener(new EditWithIconRightImageListener(this));
		addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		rightIcon = new IconTextView(context);
		rightIcon.setText(R.string.edit_with_icon_dropdown);
		rightIcon.setVisibility(GONE);
		rightIcon.setOnClickListener(new EditWithIconLeftIconListener(this));
		addView(rightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		arrowView = new IconTextView(context);
		arrowView.setText(R.string.edit_with_icon_arrow);
		arrowView.setVisibility(GONE);
		arrowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (arrowListener != null) {
					arrowListener.onArrowClicked();
				}
			}
		});
		addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public String getText() {
		return mEdit.getText().toString();
	}

	public void setText(CharSequence text) {
		mEdit.setText(text);
	}

	public void setHint(CharSequence hint) {
		mEdit.setHint(hint);
	}

	public void setHint(int resId) {
		mEdit.setHint(resId);
	}

	public void setError(CharSequence error) {
		mEdit.setError(error);
	}

	/**
	 * 输入框获取焦点并弹出软键盘
	 */
	public void requestFocuse() {
		mEdit.requestFocus();
		// The system service can be null, so the keyboard is only requested when the service
		// exists.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(mEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public void setEditInputType(int type) {
		mEdit.setInputType(type);
	}

	public void setEditSelection(int index) {
		mEdit.setSelection(index);
	}

	public void setEditChangedListener(TextWatcher watcher) {
		// Adds rather than replaces, so every watcher passed here stays registered on the field.
		mEdit.addTextChangedListener(watcher);
	}

	public EditText getmEdit() {
		return mEdit;
	}

	public void setRightImageSelected(boolean selected) {
		rightImage.setSelected(selected);
	}

	public boolean isRightImageSelected() {
		return rightImage.isSelected();
	}

	/**
	 * 设置输入内容是否明文显示
	 * @param show true：明文，false：密文
	 */
	public void setEtInputBoxShow(boolean show) {
		if (show) {
			// HideReturnsTransformationMethod shows the characters as typed, while the password
			// method masks them; the input type itself is left unchanged.
			mEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	/**
	 * 只允许输入英文字符
	 */
	public void setENTextStyle() {
		// setFilters replaces the field's whole filter array, so any earlier filter, such as a
		// length limit, is dropped.
		mEdit.setFilters(new InputFilter[] { new EditWithIconInputFilter(this) });
	}

	/**
	 * 密码输入样式：密文输入，并显示右侧的明文/密文切换图片
	 */
	public void setPasType() {
		// Shows the image but does not change its selected state; switching between masked and
		// plain text goes through setEtInputBoxShow.
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		rightImage.setVisibility(VISIBLE);
	}

	public void setRightIconVisiable(boolean visible) {
		// GONE rather than INVISIBLE, so a hidden button takes no width and the field widens.
		rightIcon.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setArrowVisiable(boolean visible) {
		arrowView.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setOnRightImageClickedListener(OnRightImageClickListener listener) {
		rightImageListener = listener;
	}

	public void setOnRightIconClickedListener(OnRightIconClickListener listener) {
		rightIconListener = listener;
	}

	public void setOnArrowClickedListener(OnArrowClickListener listener) {
		arrowListener = listener;
	}
}
