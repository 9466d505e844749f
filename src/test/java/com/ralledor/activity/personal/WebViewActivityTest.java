package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A campaign page from a Home banner, and its appbridge:// links to the native screens. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void bannerPageAndItsBridgeLinks() {
        MainActivity main = AppTestSupport.loginAs("13712340018");
        ViewGroup banners = main.findViewById(R.id.view_pager_banner);
        // Index 1 is clicked below, so at least two banner pages must exist first.
        waitFor("banners", () -> banners.getChildCount() > 1);
        banners.getChildAt(1).findViewById(R.id.rl_container).performClick();
        WebViewActivity page = next(main, WebViewActivity.class);
        // The page holds the SDK's WebView wrapper. getView exposes the platform WebView under it,
        // which is the object Robolectric's shadow can inspect.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView();
        assertEquals("http://app.service.example/h5/spring.html", shadowOf(web).getLastLoadedUrl());

        // Each pair is a bridge URL and the activity class, relative to com.ralledor.activity,
        // that it must start.
        String[][] links = {{"appbridge://gotoArticle?arc_id=1", "article.ArticleDetailActivity"},
                {"appbridge://gotoTarotHome?uid=20002", "other.TarotHomePageActivity"},
                {"appbridge://gotoSpecial?special_id=2", "consult.ConsultSubjectDetailActivity"},
                {"appbridge://gotoTarotHall", "other.UpFastestTarotActivity"}};
        for (String[] link : links) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link[0]);
            // Each call consumes one recorded launch, so each loop pass checks only the launch
            // caused by its own link.
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals("com.ralledor.activity." + link[1], next.getComponent().getClassName());
        }
        // An empty url value is rejected with the parameter-error toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "appbridge://gotoLocalBrowser?url=");
        waitForToast("参数错误");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "appbridge://gotoQuitWebview");
        // The quit link finishes the page. The following steps still drive the same WebView
        // client.
        assertTrue(page.isFinishing());

        // A page on another host, reached through a link, can't use the bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://elsewhere.example/page.html");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "appbridge://gotoArticle?arc_id=1");
        // Null means no activity started, because the bridge link was refused once the last
        // navigation was to another host.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
