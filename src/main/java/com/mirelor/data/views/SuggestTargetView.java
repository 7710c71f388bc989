/*
 * Draws the average glucose on a horizontal scale from 1.1 to 33.3, split into low, normal and
 * high bars. The bar widths are LinearLayout weights that always sum to 4. The scale is piecewise:
 * 1.1 to 8.0 fills the first half (weight 2) and 8.0 to 33.3 fills the second half. setTarget
 * recomputes the weights from new thresholds, and setAverageValue colours the water drop and
 * shifts it by a left margin. onDraw writes four labels under the bar.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelor.common.ui.views.WaterDrop;
import com.mirelor.data.common.DataCommon;
import com.mirelor.doctor.R;

/**
 * <p>Description:数据建议中的平均血糖数据显示</p>
 */
public class SuggestTargetView extends LinearLayout{
    //水珠
    private WaterDrop waterDrop;
    //低血糖
    private TextView lowBar;
    //正常血糖
    private TextView normalBar;
    //高血糖
    private TextView highBar;
    
    private LinearLayout.LayoutParams dropParams;

    private Paint paint;
    
    /**
     * minValue and maxValue bound the scale and clamp the average. The thresholds decide the drop
     * colour and the label text. The default weights 1, 1 and 2 already sum to 4.
     */
    private float minValue = 1.1f;
    private float maxValue = 33.3f;
    private float lowThreshold = 4.4f;
    private float highThreshold = 8.0f;
    private float lowWeight = 1.0f;
    private float normalWeight = 1.0f;
    private float highWeight = 2.0f;

    private LayoutParams lowParams;
    private LayoutParams normalParams;
    private LayoutParams highParams;
 
    private int screenWidth;
    /**
     * This is the natural height taken in the constructor, and onDraw uses it as the text
     * baseline.
     */
    private int measuredHeight;
    private int dropWidth;
    private int barWidth;  //灰色Bar部分的宽度
    
    public SuggestTargetView(Context context,AttributeSet attrs) {
        super(context,attrs);
        LayoutInflater.from(context).inflate(R.layout.data_suggest_target_view_layout, this);
        waterDrop = (WaterDrop) findViewById(R.id.data_suggest_water_drop);
        lowBar = (TextView) findViewById(R.id.data_suggest_target_bar_low);
        normalBar = (TextView) findViewById(R.id.data_suggest_target_bar_normal);
        highBar = (TextView) findViewById(R.id.data_suggest_target_bar_high);
        
        // LinearLayout skips onDraw unless this flag is cleared, and the labels are painted in
        // onDraw.
        this.setWillNotDraw(false);
        
        WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = manager.getDefaultDisplay().getWidth();
        // Measuring with UNSPECIFIED specs gives the view's natural height before any parent
        // layout pass.
        this.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        measuredHeight = this.getMeasuredHeight();
        setupViews();
    }   
    
    private void setupViews() {
        LinearLayout view = (LinearLayout) findViewById(R.id.data_suggest_target_bar_view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        dropWidth = waterDrop.getWaterDropWidth();
        // Insetting the bar by half the drop width on each side lines the drop's centre up with
        // the bar's ends when the drop's margin is 0 or at its largest.
        lp.setMargins(dropWidth/2, 0, dropWidth/2, 0);
        view.setLayoutParams(lp);
        
        dropParams = (LinearLayout.LayoutParams) waterDrop.getLayoutParams(); 
        lowParams = (LinearLayout.LayoutParams) lowBar.getLayoutParams();  //修改灰色指示条宽度
        lowParams.weight = lowWeight;
        lowBar.setLayoutParams(lowParams);
        normalParams = (LinearLayout.LayoutParams) normalBar.getLayoutParams();  //修改灰色指示条宽度
        normalParams.weight = normalWeight;
        normalBar.setLayoutParams(normalParams);
        highParams = (LinearLayout.LayoutParams) highBar.getLayoutParams();  //修改灰色指示条宽度
        highParams.weight = highWeight;
        highBar.setLayoutParams(highParams);
        
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.black));
        paint.setTextSize(getResources().getDimension(R.dimen.small_font));
        paint.setTextAlign(Paint.Align.CENTER);
        
        String unit = DataCommon.getDataUnit(getContext()).getName();
        
        waterDrop.setContentStr(unit);
        waterDrop.setValueStr("- -");
        
