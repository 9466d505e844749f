/*
 * Lets the user edit up to four display photos: a grid of thumbnails plus one large preview,
 * seeded from the "photo" string list in the launching intent. New photos come from the camera or
 * gallery chooser in the base class. Each chosen file is decoded, uploaded, and the returned image
 * URL is appended as a new bean. updateImgs then refreshes the grid, the preview and the save
 * button. imgBeans is the single list read by the adapter, the grid click handler, the add-photo
 * cap and saveData. Saving returns the URIs in grid order; leaving by any other route asks for
 * confirmation and returns nothing.
 */
package com.ralledor.activity.personal.tarot;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.CardPhotoAdapter;
import com.ralledor.common.BaseSelectImageActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.EditPhotoBean;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ImageUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.SpeekGridView;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_album)
public class EditAlbumActivity extends BaseSelectImageActivity {
    @ViewInject(R.id.tv_top_right)
    private TextView tvRight;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.sdv_editalbum_photo)
    private SimpleDraweeView sdvPhoto;
    @ViewInject(R.id.gv_edit_album)
    private SpeekGridView gvPhoto;
    private TextView tvTakePhoto, tvPhotoAlbum, tvCancel;
    private Window window;
    private AlertDialog dialog;
    private CardPhotoAdapter adapter;
    /**
     * Photo beans in display order; passed to CardPhotoAdapter, indexed by grid position, counted
     * for the four-photo cap and turned into the saved result.
     */
    private List<EditPhotoBean> imgBeans = new ArrayList<>();
    /**
     * Staging copy of the incoming intent extra, used only while loadDatas builds beans from it.
     */
    private List<String> photoUri = new ArrayList<>();

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("编辑我的展示图");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        tvRight.setEnabled(false);

        adapter = new CardPhotoAdapter(this, imgBeans);
        gvPhoto.setAdapter(adapter);

        if (imgBeans.size() > 0) {
            tvRight.setEnabled(true);
        }

        // Grid position indexes imgBeans directly, so tapping the third cell previews
        // imgBeans.get(2); grid order must stay the same as list order.
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                sdvPhoto.setVisibility(View.VISIBLE);
                sdvPhoto.setImageURI(Uri.parse(imgBeans.get(position).getUri()));
            }
        });
    }

    @Override
    protected void loadDatas() {
        photoUri.clear();
        photoUri.addAll(getIntent().getStringArrayListExtra("photo"));
        for (int i = 0; i < photoUri.size(); i++) {
            EditPhotoBean bean = new EditPhotoBean();
            bean.setUri(photoUri.get(i));
            imgBeans.add(bean);
            adapter.notifyDataSetChanged();
            if (!tvRight.isEnabled()) {
                tvRight.setEnabled(true);
            }
        }

        if (imgBeans.size() > 0) {
            sdvPhoto.setVisibility(View.VISIBLE);
            sdvPhoto.setImageURI(Uri.parse(imgBeans.get(0).getUri()));
        }
    }

    /**
     * Called after an upload adds a bean. It keeps the save button and preview in step with
     * whether any photo remains, and always previews the first photo rather than the newest one.
     */
    public void updateImgs() {
        adapter.notifyDataSetChanged();
        if (imgBeans.size() > 0) {
            tvRight.setEnabled(true);
            sdvPhoto.setVisibility(View.VISIBLE);
            sdvPhoto.setImageURI(Uri.parse(imgBeans.get(0).getUri()));
        } else {
            sdvPhoto.setVisibility(View.GONE);
            tvRight.setEnabled(false);
        }
    }

    @Event({R.id.img_top_back, R.id.btn_add_photo, R.id.tv_top_right})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                showExitDialog();
                break;
            case R.id.btn_add_photo:
                // With four or more photos present, the add button shows a toast instead of the
                // chooser. Since uploads only start from that chooser, this screen adds nothing
                // past four.
                if (imgBeans.size() < 4) {
                    showDialog();
                } else {
                    ToastMaker.showShortToast("最多只能添加4张图片哟~");
                }
                break;
            case R.id.tv_top_right:
                saveData();
                break;
        }
    }

    /**
     * Builds a new bottom-aligned dialog on each call and stores it in the dialog field, which the
     * three button listeners read to close it. Take photo and album both close the dialog before
     * handing off to the base class with true; cancel only closes it.
     */
    private void showDialog() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // The dialog_photo layout is put into the dialog window and its buttons are looked up from
        // that window, not from the activity layout.
        window = dialog.getWindow();
        window.setContentView(R.layout.dialog_photo);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        tvTakePhoto = (TextView) window.findViewById(R.id.tv_dialog_take_photo);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.cancel();
                takePhoto(true);
            }
        });
        tvPhotoAlbum = (TextView) window.findViewById(R.id.tv_dialog_photo_album);
        tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.cancel();
                pickImage(true);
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
    protected void onImageSelected(String filePath) {
        uploadImg(BitmapFactory.decodeFile(filePath));
    }

    private void uploadImg(Bitmap bitmap) {
        // Posts token, uid and the image bytes with a 30 000 ms connect timeout while a loading
        // dialog is shown.
        dialogLoading.show();
        dialogLoading.setTitle("图片上传中");
        RequestParams params = new RequestParams("https://app.server.example/index.php/Api/Common/uploadimg");
        params.setConnectTimeout(30 * 1000);
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addParameter("img", ImageUtil.imgByte(bitmap));
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.requestPost(params, new BaseActivity.RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {

                // parseErrCode yields the data JSON, or null when the server reported an error. On
                // null no bean is added, but the loading dialog is still dismissed.
                String jsonData = ErrCodeParser.parseErrCode(result);

                if (jsonData != null) {
                    // The server's media_id and imgurl become the new bean's id and URI, so
                    // saveData returns the uploaded URL for this photo.
                    String media_id = JSONObject.parseObject(jsonData).getString("media_id");
                    String url = JSONObject.parseObject(jsonData).getString("imgurl");
                    EditPhotoBean bean = new EditPhotoBean();
                    bean.setId(media_id);
                    bean.setUri(url);
                    imgBeans.add(bean);
                    updateImgs();
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * Confirming finishes without setting a result, discarding every change; cancelling only
     * closes the dialog and keeps editing.
     */
    private void showExitDialog() {

        new MaterialDialog.Builder(this)
                .content("确定放弃编辑吗？")
                .contentColorRes(R.color.Gray03)
                .positiveText("确定")
                .positiveColorRes(R.color.purple)
                .negativeText("取消")
                .negativeColorRes(R.color.Gray03)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void saveData() {
        // Collects URIs in grid order. Incoming photos keep their original strings and uploaded
        // ones use the server URL. They go back under the same "photo" key loadDatas reads, with
        // result code RESULT_PHOTO.
        ArrayList<String> datas = new ArrayList<>();
        for (int i = 0; i < imgBeans.size(); i++) {
            datas.add(imgBeans.get(i).getUri());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("photo", datas);
        setResult(EditTarotHomePageInfoActivity.RESULT_PHOTO, intent);
        ToastMaker.showShortToast("已成功保存");
        finish();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

}
