/*
 * Shows the user's feedback conversation and sends new messages. onCreate requests the message
 * list with XMBApi.queryFeedback. The response first updates the cached newest reply through
 * hasLatestNews and cacheLatesNews, then hops to the UI thread and adds each message to a plain
 * list adapter through show. onClickSend sends a non-empty message and appends it to the list
 * right away. The two static helpers are public, so other code can check for an unread reply
 * against the same cache entry.
 */
package android.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.android.OpenMtaSDK.R;
import com.blankj.utilcode.util.ToastUtils;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.vo.FeedBackBean;
import com.normedex.sdk.utils.ACacheUtils;
import com.normedex.sdk.utils.StringUtils;
import com.valsavia.mta.util.XMBApi;
import com.valsavia.mta.util.XMBApiCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Feedback screen: the user's messages and the replies, and a form to send a new message.
 */
public class FeedbackUIV2 extends BaseAppCompatActivity {
    /**
     * Cache entry holding the newest reply already seen; hasLatestNews compares against its time.
     */
    private static final String LATEST_NEWS_KEY = "fb_latest_news";
    private ArrayAdapter<String> adapter;
    private EditText et_contact;
    private EditText et_content;

    /**
     * True when the newest message is a reply newer than the one cached last.
     */
    public static boolean hasLatestNews(ArrayList<FeedBackBean> list) {
        FeedBackBean max = FeedBackBean.getMaxFB(list);
        // If getMaxFB finds nothing, or the newest message was written by the user, there is no
        // unread reply.
        if (max == null || FeedbackUI.SenderType.user.name().equals(max.getType())) {
            return false;
        }
        FeedBackBean cached = (FeedBackBean) ACacheUtils.getCacheObject(LATEST_NEWS_KEY);
        // With no cached entry, the reply counts as new; otherwise only a strictly later time
        // does. Example: a cached time of 100 against a newest time of 100 gives false, and 101
        // gives true.
        return cached == null || max.getTime() > cached.getTime();
    }

    /**
     * Overwrites the cached reply, so hasLatestNews then gives false for this reply and for
     * anything not newer than it.
     */
    public static void cacheLatesNews(FeedBackBean fb) {
        ACacheUtils.setCacheObject(LATEST_NEWS_KEY, fb);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmta_feedback_ui_v2);
        setTitle(R.string.xmta_fb_title);
        setDisplayHomeAsUpEnabled(true);
        FeedbackService.cancelNotification();

        et_contact = findViewById(R.id.et_contact);
        et_content = findViewById(R.id.et_content);
        // The adapter starts empty, and each message becomes one text row built by show.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_feedback)).setAdapter(adapter);

        XMBApi.queryFeedback(new XMBApiCallback<ArrayList<FeedBackBean>>() {
            @Override
            public void onFailure(Call call, Exception e) {
                // A failed query is only logged, so the list stays empty.
                e.printStackTrace();
            }

            @Override
            public void onResponse(final ArrayList<FeedBackBean> data, Call call, Response response) {
                // The cache is updated before the list is shown, so the reply now on screen is no
                // longer reported as new by later hasLatestNews calls.
                if (hasLatestNews(data)) {
                    cacheLatesNews(FeedBackBean.getMaxFB(data));
                }
                // Adapter changes are made on the UI thread; the callback's own thread is not
                // relied on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Messages are added in the order the server returned them, and a null
                        // list shows nothing.
                        if (data != null) {
                            for (FeedBackBean fb : data) {
                                show(fb.getType(), fb.getContent());
                            }
                        }
                    }
                });
            }
        });
    }

    public void onClickSend(View view) {
        String content = et_content.getText().toString().trim();
        // The content is trimmed first, so input made only of spaces counts as empty and is
        // refused with a toast.
        if (StringUtils.isNullStr(content)) {
            ToastUtils.showShort(getString(R.string.xmta_fb_empty));
            return;
        }
        // The contact is trimmed too but is not checked, so it may be empty.
        XMBApi.sendFeedback(et_contact.getText().toString().trim(), content);
        // The message is echoed into the list as the user's own, without waiting on any result
        // from sendFeedback.
        show(FeedbackUI.SenderType.user.name(), content);
        et_content.setText("");
        ToastUtils.showShort(getString(R.string.xmta_fb_sent));
    }

    private void show(String type, String content) {
        // Any type other than the user's name is labelled as a reply. The label string is put
        // directly in front of the content to form the row.
        boolean isUser = FeedbackUI.SenderType.user.name().equals(type);
        adapter.add(getString(isUser ? R.string.xmta_fb_me : R.string.xmta_fb_kf) + content);
    }
}
