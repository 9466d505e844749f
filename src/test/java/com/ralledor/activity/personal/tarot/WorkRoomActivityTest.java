/*
 * Tests the reader workroom against the in-process backend. The first test switches on
 * consult-now, then adds a consult service while hitting each form check in turn. It then pauses,
 * resumes, edits and deletes that service, checking the backend record after each step. The second
 * test follows the become-a-reader path to its exam web page and checks that the question link
 * restarts MainActivity. The helpers confirm the latest alert dialog, fetch a view from a list
 * row, and press the form's save button and wait for its toast.
 */
package com.ralledor.activity.personal.tarot;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Server;

/** Become a reader; the reader's workroom: consult-now, add, edit, pause, resume and delete a service. */
@RunWith(RobolectricTestRunner.class)
public class WorkRoomActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button before the test looks at its effect.
        ShadowLooper.idleMainLooper();
    }

    static View row(RecyclerView list, int i, int id) {
        // The index counts laid-out children, so it reaches only rows that fit on the screen.
        return list.getChildAt(i).findViewById(id);
    }

    static void submit(EditConsultServiceActivity edit, String toast) {
        click(edit, R.id.tv_top_right_rule);
        waitForToast(toast);
    }

    /** A tall screen: the service list sits in a ScrollView and lays out only the rows that fit its height. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void workroomServices() {
        // me is the backend record of reader 20001. The test reads app-made changes straight from
        // that map.
        MainActivity main = MeFragmentTest.meTab("13900000001");
        Map<String, Object> me = Server.db.users.get("20001");
        tap(main, R.id.view_service_setting);
        WorkRoomActivity room = next(main, WorkRoomActivity.class);
        RecyclerView list = room.findViewById(R.id.recy_service_list);
        // Two existing services are listed before any is added.
        waitFor("services", () -> list.getChildCount() == 2);
        ToggleButton now = room.findViewById(R.id.tb_quick_consult);
        tap(room, R.id.tb_quick_consult);
        confirm();
        // Both the stored flag and the toggle's checked state must change after the confirm.
        waitFor("consult now on", () -> "1".equals(me.get("_now_consult")) && now.isChecked());

        tap(room, R.id.tv_add_service);
        EditConsultServiceActivity add = next(room, EditConsultServiceActivity.class);
        RecyclerView tags = add.findViewById(R.id.recy_service_tag);
        RecyclerView types = add.findViewById(R.id.recy_service_type);
        waitFor("service form", () -> tags.getChildCount() == 4 && types.getChildCount() == 2);
        // Each submit fixes only the previous error, so the checks fire in order: name, tag,
        // consult type, then price range.
        submit(add, "服务名称不能为空");
        type(add, R.id.et_service_name, "桃花运势");
        submit(add, "请至少选择一个标签");
        tags.getChildAt(0).findViewById(R.id.tv_tag).performClick();
        submit(add, "请选择咨询方式");
        row(types, 0, R.id.check_box).performClick();
        ((EditText) row(types, 0, R.id.et_price)).setText("1");
        // A price of 1 is below the 9-199 range that the toast names for text consulting.
        submit(add, "您在文字咨询服务的定价区间为9-199");
        ((EditText) row(types, 0, R.id.et_price)).setText("29");
        submit(add, "保存成功");
        // The added service is the last entry in the backend list, and this same map is checked
        // after each later step.
        Map<String, Object> added = Server.db.services.get(Server.db.services.size() - 1);
        assertEquals("桃花运势", added.get("service_name"));
        assertEquals("20001", added.get("uid"));
        // The typed 29 is stored as the double 29.0.
        assertEquals(29.0, ((Map<?, ?>) ((List<?>) added.get("service_price")).get(0)).get("price"));
        // Clicking tag 0 stored it under the name 感情.
        assertEquals("感情", ((Map<?, ?>) ((List<?>) added.get("classify_tag")).get(0)).get("tag_name"));

        MeFragmentTest.returnTo(room);
        // Returning to the workroom reloads the list, and the new service becomes the third row,
        // index 2.
        waitFor("added service listed", () -> list.getChildCount() == 3);
        row(list, 2, R.id.tv_pause).performClick();
        confirm();
        waitForToast("服务暂停");
        // Pausing sets service_state to the integer 2, and the resume below sets it back to 1.
        assertEquals(2, added.get("service_state"));
        waitFor("resume label", () -> "开启服务".equals(((TextView) row(list, 2, R.id.tv_pause)).getText().toString()));
        // Resuming goes through without a confirmation dialog.
        row(list, 2, R.id.tv_pause).performClick();
        waitForToast("服务开启");
        assertEquals(1, added.get("service_state"));

        row(list, 2, R.id.tv_edit).performClick();
        EditConsultServiceActivity edit = next(room, EditConsultServiceActivity.class);
        waitFor("service loaded", () -> "桃花运势".equals(((TextView) edit.findViewById(R.id.et_service_name)).getText().toString()));
        type(edit, R.id.et_service_name, "桃花运势详解");
        submit(edit, "保存成功");
        assertEquals("桃花运势详解", added.get("service_name"));
        // The stored price loads back into the form as the text 29.0.
        assertEquals("29.0", ((EditText) row((RecyclerView) edit.findViewById(R.id.recy_service_type), 0, R.id.et_price)).getText().toString());

        row(list, 2, R.id.ll_delete).performClick();
        confirm();
        waitForToast("删除成功");
        // Deleting removes this map from the backend list.
        assertFalse(Server.db.services.contains(added));
    }

    @Test
    public void becomeReader() {
        MainActivity main = MeFragmentTest.meTab("13800000001");
        tap(main, R.id.rlayout_become_tarot);
        TarotAuditActivity audit = next(main, TarotAuditActivity.class);
        WebView page = audit.findViewById(R.id.wv);
        // The audit screen must load this exact exam URL from the service host.
        waitFor("exam page", () -> "http://app.service.example/index.php/Api/index/examination".equals(shadowOf(page).getLastLoadedUrl()));
        // The question link is handed straight to the WebView's client, as if the page had
        // navigated there.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app.service.example/index.php/Api/index/go_to_question");
        Intent qa = shadowOf(audit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), qa.getComponent().getClassName());
        // The link starts MainActivity and finishes the audit screen.
        assertTrue(audit.isFinishing());
    }
}
