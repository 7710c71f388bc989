/*
 * Draws a glucose chart covering the window from 28 days ago to the end of today. onMeasure splits
 * the height into ten equal segments. onDraw paints a white background, an axis line, every other
 * scale label, a dashed line, a grey target band, the glucose dots and finally the insulin line.
 * valueToY maps glucose values to y through piecewise-linear pieces, and timeToX maps times
 * linearly to x. onDraw's label loop sets textOffset, which the band and dots then use, so it must
 * run before them.
 */
package com.mirelor.data.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;
import com.mirelor.common.utils.DateUtils;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.foodsport.db.model.GlucoseUnit;
import com.mirelor.foodsport.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图表数据类
 */

public class DataFacadeTrendView extends View {
    private int viewWidth ;
    private int viewHeight ;
    private String scaleLabels[] = new String[]{"18", "15", "12", "9", "6", "3"};
    private int lowColor;
    private int normalColor;
    private int highColor;
    /**
     * Default target range in the same units as ModelData values. Values below lowTarget are
     * painted in lowColor, values above highTarget in highColor, and the band spans between the
     * two.
     */
    private float lowTarget = 4f;
    private float highTarget = 8f;
    /**
     * Final and set in every constructor before initPaints. It is the inset that keeps points at
     * the extremes inside the view.
     */
    private final int pointRadius;
    private int sidesWidth;
    private int columnWidth;
    /**
     * One tenth of the measured height, set in onMeasure. It stays 0 until the first measure.
     */
    private int segmentHeight;
    /**
     * Half the pixel height of the last scale label, recomputed on every onDraw. Dots and the
     * target band are shifted down by four times this value.
     */
    private int textOffset;
    /**
     * Six descending breakpoints, filled in initPaints. valueToY parses them with Float.valueOf,
     * so they must stay numeric and in descending order.
     */
    private String[] mmolLabels;
    private String[] mgLabels;
    private ArrayList<ModelData> insulinData = new ArrayList<>();
    private Paint textPaint;
    private Paint axisPaint;
    private Paint dashPaint;
    private Paint bandPaint;
    private Paint pointFillPaint;
    private Paint pointStrokePaint;
    private Paint insulinPaint;
    private ArrayList<ModelData> dataList;
    Comparator<ModelData> dataComparator = new TrendTimeComparator(this);

    public DataFacadeTrendView(Context context) {
        super(context);
        pointRadius = getResources().getDimensionPixelSize(R.dimen.data_trend_point_radius);
        initPaints();
    }

