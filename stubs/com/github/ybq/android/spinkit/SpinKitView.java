// Stand-in for SpinKit (com.github.ybq.android.spinkit): an indeterminate ProgressBar drawn by a
// Sprite (the Circle style unless another is set), in the colour of the SpinKit_Color attribute
// (declare-styleable SpinKitView in values/ui.xml; white by default).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Circle;
import com.x1.vrd.R;

public class SpinKitView extends ProgressBar {
    private final int color;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinKitView);
        color = a.getColor(R.styleable.SpinKitView_SpinKit_Color, 0xFFFFFFFF);
        a.recycle();
        setIndeterminate(true);
        setIndeterminateDrawable(new Circle());
    }

    public void setIndeterminateDrawable(Sprite d) {
        d.setColor(color);
        // ProgressBar starts an Animatable indeterminate drawable itself while shown.
        super.setIndeterminateDrawable(d);
    }
}
