/*
 * Runs the feedback screen and service against StandInServer, whose stored feedback and replies
 * are read and set through MtaEndpoints. A sent message must reach the server and appear at the
 * bottom of the list. A reply must raise a notification whose intent reopens the screen; reopening
 * clears the notification and shows the reply last. With the server stopped, the screen shows the
 * messages cached under cache_ary_key, and each new start of the service must replace its static
 * timer. Consent is stored before each test.
 */
package com.valsavia.mta.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ui.FeedbackService;
import android.app.ui.FeedbackUIV2;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.Utils;
import com.ixlevel.doupai.IxJobs;
import com.normedex.sdk.ui.vo.FeedBackBean;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.Spu;
import com.x1.vrd.server.MtaEndpoints;
import com.x1.vrd.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Read through Robolectric's shadow to find the notification posted under
     * FEEDBACK_NOTIFICATION_ID.
     */
    private NotificationManager nm;

    @Before
    public void setUp() {
        StandInServer.start();
        Spu.saveV(Utils.getApp(), "agreement", "suc");
        nm = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        // Clears the feedback notification so the next test starts without one.
        FeedbackService.cleanNotification();
    }

    private static ListView list(FeedbackUIV2 screen) {
        return (ListView) screen.findViewById(R.id.lv_feedback);
    }

    @Test
    public void aMessageSentIsStoredAndTheReplyComesBackAsANotificationAndOnTheScreen() throws Exception {
        // Replies are addressed to this app key.
        final String appKey = XmbOnlineConfigAgent.getAppKey();
        final FeedbackUIV2 screen = Robolectric.buildActivity(FeedbackUIV2.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_contact)).setText("qq 12345");
        ((EditText) screen.findViewById(R.id.et_content)).setText("导出太慢");
        // The server is expected to store the sent contact and content with type user.
        screen.findViewById(R.id.btn_send).performClick();

        IxJobs.until("feedback stored", () -> {
            for (Map<String, Object> fb : MtaEndpoints.feedback()) {
                if ("导出太慢".equals(fb.get("content"))) {
                    return "qq 12345".equals(fb.get("contact")) && "user".equals(fb.get("type"));
                }
            }
            return false;
        });
        // The user's own message is shown last, with the prefix in the expected text.
        assertEquals("我：导出太慢", list(screen).getItemAtPosition(list(screen).getCount() - 1));

        MtaEndpoints.reply(appKey, "已优化，请更新");
        // The service is started once by hand, and its notification is awaited by polling.
        Robolectric.buildService(FeedbackService.class).create().startCommand(0, 1);
        IxJobs.until("notification", () -> shadowOf(nm).getNotification(FeedbackService.FEEDBACK_NOTIFICATION_ID) != null);
        Notification notification = shadowOf(nm).getNotification(FeedbackService.FEEDBACK_NOTIFICATION_ID);
        assertEquals("已优化，请更新", shadowOf(notification).getContentText());

        // Opening the screen from the notification's saved intent must cancel the notification and
        // show the reply, with its prefix, as the last item.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        final FeedbackUIV2 reopened = Robolectric.buildActivity(FeedbackUIV2.class, open).setup().get();
        assertNull(shadowOf(nm).getNotification(FeedbackService.FEEDBACK_NOTIFICATION_ID));
        IxJobs.until("reply shown", () -> list(reopened).getCount() > 0
                && "客服：已优化，请更新".equals(list(reopened).getItemAtPosition(list(reopened).getCount() - 1)));
    }

    @Test
    public void withTheServerDownTheScreenShowsTheMessagesLastReceived() throws Exception {
        final String content = "cached " + System.nanoTime();
        // A unique reply, so only this one can be the cached list's last entry.
        MtaEndpoints.reply(XmbOnlineConfigAgent.getAppKey(), content);
        final FeedbackUIV2 online = Robolectric.buildActivity(FeedbackUIV2.class).setup().get();
        IxJobs.until("messages cached", () -> {
            List<?> cached = (List<?>) ACacheUtils.getCacheObject("cache_ary_key");
            return list(online).getCount() > 0 && cached != null
                    && content.equals(((FeedBackBean) cached.get(cached.size() - 1)).getContent());
        });
        // The server is stopped only after the cache holds the reply, and is started again in
        // finally so later tests still have it.
        StandInServer.stop();
        try {
            final FeedbackUIV2 offline = Robolectric.buildActivity(FeedbackUIV2.class).setup().get();
            IxJobs.until("cached reply shown", () -> list(offline).getCount() > 0
                    && ("客服：" + content).equals(list(offline).getItemAtPosition(list(offline).getCount() - 1)));
        } finally {
            StandInServer.start();
        }
    }

    @Test
    public void aServiceStoppedAndStartedAgainPollsOnAFreshTimer() throws Exception {
        // The timer field is static, so get(null) reads it once reflection has made it accessible.
        Field timer = FeedbackService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        ServiceController<FeedbackService> first = Robolectric.buildService(FeedbackService.class).create().startCommand(0, 1);
        Object old = timer.get(null);
        first.destroy();
        Robolectric.buildService(FeedbackService.class).create().startCommand(0, 1);
        // A second start after destroy must not reuse the old timer object.
        assertNotSame(old, timer.get(null));
    }
}
