/*
 * Lets the user pick a suggested question under a label, or type their own, and then search for
 * matches. actionStart puts title, label_id and server_id into the intent, and initParams reads
 * them, builds the POST params with uid, token and label_id, and sets the listeners. loadDatas
 * posts those params, fills the list and makes the first suggestion the default question. The
 * question field is shared state: whichever came last among typing, tapping an item or a load
 * wins, and the search button passes it on. dispatchTouchEvent hides the keyboard when a touch
 * lands outside the focused EditText.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.EditQuestionAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_askquestion)
public class EditAskQuestionActivity extends BaseActivity {


    @ViewInject(R.id.img_top_back)
    private ImageView imgback;
    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;
    @ViewInject(R.id.et_describe)
    private EditText etdescribe;
    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.tv_search)
    private TextView tvsearch;
    private EditQuestionAdapter adapter;
    private RequestParams params;
    /**
     * Read from the intent, shown as the title and passed on to the match screen.
     */
    private String title;
    private String label_id;
    private String server_id;
    /**
     * Current query sent on search. It stays null if nothing is typed, picked or loaded.
     */
    private String question;

    /**
     * The extra keys must match the ones read in initParams.
     */
    public static void actionStart(Context context, String title, String label_id, String server_id) {
        Intent intent = new Intent(context, EditAskQuestionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("label_id", label_id);
        intent.putExtra("server_id", server_id);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        title = getIntent().getStringExtra("title");
        label_id=getIntent().getStringExtra("label_id");
        server_id=getIntent().getStringExtra("server_id");
        tvtitle.setText(title);

        params = new RequestParams(Contants.EDIT_MATCHQUESTION);
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addBodyParameter("label_id", label_id);


        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        etdescribe.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The list may not have loaded yet, so a tap on the field before then does nothing
                // to the adapter.
                if (adapter != null) {
                    adapter.setIscanShow(false);
                }
            }
        });

        etdescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit overwrites question, so typing after picking a suggestion replaces
                // the pick.
                question = etdescribe.getText().toString();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Hides the keyboard first, then marks the tapped row in the adapter and takes its
                // question.
                Util.hideSoftInputFromWindow(context, etdescribe);
                adapter.setIscanShow(true);
                adapter.setSelectPosition(position);
                question = adapter.getSelectedQuestion(position);
            }
        });

    }

    @Override
    protected void loadDatas() {
        // Uses the params built in initParams, so they must exist before this runs.
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String json) {
                String data = ErrCodeParser.parseErrCode(json);
                // A null parse result leaves the list and question unchanged.
                if (data != null) {
                    List<String> lists = JSON.parseArray(data, String.class);
                    // An empty list leaves question unchanged, so earlier text or a pick is kept.
                    if (!lists.isEmpty()) {
                        question = lists.get(0);
                    }
                    // The first response creates and attaches the adapter, and later responses
                    // refresh the data in that same adapter.
                    if (adapter == null) {
                        adapter = new EditQuestionAdapter(context, lists);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.refreshDatas(lists);
                    }
                }
            }
        });

        tvsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Records a Umeng analytics event for the search tap before opening the results.
                MobclickAgent.onEvent(EditAskQuestionActivity.this,"editaskquestionAct000");
                MatchResultActivity.actionStart(context, label_id,server_id,title,question);
            }
        });



    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on the down event of a gesture. Every event is still passed to super, so the
        // touch is handled normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断是否需要隐藏键盘
    private boolean isHideInput(View v, MotionEvent ev) {
        // Applies only when the focused view is an EditText. For any other focus, or none, the
        // keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Fills the array with the field's left and top in window coordinates, which are
            // compared with the touch point.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // For example, a field at left 100 and width 200 has right 300, so a touch at x 350 is
            // outside and returns true. Touches exactly on an edge also count as outside because
            // the comparisons are strict.
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    // 隐藏软键盘
    private void HideSoftInput(IBinder token) {
        // A view with no window token has nothing to hide from, so the call is skipped.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
