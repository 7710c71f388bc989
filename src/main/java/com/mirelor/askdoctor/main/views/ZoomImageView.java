/*
 * Image view that draws its bitmap itself through a Matrix and supports one-finger panning and
 * two-finger pinch zoom. onTouchEvent turns gestures into a status and either a pending offset
 * (dx, dy) or a new scale, then calls invalidate. onDraw dispatches on that status to drawInit,
 * drawMove or drawZoom. Each of these rebuilds the matrix and writes back transX, transY and the
 * scaled image size, which the next touch step clamps against. drawInit fits the bitmap to the
 * view and records minScale, so zoom stays between minScale and six times minScale. A release with
 * little movement triggers performClick.
 */
package com.mirelor.askdoctor.main.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 缩放Image View
 *
 */
public class ZoomImageView extends ImageView {

    /**
     * Static, so it is shared by every instance; each final finger-up sets it to whether the
     * gesture counted as a tap.
     */
    public static boolean FINISH;           //移动完成是否有响应点击
    /**
     * -1 means there is no previous point; the first move after a reset only seeds it, which gives
     * a zero step.
     */
    private float lastX;                    //上一个触点的X坐标
    private float lastY;                    //上一个触点的Y坐标
    public static final int STATUS_INIT = 1;            //初始化值
    public static final int STATUS_ZOOM_OUT = 2;        //放大状态
    public static final int STATUS_ZOOM_IN = 3;         //缩小状态
    public static final int STATUS_MOVE = 4;            //移动状态
    /**
     * Stays STATUS_INIT until the first ACTION_MOVE, so every redraw before then fits the image
     * again.
     */
    private int status = STATUS_INIT;                   //当前状态
    private final int maxScale = 6;                     //最大可缩放倍数
    private double lastDistance;                        //上一次两个触点间的距离
    private float transX;                               //水平平移（左右）
    private float transY;                               //垂直平移（上下）
    /**
     * Sum of the absolute x and y steps since the last final finger-up; if it is below 10 at
     * release, the gesture is treated as a click.
     */
    private float moveDistance;                         //总共移动的距离
    private float downX ,downY;                         //记录点击点的坐标
    /**
     * Ratio of the new finger distance to the previous one for the latest pinch step; drawZoom
     * uses it to keep the pinch midpoint in place.
     */
    private float scaleFactor;                          //缩放比例
    private float midX,midY;                            //两个触点的中点
    private float dx,dy;                                //当前移动的距离
    private boolean pressed;
    private float scale;                        //当前缩放比例
    private float minScale;                     //伸缩的最小比例
    /**
     * Set in onLayout, and zero until a layout pass reports a change.
     */
    private int viewWidth;                      //图片父布局的宽度
    private int viewHeight;
    private Matrix matrix = new Matrix();       //绘制图片的矩阵
    private Bitmap bitmap;                      //绘制的图片
    /**
     * Scaled bitmap size as last drawn; it is used to clamp panning and to decide whether the
     * image is centred.
     */
    private float imageWidth;                   //图片已缩放的宽度
    private float imageHeight;

    /**
     * 构造方法
     * @param context context
     */
    public ZoomImageView(Context context) {
        super(context);
        lastX = -1;
        lastY = -1;
    }

