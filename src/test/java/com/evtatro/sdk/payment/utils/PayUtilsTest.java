/*
 * Each test builds a plain host activity, calls a PayUtils entry on it and reads the started
 * intent from the host's shadow. The second test stores a live order itself, which routes the buy
 * entry to PayDlgActivity instead of the buy screen.
 */
package com.evtatro.sdk.payment.utils;

import android.app.Activity;
import android.content.Intent;

import com.android.OpenMtaSDK.R;
import com.evtatro.sdk.payment.PayDlgActivity;
import com.evtatro.sdk.payment.PayTests;
import com.evtatro.sdk.payment.PayVipActivity;
import com.evtatro.sdk.payment.vo.OrderBeanV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buy entry: a user without a live order gets the buy screen, a VIP (set by the test's own
 * call) the not cancelable VIP info dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {

    private Activity host;

    @Before
    public void start() {
        PayTests.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aUserWithoutOrderGetsTheBuyScreen() {
        // The personal-data entry also lands on the buy screen while no order is stored.
        PayUtils.gotoPersonalDataUI(host);
        assertEquals(PayVipActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aViPGetsTheViPInfoDialog() {
        Date now = new Date();
        // A 30-day order starting now. The L suffix matters, since 30 × 86400000 = 2592000000
        // overflows an int.
        OrderBeanV2 order = new OrderBeanV2(1, 18, 1, "t1", now, new Date(now.getTime() + 30 * 86400000L));
        ArrayList<OrderBeanV2> orders = new ArrayList<>();
        orders.add(order);
        OrderBeanV2.setOrderBeans(orders);
        // Both the order list and the current order are set before the entry is called.
        OrderBeanV2.setOrderBean(order);

        PayUtils.gotoBuyViPUI(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayDlgActivity.class.getName(), intent.getComponent().getClassName());

        PayDlgActivity dlg = Robolectric.buildActivity(PayDlgActivity.class, intent).setup().get();
        assertTrue(PayTests.texts(dlg.getWindow().getDecorView()).contains("会员有效期至"));
        // Back must not close the dialog; only the confirm button finishes it.
        dlg.onBackPressed();
        assertFalse(dlg.isFinishing());
        dlg.findViewById(R.id.tv_pay_dlg_confirm).performClick();
        assertTrue(dlg.isFinishing());
    }
}
