/*
 * Binds the answers to one question card into list rows, each showing the answerer, a voice clip
 * bar and actions to adopt, report, tip or pay to overhear. The host passes the answer list at
 * construction and must call setCardInfo before rows are drawn, because getView reads the card's
 * openness, asker id, listen price, can_listen and state fields. setUserIntegral supplies the
 * points balance that the overhear dialog checks. What each row shows depends on the viewer's
 * role: the asker (uid equals the card's uid), the answerer, or a user whose stored user type is
 * "2". Tapping the voice bar either plays the clip, refuses with a toast, or opens the paid
 * overhear dialog, whose successful request marks the answer listened and then plays it. Only one
 * clip plays at a time, tracked through the shared drawable and playingView fields.
 */
package com.ralledor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.other.AnswerPayActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.activity.personal.muggle.MyPointsActivity;
import com.ralledor.common.Contants;
import com.ralledor.entity.CardInfo;
import com.ralledor.entity.QuestionEntity;
import com.ralledor.manager.MediaManager;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ToastMaker;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ConsultAnswerItemAdapter extends BaseAdapter {

    private List<CardInfo.Answer> mDataList;
    private Context mContext;
    private int clickP = -1;
    /**
     * Running animation of the row whose clip is playing; non-null exactly while playVoice
     * considers a clip active, and shared by all rows.
     */
    private AnimationDrawable drawable;
    /**
     * Voice icon view of the row that was last started, reset to the static icon when playback
     * stops or another row takes over.
     */
    private View playingView;
    private String myUid;
    /**
     * Points balance shown in the overhear dialog; set by the caller and reduced locally after a
     * paid listen succeeds, without re-fetching it.
     */
    private int mUserIntegral;
    /**
     * Built once with uid and token; each adopt or report request swaps in its own per-answer
     * parameters on these shared objects.
     */
    private RequestParams cainaParams;
    private RequestParams reportParams;
    private CardInfo mCardInfo;
    /**
     * Filled by setUpQuestionInfo; until setCardInfo runs, every row treats the question as closed
     * and the asker id as empty.
     */
    private boolean mIsOpenQuestion = false;

    private String mAskerId = "";

    public ConsultAnswerItemAdapter(Context mContext, List<CardInfo.Answer> datas) {
        this.mContext = mContext;
        this.mDataList = datas;
        // A stored user type of "2" marks the viewer as a tarot-type user, who may not overhear
        // other answers.
        mIamTarot = (SharedPrefrencesUtil.instance().getUserType().equals("2")) ? true : false;
        myUid = SharedPrefrencesUtil.instance().getUid();
        cainaParams = new RequestParams(Contants.QUESTION_ADOPT);
        cainaParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        cainaParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        reportParams = new RequestParams(Contants.QUESTION_REPORT);
        reportParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        reportParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public CardInfo.Answer getItem(int position) {
        return mDataList.get(position);
    }

    public void setUserIntegral(int integral) {
        mUserIntegral = integral;
    }

    /**
     * Callers must invoke this before the list draws, since getView dereferences mCardInfo for
     * can_listen and state without a null check.
     */
    public void setCardInfo(CardInfo info) {
        mCardInfo = info;
        setUpQuestionInfo();
    }

    /**
     * Set only in the constructor, so a change of user type needs a new adapter instance.
     */
    private boolean mIamTarot;

    /**
     * Caches the open flag (isopen == 1) and the asker's uid so that getView and canListenAnswer
     * compare strings instead of re-reading the card for each row.
     */
    private void setUpQuestionInfo() {
        mIsOpenQuestion = mCardInfo.getIsopen() == 1;
        mAskerId = mCardInfo.getUid();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardInfo.Answer answer = mDataList.get(position);
        final AnswerVH holder;
        // Standard holder reuse: a new row is inflated only when no recycled view exists;
        // otherwise the cached AnswerVH from the tag is used, so every field below must be reset
        // for each position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_item_consult_answer, null);
            holder = new AnswerVH();
            holder.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.sdv_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvAddAnswer = (TextView) convertView.findViewById(R.id.tv_add_answer);
            holder.tvAddPrice = (TextView) convertView.findViewById(R.id.tv_add_price);
            holder.ivMore = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.tvCaina = (TextView) convertView.findViewById(R.id.tv_caina);
            holder.tvDashang = (TextView) convertView.findViewById(R.id.tv_dashang);
            holder.ivBestAnswer = (ImageView) convertView.findViewById(R.id.iv_best_answer);
            holder.tvReport = (TextView) convertView.findViewById(R.id.tv_report);
            holder.rlVoice = (RelativeLayout) convertView.findViewById(R.id.rl_voice);
            holder.tvOverheadHint = (TextView) convertView.findViewById(R.id.tv_overhead_hint);
            holder.vvoice = convertView.findViewById(R.id.v_voice);
            holder.tvVoiceLength = (TextView) convertView.findViewById(R.id.tv_voice_length);
            holder.tvTime2 = (TextView) convertView.findViewById(R.id.tv_time2);
            holder.tvLinstenCount = (TextView) convertView.findViewById(R.id.tv_listen_count);
            holder.llTimeAndListenCount = (LinearLayout) convertView.findViewById(R.id.ll_time_listen_count);
            holder.rlReport = (RelativeLayout) convertView.findViewById(R.id.rl_report);
            convertView.setTag(holder);
        } else {
            holder = (AnswerVH) convertView.getTag();
        }

        holder.tvName.setText(answer.getTarot_nickname());
        holder.tvTime.setText(answer.getTime());
        holder.tvTime2.setText(answer.getTime());

        // The double-prime mark follows the raw audio_time value, read as seconds of audio.
        holder.tvVoiceLength.setText(answer.getAudio_time() + "″");

        holder.ivAvatar.setImageURI(Uri.parse(answer.getTarot_headimg()));

        holder.tvLinstenCount.setText(answer.getListened_count() + "人听过");

        // The report area appears only for the asker, i.e. when the stored uid equals the card's
        // uid.
        boolean isShowReport = myUid.equals(mAskerId);
        holder.rlReport.setVisibility(isShowReport ? View.VISIBLE : View.GONE);

        // Ordinary viewers of an open question see the combined time and listen-count row;
        // everyone else sees the plain time label.
        if (mIsOpenQuestion && !mIamTarot) {
            holder.llTimeAndListenCount.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.GONE);
        } else {
            holder.llTimeAndListenCount.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.VISIBLE);
        }

        // The bubble grows 1dp per second of audio from a 140dp base and is capped at 220dp. For
        // example, 30 gives 170dp, while 100 gives 240dp and is clamped to 220dp.
        float length = Float.valueOf(answer.getAudio_time());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.rlVoice.getLayoutParams();
        params.width = ToolUtil.dp2px(mContext, 140 + length * 1);
        if (params.width > ToolUtil.dp2px(mContext, 220))
            params.width = ToolUtil.dp2px(mContext, 220);
        holder.rlVoice.setLayoutParams(params);


        holder.tvDashang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDashangDialog(answer);
            }
        });


        // The overhear hint is hidden for anyone who may already listen (asker or answerer), when
        // the question is closed, and for tarot-type users. Otherwise it reads as either already
        // overheard or pay to overhear.
        if (myUid.equals(mAskerId) || myUid.equals(answer.getTarot_uid()) || !mIsOpenQuestion || mIamTarot)
            holder.tvOverheadHint.setVisibility(View.GONE);
        else {
            holder.tvOverheadHint.setVisibility(View.VISIBLE);
            if (mIsOpenQuestion && answer.getHave_listened() == 1) {
                holder.tvOverheadHint.setText("已偷听");
            } else {
                holder.tvOverheadHint.setText("用麻豆偷偷听");

            }
        }

        if ("0".equals(answer.getCan_reward())) {
            holder.tvDashang.setVisibility(View.GONE);
        } else {
            holder.tvDashang.setVisibility(View.VISIBLE);
        }

        // tvCaina is also set by the can_listen block that follows, which assigns it in every
        // branch and therefore has the final say for this row.
        if ("1".equals(answer.getAdopted())) {
            holder.ivBestAnswer.setVisibility(View.VISIBLE);
            holder.tvCaina.setVisibility(View.GONE);
        } else {
            holder.ivBestAnswer.setVisibility(View.GONE);
        }
        // When the card allows listening, the more button is shown, and the adopt button appears
        // only while the card's state is not "1".
        if ("1".equals(mCardInfo.getCan_listen())) {
            holder.ivMore.setVisibility(View.VISIBLE);
            if (!"1".equals(mCardInfo.getState())) {
                holder.tvCaina.setVisibility(View.VISIBLE);
            } else {
                holder.tvCaina.setVisibility(View.GONE);
            }
        } else {
            holder.ivMore.setVisibility(View.GONE);
            holder.tvCaina.setVisibility(View.GONE);
        }
        // A reward2_price of exactly "0" hides the tip label; any other value, including an empty
        // string, is shown as a tip amount.
        if ("0".equals(answer.getReward2_price())) {
            holder.tvAddPrice.setVisibility(View.GONE);
        } else {
            holder.tvAddPrice.setVisibility(View.VISIBLE);
            holder.tvAddPrice.setText("打赏" + answer.getReward2_price() + "元");
        }
        if ("0".equals(answer.getIs_question_again())) {
            holder.tvAddAnswer.setVisibility(View.GONE);
        } else {
            holder.tvAddAnswer.setVisibility(View.VISIBLE);
        }

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only answerers with user_type 2 have a home page to open; for any other value a
                // toast is shown instead.
                if (answer.getUser_type() == 2) {
                    TarotHomePageActivity.actionStart(mContext, answer.getTarot_uid());
                } else {
                    ToastMaker.showShortToast("该用户未开通一对一咨询服务");
                }
            }
        });

        holder.rlVoice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (canListenAnswer(answer)) { //提问者、回答者或已偷听
                    playVoice(answer, holder.vvoice);
                    return;
                } else if (mIamTarot) { //自己是塔罗师，问题公开也不能偷听
                    ToastMaker.showShortToast("只有提问者和回答者才能收听");
                } else if (mIsOpenQuestion) { //可偷听
                    showOverheadDialog(answer, holder.vvoice);
                } else {   //问题不公开
                    ToastMaker.showShortToast("该问题未公开，不可偷听");
                }
            }
        });

        // The more button only toggles the report button for this row; because views are recycled,
        // that visibility can carry over to another position.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.tvReport.getVisibility() != View.VISIBLE) {
                    holder.tvReport.setVisibility(View.VISIBLE);
                } else {
                    holder.tvReport.setVisibility(View.GONE);
                }
            }
        });

        holder.tvCaina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The custom layout is set after show(), because AlertDialog installs its own
                // content when it is first shown and would otherwise replace it.
                final AlertDialog adialog = new AlertDialog.Builder(mContext).create();
                adialog.show();
                adialog.getWindow().setContentView(R.layout.dialog_quickanswer);
                adialog.setCanceledOnTouchOutside(false);
                TextView tvtitle = (TextView) adialog.findViewById(R.id.tv_title);
                TextView tvcontent = (TextView) adialog.findViewById(R.id.tv_content);
                tvcontent.setVisibility(View.GONE);
                tvtitle.setText("确定选为最佳吗?");
                adialog.findViewById(R.id.tv_looklook).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        adialog.dismiss();
                    }
                });
                adialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The shared cainaParams keeps the previous answer_id from an earlier tap,
                        // so it is removed first to keep the request from carrying two answer_id
                        // values.
                        cainaParams.removeParameter("answer_id");
                        cainaParams.addBodyParameter("answer_id", answer.getAnswer_id());
                        RequestUtil.requestPost(cainaParams, new Callback.CommonCallback<String>() {

                            @Override
                            public void onSuccess(String arg0) {
                                // The dialog closes on any reply. Errcode 0 updates this row's
                                // views in place, and 46007 means another answer was already
                                // adopted.
                                adialog.dismiss();
                                String errcode = JSONObject.parseObject(arg0).getString("errcode");
                                if ("0".equals(errcode)) {
                                    ToastMaker.showShortToast("采纳成功");
                                    holder.tvCaina.setVisibility(View.GONE);
                                    holder.ivBestAnswer.setVisibility(View.VISIBLE);
                                } else if ("46007".equals(errcode)) {
                                    ToastMaker.showShortToast("该问题已经有被采纳的答案了");
                                } else {
                                    ToastMaker.showShortToast("采纳失败");
                                }
                            }

                            @Override
                            public void onError(Throwable arg0, boolean arg1) {
                                adialog.dismiss();
                                ToastMaker.showShortToast("采纳失败");
                            }

                            @Override
                            public void onCancelled(CancelledException arg0) {

                            }

                            @Override
                            public void onFinished() {
                            }
                        });
                    }
                });
            }
        });

        holder.tvReport.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                dialog.show();
                WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // The dialog takes 80% of the screen width; for example, a 1080px-wide display
                // gives an 864px dialog.
                lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
                dialog.getWindow().setAttributes(lp);
                dialog.getWindow().setContentView(R.layout.claim_dialog);
                dialog.setCanceledOnTouchOutside(true);
                // AlertDialog blocks the soft keyboard when its own layout has no edit field, so
                // these flags are cleared to let the report EditText get focus and input.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                final EditText etclaim = (EditText) dialog.findViewById(R.id.et_claim);
                final TextView tvclaimnum = (TextView) dialog.findViewById(R.id.tv_claimnum);
                final TextView tvpublish = (TextView) dialog.findViewById(R.id.tv_publishclaim);
                tvpublish.setTextColor(UIUtils.getColor(R.color.gray));

                etclaim.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Shows the characters left out of 150; for example, 10 typed characters
                        // display 140. The publish label turns blue once any text is entered.
                        tvclaimnum.setText((150 - s.length()) + "");
                        if (TextUtils.isEmpty(s.toString())) {
                            tvpublish.setTextColor(UIUtils.getColor(R.color.gray));
                        } else {
                            tvpublish.setTextColor(UIUtils.getColor(R.color.blue));
                        }
                    }
                });

                tvpublish.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The non-empty check is repeated here because the grey colour only
                        // signals state and does not disable the tap.
                        if (TextUtils.isEmpty(etclaim.getText().toString())) {
                            ToastMaker.showShortToast("举报内容不能为空");
                        } else {
                            // Both per-report fields are removed before being added again, because
                            // reportParams is shared across every report from this adapter.
                            reportParams.removeParameter("message");
                            reportParams.removeParameter("answer_id");
                            reportParams.addBodyParameter("message", etclaim.getText().toString());
                            reportParams.addBodyParameter("answer_id", answer.getAnswer_id());
                            RequestUtil.requestPost(reportParams, new Callback.CommonCallback<String>() {

                                @Override
                                public void onSuccess(String arg0) {
                                    Log.d("举报", arg0);
                                    String errcode = JSONObject.parseObject(arg0).getString("errcode");
                                    if ("0".equals(errcode)) {
                                        // The dialog is dismissed only on errcode 0, so after a
                                        // duplicate report (46008), an empty-content reply (46020)
                                        // or another failure the user stays in the dialog.
                                        dialog.dismiss();
                                        ToastMaker.showShortToast("举报成功");
                                    } else if ("46008".equals(errcode)) {
                                        ToastMaker.showShortToast("您已经举报过该答案，请勿重复举报");
                                    } else if ("46020".equals(errcode)) {
                                        ToastMaker.showShortToast("举报内容不能为空");
                                    } else {
                                        ToastMaker.showShortToast("举报失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable arg0, boolean arg1) {
                                    ToastMaker.showShortToast("举报失败");
                                }

                                @Override
                                public void onCancelled(CancelledException arg0) {

                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        }
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Offers to pay the card's listen price from the points balance. The affordability check
     * happens when the dialog opens: with 50 points and a price of 30, the button pays; with 20
     * points, it opens the points screen instead.
     */
    private void showOverheadDialog(final CardInfo.Answer answer, final View vvoice) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.dialog_listen_answer_by_integral);
        dialog.setCanceledOnTouchOutside(true);
        TextView cancelView = (TextView) dialog.findViewById(R.id.tv_cancel);
        final TextView sureView = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView contentView = (TextView) dialog.findViewById(R.id.tv_content);
        TextView balanceView = (TextView) dialog.findViewById(R.id.tv_balance);
        contentView.setText(String.format("偷偷听需支付%s麻豆", mCardInfo.getListen_integral()));
        balanceView.setText(String.format("当前可用余额：%s麻豆", mUserIntegral));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Evaluated once per dialog, so a balance change while the dialog is open does not switch
        // the button's action.
        final boolean balanceEnough = mUserIntegral >= mCardInfo.getListen_integral();
        sureView.setText(balanceEnough ? "确认支付" : "去挣麻豆");
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (balanceEnough) {//  麻豆足够, 偷听
                    overheadAnswer(answer, vvoice, dialog);
                } else {// 麻豆不足,去挣麻豆
                    mContext.startActivity(new Intent(mContext, MyPointsActivity.class));
                }
            }
        });

    }

    /**
     * Posts the answer id to the listen endpoint through requestPostWithToken and, on errcode 0,
     * records the listen locally before playing the clip. Any other errcode shows the server's
     * errmsg, and a network error shows a generic toast. The dialog is dismissed in both the
     * success and error callbacks.
     */
    private void overheadAnswer(final CardInfo.Answer answer, final View vvoice, final AlertDialog dialog) {

        final RequestParams myParams = new RequestParams("https://app.service.example/index.php/Api/Question/listenAnswer");
        myParams.addParameter("answer_id", answer.getAnswer_id());
        RequestUtil.requestPostWithToken(myParams, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                dialog.dismiss();
                ToastMaker.showShortToast("网络异常，请稍后重试");
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(String arg0) {
                dialog.dismiss();
                Log.i("--12233", myParams.toString());

                Log.i("--12233", arg0);
                JSONObject obj = JSONObject.parseObject(arg0);
                boolean isSuccess = "0".equals(obj.getString("errcode"));
                if (isSuccess) {
                    ToastMaker.showShortToast("支付成功");
                    // Setting have_listened to 1 makes canListenAnswer pass on later taps.
                    // notifyDataSetChanged redraws the hint as already overheard and the count one
                    // higher.
                    answer.setHave_listened(1);
                    answer.setListened_count(answer.getListened_count() + 1);
                    notifyDataSetChanged();
                    // The balance is reduced locally; for example, 50 points minus a price of 30
                    // leaves 20 for the next dialog.
                    mUserIntegral = mUserIntegral - mCardInfo.getListen_integral();
                    playVoice(answer, vvoice);
                } else {
                    ToastMaker.showShortToast(obj.getString("errmsg"));
                }
            }
        });
    }

    /**
     * Grants listening to the asker or the answerer, or to anyone who has already paid to overhear
     * an open question; otherwise returns false.
     */
    private boolean canListenAnswer(CardInfo.Answer answer) {
        boolean can = myUid.equals(mAskerId);
        can = myUid.equals(answer.getTarot_uid()) ? true : can;
        // 公开问题且已偷听过该回答，也能收听该回答
        can = mIsOpenQuestion && answer.getHave_listened() == 1 ? true : can;
        return can;
    }

    /**
     * Acts as a toggle through the adapter-wide drawable. If any row's animation is running, a tap
     * stops playback and resets the playing row's icon; a tap on another row then starts its audio.
     * Nothing happens when audio_src is null.
     */
    private void playVoice(CardInfo.Answer answer, final View vvoice) {
        Log.d("11111111111111", String.valueOf(answer.getAudio_src()));
        if (answer.getAudio_src() != null) {
            // Any current player is released before either stopping or starting, so two clips
            // never overlap.
            MediaManager.release();
            if (drawable != null) {
                drawable.stop();
                drawable = null;
                playingView.setBackgroundResource(R.drawable.lv_anim3);
                // After stopping, a tap on a different row calls playVoice again. Since drawable
                // is now null, that second call takes the start branch for the new row. A tap on
                // the same row only stops playback.
                if (playingView != vvoice) {
                    playVoice(answer, vvoice);
                }
            } else {
                playingView = vvoice;
                vvoice.setBackgroundResource(R.drawable.left_paly);
                // The left_paly background is expected to be an AnimationDrawable; the cast fails
                // if that resource is anything else.
                drawable = (AnimationDrawable) vvoice.getBackground();
                drawable.start();

                MediaManager.playSound(answer.getAudio_src(), new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        // On natural completion, the player is released, the shared drawable is
                        // cleared and this row's icon returns to the static frame, so the next tap
                        // starts a new clip.
                        MediaManager.release();
                        drawable.stop();
                        drawable = null;
                        vvoice.setBackgroundResource(R.drawable.lv_anim3);
                    }
                });
            }
        }
    }

    /**
     * Collects a tip amount and hands it to the payment screen as a reward QuestionEntity; no
     * request is sent from here.
     */
    private void showDashangDialog(final CardInfo.Answer info) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();

        dialog.getWindow().setContentView(R.layout.dialog_dashang);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView view = (TextView) dialog.findViewById(R.id.tv_quxiao);
        final EditText etprice = (EditText) dialog.findViewById(R.id.et_price);
        final TextView tv = (TextView) dialog.findViewById(R.id.tv);
        final TextView tvprice = (TextView) dialog.findViewById(R.id.tv_dashang_price);
        final TextView tvdashang = (TextView) dialog.findViewById(R.id.tv_dashang);

        // The phone input type still allows symbols such as + or #, which is why the tap handler
        // checks the text again with a regex.
        etprice.setInputType(InputType.TYPE_CLASS_PHONE);
        tvdashang.setClickable(false);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        etprice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field greys out the tip button and shows the hint; any text turns it
                // blue. The preview label mirrors the typed amount for each edit.
                if ("".equals(etprice.getText().toString())) {
                    tvdashang.setBackgroundResource(R.drawable.bg_rec_huise);
                    tvdashang.setClickable(false);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tvdashang.setBackgroundResource(R.drawable.bg_rec_shenlanse);
                    tvdashang.setClickable(true);
                    tv.setVisibility(View.GONE);
                }
                tvprice.setText(etprice.getText().toString());
            }
        });

        tvdashang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order. "12.5" fails the digits-only test; "" passes \d* and
                // is caught as empty; "000" is rejected as zero; "05" is accepted and sent
                // unchanged.
                if (!etprice.getText().toString().matches("\\d*")) {
                    ToastMaker.showShortToast("打赏金额只能为整数");
                } else if ("".equals(etprice.getText().toString())) {
                    ToastMaker.showShortToast("请输入打赏金额");
                } else if (etprice.getText().toString().matches("0+")) {
                    ToastMaker.showShortToast("打赏金额必须大于0");
                } else {
                    QuestionEntity entity = new QuestionEntity();
                    entity.setQuestion(mCardInfo.getQuestion());
                    entity.setQuestion_id(mCardInfo.getQuestion_id());
                    // Price and oldprice both take the typed amount, is_reward "1" marks a tip,
                    // and answer_id identifies the answer being tipped.
                    entity.setPrice(tvprice.getText().toString());
                    entity.setOldprice(tvprice.getText().toString());
                    entity.setIs_reward("1");
                    entity.setAnswer_id(info.getAnswer_id());

                    Intent intent = new Intent(mContext, AnswerPayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Caches a row's child views in the row's tag so that findViewById runs only when a row is
     * first inflated.
     */
    private class AnswerVH {
        SimpleDraweeView ivAvatar;
        TextView tvName;
        TextView tvTime;
        TextView tvTime2;
        TextView tvVoiceLength;
        TextView tvLinstenCount;
        TextView tvAddAnswer;
        TextView tvAddPrice;
        ImageView ivMore;
        TextView tvCaina;
        TextView tvDashang;
        ImageView ivBestAnswer;
        TextView tvReport;
        RelativeLayout rlVoice;
        View vvoice;
        TextView tvOverheadHint;
        LinearLayout llTimeAndListenCount;
        RelativeLayout rlReport;

    }
}
