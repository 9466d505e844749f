/*
 * Tests a reader taking an unanswered question. tarotCategory logs in, opens the first category
 * from the 问答 tab, and waits until the grab button shows. In one test the reader records a voice
 * answer and publishes it. The backend answer and uploaded file are then checked, and the answer
 * must show in the question's details. In the other, a second reader backs out and confirms, and
 * is recorded as having given up. A second grab by that reader then finds nothing left. Setup
 * mounts external storage and grants the recording and storage permissions.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static com.ralledor.activity.personal.QuestionsTabTest.tapRow;
import static com.ralledor.activity.personal.QuestionsTabTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.view.AudioManager;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Server;

/** A reader grabs the seed's unanswered tarot question 3 and answers it by voice, or gives it up. */
@RunWith(RobolectricTestRunner.class)
public class QuickAnswerTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // the device: a mounted card and the microphone and storage already granted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted up front on the application so the screens find the permissions already held.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The reader's tarot category (RewardActivity) with its 抢答 button shown. */
    private static RewardActivity tarotCategory(String phone) {
        MainActivity main = AppTestSupport.loginAs(phone);
        click(main, R.id.rb_main_wenda);
        ListView list = main.findViewById(R.id.lv_askdivination);
        waitFor("categories", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The tab's first row holds the category list, and its row 0 opens the category screen.
        tapRow((ListView) list.getAdapter().getView(0, null, list), 0);
        RewardActivity reward = next(main, RewardActivity.class);
        // The grab button shows only for readers; QuestionsTabTest checks it stays gone for a
        // non-reader.
        waitFor("grab button", () -> reward.findViewById(R.id.iv_answer).getVisibility() == View.VISIBLE);
        return reward;
    }

    private static List<Map<String, Object>> answersOf3() {
        // Index 2 of the backend question list is question 3; its _answers list is cast to maps
        // without a check.
        return (List<Map<String, Object>>) Server.db.questions.get(2).get("_answers");
    }

    @Test
    public void grabRecordAndPublish() throws Exception {
        RewardActivity reward = tarotCategory("13900000001");
        click(reward, R.id.iv_answer);
        QuickAnswerActivity1 quick = next(reward, QuickAnswerActivity1.class);
        assertEquals("下个月的面试能顺利通过吗？", ((TextView) quick.findViewById(R.id.tv_quickanswewr_question)).getText().toString());
        // The first tap starts recording.
        tap(quick, R.id.btn_audio);
        waitForToast("录音已开始");
        // Robolectric's MediaRecorder writes nothing: the test puts the microphone's sound in the file
        byte[] sound = "#!AMR\nvoice".getBytes(StandardCharsets.ISO_8859_1);
        // Writes known bytes into the file path the AudioManager singleton reports, so the
        // uploaded content can be compared later.
        try (FileOutputStream out = new FileOutputStream(AudioManager.getInstance(null).getCurrentFilePath())) {
            out.write(sound);
        }
        // Stopping straight away is refused because the clip is shorter than 20 s.
        tap(quick, R.id.btn_audio);
        waitForToast("录制时间不能少于20s");
        // the length is measured in real time, the count-down on the looper's clock: both advance 20 s
        for (int i = 0; i < 20; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The third tap stops the recording, and the label then offers playback.
        tap(quick, R.id.btn_audio);
        assertEquals("点击按钮播放录音", ((TextView) quick.findViewById(R.id.tv_record)).getText().toString());
        tap(quick, R.id.rl_pubish);
        // Confirms the publish in the newest dialog; the screen finishing marks the answer as
        // sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor("answer sent", quick::isFinishing);
        Map<String, Object> answer = answersOf3().get(0);
        assertEquals("20001", answer.get("tarot_uid"));
        // audio_time is stored as a string of seconds, and after the wait it must be at least 20.
        assertTrue(Integer.parseInt((String) answer.get("audio_time")) >= 20);
        // Removes backend.Db.HOST from the audio URL and lower-cases it to get the file-store key;
        // the stored bytes must equal what was written.
        assertArrayEquals(sound, Server.db.files.get(((String) answer.get("audio_src")).replace(backend.Db.HOST, "").toLowerCase()));

        // Row 1 of the category list opens the answered question, whose single answer shows the
        // reader's nickname.
        tapRow(reward.findViewById(R.id.lv_askdivination), 1);
        QuestionDetailsActivity details = next(reward, QuestionDetailsActivity.class);
        ListView answers = details.findViewById(R.id.scl_questiondetails);
        waitFor("the answer", () -> answers.getAdapter().getCount() == 1);
        assertEquals("月光塔罗", text(answers.getAdapter().getView(0, null, answers), R.id.tv_nickname));
    }

    @Test
    public void giveUp() {
        RewardActivity reward = tarotCategory("13900000003");
        click(reward, R.id.iv_answer);
        QuickAnswerActivity1 quick = next(reward, QuickAnswerActivity1.class);
        // Pressing back asks for confirmation before giving the question up.
        quick.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitFor("given up", quick::isFinishing);
        // The question's _gaveup list records this reader's uid.
        assertEquals("20003", ((List<Map<String, Object>>) Server.db.questions.get(2).get("_gaveup")).get(0).get("uid"));
        click(reward, R.id.iv_answer);
        // The only open question has been given up by this reader, so the next grab reports none
        // left.
        waitForToast("没有可供回答的题目了");
    }
}
