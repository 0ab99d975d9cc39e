// Stand-in for SpinKit (com.github.ybq.android.spinkit): an indeterminate ProgressBar drawn by the
// Sprite set as its indeterminate drawable (white, as SpinKit's default colour).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    // ProgressBar starts an Animatable indeterminate drawable (a Sprite) itself while shown.
    public SpinKitView(Context context, AttributeSet attrs) {
        // SpinKit_Style and SpinKit_Color attributes are ignored here, unlike SpinKit.
        super(context, attrs);
        setIndeterminate(true);
    }
}
