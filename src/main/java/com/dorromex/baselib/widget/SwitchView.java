/*
 * Keeps one boolean and paints it as a pill-shaped track with a white knob at the matching end.
 * setSwitchOn is the one place that changes the state and asks for a redraw, and performClick
 * either calls it directly or leaves the change to the listener.
 */
package com.dorromex.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap asks the listener to switch on or off, and the listener sets the state;
 * with no listener the tap toggles it.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void onSwitchOn(SwitchView view);

        void onSwitchOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean switchOn;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view that isn't clickable never turns a tap into performClick, so without this the
        // switch ignores touch.
        setClickable(true);
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean on) {
        switchOn = on;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // super still runs any OnClickListener and sends the accessibility click event; its result
        // is dropped, and true is returned in every case.
        super.performClick();
        if (listener == null) {
            setSwitchOn(!switchOn);
        } else if (switchOn) {
            listener.onSwitchOff(this);
        } else {
            listener.onSwitchOn(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2f;
        paint.setColor(switchOn ? Color.parseColor("#3F93FF") : Color.parseColor("#CCCCCC"));
        // A corner radius of half the height makes both ends semicircles. For a 100×40 view the
        // radius is 20, the knob centre sits at x 20 when off or x 80 when on, and the knob radius
        // of 17 leaves a 3 px rim of track.
        canvas.drawRoundRect(0, 0, getWidth(), height, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(switchOn ? getWidth() - radius : radius, radius, radius - 3, paint);
    }
}
