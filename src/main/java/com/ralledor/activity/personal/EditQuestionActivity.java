/*
 * Lets the user write a question for one category, taken from the "attr_id" intent extra, pick a
 * question type, attach any photos that category needs, and post it. The question types are
 * fetched by loadDatas into a list shared with a horizontal adapter, and picking a type copies
 * that type's suggested questions into a second list shown in a panel that can be expanded or
 * collapsed. Each photo tap records a target in mPhotoType and opens a camera-or-album dialog. The
 * chosen image comes back through onImageSelected and is uploaded, and the returned URL is stored
 * in the slot that mPhotoType names. postQuestion checks the text and the photos the category
 * needs, then opens a result screen that depends on the category.
 */
package com.ralledor.activity.personal;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.FacePhotoAdapter;
import com.ralledor.adapter.RecommendedQuestionAdapter;
import com.ralledor.adapter.SelectAskTypeAdapter;
import com.ralledor.common.BaseSelectImageActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.PostQuestionEntity;
import com.ralledor.entity.TypeQuestEntity;
import com.ralledor.other.SpaceItemDecoration;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ImageUtil;
import com.ralledor.utils.KeyboardHelper;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.Util;
import com.ralledor.view.ScrollGridView;
import com.ralledor.view.ToastMaker;
import com.squareup.picasso.Picasso;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_edit_question)
public class EditQuestionActivity extends BaseSelectImageActivity {
    @ViewInject(R.id.btn_commit)
    private Button btncheckcard;
    @ViewInject(R.id.tv_top_title)
    private TextView tvtoptitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgback;
    @ViewInject(R.id.rl_question)
    private RelativeLayout mRlQuestion;
    @ViewInject(R.id.tv_num)
    private TextView tvnum;
    @ViewInject(R.id.rl_hand_photo)
    private RelativeLayout rl_hand_photo;
    @ViewInject(R.id.et_write)
    private EditText etwrite;
    @ViewInject(R.id.iv_lefthand)
    private ImageView ivlefthand;
    @ViewInject(R.id.iv_rightthand)
    private ImageView ivrighthand;
    @ViewInject(R.id.tv_top_right)
    private TextView mTvTopRight;
    @ViewInject(R.id.rl_open_answer)
    private RelativeLayout mRlOpenAnswer;
    @ViewInject(R.id.switch_button_open_answer)
    private SwitchButton mSwitchButtonOpenAnswer;
    @ViewInject(R.id.iv_leftdelete)
    private ImageView ivleftdelete;
    @ViewInject(R.id.iv_rightdelete)
    private ImageView ivrightdelete;
    @ViewInject(R.id.iv_arrow)
    private ImageView iv_arrow;
    /**
     * Horizontal list of question types; it is found by id in initAskTypeView, not injected.
     */
    private RecyclerView mRecyclerViewAskType;
    private SelectAskTypeAdapter mSelectAskTypeAdapter;
    @ViewInject(R.id.rl_lefthand)
    private RelativeLayout rllefthand;
    @ViewInject(R.id.rl_righthand)
    private RelativeLayout rlrighthand;
    private RequestParams getQuestionTypeParams;
    private RequestParams postQuestionParams;
    private String attr_id;
    private RecyclerView mRecyclerViewQuestion;
    private RecommendedQuestionAdapter mRecommendedQuestionAdapter;
    /**
     * The same list object is given to mRecommendedQuestionAdapter and changed in place, so
     * notifyDataSetChanged is enough to refresh it.
     */
    private List<String> mQuestionList=new ArrayList<>();
    private List<TypeQuestEntity> mAskTypeEntityList=new ArrayList<>();
    /**
     * Position of the chosen type in mAskTypeEntityList, 0 until the user taps one. loadDatas and
     * postQuestion both read it.
     */
    private int mSelctedTypeIndex=0;
    private static final int PHOTO_TYPE_LEFT_HAND=1;
    private static final int PHOTO_TYPE_RIGHT_HAND=2;
    private static final int PHOTO_TYPE_FACE=3;
    /**
     * Set before each photo dialog opens so the upload callback knows where the URL belongs. Any
     * value other than left or right hand is treated as a face photo.
     */
    private int mPhotoType;
    /**
     * URL of the uploaded left-hand photo. It is null until an upload succeeds and again after the
     * delete icon is tapped.
     */
    private String lefthandImage;
    private String righthandImage;
    private ScrollGridView mGridViewFacePhoto;
    /**
     * URLs of uploaded face photos, shared with mFacePhotoAdapter. In category "4" each one
     * becomes a hand_imageN parameter.
     */
    private List<String> mFacePhotoList=new ArrayList<>();
    private FacePhotoAdapter mFacePhotoAdapter;

