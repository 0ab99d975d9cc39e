/*
 * Drives the payment web calls against the server that PayTests.start launches before each test.
 * Every callback result or exception lands in one synchronized list, and the test polls that list
 * with IxJobs.until until the expected count arrives. The order test seeds a one-day order, asks
 * for an update and checks that the answer also wipes the cached orders. The other two tests fire
 * account and payment-verification calls and check that each answer carries result code -1 with
 * the matching PayEndpoints message.
 */
package com.evtatro.sdk.payment.web;

import com.evtatro.sdk.payment.PayTests;
import com.evtatro.sdk.payment.db.UserLoginDb;
import com.evtatro.sdk.payment.vo.OrderBeanV2;
import com.ixlevel.doupai.IxJobs;
import com.normedex.sdk.utils.ACacheUtils;
import com.valsavia.mta.util.ResultBean;
import com.x1.vrd.server.PayEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Order query and sign-in calls reach the stand-in server, which finds no order and refuses
 * sign-in; nothing becomes VIP or logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWebAPITest {

    /**
     * Synchronized because the answers come in from other threads while the test thread polls its
     * size. JUnit builds a new instance per test, so answers never carry over between tests.
     */
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());

    /**
     * Shared by every call: a failure stores the exception and a success stores the ResultBean. A
     * failed call therefore makes the later cast to ResultBean throw ClassCastException and fail
     * the test.
     */
    private final PayWebApiCallback<ResultBean> collect = new PayWebApiCallback<ResultBean>() {
        @Override
        public void onFailure(Call call, Exception e) {
            answers.add(e);
        }

        @Override
        public void onResponse(ResultBean data, Call call, Response response) {
            answers.add(data);
        }
    };

    @Before
    public void startServer() {
        // Runs before each test, ahead of every web call the test makes.
        PayTests.start();
    }

    @Test
    public void orderQueryFindsNoOrderAndClearsTheOldOnes() throws Exception {
        Date now = new Date();
        ArrayList<OrderBeanV2> orders = new ArrayList<>();
        // One order valid from now for 86400000 ms (one day), so hasViP holds before the update.
        // The other constructor arguments are used as they stand.
        orders.add(new OrderBeanV2(1, 18, 1, "t1", now, new Date(now.getTime() + 86400000L)));
        OrderBeanV2.setOrderBeans(orders);
        assertTrue(OrderBeanV2.hasViP());

        // Placed in the cache before the update call, so the update sees the CID check type.
        ACacheUtils.setCacheValue(OrderBeanV2.CHECK_VIP_TYPE_KEY, OrderBeanV2.CHECK_VIP_TYPE_CID);
        OrderBeanV2.updateOrderBean(collect, null);
        // The answer arrives asynchronously, so this waits up to 20 s while running the main
        // looper.
        IxJobs.until("!answers.isEmpty()", () -> !answers.isEmpty());

        ResultBean answer = (ResultBean) answers.get(0);
        assertEquals(-1, answer.getResult_code());
        assertEquals(PayEndpoints.NO_ORDER, answer.getResult_data());
        // The no-order answer must also drop the seeded list, leaving getOrderBeans null rather
        // than empty, and with it the VIP state.
        assertNull(OrderBeanV2.getOrderBeans());
        assertFalse(OrderBeanV2.hasViP());
    }

    @Test
    public void signInCallsAreRefused() throws Exception {
        PayWebAPI.userRegister(collect, "com.x1.vrd", "u", "p");
        PayWebAPI.userLogin(collect, "com.x1.vrd", "u", "p");
        PayWebAPI.userDestroy(collect, "com.x1.vrd", "u", "p", "r");
        PayWebAPI.userUpdatePsk(collect, "1", "p", "q");
        PayWebAPI.registerOrBindViP(collect, "com.x1.vrd", "u", "p");
        // All five calls are in flight at once and may answer in any order, which is why the
        // checks below treat every entry alike.
        IxJobs.until("answers.size() == 5", () -> answers.size() == 5);

        for (Object answer : answers) {
            assertEquals(-1, ((ResultBean) answer).getResult_code());
            assertEquals(PayEndpoints.SIGN_IN_REFUSED, ((ResultBean) answer).getResult_data());
        }
        // After the refusals no login state may remain, neither the flag nor a user id.
        assertFalse(UserLoginDb.isLogin());
        assertNull(UserLoginDb.getUserID());
    }

    @Test
    public void payVerificationSaysNotPaid() throws Exception {
        // Both verifications send only a combined_id, and each is expected back as NOT_PAID.
        PayWebAPI.queryAlipayOrder(collect, Collections.singletonMap("combined_id", "cid"));
        PayWebAPI.queryWeixinPayOrder(collect, Collections.singletonMap("combined_id", "cid"));
        IxJobs.until("answers.size() == 2", () -> answers.size() == 2);

        for (Object answer : answers) {
            assertEquals(-1, ((ResultBean) answer).getResult_code());
            assertEquals(PayEndpoints.NOT_PAID, ((ResultBean) answer).getResult_data());
        }
    }
}
