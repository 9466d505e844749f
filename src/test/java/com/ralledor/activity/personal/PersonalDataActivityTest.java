/*
 * Tests editing the profile reached from the Me tab. Each field is changed through its sub-screen,
 * dialog or popup, and a toast confirms the save. The new values are then checked in the backend
 * user map and on a data screen opened again. A sub-screen's result reaches the data screen only
 * when deliver passes it on. dialogTap presses a button in the newest showing dialog that holds
 * it, and SpeekActivityTest uses it too. One test uses an ordinary user; the other uses a reader
 * account for intro, work years and labels.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.personal.tarot.ChangeTarotIntroActivity;
import com.ralledor.activity.personal.tarot.PersonalLabelActivity;
import com.ralledor.fragment.MeFragmentTest;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Edit the personal data from the Me tab; the changes show when the screen is opened again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Reads a TextView of the activity as a plain string; a view of another type throws
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    public static void deliver(Activity from, Activity to) {
        // The request intent is the started screen's own launch intent, so to must have started
        // from for result for Robolectric to match the request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps a view of the latest shown dialog that has it. */
    public static void dialogTap(int id) {
        // Shown dialogs are listed in the order they were shown and include dismissed ones, so the
        // loop goes from newest to oldest and skips any that are no longer showing.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) {
                v.performClick();
                return;
            }
        }
        // No showing dialog holds the id, so the test fails and the message gives the numeric id.
        throw new AssertionError("no dialog shows " + id);
    }

    static PersonalDataActivity open(MainActivity main) {
        // The personal-data row on the Me tab starts PersonalDataActivity, which next picks up
        // from main.
        tap(main, R.id.llayout_me_personal_data);
        return next(main, PersonalDataActivity.class);
    }

    @Test
    public void userEditsAndSeesThemAgain() {
        MainActivity main = MeFragmentTest.meTab("13800000001");
        // The map is fetched once and read again after each save; the assertions expect the saves
        // to show up in it.
        Map<String, Object> me = Server.db.userByPhone("13800000001");
        PersonalDataActivity data = open(main);

        tap(data, R.id.rlayout_personal_head);
        // Picks the camera option; the result hands back an 80x60 bitmap under the extra key data.
        dialogTap(R.id.tv_dialog_take_photo);
        Intent camera = shadowOf(data).getNextStartedActivityForResult().intent;
        shadowOf(data).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        waitForToast("修改头像成功啦^_^");
        assertTrue(Server.db.files.containsKey(((String) me.get("user_avatar")).replaceFirst("^http://[^/]+", "").toLowerCase()));

        tap(data, R.id.rlayout_personal_nick);
        ChangeNickActivity nick = next(data, ChangeNickActivity.class);
        // Submitting the unchanged nickname is refused, then blanks alone are refused, and only
        // then does a real name save.
        tap(nick, R.id.btn_personal_nick_submit);
        assertEquals("没有做任何修改噢^_^", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.edt_personal_nick, "   ");
        tap(nick, R.id.btn_personal_nick_submit);
        assertEquals("请输入正确的昵称^_^", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.edt_personal_nick, "雨后");
        tap(nick, R.id.btn_personal_nick_submit);
        waitForToast("修改昵称成功啦^_^");
        // Passes the nickname screen's result back so the data screen can show the new value.
        deliver(nick, data);

        tap(data, R.id.rlayout_personal_sign);
        PersonalSignActivity sign = next(data, PersonalSignActivity.class);
        type(sign, R.id.edt_personal_sign, "今天也要开心");
        tap(sign, R.id.btn_personal_sign_submit);
        waitForToast("修改个性签名成功啦^_^");
        deliver(sign, data);

        tap(data, R.id.rlayout_personal_sex);
        // The first confirm of the sex dialog saves; the same confirm again counts as no change,
        // as the later toast shows.
        dialogTap(R.id.tv_sex_ok);
        waitForToast("修改性别成功啦^_^");
        tap(data, R.id.rlayout_personal_sex);
        dialogTap(R.id.tv_sex_ok);
        assertEquals("没有做任何修改噢^_^", ShadowToast.getTextOfLatestToast());
        tap(data, R.id.rlayout_personal_birthday);
        dialogTap(R.id.tv_date_ok);
        waitForToast("设置生日成功啦^_^");
        tap(data, R.id.rlayout_personal_address);
        dialogTap(R.id.tv_location_ok);
        waitForToast("设置所在地成功啦^_^");
        // Birthday and place take whatever the dialogs had preselected, so the shown text is kept
        // for comparison after reopening.
        String birthday = text(data, R.id.tv_personal_birthday);
        String place = text(data, R.id.tv_personal_address);
        // Closing the data screen and returning to the Me tab must bring the new name and sign to
        // that tab.
        data.finish();

        MeFragmentTest.returnTo(main);
        waitFor("new name on the Me tab", () -> "雨后".equals(text(main, R.id.tv_personal_name)));
        assertEquals("今天也要开心", text(main, R.id.tv_personal_sign));
        PersonalDataActivity again = open(main);
        assertEquals("雨后", text(again, R.id.tv_personal_nick));
        assertEquals("今天也要开心", text(again, R.id.tv_personal_sign));
        assertEquals("男", text(again, R.id.tv_personal_sex));
        assertEquals(birthday, text(again, R.id.tv_personal_birthday));
        assertEquals(place, text(again, R.id.tv_personal_address));
        // The backend must hold the birthday in the same text form the screen shows.
        assertEquals(birthday, me.get("user_birthdate"));
    }

    @Test
    public void readerIntroLabelsAndWorkYears() {
        // A reader account, whose data screen also offers intro, work years and labels.
        MainActivity main = MeFragmentTest.meTab("13900000001");
        Map<String, Object> me = Server.db.userByPhone("13900000001");
        PersonalDataActivity data = open(main);

        tap(data, R.id.rlayout_personal_tarot_intro);
        ChangeTarotIntroActivity intro = next(data, ChangeTarotIntroActivity.class);
        type(intro, R.id.edt_changeintro, "十年塔罗经验");
        tap(intro, R.id.btn_changeintro_submit);
        waitForToast("修改个性简介成功啦^_^");
        deliver(intro, data);
        assertEquals("十年塔罗经验", text(data, R.id.tv_personal_tarot_intro));
        assertEquals("十年塔罗经验", me.get("user_intro"));

        tap(data, R.id.rlayout_personal_tarot_age);
        ((PopupWindow) ReflectionHelpers.getField(data, "popupWindow")).getContentView().findViewById(R.id.tv_workyear_ok).performClick();
        waitForToast("修改从事年限成功啦^_^");
        assertEquals("1", me.get("work_year"));

        tap(data, R.id.rlayout_personal_tarot_tag);
        PersonalLabelActivity labels = next(data, PersonalLabelActivity.class);
        ViewGroup mine = labels.findViewById(R.id.tag_personal_mylabel);
        ViewGroup hot = labels.findViewById(R.id.tag_personal_hotlabel);
        // The reader starts with two labels of their own, and the hot list must be laid out before
        // tapping.
        waitFor("labels", () -> mine.getChildCount() == 2 && hot.getChildCount() > 0);
        // Taps hot labels 2, 3 and 4 and waits each time for the own list to grow by one, which
        // takes it from two to five.
        for (int i = 2; i < 5; i++) {
            int had = mine.getChildCount();
            hot.getChildAt(i).performClick();
            waitFor("label " + i, () -> mine.getChildCount() == had + 1);
        }
        // The backend good_for list keeps the labels in the order they were added.
        assertEquals(List.of("情感", "事业", "学业", "财运", "人际"), ((Map<?, ?>) me.get("_card")).get("good_for"));
        tap(labels, R.id.tv_label_add);
        // At five labels the add control refuses with a toast.
        assertEquals("最多只能添加5个标签", ShadowToast.getTextOfLatestToast());
        // Tapping the first own label removes it, leaving four; the add control shows again and
        // the backend list loses its first entry.
        mine.getChildAt(0).performClick();
        waitFor("label removed", () -> mine.getChildCount() == 4);
        assertEquals(View.VISIBLE, labels.findViewById(R.id.tv_label_add).getVisibility());
        assertEquals(List.of("事业", "学业", "财运", "人际"), ((Map<?, ?>) me.get("_card")).get("good_for"));
    }
}
