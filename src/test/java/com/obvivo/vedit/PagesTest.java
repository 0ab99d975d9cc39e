/*
 * Opens the pages reached from the me tab, the guide button, the consent screen and the agreement
 * page. Each check is on the URL or data that a WebView was asked to load, which the WebView
 * shadow records. For clicks on home, open builds the started activity from the recorded intent.
 */
package com.obvivo.vedit;

import android.app.Activity;
import android.app.ui.AgreementUI;
import android.app.ui.DoubleAgreementActivity;
import android.app.ui.FeedbackUIV2;
import android.app.ui.WebHtmlUI;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtatro.sdk.payment.PayVipActivity;
import com.normedex.sdk.utils.AppUtils;
import com.x1.vrd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obvivo.vedit.VideoJobs.click;
import static com.obvivo.vedit.VideoJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "me" tab's entries, the guide button and the agreement pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Reads the last URL given to loadUrl from the WebView's shadow, without fetching anything.
     */
    private static String loadedUrl(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void theMeTabOpensTheAgreementsFeedbackAndMembership() {
        VideoJobs jobs = new VideoJobs();
        MainActivity main = jobs.main.get();
        // Tab index 2 is the me tab, and idle lets the switch finish before its entries are
        // clicked.
        main.selectTab(2);
        VideoJobs.idle();

        click(main, R.id.about_user_agreement);
        // The user agreement and the privacy policy are bundled asset pages.
        assertEquals("file:///android_asset/user_agreement.html", loadedUrl(open(ProtocolActivity.class, jobs.nextStarted(ProtocolActivity.class)), R.id.mWebView));
        click(main, R.id.about_privacy_policy);
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(open(ProtocolActivity.class, jobs.nextStarted(ProtocolActivity.class)), R.id.mWebView));
        click(main, R.id.about_feedback);
        // Here the started intent is checked only for its target and is not opened.
        jobs.nextStarted(FeedbackUIV2.class);
        click(main, R.id.about_vip);
        jobs.nextStarted(PayVipActivity.class);
    }

    @Test
    public void aConfiguredGuideOpensAsAWebPage() {
        // A guider_url in the config makes the guide button visible, and the page gets that URL as
        // given.
        VideoJobs.serverConfig("{\"paySwitch\":true,\"guider_url\":\"http://127.0.0.1/guide\"}");
        VideoJobs jobs = new VideoJobs();
        assertEquals(View.VISIBLE, jobs.main.get().findViewById(R.id.btn_guider).getVisibility());
        click(jobs.main.get(), R.id.btn_guider);
        WebHtmlUI page = open(WebHtmlUI.class, jobs.nextStarted(WebHtmlUI.class));
        assertEquals("http://127.0.0.1/guide", loadedUrl(page, R.id.wv));
    }

    @Test
    public void theConsentTextLinksToThePrivacyPolicy() {
        DoubleAgreementActivity consent = Robolectric.buildActivity(DoubleAgreementActivity.class).setup().get();
        TextView link = consent.findViewById(R.id.tv_link);
        Spanned text = (Spanned) link.getText();
        // The link text carries ClickableSpans, and the first one covers "《隐私政策》".
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Calls the span's onClick directly, as a tap on the text would.
        spans[0].onClick(link);

        Intent intent = shadowOf(consent).getNextStartedActivity();
        // The started intent opens WebHtmlUI with the policy title and the bundled policy asset.
        WebHtmlUI page = Robolectric.buildActivity(WebHtmlUI.class, intent).setup().get();
        assertEquals("隐私政策", page.getTitle().toString());
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(page, R.id.wv));
    }

    @Test
    public void theAgreementPageShowsThePolicyAndStoresConsent() {
        AgreementUI page = Robolectric.buildActivity(AgreementUI.class).setup().get();
        // This page uses loadDataWithBaseURL, so the HTML text itself is searched for the policy
        // title.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadDataWithBaseURL().data.contains("隐私政策"));

        // Passes null for the view argument.
        page.onClickAgree(null);
        // The consent is read back through AppUtils, and the page returns RESULT_OK and finishes.
        assertTrue(AppUtils.hasAgreePrivacyPolicy());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
