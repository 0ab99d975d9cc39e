// Stand-in for SweetAlertDialog (com.cazaea.sweetalert): a card with an icon for the type (none,
// error cross, success tick, warning mark), title, content, and confirm / cancel buttons; the
// cancel button shows once its text is set. A button with a listener calls it and leaves the
// dismissing to it; a button without one dismisses the dialog.
package com.cazaea.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private final TextView titleView;
    private final TextView contentView;
    private final TextView confirmButton;
    private final TextView cancelButton;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = SizeUtils.dp2px(20);
        card.setPadding(pad, pad, pad, pad);
        card.setBackground(rounded(0xFFFFFFFF));

        if (alertType == ERROR_TYPE || alertType == SUCCESS_TYPE || alertType == WARNING_TYPE) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SizeUtils.dp2px(53), SizeUtils.dp2px(53));
            lp.bottomMargin = SizeUtils.dp2px(10);
            card.addView(new Icon(context, alertType), lp);
        }
        titleView = text(context, 19, 0xFF575757);
        card.addView(titleView);
        contentView = text(context, 14, 0xFF797979);
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = SizeUtils.dp2px(10);
        card.addView(contentView, contentLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = button(context, "取消", 0xFFD0D0D0);
        confirmButton = button(context, "确定", alertType == WARNING_TYPE ? 0xFFDD6B55 : 0xFF8CD4F5);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        LinearLayout.LayoutParams buttonsLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsLp.topMargin = SizeUtils.dp2px(16);
        card.addView(buttons, buttonsLp);

        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        setContentView(card, new ViewGroup.LayoutParams(SizeUtils.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(SizeUtils.dp2px(6));
        return shape;
    }

    private TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private TextView button(Context context, String label, int color) {
        TextView view = text(context, 16, 0xFFFFFFFF);
        view.setText(label);
        view.setSingleLine();
        view.setBackground(rounded(color));
        view.setPadding(SizeUtils.dp2px(8), SizeUtils.dp2px(10), SizeUtils.dp2px(8), SizeUtils.dp2px(10));
        view.setMinWidth(SizeUtils.dp2px(100));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = lp.rightMargin = SizeUtils.dp2px(6);
        view.setLayoutParams(lp);
        view.setOnClickListener(this);
        return view;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        if (text != null) confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        if (text != null) {
            cancelButton.setText(text);
            cancelButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v == confirmButton ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismissWithAnimation();
        }
    }

    /** The circled type mark above the title. */
    private static final class Icon extends View {
        private final int type;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Icon(Context context, int type) {
            super(context);
            this.type = type;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = Math.min(getWidth(), getHeight());
            float stroke = s / 16f;
            int color = type == ERROR_TYPE ? 0xFFF27474 : type == SUCCESS_TYPE ? 0xFFA5DC86 : 0xFFF8BB86;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawCircle(s / 2, s / 2, s / 2 - stroke, paint);
            if (type == ERROR_TYPE) {
                canvas.drawLine(s * 0.33f, s * 0.33f, s * 0.67f, s * 0.67f, paint);
                canvas.drawLine(s * 0.67f, s * 0.33f, s * 0.33f, s * 0.67f, paint);
            } else if (type == SUCCESS_TYPE) {
                canvas.drawLine(s * 0.28f, s * 0.52f, s * 0.44f, s * 0.68f, paint);
                canvas.drawLine(s * 0.44f, s * 0.68f, s * 0.74f, s * 0.36f, paint);
            } else {
                canvas.drawLine(s / 2, s * 0.25f, s / 2, s * 0.58f, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(s / 2, s * 0.73f, stroke, paint);
            }
        }
    }
}
