/*
 * Wraps a titleless Dialog around one inflated layout. The constructor calls the subclass's
 * initView with the root view before it returns. Because of that, fields a subclass assigns in its
 * own constructor are not yet set when initView runs.
 */
package com.valsavia.xmb_ae.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A Dialog showing one layout; subclasses find their views in initView.
 */
public abstract class BaseDialog {

    protected Dialog dialog;

    public BaseDialog(Context context, int layoutRes) {
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or Android rejects the
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(layoutRes, null, false);
        dialog.setContentView(view);
        initView(view);
    }

    protected abstract void initView(View view);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
