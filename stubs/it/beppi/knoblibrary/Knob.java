// Stand-in for the Knob view of the knob library (it.beppi.knoblibrary), which no registry serves:
// a plain dial with a number of states that the user turns by dragging around its centre. Only the
// members this app calls; states and default state come from app:knobStates and app:knobDefaultState.
package it.beppi.knoblibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Knob extends View {
    /**
     * Told the new state on every setState and on every turn by touch.
     */
    public interface OnStateChanged {
        void onState(int state);
    }

    /**
     * The dial sweeps 300 degrees, from -150 (state 0) to +150 (last state), 0 being straight up.
     */
    private static final float SWEEP = 300f;

    private final int numberOfStates;
    private int state;
    private OnStateChanged onStateChanged;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Knob(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Knob);
        numberOfStates = Math.max(2, a.getInt(R.styleable.Knob_knobStates, 6));
        state = Math.min(numberOfStates - 1, Math.max(0, a.getInt(R.styleable.Knob_knobDefaultState, 0)));
        a.recycle();
    }

    public int getState() {
        return state;
    }

    public int getNumberOfStates() {
        return numberOfStates;
    }

    public void setOnStateChanged(OnStateChanged onStateChanged) {
        this.onStateChanged = onStateChanged;
    }

    /**
     * Clamped to 0..numberOfStates-1; the listener hears it even when the state is unchanged.
     * Safe off the main thread (the dial is redrawn with postInvalidate).
     */
    public void setState(int newState) {
        state = Math.min(numberOfStates - 1, Math.max(0, newState));
        postInvalidate();
        if (onStateChanged != null) {
            onStateChanged.onState(state);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // Angle of the finger around the centre, clockwise from straight up.
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
            float clamped = Math.max(-SWEEP / 2, Math.min(SWEEP / 2, (float) angle));
            int touched = Math.round((clamped + SWEEP / 2) / SWEEP * (numberOfStates - 1));
            if (touched != state) {
                setState(touched);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        // Blue dial while enabled, grey while disabled; the white line points at the state.
        paint.setColor(isEnabled() ? 0xFF1E88E5 : 0xFF9E9E9E);
        canvas.drawCircle(cx, cy, radius, paint);
        double angle = Math.toRadians(-SWEEP / 2 + SWEEP * state / (numberOfStates - 1));
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(Math.max(2f, radius / 8));
        canvas.drawLine(cx, cy, cx + (float) (Math.sin(angle) * radius), cy - (float) (Math.cos(angle) * radius), paint);
    }
}
