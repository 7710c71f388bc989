/*
 * Draws a four-week income chart. The grid has ten value rows, from 2000 down to 0, above a bottom
 * row that holds date labels, and four columns labelled with the start dates of the current week
 * and the three weeks before it. initPaints runs from every constructor and fixes the paints, the
 * side margin and both label sets. onMeasure derives the row and column sizes that onDraw,
 * createPoint and valueToY read. setIncomeData stores the values and asks for a redraw, and onDraw
 * then plots the first four as dots joined by lines, one per column.
 */
package com.mirelor.doctor.account.main.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mirelor.common.utils.DateUtils;
import com.mirelor.doctor.R;

import java.util.Calendar;

/**
 * <p>医生，收入图表</p>
 */
public class DoctorIncomeTrendView extends View {
    /**
     * 表格，高（行）和宽（列）的个数
     */
    private static final int WIDTH_NUMBER = 4,HEIGHT_NUMBER = 11;
    /**
     * 表格横纵坐标值
     */
    private String[] yLabels,xLabels,incomeData;
    /**
     * 画笔
     */
    private Paint gridPaint, labelPaint,dashPaint,pointPaint,linePaint;
    /**
     * 表格两旁的边距；表格总高；表格总宽；每格高度；每格宽度
     */
    private int sideWidth, viewHeight, viewWidth,rowHeight,columnWidth;
    public DoctorIncomeTrendView(Context context) {
        super(context);
        initPaints();
    }

