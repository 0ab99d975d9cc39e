/*
 * PopupWindow that keeps its owning activity and leaves the layout unchanged when the soft
 * keyboard opens. It offers helpers for touch behaviour and a colour background, and for showing
 * at the bottom or right edge with matching animations.
 */
package com.valsavia.xmb_ae.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.valsavia.xmb_ae.R;

public class BasePopupWindow extends PopupWindow {

    protected Activity activity;

    public BasePopupWindow(View contentView, int width, int height, Activity activity) {
        super(contentView, width, height);
        this.activity = activity;
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);//输入法弹出时不调整布局
    }

    /**
     * The popup is touchable but never takes focus; isShowMask only controls whether touches
     * outside it are accepted.
     */
    public void cancelEnable(boolean isShowMask) {
        setTouchable(true);
        setFocusable(false);
        if (true == isShowMask) {
            setOutsideTouchable(true);
        } else {
            setOutsideTouchable(false);
        }
    }

    public void setBackgroundStyle(int color) {
        // A value of -1 keeps the current background, so opaque white, which is also -1 as an int,
        // can't be set through this method.
        if (color != -1) {
            setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    public void setBottomPopup(View rootView) {

        // The animation style is set before showing so that it applies to this show.
        this.setAnimationStyle(R.style.CommonDialogBottomAnim);
        this.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }


    @SuppressLint("RtlHardcoded")
    public void setRightPopup(View rootView) {


        this.setAnimationStyle(R.style.CommonRightAnim);
        this.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
