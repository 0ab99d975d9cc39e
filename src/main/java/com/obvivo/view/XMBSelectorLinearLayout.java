/*
 * Sets its own alpha to 0.6 while its drawable state reports pressed and back to 1 otherwise, so
 * all of its children dim together.
 */
package com.obvivo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout used as a button: it dims while pressed.
 */
public class XMBSelectorLinearLayout extends LinearLayout {

    public XMBSelectorLinearLayout(Context context) {
        super(context);
    }

    public XMBSelectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
