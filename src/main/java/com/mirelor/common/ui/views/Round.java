/*
 * Draws an animated ring gauge on a SurfaceView from its own thread. surfaceCreated derives the
 * geometry from the view width and starts a thread that calls drawFrame in a loop.
 * surfaceDestroyed stops that thread and joins it. setVisibleValue turns the value into a target
 * arc in degrees (totalSteps), a starting step size and a colour. Each frame grows sweptAngle by a
 * step that shrinks as the arc lengthens, then draws the base ring and the style-specific arc and
 * text. The setters and the frame's calculation and drawing synchronize on this object, so data
 * set from the UI thread never lands halfway through a frame.
 */
package com.mirelor.common.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;

import com.mirelor.common.logger.Logger;

/***
 * 圆形数据显示控件功能类
 */
public class Round extends SurfaceView implements Callback, Runnable {

    // ~ Static fields/initializers
    // =======================================
    // 填充样式
    public static final int STYLE_FILL = 0;
    // ·描边样式
    public static final int STYLE_STROKE = 1;
    // 描边角度（10表示角度之间间隔10度）
    private static final int SCALE_ANGLE = 10;
    // 显示初始角度（从12点钟的方向开始绘制）
    private static final int INIT_ANGLE = -90;
    // 圆满角数
    private static final int FILL_ANGLE = 360;

    // ~ Instance fields
    // =======================================

    private int style = STYLE_FILL;      // 显示样式
    /**
     * This is the ring thickness in pixels. It also sets the radius inset (centerX -
     * strokeWidth/2), so the stroke fits inside the view width.
     */
    private int strokeWidth = 20;        // 绘制线宽
    private double visibleValue;         // 显示值
    /**
     * The arc colour is chosen by how far the arc reaches. With four colours, each one covers 90
     * degrees of totalSteps.
     */
    private int[] angleColors = new int[]{
            Color.GRAY,
            Color.GREEN,
            Color.MAGENTA,
            Color.RED,
    };
    private double maxValue = 100;       // 值域最大值
    private double minValue = 0;         // 值域最小值
    /**
     * This is the number of value units per degree of arc.
     */
    private double valuePerStep;         // 每扫描1度对应的值
    /**
     * This is the target arc in degrees: 0 to 360 for values in range, and more for a fill value
     * above max.
     */
    private int totalSteps;              // 最大刻度

    private int startAngle;              // 绘制初始偏移角度
    private int sweptAngle;              // 已经绘制的角度
    /**
     * The step starts equal to stepCount and drops by one at each of stepCount-1 evenly spaced
     * thresholds, so the arc slows as it nears its end.
     */
    private int stepSize;                // 实际每循环一次的步长
    private int stepCount;               // 预计每循环一次的步长
    private int colorIndex;              // 根据绘制角颜色选择索引
    /**
     * This is the animated number that is drawn, as opposed to the final visibleValue.
     */
    private double currentValue;         // 当前显示值

    private int width;
    private int height;
    /**
     * The same value serves as both centre x and centre y, so the ring sits in the top
     * width-by-width square.
     */
    private int centerX;
    private int radius;

    private String unit;                 // 显示值单位
    private String hint;                 // 文字提示
    private String describe;             // 文字描述
    /**
     * This holds currentValue as text, cut to one decimal digit.
     */
    private String value_string;         // 显示值

    private Paint paint;                 // 画笔工具
    /**
     * The canvas is valid only between lockCanvas and unlockCanvasAndPost inside drawFrame. The
     * two style methods draw on it there.
     */
    private Canvas canvas;               // 画布工具
    private SurfaceHolder holder;        // 容器工具
    private RectF arcRect = new RectF(); // 指定绘制位置的矩形
    /**
     * This covers the whole surface and is passed to lockCanvas on each frame.
     */
    private Rect clipRect = new Rect();  // 指定绘制位置的矩形

    private Thread drawThread;           // 绘制线程
    /**
     * The field is volatile so that surfaceDestroyed, on the UI thread, can stop the loop in run
     * on the drawing thread.
     */
    private volatile boolean running;    // 绘图线程循环控制

    // ~ Constructor
    // ========================================
    public Round(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder = getHolder();
        // The surface callbacks control when the drawing thread starts and stops.
        holder.addCallback(this);
        paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setTextAlign(Align.CENTER);// 文字居中

        // 设置显示样式
        setStyle(STYLE_FILL);
    }

