/*
 * Checks that each web screen loads a page the server really serves. page polls a WebView until
 * its last loaded URL is set, then fetches that URL over HTTP and returns the body, which must
 * contain some expected text. Most screens start from their plain Intents. CommunityFragment is
 * added to a bare Activity, and the card picker gets a touid extra. Tapping the picker's top-right
 * button must finish it with RESULT_OK and an imgPath that names an existing file.
 */
package com.ralledor.activity.other;

import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.personal.ChooseTarotCardWebActivity;
import com.ralledor.activity.personal.ConsultServiceWebActivity;
import com.ralledor.activity.personal.GetFreeCouponsActivity;
import com.ralledor.fragment.CommunityFragment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web screens that nothing starts, each from its plain actionStart Intent (CommunityFragment in
 * a bare host): the page each WebView loads is one the server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static String page(Activity activity, int webView) throws Exception {
        // A one-element array holds the URL because the lambda cannot assign a local variable; the
        // assignment inside the condition keeps the first non-null URL.
        String[] url = new String[1];
        waitFor("page of " + activity.getClass().getSimpleName(),
                () -> (url[0] = shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl()) != null);
        // This is a real HTTP request from the test JVM, so the loaded URL must point at a server
        // it can reach; the whole body is decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url[0]).openConnection();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void pagesComeFromTheServer() throws Exception {
        AppTestSupport.loginAs("13712345678");
        assertTrue(page(start(DailyLotteryActivity.class), R.id.wv_daily_lottery).contains("水晶球每日抽奖"));
        assertTrue(page(start(FateActivity.class), R.id.wv_fate).contains("今日运势"));
        assertTrue(page(start(ConsultServiceWebActivity.class), R.id.wv_consultservice).contains("邀请好友注册"));
        // For this screen only the presence of an HTML document is checked, not any particular
        // text.
        assertTrue(page(start(GetFreeCouponsActivity.class), R.id.wv_coupons).contains("<html"));
        Activity host = start(Activity.class);
        // commitNow attaches the fragment synchronously, so its WebView exists before page starts
        // polling for it.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new CommunityFragment()).commitNow();
        assertTrue(page(host, R.id.wv_community).contains("邀请好友注册"));

        ChooseTarotCardWebActivity cards = Robolectric.buildActivity(ChooseTarotCardWebActivity.class,
                new android.content.Intent(AppTestSupport.app(), ChooseTarotCardWebActivity.class).putExtra("touid", "20001")).setup().get();
        assertTrue(page(cards, R.id.wv).contains("<html"));
        tap(cards, R.id.tv_top_right);
        // Finishing is polled, since the result is set after the tap's work completes.
        waitFor("card pick sent", cards::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // The returned path must name a real file on disk, not just be a non-empty string.
        assertTrue(new File(shadowOf(cards).getResultIntent().getStringExtra("imgPath")).isFile());
    }
}
