/*
 * Rotary knob view whose touch handler drives the inherited value. Outside swipe direction 4 it
 * only commits when the finger lifts. In mode 4 a down records the start point, moves beyond the
 * system touch slop rotate the knob by the angle around the view centre, and a lift without a drag
 * commits.
 */
package com.obtatec.SoundEnhancer.ui;

import knob.KnobView;

import gestures.KnobGestureListener;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ModernKnobView extends KnobView {

    /**
     * Reference point for the slop check, reset on each down and after every rotation step.
     */
    public float x0 = 0;
    public float y0 = 0;
    public boolean dragging = false;

    public ModernKnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(null); // Disabilita il touch listener

        GestureDetector gestureDetector = new GestureDetector(getContext(), new KnobGestureListener(this));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false leaves a disabled knob's events unconsumed.
        if (!this.enabled) {
            return false;
        } else {
            int actionMasked = motionEvent.getActionMasked();
            int x = (int)motionEvent.getX();
            int y = (int)motionEvent.getY();
            if (this.getSwipeDirection() != 4) {
                if (actionMasked == 1) {
                    this.commit(this.value);
                }
                return true;
            } else if (actionMasked == 0) {
                this.x0 = (float)x;
                this.y0 = (float)y;
                this.dragging = false;
                return true;
            } else if (actionMasked != 2) {
                // A lift after a drag does not commit here; only a tap without movement commits.
                if (actionMasked == 1 && !this.dragging) {
                    this.commit(this.value);
                }
                return true;
            } else {
                float deltaX = (float)Math.abs(x - this.x0);
                float deltaY = (float)Math.abs(y - this.y0);
                float touchSlop = (float) ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
                // Distance is measured from the last rotation point, so each step needs fresh
                // movement beyond the slop. For example, a 5px move with an 8px slop is ignored.
                if (deltaX <= touchSlop && deltaY <= touchSlop) {
                    return true;
                } else {
                    // Movimento oltre la soglia: ruota il knob secondo l'angolo rispetto al centro
                    this.dragging = true;
                    // Angle in radians of the touch around the view centre. Screen y grows
                    // downward, so a point straight below the centre gives π/2 and a point to the
                    // right gives 0.
                    double atan2 = Math.atan2((double)(y - this.getHeight() / 2), (double)(x - this.getWidth() / 2));
                    this.updateFromAngle(atan2, this.value);
                    this.x0 = (float)x;
                    this.y0 = (float)y;
                    return true;
                }
            }
        }
    }
    @Override
    public final boolean performClick() {
        Log.d("ModernKnobView", "performClick chiamato (tick/step/azione utente)");
        super.performClick();
        return true;
    }
}
