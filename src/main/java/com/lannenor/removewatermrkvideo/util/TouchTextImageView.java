/*
 * An image sticker that moves, scales and rotates itself by setting its own translation, scale and
 * rotation from touch gestures. Each gesture stores a baseline when a finger lands: the position
 * for a drag, or the finger distance, angle, scale and rotation for a pinch. Every move then sets
 * the view to that baseline plus the change since then, so rounding does not build up across
 * events. A gesture that never leaves the touch slop and never uses a second finger ends in
 * performClick. The stored alpha is kept for callers and is not applied to the view here.
 */
package com.lannenor.removewatermrkvideo.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A sticker: one finger drags it, two fingers scale and rotate it, and a tap still clicks it. It
 * also remembers the alpha last given to it.
 */
public class TouchTextImageView extends ImageView {
    /**
     * Starts fully opaque, at 255, until setMyAlpha is called.
     */
    private int myAlpha = 255;
    private float downX, downY, startTranslationX, startTranslationY;
    private float startDistance, startAngle, startScale, startRotation;
    private boolean moved;

    public TouchTextImageView(Context context) {
        super(context);
    }

    public int getMyAlpha() {
        return myAlpha;
    }

    public void setMyAlpha(int myAlpha) {
        this.myAlpha = myAlpha;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates do not change when this view itself moves, scales or turns.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch baseline; a third finger does not reset
                // it.
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = getScaleX();
                    startRotation = getRotation();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Fingers on one spot give a start distance of 0, so scaling is skipped to
                    // avoid dividing by zero, while rotation still follows.
                    if (startDistance > 0) {
                        // Example: fingers 40 px apart at the start and 80 px apart now, with a
                        // start scale of 1, give a scale of 2.
                        float scale = startScale * distance(event) / startDistance;
                        setScaleX(scale);
                        setScaleY(scale);
                    }
                    setRotation(startRotation + angle(event) - startAngle);
                } else {
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Jitter inside the slop neither moves the sticker nor cancels its click. Once
                    // past the slop, moved stays true, so the drag follows the finger even back
                    // inside it.
                    if (moved || Math.hypot(dx, dy) > slop) {
                        moved = true;
                        setTranslationX(startTranslationX + dx);
                        setTranslationY(startTranslationY + dy);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view carries on dragging from where it is.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                // The drag baseline is reset to the remaining finger and the current translation,
                // so the view does not jump when the one-finger drag resumes.
                downX = event.getRawX(stay);
                downY = event.getRawY(stay);
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                break;
            case MotionEvent.ACTION_UP:
                // moved is set by any two-finger gesture and only cleared on the next ACTION_DOWN,
                // so a pinch never ends in a click.
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getRawY(1) - event.getRawY(0), event.getRawX(1) - event.getRawX(0)));
    }
}