    /**
     * 绘制填充形式
     */
    private void drawFillStyle() {
        // 先绘制未设置区域
        paint.setColor(Color.LTGRAY);
        // A full light-gray ring is drawn as the track, then the coloured arc. Canvas angles run
        // clockwise from 3 o'clock, so INIT_ANGLE -90 starts both at 12 o'clock.
        canvas.drawArc(arcRect, INIT_ANGLE, FILL_ANGLE, false, paint);

        // 再绘制已显示的区域
        paint.setColor(angleColors[colorIndex]);
        canvas.drawArc(arcRect, startAngle + INIT_ANGLE, sweptAngle, false, paint);

        // 绘制文字
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        paint.setTextSize(60);
        FontMetrics fm = paint.getFontMetrics();
        float fmSize = fm.bottom - fm.top;
        // Only the text before the '.' is drawn ("72.5" shows "72"). It is lowered by half the
        // font height so it looks centred.
        canvas.drawText(value_string.substring(0, value_string.indexOf('.')), centerX, centerX + fmSize / 2, paint);
        paint.setTextSize(30);
        paint.setColor(Color.GRAY);
        FontMetrics fm1 = paint.getFontMetrics();
        float fmSize1 = fm1.bottom - fm1.top;
        // The unit is drawn half a radius below the centre, and the hint half a radius above it.
        canvas.drawText(unit, centerX, centerX + radius / 2 + fmSize1 / 2, paint);
        canvas.drawText(hint, centerX, centerX - radius / 2 + fmSize1 / 2, paint);

        // A description of "Goal " with max 2000 shows "Goal 2000kcal" below the ring, at y =
        // width + radius/4.
        canvas.drawText(describe + (int) maxValue + unit, centerX, width + radius / 4, paint);
    }