    public DataFacadeTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointRadius = getResources().getDimensionPixelSize(R.dimen.data_trend_point_radius);
        initPaints();
    }

    public DataFacadeTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointRadius = getResources().getDimensionPixelSize(R.dimen.data_trend_point_radius);
        initPaints();
    }

    /**
     * Each value range gets its own linear piece. 33.3 and above pins to pointRadius at the top.
     * 33.3 down to mmolLabels[0] fills the first segment, each pair of adjacent labels fills one
     * segment, and 2.5 down to 1.1 fills the seventh. Below 1.1 pins near the bottom. Example: 7.0
     * with viewHeight 600 (segmentHeight 60) falls in [6, 8), so y = (8 − 7) / (8 − 6) × 60 + 3 ×
     * 60 = 210.
     */
    private float valueToY(float value) {
        //大于等于最大参考值部分
        if (value >= 33.3f) {
            return pointRadius;
        }

        //15至33.3部分
        float baseMax = Float.valueOf(mmolLabels[0]);
        if (value < 33.3f && value >= baseMax) {
            // The first and seventh pieces span segmentHeight − pointRadius instead of a full
            // segment, which leaves a point-radius margin at each extreme.
            return (33.3f - value) / (33.3f - baseMax) * (segmentHeight - pointRadius) + pointRadius;
        }

        //11至15的部分
        float max = baseMax;
        float min = Float.valueOf(mmolLabels[1]);
        if (value < max && value >= min) {
            return (max - value) / (max - min) * segmentHeight + segmentHeight;
        }

        //8至11部分
        max = min;
        min = Float.valueOf(mmolLabels[2]);
        if (value < max && value >= min) {
            return (max - value) / (max - min) * segmentHeight + 2 * segmentHeight;
        }

        //6至8部分
        max = min;
        min = Float.valueOf(mmolLabels[3]);
        if (value < max && value >= min) {
            return (max - value) / (max - min) * segmentHeight + 3 * segmentHeight;
        }

        //4至6部分
        max = min;
        min = Float.valueOf(mmolLabels[4]);
        if (value < max && value >= min) {
            return (max - value) / (max - min) * segmentHeight + 4 * segmentHeight;
        }

        //2.5至4部分
        max = min;
        min = Float.valueOf(mmolLabels[5]);
        if (value < max && value >= min) {
            return (max - value) / (max - min) * segmentHeight + 5 * segmentHeight;
        }

        //1.1至2.5部分
        max = min;
        min = 1.1f;
        if (value < max && value >= min) {
            return (max - value) / (max - min) * (segmentHeight - pointRadius) + 6 * segmentHeight;
        }
        // Values under 1.1 sit one point radius above the bottom edge, so the circle stays inside
        // the view.
        if (value < 1.1f) {
            return viewHeight - pointRadius;
        }
        // Reached only when none of the comparisons above hold, as for NaN.
        return 0f;
    }

    /**
     * Maps a timestamp linearly across the window from DateUtils' start-of-day value for 28 days
     * back to its end-of-today value. The window is recomputed from the current clock on every
     * call. Example: viewWidth 1000, sidesWidth 40 and a time halfway through the window give 0.5
     * × 920 + 60 = 520.
     */
    private float timeToX(long time, TimePoint timePoint) {
        long start = DateUtils.getSomeDayStartTime(System.currentTimeMillis() - 28L * 24 * 60 * 60 * 1000);
        long end = DateUtils.getTodayEndTime();
        // The cast applies to the long difference before the division, so the fraction is computed
        // in float and is not truncated to 0.
        return (float) (time - start) / (end - start) * (viewWidth - 2 * sidesWidth) + 1.5f * sidesWidth;
    }


    /**
     * 数据显示在坐标系上的点对象
     */
    class TrendPoint {
        TrendPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        private float x;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        private float y;
    }

    /**
     * 转换成绘图点
     *
     * @param data
     * @return
     */
    private TrendPoint toPoint(ModelData data) {
        return new TrendPoint(timeToX(data.getDataTime(), data.getTimePoint()),
                valueToY(data.getValue()));
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // Set here rather than in onMeasure. It is the left margin used by the labels, the band,
        // the dashed line and timeToX.
        sidesWidth = (int) getResources().getDimension(R.dimen.data_facade_trend_sides_width);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.small_font));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(getResources().getColor(R.color.RGB_929292));
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1f);
        axisPaint.setColor(getResources().getColor(R.color.RGB_CCD1D9));
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(getResources().getColor(R.color.RGB_CCD1D9));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1f);
        // Dashes 4 px on and 4 px off, starting at phase 1.
        PathEffect effect = new DashPathEffect(new float[]{4, 4}, 1);
        dashPaint.setPathEffect(effect);
        bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bandPaint.setColor(getResources().getColor(R.color.RGB_E9E9E9));
        pointFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointFillPaint.setStyle(Paint.Style.FILL);
        pointFillPaint.setStrokeWidth(1f);
        pointStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        insulinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        insulinPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        insulinPaint.setColor(getResources().getColor(R.color.RGB_929292));
        // Starts empty so onDraw can iterate before setData is ever called.
        dataList = new ArrayList<>();
        lowColor = getResources().getColor(R.color.data_low);
        normalColor = getResources().getColor(R.color.data_normal);
        highColor = getResources().getColor(R.color.data_high);
        // Each mgLabels entry is the mmolLabels entry at the same index times 18 (15 × 18 = 270,
        // 2.5 × 18 = 45), so both label sets mark the same positions.
        mmolLabels = new String[]{"15.0", "11.0", "8.0", "6.0", "4.0", "2.5"};
        mgLabels = new String[]{"270", "198", "144", "108", "72", "45"};
    }

    /**
     * 绘制所有数据点
     *
     * @param canvas
     */
    private void drawDataPoints(Canvas canvas) {
        long start = System.currentTimeMillis();
        TrendPoint prePoint = null;
        for (ModelData cur : dataList) {
            if (cur == null) {
                continue;
            }

            TrendPoint curPoint = toPoint(cur);
            float val = cur.getValue();
            // Both boundaries are exclusive: a value exactly equal to lowTarget or highTarget
            // counts as normal.
            if (val < lowTarget) {
                pointFillPaint.setColor(lowColor);
                pointStrokePaint.setColor(lowColor);
            } else if (val > highTarget) {
                pointFillPaint.setColor(highColor);
                pointStrokePaint.setColor(highColor);
            } else {
                pointFillPaint.setColor(normalColor);
                pointStrokePaint.setColor(normalColor);
            }
            // Shifted by 4 × textOffset, the same shift onDraw applies to the target band, so the
            // dots line up with it.
            canvas.drawCircle(curPoint.getX(), curPoint.getY()+4*textOffset
                    , getResources().getDimensionPixelSize(R.dimen.data_trend_point_radius)
                    , pointFillPaint);
            prePoint = curPoint;
        }
    }

    /**
     * Insulin counts use their own scale. 50 or more pins to the top, (18, 50) fills the first
     * segment, and 0 to 18 stretches over six segments below it. Example: 9 gives (18 − 9) / 18 ×
     * 6 × segmentHeight + segmentHeight = 4 × segmentHeight.
     */
    private float insulinToY(float value) {
        float maxFoodValue = 50f;
        float minFoodValue = 18f;
        if (value >= maxFoodValue) {
            return pointRadius;
        } else if (value > minFoodValue && value < maxFoodValue) {
            return (maxFoodValue - value) / (maxFoodValue - minFoodValue) * (segmentHeight - pointRadius) + pointRadius;
        } else if (value >= 0 && value <= minFoodValue) {
            return (minFoodValue - value) / minFoodValue * 6 * segmentHeight + segmentHeight;
        } else if (value < 0) {
            return viewHeight - pointRadius;
        }
        return 0f;
    }

    /**
     * 胰岛素数据转换成绘图点
     *
     * @param data ModelData
     * @return 绘图点，无胰岛素用量时为null
     */
    private TrendPoint insulinToPoint(ModelData data) {
        // Only counts above zero produce a point, so entries with no insulin are left out of the
        // line instead of being drawn at the bottom.
        if (data.getInsulinCount() > 0)
            return new TrendPoint(timeToX(data.getDataTime(), data.getTimePoint()),
                    insulinToY(data.getInsulinCount()));
        return null;
    }

    /**
     * 生成胰岛素绘图点列表
     *
     */
    private List<TrendPoint> buildInsulinPoints() {
        List<TrendPoint> points = new ArrayList<>();
        // Keeps insulinData's order and does not sort it, so the connecting line follows the order
        // the caller gave.
        for (int i = 0; i < insulinData.size(); i++) {
            ModelData d = insulinData.get(i);
            if (d == null) {
                continue;
            }
            TrendPoint p = insulinToPoint(d);
            if (p != null)
                points.add(p);
        }
        return points;
    }

    private void drawInsulinLine(Canvas canvas) {
        List<TrendPoint> points = buildInsulinPoints();
        // Lines are drawn first and circles after, so each circle covers the line ends. With fewer
        // than two points no line is drawn.
        for (int i = 1; i < points.size(); i++) {
            TrendPoint p0 = points.get(i - 1);
            TrendPoint p1 = points.get(i);
            canvas.drawLine(p0.getX(), p0.getY(), p1.getX(), p1.getY(), insulinPaint);
        }

        for (int i = 0; i < points.size(); i++) {
            TrendPoint p0 = points.get(i);
            canvas.drawCircle(p0.getX(), p0.getY(), getResources().getDimensionPixelSize(R.dimen.data_trend_point_radius), insulinPaint);
        }
    }

    /**
     * 排序数据
     */
    private void sortData() {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Sorts the caller's own list in place, because setData keeps the reference it was given.
        Collections.sort(dataList, dataComparator);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The mg labels are used only when the configured unit's id matches the mg unit's id; any
        // other unit gets the mmol labels.
        String label[] = DataCommon.getDataUnit(getContext()).getId() == GlucoseUnit.GLUCOSE_UNIT_MG.getId() ? mgLabels : mmolLabels;
        canvas.drawColor(Color.WHITE);
        canvas.drawLine(getResources().getDimension(R.dimen.px_to_dip_40)
                , viewHeight - getResources().getDimension(R.dimen.px_to_dip_55)
                , viewWidth, viewHeight - getResources().getDimension(R.dimen.px_to_dip_55), axisPaint);
        Path path = new Path();
        Rect tBounds = new Rect();
        // Walks all six labels. textOffset ends up taken from the sixth label, and that value is
        // what the band and dots use below.
        for (int i = 1; i <7; i++) {
            String s = label[i-1];
            textPaint.getTextBounds(s,0,s.length(),tBounds);
            textOffset = tBounds.height()/2;
            // Only the first, third and fifth labels are drawn. Each is centred at sidesWidth − 12
            // − half its width, with its baseline at segmentHeight × i + 2.5 × text height.
            if(i==1||i==3||i==5){
                canvas.drawText(s, sidesWidth - 3 * 4 - tBounds.width() / 2, segmentHeight * i + tBounds.height() * 5 / 2, textPaint);
            }
            if (i==6) {
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // h is half the font's descent-to-top height plus one pixel. The dashed line's y
                // is half the label height plus one segment, minus h / 2, plus 4 × textOffset.
                int h = ((int)Math.ceil(fontMetrics.descent - fontMetrics.top) + 2) / 2;
                int baseline = (tBounds.height() / 2+ segmentHeight -h/2+textOffset*4);
                path.moveTo(sidesWidth,baseline);
                path.lineTo(viewWidth,baseline);
                canvas.drawPath(path,dashPaint);
            }
        }
        // Larger values map to smaller y, so the band's top edge comes from highTarget and its
        // bottom edge from lowTarget.
        canvas.drawRect(sidesWidth,valueToY(highTarget)+textOffset*4,viewWidth,valueToY(lowTarget)+textOffset*4,bandPaint);
        if (dataList != null) {
            drawDataPoints(canvas);
        }
        if (insulinData != null) {
            drawInsulinLine(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a 600 px height gives segmentHeight 60. valueToY, insulinToY and the label
        // positions all scale with this value.
        segmentHeight = viewHeight / 10;
        columnWidth = (viewWidth - sidesWidth) / 7;
    }

    /**
     * 设置数据列表
     *
     * @param data
     */
    public void setData(ArrayList<ModelData> data) {
        // Stores the list and sorts it, but does not call invalidate, so the new data appears on
        // the next draw.
        dataList = data;
        sortData();
    }

    /**
     * 设置胰岛素数据列表
     *
     * @param data 数据列表
     */
    public void setInsulinData(ArrayList<ModelData> data) {
        // Stored as given and not sorted. A null list skips the insulin pass in onDraw.
        insulinData = data;
    }

    /**
     * 设置视图允许的血糖范围
     *
     * @param low  最小值
     * @param high 最大值
     */
    public void setTargetValue(float low, float high) {
        //使用指定参数
        lowTarget = low;
        highTarget = high;
        //刷新
        invalidate();
    }
}
