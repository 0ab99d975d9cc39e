/*
 * Shows a loading dialog that does not close on an outside touch, with a spinner, a hint, an
 * optional percentage text and, for jobs with several items, a position/total counter.
 * showProgress sets everything up and stores the item count in mCount, which the setProgress
 * overload taking a position reads later, so that overload belongs after showProgress. The other
 * setters only change the text or visibility of an already shown dialog.
 */
package com.valsavia.xmb_ae.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Circle;
import com.valsavia.xmb_ae.R;

public class LoadingDialog extends BaseDialog {

    private TextView mTvHint;
    private TextView mTvProgress;
    private SpinKitView mSpinKitView;
    private TextView mTvTotal;
    private int mCount;

    public LoadingDialog(Context context) {
        super(context, R.layout.dialog_loading);
    }

    @Override
    protected void initView(View view) {
        dialog.setCanceledOnTouchOutside(false);
        mTvHint = view.findViewById(R.id.tv_hint);
        mTvProgress = view.findViewById(R.id.tv_progress);
        mTvTotal = view.findViewById(R.id.tv_total);
        mSpinKitView = view.findViewById(R.id.spin_kit);
    }

    public void showProgress(Boolean isShowProgress, String hint) {
        showProgress(isShowProgress, 1, hint);
    }
    /**
     * Resets the percentage to 0% when it is shown and sets a fresh Circle spinner. The counter
     * appears only for a count above 1 and starts at the first item: a count of 3 shows 1/3, while
     * 1 or 0 hide it.
     */
    public void showProgress(Boolean isShowProgress, int count, String hint) {
        mCount = count;
        if (isShowProgress) {
            mTvProgress.setVisibility(View.VISIBLE);
            mTvProgress.setText("0%");
        } else {
            mTvProgress.setVisibility(View.GONE);
        }

        if (mTvHint != null) {
            mTvHint.setText(hint);
        }

        if(mCount > 1) {
            mTvTotal.setText("1/" + mCount);
            mTvTotal.setVisibility(View.VISIBLE);
        }else {
            mTvTotal.setVisibility(View.GONE);
        }

        mSpinKitView.setIndeterminateDrawable(new Circle());

        show();
    }

    public void stop() {
        mSpinKitView.unscheduleDrawable(new Circle());
        dismiss();
    }

    public void setHint(String hint) {
        if (mTvHint != null) {
            mTvHint.setText(hint);
        }
    }

    public void setProgress(String progress) {
        if (mTvProgress != null) {
            mTvProgress.setText(progress);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(String progress,int pos) {
        if (mTvProgress != null) {
            mTvProgress.setText(progress);
        }

        // Combines the given position with the count stored by showProgress: pos 2 after a count
        // of 3 shows 2/3.
        mTvTotal.setText(pos+"/"+mCount);
    }

    // show == 0 hides the progress text, any other value shows it
    public void setProgress(int show,String hintText) {
        if (mTvProgress != null) {
            mTvProgress.setText(hintText);
        }

        if(show == 0){
            mTvProgress.setVisibility(View.GONE);
        }else{
            mTvProgress.setVisibility(View.VISIBLE);
        }
    }
}
