/*
 * Draws a numeric keypad straight onto the canvas as digits inside outlined circles, and turns
 * taps on those circles into digit callbacks. initSizes derives the key pitch and the circle
 * centers from the screen size once, at construction. onDraw paints the fixed layout plus a filled
 * highlight for the pressed key, and onTouchEvent hit-tests touches against the same stored
 * centers. A press records the digit and the highlight position. The release hands the digit to
 * the listener and then clears that shared touch state. Each press and each reset also sends an
 * accessibility announcement.
 */
package com.common.commonutils.widget.numberpass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.common.commonutils.R;
import com.common.commonutils.utils.ScreenUtils;

/**
 * 文件描述：数字密码键盘...
 */
public class NumericKeyboards extends View {
      // 数字键监听
    public interface NumberClickListener{
        void onNumberClick(int number);
    }
    /**
     * Only one listener is kept, and setting another replaces it.
     */
    private  NumberClickListener numberClickListener;
    public void setOnNumberClick(NumberClickListener numberClickListener) {
        this.numberClickListener = numberClickListener;
    }
    private int screenWidth = 0;// 屏幕宽

    /**
     * Horizontal pitch between key columns, and in the row formulas also the vertical pitch
     * between rows.
     */
    private float keyWidth = 0;
    /**
     * Top margin above the first row, used by both drawing and hit-testing.
     */
    private float cellHeight = 0;
    /**
     * Circle centers sit offsetX pixels right of and offsetY pixels above each digit's text
     * origin.
     */
    private int offsetX = 18;//水平偏移
    private int offsetY = 20;//垂直偏移
    /**
     * Shared by onDraw and handleTouchDown, so a key is hit exactly where its circle is drawn.
     */
    private float columnCenters[] = new float[3];//中心点 x
    private float rowCenters[] = new float[4];//中心点 y
    /**
     * Center of the highlighted circle; zero on either axis means nothing is highlighted.
     */
    private float selectedX,selectedY;
    /**
     * -1 means no digit, and only a successful hit-test replaces it.
     */
    private int pressedNumber = -1;//选中的数字
    private boolean panelLocked;//是否锁定按键
    //  圆的半径
    private  int circleRadius = ScreenUtils.dp2px(35f);
    private static final int MD_UP = 1;// 抬起的状态
    private static final int MD_DOWN = 0;// 按下的状态
    /**
     * -1 is the idle value between gestures, set again by resetTouch.
     */
    private int touchState = -1;
    private Paint paint = new Paint();
    private int textSize = ScreenUtils.sp2px(25f);// 默认字体大小
    public boolean isPanelLocked(){
        return  panelLocked;
    }
    /**
     * 是否锁定键盘
     * @param locked
     */
    public void setPanelLocked(boolean locked){
        panelLocked = locked;
    }
    public NumericKeyboards(Context context) {
        super(context);
        initSizes();
    }

