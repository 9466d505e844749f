/*
 * Welcome screen that plays a bundled raw video and gates entry to LoginActivity on two consents.
 * Tapping a link loads the user agreement or privacy text from an asset file into one shared
 * dialog. Its confirm button stores a consent flag through PreferenceManager for whichever
 * document was loaded last, tracked in msg_agreement. The login button re-reads both flags and,
 * only when both are set, initialises third-party SDKs and opens LoginActivity; otherwise it names
 * the first missing consent.
 */
package com.ralledor.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.application.NovaApplication;
import com.ralledor.ease.utils.PreferenceManager;
import com.ralledor.view.CustomVideoView;
import com.ralledor.view.ToastMaker;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 欢迎页
 */
@ContentView(R.layout.activity_welcome01)
public class WelcomeActivity01 extends BaseActivity {

    @ViewInject(R.id.cvd)
    private CustomVideoView cvd;
    @ViewInject(R.id.tv_login)
    private TextView tvlogin;
    @ViewInject(R.id.user_agreement)
    private TextView useragreement;
    @ViewInject(R.id.read_Privacy)
    private TextView readPrivacy;
    /**
     * Built in initParams and reused by onResume to restart the same video.
     */
    private Uri uri;
    private boolean isreadPrivacy, isuseragreement;
    private Dialog dialog;
    private BufferedReader br;
    String s = "";
    private InputStream is;

    /**
     * Holds "protocol" or "private" once getTxt has loaded a document; while it is still empty,
     * the confirm button sets neither flag.
     */
    private String msg_agreement = "";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WelcomeActivity01.class);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.welcom);
        cvd.playVideo(uri);

    }

    @Override
    protected void loadDatas() {
        // One dialog serves both documents; the link handlers below swap its title and body before
        // showing it.
        dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_agreement, null, false);
        final TextView textView = (TextView) view.findViewById(R.id.agreement_msg);
        final TextView title = (TextView) view.findViewById(R.id.agreement_title);
        Button buttonYes = (Button) view.findViewById(R.id.agreement_yes);
        Button buttonNo = (Button) view.findViewById(R.id.agreement_no);
        final ScrollView sllV = (ScrollView) view.findViewById(R.id.sllV);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        tvlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are read from preferences on every tap, so consent given in the dialog
                // counts without restarting the screen.
                isreadPrivacy = PreferenceManager.getInstance().getReadPrivacy();
                isuseragreement = PreferenceManager.getInstance().getUseragreement();

                if (isreadPrivacy && isuseragreement) {
                    NovaApplication.getInstance().init3rdSDK();
                    Intent intent = new Intent(WelcomeActivity01.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The user agreement is checked first, so when both consents are missing only
                    // its toast appears.
                    if (!isuseragreement) {
                        ToastMaker.showShortToast("请阅读用户协议");
                    } else if (!isreadPrivacy){
                        ToastMaker.showShortToast("请阅读隐私协议");
                    }
                }
            }
        });
        useragreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same ScrollView keeps its offset between shows, so it is scrolled to the top
                // before new text is loaded.
                sllV.fullScroll(ScrollView.FOCUS_UP);
                title.setText("《用户协议》");
                textView.setText(getTxt("protocol"));
                dialog.show();
            }
        });

        readPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sllV.fullScroll(ScrollView.FOCUS_UP);
                title.setText("《隐私协议》");
                textView.setText(getTxt("private"));
                dialog.show();
            }
        });

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag for the document getTxt loaded most recently, not for the title
                // shown.
                if (msg_agreement.equals("protocol")){
                    PreferenceManager.getInstance().setuseragreement(true);
                }else if (msg_agreement.equals("private")){
                    PreferenceManager.getInstance().setreadPrivacy(true);
                }
                dialog.dismiss();
            }
        });
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is started again on each resume, after initParams has already started it once.
        if (cvd != null) {

            cvd.playVideo(uri);
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();

        if (cvd != null) {

            // Releases the video view's playback when the activity is destroyed.
            cvd.stopPlayback();
        }

    }

    /**
     * Reads the named asset file line by line into s and records the document name in
     * msg_agreement. If opening or reading fails, the exception is logged and the text read so far
     * is returned, possibly "".
     */
    private String getTxt(String msg) {
        s = "";
        try {

            if (msg.equals("protocol")) {
                is = getAssets().open("protocol.txt");
                msg_agreement = msg;
            }else if (msg.equals("private")){
                is = getAssets().open("private.txt");
                msg_agreement = msg;
            }
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;

            // readLine strips line terminators, so "\n" is re-added to keep the file's line breaks
            // in the dialog text.
            while ((line = br.readLine()) != null) {
                line += "\n";
                s += line;
            }
            Log.d("agreement", s);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the reader, then the stream, in finally so both are attempted whether reading
            // succeeded or failed.
            try {
                if (br != null) {
                    br.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }
}
