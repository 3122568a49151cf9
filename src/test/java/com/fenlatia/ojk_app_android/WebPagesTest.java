/*
 * Drives the home banner and the login screen's agreement and privacy links through Robolectric,
 * then checks which URL each resulting web page loads against what the server's queryBanner and
 * getConfig answers name. Each test builds the launching activity and clicks. It then takes the
 * intent Robolectric recorded as the next started activity and builds the target page from it by
 * hand, because Robolectric only records started activities and does not launch them. The loaded
 * helper reports the last URL handed to the page's WebView, not what was rendered.
 */
package com.fenlatia.ojk_app_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenlatia.ojk_app_android.ui.activity.MainActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.LoginActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.PrivacyActivity;
import com.fenlatia.ojk_app_android.ui.activity.login.UserAgreementActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends ServerTest {

    /**
     * Reads the URL that Robolectric's WebView shadow recorded for R.id.web_view. Where that URL
     * is set only after an asynchronous step, the tests poll this method with waitFor.
     */
    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** Home's banner with a target opens that page, without a title bar. */
    @Test
    public void bannerOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner fills from an asynchronous queryBanner answer, so the test waits for the view
        // and for exactly two real items before touching it.
        waitFor(() -> main.findViewById(R.id.banner) != null && ((Banner) main.findViewById(R.id.banner)).getRealCount() == 2);
        Banner banner = main.findViewById(R.id.banner);
        // Autoplay is stopped so the banner cannot move between selecting item 1 and clicking its
        // view holder.
        banner.stop();
        banner.setCurrentItem(1, false);
        idle();
        ((RecyclerView) banner.getViewPager2().getChildAt(0)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Element 0 of the data is compared although adapter position 1 was clicked, because the
        // looping banner is expected to put the first real entry at position 1.
        String target = call("/app/ojk/common/v1/queryBanner", null).getJSONArray("data").getJSONObject(0).getString("appTargetUrl");
        assertEquals(target, intent.getStringExtra("path"));
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        assertEquals(target, loaded(page));
        assertEquals(View.GONE, page.findViewById(R.id.re_layout).getVisibility());
        // a link on the page opens in it
        WebView web = page.findViewById(R.id.web_view);
        // Returning false from shouldOverrideUrlLoading leaves navigation to the WebView, so a
        // link below the target stays in this page instead of starting another activity.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, target + "/more"));
    }

    /** From the login screen: the agreement and the privacy policy load the URLs getConfig names. */
    @Test
    public void agreementAndPrivacyLoadConfigPages() {
        JSONObject config = call("/app/ojk/common/v1/getConfig", null).getJSONObject("data");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_user_agreement).performClick();
        UserAgreementActivity agreement = Robolectric.buildActivity(UserAgreementActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        // The agreement URL may arrive after an asynchronous step, so the loaded URL is polled
        // until it equals getConfig's agreement field.
        waitFor(() -> config.getString("agreement").equals(loaded(agreement)));

        idle();
        login.findViewById(R.id.tv_privacy).performClick();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals("隐私政策", ((TextView) privacy.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> config.getString("privacy").equals(loaded(privacy)));
    }
}
