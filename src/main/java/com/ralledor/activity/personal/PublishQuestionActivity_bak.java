/*
 * Shows a question waiting to be published, with its category icons, its text and either up to
 * three drawn card images or two hand photos. The user picks one of three server-supplied price
 * tiers or a coupon, then pays or submits. The question comes from either a CardInfo or a
 * PostQuestionEntity intent extra. initParams builds the order request with uid, token and device
 * id, and loadDatas fills the screen and adds question_id, so loadDatas needs payOrderParams to
 * exist already. onclick, changePrice and onActivityResult share the price, oldprice, coupon_id
 * and FLAG fields, and FLAG decides what the pay button does.
 */
package com.ralledor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.AnswerPayActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.ChooseCouponsActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.Contants;
import com.ralledor.entity.CardInfo;
import com.ralledor.entity.PostQuestionEntity;
import com.ralledor.entity.QuestionEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.Util;
import com.ralledor.view.ToastMaker;
import com.ralledor.widget.PictureDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@Deprecated
@ContentView(R.layout.activity_publishquestion_bak)
public class PublishQuestionActivity_bak extends BaseActivity {
	/**
	 * Order request built once in initParams and used by both direct-order branches of the pay
	 * button; the paid path through AnswerPayActivity does not use it.
	 */
	private RequestParams payOrderParams;
	@ViewInject(R.id.tv_top_title)
	private TextView tvtitle;
	@ViewInject(R.id.tv_xian)
	private TextView tvxian;
	@ViewInject(R.id.img_top_back)
	private ImageView ivback;
	@ViewInject(R.id.iv_type_icon)
	private ImageView ivemotion1;
	@ViewInject(R.id.tv_type_name)
	private TextView tvemotion1;
	@ViewInject(R.id.tv_question)
	private TextView tvquestion;
	@ViewInject(R.id.tv_price1)
	private TextView tvprice1;
	@ViewInject(R.id.tv_price2)
	private TextView tvprice2;
	@ViewInject(R.id.tv_price3)
	private TextView tvprice3;
	@ViewInject(R.id.tv_publishquestion_price)
	private TextView tvprice;
	@ViewInject(R.id.iv_card1)
	private ImageView ivcard1;
	@ViewInject(R.id.iv_card2)
	private ImageView ivcard2;
	@ViewInject(R.id.iv_card3)
	private ImageView ivcard3;
	@ViewInject(R.id.tv_card1)
	private TextView tvcard1;
	@ViewInject(R.id.tv_card2)
	private TextView tvcard2;
	@ViewInject(R.id.tv_card3)
	private TextView tvcard3;
	@ViewInject(R.id.iv_publishquestion_emotion)
	private ImageView ivemotion;
	@ViewInject(R.id.tv_publishquestion_emotion)
	private TextView tvemotion;
	@ViewInject(R.id.tv_priceinfo)
	private TextView tvpriceinfo;
	@ViewInject(R.id.tv_free)
	private TextView tvfree;
	@ViewInject(R.id.tv_oldprice)
	private TextView tvoldprice;
	private CardInfo cardInfo;// 从解答提问传来的提问信息
	private PostQuestionEntity PostEntity;// 从抽卡传来的解答信息
	private ImageView[] ivcards;
	private TextView[] tvcards;
	private TextView[] tvprices;
	private String price;

	private String oldprice;// 记录大于0元的需要支付的原始金额（随着使用优惠券的进行，price就不再是原始支付金额，而实际需要支付的金额）

	private String coupon_id;// 优惠券id
	private String question_id;
	@ViewInject(R.id.ll_cards)
	private LinearLayout llphotos;
	private int FLAG = 0;

	// FLAG：当FLAG==0时，表示选中的价格大于0，当FLAG==1时，则选择免费提问，当FLAG==2时，优惠券抵扣全部金额