    public NumericKeyboards(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }
    // 初始化大小
    private void initSizes(){
        screenWidth = ScreenUtils.getScreenWidth(); //获取屏幕的宽度
        // screenWidth is an int, so the division truncates before the float store: a
        // 1080-pixel-wide screen gives 270, and the three columns sit one, two and three pitches
        // from the left edge.
        keyWidth = screenWidth / 4;// 每一个key的宽度...
        // Takes the height left after removing a third and divides it by four: a 1920-pixel-high
        // screen gives (1920 - 640) / 4 = 320.
        cellHeight = (ScreenUtils.getScreenHeight() - ScreenUtils.getScreenHeight() / 3 -  0) / 4;

        // With keyWidth 270 and offsetX 18 the column centers are 288, 558 and 828.
        columnCenters[0] = (keyWidth + offsetX);
        columnCenters[1] = (keyWidth * 2 + offsetX);
        columnCenters[2] = (keyWidth * 3 + offsetX);
        // Rows step by keyWidth, not cellHeight, and each value equals the y used by the matching
        // drawCircle call: the text baseline cellHeight + textSize, lifted by offsetY.
        rowCenters[0] = (textSize+ cellHeight - offsetY);
        rowCenters[1] = (textSize + cellHeight + keyWidth - offsetY);
        rowCenters[2] = (textSize + cellHeight + 2 * keyWidth - offsetY);
        rowCenters[3] = (textSize + cellHeight + 3 * keyWidth - offsetY);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The Paint is reused across frames and its style is changed further down, so color and
        // style are set again at the start of every draw.
        paint.setColor(Color.WHITE);// 设置画笔的颜色
        paint.setTextSize(textSize);// 设置body 里字体的大小
        paint.setStrokeWidth(ScreenUtils.dp2px(1f));// 画笔的大小
        paint.setStyle(Paint.Style.FILL);
        // 画出数字
        // 第一行
        canvas.drawText("1", keyWidth, cellHeight + textSize, paint);
        canvas.drawText("2", 2 * keyWidth, cellHeight + textSize, paint);
        canvas.drawText("3", 3 * keyWidth, cellHeight + textSize, paint);
        // 第二行
        canvas.drawText("4", keyWidth, cellHeight + keyWidth + textSize, paint);
        canvas.drawText("5", 2 * keyWidth, cellHeight + keyWidth + textSize, paint);
        canvas.drawText("6", 3 * keyWidth, cellHeight + keyWidth + textSize, paint);
        // 第三行
        canvas.drawText("7", keyWidth, cellHeight + 2 * keyWidth + textSize, paint);
        canvas.drawText("8", 2 * keyWidth, cellHeight + 2 * keyWidth + textSize, paint);
        canvas.drawText("9", 3 * keyWidth, cellHeight + 2 * keyWidth + textSize, paint);
        // 第四行
        canvas.drawText("0", 2 * keyWidth, cellHeight + 3 * keyWidth + textSize, paint);

        // 画圆（有点圆圈）
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.STROKE);// 设置空心
        //第一行
        canvas.drawCircle(keyWidth + offsetX, cellHeight + textSize - offsetY, circleRadius, paint);
        canvas.drawCircle(2 * keyWidth + offsetX, cellHeight + textSize - offsetY, circleRadius, paint);
        canvas.drawCircle(3 * keyWidth + offsetX, cellHeight + textSize - offsetY, circleRadius, paint);

        // 第二行
        canvas.drawCircle(offsetX + keyWidth, cellHeight + keyWidth + textSize - offsetY, circleRadius, paint);
        canvas.drawCircle(offsetX + keyWidth * 2, cellHeight + keyWidth + textSize - offsetY, circleRadius, paint);
        canvas.drawCircle(offsetX + keyWidth * 3, cellHeight + keyWidth + textSize - offsetY, circleRadius, paint);
        // 第三行
        canvas.drawCircle(offsetX + keyWidth, cellHeight + 2 * keyWidth + textSize - offsetY, circleRadius, paint);
        canvas.drawCircle(offsetX + keyWidth * 2, cellHeight + 2 * keyWidth + textSize - offsetY, circleRadius, paint);
        canvas.drawCircle(offsetX + keyWidth * 3, cellHeight + 2 * keyWidth + textSize - offsetY, circleRadius, paint);
        // 第四行
        canvas.drawCircle(offsetX + 2 * keyWidth, cellHeight + 3 * keyWidth + textSize - offsetY, circleRadius, paint);

