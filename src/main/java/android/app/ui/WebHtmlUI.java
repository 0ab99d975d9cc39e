package android.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.nb.utils.NbWebviewUtils;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;

/**
 * Shows a web page, from a URL or from the app's assets, under a title.
 */
public class WebHtmlUI extends BaseAppCompatActivity {
    private static final String ASSETS = "file:///android_asset/";

    public static void startWithURL(Context ctx, String title, String url) {
        Intent intent = new Intent(ctx, WebHtmlUI.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // A context that is not an Activity is passed to BaseUtils.startActivity as null; how the
        // screen is then started is up to BaseUtils.
        BaseUtils.startActivity(ctx instanceof Activity ? (Activity) ctx : null, intent);
    }

    public static void startWithAssets(Context ctx, String title, String assetFileName) {
        startWithURL(ctx, title, ASSETS + assetFileName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmta_web_html);
        setTitle(getIntent().getStringExtra("title"));
        setDisplayHomeAsUpEnabled(true);

        WebView wv = findViewById(R.id.wv);
        NbWebviewUtils.closeWebviewBug(wv.getSettings());
        // Setting a plain WebViewClient keeps link navigation inside this WebView rather than
        // handing it to an outside browser.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getIntent().getStringExtra("url"));
    }
}
