/*
 * Stand-in for the cropper's CropImageView: the served cropper has no static left/top/right/bottom,
 * which the app reads. An image with a crop box that a finger moves (inside it) or resizes (near a
 * corner); the static fields hold the box's edges in view pixels.
 */
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public static float left, top, right, bottom;
    private final Paint paint = new Paint();
    private float lastX, lastY;
    private boolean moveLeft, moveTop, moveRight, moveBottom;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    /**
     * A new size puts the box back in the middle, half as wide and high as the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        left = w / 4f;
        top = h / 4f;
        right = w * 3 / 4f;
        bottom = h * 3 / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = getResources().getDisplayMetrics().density * 24;
                boolean nearX = Math.min(Math.abs(x - left), Math.abs(x - right)) < reach;
                boolean nearY = Math.min(Math.abs(y - top), Math.abs(y - bottom)) < reach;
                if (nearX && nearY) {
                    moveLeft = Math.abs(x - left) < Math.abs(x - right);
                    moveRight = !moveLeft;
                    moveTop = Math.abs(y - top) < Math.abs(y - bottom);
                    moveBottom = !moveTop;
                } else if (x > left && x < right && y > top && y < bottom) {
                    moveLeft = moveRight = moveTop = moveBottom = true;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY;
                if (moveLeft && moveRight) {
                    dx = Math.max(-left, Math.min(getWidth() - right, dx));
                    dy = Math.max(-top, Math.min(getHeight() - bottom, dy));
                }
                if (moveLeft) left = Math.max(0, Math.min(right - 1, left + dx));
                if (moveRight) right = Math.min(getWidth(), Math.max(left + 1, right + dx));
                if (moveTop) top = Math.max(0, Math.min(bottom - 1, top + dy));
                if (moveBottom) bottom = Math.min(getHeight(), Math.max(top + 1, bottom + dy));
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
