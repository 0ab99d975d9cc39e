/*
 * Shows one of two bundled HTML pages, the user agreement or the privacy policy, in a WebView
 * under a title bar whose left button goes back. The "type" extra picks the page in initView,
 * which onCreate calls after the layout is set.
 */
package com.obvivo.vedit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.x1.vrd.R;

public class ProtocolActivity extends BaseAppCompatActivity {
    private WebView mWebView;
    private TitleBar titleBar;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        hideActionBar();
        initView();
    }

    protected void initView() {
        // A missing extra means 0, the agreement; values other than 0 and 1 set no title and load
        // no page.
        type = getIntent().getIntExtra("type", 0);
        mWebView = findViewById(R.id.mWebView);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });


        WebSettings webSettings = mWebView.getSettings();
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Overview mode first shows the page zoomed out to fit its width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // JavaScript is enabled so the bundled pages' scripts run, and DOM storage gives them
        // localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (type == 0) {
            titleBar.setTitle("用户协议");
            mWebView.loadUrl("file:///android_asset/user_agreement.html");
        } else if (type == 1) {
            titleBar.setTitle("隐私政策");
            mWebView.loadUrl("file:///android_asset/privacy_policy.html");
        }
    }


    public static class JsInterface {
        private Context mContext;
        private String appName;

        public JsInterface(Context context, String appName) {
            this.mContext = context;
            this.appName = appName;
        }

        //js调用这个方法
        @JavascriptInterface
        public String getAppName() {
            return appName;
        }
    }
}