        //计算灰色Bar部分的宽度
        barWidth = screenWidth - dropWidth - (int)(getResources().getDimension(R.dimen.activity_horizontal_margin)*2);
    }
    
    /**
     * With CENTER alignment, drawing at tick + half the text width makes a label start at its
     * tick. The dropWidth/2 shift matches the bar's left inset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        String strMin = DataCommon.formatDataValueNoHL(getContext(), minValue);
        String strLow = DataCommon.formatDataValueNoHL(getContext(), lowThreshold);
        String strHigh = DataCommon.formatDataValueNoHL(getContext(), highThreshold);
        String strMax = DataCommon.formatDataValueNoHL(getContext(), maxValue);
        //左边字符的位置是被水珠占据了一部分的
        Rect boundRect = new Rect();
        paint.getTextBounds(strMin, 0, strMin.length(), boundRect);
        // The label's centre goes at (w + dropWidth)/2, which puts its left edge at the start of
        // the bar.
        canvas.drawText(strMin, (boundRect.width()+dropWidth)/2, measuredHeight, paint);
        //第二个字符
        boundRect = new Rect();
        paint.getTextBounds(strLow, 0, strLow.length(), boundRect);
        // The weights sum to 4, so weight/4 is a fraction of barWidth. For example, lowWeight 1 on
        // a 916 bar puts the tick at 229.
        float x2 = barWidth*(lowWeight/4.0f);
        canvas.drawText(strLow, x2+boundRect.width()/2+dropWidth/2, measuredHeight, paint);
        //第三个字符
        boundRect = new Rect();
        paint.getTextBounds(strHigh, 0, strHigh.length(), boundRect);
        float x3 = barWidth*((lowWeight+normalWeight)/4.0f);
        canvas.drawText(strHigh, x3+boundRect.width()/2+dropWidth/2, measuredHeight, paint);
        //第四个字符(右边)
        boundRect = new Rect();
        paint.getTextBounds(strMax, 0, strMax.length(), boundRect);
        // The label's right edge lands on the bar's right end.
        canvas.drawText(strMax, (barWidth+dropWidth/2)-boundRect.width()/2, measuredHeight, paint);
        //恢复状态
        canvas.restore();
        super.onDraw(canvas);
    }

    /**
     * 当外部请求时，设置平均值
     * @param value 血糖平均值
     */
    public void setAverageValue(float value) {
        if (value < lowThreshold) {
            waterDrop.setBgColor(getResources().getColor(R.color.data_low));
        } else if(value > highThreshold) {
            waterDrop.setBgColor(getResources().getColor(R.color.data_high));
        } else {
            waterDrop.setBgColor(getResources().getColor(R.color.data_normal));
        }

        if (value == 0.0f){
            waterDrop.setValueStr("-  -");
        } else {
            waterDrop.setValueStr(DataCommon.formatDataValueNoHL(getContext(), value));
        }
        
        if(value < minValue) {
            value = minValue;
        }
        if(value > maxValue) {
            value = maxValue;
        }
        //计算位置
        float left = 0f;
        // The 8.0 split is fixed and does not depend on highThreshold, matching setTarget's
        // weights. For example, 6.3 gives (5.2/6.9)*2 ≈ 1.507, and on a 916 bar the margin is
        // about 345.
        if (value <= 8.0f) {
            left = (value - minValue)/(8.0f - minValue)*2;
        } else {
            left = 2+(value - 8.0f)/(maxValue - 8.0f)*2;
        }
        int margin_left = (int)(barWidth*left/4);
        
        dropParams.setMargins(margin_left, 0, 0, 0);
        waterDrop.setLayoutParams(dropParams);
        
    }
    
    /**
     * 设置平均值所在区间点，并根据区间重新设置图形显示
     * @param lowTarget 低血糖阈值
     * @param highTarget 高血糖阈值
     */
    public void setTarget(float lowTarget,float highTarget){
        this.lowThreshold = lowTarget;
        this.highThreshold = highTarget;
        
        // The three branches cover every ordering of the thresholds around 8.0, and each one keeps
        // the weights summing to 4. For example, 4.4 and 10.0 give about 0.957, 1.201 and 1.842.
        if(lowThreshold<=8.0&&highThreshold>=8.0) {
            //lowThreshold在1.1到8.0区间所占的比重
            float w1 = (lowThreshold-minValue)/(8.0f-minValue)*2;
            //highThreshold在8.0到33.3区间所占的比重
            float w3 = (highThreshold-8.0f)/(maxValue-8.0f)*2;
            this.lowWeight = w1;
            this.normalWeight = 2-w1+w3;
            this.highWeight = 2-w3;
        } else if(lowThreshold>8.0) {
            //8.0在lowThreshold所占的比重
            float w1 = (lowThreshold - 8.0f)/(maxValue-8.0f)*2;
            //8.0在highThreshold所占的比重
            float w2 = (highThreshold - 8.0f)/(maxValue-8.0f)*2;
            this.lowWeight = 2+w1;        
            this.normalWeight = w2-w1;
            this.highWeight = 2-w2;
        } else if(highThreshold<8.0) {
            //1.1在lowThreshold所占的比重
            float w1 = (lowThreshold - minValue)/(8.0f-minValue)*2;
            //1.1在highThreshold所占的比重
            float w2 = (highThreshold - minValue)/(8.0f-minValue)*2;
            this.lowWeight = w1;        
            this.normalWeight = w2-w1;
            this.highWeight = 4-w2;
        }

        lowParams.weight = this.lowWeight;
        lowBar.setLayoutParams(lowParams);    
        
        normalParams.weight = this.normalWeight;
        normalBar.setLayoutParams(normalParams);
        
        highParams.weight = this.highWeight;
        highBar.setLayoutParams(highParams);

        // This call only updates the bars and labels; the drop's colour and position change only
        // when setAverageValue is called again.
        invalidate();
    }
}
