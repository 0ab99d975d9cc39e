/*
 * Startup screen that asks for privacy-policy consent if it has not yet been given. Once consent
 * exists, it sets up analytics, refreshes payment order data and opens the main screen. Consent
 * goes through DoubleAgreementActivity and comes back through onActivityResult, which either calls
 * next or closes the screen.
 */
package com.obvivo.vedit;

import android.app.Activity;
import android.app.ui.DoubleAgreementActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.vvv.utils.Mtas;
import com.x1.vrd.R;
import com.valsavia.mta.util.XmbOnlineConfigAgent;
import com.evtatro.sdk.payment.vo.OrderBeanV2;

public class WelcomeActivity extends BaseAppCompatActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private String[] permissions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        this.hideActionBar();

        try {
            // If the array resource is missing, the exception is only printed and permissions
            // stays null.
            permissions = getResources().getStringArray(R.array.xmta_permission_array);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // On this path next is not called here; it runs later from onActivityResult once the
        // agreement screen returns OK.
        if (!AppUtils.hasAgreePrivacyPolicy()) {
            DoubleAgreementActivity.startForResult(this);
        } else {
            next();
        }
        // SDK 的在线参数配置
        XmbOnlineConfigAgent.updateOnlineConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The agreement screen's result; a cancel closes the app from here.
        if (requestCode == DoubleAgreementActivity.REQUEST_CODE) { //双协议
            // Any result code other than OK or CANCELED leaves this screen open with nothing
            // started.
            if (resultCode == Activity.RESULT_OK) {
                next();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }

    /**
     * Runs the SDK setup and data refreshes before gotoMainUI. Order data is refreshed here and
     * again through loadData.
     */
    public void next() {
        Mtas.init(this);
        OrderBeanV2.updateOrderBean();
        XmbOnlineConfigAgent.updateOnlineConfig();
        loadData();
        BaseUtils.gotoMainUI(this);
    }

    public void loadData() {
        OrderBeanV2.updateOrderBean();
    }


}
