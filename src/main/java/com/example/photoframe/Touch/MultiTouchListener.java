package com.example.photoframe.Touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the touched view, two fingers scale it. The name text (isPhoto false) is kept
 * with its centre inside the frame, so it stays in the captured picture; the photo may be moved
 * freely under the frame.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final View frame;
    private final boolean isPhoto;
    private float lastX, lastY, startSpacing, startScale;

    public MultiTouchListener(View frame, boolean isPhoto) {
        this.frame = frame;
        this.isPhoto = isPhoto;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    move(view, event.getRawX() - lastX, event.getRawY() - lastY);
                }
                break;
            default:
                break;
        }
        // Each event re-anchors the drag to where the finger is now.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    private void move(View view, float dx, float dy) {
        float x = view.getTranslationX() + dx;
        float y = view.getTranslationY() + dy;
        if (!isPhoto) {
            float centreX = (view.getLeft() + view.getRight()) / 2f;
            float centreY = (view.getTop() + view.getBottom()) / 2f;
            x = Math.max(frame.getLeft() - centreX, Math.min(frame.getRight() - centreX, x));
            y = Math.max(frame.getTop() - centreY, Math.min(frame.getBottom() - centreY, y));
        }
        view.setTranslationX(x);
        view.setTranslationY(y);
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
