/*
 * Shows an HTML agreement page from the app assets in a WebView and records whether the user
 * accepts it. When acceptance is already recorded, onCreate finishes at once with RESULT_OK.
 * Otherwise it loads the asset named by the "url" extra and rewrites placeholder text using two
 * string-array resources. Agree stores the marker and returns RESULT_OK, while exit sets
 * RESULT_CANCELED and passes control to BaseUtils.onExit.
 */
package android.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.nb.utils.NbWebviewUtils;
import com.normedex.sdk.ui.BaseAppCompatActivity;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.AppUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.sdk.utils.StringUtils;

import java.io.InputStream;

@Deprecated
public class AgreementUI extends BaseAppCompatActivity {
    /**
     * Has the same value, 1010, as DoubleAgreementActivity.REQUEST_CODE, so a caller's
     * onActivityResult cannot tell the two screens apart by request code alone.
     */
    public static final int REQUEST_CODE = 1010;
    protected String url = "privacy_policy.html";
    protected String defEncoding = "UTF-8";
    protected WebView wv;

    public static void startForResult(Activity ctx, String url){
        Intent it = new Intent(ctx, AgreementUI.class);
        it.putExtra("url", url);
        ctx.startActivityForResult(it, REQUEST_CODE);
    }

    public static void start(Activity ctx, String url){
        Intent it = new Intent(ctx, AgreementUI.class);
        it.putExtra("url", url);
        BaseUtils.startActivity(ctx, it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xmta_agreement_ui);
        hideActionBar();
        // In this branch next() finishes before the extra is read or the WebView is found, so wv
        // stays null.
        if(AppUtils.hasAgreePrivacyPolicy()){
            setFullScreen();
            next();
            return;
        }

        // A missing or empty extra keeps the field default, so the privacy_policy.html asset is
        // shown.
        String url = getIntent().getStringExtra("url");
        if(!StringUtils.isNullStr(url)){
            this.url = url;
        }

        wv = findViewById(R.id.wv);
        wv.getSettings().setDefaultTextEncodingName(defEncoding);
        NbWebviewUtils.closeWebviewBug(wv.getSettings());
        wv.loadDataWithBaseURL(null, readAssetsHTML(this.url),"text/html", defEncoding,null);
    }

    public void onClickExit(View view) {
        setResult(RESULT_CANCELED);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        BaseUtils.onExit(this);
    }

    public void onClickAgree(View view) {
        Spu.saveV(getActivity(), Spu.VSpu.agreement.name(), "suc");
        next();
    }

    /**
     * Replacements run in array order over the whole text, pairing key[i] with value[i]; with key
     * {"A"} and value {"B"}, "xAyA" becomes "xByB". A missing asset, or a value array shorter than
     * the key array, ends in the catch, and the fixed error string is loaded as the page.
     */
    public String readAssetsHTML(String url) {
        try{
            String[] key = getResources().getStringArray(R.array.agreement_el_key);
            String[] value = getResources().getStringArray(R.array.agreement_el_value);
            InputStream is = getAssets().open(url);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String data = new String(buffer, "utf-8");
            for (int i = 0; i < key.length; i++) {
                data = data.replace(key[i], value[i]);
            }
            return data;
        } catch (Exception e){
            e.printStackTrace();
        }
        return "error:10086";
    }

    public void next() {
        setResult(RESULT_OK);
        finish();
    }
}
