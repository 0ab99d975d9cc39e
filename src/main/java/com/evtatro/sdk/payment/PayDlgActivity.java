/*
 * A dialog-themed screen that shows a PayDlgVO passed in the "vo" extra, with an optional confirm
 * callback. start stores the callback in a static field before launching. The confirm click takes
 * the callback, clears it, calls sure and finishes. The VO's cancel flag decides whether back and
 * outside taps close the dialog.
 */
package com.evtatro.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.evtatro.sdk.payment.vo.PayDlgVO;

/**
 * 对话框样式的提示页：标题、内容、确认按钮
 */
public class PayDlgActivity extends BaseAppCompatActivity {

    public static void start(final Activity act, final PayDlgVO vo) {
        start(act, vo, null);
    }

    /**
     * 回调保存在静态字段中，确认后调用一次并清除
     */
    public static void start(final Activity act, final PayDlgVO vo, final IPayDlgDefCallback callback) {
        final Intent intent = new Intent(act, PayDlgActivity.class);
        intent.putExtra("vo", vo);
        // The static slot holds only one callback. Starting a second dialog before the first is
        // confirmed replaces it, and start(act, vo) sets it to null.
        PayDlgActivity.sCallback = callback;
        BaseUtils.startActivity(act, intent);
    }

    static IPayDlgDefCallback sCallback;
    private PayDlgVO mVo;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the dialog style applies to the window.
        setTheme(R.style.XPayDlgTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpay_activity_pay_dlg);

        mVo = (PayDlgVO) getIntent().getSerializableExtra("vo");
        if (mVo == null) {
            // Without a VO there is nothing to show, so the screen closes at once.
            finish();
            return;
        }
        setFinishOnTouchOutside(mVo.isCancel());
        ((TextView) findViewById(R.id.tv_pay_dlg_title)).setText(mVo.getTitle());
        ((TextView) findViewById(R.id.tv_pay_dlg_msg)).setText(mVo.getMsg());
        final TextView tvConfirm = findViewById(R.id.tv_pay_dlg_confirm);
        tvConfirm.setText(mVo.getConfirm());
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IPayDlgDefCallback cb = sCallback;
                // The slot is cleared before sure runs, so a second tap finds null and cannot run
                // it twice.
                sCallback = null;
                if (cb != null) cb.sure();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When cancel is false, back is ignored; a null VO still lets back through.
        if (mVo == null || mVo.isCancel()) {
            super.onBackPressed();
        }
    }
}