    @Override
    protected void initParams() {
        attr_id=getIntent().getStringExtra("attr_id");
        tvtoptitle.setText("编辑问题");
        imgback.setVisibility(View.VISIBLE);
        // Users of type "2" get the open-answer switch hidden and forced off, so their posts
        // always send isopen 0.
        if(SharedPrefrencesUtil.instance().getUserType().equals("2")){
            mSwitchButtonOpenAnswer.setChecked(false);
            mRlOpenAnswer.setVisibility(View.GONE);
        }
        initQuestionList();
        initFacePhotoGridView();
        initAskTypeView();
        initDiff();

        getQuestionTypeParams=new RequestParams(Contants.GET_QUESTIONTYPE);
        getQuestionTypeParams.addBodyParameter("attr_id",attr_id);

        postQuestionParams=new RequestParams(Contants.POST_QUESTION);
        postQuestionParams.addParameter("uid",SharedPrefrencesUtil.instance().getUid());
        postQuestionParams.addParameter("token",SharedPrefrencesUtil.instance().getToken());

        // Keeps the counter in step with the text; for example, 12 typed characters show "12/150".
        etwrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvnum.setText(s.length()+"/150");
            }
        });

        // Each tap toggles the suggested-question panel. The arrow is drawn rotated 180 degrees
        // while the panel is open.
        mRlQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean visibility=mRecyclerViewQuestion.getVisibility()==View.VISIBLE;
                if (visibility){
                    mRecyclerViewQuestion.setVisibility(View.GONE);
                    Picasso.with(context).load(R.mipmap.icon_arrow_down).into(iv_arrow);
                }else {
                    mRecyclerViewQuestion.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(R.mipmap.icon_arrow_down).rotate(180f).into(iv_arrow);
                }
            }
        });

        if ("2".equals(SharedPrefrencesUtil.instance().getUserType())){
            etwrite.setHint(R.string.ask_question_hint_tarot);
        }else {
            etwrite.setHint(R.string.ask_question_hint_muggle);
        }
    }

    /**
     * The grid's add cell marks the next upload as a face photo and opens the same photo dialog
     * the hand images use.
     */
    private void initFacePhotoGridView() {
        mGridViewFacePhoto=(ScrollGridView)findViewById(R.id.gv_face_photo);
        mFacePhotoAdapter=new FacePhotoAdapter(this,mFacePhotoList,2);
        mGridViewFacePhoto.setAdapter(mFacePhotoAdapter);
        mFacePhotoAdapter.setAddPhotoClickListener(new FacePhotoAdapter.AddPhotoClickListener() {
            @Override
            public void onAddPhotoClick() {
                mPhotoType=PHOTO_TYPE_FACE;
                showTakePhotoDialog();
            }
        });
    }

    /**
     * Adjusts the layout for the category: "1" changes the submit button text, "2" shows the
     * hand-photo area and a top-right link to the hand-photo guide, and "4" shows the face grid.
     * Any other value leaves the layout's defaults in place.
     */
    private void initDiff() {
        switch (attr_id){
            case "1":
                btncheckcard.setText("开始抽牌");
                rl_hand_photo.setVisibility(View.GONE);
                mGridViewFacePhoto.setVisibility(View.GONE);
                break;
            case "2":
                rl_hand_photo.setVisibility(View.VISIBLE);
                mGridViewFacePhoto.setVisibility(View.GONE);
                mTvTopRight.setText("手相范例");
                mTvTopRight.setVisibility(View.VISIBLE);
                mTvTopRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHandPhotoGuide();
                    }
                });
                break;
            case "3":
                rl_hand_photo.setVisibility(View.GONE);
                mGridViewFacePhoto.setVisibility(View.GONE);
                break;
            case "4":
                rl_hand_photo.setVisibility(View.GONE);
                mGridViewFacePhoto.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Centred guide dialog whose width is 80% of the display, so a 1080-px-wide screen gives 864
     * px. Tapping outside does not close it. Its content and size are applied to the window after
     * show(), and its OK button clears the first-photo flag in preferences.
     */
    private void showHandPhotoGuide() {
        final AlertDialog dialog=new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window=dialog.getWindow();
        Display d=getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p=window.getAttributes();
        p.width=(int)(d.getWidth()*0.8);
        window.setAttributes(p);
        window.setContentView(R.layout.dialog_first_photo);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        window.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPrefrencesUtil.instance().setIsFirstPhoto(false);
            }
        });
    }

    private void initAskTypeView() {
        mRecyclerViewAskType=(RecyclerView)findViewById(R.id.recy_ask_type);
        final LinearLayoutManager manager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        mRecyclerViewAskType.setLayoutManager(manager);
        // SpaceItemDecoration is built with 1 and 32 to space the type items.
        final SpaceItemDecoration decoration=new SpaceItemDecoration(this,1,32);
        mRecyclerViewAskType.addItemDecoration(decoration);
        mSelectAskTypeAdapter=new SelectAskTypeAdapter(this,mAskTypeEntityList);
        mRecyclerViewAskType.setAdapter(mSelectAskTypeAdapter);
        // Picking a type stores its position, which postQuestion later uses for type_id, and
        // refreshes the suggested questions.
        mSelectAskTypeAdapter.setOnTypeSelectListener(new SelectAskTypeAdapter.OnTypeSelectListener() {
            @Override
            public void onTypeSelect(int position) {
                mSelctedTypeIndex=position;
                changeQuestionList(position);
            }
        });
    }

    private void initQuestionList() {
        mRecyclerViewQuestion=(RecyclerView)findViewById(R.id.recy_recommended_question);
        final LinearLayoutManager manager=new LinearLayoutManager(this);
        mRecyclerViewQuestion.setLayoutManager(manager);
        mRecommendedQuestionAdapter=new RecommendedQuestionAdapter(this,mQuestionList);
        mRecyclerViewQuestion.setAdapter(mRecommendedQuestionAdapter);
    }

    /**
     * Replaces the suggested questions with those of the type at index, so index must be valid for
     * mAskTypeEntityList.
     */
    private void changeQuestionList(int index) {
        final String[] mSelectedQuestions = mAskTypeEntityList.get(index).getQuestions();
        mQuestionList.clear();
        mQuestionList.addAll(Arrays.asList(mSelectedQuestions));
        mRecommendedQuestionAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadDatas() {
        // Sends attr_id and, when the parsed result is not null, replaces the type list. It then
        // reloads the suggested questions for the stored index, which is 0 on the first load.
        RequestUtil.requestPost(getQuestionTypeParams, new BaseActivity.RequestCallback() {
            @Override
            public void onRequestSuccess(String resultStr) {
                final String errCodeResult = ErrCodeParser.parseErrCode(resultStr);
                if (errCodeResult != null) {
                    final List<TypeQuestEntity> typeQuestList = JSON.parseArray(errCodeResult, TypeQuestEntity.class);
                    mAskTypeEntityList.clear();
                    mAskTypeEntityList.addAll(typeQuestList);
                    mSelectAskTypeAdapter.notifyDataSetChanged();
                    changeQuestionList(mSelctedTypeIndex);
                }
            }
        });
    }

    /**
     * xUtils binds this one handler to the six listed views and dispatches on the view id.
     */
    @Event({R.id.btn_commit,R.id.iv_lefthand,R.id.iv_rightthand,R.id.img_top_back,R.id.iv_leftdelete,R.id.iv_rightdelete})
    private void onclick(View view){
        switch (view.getId()){
            case R.id.img_top_back:
                finish();
                break;
            case R.id.iv_lefthand:
                mPhotoType=PHOTO_TYPE_LEFT_HAND;
                showTakePhotoDialog();
                break;
            case R.id.iv_rightthand:
                mPhotoType=PHOTO_TYPE_RIGHT_HAND;
                showTakePhotoDialog();
                break;
            case R.id.btn_commit:
                postQuestion();
                break;
            case R.id.iv_leftdelete:
                // Deleting a hand photo restores its placeholder and nulls the URL, so
                // postQuestion again refuses category "2" until a new photo is uploaded.
                Picasso.with(context).load(R.mipmap.icon_addlefthand).into(ivlefthand);
                lefthandImage=null;
                ivleftdelete.setVisibility(View.GONE);
                break;
            case R.id.iv_rightdelete:
                Picasso.with(context).load(R.mipmap.icon_addrighthand).into(ivrighthand);
                righthandImage=null;
                ivrightdelete.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Checks run in order: empty text first, then the photos the category requires. Each failed
     * check shows a toast and returns without sending anything.
     */
    private void postQuestion(){
        final String question=etwrite.getText().toString();
        if (TextUtils.isEmpty(question)){
            ToastMaker.showShortToast("请输入您要咨询的问题");
            return;
        }

        // type_id is 0 when no types have loaded. Otherwise the chosen type's type_id string is
        // parsed as an int.
        final int typeId = mAskTypeEntityList.isEmpty() ? 0 : Integer.valueOf(mAskTypeEntityList.get(mSelctedTypeIndex).getType_id());

        // Builds fresh params on every call so that parameters added during an earlier attempt are
        // not sent again.
        postQuestionParams=new RequestParams(Contants.POST_QUESTION);
        postQuestionParams.addParameter("uid",SharedPrefrencesUtil.instance().getUid());
        postQuestionParams.addParameter("token",SharedPrefrencesUtil.instance().getToken());

        if ("2".equals(attr_id)){
            if (lefthandImage==null||righthandImage==null){
                ToastMaker.showShortToast("请上传您的手相");
                return;
            }
            postQuestionParams.addBodyParameter("hand_image1",lefthandImage);
            postQuestionParams.addBodyParameter("hand_image2",righthandImage);
        }else if ("4".equals(attr_id)){
            // Category "4" needs at least one face photo; with three uploaded, the keys are
            // hand_image1, hand_image2 and hand_image3.
            if (mFacePhotoList.size()<1){
                ToastMaker.showShortToast("请上传您的面相图片");
                return;
            }
            for (int i = 0; i < mFacePhotoList.size(); i++) {
                postQuestionParams.addBodyParameter("hand_image"+(i+1),mFacePhotoList.get(i));
            }
        }

        postQuestionParams.addBodyParameter("attr_id",attr_id);
        postQuestionParams.addParameter("type_id",typeId);
        postQuestionParams.addParameter("question",question);
        // The switch maps to 1 when checked and 0 otherwise.
        postQuestionParams.addParameter("isopen",mSwitchButtonOpenAnswer.isChecked() ? 1 : 0);

        RequestUtil.requestPost(postQuestionParams, new BaseActivity.RequestCallback() {
            @Override
            public void onRequestSuccess(String resultStr) {
                // The analytics event is logged before the error code is parsed, so it is recorded
                // even when the server reports an error.
                final HashMap<String,String> map=new HashMap<>();
                map.put("isOpen",mSwitchButtonOpenAnswer.isChecked()? "1" : "0");
                MobclickAgent.onEvent(EditQuestionActivity.this,"AskQuestion",map);
                final String errCodeResult = ErrCodeParser.parseErrCode(resultStr);
                if (errCodeResult == null) {
                    return;
                }
                PostQuestionEntity entity = JSON.parseObject(errCodeResult, PostQuestionEntity.class);
                // Category "1" opens the tarot web page with the new question_id. Every other
                // category passes the whole parsed entity as a Serializable to the publish screen.
                if ("1".equals(attr_id)){
                    final Intent intent = new Intent(EditQuestionActivity.this, TarotCardQuestionWebActivity.class);
                    intent.putExtra("question_id",entity.getQuestion_id());
                    startActivity(intent);
                }else {
                    final Intent intent = new Intent(EditQuestionActivity.this, PublishQuestionActivity.class);
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("postEntity",entity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Bottom dialog that starts the base class's camera or album flow; the chosen image then
     * returns through onImageSelected.
     */
    private void showTakePhotoDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_take_photo);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.findViewById(R.id.tv_dialog_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                takePhoto(false);
            }
        });
        window.findViewById(R.id.tv_dialog_photo_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                pickImage(false);
            }
        });
        window.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onImageSelected(final String path) {
        uploadImg(path);
    }

    /**
     * Shows the loading dialog, then decodes the image with Util.getimage on a new thread so the
     * UI thread is not blocked.
     */
    private void uploadImg(final String path) {
        dialogLoading.setTitle("正在上传");
        dialogLoading.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Util.getimage(EditQuestionActivity.this,path);
                doUpload(bitmap);
            }
        }).start();
    }

    private void doUpload(Bitmap bitmap) {
        // The image is sent as bytes along with token and uid, with a 30*1000 = 30000 ms connect
        // timeout.
        RequestParams params=new RequestParams("https://app.nova.example/index.php/Api/Common/uploadimg");
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addParameter("uid",SharedPrefrencesUtil.instance().getUid());
        params.addParameter("img",ImageUtil.bitmapToByte(bitmap));
        params.setConnectTimeout(30*1000);

        RequestUtil.requestPost(params, new BaseActivity.RequestCallback() {
            @Override
            public void onRequestSuccess(String resultStr) {
                // The loading dialog is dismissed as soon as a response arrives, before the result
                // is parsed. A null parsed result stores nothing.
                dialogLoading.dismiss();
                final String errCodeResult = ErrCodeParser.parseErrCode(resultStr);
                if (errCodeResult != null) {
                    final String mediaId=JSONObject.parseObject(errCodeResult).getString("media_id");
                    final String imageUrl= JSONObject.parseObject(errCodeResult).getString("imgurl");
                    // mPhotoType decides where the URL goes: the left or right hand slot, with its
                    // delete icon shown, or else the face list.
                    if (mPhotoType==PHOTO_TYPE_LEFT_HAND){
                        lefthandImage=imageUrl;
                        x.image().bind(ivlefthand, imageUrl);
                        ivleftdelete.setVisibility(View.VISIBLE);
                    }else if (mPhotoType==PHOTO_TYPE_RIGHT_HAND){
                        righthandImage=imageUrl;
                        x.image().bind(ivrighthand, imageUrl);
                        ivrightdelete.setVisibility(View.VISIBLE);
                    }else {
                        mFacePhotoList.add(imageUrl);
                        mFacePhotoAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN the touch is handed to KeyboardHelper with the focused view. The
        // event is still passed to super so the views receive it.
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            KeyboardHelper.clickBlankHideKeyboard(ev,getCurrentFocus(),EditQuestionActivity.this);
        }
        return super.dispatchTouchEvent(ev);
    }
}