    public DoctorIncomeTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DoctorIncomeTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 收入值转为Y轴坐标
     * @return  转换后的Y轴坐标
     */
    private float valueToY(float yValue){
        // Scans adjacent label pairs from the top. For pair i the value must lie in (yLabels[i],
        // yLabels[i-1]], and it is placed proportionally inside row i-1, measured down from the
        // top edge. Example: 1500 falls in (1400, 1600] at i = 3, giving (1600 - 1500) / 200 *
        // rowHeight + 2 * rowHeight = 2.5 rowHeight.
        for (int i = 0; i < yLabels.length; i++) {
            if (i != 0) {
                if (yValue <= Float.valueOf(yLabels[i - 1])) {
                    if (yValue > Float.valueOf(yLabels[i])) {
                        return (Float.valueOf(yLabels[i - 1])-yValue)/(Float.valueOf(yLabels[i - 1])-Float.valueOf(yLabels[i]))*rowHeight + rowHeight*(i-1);
                    }
                }
            }
        }
        // Only values in (0, 2000] are interpolated; values above 2000 are drawn on the top line, and
        // every other value, including 0, lands on the bottom axis line.
        if (yValue > Float.valueOf(yLabels[0])) {
            return 0;
        }
        return viewHeight-rowHeight;
    }
    /**
     * 创建点
     * @return  返回TrendPoint点
     */
    private TrendPoint createPoint(float yValue,int xPosition){
        // Horizontal center of column xPosition, and columnWidth / 2 is integer division. With
        // columnWidth 225 and sideWidth 50, column 1 lands at x = 50 + 112 + 225 = 387.
        float x = sideWidth+columnWidth/2+columnWidth*xPosition;
        float y = valueToY(yValue);
        Log.i("wdd",""+y);
        return new TrendPoint(x,y);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {

        sideWidth = (int) getResources().getDimension(R.dimen.data_facade_trend_sides_width);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.small_font));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(getResources().getColor(R.color.RGB_929292));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿
        gridPaint.setStyle(Paint.Style.STROKE);// 空心方块
        gridPaint.setStrokeWidth(1);// 边框大小
        gridPaint.setColor(getResources().getColor(R.color.RGB_CCD1D9));

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(getResources().getColor(R.color.RGB_CCD1D9));
        dashPaint.setStyle(Paint.Style.STROKE);//空心方块
        dashPaint.setStrokeWidth(1);//边框大小
        DashPathEffect effects = new DashPathEffect(new float[]{4,4}, 1);
        dashPaint.setPathEffect(effects);


        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(10);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getResources().getColor(R.color.RGB_7FF02B41));//收入曲线



        // One value per horizontal grid line from the top. valueToY depends on this descending
        // order, and the last entry marks the bottom axis.
        yLabels = new String[]{"2000","1800","1600","1400","1200","1000","800","600","400","200","0"};
        xLabels = new String[WIDTH_NUMBER];
        for (int i=0;i<xLabels.length;i++){
            // A fresh calendar each pass, so every label is offset from the start of the current
            // week: i = 0 moves back three weeks and i = 3 stays on the current week.
            Calendar endDate = createWeekStartCalendar();
            endDate.add(Calendar.WEEK_OF_MONTH, i + 1 - WIDTH_NUMBER);
            xLabels[i] = DateUtils.formatDate(endDate.getTime(), "MM.dd");
        }

    }

    /**
     * 绘制收入曲线
     */
    private void drawIncomeLine(Canvas canvas){
        TrendPoint oldPoint,newPoint;
        oldPoint = null;
        // i only advances after a point is drawn, so the catch has to break out or the loop would
        // retry the same index forever.
        for (int i = 0;i < WIDTH_NUMBER;){
            try {

                // A missing, null or non-numeric entry, or an array shorter than four, throws
                // here. The catch logs it and stops, leaving the points already drawn.
                newPoint = createPoint(Float.valueOf(incomeData[i]),i);
                if (oldPoint != null && newPoint != null)
                    canvas.drawLine(oldPoint.getX(),oldPoint.getY(),newPoint.getX(),newPoint.getY(),linePaint);
                canvas.drawCircle(newPoint.getX(),newPoint.getY(),4.0f,pointPaint);
                oldPoint = newPoint;
                i++;
            }catch (Exception e){
                Log.i("wdd",e.toString());
                break;
            }

        }
    }


    /**
     * 获取Calendar类型的本周开始日期。
     *
     * @return the calendar
     */
    private Calendar createWeekStartCalendar() {

        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK counts from 1, so adding 1 minus today's value moves back to the day whose
        // value is 1. For a value of 4 the date moves back three days, and the time of day is
        // kept.
        calendar.add(Calendar.DAY_OF_WEEK,
                1 - calendar.get(Calendar.DAY_OF_WEEK));
        return calendar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String[] yLabel = yLabels;
        canvas.drawColor(Color.WHITE);
        canvas.drawLines(new float[]{
                sideWidth, 0, viewWidth-sideWidth, 0,
                sideWidth, viewHeight-rowHeight, viewWidth-sideWidth, viewHeight-rowHeight},gridPaint);
        canvas.drawLines(new float[]{
                sideWidth, 0, sideWidth, viewHeight-rowHeight,
                viewWidth-sideWidth, 0,viewWidth-sideWidth, viewHeight-rowHeight},gridPaint);

        Path path = new Path();
        Rect rect = new Rect();
        for (int i=1;i<HEIGHT_NUMBER-1;i++){
            canvas.drawLine(sideWidth,rowHeight*i,viewWidth-sideWidth,rowHeight*i,gridPaint);
            if (i<WIDTH_NUMBER ){
                path.moveTo(sideWidth+columnWidth*i,0);
                path.lineTo(sideWidth+columnWidth*i,viewHeight-rowHeight);
                canvas.drawPath(path,dashPaint);
            }
        }
        for (int i=0;i<yLabel.length;i++){
            // The last label, 0, is skipped because the bottom axis marks it and the row below
            // holds the dates.
            if (i!=yLabel.length-1){
                String label = yLabel[i];
                labelPaint.getTextBounds(label, 0, label.length(), rect);
                // Centered at sideWidth - width/2 - 6, so the text ends about 6 pixels left of the
                // grid. It is shifted down by its own height so it hangs just below its line.
                canvas.drawText(label,sideWidth-rect.width()/2-6,(rowHeight)*i+rect.height(),labelPaint);
            }
        }

        for (int i=0;i<xLabels.length;i++){
            String label = xLabels[i];
            labelPaint.getTextBounds(label, 0, label.length(), rect);
            canvas.drawText(label,sideWidth+columnWidth/2+columnWidth*i,viewHeight-rowHeight+rect.height()+6,labelPaint);
        }

        if (incomeData != null) {
            drawIncomeLine(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division: a height of 550 gives rows of 50, so the grid spans 0 to 500 and the
        // last 50 pixels hold the date labels.
        rowHeight = viewHeight/HEIGHT_NUMBER;
        // Four equal columns between the margins; a width of 1000 with sideWidth 50 gives columns
        // of 225.
        columnWidth = (viewWidth-sideWidth*2)/WIDTH_NUMBER;
    }

    /**
     * 设置收入曲线数据
     * @param incomeData          数据
     */
    public void setIncomeData(String[] incomeData){
        this.incomeData = incomeData;
        invalidate();
    }

    class TrendPoint {
        private float x;
        private float y;
        TrendPoint(float x,float y){
            this.x = x;
            this.y = y;
        }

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
    }
}
