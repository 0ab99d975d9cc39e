/*
 * Tests of the VIP state kept statically in OrderBeanV2 and of PayUtils.getCurNetDate, each
 * starting the test server first. Orders are built from start and end dates relative to now.
 * setOnline flips the C1 online switch, and reflection runs the private PayWebAPI.parseOrderInfo
 * on hand-made server answers.
 */
package com.evtatro.sdk.payment.vo;

import com.evtatro.sdk.payment.PayTests;
import com.evtatro.sdk.payment.utils.PayUtils;
import com.evtatro.sdk.payment.web.PayWebAPI;
import com.google.gson.JsonObject;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.ResultBean;
import com.valsavia.mta.util.XMBGson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The VIP rules: pay is on by default, only live orders make a VIP, several orders add up, and the
 * time they are checked against is never earlier than the device's.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBeanV2Test {

    @Before
    public void start() {
        PayTests.start();
    }

    /**
     * d days from now, with fractions allowed: days(-1.5) is 36 hours ago.
     */
    private static Date days(double d) {
        return new Date(System.currentTimeMillis() + (long) (d * 86400000L));
    }

    /**
     * Takes dates in start/end pairs and numbers the orders 0, 2, 4…; orders(a, b, c, d) gives
     * order 0 from a to b and order 2 from c to d. An odd count throws at times[i + 1].
     */
    private static ArrayList<OrderBeanV2> orders(Date... times) {
        ArrayList<OrderBeanV2> list = new ArrayList<>();
        for (int i = 0; i < times.length; i += 2) {
            list.add(new OrderBeanV2(i, 18, 1, "t" + i, times[i], times[i + 1]));
        }
        return list;
    }

    @Test
    public void payIsOnAndNobodyIsViPByDefault() {
        assertTrue(OrderBeanV2.hasPay());
        assertFalse(OrderBeanV2.hasViP());
        assertTrue(OrderBeanV2.hasPayNoViP());
        // With no orders, the total dead time is the epoch, 0 ms.
        assertEquals(0, OrderBeanV2.getTotalDeadtime().getTime());
    }

    @Test
    public void payIsOffOnlyWhenTheOnlineConfigSwitchesC1Off() throws Exception {
        try {
            PayTests.setOnline("C1", "0");
            assertFalse(AdSwitchUtils.Sws.C1.flag);
            assertFalse(OrderBeanV2.hasPay());
            assertFalse(OrderBeanV2.hasPayNoViP());
        } finally {
            // The finally block removes C1 from the server even when an assertion fails.
            PayTests.setOnline("C1", null);
        }
    }

    @Test
    public void onlyALiveOrderMakesAViP() {
        // An order that ended 10 days ago makes no VIP; one running from yesterday to 29 days
        // ahead does.
        OrderBeanV2.setOrderBeans(orders(days(-40), days(-10)));
        assertFalse(OrderBeanV2.hasViP());
        OrderBeanV2.setOrderBeans(orders(days(-1), days(29)));
        assertTrue(OrderBeanV2.hasViP());
        assertFalse(OrderBeanV2.hasPayNoViP());
    }

    @Test
    public void severalOrdersAddUpFromTheFirstOrderTime() {
        // 15 + 8 days from 20 days ago end in 3 days, later than the last dead time (2 days ago)
        ArrayList<OrderBeanV2> list = orders(days(-20), days(-5), days(-10), days(-2));
        long total = OrderBeanV2.getTotalDeadtime(list).getTime();
        // A tolerance of 1000 ms covers the time that passes between the days() calls.
        assertEquals(days(3).getTime(), total, 1000);
        OrderBeanV2.setOrderBeans(list);
        assertTrue(OrderBeanV2.hasViP());
    }

    @Test
    public void netDateIsNeverEarlierThanTheDevicesTime() {
        long before = System.currentTimeMillis();
        // Even with a cached server time of epoch 0, the result is not earlier than the device's
        // clock read just before.
        ACacheUtils.setAppFileCacheObject("xpay_net_time", new Date(0), 86400);
        assertTrue(PayUtils.getCurNetDate().getTime() >= before);

        // a later server time counts: an order ending before it is over
        Date later = days(2);
        ACacheUtils.setAppFileCacheObject("xpay_net_time", later, 86400);
        // A later cached time is returned as is, so an order ending in one day counts as over when
        // that time is two days ahead.
        assertEquals(later, PayUtils.getCurNetDate());
        OrderBeanV2.setOrderBeans(orders(days(-1), days(1)));
        assertFalse(OrderBeanV2.hasViP());
    }

    @Test
    public void onlyAServerAnswerOf200WritesOrders() throws Exception {
        // parseOrderInfo is private and static, so it is reached by reflection and invoked with a
        // null target.
        Method parse = PayWebAPI.class.getDeclaredMethod("parseOrderInfo", ResultBean.class);
        parse.setAccessible(true);
        String json = XMBGson.getGson().toJson(orders(days(-1), days(29)));

        parse.invoke(null, XMBGson.getGson().fromJson("{\"result_code\":-1,\"result_data\":\"x\"}", ResultBean.class));
        assertNull(OrderBeanV2.getOrderBeans());

        JsonObject answer = new JsonObject();
        answer.addProperty("result_code", 200);
        // result_data is set as a string holding the orders' JSON list, not as a nested object.
        answer.addProperty("result_data", json);
        ResultBean ok = XMBGson.getGson().fromJson(answer, ResultBean.class);
        parse.invoke(null, ok);
        assertEquals(1, OrderBeanV2.getOrderBeans().size());
        assertTrue(OrderBeanV2.hasViP());
        assertTrue(OrderBeanV2.getOrderBean() != null);

        // the next answer that is not 200 clears them again
        parse.invoke(null, XMBGson.getGson().fromJson("{\"result_code\":-1,\"result_data\":\"x\"}", ResultBean.class));
        assertNull(OrderBeanV2.getOrderBeans());
        assertFalse(OrderBeanV2.hasViP());
    }
}
