/*
 * Opens EverydayActivity from the Home tab's iv_everyday button and checks what it loads from the
 * server's fortune seed: the song name, the phrase, and the fortune for a sign picked in a list
 * dialog. Playback is checked through the MusicService controller the test obtains before the
 * activity opens. Removing the seed's audio entry makes the play button report that there is no
 * music.
 */
package com.ralledor.activity.homepage;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.service.MusicService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/** The daily horoscope from the Home tab's 每日播报: pick a sign, its fortune loads; the day's music. */
@RunWith(RobolectricTestRunner.class)
public class EverydayActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static String text(EverydayActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EverydayActivity open(String phone) {
        MainActivity main = AppTestSupport.loginAs(phone);
        click(main, R.id.iv_everyday);
        return next(main, EverydayActivity.class);
    }

    @Test
    public void pickedSignShowsItsFortuneAndMusicPlays() {
        // The object AppTestSupport returns for MusicService is cast to its MusicController, which
        // is later asked whether it is playing.
        MusicService.MusicController music = (MusicService.MusicController) AppTestSupport.bindableService(MusicService.class);
        EverydayActivity day = open("13712340012");
        // The song name and phrase load asynchronously, so the test waits for both.
        waitFor("today", () -> "晨光冥想".equals(text(day, R.id.tv_song_name)) && !text(day, R.id.tv_phrase_content).isEmpty());
        click(day, R.id.iv_set_constellation);
        // Item 4 of the sign dialog is 狮子座; once its fortune loads, the sign name and tv_love
        // update.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        waitFor("狮子座", () -> "狮子座".equals(text(day, R.id.tv_constellation)));
        assertEquals("魅力十足", text(day, R.id.tv_love));
        click(day, R.id.iv_music_play);
        assertTrue(music.isPlaying());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noMusicToday() {
        ((Map<String, Object>) Server.db.seed.get("fortune")).remove("audio");
        EverydayActivity day = open("13712340013");
        waitFor("today", () -> !text(day, R.id.tv_phrase_content).isEmpty());
        click(day, R.id.iv_music_play);
        waitForToast("暂无音乐");
    }
}
