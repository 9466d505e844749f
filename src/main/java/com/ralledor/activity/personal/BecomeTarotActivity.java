/*
 * Shows the agreement screen for becoming a counselor and passes the user's profile on to the next
 * step. actionStart puts five profile strings into the Intent, and loadDatas reads them back into
 * fields. The continue button hands those fields unchanged to CompleteInfoActivity.actionStart.
 * The checkbox turns that button on and off, and tapping the agreement text opens the agreement
 * page in WebRuleActivity.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：成为塔罗师
 */
@ContentView(R.layout.activity_become_tarot)
public class BecomeTarotActivity extends BaseActivity {
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.cbox_becometarot)
    private CheckBox cBoxBecomeTatot;
    @ViewInject(R.id.btn_becometarot)
    private Button btnBecomeTarot;
    @ViewInject(R.id.tv_becometarot_protocol)
    private TextView tvBecomeTarot;
    /**
     * Profile values handed on to CompleteInfoActivity. loadDatas replaces these empty defaults,
     * and getStringExtra yields null for any key the starting Intent lacks.
     */
    private String nick = "";
    private String head = "";
    private String sex = "";
    private String birthday = "";
    private String address = "";

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BecomeTarotActivity.this.finish();
            }
        });
        tvTitle.setText("成为咨询师");
        // Reads the five fields when the button is clicked, so it sends whatever loadDatas last
        // stored in them.
        btnBecomeTarot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CompleteInfoActivity.actionStart(BecomeTarotActivity.this, nick, head, sex, birthday, address);
            }
        });
        // Only the checkbox state sets whether the continue button is enabled: checking it enables
        // the button and unchecking it disables it.
        cBoxBecomeTatot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    btnBecomeTarot.setEnabled(true);
                } else {
                    btnBecomeTarot.setEnabled(false);
                }
            }
        });
        // Opens the agreement page in WebRuleActivity with "咨询师协议" as the page title.
        tvBecomeTarot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WebRuleActivity.actionStart(BecomeTarotActivity.this, "咨询师协议", "http://app.service.example/index.php/Api/index/tarotVerifyIntro");
            }
        });
    }

    @Override
    protected void loadDatas() {
        Intent intent = getIntent();
        nick = intent.getStringExtra("nick");
        head = intent.getStringExtra("head");
        sex = intent.getStringExtra("sex");
        birthday = intent.getStringExtra("birthday");
        address = intent.getStringExtra("address");
    }

    /**
     * The extra keys written here must match the keys loadDatas reads back. If one is renamed on
     * only one side, that field becomes null and is forwarded as null to the next screen.
     */
    public static void actionStart(Context context, String nick, String head, String sex, String birthday, String address) {
        Intent intent = new Intent(context, BecomeTarotActivity.class);
        intent.putExtra("nick", nick);
        intent.putExtra("head", head);
        intent.putExtra("sex", sex);
        intent.putExtra("birthday", birthday);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }
}
