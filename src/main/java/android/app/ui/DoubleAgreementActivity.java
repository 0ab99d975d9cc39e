/*
 * Shows a consent screen whose text holds two bracketed titles, each made into a link that opens a
 * bundled HTML page through WebHtmlUI. onCreate reads the text resource and hands it to
 * setAgreementLinks. Agree stores the same acceptance marker as AgreementUI and returns RESULT_OK,
 * while exit returns RESULT_CANCELED.
 */
package android.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.OpenMtaSDK.R;
import com.normedex.sdk.utils.Spu;

public class DoubleAgreementActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 1010;
    private TextView tv_link;

    public static void startForResult(Activity act){
        act.startActivityForResult(new Intent(act, DoubleAgreementActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_agreement);
        hideActionBar();

        tv_link = findViewById(R.id.tv_link);

        String link = getString(R.string.double_agreement_link);
        setAgreementLinks(link, tv_link);
    }
    public void hideActionBar(){
        try{
            ActionBar ab = getSupportActionBar();
            if(ab != null){
                ab.hide();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public void setFullScreen(){
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();

            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each link spans a 《…》 pair including both brackets, with an exclusive end one past the
     * closing bracket. For "读《A》和《B》": start1=1, end1=4, start2=5, end2=8, so the spans cover
     * "《A》" and "《B》". The first pair opens the privacy policy and the second opens the user
     * agreement, so their order in the text decides which link opens which page.
     */
    private void setAgreementLinks(String text, TextView tv){
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start1 = text.indexOf("《");
        int end1 = text.indexOf("》",start1) + 1;

        // The text must hold two complete pairs: a missing 《 gives -1 as a span bound, and setSpan
        // throws, with nothing here to catch it.
        int start2 = text.indexOf("《",end1);
        int end2 = text.indexOf("》",end1) + 1;



        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHtmlUI.startWithAssets(getActivity(),
                        getString(R.string.privacy_policy_title),
                        getString(R.string.xmta_assets_html_file_name_privacy_policy));

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue));
                ds.setUnderlineText(true);
            }
        };
        builder.setSpan(privacyPolicySpan, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebHtmlUI.startWithAssets(getActivity(),
                        getString(R.string.user_agreement_title),
                        getString(R.string.xmta_assets_html_file_name_user_agreement));

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorBlue));
                ds.setUnderlineText(true);
            }
        };
        builder.setSpan(userAgreementSpan, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(builder);
        // Without LinkMovementMethod, taps would not reach the ClickableSpans; the transparent
        // highlight above hides the background drawn while a link is pressed.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Back is swallowed, so the screen can be left only through the agree or exit buttons.
     */
    @Override
    public void onBackPressed() {
    }

    public void onClickAgree(View view) {
        // Writes the same value under the same key as AgreementUI.onClickAgree.
        Spu.saveV(getActivity(), Spu.VSpu.agreement.name(), "suc");
        setResult(RESULT_OK);
        finish();
    }

    public void onClickExit(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }
    public Activity getActivity(){
        return this;
    }
}
