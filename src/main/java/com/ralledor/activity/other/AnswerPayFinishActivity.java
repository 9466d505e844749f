/*
 * Success screen after a question payment. actionStart packs the question id into the intent, and
 * loadDatas reads it back. The two buttons use it to open the question's details or go to
 * MainActivity, and this screen finishes either way. Each time it resumes, it calls
 * finishToActivity on ActivityStackManager with MainActivity.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.personal.QuestionDetailsActivity;
import com.ralledor.utils.ActivityStackManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_answer_pay_finish)
public class AnswerPayFinishActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgtopback;

    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;

    @ViewInject(R.id.tv_top_right)
    private TextView tvright;

    private String mQuestionId;

    @Override
    protected void initParams() {
        imgtopback.setVisibility(View.GONE);
        tvright.setVisibility(View.GONE);
        tvtitle.setText("支付成功");
    }

    /**
     * The question id passed here is the one the see-order button later opens, and it is stored as
     * given.
     */
    public static void actionStart(Context context, String questionId) {
        Intent intent = new Intent(context, AnswerPayFinishActivity.class);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }

    @Override
    protected void loadDatas() {
        mQuestionId = getIntent().getStringExtra("question_id");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so this call repeats whenever the screen
        // returns to the front.
        ActivityStackManager.getInstance().finishToActivity(MainActivity.class, false);
    }

    @Event(value = {R.id.tv_see_order, R.id.tv_to_home_page})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_see_order:
                QuestionDetailsActivity.actionStart(this, mQuestionId);
                finish();
                break;
            case R.id.tv_to_home_page:
                // 1 is passed unchanged as the second argument of MainActivity.actionStart.
                MainActivity.actionStart(context, 1);
                finish();
                break;
            default:
                break;
        }
    }
}