	@Override
	protected void initParams() {
		ivback.setVisibility(View.VISIBLE);
		tvtitle.setText("发布提问");
		// Slot order matters: the card loop in loadDatas writes the i-th card into ivcards[i] and
		// tvcards[i], and hand photos use slots 0 and 1.
		ivcards = new ImageView[] { ivcard1, ivcard2, ivcard3 };
		tvcards = new TextView[] { tvcard1, tvcard2, tvcard3 };
		tvprices = new TextView[] { tvprice, tvprice1, tvprice2, tvprice3 };
		// Either extra may be null. The price handlers fall back to PostEntity whenever cardInfo
		// is null, so at least one of the two must be present.
		cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
		PostEntity = (PostQuestionEntity) getIntent().getSerializableExtra("postEntity");
		payOrderParams = new RequestParams(Contants.ORDER_PAY);
		// token uid postParams

		payOrderParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		payOrderParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
		payOrderParams.addBodyParameter("mobile_id", Util.getDeviceId());

	}

	@Override
	protected void loadDatas() {
		if (cardInfo != null) {
			payOrderParams.addBodyParameter("question_id", cardInfo.getQuestion_id());
			String questiontype = cardInfo.getQuestion_type();// 问题类型
			String time = cardInfo.getTime();// 提问时间
			this.question_id = cardInfo.getQuestion_id();
			String question = cardInfo.getQuestion();// 问题
			String free = cardInfo.getFree();

			List<CardInfo.Cards> cards = cardInfo.getCards();// 抽的卡牌
			List<CardInfo.Price> prices = cardInfo.getPrices();// 价格
			Picasso.with(PublishQuestionActivity_bak.this).load(cardInfo.getAttr_icon()).into(ivemotion);
			tvemotion.setText("塔罗");
			Picasso.with(PublishQuestionActivity_bak.this).load(cardInfo.getType_icon()).into(ivemotion1);
			tvemotion1.setText(cardInfo.getType_name());

			// Starts on the middle tier, index 1. changePrice highlights it, clears any coupon and
			// sets FLAG to 0. Both price and oldprice then hold that tier's price.
			changePrice(R.id.tv_price2);
			price = prices.get(1).getPrice();
			oldprice = price;
			tvprice.setText("¥" + prices.get(1).getPrice());

			tvquestion.setText(question);
			// The cards list must hold no more than three entries, since there are only three
			// image and name slots.
			for (int i = 0; i < cards.size(); i++) {// 放入对应的卡牌图
				// Any value other than "0", including null, draws the card rotated 180 degrees as
				// a reversed card.
				if ("0".equals(cards.get(i).getIs_inversion())) {// 如果这个值为0表示正位

					Picasso.with(PublishQuestionActivity_bak.this).load(cards.get(i).getCard_src()).into(ivcards[i]);
				} else {// 否则表示这张牌是反向的
					Picasso.with(this).load(cards.get(i).getCard_src()).rotate(180).into(ivcards[i]);
				}
				tvcards[i].setText(cards.get(i).getCard_name());
			}

			// Reads tiers 0 to 2 by index, so prices must contain at least three entries.
			tvprice1.setText(prices.get(0).getPrice() + "元");
			tvprice2.setText(prices.get(1).getPrice() + "元");
			tvprice3.setText(prices.get(2).getPrice() + "元");

		}
		if (PostEntity != null) {
			payOrderParams.addBodyParameter("question_id", PostEntity.getQuestion_id());
			Picasso.with(PublishQuestionActivity_bak.this).load(PostEntity.getAttr_icon()).into(ivemotion);
			Picasso.with(PublishQuestionActivity_bak.this).load(PostEntity.getType_icon()).into(ivemotion1);
			tvemotion.setText(PostEntity.getAttr_name());
			tvemotion1.setText(PostEntity.getType_name());
			tvquestion.setText(PostEntity.getQuestion());
			tvprice.setText("¥" + PostEntity.getPrices().get(1).getPrice());
			// Only hand_image1 is checked; when it is set, hand_image2 is loaded into the second
			// slot without a check of its own.
			if (PostEntity.getHand_images().getHand_image1() != null && !"".equals(PostEntity.getHand_images().getHand_image1())) {
				Picasso.with(PublishQuestionActivity_bak.this).load(PostEntity.getHand_images().getHand_image1()).into(ivcards[0]);
				Picasso.with(PublishQuestionActivity_bak.this).load(PostEntity.getHand_images().getHand_image2()).into(ivcards[1]);
				ivcards[0].setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// Tapping a hand photo opens it in a PictureDialog using the same URL.
						new PictureDialog(context, PostEntity.getHand_images().getHand_image1());
					}
				});
				ivcards[1].setOnClickListener(new View.OnClickListener() {

					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						new PictureDialog(context, PostEntity.getHand_images().getHand_image2());
					}
				});
			} else {
				// Without a first hand image the whole card row is hidden instead of leaving empty
				// slots.
				llphotos.setVisibility(View.GONE);
			}
			// In the PostEntity flow the middle tier is selected, as in the CardInfo flow, but
			// after the question views are filled.
			tvxian.setVisibility(View.GONE);
			changePrice(R.id.tv_price2);
			price = PostEntity.getPrices().get(1).getPrice();
			oldprice = price;

		}
	}

	/**
	 * xUtils binds clicks on these six view ids to this method.
	 */
	@Event(value = {

	R.id.img_top_back, R.id.tv_price1, R.id.tv_price2, R.id.tv_price3, R.id.tv_pay, R.id.tv_free })
	private void onclick(View v) {

		switch (v.getId()) {
		case R.id.img_top_back:
			finish();
			break;
		case R.id.tv_price1:

			// Picking a tier resets both price and oldprice to that tier's amount. changePrice
			// then clears coupon_id, so any earlier coupon discount is dropped.
			if (cardInfo != null) {
				price = cardInfo.getPrices().get(0).getPrice();
				oldprice = cardInfo.getPrices().get(0).getPrice();

			} else {
				price = PostEntity.getPrices().get(0).getPrice();
				oldprice = PostEntity.getPrices().get(0).getPrice();
			}
			changePrice(R.id.tv_price1);
			break;
		case R.id.tv_price2:

			if (cardInfo != null) {
				price = cardInfo.getPrices().get(1).getPrice();
				oldprice = cardInfo.getPrices().get(1).getPrice();

			} else {
				price = PostEntity.getPrices().get(1).getPrice();
				oldprice = PostEntity.getPrices().get(1).getPrice();
			}
			changePrice(R.id.tv_price2);
			break;
		case R.id.tv_price3:

			if (cardInfo != null) {
				price = cardInfo.getPrices().get(2).getPrice();
				oldprice = cardInfo.getPrices().get(2).getPrice();

			} else {
				price = PostEntity.getPrices().get(2).getPrice();
				oldprice = PostEntity.getPrices().get(2).getPrice();
			}
			changePrice(R.id.tv_price3);

			break;

		case R.id.tv_pay:
			// FLAG 0 hands off to AnswerPayActivity with the amount still to pay, the original
			// amount and the coupon id, which is null when no coupon was applied.
			if (FLAG == 0) {
				QuestionEntity questionEntity = new QuestionEntity();
				if (cardInfo != null) {
					questionEntity.setQuestion(cardInfo.getQuestion());
					questionEntity.setQuestion_id(cardInfo.getQuestion_id());
					questionEntity.setPrice(price);
					questionEntity.setOldprice(oldprice);
					questionEntity.setCoupopn_id(coupon_id);

				} else {
					questionEntity.setQuestion(PostEntity.getQuestion());
					questionEntity.setQuestion_id(PostEntity.getQuestion_id());
					questionEntity.setPrice(price);
					questionEntity.setOldprice(oldprice);
					questionEntity.setCoupopn_id(coupon_id);
				}
				Intent intent = new Intent(PublishQuestionActivity_bak.this, AnswerPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", questionEntity);
				intent.putExtras(bundle);

				startActivity(intent);
			} else if (FLAG == 1) {// 免费提问
				// FLAG 1 orders directly as type "1" with price "0", using the coupon_id kept by
				// the free choice.
				payOrderParams.addBodyParameter("type", "1");
				payOrderParams.addBodyParameter("price", "0");
				payOrderParams.addBodyParameter("coupon_id", coupon_id);
				L.e("quesiton_id:" + question_id + "    mobielId:" + Util.getDeviceId());
				RequestUtil.requestPost(payOrderParams, new RequestCallback() {

					@Override
					public void onRequestSuccess(String result) {
						// Only an errcode of "0" counts as success and returns to the main screen
						// at index 1. Any other value, or a missing one, shows the failure toast.
						String errcode = JSONObject.parseObject(result).getString("errcode");
						L.e("免费支付：" + errcode);
						if ("0".equals(errcode)) {
							ToastMaker.showShortToast("您已成功提问");
							MainActivity.actionStart(context, 1);// 回到首页
						} else {
							ToastMaker.showShortToast("支付失败");
						}
					}
				});

			} else {// 优惠券抵扣全部金额后直接支付
				// FLAG 2 orders as type "5". price still holds the tier amount here, because the
				// full-deduction branch only changes the display. For example, a 9.9 tier with a
				// 9.9 coupon sends price "9.9" plus the coupon id.
				payOrderParams.addBodyParameter("type", "5");
				payOrderParams.addBodyParameter("price", price);
				payOrderParams.addBodyParameter("coupon_id", coupon_id);

				RequestUtil.requestPost(payOrderParams, new RequestCallback() {

					@Override
					public void onRequestSuccess(String result) {
						Log.i("-11222", "1:" + result);
						// Same success rule as the free branch: errcode "0" returns to the main
						// screen, anything else shows failure.
						String errcode = JSONObject.parseObject(result).getString("errcode");
						if ("0".equals(errcode)) {
							ToastMaker.showShortToast("您已成功提问");
							MainActivity.actionStart(context, 1);// 回到首页
						} else {
							ToastMaker.showShortToast("支付失败");
						}
					}
				});

			}

			break;

		// Opens the coupon chooser with the current price and service id "10". Request code 1 is
		// the one onActivityResult matches.
		case R.id.tv_free:
			// 由服务Id 跳往优惠券
			Intent intent = new Intent(PublishQuestionActivity_bak.this, ChooseCouponsActivity.class);
			intent.putExtra("price", price);// 上传价格
			intent.putExtra("server_id", "10");// 上传服务Id
			startActivityForResult(intent, 1);

			break;
		}
	}

	/**
	 * 改变价格
	 * 
	 * @param viewid
	 */
	private void changePrice(int viewid) {
		// Every choice except tv_free discards the coupon and hides the original-price line.
		// tv_free keeps coupon_id because onActivityResult sets it just before calling here.
		if (viewid != R.id.tv_free) {
			coupon_id = null;
			tvoldprice.setVisibility(View.GONE);
		}
		switch (viewid) {
		case R.id.tv_price1:
			// The selected tier gets the checked background and the other two the plain one. The
			// info text and the large price come from the same tier index.
			tvprice1.setBackgroundResource(R.drawable.btn_purple01_checkcard);
			tvprice2.setBackgroundResource(R.drawable.bg_tag_purple);
			tvprice3.setBackgroundResource(R.drawable.bg_tag_purple);

			if (cardInfo != null) {
				tvpriceinfo.setText(cardInfo.getPrices().get(0).getInfo());
				tvprice.setText("¥" + cardInfo.getPrices().get(0).getPrice());
			} else {
				tvpriceinfo.setText(PostEntity.getPrices().get(0).getInfo());
				tvprice.setText("¥" + PostEntity.getPrices().get(0).getPrice());
			}

			// A tier choice always means a paid question until a coupon result changes FLAG.
			FLAG = 0;
			break;
		case R.id.tv_price2:

			tvprice1.setBackgroundResource(R.drawable.bg_tag_purple);
			tvprice2.setBackgroundResource(R.drawable.btn_purple01_checkcard);
			tvprice3.setBackgroundResource(R.drawable.bg_tag_purple);
			if (cardInfo != null) {
				tvpriceinfo.setText(cardInfo.getPrices().get(1).getInfo());
				tvprice.setText("¥" + cardInfo.getPrices().get(1).getPrice());
			} else {
				tvpriceinfo.setText(PostEntity.getPrices().get(1).getInfo());
				tvprice.setText("¥" + PostEntity.getPrices().get(1).getPrice());
			}
			FLAG = 0;
			break;
		case R.id.tv_price3:

			tvprice1.setBackgroundResource(R.drawable.bg_tag_purple);
			tvprice2.setBackgroundResource(R.drawable.bg_tag_purple);
			tvprice3.setBackgroundResource(R.drawable.btn_purple01_checkcard);
			if (cardInfo != null) {
				tvpriceinfo.setText(cardInfo.getPrices().get(2).getInfo());
				tvprice.setText("¥" + cardInfo.getPrices().get(2).getPrice());
			} else {
				tvpriceinfo.setText(PostEntity.getPrices().get(2).getInfo());
				tvprice.setText("¥" + PostEntity.getPrices().get(2).getPrice());
			}

			FLAG = 0;
			break;
		case R.id.tv_free:
			// The free choice highlights no tier and shows "免费" in place of an amount.
			tvprice1.setBackgroundResource(R.drawable.bg_tag_purple);
			tvprice2.setBackgroundResource(R.drawable.bg_tag_purple);
			tvprice3.setBackgroundResource(R.drawable.bg_tag_purple);
			tvpriceinfo.setText("免费提问可获得一位咨询师的解答");
			tvprice.setText("免费");
			FLAG = 1;
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 3 for request 1 is handled. A cancelled chooser leaves the price,
		// coupon and FLAG unchanged.
		if (requestCode == 1 && resultCode == 3) {// 表示返回数据 并且用户点击了使用优惠券
			// deduct and price must both parse as floats in the two branches below, or parseFloat
			// throws.
			String deduct = data.getStringExtra("coupon");// 优惠券本身的金额
			coupon_id = data.getStringExtra("cid");// 优惠券Id
			L.e("提问优惠：" + deduct + "   " + coupon_id);
			// A coupon worth "0" is treated as the free-question choice and switches to FLAG 1,
			// keeping the returned coupon_id.
			if ("0".equals(deduct)) {// 表示没用优惠券
				changePrice(R.id.tv_free);

			} else if (Float.parseFloat(deduct) == Float.parseFloat(price)) {// 使用优惠券后直接不用支付宝支付
				FLAG = 2;
				// Shows zero to pay while price keeps the full tier amount for the type "5" order,
				// and the original price is shown beside it.
				tvprice.setText("¥" + 0);
				tvoldprice.setVisibility(View.VISIBLE);
				tvoldprice.setText("原价¥" + oldprice);
			} else {
				FLAG = 0;
				// The remaining amount becomes the new price as Float text. For example, price
				// "20" with deduct "5" gives "15.0", while oldprice stays "20" for the
				// original-price line.
				price = (Float.valueOf(price) - Float.valueOf(deduct)) + "";// 由原先的价格减去优惠金额(用户还需支付的金额放入price)
				tvprice.setText("¥" + price);
				tvoldprice.setVisibility(View.VISIBLE);
				tvoldprice.setText("原价¥" + oldprice);
			}
		}
	}
}
