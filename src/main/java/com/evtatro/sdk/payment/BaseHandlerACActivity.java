/*
 * An activity with a main-thread Handler. postUIMessage can be called from any thread, and each
 * message is delivered to processUIMessage on the main thread, which subclasses override.
 * onDestroy removes all pending messages and callbacks, so none arrive after the screen is gone.
 */
package com.evtatro.sdk.payment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normedex.sdk.ui.BaseAppCompatActivity;

/**
 * 带UI消息处理的Activity：postUIMessage 发到主线程，由 processUIMessage 处理
 */
public class BaseHandlerACActivity extends BaseAppCompatActivity {

    protected final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            processUIMessage(msg);
        }
    };

    public void postUIMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    public void postUIMessage(int what, int arg1, int arg2, Object obj) {
        // obtainMessage takes a Message from the shared pool instead of allocating a new one.
        uiHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    /**
     * 处理UI消息（主线程）
     */
    public void processUIMessage(Message msg) {
    }

    @Override
    protected void onDestroy() {
        // 页面销毁时移除所有消息和循环任务（如滚动通知）
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
