/*
 * Tests sending feedback from the Me tab. The send button enables only when both the feedback text
 * and the contact are filled. A camera photo makes the picture grid appear. Sending shows a toast,
 * closes the screen, and stores one entry with the text, the contact and a single media id. That
 * id must also be a key of the backend media store. Photo choice goes through
 * PersonalDataActivityTest.dialogTap.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.fragment.MeFragmentTest;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

/** Send feedback (吐槽) with text, contact and a photo. */
@RunWith(RobolectricTestRunner.class)
public class SpeekActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void feedbackWithPhoto() {
        MainActivity main = MeFragmentTest.meTab("13800000001");
        tap(main, R.id.rlayout_speek);
        SpeekActivity speek = next(main, SpeekActivity.class);
        // The send button starts disabled and stays so with only the feedback text entered.
        assertFalse(speek.findViewById(R.id.tv_top_right).isEnabled());
        type(speek, R.id.edt_speek_feedback, "希望可以按价格筛选塔罗师");
        assertFalse(speek.findViewById(R.id.tv_top_right).isEnabled());
        type(speek, R.id.edt_speek_contact, "qq 12345");
        assertTrue(speek.findViewById(R.id.tv_top_right).isEnabled());

        // Tapping the empty picture slot opens the photo dialog; the camera result hands back a
        // 60x80 bitmap under the extra key data.
        tap(speek, R.id.img_speek_empty);
        PersonalDataActivityTest.dialogTap(R.id.tv_dialog_take_photo);
        Intent camera = shadowOf(speek).getNextStartedActivityForResult().intent;
        shadowOf(speek).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)));
        // The picture grid shows once a photo has been added.
        assertEquals(View.VISIBLE, speek.findViewById(R.id.gv_speek_imgs).getVisibility());

        tap(speek, R.id.tv_top_right);
        waitForToast("吐槽成功");
        waitFor("feedback screen closed", speek::isFinishing);
        // Reads the first stored feedback; pullMediaId must hold exactly one id, and that id must
        // key Server.db.media.
        Map<String, Object> sent = Server.db.pullAways.get(0);
        assertEquals("希望可以按价格筛选塔罗师", sent.get("pullStr"));
        assertEquals("qq 12345", sent.get("phone"));
        assertEquals(1, ((List<?>) sent.get("pullMediaId")).size());
        assertTrue(Server.db.media.containsKey(((List<?>) sent.get("pullMediaId")).get(0)));
    }
}
