package com.ixlevel.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * The editor's title bar: back on the left (closes the screen), the title in the middle and the
 * export action on the right.
 */
public class TitleLayout extends TitleBar {
    private OnClickListener rightClick;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTitleBarListener(new OnTitleBarListener() {
            // The view's context must be an Activity for back to close the screen.
            @Override
            public void onLeftClick(View v) {
                ((Activity) getContext()).finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // Until setRightClick is called, a tap on the export action does nothing.
                if (rightClick != null) {
                    rightClick.onClick(v);
                }
            }
        });
    }

    public void setRightClick(OnClickListener listener) {
        rightClick = listener;
    }
}
