/*
 * Shows a blood-glucose reading as editable text inside a CircleProgressView ring, with a unit
 * label. The view pads itself so its content area is a centred square. The shown value, the time
 * point and the user settings together pick a colour through DataCommon.getValueColor, so each
 * setter that changes one of them recolours the ring and usually the text. refreshValueView maps a
 * value onto the ring's 0–100 percent and re-reads the unit, while setValue and setGuessShareValue
 * only format, store and colour it. The share variants keep the ring colour value-based but give
 * the text a fixed colour chosen by the isTest flag.
 */
package com.mirelor.data.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.R;
import com.mirelor.common.ui.views.CircleProgressView;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 圆形的数据显示View<br>
 *
 * 主要显示数值和单位
 *
 */
public class DataValueView extends FrameLayout {

	/**
	 * Every constructor calls initView, which inflates the layout that all setters rely on.
	 */
	Context context;

	private CircleProgressView progressView;

	/**
	 * Last unit passed to setUnit; refreshValueView replaces it with the one DataCommon reports
	 * for the context.
	 */
	GlucoseUnit glucoseUnit;
	private TextView unitView;
	private TextView averageHintView;

	EditText valueView;

	private ImageView glucometerIcon;//桌面小仪器背景图片
	private LinearLayout dataShowLayout;

	/**
	 * Starts at Time_None and feeds every colour lookup, together with value and settings.
	 */
	private TimePoint timePoint = TimePoint.Time_None;

	private ImageView innerImage;

	private ImageView shareTestImage;// 分享数据话题的图标
	private ImageView shareGuessImage;// 分享消息话题的图标
	private Button innerButton;

	/**
	 * Null until setUserSettings or setShareUserSettings is called, and handed to DataCommon as is
	 * in every colour lookup.
	 */
	ModelDataSettings settings;

	private FrameLayout frame ;
	private FrameLayout frameNew ;

	/**
	 * Last positive value given to setValue or setGuessShareValue; zero or less leaves it
	 * unchanged, so getters can report an earlier reading while the field shows the placeholder.
	 */
	float value;

	public interface EditTextInputListener {
		void onEditTextInput(float newValue , ModelDataSettings newUserSettings);
	}

	EditTextInputListener editTextInputListener;

	/**
	 * Field initialisers run right after the super constructor and before the constructor body, so
	 * this watcher already exists when initView registers it.
	 */
	private TextWatcher textWatcher = new DataValueTextWatcher(this);

	public DataValueView(Context context) {
		super(context);
		initView(context);
	}