    /**
     * 绘制描边样式
     */
    private void drawStrokeStyle() {
        paint.setColor(Color.LTGRAY);
        // The track is 36 segments. Each spans 8 degrees, starting 1 degree into its 10-degree
        // slot.
        for (int i = 0; i < FILL_ANGLE / SCALE_ANGLE; i++) {
            canvas.drawArc(arcRect, startAngle + INIT_ANGLE + 1 + i * SCALE_ANGLE, SCALE_ANGLE - 2, false, paint);
        }

        paint.setColor(angleColors[colorIndex]);
        // A sweptAngle of 47 gives 4 whole segments plus a 7-degree arc starting 10 degrees after
        // the last one. Below 10 degrees, no coloured segment is drawn.
        int drawCount = sweptAngle / SCALE_ANGLE;
        for (int i = 0; i < drawCount; i++) {
            float startAngle = this.startAngle + INIT_ANGLE + 1 + i * SCALE_ANGLE;
            canvas.drawArc(arcRect, startAngle, SCALE_ANGLE - 2, false, paint);
            // 補齊最後一個小孔隙
            if (i == drawCount - 1 && sweptAngle % SCALE_ANGLE > 0) {
                canvas.drawArc(arcRect, startAngle + SCALE_ANGLE, sweptAngle % SCALE_ANGLE, false, paint);
            }
        }
        paint.setStyle(Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        canvas.save();
        // Here startAngle is the field, because the loop's local variable is out of scope.
        // Rotating by startAngle + sweptAngle moves the dot, drawn near the top, to the leading
        // end of the arc.
        canvas.rotate(startAngle + sweptAngle, centerX, centerX);
        canvas.drawCircle(centerX, strokeWidth + 5, 5, paint);
        // Restoring the canvas keeps the text that follows upright.
        canvas.restore();

        paint.setTextSize(60);
        // The full one-decimal value is drawn at the centre, the unit one font height below it and
        // the hint three font heights below.
        canvas.drawText(value_string, centerX, centerX, paint);
        paint.setTextSize(30);
        paint.setColor(Color.GRAY);
        FontMetrics fm1 = paint.getFontMetrics();
        float fmSize1 = fm1.bottom - fm1.top;
        canvas.drawText(unit, centerX, centerX + fmSize1, paint);
        canvas.drawText(hint, centerX, centerX + 3 * fmSize1, paint);

        canvas.drawText(describe, centerX, width + radius / 4, paint);
    }

    /**
     * 是否还有待绘制的帧
     */
    private synchronized boolean hasFrame() {
        // Frames continue while the arc has not passed the target. After that, drawFrame returns
        // without drawing.
        return sweptAngle <= totalSteps;
    }

    /**
     * 绘制当前帧
     */
    private void drawFrame() {

        if (hasFrame()) {
            // 计算绘制逻辑
            long startTime = System.currentTimeMillis();
            synchronized (this) {
            for (int i = 1; i < stepCount; i++) {
                // The integer threshold for step i is totalSteps/stepCount*i, and at most one
                // reduction happens per frame. With totalSteps 180 and stepCount 9, the step is 9
                // until sweptAngle reaches 20, then 8 until 40, and so on, down to 1 from 160.
                if (sweptAngle >= (totalSteps / stepCount * i) && stepSize == (stepCount - i + 1)) {
                    stepSize = stepCount - i;
                    break;
                }
            }
            // 当前绘制值
            if(sweptAngle == 0) {
                currentValue = minValue;
            }else if(0 < sweptAngle && sweptAngle < totalSteps){
                currentValue += stepSize * valuePerStep;
            }else{
                currentValue = visibleValue;
            }
            // currentValue is minValue on the first frame and adds stepSize * valuePerStep while the arc
            // grows. On the last frame it snaps to visibleValue, so rounding drift never shows in
            // the final text.
            value_string = String.valueOf(currentValue);
            // The value is cut, not rounded: "72.58" becomes "72.5". The length check makes sure a
            // digit follows the '.'.
            if(value_string.contains(".") && value_string.length() > value_string.indexOf('.') + 1) {
                value_string = value_string.substring(0, value_string.indexOf('.') + 2);
            }

            // 绘制进度条
            synchronized (holder) {
                // 设置画笔样式
                paint.setStyle(Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setColor(Color.WHITE);
                canvas = holder.lockCanvas(clipRect);
                // Each frame clears the surface to white and draws a white base ring under the
                // style content.
                canvas.drawColor(Color.WHITE);
                // 绘制大圆环
                canvas.drawCircle(centerX,centerX,radius,paint);

                // 按指定样式画图
                try {
                    switch (style) {
                        case STYLE_FILL:
                            drawFillStyle();
                            break;
                        case STYLE_STROKE:
                            drawStrokeStyle();
                            break;
                    }
                } catch (Exception e) {
                    // A drawing error is logged, and the finally block still unlocks and posts the
                    // canvas, so the surface is not left locked.
                    Logger.printThrowable(e);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // 设置绘制角度
            sweptAngle += stepSize;
            }

            // 等待至少10毫秒
            long runtime = System.currentTimeMillis() - startTime;
            // Each frame takes at least 10 ms. The wait runs outside the lock, so the setters are
            // not blocked during it.
            while(runtime < 10) {
                runtime = System.currentTimeMillis() - startTime;
                Thread.yield();
            }
        }
    }

    // ~ Methods
    // ==========================================

    /**
     * 获取最大值
     */
    public synchronized double getMaxValue() {
        return maxValue;
    }

    /**
     * 获取最小值
     */
    public synchronized double getMinValue() {
        return minValue;
    }

    /**
     * 取得显示样式
     */
    public synchronized int getStyle() {
        return style;
    }

    /**
     * 获得显示值
     */
    public synchronized double getVisibleValue() {
        return visibleValue;
    }

    /**
     * 绘图线程循环
     */
    @SuppressLint("WrongCall")
    @Override
    public void run() {
        // The loop runs until surfaceDestroyed clears running. Once hasFrame is false, it keeps
        // calling drawFrame without drawing anything.
        while (running) {
            drawFrame();
        }
    }

    /**
     * 设置区块颜色
     *
     * @param angleColor
     *            使用int表示颜色
     */
    public synchronized void setAngleColor(int[] angleColor) {
        // The array is kept by reference. colorIndex is computed from its length in
        // setVisibleValue, so colours should be set before the value.
        if (angleColor == null) {
            throw new NullPointerException("color is null");
        }
        angleColors = angleColor;
    }

    /**
     * 设置视图显示数据（整圆数据，不带表针）
     *
     * @param maxValue
     *            数值域最大值
     * @param minValue
     *            数值域最小值
     * @param visibleValue
     *            显示值
     * @param hint
     *            提示文字
     * @param describe
     *            描述文字
     *
     */
    public synchronized void setDataFill(double maxValue, double minValue, double visibleValue, String hint,
                                         String describe, int startAngle) {
        // The order is needed: the style sets the unit and the range check, and the range must be
        // set before setVisibleValue validates the value and derives steps from it.
        setStyle(Round.STYLE_FILL);
        setDistrictValue(maxValue, minValue);
        setVisibleValue(visibleValue);
        setHint(hint);
        setDescribe(describe);
        setStartAngle(startAngle);
    }

    /**
     * 设置视图显示数据（單行数据，带表针）
     *
     * @param maxValue
     *            数值域最大值
     * @param minValue
     *            数值域最小值
     * @param visibleValue
     *            显示值
     * @param describe
     *            描述文字
     *
     */
    public synchronized void setDataStroke(double maxValue, double minValue, double visibleValue, String hint,
                                           String describe, int startAngle) {
        // In stroke style, setVisibleValue rejects any value outside the range just set.
        setStyle(Round.STYLE_STROKE);
        setDistrictValue(maxValue, minValue);
        setVisibleValue(visibleValue);
        setHint(hint);
        setDescribe(describe);
        setStartAngle(startAngle);
    }

    /**
     * 设置文字描述
     *
     * @param describe
     */
    public synchronized void setDescribe(String describe) {
        // A null description is stored as an empty string, so the draw code can concatenate it
        // directly.
        if (describe == null)
            this.describe = "";
        else
            this.describe = describe;
    }

    /**
     * 设置数值区域范围
     *
     * @param maxValue
     *            数值域最大值
     * @param minValue
     *            数值域最小值
     */
    public synchronized void setDistrictValue(double maxValue, double minValue) {
        // Equal bounds are rejected because setVisibleValue divides by max - min. Changing the
        // range does not recompute totalSteps, so call setVisibleValue afterwards.
        if (minValue >= maxValue) {
            throw new IllegalArgumentException("max must be > min : max = " + maxValue + " min = " + minValue);
        }
        this.maxValue = maxValue;
        this.minValue = minValue;
    }

    /**
     * 设置文字提示
     *
     * @param hint
     */
    public synchronized void setHint(String hint) {
        if (hint == null)
            this.hint = "";
        else
            this.hint = hint;
    }

    /**
     * 设置绘制起始角度
     *
     * @param startAngle
     */
    public synchronized void setStartAngle(int startAngle) {
        // This offset, in degrees, is added to every arc start and to the dot rotation. It is not
        // range-checked.
        this.startAngle = startAngle;
    }

    /**
     * 设置显示样式
     *
     * @param style
     */
    public synchronized void setStyle(int style) {
        // The unit goes with the style: fill shows "kcal" and stroke shows "mmol/L".
        if (style == Round.STYLE_FILL || style == Round.STYLE_STROKE) {
            this.style = style;
        } else {
            throw new IllegalArgumentException(
                    "style must is " + this.getClass().getSimpleName() + ".STYLE_FILL or "
                            + this.getClass().getSimpleName() + ".STYLE_STROKE");
        }
        switch (this.style) {
            case STYLE_FILL:
                unit = "kcal";
                break;
            case STYLE_STROKE:
                unit = "mmol/L";
                break;
        }
    }

    /**
     * 设置显示值
     *
     * @param visibleValue
     */
    public synchronized void setVisibleValue(double visibleValue) {
        // Stroke style requires min <= value <= max. Fill style only requires value >= min, so its
        // arc can go past 360 degrees.
        if((visibleValue < this.minValue || visibleValue > this.maxValue) && style == STYLE_STROKE) {
            throw new IllegalArgumentException("visible_value must be >= min_value and <= max_value : visible_value = " + this.visibleValue + " min_value = " + minValue + " max_value = " + maxValue);
        }
        if(visibleValue < this.minValue && style == STYLE_FILL){
            throw new IllegalArgumentException("visible_value must be >= min_value: visible_value = " + this.visibleValue + " min_value = " + minValue);
        }
        this.visibleValue = visibleValue;

        // 计算绘制刻度
        totalSteps = (int) ((360.0 / (maxValue - minValue)) * (this.visibleValue - minValue));
        sweptAngle = 0;
        stepCount = (int) ((18.0 / (maxValue - minValue)) * (this.visibleValue - minValue));
        if (stepCount < 1) {
            stepCount = 1;
        }
        // The animation starts with its largest step.
        stepSize = stepCount;
        valuePerStep = (this.visibleValue - minValue) / (double) totalSteps;
        currentValue = 0;

        // 设置绘制的色彩索引
        colorIndex = (totalSteps/(360/angleColors.length));
        if(colorIndex >= angleColors.length){
            colorIndex = angleColors.length-1;
        }
    }

    /**
     * The geometry is computed only in surfaceCreated, so a later size change is not picked up
     * here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A width of 400 with stroke 20 gives centerX 200, radius 190 and an arc box from 10 to
        // 390. The outer edge of the stroke then touches the view edges.
        width = getWidth();
        height = getHeight();
        centerX = width / 2;
        radius = centerX - strokeWidth / 2;
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = width;
        clipRect.bottom = height;
        //将弧形设置内矩形
        arcRect.left = centerX - radius;
        arcRect.top = centerX - radius;
        arcRect.right = centerX + radius;
        arcRect.bottom = centerX + radius;
        // The flag must be set before the thread starts, or run would exit at once.
        running = true;
        // 启动绘图线程
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared first so the loop ends. join blocks the UI thread until the current
        // frame is posted, so no frame locks a destroyed surface.
        running = false;
        // 回收并释放资源
        try {
            if(drawThread != null) {
                drawThread.interrupt();
                drawThread.join();// 等待线程回收
            }
        } catch (InterruptedException e) {
            Logger.printThrowable(e);
        }
    }


}
