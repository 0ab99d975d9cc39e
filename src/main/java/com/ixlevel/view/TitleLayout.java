package com.ixlevel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * The editor's title bar: back on the left (closes the screen), the title in the middle and the
 * export action on the right.
 */
public class TitleLayout extends FrameLayout {
    private final TextView tvTitle;
    private final TextView tvRight;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView tvBack = addText("返回", Gravity.START | Gravity.CENTER_VERTICAL);
        tvTitle = addText("", Gravity.CENTER);
        tvRight = addText("导出", Gravity.END | Gravity.CENTER_VERTICAL);
        tvBack.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    private TextView addText(String text, int gravity) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        int pad = SizeUtils.dp2px(12);
        tv.setPadding(pad, 0, pad, 0);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return tv;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightClick(OnClickListener listener) {
        tvRight.setOnClickListener(listener);
    }
}
