/*
 * Moves a text view up and down with the user's finger. Each move shifts translationY by how far
 * the raw screen Y changed since the previous event. Raw coordinates are used because
 * view-relative Y would shift as the view itself moves. Lifting the finger always counts as a
 * click.
 */
package com.jalvodex.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Log panel of the debug view that the user can drag vertically across the screen.
 */
public class BTSDraggableLogView extends TextView {
    /**
     * Raw screen Y of the previous touch event; set on down and advanced after each move.
     */
    private float lastY;

    public BTSDraggableLogView(Context context) {
        super(context);
    }

    public BTSDraggableLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: lastY 300 and raw Y 340 move the view down by 40 pixels.
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Runs on every up, even one that ends a drag.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