        // Both coordinates must be positive: a touch inside a column but outside every row sets
        // only selectedX, so no highlight appears.
        if (selectedX > 0 && selectedY > 0) {// 说明已选中
            if (touchState == MD_DOWN) {// 被按下 画选中的圆形区域 颜色
                // 画选中的区域
                paint.setColor(Color.parseColor("#66252999"));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(selectedX, selectedY, circleRadius, paint);
            } else if (touchState == MD_UP) {// 抬起来 画选中之前的圆形区域
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(selectedX, selectedY, circleRadius, paint);
                // Clearing here makes the outline redraw a one-time restore, so later frames draw
                // no highlight.
                selectedX = 0;
                selectedY = 0;
            }
        }
    }
    //     设置键盘按下键，监听用户是否点下了其中一个数字键
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked panel still returns true, so it keeps consuming the gesture rather than letting
        // it pass to views behind it.
        if (panelLocked) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event.getX(), event.getY());
                // Returning true on DOWN is what delivers the later UP or CANCEL of the same
                // gesture to this view.
                return true;
            case MotionEvent.ACTION_UP:
                touchState = MD_UP;
                invalidate();// 重新绘制
                // A release after a touch that hit no key leaves pressedNumber at -1, so no digit
                // is reported.
                if (numberClickListener != null && pressedNumber != -1) {
                    numberClickListener.onNumberClick(pressedNumber);
                }
                // Clears position, state and digit so the next gesture starts fresh; this also
                // sends the cancel announcement.
                resetTouch();
                announceKey(R.string.numeric_keyboard_up);
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                return true;
            default:
                // Other actions, such as moves, are not consumed.
                return false;
        }
    }
    private void resetTouch() {
        selectedX = 0;
        selectedY = 0;
        touchState = -1;
        pressedNumber = -1;
        announceKey(R.string.numeric_keyboard_cancel);
    }
    // 设置按键时的动作，给予用户信息反馈
    private void announceKey(int resId) {
        final Context context = getContext();
        String announcement = context.getString(resId);
        // The text is the content description only long enough to send the event, then removed so
        // the view does not keep it as its lasting description.
        setContentDescription(announcement);
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        setContentDescription(null);
    }
    //根据手指按键判断输入键
    private void handleTouchDown(float x, float y) {
        // Columns are tested first, then rows within the matched column, each as a square of side
        // 2 * circleRadius around the center. For example, with a center of 288 and a circleRadius
        // of 96, an x from 192 to 384 picks the first column.
        if (x >= (columnCenters[0] - circleRadius) && x <= (columnCenters[0] + circleRadius)) {
            selectedX = columnCenters[0];
            // If no row matches, pressedNumber and selectedY keep their previous values, which are
            // -1 and 0 after a reset.
            if (y >= rowCenters[0] - circleRadius
                    && y <= (rowCenters[0] + circleRadius)) {
                pressedNumber = 1;
                selectedY = rowCenters[0];
            } else if (y >= rowCenters[1] - circleRadius
                    && y <= (rowCenters[1] + circleRadius)) {
                selectedY = rowCenters[1];
                pressedNumber = 4;
            } else if (y >= rowCenters[2] - circleRadius
                    && y <= (rowCenters[2] + circleRadius)) {
                selectedY = rowCenters[2];
                pressedNumber = 7;
            }
        } else if (x >= columnCenters[1] - circleRadius
                && x <= (columnCenters[1] + circleRadius)) {
            selectedX = columnCenters[1];
            if (y >= rowCenters[0] - circleRadius
                    && y <= (rowCenters[0] + circleRadius)) {
                pressedNumber = 2;
                selectedY = rowCenters[0];
            } else if (y >= rowCenters[1] - circleRadius
                    && y <= (rowCenters[1] + circleRadius)) {
                selectedY = rowCenters[1];
                pressedNumber = 5;
            } else if (y >= rowCenters[2] - circleRadius
                    && y <= (rowCenters[2] + circleRadius)) {
                selectedY = rowCenters[2];
                pressedNumber = 8;
            } else if (y >= rowCenters[3] - circleRadius
                    && y <= (rowCenters[3] + circleRadius)) {
                pressedNumber = 0;
                selectedY = rowCenters[3];
            }
        } else if (x >= columnCenters[2] - circleRadius
                && x <= (columnCenters[2]) + circleRadius) {
            selectedX = columnCenters[2];
            if (y >= rowCenters[0] - circleRadius
                    && y <= (rowCenters[0] + circleRadius)) {
                pressedNumber = 3;
                selectedY = rowCenters[0];
            } else if (y >= rowCenters[1] - circleRadius
                    && y <= (rowCenters[1] + circleRadius)) {
                // 6
                pressedNumber = 6;
                selectedY = rowCenters[1];
            } else if (y >= rowCenters[2] - circleRadius
                    && y <= (rowCenters[2] + circleRadius)) {
                // 9
                pressedNumber = 9;
                selectedY = rowCenters[2];
            }
        }
        // Touch state and redraw are set even when no key was hit; onDraw then skips the highlight
        // because selectedY is still zero.
        announceKey(R.string.numeric_keyboard_down);
        touchState = MD_DOWN;
        invalidate();// 重新绘制
    }
}
