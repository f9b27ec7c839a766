/*
 * Draws a page-curl effect: the current page, the corner of the next page revealed under the fold,
 * and the mirrored, faded back of the folded flap. The finger position comes in through
 * setTouchPoint and the dragged corner through setCornerPoint. onDraw derives two quadratic Bézier
 * curves from touchPoint and cornerPoint, then clips and draws the three layers using the shared
 * Path, Matrix and Paint fields. On release, handleTouchEvent either snaps back or starts the
 * Scroller, whose progress computeScroll copies into touchPoint each frame. setViewSize and the
 * bitmaps must be set before touches and drawing, since corner choice, thresholds and animation
 * targets use the stored size.
 */
package com.belvitia.lelstudent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class FireView extends View {

    /**
     * 绘制可见区域的Path
     */
    private Path preVisibleArea = null;
    /**
     * 绘制当前页翻转后的可见区域背面
     */
    private Path currPageBackVisibleArea = null;
    /**
     * 绘制下一页可见区域
     */
    private Path nextPageVisibleArea = null;



    /**
     * 当前页内容Bitmap
     */
    Bitmap currPageBitmap = null;
    /**
     * 下一页内容Bitmap
     */
    Bitmap nextPageBitmap = null;
    /**
     * 手指拖动的点
     */
    PointF touchPoint = new PointF();
    /**
     * 拖拽的页角
     */
    PointF cornerPoint = new PointF();

    /** 贝塞尔曲线起始点 */
    PointF Bezier1StartPoint = new PointF(); //贝塞尔曲线上的起始点
    /**
     * Where the line from touchPoint through the control point crosses the line joining the two
     * start points; getCrossPoint replaces this object with a new PointF on every frame.
     */
    PointF Bezier1EndPoint   = new PointF(); //贝塞尔曲线上的终点
    /**
     * Where the perpendicular bisector of the touch-to-corner segment meets the corner's
     * horizontal edge; it is the first curve's control point.
     */
    PointF Bezier1CtrlPoint  = new PointF();
    /**
     * Point of the first curve at t = 0.5, computed as (start + end + 2 * ctrl) / 4.
     */
    PointF Bezier1TangentPoint = new PointF();
    /**
     * The second curve mirrors the first on the corner's vertical edge: its start and control
     * points share cornerPoint.x.
     */
    PointF Bezier2StartPoint = new PointF();
    PointF Bezier2EndPoint = new PointF();
    PointF Bezier2CtrlPoint = new PointF();
    PointF Bezier2TangentPoint = new PointF();
    /**
     * 颜色矩阵
     */
    ColorMatrix colormatrix = null;
    ColorMatrixColorFilter colorFilter = null;
    /**
     * 变换矩阵
     */
    Matrix matrix = null;
    Paint paint = null;

    /**
     * Used for corner choice, the snap threshold, edge nudging and animation targets; both stay 0
     * until setViewSize is called.
     */
    private int viewWidth;
    private int viewHeight;

    Context toastCtx = null;
    // Scroller对象
    Scroller scroller = null;
    public FireView(Context context) {
        super(context);
        init(context);
    }
    /**
     * onDraw and the touch methods rely on the scroller, paths, colour filter, matrix and paint
     * created in init, which every constructor calls.
     */
    public FireView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called by every constructor; it creates the paths, Scroller, matrix and paint once so onDraw
     * reuses them each frame.
     */
    private void init(Context context) {
        this.toastCtx = context;
        scroller = new Scroller(context);
        preVisibleArea = new Path();
        currPageBackVisibleArea = new Path();
        nextPageVisibleArea = new Path();
        colormatrix = new ColorMatrix();
        // A 4x5 colour matrix: red, green and blue are each scaled by 0.55 and raised by 80, and
        // alpha is scaled to 0.2, so the page back is drawn pale and only 20% opaque.
        float array[] = {
                0.55f,   0,   0,  0, 80.0f,
                0,   0.55f,
                0,  0,   80.0f,
                0,   0,    0.55f,   0,  80.0f,
                0,   0,   0,   0.2f,   0,};
        colormatrix.set(array);
        colorFilter = new ColorMatrixColorFilter(colormatrix);
        matrix = new Matrix();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // 初始化坐标点
        touchPoint.x = 0.1f;
        // Both coordinates start at 0.1 rather than 0 so the touch point differs from the corner
        // (0,0) on each axis; setBezierCurvePoints divides by corner minus midpoint on both axes
        // and would otherwise get zero.
        touchPoint.y = 0.1f;
        cornerPoint.x = 0.0f;
        cornerPoint.y = 0.0f;
    }
    public FireView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layer order matters: the current page outside the fold, then the next page, then the
        // flap back, which covers the next page between the tangent line and the touch point.
        canvas.drawColor(0xffaaaaaa);
        setBezierCurvePoints();
        drawCurrPageVisibleArea(canvas, currPageBitmap);
        drawNextPageVisibleArea(canvas, nextPageBitmap);
        drawCurrPageBackVisibleArea(canvas, currPageBitmap);
    }

    // 设置贝塞尔曲线上点的坐标值
    public void setBezierCurvePoints() {
        // The fold line is the perpendicular bisector of touchPoint to cornerPoint; the control
        // points are where it crosses the corner's two edges. Example: corner (100,100) and touch
        // (60,80) give middle (80,90), ctrl1 (75,100), ctrl2 (100,50), start1 (62.5,100) and
        // start2 (100,25). A touch point sharing an x or y with the corner makes these divisors
        // zero, which is why adjustTouchPoint nudges such values by 0.1.
        float middleX = (touchPoint.x + cornerPoint.x) / 2;
        float middleY = (touchPoint.y + cornerPoint.y) / 2;
        Bezier1CtrlPoint.x = middleX - (cornerPoint.y - middleY)
                *(cornerPoint.y - middleY) / (cornerPoint.x - middleX);
        Bezier1CtrlPoint.y = cornerPoint.y;
        Bezier2CtrlPoint.x = cornerPoint.x;
        Bezier2CtrlPoint.y = middleY - (cornerPoint.x - middleX)
                *(cornerPoint.x - middleX) / (cornerPoint.y - middleY);
        // Each start point lies half the control-to-corner distance beyond the control point, on
        // the side away from the corner.
        Bezier1StartPoint.x = Bezier1CtrlPoint.x - (cornerPoint.x - Bezier1CtrlPoint.x) / 2;
        Bezier1StartPoint.y = cornerPoint.y;
        Bezier2StartPoint.x = cornerPoint.x;
        Bezier2StartPoint.y = Bezier2CtrlPoint.y - (cornerPoint.y - Bezier2CtrlPoint.y) / 2;
        // End points are where the lines from touchPoint through each control point cross the line
        // joining the two start points.
        Bezier1EndPoint = getCrossPoint(touchPoint, Bezier1CtrlPoint, Bezier1StartPoint, Bezier2StartPoint);
        Bezier2EndPoint = getCrossPoint(touchPoint, Bezier2CtrlPoint, Bezier1StartPoint, Bezier2StartPoint);
        // Each tangent point is the curve at t = 0.5 (0.25 * start + 0.5 * ctrl + 0.25 * end); the
        // line between the two bounds the next-page area.
        Bezier1TangentPoint.x = (Bezier1StartPoint.x + Bezier1EndPoint.x + Bezier1CtrlPoint.x * 2) / 4;
        Bezier1TangentPoint.y = (Bezier1StartPoint.y + Bezier1EndPoint.y + Bezier1CtrlPoint.y * 2) / 4;
        Bezier2TangentPoint.x = (Bezier2StartPoint.x + Bezier2EndPoint.x + Bezier2CtrlPoint.x * 2) / 4;
        Bezier2TangentPoint.y = (Bezier2StartPoint.y + Bezier2EndPoint.y + Bezier2CtrlPoint.y * 2) / 4;
    }

    // 查找并计算两条直线的交点
    public PointF getCrossPoint(PointF touchPoint, PointF bezierCtrlPoint, PointF beginPoint, PointF endPoint) {
        // Intersects the line through touchPoint and bezierCtrlPoint with the line through
        // beginPoint and endPoint, each written as y = a * x + b with b = (y1 * x2 - x1 * y2) /
        // (x2 - x1). The two early branches handle a vertical line by fixing x and evaluating the
        // other line there. Each call returns a new PointF.
        PointF crossPoint = new PointF();
        // 二元函数通式： y = ax + b
        //判断斜率为无穷大的情况
        if (bezierCtrlPoint.x == touchPoint.x) {
            crossPoint.x = touchPoint.x;
            float a2 = (endPoint.y - beginPoint.y) / (endPoint.x - beginPoint.x);
            float b2 = (beginPoint.y * endPoint.x - beginPoint.x * endPoint.y)
                    / (endPoint.x - beginPoint.x);
            crossPoint.y = a2 * crossPoint.x + b2;
            return crossPoint;
        }
        if (endPoint.x == beginPoint.x) {
            crossPoint.x = beginPoint.x;
            float a1 = (bezierCtrlPoint.y - touchPoint.y) / (bezierCtrlPoint.x - touchPoint.x);
            float b1 = (touchPoint.y * bezierCtrlPoint.x - touchPoint.x * bezierCtrlPoint.y)
                    / (bezierCtrlPoint.x - touchPoint.x);
            crossPoint.y = a1 * crossPoint.x + b1;
            return crossPoint;
        }
        float a1 = (bezierCtrlPoint.y - touchPoint.y) / (bezierCtrlPoint.x - touchPoint.x);
        float b1 = (touchPoint.y * bezierCtrlPoint.x - touchPoint.x * bezierCtrlPoint.y)
                / (bezierCtrlPoint.x - touchPoint.x);
        float a2 = (endPoint.y - beginPoint.y) / (endPoint.x - beginPoint.x);
        // Setting a1 * x + b1 equal to a2 * x + b2 gives x = (b2 - b1) / (a1 - a2), with b2
        // written out inline.
        crossPoint.x = ((beginPoint.y * endPoint.x - beginPoint.x * endPoint.y)
                / (endPoint.x - beginPoint.x) - b1) / (a1 - a2);
        crossPoint.y = a1 * crossPoint.x + b1;
        return crossPoint;
    }

    /**
     * 绘制当前页可见区域
     * @param canvas
     * @param bitmap
     */
    private void drawCurrPageVisibleArea(Canvas canvas, Bitmap bitmap) {
        // The closed path covers the folded-over corner. DIFFERENCE with the full clip leaves everything
        // outside it, so the current page is drawn everywhere except the fold. The bitmap must
        // already be set before the first draw.
        preVisibleArea.reset();
        preVisibleArea.moveTo(Bezier1StartPoint.x, Bezier1StartPoint.y);
        preVisibleArea.quadTo(Bezier1CtrlPoint.x, Bezier1CtrlPoint.y, Bezier1EndPoint.x, Bezier1EndPoint.y);
        preVisibleArea.lineTo(touchPoint.x, touchPoint.y);
        preVisibleArea.lineTo(Bezier2EndPoint.x, Bezier2EndPoint.y);
        preVisibleArea.quadTo(Bezier2CtrlPoint.x, Bezier2CtrlPoint.y, Bezier2StartPoint.x, Bezier2StartPoint.y);
        preVisibleArea.lineTo(cornerPoint.x, cornerPoint.y);
        preVisibleArea.close(); // 闭合图形

        canvas.save();
        canvas.clipPath(preVisibleArea, Region.Op.DIFFERENCE); // 显示当前页可见区域（差集）
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * 绘制下一页可见区域
     * @param canvas
     * @param bitmap
     */
    private void drawNextPageVisibleArea(Canvas canvas, Bitmap bitmap) {
        // The polygon runs from the start points through the tangent points to the corner.
        // Intersected with the fold region built in drawCurrPageVisibleArea, it leaves the part
        // nearest the corner, where the next page shows. preVisibleArea must already be rebuilt
        // this frame, so this runs second.
        nextPageVisibleArea.reset();
        nextPageVisibleArea.moveTo(Bezier1StartPoint.x, Bezier1StartPoint.y);
        nextPageVisibleArea.lineTo(Bezier1TangentPoint.x, Bezier1TangentPoint.y);
        nextPageVisibleArea.lineTo(Bezier2TangentPoint.x, Bezier2TangentPoint.y);
        nextPageVisibleArea.lineTo(Bezier2StartPoint.x, Bezier2StartPoint.y);
        nextPageVisibleArea.lineTo(cornerPoint.x, cornerPoint.y);
        nextPageVisibleArea.close();

        canvas.save();
        canvas.clipPath(preVisibleArea);
        canvas.clipPath(nextPageVisibleArea, Region.Op.INTERSECT);
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.restore();
    }

    /**
     * 绘制当前页可见区域的背面
     * @param canvas
     * @param bitmap
     */
    private void drawCurrPageBackVisibleArea(Canvas canvas, Bitmap bitmap) {
        // The flap back covers the band from the tangent line out to the touch point, again
        // limited to the fold region.
        currPageBackVisibleArea.reset();
        currPageBackVisibleArea.moveTo(Bezier1TangentPoint.x, Bezier1TangentPoint.y);
        currPageBackVisibleArea.lineTo(Bezier2TangentPoint.x, Bezier2TangentPoint.y);
        currPageBackVisibleArea.lineTo(Bezier2EndPoint.x, Bezier2EndPoint.y);
        currPageBackVisibleArea.lineTo(touchPoint.x, touchPoint.y);
        currPageBackVisibleArea.lineTo(Bezier1EndPoint.x, Bezier1EndPoint.y);
        currPageBackVisibleArea.close();

        canvas.save();
        canvas.clipPath(preVisibleArea);
        canvas.clipPath(currPageBackVisibleArea, Region.Op.INTERSECT);
        paint.setColorFilter(colorFilter);
        // (f1, f2) is the unit vector along the fold line from ctrl1 to ctrl2, since ctrl1 lies on
        // cornerPoint.y and ctrl2 on cornerPoint.x.
        float dis = (float) Math.hypot(cornerPoint.x - Bezier1CtrlPoint.x, Bezier2CtrlPoint.y - cornerPoint.y);
        float f1 = (cornerPoint.x - Bezier1CtrlPoint.x) / dis;
        float f2 = (Bezier2CtrlPoint.y - cornerPoint.y) / dis;
        // Row-major values for Matrix.setValues; the 2x2 part reflects across a line with
        // direction (f1, f2), using f1 * f1 + f2 * f2 = 1.
        float mMatrixData[] = { 1 - 2 * f2 * f2, 2 * f1 * f2, 0, 2 * f1 * f2,
                1 - 2 * f1 * f1, 0, 0, 0, 1 };
        matrix.reset();
        matrix.setValues(mMatrixData);
        // Translating by -ctrl1 first and +ctrl1 last moves the reflection axis onto the crease,
        // so the page image is mirrored over the fold.
        matrix.preTranslate(-Bezier1CtrlPoint.x, -Bezier1CtrlPoint.y);
        matrix.postTranslate(Bezier1CtrlPoint.x, Bezier1CtrlPoint.y);
        canvas.drawBitmap(bitmap, matrix, paint);
        // The paint is shared, so the filter is cleared once the back is drawn.
        paint.setColorFilter(null);
        canvas.restore();
    }

    /**
     * Must be given the view's pixel size before touches are handled, because nothing here reads
     * getWidth or getHeight.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setBitmaps(Bitmap currPageBitmap, Bitmap nextPageBitmap) {
        this.currPageBitmap = currPageBitmap;
        this.nextPageBitmap = nextPageBitmap;
    }
    public void setCurrpagBitmaps(Bitmap currPageBitmap){
        this.currPageBitmap = currPageBitmap;
    }
    public void setNextBitmaps(Bitmap nextPageBitmap){
        this.nextPageBitmap = nextPageBitmap;
    }

    /**
     * Only stores the point; the ACTION_MOVE branch of handleTouchEvent requests the redraw that
     * uses it.
     */
    public void setTouchPoint(float x, float y) {
        touchPoint.x = x;
        touchPoint.y = y;
    }

    /**
     * A coordinate exactly 0 becomes 0.1, and one exactly at viewWidth or viewHeight drops by 0.1,
     * so the touch point no longer sits on the corner's x or y.
     */
    public void adjustTouchPoint() {
        //四角处理,防止书页和角重合时的闪烁(和边界重合)
        if (0 == touchPoint.x || viewWidth == touchPoint.x) {
            touchPoint.x = Math.abs(touchPoint.x - 0.1f);
        }
        if (0 == touchPoint.y || viewHeight == touchPoint.y) {
            touchPoint.y = Math.abs(touchPoint.y - 0.1f);
        }
    }

    /**
     * 根据触点位置设置cornerPoint
     * @param x 触点x
     * @param y 触点y
     */
    public void setCornerPoint(float x, float y) {
        // Picks the nearest corner by halves of the view: on a 1080 x 1920 view, a touch at (900,
        // 300) gives corner (1080, 0); the exact middle counts as left or top.
        cornerPoint.x = x <= viewWidth * 0.5f ? 0 : viewWidth;
        cornerPoint.y = y <= viewHeight * 0.5f ? 0 : viewHeight;
    }

    // 处理翻页的触摸事件
    public boolean handleTouchEvent(MotionEvent event){
        //事件处理
        switch(event.getAction()){
            // Move only redraws; touchPoint must already hold the new finger position from
            // setTouchPoint.
            case MotionEvent.ACTION_MOVE:
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Returns true when the turn completes or for other actions, and false when the
                // page snaps back.
                if (canFlickOver()) { //拖动距离足够时完成翻页动画
                    doAnimation(1200);
                    postInvalidate();
                }
                else {
                    // Snapping back puts touchPoint on the corner, whose coordinates are 0 or the
                    // view size, so adjustTouchPoint must follow before the redraw.
                    touchPoint.x = cornerPoint.x;
                    touchPoint.y = cornerPoint.y;
                    adjustTouchPoint();
                    postInvalidate();
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * 返回手指触摸点到拖动页角的距离是否大于当前view宽度的1/3
     * @return
     */
    private boolean canFlickOver() {
        float awayFromX = touchPoint.x - cornerPoint.x;
        float awayFromY = touchPoint.y - cornerPoint.y;
        float hypotenuse = (float)Math.hypot(awayFromX, awayFromY);
        // viewWidth / 3 is integer division: width 1080 gives 360, so a release 400 px from the
        // corner completes the turn.
        return hypotenuse > viewWidth / 3;
    }

    @Override
    public void computeScroll() {
        // The View calls computeScroll while drawing; each postInvalidate asks for another frame,
        // so this repeats until the Scroller reports it has finished.
        if(scroller.computeScrollOffset()){
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            touchPoint.x = x;
            touchPoint.y = y;
            adjustTouchPoint();
            postInvalidate();
        }
    }
    private void doAnimation(int duration) {
        // 根据拖拽的页角计算动画位移
        int dx, dy;
        // With a left corner the touch point travels to x = 2 * viewWidth, and with a right corner
        // to x = -viewWidth; width 1080, right corner and touch x 500 give dx = -1580.
        if (0 == cornerPoint.x) {
            dx = (int)(viewWidth - touchPoint.x + viewWidth);
        } else {
            dx = -(int)(viewWidth + touchPoint.x);
        }

        // Vertically the touch point ends on the dragged corner's edge: y = 0 for a top corner,
        // viewHeight for a bottom one.
        if(0 == cornerPoint.y) {
            dy = -(int)touchPoint.y;
        } else {
            dy = (int)(viewHeight - touchPoint.y);
        }

        // Coordinates are truncated to int for the Scroller, so the start can be up to a pixel
        // from the last drawn point.
        scroller.startScroll((int)touchPoint.x, (int)touchPoint.y, dx, dy, duration);
    }

    public void abortAnimation(){
        // After aborting, computeScrollOffset returns false, so computeScroll stops moving
        // touchPoint.
        if(!scroller.isFinished()){
            scroller.abortAnimation();
        }
    }

    /** 判断当前页是否为前翻 */
    public boolean isForeward() {
        // True when the dragged corner is on the right edge, since setCornerPoint sets x to either
        // 0 or viewWidth.
        return 0 != cornerPoint.x;
    }
}
