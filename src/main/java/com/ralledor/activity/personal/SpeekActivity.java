/*
 * Feedback form that collects text, a contact string and optional photos, uploads the photos, then
 * posts everything to the feedback endpoint. Photos arrive from BaseSelectImageActivity through
 * onImageSelected and are kept as bitmaps in imgBitmaps, which the grid adapter also reads.
 * updateImgs shows either the grid or an empty placeholder. The submit button is enabled only
 * while both text fields are non-empty. On submit, each bitmap is uploaded separately, and each
 * successful upload adds a media id to imgIds. The upload that makes the id count equal the bitmap
 * count calls submit.
 */
package com.ralledor.activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.SpeekGridViewAdapter;
import com.ralledor.common.BaseSelectImageActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ImageUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.Util;
import com.ralledor.view.SpeekGridView;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_speek)
public class SpeekActivity extends BaseSelectImageActivity implements TextWatcher,
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.tv_top_right)
    private TextView tvTopRight;

    @ViewInject(R.id.gv_speek_imgs)
    private SpeekGridView whgvImgs;

    @ViewInject(R.id.img_speek_empty)
    private ImageView imgSpeekEmpty;

    @ViewInject(R.id.edt_speek_feedback)
    private EditText edtFeedback;

    @ViewInject(R.id.edt_speek_contact)
    private EditText edtContact;

    private SpeekGridViewAdapter adapter;

    private Window window;
    private TextView tvTakePhoto;
    private TextView tvPhotoAlbum;
    private TextView tvCancel;
    private AlertDialog dialog;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is how the grid updates.
     */
    private List<Bitmap> imgBitmaps = new ArrayList<>();
    /**
     * Media ids returned by the upload endpoint, in the order the responses arrive rather than the
     * order the photos were picked.
     */
    private List<String> imgIds = new ArrayList<String>();
    private Boolean flag = true;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我要吐槽");
        tvTopRight.setVisibility(View.VISIBLE);
        tvTopRight.setText("提交");
        // Starts disabled; afterTextChanged enables it once both fields hold text.
        tvTopRight.setEnabled(false);
        // Both fields share one watcher because the enable rule depends on both of them.
        edtFeedback.addTextChangedListener(this);
        edtContact.addTextChangedListener(this);
        adapter = new SpeekGridViewAdapter(this,imgBitmaps);
        whgvImgs.setAdapter(adapter);
        whgvImgs.setOnItemClickListener(this);
    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context, SpeekActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void loadDatas() {

    }

    @Event({R.id.img_top_back,R.id.img_speek_empty,R.id.tv_top_right})
    private void viewsOnClick(View view){
        switch (view.getId()){
            case R.id.img_top_back:
                finish();
                break;
            case R.id.img_speek_empty:
                showDialog();
                break;
            case R.id.tv_top_right:
                dialogLoading.show();
                // Uploads run concurrently, and submit is triggered from the upload callback that
                // completes the set. The loading dialog stays up until submit finishes or an upload fails.
                if(imgBitmaps != null && imgBitmaps.size() > 0){
                    // Cleared so ids from an earlier, partly failed attempt do not count toward
                    // the completion check in uploadImg.
                    imgIds.clear();
                    for(int i = 0; i < imgBitmaps.size(); i++){
                        uploadImg(imgBitmaps.get(i));
                    }
                }else {
                    // This empty-feedback check runs only on the no-photo path; with photos,
                    // submit is reached from uploadImg without it. The text is trimmed here, so
                    // whitespace-only feedback is rejected even though afterTextChanged enabled
                    // the button.
                    if(TextUtils.isEmpty(edtFeedback.getText().toString().trim())){
                        dialogLoading.dismiss();
                        ToastMaker.showShortToast("请输入您的意见与建议");
                    }else {
                        submit();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submit() {
        RequestParams params = new RequestParams("https://app.nova.example/index.php/Api/Personal/sysPullAway");
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addParameter("pullStr", edtFeedback.getText().toString());
        // When there are uploads the id list is sent; otherwise an empty string is sent, so
        // pullMediaId is present in both cases.
        if(imgIds != null && imgIds.size() > 0){
            params.addParameter("pullMediaId", imgIds);
        }else {
            params.addParameter("pullMediaId", "");
        }
        params.addParameter("phone", edtContact.getText().toString());
        RequestUtil.requestPost(params, new BaseActivity.RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A non-null parse result counts as success and closes the screen. On null the
                // form stays open, and the loading dialog is dismissed in either case.
                if(ErrCodeParser.parseErrCode(result) != null){
                    ToastMaker.showLongToast("吐槽成功");
                    finish();
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * 显示图片选取dialog
     */
    private void showDialog(){
        // A new dialog is built on every call, and the dialog, window and button fields are
        // replaced each time.
        dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        VdsAgent.showDialog(dialog);
        window = dialog.getWindow();
        // The content view is set on the window after the dialog is shown, replacing the layout
        // the dialog installs on show. The picker buttons are then looked up from that window.
        window.setContentView(R.layout.dialog_photo);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        tvTakePhoto = (TextView) window.findViewById(R.id.tv_dialog_take_photo);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.cancel();
                // takePhoto and pickImage belong to BaseSelectImageActivity; the chosen path comes
                // back through onImageSelected.
                takePhoto(false);
            }
        });
        tvPhotoAlbum = (TextView) window.findViewById(R.id.tv_dialog_photo_album);
        tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.cancel();
                pickImage(false);
            }
        });
        tvCancel = (TextView) window.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onImageSelected(String imagePath) {
        // Each selection is decoded with Util.getimage and appended, so photos keep their
        // selection order in the grid.
        imgBitmaps.add(Util.getimage(this,imagePath));
        updateImgs();
    }

    public void updateImgs(){
        // Switches between the grid and the placeholder image. The placeholder is also a click
        // target that opens the picker, so an empty form still offers a way to add photos.
        if(imgBitmaps.size() > 0){
            whgvImgs.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            imgSpeekEmpty.setVisibility(View.GONE);
        }else {
            whgvImgs.setVisibility(View.GONE);
            imgSpeekEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This check is untrimmed, so a field holding only spaces counts as filled here.
        if(TextUtils.isEmpty(edtFeedback.getText().toString()) || TextUtils.isEmpty(edtContact.getText().toString())){
            tvTopRight.setEnabled(false);
        }else {
            tvTopRight.setEnabled(true);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (parent.getAdapter() instanceof SpeekGridViewAdapter) {
            // Only a tap on the adapter's last position opens the picker; taps on other positions
            // do nothing here.
            if(position == adapter.getCount() - 1){
                showDialog();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImg(Bitmap bitmap){
        RequestParams params = new RequestParams("https://app.nova.example/index.php/Api/Common/uploadimg");
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        // The bitmap is sent in the img field as the byte array produced by
        // ImageUtil.bitmapToByte.
        params.addParameter("img", ImageUtil.bitmapToByte(bitmap));
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.requestPost(params, new BaseActivity.RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String str = ErrCodeParser.parseErrCode(result);
                if(str != null){
                    // The media_id from the parsed response is what submit later sends as
                    // pullMediaId.
                    String media_id = JSONObject.parseObject(str).getString("media_id");
                    imgIds.add(media_id);
                    String url = JSONObject.parseObject(str).getString("imgurl");
                    // With 3 photos, the first two successful responses only add ids, and the
                    // third makes the size 3 and triggers submit. A failed upload adds no id, so
                    // the count cannot reach the total and submit is not called for that attempt.
                    if(imgIds.size() == imgBitmaps.size()){
                        submit();
                    }
                }else {
                    // Dismissing on the first failed upload leaves the submit button usable, and a
                    // retry clears imgIds and uploads every photo again.
                    dialogLoading.dismiss();
                }
            }

        });
    }

}
