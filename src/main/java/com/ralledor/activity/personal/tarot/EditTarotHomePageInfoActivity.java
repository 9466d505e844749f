/*
 * Loads the current user's home-page card from the server, shows its banner, tags, service
 * description and self-introduction, and lets the user open a separate editor screen for each
 * part. initView calls getInfo, whose success callback parses the reply into mInfoBean and calls
 * initData to fill the views; until that reply arrives, mInfoBean and mSelfIntroBean are null.
 * Each editor is started for a result, and onActivityResult writes the returned values into the
 * bean, the tag list or the new photo list, then refreshes the matching views. The Done action
 * calls saveInfo, which posts the banner list, the service description text and the
 * self-introduction, and closes the screen when the server reports state 1. The back key and the
 * back arrow ask for confirmation before changes are discarded.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralledor.R;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NBaseActivity;
import com.ralledor.entity.WorkRoomInfoBean;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.xutils.http.RequestParams;

public class EditTarotHomePageInfoActivity extends NBaseActivity {
    /**
     * Each constant is passed as the request code when an editor is started and is also the result
     * code onActivityResult expects back, so an editor must finish with the matching value for its
     * changes to be applied.
     */
    public static final int RESULT_SERVICE_DESC = 60;
    public static final int RESULT_STRONG_FIELD = 61;
    public static final int RESULT_INTRO = 62;
    public static final int RESULT_PHOTO = 63;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.tv_top_right)
    TextView mTvTopRight;
    @BindView(R.id.iv_banner_img)
    ImageView mIvBannerImg;
    @BindView(R.id.tv_banner_img_empty)
    TextView mTvNoBannerImg;
    @BindView(R.id.tcv_my_tag)
    TagCloudView mTcvMyTag;
    @BindView(R.id.tv_service_desc)
    TextView mTvServiceDesc;
    @BindView(R.id.tv_tag_empty)
    TextView mTvTagEmpty;
    @BindView(R.id.tv_skill)
    TextView mTvSkill;
    @BindView(R.id.tv_tarot_experience)
    TextView mTvTarotExperience;
    @BindView(R.id.tv_tarot_intro)
    TextView mTvTarotIntro;
    @BindView(R.id.ll_example)
    LinearLayout mLlExample;
    @BindView(R.id.tv_preview)
    TextView mTvPreview;
    @BindView(R.id.img_top_back)
    ImageView mImgTopBack;
    @BindView(R.id.img_top_right)
    ImageView mImgTopRight;


    /**
     * Null until the first getInfo reply parses; saveInfo and the service-description editor check
     * for this, and the sign field is updated in place when that editor returns.
     */
    private WorkRoomInfoBean mInfoBean;
    /**
     * Set from the loaded card in initData; onActivityResult edits this object in place and
     * saveInfo serializes it as self_introduct.
     */
    private WorkRoomInfoBean.SelfIntroductBean mSelfIntroBean;
    /**
     * Created as an ArrayList so the casts in onViewClicked hold when it is passed as a
     * string-array-list extra; after loading it is refilled in place rather than replaced.
     */
    private List<String> mTagList = new ArrayList<>();
    private List<String> mBannerList = new ArrayList<>();
    /**
     * Holds the list returned by the album editor; it is only sent when isChangePhoto is true,
     * otherwise saveInfo falls back to the banners from the loaded card.
     */
    private ArrayList<String> photoUris = new ArrayList<>();
    private boolean isChangePhoto = false;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, EditTarotHomePageInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_edit_tarot_home_page_info;
    }

    @Override
    protected void initView() {
        mTvTopTitle.setText("编辑主页");
        mTvTopRight.setText("完成");
        mTvTopRight.setVisibility(View.VISIBLE);
        // Loading starts as soon as the views are ready, so each view shows its layout default
        // until the reply arrives.
        getInfo();
    }

    private void getInfo() {
        mDialogLoading.show();
        String url = "https://app.tarot.example/index.php/Api/Personal/personalCard";
        RequestParams params = new RequestParams(url);
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // When parseErrCode returns null, initData is skipped and mInfoBean stays null,
                // but the loading dialog is still dismissed below.
                String s = ErrCodeParser.parseErrCode(result);
                if (s != null) {
                    mInfoBean = JSON.parseObject(s, WorkRoomInfoBean.class);
                    initData();
                }
                mDialogLoading.dismiss();
            }
        });
    }

    private void initData() {
        // addAll appends, so this expects to run once per screen; getInfo is only called from
        // initView.
        mTagList.addAll(mInfoBean.getGood_for());
        mBannerList.addAll(mInfoBean.getBanner());
        mSelfIntroBean = mInfoBean.getSelf_introduct();
        setTcvMyTag();
        // Each text field is only overwritten when the server value is non-empty; otherwise the
        // layout's placeholder text stays.
        if (!TextUtils.isEmpty(mInfoBean.getSign())) {
            mTvServiceDesc.setText(mInfoBean.getSign());
        }
        if (!TextUtils.isEmpty(mSelfIntroBean.getSkill())) {
            mTvSkill.setText(mSelfIntroBean.getSkill());
        }
        if (!TextUtils.isEmpty(mSelfIntroBean.getSkilltime())) {
            mTvTarotExperience.setText(mSelfIntroBean.getSkilltime());
        }
        if (!TextUtils.isEmpty(mSelfIntroBean.getIntroducte())) {
            mTvTarotIntro.setText(mSelfIntroBean.getIntroducte());
        }
        // Only the first banner is shown; with no banners the empty-state label stays visible.
        if (mBannerList != null && mBannerList.size() != 0) {
            mTvNoBannerImg.setVisibility(View.GONE);
            ImageLoader.loadCenterCrop(this, mBannerList.get(0), mIvBannerImg);
        }
    }

    private void setTcvMyTag() {
        // Shows either the tag cloud or the empty-state label, never both; it runs after loading
        // and again after the tag editor returns.
        if (mTagList.size() != 0) {
            mTvTagEmpty.setVisibility(View.GONE);
            mTcvMyTag.setVisibility(View.VISIBLE);
            mTcvMyTag.setTags(mTagList);
        } else {
            mTvTagEmpty.setVisibility(View.VISIBLE);
            mTcvMyTag.setVisibility(View.GONE);
        }

    }

    private void saveInfo() {
        // Nothing has loaded yet, so there is no card to save.
        if (mInfoBean == null) {
            return;
        }
        String url = "https://app.tarot.example/index.php/Api/Personal/personalCardSave";
        RequestParams params = new RequestParams(url);
        // After the album editor returns, its paths are sent as one JSON array string, e.g. paths
        // p1 and p2 become ["p1","p2"]; otherwise the banner list from the loaded card is sent
        // unchanged.
        if (isChangePhoto) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < photoUris.size(); i++) {
                array.add(photoUris.get(i));
            }
            L.e(photoUris.toString());
            L.e(array.toString());
            params.addParameter("banner", array.toString());
        } else {
            params.addParameter("banner", JSON.toJSON(mInfoBean.getBanner()));
        }

        // The description is read back from the on-screen text and trimmed, not taken from
        // mInfoBean.
        params.addParameter("sign", mTvServiceDesc.getText().toString().trim());
        params.addParameter("self_introduct", JSON.toJSON(mSelfIntroBean));
        mDialogLoading.show();
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String s = ErrCodeParser.parseErrCode(result);
                if (s != null) {
                    // Only state "1" counts as saved and closes the screen; any other state leaves
                    // it open with the edits intact.
                    if (JSON.parseObject(s).getString("state").equals("1")) {
                        ToastMaker.showShortToast("保存成功！");
                        finish();
                    }
                }
                mDialogLoading.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        // The positive button finishes without saving; the negative button only closes the dialog
        // and keeps the edits.
        new MaterialDialog.Builder(this)
                .content("确定放弃保存已改动的信息吗？")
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

    @OnClick({R.id.img_top_back, R.id.tv_top_right, R.id.tv_edit_banner_img, R.id.tv_edit_my_info, R.id.tv_edit_my_tag, R.id.tv_edit_service_desc, R.id.ll_example, R.id.tv_preview})
    public void onViewClicked(View view) {
        // Editors receive the current values as extras and are started with the constant they must
        // return as their result code.
        switch (view.getId()) {
            case R.id.img_top_back:
                showExitDialog();
                break;
            case R.id.tv_top_right:
                saveInfo();
                break;
            case R.id.tv_edit_my_info:
                Intent myInfoIntent = new Intent(this, CounselorIntroActivity.class);
                myInfoIntent.putExtra("skill", mSelfIntroBean.getSkill());
                myInfoIntent.putExtra("work_time", mSelfIntroBean.getSkilltime());
                myInfoIntent.putExtra("intro", mSelfIntroBean.getIntroducte());
                startActivityForResult(myInfoIntent, RESULT_INTRO);
                break;
            case R.id.tv_edit_my_tag:
                Intent editTagIntent = new Intent(this, StrongFieldActivity.class);
                // The cast relies on mTagList having been created as an ArrayList.
                editTagIntent.putStringArrayListExtra("mytags", (ArrayList<String>) mTagList);
                startActivityForResult(editTagIntent, RESULT_STRONG_FIELD);
                break;
            case R.id.tv_edit_service_desc:
                // Guarded because the description comes from mInfoBean, which is null before
                // loading finishes.
                if (mInfoBean == null) {
                    break;
                }
                Intent editServiceIntent = new Intent(this, ServiceDescActivity.class);
                editServiceIntent.putExtra("service_desc", mInfoBean.getSign());
                startActivityForResult(editServiceIntent, RESULT_SERVICE_DESC);
                break;
            case R.id.tv_edit_banner_img:
                Intent editPhotoIntent = new Intent(this, EditAlbumActivity.class);
                editPhotoIntent.putStringArrayListExtra("photo", (ArrayList<String>) mBannerList);
                startActivityForResult(editPhotoIntent, RESULT_PHOTO);
                break;
            case R.id.ll_example:
                ExampleActivity.actionStart(this);
                break;
            case R.id.tv_preview:
                // Preview opens the home page for the uid kept in shared preferences.
                TarotHomePageActivity.actionStart(this, SharedPrefrencesUtil.instance().getUid());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the edit screens report which field changed through the result code
        switch (resultCode) {
            // The switch is on resultCode, so any request that ends with one of these codes is
            // applied; data is read without a null check, so these codes must come with an Intent.
            case RESULT_SERVICE_DESC:
                String serviceDesc = data.getExtras().getString("service_desc");
                mInfoBean.setSign(serviceDesc);
                mTvServiceDesc.setText(serviceDesc);
                break;
            case RESULT_STRONG_FIELD:
                ArrayList<String> mytags = data.getStringArrayListExtra("mytags");
                // Cleared and refilled instead of reassigned, so mTagList stays the same ArrayList
                // instance that later casts depend on.
                mTagList.clear();
                mTagList.addAll(mytags);
                setTcvMyTag();
                break;
            case RESULT_INTRO:
                String skill = data.getExtras().getString("skill");
                String work_time = data.getExtras().getString("work_time");
                String intro = data.getExtras().getString("intro");
                mSelfIntroBean.setSkilltime(work_time);
                mSelfIntroBean.setSkill(skill);
                mSelfIntroBean.setIntroducte(intro);
                mTvTarotExperience.setText(work_time);
                mTvSkill.setText(skill);
                mTvTarotIntro.setText(intro);
                break;
            case RESULT_PHOTO:
                // The list is replaced and isChangePhoto is set, so saveInfo sends these paths;
                // the banner shows the first one, so the returned list is expected to be
                // non-empty.
                photoUris = data.getStringArrayListExtra("photo");
                isChangePhoto = true;
                mTvNoBannerImg.setVisibility(View.GONE);
                ImageLoader.loadCenterCrop(this, photoUris.get(0), mIvBannerImg);
                break;
            default:
                break;
        }
    }
}