    /**
     * 获得两个触点间的距离
     *
     * @param event TouchEvent
     * @return 距离
     */
    private double getDistance(MotionEvent event) {
        // Reads pointer indexes 0 and 1, so it is only called while two pointers are down.
        float dx = Math.abs(event.getX(0) - event.getX(1));
        float dy = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    /**
     * 缩放处理
     *
     * @param canvas canvas画板
     */
    private void drawZoom(Canvas canvas) {
        if (bitmap != null) {
            matrix.reset();                                 //初始化
            // The scale is applied before the translation, so the translation below is in view
            // pixels.
            matrix.postScale(scale, scale);                 //缩放处理
            
            
            //缩放中图片的宽度和高度
            float sx = bitmap.getWidth() * scale;
            float sy = bitmap.getHeight() * scale;
            
            //缩放后应该平移的位置
            float targX, targY;

            // imageWidth still holds the previous frame's width; while that was narrower than the
            // view, the image is centred horizontally instead of following the pinch.
            if (imageWidth < viewWidth) {
                targX = (viewWidth - sx) / 2;
            } else {
                // Scales the previous offset about the pinch midpoint so the image point under
                // midX stays put. Example: transX -100, midX 200 and factor 1.5 give -150 + 200 ×
                // (-0.5) = -250.
                targX = transX * scaleFactor + midX * (1 - scaleFactor);
                // Clamps the offset so no gap opens: the left edge stays at or left of 0, and the
                // right edge (targX + sx) stays at or right of viewWidth.
                if (targX > 0) {
                    targX = 0;
                } else if (viewWidth - targX > sx) {
                    targX = viewWidth - sx;
                }
            }
            
            
            if (imageHeight < viewHeight) {
                targY = (viewHeight - sy) / 2;
            } else {
                targY = transY * scaleFactor + midY * (1 - scaleFactor);
                if (targY > 0) {
                    targY = 0;
                } else if (viewHeight - targY > sy) {
                    targY = viewHeight - sy;
                }
            }
            matrix.postTranslate(targX, targY);

            // Stored so the next move or zoom starts from this position and size.
            transX = targX;
            transY = targY;
            imageWidth = sx;
            imageHeight = sy;
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    /**
     * 执行平移置
     *
     * @param canvas canvas
     */
    private void drawMove(Canvas canvas) {
        if (bitmap != null) {
            matrix.reset();
            // Adds the pending step that onTouchEvent has already clamped, then clears it, so a
            // redraw without new movement does not apply it twice.
            float targX = transX + dx;
            float targY = transY + dy;
            matrix.postScale(scale, scale);
            matrix.postTranslate(targX, targY);
            transX = targX;
            transY = targY;
            dx = 0;
            dy = 0;
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    /**
     * 获得两个点连线的中点
     *
     * @param event motionevent
     */
    private void calculateMidPoint(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);

        midX = (x0 + x1) / 2;
        midY = (y0 + y1) / 2;
    }

    /**
     * 初始化图片大小和位置
     *
     * @param canvas canvas
     */
    private void drawInit(Canvas canvas) {
        if (bitmap != null) {
            matrix.reset();
            int bh = bitmap.getHeight();
            int bw = bitmap.getWidth();
            
            float fc = 0;
            float sc = 0;

            //宽高选择最小值  宽度优先
            if ((bw - viewWidth) > (bh - viewHeight)) {
                // Fits the axis on which the bitmap exceeds the view by more, so that axis fills
                // the view and the other axis is centred. Example: a 2000x1000 bitmap in a
                // 1000x1000 view gives 1000 > 0, so sc = 0.5, the height becomes 500, and the
                // image is shifted down by 250.
                sc = viewWidth / (bw * 1.0f);
                matrix.postScale(sc, sc);
                fc = viewHeight - (bh * sc);
                fc = fc / 2f;
                matrix.postTranslate(0, fc);
                transY = fc;
            } else {
                sc = viewHeight / (bh * 1.0f);
                matrix.postScale(sc, sc);
                fc = viewWidth - (bw * sc);
                fc = fc / 2f;
                matrix.postTranslate(fc, 0);
                transX = fc;
            }
            // The fitted scale becomes the lower zoom bound; the upper bound is maxScale times
            // this value.
            minScale = sc;
            scale = sc;
            
            // Stored so the first move or zoom clamps against the fitted size.
            imageWidth = bw * minScale;
            imageHeight = bh * minScale;
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (status) {
            // Both pinch directions share one drawing path; they differ only in the bound check in
            // onTouchEvent.
            case STATUS_ZOOM_OUT:
                drawZoom(canvas);
                break;
            case STATUS_ZOOM_IN:
                drawZoom(canvas);
                break;
            case STATUS_MOVE:
                drawMove(canvas);
                break;
            case STATUS_INIT:
                drawInit(canvas);
                break;
            default:
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sizes are refreshed only when the bounds change; drawInit and every clamp depend on
        // them.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still receives the event for the base view's own handling, but true is always
        // returned so this view keeps receiving the rest of the gesture.
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {  ///触摸事件判断 getActionMasked()方法可以区分ACTION_DOWN、ACTION_POINTER_DOWN、ACTION_UP、ACTION_POINTER_UP和ACTION_MOVE等事件
            case MotionEvent.ACTION_DOWN:   ///第一个手指按下事件
                pressed = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:     ///最后一个唯一手指抬起事件
                lastX = -1;
                lastY = -1;
                // A click needs the press flag, which a second finger clears, and a total movement
                // under 10 pixels.
                FINISH = pressed && moveDistance < 10;
                if (FINISH) {
                    pressed = false;
                    performClick();
                }
                moveDistance = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP: //第一个/第二个/第n个手指抬起事件
                // The count still includes the finger going up, so 2 means one finger remains;
                // resetting lastX and lastY keeps the next one-finger move from jumping.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: //第一个/第二个/第n个手指按下事件
                pressed = false;
                /// 如果第二个点按下，获取两点间距离
                if (event.getPointerCount() == 2) {
                    // Baseline for the pinch ratio; each accepted zoom step divides by it and then
                    // replaces it.
                    lastDistance = getDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:   //触摸点移动事件
                moveDistance += Math.abs(downX - event.getX());
                moveDistance += Math.abs(downY - event.getY());
                // Once the sum passes this bound it is reset to 20, which is still above the click
                // threshold, so the gesture stays a move.
                if(moveDistance > 1.7014117331926443E38){
                    moveDistance = 20;
                }
                // downX and downY follow the latest point, so each move adds only its own step.
                downX = event.getX();
                downY = event.getY();
                if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    if (lastX == -1 && lastY == -1) {
                        lastX = x;
                        lastY = y;
                    }
                    status = STATUS_MOVE;

                    //图片移动距离
                    dx = x - lastX;
                    dy = y - lastY;
                    // A horizontal step that would open a gap at either edge is cancelled and the
                    // parent may intercept, so an enclosing scrolling parent can take over the
                    // swipe; otherwise the parent is told not to intercept.
                    if ((transX + dx) > 0) {
                        dx = 0;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (viewWidth - (transX + dx) > imageWidth) {
                        dx = 0;
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Vertical clamping follows the same edge rules but never hands the gesture to
                    // the parent.
                    if ((transY + dy) > 0) {
                        dy = 0;
                    } else if (viewHeight - (transY + dy) > imageHeight) {
                        dy = 0;
                    }
                    invalidate();
                    lastX = x;
                    lastY = y;
                } else if (event.getPointerCount() == 2) {//双点触碰
                    calculateMidPoint(event);
                    double distance = getDistance(event);
                    //触点间的距离
                    if (distance > lastDistance) {
                        status = STATUS_ZOOM_OUT;
                    } else {
                        status = STATUS_ZOOM_IN;
                    }
                    //缩放
                    if ((status == STATUS_ZOOM_OUT && scale < (minScale * maxScale)) || status == STATUS_ZOOM_IN && scale > minScale) {
                        // Runs only when growing below the upper bound or shrinking above
                        // minScale; otherwise lastDistance is kept, so the next ratio is measured
                        // from the last accepted distance. Example: fingers moving from 100 to 150
                        // pixels apart give factor 1.5, which takes scale 0.5 to 0.75 with
                        // minScale 0.5, and any result above 3.0 is capped.
                        scaleFactor = (float) (distance / lastDistance);
                        scale *= scaleFactor;
                        if (scale > (minScale * maxScale)) {
                            scale = minScale * maxScale;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        invalidate();
                        lastDistance = distance;
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // A null bitmap is ignored and the current image is kept; a new bitmap is drawn with the
        // current status and scale, and is fitted only while the status is still STATUS_INIT.
        if (bm != null) {
            bitmap = bm;
            invalidate();
        }
    }
}
