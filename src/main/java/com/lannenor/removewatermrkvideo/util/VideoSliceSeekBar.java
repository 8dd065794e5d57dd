/*
 * A custom view for choosing a slice [left, right] on 0..maxValue. Values map to x positions with
 * one thumb radius of margin at each end, so thumbs at 0 or max are drawn whole. On touch down the
 * nearer thumb is chosen, and moves drag only that thumb, keeping at least progressMinDiff between
 * the two. Each change redraws the view and calls the listener. While blocked, touches are
 * swallowed; videoPlayingProgress sets that state and draws a red marker, setSliceBlocked(false)
 * lifts it, and removeVideoStatusThumb only hides the marker.
 */
package com.lannenor.removewatermrkvideo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with a left and a right thumb on 0..max that marks a slice of a video. While the video
 * plays, a marker shows its position and the thumbs are blocked.
 */
public class VideoSliceSeekBar extends View {
    public static final int SELECT_THUMB_NONE = 0;
    public static final int SELECT_THUMB_LEFT = 1;
    public static final int SELECT_THUMB_RIGHT = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxValue = 100;
    /**
     * The minimum gap is applied only while dragging; the progress setters accept any values.
     */
    private int progressMinDiff = 15;
    private int leftProgress = 0;
    private int rightProgress = 100;
    private int selectedThumb = SELECT_THUMB_NONE;
    /**
     * A value of -1 means no marker, since onDraw only draws positions of 0 or more.
     */
    private int videoPosition = -1;
    private boolean blocked;
    private SeekBarChangeListener scl;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(SeekBarChangeListener scl) {
        this.scl = scl;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Setting the values from code also calls the listener. The current thumbs are not clamped
        // to a new, smaller max.
        notifySeekBarValueChanged();
    }

    public void setLeftProgress(int leftProgress) {
        this.leftProgress = leftProgress;
        notifySeekBarValueChanged();
    }

    public void setRightProgress(int rightProgress) {
        this.rightProgress = rightProgress;
        notifySeekBarValueChanged();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        // Unlike the other setters, this neither redraws nor notifies, and thumbs already closer
        // than the new gap stay where they are.
        this.progressMinDiff = progressMinDiff;
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /**
     * 1 while the left thumb is dragged, 2 while the right one is, else 0.
     */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
        invalidate();
    }

    /**
     * Shows the playing position and blocks the thumbs until setSliceBlocked(false).
     */
    public void videoPlayingProgress(int position) {
        videoPosition = position;
        blocked = true;
        invalidate();
    }

    public void removeVideoStatusThumb() {
        videoPosition = -1;
        invalidate();
    }

    private void notifySeekBarValueChanged() {
        invalidate();
        if (scl != null) {
            scl.SeekBarValueChanged(leftProgress, rightProgress);
        }
    }

    private int radius() {
        // Thumbs have a radius of a third of the height, so their diameter takes two thirds of it.
        return getHeight() / 3;
    }

    private float toX(int value) {
        // Example: a width of 1000 and a height of 60 give a radius of 20, so with max 100 the
        // value 50 maps to 20 + 960 * 50 / 100 = 500. The max with 1 guards against a max of 0.
        return radius() + (getWidth() - 2f * radius()) * value / Math.max(maxValue, 1);
    }

    private int toValue(float x) {
        // Inverse of toX, rounded and then clamped to 0..max: x 500 gives 480 * 100 / 960 = 50.
        // The guard covers a width of zero before layout.
        int value = Math.round((x - radius()) * maxValue / Math.max(getWidth() - 2f * radius(), 1));
        return Math.max(0, Math.min(maxValue, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Blocked touches are still consumed, so parents do not get them, and selectedThumb keeps
        // its last value.
        if (blocked) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // A tie goes to the left thumb, so when both thumbs sit on one spot the left one
                // is dragged.
                selectedThumb = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress))
                        ? SELECT_THUMB_LEFT : SELECT_THUMB_RIGHT;
                break;
            case MotionEvent.ACTION_MOVE:
                int value = toValue(event.getX());
                if (selectedThumb == SELECT_THUMB_LEFT) {
                    // Example: with the right thumb at 60 and a gap of 15, the left thumb stops at
                    // 45; if the right thumb is below the gap, the left one is held at 0.
                    leftProgress = Math.max(0, Math.min(value, rightProgress - progressMinDiff));
                } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                    // Mirror of the left case: with the left thumb at 30 and a gap of 15, the
                    // right thumb cannot go below 45 or above max.
                    rightProgress = Math.min(maxValue, Math.max(value, leftProgress + progressMinDiff));
                }
                // The listener is called on every move event, even when the value did not change.
                notifySeekBarValueChanged();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedThumb = SELECT_THUMB_NONE;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius() / 2f);
        paint.setColor(Color.GRAY);
        // Drawn in layers: the full track, then the chosen slice over it, then the thumbs, and the
        // marker last so it sits on top.
        canvas.drawLine(toX(0), y, toX(maxValue), y, paint);
        paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        paint.setColor(blocked ? Color.LTGRAY : Color.WHITE);
        canvas.drawCircle(toX(leftProgress), y, radius(), paint);
        canvas.drawCircle(toX(rightProgress), y, radius(), paint);
        if (videoPosition >= 0) {
            paint.setColor(Color.RED);
            canvas.drawLine(toX(videoPosition), 0, toX(videoPosition), getHeight(), paint);
        }
    }
}