	public DataValueView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public DataValueView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context);
	}

	/**
	 * 刷新血糖值
	 *
	 * @param newValue
	 * @param animate
	 */
	final void refreshValueView(float newValue, boolean animate) {

		// Colour comes from the value, time point and settings; the ring fill is then chosen from
		// three ranges below.
		int color = DataCommon.getValueColor(getContext(), newValue, timePoint,
				settings);

		setValueColor(color);

		// Below 1.1 the ring is empty and at 33.3 or above it is full; in between the percent is
		// linear, e.g. 5.6 gives 4.5 × 100 / 32.24 = 13.96, truncated to 13.
		if (Float.compare(newValue, 1.1f) < 0) {
			progressView.setPercent(0, animate);
		} else if (Float.compare(newValue, 33.3f) >= 0) {
			progressView.setPercent(100, animate);
		} else {
			int percent = (int) ((newValue - 1.1f) * 100.0f / 32.24f);
			// Near the floor the fraction truncates to 0, e.g. 1.2 gives 0.31; it is raised to 1
			// so any value in this range shows at least some fill.
			if (percent == 0 && newValue >= 1.1f) {
				percent = 1;
			}
			progressView.setPercent(percent, animate);
		}

		// The unit is re-read on each refresh, which also resets the field's input type through
		// setUnit.
		GlucoseUnit unit = DataCommon.getDataUnit(context);
		setUnit(unit);
	}

	private void initView(Context context) {
		this.context = context;

		// Inflating with this view as root attaches the layout's children directly, so the
		// findViewById calls below search that layout.
		LayoutInflater.from(context).inflate(R.layout.data_value_view, this);

		progressView = (CircleProgressView) findViewById(R.id.circle_progress);
		dataShowLayout = (LinearLayout) findViewById(R.id.ll_data_show);
		glucometerIcon = (ImageView) findViewById(R.id.glucometer_icon);
		innerImage = (ImageView) findViewById(R.id.iv_inner);
		innerButton = (Button) findViewById(R.id.inner_new);
		frame = (FrameLayout) findViewById(R.id.frame);
		frameNew = (FrameLayout)findViewById(R.id.frame_new);
		//分享图标
		shareTestImage = (ImageView) findViewById(R.id.share_test_image);
		shareGuessImage = (ImageView) findViewById(R.id.share_guess_image);
		//圆圈里的值的大小
		valueView = (EditText) findViewById(R.id.data_value);
		averageHintView = (TextView) findViewById(R.id.data_top_hint);
		unitView = (TextView) findViewById(R.id.data_unit);

		// Both helpers receive this view; text edits and focus changes on the value field are
		// routed through them.
		valueView.addTextChangedListener(textWatcher);
		valueView.setOnFocusChangeListener(new DataValueFocusListener(this, context));
		valueView.setLongClickable(false);
	}

	/**
	 * 获取分享测试或回复消息话题中血糖值
	 * @return
	 */
	public float getGuessShareValue() {
		// Returns the same field as getValue, which the share setters also write.
		return value;
	}

	public ModelDataSettings getShareUserSettings() {
		return settings;
	}

	public ModelDataSettings getUserSettings() {
		return settings;
	}

	public float getValue() {
		return value;
	}

	public int getValueColor() {
		// Recomputed on each call from the current value, time point and settings rather than read
		// back from the views.
		return DataCommon.getValueColor(getContext(), getValue(), timePoint, settings);
	}

	public EditText getValueView() {
		return valueView;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		int paddingTop, paddingBottom, paddingLeft, paddingRight;

		// Pads the longer axis so the content is a centred square: a 300×200 view gets 50 px left
		// and right; with an odd difference such as 301×200 each side still gets 50 and the
		// content is 201 wide.
		if (w > h) {

			paddingTop = paddingBottom = 0;
			paddingRight = paddingLeft = (w - h) / 2;
		} else {
			paddingLeft = paddingRight = 0;
			paddingTop = paddingBottom = (h - w) / 2;
		}

		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	@TargetApi(16)
	public void setEditBackground(Drawable d) {
		if (Build.VERSION.SDK_INT > 16) {
		}
	}

	public void setEditTextColor(int color) {
		valueView.setTextColor(color);
	}

	public void setEditable(boolean editable) {
		// Disabling the field blocks both typing and taps; focusability is set separately by
		// setFocusable.
		valueView.setEnabled(editable);
		valueView.setClickable(editable);
	}

	@Override
	public void setFocusable(boolean focusable) {
		// Overrides View.setFocusable but applies the flag to the value field only and then
		// requests focus on it even when false; this view's own focusability is left alone.
		valueView.setFocusable(focusable);
		valueView.setFocusableInTouchMode(focusable);
		// 获得焦点
		valueView.requestFocus();
		//延时显示输入键盘
		final Timer timer = new Timer();
		// A one-shot Timer runs ShowInputTask after 300 ms on the timer's background thread;
		// cancelling in finally ends that thread after the single run even if the task throws.
		// Each call creates its own Timer.
		final TimerTask showTask = new ShowInputTask(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					showTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 300);
	}

	/**
	 * 设置分享测试或回复消息话题中的血糖值
	 * @param value
	 */
	public void setGuessShareValue(float value,boolean isTest) {
		if (value > 0) {
			// Values above zero are formatted by DataCommon; the LOW and HIGH markers it can
			// return use a separate font-size dimension.
			String srr = DataCommon.formatDataValueZero(getContext(), value);
			valueView.setText(srr);
			if(srr.equals("LOW") || srr.equals("HIGH")){
				valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.data_value_font_size_hl));
			}else{
				valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.data_value_font_size));
			}

			this.value = value;
			if (isTest){
				// The ring keeps the value-based colour while the text takes a fixed colour, one
				// for test shares and another for message shares.
				setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint, settings),getResources().getColor(R.color.RGB_967ADC));
			}else {
				setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint, settings),getResources().getColor(R.color.RGB_4A89DC));
			}


		} else {
			// Zero or negative shows a dash hint and a grey ring, and leaves the value field
			// unchanged.
			valueView.setText("");
			valueView.setHint("- -");
			if (isTest){
				setGurssShareValueColor(getResources().getColor(R.color.RGB_929292),getResources().getColor(R.color.RGB_967ADC));
			}else {
				setGurssShareValueColor(getResources().getColor(R.color.RGB_929292),getResources().getColor(R.color.RGB_4A89DC));
			}
		}
	}

	/**
	 * 设置分享测试或回复消息话题中血糖值和进度条的颜色
	 * @param color
	 */
	public void setGurssShareValueColor(int color,int textColor) {
		progressView.setProgressBarColor(color);
		valueView.setTextColor(textColor);
	}

	public void setIcon(int resId) {
		// Swaps the reading for a static icon; nothing in this class makes the data layout visible
		// again.
		glucometerIcon.setVisibility(VISIBLE);
		glucometerIcon.setBackgroundResource(resId);
		dataShowLayout.setVisibility(GONE);
	}

	public void setIvInner(int resId){
		this.innerImage.setImageResource(resId);
	}

	public void setOnEditTextInputListener(EditTextInputListener listener) {
		// A null listener is ignored, so an existing listener cannot be cleared this way.
		if (listener != null) {
			editTextInputListener = listener;
		}
	}

	public void setProgressUseType(String type) {
		progressView.setType(type);

	}

	/**
	 * 设置外部进度条的宽度
	 *
	 * @param width
	 */
	public void setProgressViewTrackWidth(int width) {
		progressView.setTrackWidth(width);
	}

	/**
	 * 设置内部进度条的宽度
	 *
	 * @param width
	 */
	public void setProgressViewWidth(int width) {

		progressView.setProgressWidth(width);

	}

	/**
	 * 设置分享消息话题中的图标
	 * @param resId
	 */
	public void setShareGuessImage(int resId) {
		if (shareGuessImage != null){
			shareGuessImage.setVisibility(View.VISIBLE);
			shareGuessImage.setImageResource(resId);
		}
	}

	/**
	 * 设置分享测试话题中数据的图标
	 * @param resId
	 */
	public void setShareTestImage(int resId) {
		if (shareTestImage != null){
			shareTestImage.setVisibility(View.VISIBLE);
			shareTestImage.setImageResource(resId);
		}
	}

	/**
	 * 设置分享测试和消息话题的数据高低
	 * @param timePoint
	 */
	public void setShareTimePoint(TimePoint timePoint,boolean isTest){
		// Recolours with the fixed share text colour rather than through setValueColor, so the
		// text keeps its share colour after the time point changes.
		this.timePoint = timePoint;
		if (isTest){
			setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), this.timePoint, settings),getResources().getColor(R.color.RGB_967ADC));
		}else {
			setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), this.timePoint, settings),getResources().getColor(R.color.RGB_4A89DC));
		}
	}

	/**
	 * 设置分享测试和消息话题中的用户配置
	 * @param userSettings
	 */
	public void setShareUserSettings(ModelDataSettings userSettings,boolean isTest) {
		settings = userSettings;
		if (isTest){
			setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint, settings),getResources().getColor(R.color.RGB_967ADC));
		}else {
			setGurssShareValueColor(DataCommon.getValueColor(getContext(), getValue(), timePoint, settings),getResources().getColor(R.color.RGB_4A89DC));
		}

	}

	public void setTimePoint(TimePoint timePoint) {
		this.timePoint = timePoint;
		// Recolours ring and text together from the new time point, using the current value and
		// settings.
		setValueColor(DataCommon.getValueColor(getContext(), getValue(),this.timePoint, settings));
	}

	public void setUnit(GlucoseUnit unit) {
		this.glucoseUnit = unit;
		// Millimole readings accept a decimal point while milligram readings are whole numbers
		// only; any other unit keeps the field's current input type.
		unitView.setText(unit.getName());
		switch (unit) {
			case GLUCOSE_UNIT_MOLE:
				this.valueView.setInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				break;
			case GLUCOSE_UNIT_MG:
				this.valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
				break;
			default:
				break;
		}
	}

	public void setUserSettings(ModelDataSettings settings) {
		this.settings = settings;
		setValueColor(DataCommon.getValueColor(getContext(), getValue(),this.timePoint, settings));
	}

	public void setValue(float value) {
		// Same formatting and sizing as setGuessShareValue, but both ring and text take the value
		// colour.
		if (value > 0) {
			String srr = DataCommon.formatDataValueZero(getContext(), value);
			valueView.setText(srr);

			if(srr.equals("LOW") || srr.equals("HIGH")){
				valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.data_value_font_size_hl));
			}else{
				valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.data_value_font_size));
			}

			this.value = value;
			setValueColor(DataCommon.getValueColor(getContext(), getValue(),this.timePoint, settings));

		} else {
			valueView.setText("");
			valueView.setHint("- -");
			setValueColor(this.getResources().getColor(R.color.RGB_929292));
		}
	}

	public void setValueColor(int color) {
		progressView.setProgressBarColor(color);
		valueView.setTextColor(color);
	}

	public void setValueSize(float px){
		valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public void setValueViewLayoutPrama(LinearLayout.LayoutParams params){
		valueView.setLayoutParams(params);
	}

	/**
	 * 为true时隐藏顶部提示
	 * @param show
	 */
	public void showAverageView(boolean show) {
		// False does nothing, so nothing in this class shows the hint again once it is hidden.
		if (averageHintView != null && show) {
			averageHintView.setVisibility(View.GONE);
		}
	}

	public void showNewCircle(boolean fadeInCircle){
		// After each call exactly one of the two frames is visible: true shows frame_new, false
		// shows frame.
		if(fadeInCircle){
			frame.setVisibility(View.GONE);
			frameNew.setVisibility(View.VISIBLE);
		}else{
			frame.setVisibility(View.VISIBLE);
			frameNew.setVisibility(View.GONE);
		}
	}

	/**
	 * 在圆圈里面填充输入框
	 */
	public void showValueBackground() {
		showValueBackground(0, 0);
	}

	public void showValueBackground(float size, int minWidth) {

		// Zero in either argument means use the dimension resource default; the no-argument and
		// int overloads pass 0 for whatever they leave out.
		if (minWidth == 0) {
			valueView.setMinWidth(getResources().getDimensionPixelOffset( R.dimen.data_round_view_value_width));
		} else {
			valueView.setMinWidth(minWidth);

		}

		if (size == 0) {
			valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension( R.dimen.data_round_view_with_bg_value_size));
		} else {
			valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

		}

	}

	public void showValueBackground(int width) {
		showValueBackground(0, width);
	}
}
