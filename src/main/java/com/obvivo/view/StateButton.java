/*
 * Builds its background in code from three rounded GradientDrawables in a StateListDrawable and
 * sets white text, so the button needs no drawable resources.
 */
package com.obvivo.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Rounded button with a normal, a pressed and a disabled colour.
 */
public class StateButton extends AppCompatButton {

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp in pixels; at density 3 the corner radius is 12 px.
        float radius = 4 * getResources().getDisplayMetrics().density;
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match. The disabled entry therefore
        // has to come before pressed, and the empty default set has to come last, because it
        // matches every state.
        bg.addState(new int[]{-android.R.attr.state_enabled}, round(0xFF9E9E9E, radius));
        bg.addState(new int[]{android.R.attr.state_pressed}, round(0xFFE65100, radius));
        bg.addState(new int[]{}, round(0xFFFF8F00, radius));
        setBackground(bg);
        setTextColor(Color.WHITE);
    }

    private static GradientDrawable round(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }
}
