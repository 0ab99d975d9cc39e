/*
 * Polls for feedback replies on a timer while the service runs, and posts a system notification
 * when newer feedback arrives. addNotification starts the service; onStartCommand then schedules a
 * repeating task on a static Timer. Each tick calls XMBApi.queryFeedback, and when
 * FeedbackUIV2.hasLatestNews accepts the result, the newest bean is sent through handler to
 * sendNotification and then cached with FeedbackUIV2.cacheLatesNews. cleanNotification tears
 * everything down by clearing notifications, cancelling the timer and stopping the service, while
 * cancelNotification removes only the feedback notification.
 */
package android.app.ui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.Utils;
import com.normedex.sdk.ui.vo.FeedBackBean;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.Gid;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.util.XMBApi;
import com.valsavia.mta.util.XMBApiCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class FeedbackService extends Service {
    protected final static String TAG = "FeedbackService";
    public static final int FEEDBACK_WHAT_ID = 1001;
    public static final int FEEDBACK_NOTIFICATION_ID = 2001;
    public static final String NOTIFICATION_CHANNEL_ID = "channel_id_badge";

    /**
     * Removes only the notification posted under FEEDBACK_NOTIFICATION_ID; the timer and service
     * keep running, so a later poll can post it again.
     */
    public static void cancelNotification(){
        if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "cancelNotification....");
        try {
            NotificationManager nm = (NotificationManager) Utils.getApp().getSystemService(NOTIFICATION_SERVICE);
            if(nm != null){
                nm.cancel(FEEDBACK_NOTIFICATION_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The timer is nulled after cancel because a cancelled Timer cannot take new tasks, and
     * onStartCommand creates a new Timer only when the field is null. cancelAll also removes
     * notifications this app posted under other ids.
     */
    public static void cleanNotification(){
        if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "cleanNotification....");
        try {
            NotificationManager nm = (NotificationManager) Utils.getApp().getSystemService(NOTIFICATION_SERVICE);
            if(nm != null){
                nm.cancelAll();
            }
            if(timer != null){
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ServiceUtils.stopService(FeedbackService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addNotification() {
        if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "addNotification....");
        try {
            // The service starts only when it is not already running and the Fb_Period switch flag
            // is set; otherwise the call does nothing.
            if(!ServiceUtils.isServiceRunning(FeedbackService.class) && AdSwitchUtils.Sws.Fb_Period.flag){
                Utils.getApp().startService(new Intent(Utils.getApp(), FeedbackService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "onCreate....");
    }

    @Override
    public IBinder onBind(Intent intent) {
        if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "onBind....");
        return null;
    }

    /**
     * Static, so one timer is shared across service instances and reachable from the static
     * cleanNotification.
     */
    protected static Timer timer;
    long period = 600L; //10min
    int delay = 0;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "onStartCommand....");
        if(timer == null) timer = new Timer();
        try {
            period = Long.parseLong(AdSwitchUtils.Vs.fb_period.value);
            // The value is in seconds: "300" gives 300, so 300000 ms between polls; "60" is below
            // the minimum of 120 and becomes 600; unparseable text also falls back to 600.
            period = period < 120 ? 600 : period;
        } catch (Exception e) {
            period = 600L;
        }

        // Each onStartCommand call adds one more task to the shared timer. The first query runs at
        // once because delay is 0.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "onStartCommand.schedule-run....");
                XMBApi.queryFeedback(new XMBApiCallback<ArrayList<FeedBackBean>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "onStartCommand.queryFeedback-onFailure....");
                    }

                    @Override
                    public void onResponse(ArrayList<FeedBackBean> data, Call call, Response response) {
                        if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "onStartCommand.queryFeedback-onResponse....\n" + data);
                        try {
                            // Only the newest bean is notified, and it is cached after the message
                            // is queued, so the notification itself is posted later on the
                            // handler's thread.
                            if(FeedbackUIV2.hasLatestNews(data)){
                                FeedBackBean fb = FeedBackBean.getMaxFB(data);
                                handler.sendMessage(handler.obtainMessage(FEEDBACK_WHAT_ID, fb));

                                FeedbackUIV2.cacheLatesNews(fb);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, delay, period * 1000);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if(Spu.isSucK(TAG))LogUtils.dTag(TAG, "onDestroy....");
        // The static timer outlives the service; it is cancelled here so a later start makes a
        // fresh one instead of adding a second task to it.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == FEEDBACK_WHAT_ID ){
                FeedBackBean fb = (FeedBackBean) msg.obj;
                if(fb != null && StringUtils.noNullStr(fb.getContent())){
                    sendNotification(Utils.getApp(), fb);
                }
            }
        }
    };

    public static void sendNotification(Context context, FeedBackBean fb) {
        try {
            Notification.Builder builder = new Notification.Builder(context);
            Notification notification;

            // Looks up the host app's launcher icon by name; an id of zero or less falls back to
            // the bundled notice icon.
            int drawableId = Gid.getID(Utils.getApp(), "R.drawable.ic_launcher");
            drawableId = drawableId <= 0? R.drawable.xmta_fb_news_notice : drawableId;
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.xmta_fb_news_kf);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel must be set on the builder before build() so it applies to the notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                initNotificationChanel(notificationManager);
                builder.setChannelId(NOTIFICATION_CHANNEL_ID);
            }
            // Tapping opens FeedbackUIV2. Request code 1 with FLAG_CANCEL_CURRENT replaces any
            // earlier pending intent, so only the newest one stays valid, and auto-cancel removes
            // the notification once it is tapped.
            notification = builder.setLargeIcon(
                    icon
                    )
                    .setSmallIcon(drawableId)
                    .setTicker(AppUtils.getAppName(context)).setContentTitle(
                    StringUtils.getValue(Gid.getS(Utils.getApp(), R.string.fb_notification_content_title), "新消息"))
                    .setContentText(fb.getContent())
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setContentIntent(PendingIntent.getActivity(context, 1, new Intent(context, FeedbackUIV2.class), PendingIntent.FLAG_CANCEL_CURRENT))
                    .build();

            // With a fixed id, a newer message replaces the one already shown instead of stacking,
            // and cancelNotification can remove it by that id.
            notificationManager.notify(FEEDBACK_NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected static void initNotificationChanel(final NotificationManager manager) {
        try {
            // Initializing Notification Channel
            CharSequence name = StringUtils.getValue(Gid.getS(Utils.getApp(), R.string.fb_notificationChannel_name), "消息通道名称");
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            // Configuring the channel's badge, lights and vibration
            mChannel.setShowBadge(true);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setDescription(StringUtils.getValue(Gid.getS(Utils.getApp(), R.string.fb_notificationChannel_description), "消息通道描述"));
            manager.createNotificationChannel(mChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
