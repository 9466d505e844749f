/*
 * Parameterized Robolectric test that builds each listed screen from an explicit Intent, runs it
 * through setup, and checks three things: that its window exists, that its top title matches where
 * one is given, and that the first extra value appears somewhere in its view tree. The parameter
 * table feeds the constructor one row per run. setUp prepares the shared test app and the
 * third-party SDKs before each run.
 */
package com.ralledor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralledor.activity.ImageGridActivity;
import com.ralledor.activity.TestActivity;
import com.ralledor.activity.other.DialogActivity;
import com.ralledor.activity.other.ForumDetailActivity;
import com.ralledor.activity.other.MessageActivity;
import com.ralledor.activity.other.PersonalConsultRuleActivity;
import com.ralledor.activity.other.PersonalIntroActivity;
import com.ralledor.activity.personal.AnswerInformsActivity;
import com.ralledor.activity.personal.tarot.CompleteTarotData;
import com.ralledor.application.NovaApplication;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * Screens that no code path starts and that have no test class of their own: each opens
 * from the Intent its own actionStart builds (extras as that method puts them) and shows its title
 * and the text it was given. The other orphans are tested beside their screens.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class OrphanScreensTest {
    private final Class<? extends Activity> screen;
    private final String title;
    /**
     * Flattened key, value pairs, both Strings, so the array must have even length; an empty array
     * puts no extras and skips the text check.
     */
    private final Object[] extras;

    public OrphanScreensTest(Class<? extends Activity> screen, String title, Object[] extras) {
        this.screen = screen;
        this.title = title;
        this.extras = extras;
    }

    /**
     * name = {0} labels each run with its screen class, so a failing run names the screen.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {ForumDetailActivity.class, "帖子详情", new Object[0]},
                {MessageActivity.class, "通知", new Object[0]},
                {AnswerInformsActivity.class, null, new Object[0]},
                {PersonalConsultRuleActivity.class, "咨询规则", new Object[]{"consultrule", "一事一问"}},
                {PersonalIntroActivity.class, "个人简介", new Object[]{"personalintro", "塔罗师"}},
                {TestActivity.class, null, new Object[0]},
                {DialogActivity.class, null, new Object[0]},
                {ImageGridActivity.class, null, new Object[0]},
                {CompleteTarotData.class, null, new Object[0]},
        });
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // What the launcher does once both agreements are accepted.
        NovaApplication.getInstance().init3rdSDK();
    }

    @Test
    public void opensFromItsIntent() {
        Intent intent = new Intent(AppTestSupport.app(), screen);
        // Steps by two: for {"consultrule", "一事一问"} this puts the single extra consultrule=一事一问.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertNotNull(activity.getWindow().getDecorView());
        // A null title skips the title check for rows that give none to compare.
        if (title != null) {
            assertEquals(title, ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        }
        // Only the first pair's value is looked for; every row in the table has at most one pair.
        if (extras.length > 0) {
            assertNotNull(AppTestSupport.findText(activity.getWindow().getDecorView(), (String) extras[1]));
        }
    }
}
