/*
 * Draws today's step trend as a filled area under a line, over three horizontal grid lines.
 * setData stores the points and their largest step count and then invalidates the view. onDraw
 * then maps each point through toPoint, with time across today's bounds on x and steps scaled to
 * the maximum on y. Points are joined in list order.
 */
package com.mirelor.foodsport.main.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.common.utils.DateUtils;
import com.mirelor.doctor.R;
import com.mirelor.foodsport.main.utilClass.WalkTrendViewItem;

import java.util.ArrayList;

/**
 * 描述：绘制当天的走势View
 */
public class WalkTrendView extends View {

    /**
     * Keeps the tallest point topMargin pixels below the top edge.
     */
    private final int topMargin = getResources().getDimensionPixelOffset(
            R.dimen.facade_top_line_margin);

    private ArrayList<WalkTrendViewItem> trendData = null;

    /**
     * Today's bounds in seconds, fixed at construction. The view keeps the day it was created on,
     * and WalkTrendViewItem times must also be in seconds.
     */
    private final long startTime = DateUtils.getTodayStartTime() / 1000;
    private final long endTime = DateUtils.getTodayEndTime() / 1000;

    /**
     * Largest step count in the current data; 0 when there is none above 0.
     */
    private int maxSteps;

    /**
     * 实心部分的路径
     */
    private Path fillPath = new Path();

    /**
     * 线条的路径
     */
    private Path linePath = new Path();

    /**
     * 线画笔
     */
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 填充画笔
     */
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 网格画笔
     */
    private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WalkTrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public WalkTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public WalkTrendView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * 将记录点转换为实际绘制的点
     * 
     * @param point 记录点
     * @param width 控件的宽
     * @param height 控件的高
     * @return 实际绘制点
     */
    private PointF toPoint(WalkTrendViewItem point, int width, int height) {

        PointF p = new PointF();
        // x = (time - startTime) / (endTime - startTime) * width, so a time halfway between the
        // bounds lands at width/2. y uses the height already reduced by topMargin: 500 steps of a
        // 1000 maximum with height 200 and topMargin 20 give 0.5*200 + 20 = 120. The maximum lands
        // at topMargin and zero steps at the bottom; a maxSteps of 0 puts every point at the
        // bottom.
        p.set((((float) point.getTime() - startTime) / ((float) endTime - startTime)) * width, (1 - (maxSteps == 0 ? 0 : (float) point
                .getSteps() / maxSteps)) * height + topMargin);
        return p;
    }

    /**
     * 设置画笔和颜色
     */
    private void initPaints() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(getResources().getColor(R.color.data_normal));
        linePaint.setStrokeWidth(2);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.half_data_normal));

        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(getResources().getColor(R.color.line_color));
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 计算数据中最大的步数
     * 
     * @return 返回最大的步数
     */
    private int computeMaxSteps() {
        // Starts at 0, so a negative step count never lowers the maximum.
        int max = 0;
        for (WalkTrendViewItem walkPoint : trendData) {
            int steps = walkPoint.getSteps();
            if (steps > max) {
                max = steps;
            }
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(getResources().getColor(R.color.default_background));

        int width = getWidth();
        int height = getHeight();
        // 绘制网格(最上方、最下方，中间一条)
        canvas.drawLine(0, 0, width, 0, gridPaint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), gridPaint);
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, gridPaint);
        // 减去顶部的边距
        height -= topMargin;
        fillPath.reset();
        linePath.reset();
        // Both paths start at the bottom-left, one pixel above the bottom edge.
        fillPath.moveTo(0, getHeight() - 1);
        linePath.moveTo(0, getHeight() - 1);

        // 绘制走势曲线
        if (trendData != null && trendData.size() != 0) {

            for (int i = 0; i < trendData.size(); i++) {
                PointF p = toPoint(trendData.get(i), width, height);
                if (i == 0) {
                    // Before the first point, the outline drops to the bottom at that point's x,
                    // so the fill starts on the baseline.
                    fillPath.lineTo(p.x, getHeight());
                    linePath.lineTo(p.x, getHeight());
                }
                fillPath.lineTo(p.x, p.y);
                linePath.lineTo(p.x, p.y);
                if (i == trendData.size() - 1) {
                    // After the last point, the outline returns to the bottom and runs to the
                    // right edge before closing, so the fill is the area between the curve and the
                    // baseline; the stroked line follows the same outline along the bottom.
                    fillPath.lineTo(p.x, getHeight() - 1);
                    linePath.lineTo(p.x, getHeight() - 1);
                }
            }
            fillPath.lineTo(width, getHeight() - 1);
            linePath.lineTo(width, getHeight() - 1);
            fillPath.close();
            canvas.drawPath(fillPath, fillPaint);
            canvas.drawPath(linePath, linePaint);
        }
        trendData = null;
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The spec sizes are taken as the measured size.
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置走势图的数据源
     */
    public void setData(ArrayList<WalkTrendViewItem> data) {

        // The list is kept by reference and must not be null, because computeMaxSteps iterates it
        // right away.
        trendData = data;
        // 先计算当前最大的步数是多少
        maxSteps = computeMaxSteps();
        invalidate();
    }
}
