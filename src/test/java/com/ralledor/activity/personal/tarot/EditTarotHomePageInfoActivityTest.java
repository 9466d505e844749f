/*
 * Logs in as reader 20001, opens the homepage card editor from the workroom, and edits it through
 * four sub-screens: service text, introduction, album and labels. Each sub-screen's result is
 * handed back to the card with PersonalDataActivityTest.deliver, so the card must be the activity
 * that launched it. The final save on the card writes a _card map into the user's backend record,
 * and the test checks each edited field there.
 */
package com.ralledor.activity.personal.tarot;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.personal.PersonalDataActivityTest;
import com.ralledor.fragment.MeFragmentTest;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** The reader's homepage card and the screens it opens (service text, introduction, album, labels). */
@RunWith(RobolectricTestRunner.class)
public class EditTarotHomePageInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void editCard() {
        MainActivity main = MeFragmentTest.meTab("13900000001");
        tap(main, R.id.view_service_setting);
        WorkRoomActivity room = next(main, WorkRoomActivity.class);
        tap(room, R.id.tv_edit_home_page);
        EditTarotHomePageInfoActivity card = next(room, EditTarotHomePageInfoActivity.class);
        // The card is ready once the seeded service text appears. The skill line is read only
        // after that.
        waitFor("card", () -> "愿每一张牌都为你照亮前路".equals(text(card, R.id.tv_service_desc)));
        assertEquals("塔罗牌、雷诺曼", text(card, R.id.tv_skill));

        click(card, R.id.tv_edit_service_desc);
        ServiceDescActivity desc = next(card, ServiceDescActivity.class);
        type(desc, R.id.edt_service_desc, "用心解读每一张牌");
        tap(desc, R.id.tv_top_right);
        // deliver hands the service text screen's result back to the card that started it.
        PersonalDataActivityTest.deliver(desc, card);

        click(card, R.id.tv_edit_my_info);
        CounselorIntroActivity intro = next(card, CounselorIntroActivity.class);
        type(intro, R.id.edt_intro_skill, "塔罗牌");
        type(intro, R.id.edt_intro_worktime, "7年");
        type(intro, R.id.edt_intro_detail, "擅长情感议题");
        tap(intro, R.id.tv_top_right);
        PersonalDataActivityTest.deliver(intro, card);
        // The card shows the typed work time once the introduction result has been delivered.
        assertEquals("7年", text(card, R.id.tv_tarot_experience));

        click(card, R.id.tv_edit_banner_img);
        EditAlbumActivity album = next(card, EditAlbumActivity.class);
        tap(album, R.id.btn_add_photo);
        PersonalDataActivityTest.dialogTap(R.id.tv_dialog_take_photo);
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        // The camera request is answered with a 90x60 bitmap in the data extra, the form in which
        // a thumbnail capture comes back.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888)));
        AdapterView<?> grid = album.findViewById(R.id.gv_edit_album);
        // A grid count of three after the upload matches the three banner entries checked in the
        // saved card.
        waitFor("uploaded photo", () -> grid.getAdapter().getCount() == 3);
        tap(album, R.id.tv_top_right);
        PersonalDataActivityTest.deliver(album, card);

        click(card, R.id.tv_edit_my_tag);
        StrongFieldActivity field = next(card, StrongFieldActivity.class);
        ViewGroup hot = field.findViewById(R.id.tag_strongfield_hotlabel);
        ViewGroup mine = field.findViewById(R.id.tag_strongfield_mylabel);
        // Eight hot labels are offered and two labels are already chosen.
        waitFor("labels", () -> hot.getChildCount() == 8 && mine.getChildCount() == 2);
        // Selecting hot labels 2, 3 and 4 adds three to the two already chosen, which reaches
        // five.
        for (int i = 2; i < 5; i++) {
            hot.getChildAt(i).performClick();
        }
        hot.getChildAt(5).performClick();
        // A sixth pick is refused with the five-label toast, so five labels are saved.
        assertEquals("最多只能选择5个标签^_^", ShadowToast.getTextOfLatestToast());
        tap(field, R.id.tv_top_right);
        waitForToast("已成功保存");
        // The labels screen confirms its own save before its result is delivered to the card.
        PersonalDataActivityTest.deliver(field, card);

        // This save on the card sends all the edits together.
        click(card, R.id.tv_top_right);
        waitForToast("保存成功！");
        Map<?, ?> saved = (Map<?, ?>) Server.db.users.get("20001").get("_card");
        assertEquals("用心解读每一张牌", saved.get("sign"));
        assertEquals("7年", ((Map<?, ?>) saved.get("self_introduct")).get("skilltime"));
        assertEquals("擅长情感议题", ((Map<?, ?>) saved.get("self_introduct")).get("introducte"));
        assertEquals(3, ((List<?>) saved.get("banner")).size());
        // Exactly these five labels are stored as good_for, in this order, with no trace of the
        // refused sixth pick.
        assertEquals(List.of("情感", "事业", "学业", "财运", "人际"), saved.get("good_for"));
    }
}
