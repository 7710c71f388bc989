/*
 * A centred text button whose integer state picks its label. Only in state 1 does it show a
 * percentage and draw a filled progress bar behind the text. Progress is clamped to 0–100 and
 * reset to 0 when entering any other state, while setState(1) keeps the last progress value.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;

/**
 * 下载按钮。状态：0 未下载，1 下载中（显示进度），2 已下载，3 等待下载，4 等待下载（书架）。
 * 点击时把当前状态交给监听者。
 */
public class DownLoadButton extends TextView {

	public interface OnDownloadClickListener {
		void onClick(View v, int state);
	}

	public interface OnDownLoadButtonClickListener extends OnDownloadClickListener {
	}

	int state;
	private int progress;
	OnDownloadClickListener onDownloadClickListener;
	private final Paint progressPaint = new Paint();

	public DownLoadButton(Context context) {
		super(context);
		init();
	}

	public DownLoadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		progressPaint.setColor(Color.rgb(0x4A, 0x89, 0xDC));
		setOnClickListener(new DownLoadButtonClickListener(this));
		setState(0);
	}

	/**
	 * Any value other than 1–4 falls to the default label, so 0 and, for instance, 7 both show the
	 * download text.
	 */
	public void setState(int newState) {
		state = newState;
		switch (newState) {
		case 1:
			setText(progress + "%");
			break;
		case 2:
			progress = 0;
			setText(R.string.download_button_done);
			break;
		case 3:
		case 4:
			progress = 0;
			setText(R.string.download_button_waiting);
			break;
		default:
			progress = 0;
			setText(R.string.download_button_download);
			break;
		}
		invalidate();
	}

	public int getState() {
		return state;
	}

	public void setDownLoadProgress(int percent) {
		// Clamped so the bar never exceeds the button width: 150 becomes 100 and -5 becomes 0.
		progress = Math.max(0, Math.min(100, percent));
		if (state == 1) {
			setText(progress + "%");
		}
		invalidate();
	}

	public void setOnDownLoadButtonClickListener(OnDownLoadButtonClickListener listener) {
		onDownloadClickListener = listener;
		// This replaces the click listener that init installed.
		setOnClickListener(new DownLoadButtonDelegateClickListener(this, listener));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (state == 1 && progress > 0) {
			// Drawn before super.onDraw so the label stays on top; at 40 on a 200-px-wide button
			// the bar is 80 px wide.
			canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
		}
		super.onDraw(canvas);
	}
}
