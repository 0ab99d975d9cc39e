/*
 * Each test first opens PayVipActivity the way the app does: PayUtils.gotoBuyViPUI runs on a plain
 * host, and the intent it started is used to build the screen. Setup then waits until the plans
 * are shown. Tests read the activity's fields directly and see toasts and dialogs through
 * Robolectric's shadows.
 */
package com.evtatro.sdk.payment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.OpenMtaSDK.R;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.evtatro.sdk.payment.vo.ViPConfigVO;
import com.ixlevel.doupai.IxJobs;
import com.normedex.sdk.utils.ACacheUtils;
import com.x1.vrd.server.PayEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.evtatro.sdk.payment.PayTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buy-VIP screen against the stand-in server: it lists the server's plans, refuses an empty
 * contact, and a pay attempt ends in the not-paid dialog with no VIP granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PayVipActivityTest {

    private PayVipActivity act;
    /**
     * Kept so a test can build a second screen from the same intent.
     */
    private Intent intent;

    @Before
    public void openFromBuyEntry() throws Exception {
        PayTests.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayUtils.gotoBuyViPUI(host);
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayVipActivity.class.getName(), intent.getComponent().getClassName());
        act = Robolectric.buildActivity(PayVipActivity.class, intent).setup().get();
        // Both conditions are awaited: the loader is hidden and at least one plan row exists,
        // since tests click rows by index.
        IxJobs.until("plans loaded", () -> act.findViewById(R.id.ll_load).getVisibility() == View.GONE
                && act.rvVipList.getChildCount() > 0);
    }

    @Test
    public void listsTheServersPlansAndSelectsOne() throws Exception {
        List<String> names = new ArrayList<>();
        // Plans are read in adapter order, which the assertion expects to match the server's list.
        for (ViPConfigVO.ViPItem item : act.mAdapter.getData()) names.add(item.getName());
        assertEquals("[月度会员, 季度会员, 年度会员]", names.toString());
        // def_vip_index 1 is preselected; its price is shown at the bottom
        assertTrue(act.tvPrice.getText().toString().endsWith("38"));
        assertEquals(View.VISIBLE, act.llNotice.getVisibility());

        // Row index 2 is the third plan; clicking it must change both the selection and the shown
        // price.
        act.rvVipList.getChildAt(2).findViewById(R.id.ll_vip_item).performClick();
        assertEquals("年度会员", act.mCurViPItem.getName());
        assertTrue(act.tvPrice.getText().toString().endsWith("88"));
    }

    @Test
    public void refusesAnEmptyContact() {
        act.findViewById(R.id.tvbtnPay).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapsWhileThePlansLoadDoNothing() {
        // Waits for the setup's screen to cache the plans, then removes the cache so the new
        // screen has to load them again. With only create() called, pay and agreement taps made
        // before the plans arrive must start nothing and open no dialog.
        IxJobs.until("plans cached", () -> ACacheUtils.getAppCacheObject("ViPConfigVO") != null);
        ACacheUtils.removeObject("ViPConfigVO");
        PayVipActivity loading = Robolectric.buildActivity(PayVipActivity.class, intent).create().get();
        ((EditText) loading.findViewById(R.id.etContactPhone)).setText("13800000000");
        loading.findViewById(R.id.tvbtnPay).performClick();
        loading.findViewById(R.id.tv_buy_agreement).performClick();
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void payAttemptEndsNotPaid() throws Exception {
        ((EditText) act.findViewById(R.id.etContactPhone)).setText("13800000000");
        act.findViewById(R.id.tvbtnPay).performClick();
        // The result comes back asynchronously, so the test waits for the alert dialog rather than
        // checking at once.
        IxJobs.until("ShadowDialog.getLatestDialog() instanceof SweetAlertDialog", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's texts also serve as the failure message, so a wrong dialog shows what it
        // said.
        assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains(PayEndpoints.NOT_PAID));
        // A failed payment stores no orders and grants no VIP, and the screen stays open.
        assertFalse(OrderBeanV2.hasViP());
        assertNull(OrderBeanV2.getOrderBeans());
        assertFalse(act.isFinishing());
    }
}
