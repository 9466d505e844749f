/*
 * Shows one question's details and lets the user buy a follow-up. initParams builds the
 * question-info request from the intent's question_id and the stored uid. loadDatas posts a points
 * request and that question request. The question response, parsed into cardInfo, fills the answer
 * adapter, the card or hand image area chosen by attr_id, the prices, the text and the follow-up
 * entry. The follow-up dialog reads its price options from the same cardInfo, so it depends on
 * that response having arrived, and it forwards the chosen price to AnswerPayActivity.
 * MediaManager playback is paused, resumed and released along with the activity lifecycle.
 */
package com.ralledor.activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.AnswerPayActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.PhotoViewActivity;
import com.ralledor.adapter.ConsultAnswerItemAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.CardInfo;
import com.ralledor.entity.QuestionEntity;
import com.ralledor.manager.MediaManager;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ScrollListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 问题详情
 */
@ContentView(R.layout.activity_question_details)
public class QuestionDetailsActivity extends BaseActivity {

	/**
	 * Views below are bound by the xUtils ViewInject annotation to ids in the layout named by
	 * ContentView.
	 */
	@ViewInject(R.id.scl_questiondetails)
	private ScrollListView mListView;	
	@ViewInject(R.id.img_top_back)
	private ImageView ivback;
	@ViewInject(R.id.tv_top_title)
	private TextView tvtitle;
	@ViewInject(R.id.ll_cards)
	private LinearLayout llcards;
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
	@ViewInject(R.id.iv_lefthand)
	private ImageView ivlefthand;	//左手图片
	@ViewInject(R.id.iv_righthand)
	private ImageView ivrighthand;	//右手图片
	@ViewInject(R.id.ll_hands)
	private LinearLayout llhands;
	
	@ViewInject(R.id.iv_attr_icon)
	private ImageView iv_attr_icon;
	@ViewInject(R.id.tv_attr_name)
	private TextView tv_attr_name;
	@ViewInject(R.id.iv_type_icon)
	private ImageView iv_type_icon;
	@ViewInject(R.id.tv_type_name)
	private TextView tv_type_icon;
	

	@ViewInject(R.id.tv_price)
	private TextView tvprice;
	@ViewInject(R.id.tv_oldprice)
	private TextView tvoldprice;
	@ViewInject(R.id.tv_add_price)
	private TextView addprice;	//追问价格
	@ViewInject(R.id.tv_question)
	private TextView tvquestion;
	@ViewInject(R.id.tv_time)
	private TextView tvtime;
	
	@ViewInject(R.id.tv_endanswer)
	private TextView tvendanswer;//解答信息
	
	/**
	 * Three card slots each, built in initParams; the card loop writes card i of the response into
	 * slot i.
	 */
	private ImageView[] ivcards;
	private TextView[] tvcards;
	/**
	 * Built in initParams, and built again in loadDatas if it is still null there.
	 */
	private RequestParams getQuestionInfoParams ;//请求题目详细参数
	private RequestParams getUserIntegralRequest;//请求获取用户积分
	
	/**
	 * Backing list owned by mAnswerAdapter; it is cleared and refilled in place, so the adapter
	 * keeps the same reference and only needs notifyDataSetChanged.
	 */
	private List<CardInfo.Answer> mAnswerList = new ArrayList<CardInfo.Answer>();
	private ConsultAnswerItemAdapter mAnswerAdapter;
	/**
	 * Read from the intent extra "returnFlag" in loadDatas; when it is 1, the back button in the
	 * title bar does nothing.
	 */
	private int returnFlag = 0;//0不拦截 ，1拦截
	/**
	 * Replaced by every successful question-info response; the follow-up dialog and
	 * selectedAddPrice read it.
	 */
	private CardInfo cardInfo;//问题详情
	/**
	 * Integer value of the chosen follow-up price, sent as both price and oldprice when paying.
	 */
	private int mselectedAddPrice;

	/**
	 * 启动问题详情页面
	 */
	public static void actionStart(Context context, String question_id) {
		// The extra key "question_id" must match the key read in initParams and loadDatas.
		Intent intent = new Intent(context, QuestionDetailsActivity.class);
		intent.putExtra("question_id", question_id);
		context.startActivity(intent);
	}
	
	@Override
	protected void initParams() {
        ivback.setVisibility(View.VISIBLE);
        tvtitle.setText("问题详情");
        ivcards = new ImageView[]{ivcard1,ivcard2,ivcard3}; 
        tvcards = new TextView[]{tvcard1,tvcard2,tvcard3};
        mAnswerAdapter = new ConsultAnswerItemAdapter(this, mAnswerList);
		mListView.setAdapter(mAnswerAdapter);
		String question_id = getIntent().getStringExtra("question_id");
		
		// The request carries the stored uid and the question_id from the intent; loadDatas sends
		// it.
		getQuestionInfoParams = new RequestParams(Contants.GET_QUESTIONINFO);
		getQuestionInfoParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
		getQuestionInfoParams.addParameter("question_id", question_id);
	}
	
	
	/**
	 * 获取用户积分的请求
	 */
	private void getUserIntegral(){

		    // Fresh parameters on every call, carrying the stored uid and token.
		    getUserIntegralRequest=new RequestParams("https://app.service.example/index.php/Api/Personal/getUserIntegral");
			getUserIntegralRequest.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
			getUserIntegralRequest.addParameter("token", SharedPrefrencesUtil.instance().getToken());
			
			if(getUserIntegralRequest==null){
				 getUserIntegralRequest = new RequestParams("https://app.service.example/index.php/Api/Personal/getUserIntegral");
				getUserIntegralRequest.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
				getUserIntegralRequest.addParameter("token", SharedPrefrencesUtil.instance().getToken());
			}
			if(getUserIntegralRequest!=null){
				RequestUtil.requestPost(getUserIntegralRequest, new BaseActivity.RequestCallback() {		
				@Override
				public void onRequestSuccess(String result) {
					// The response body is reduced by ErrCodeParser to a JSON string, and its
					// "integral" field is handed to the adapter for use when it renders answers.
					String parseErrCode = ErrCodeParser.parseErrCode(result);
					JSONObject jsob = JSONObject.parseObject(parseErrCode);
					int integral = jsob.getIntValue("integral");
					mAnswerAdapter.setUserIntegral(integral);
				}
			  });
			}
			
	}
	

	@Override
	protected void loadDatas() {
        getUserIntegral();
		
		// Read here rather than in initParams, so the back-button behaviour follows the intent at
		// load time.
		returnFlag = getIntent().getIntExtra("returnFlag", 0);//0不拦截 ，1拦截
		if(getQuestionInfoParams==null){
			 String question_id = getIntent().getStringExtra("question_id");
			
			   getQuestionInfoParams = new RequestParams(Contants.GET_QUESTIONINFO);
				getQuestionInfoParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
				getQuestionInfoParams.addParameter("question_id", question_id);
			
		}
		if(getQuestionInfoParams!=null){
			RequestUtil.requestPost(getQuestionInfoParams, new BaseActivity.RequestCallback() {

				@Override
				public void onRequestSuccess(String result) {
					L.e("语音列表：" + result);
					String parseErrCode = ErrCodeParser.parseErrCode(result);
					// cardInfo is replaced wholesale; everything below reads from the new object.
					cardInfo = JSON.parseObject(parseErrCode, CardInfo.class);
					
					List<CardInfo.Answer> answers = cardInfo.getAnswers();
					mAnswerList.clear();
					mAnswerList.addAll(answers);
					mAnswerAdapter.setCardInfo(cardInfo);
					mAnswerAdapter.notifyDataSetChanged();
					// The footer text reflects whether the refreshed list is empty.
					if (mAnswerList.size()==0) {
						tvendanswer.setText("暂时无人回答");
					} else {
						tvendanswer.setText("已显示全部回答");
					}
					
					// attr_id "1" shows the three-card area. A card whose is_inversion is not "0"
					// is loaded rotated 180 degrees, and its name goes into the matching text
					// slot.
					if ("1".equals(cardInfo.getAttr_id())) {//如果是三卡
						llcards.setVisibility(View.VISIBLE);
						llhands.setVisibility(View.GONE);
						List<CardInfo.Cards> cards = cardInfo.getCards();
						for (int i = 0; i < cards.size(); i++) {
							if("0".equals(cards.get(i).getIs_inversion())){
								Picasso.with(context).load(cards.get(i).getCard_src()).into(ivcards[i]);
							}else{//逆位
								Picasso.with(context).load(cards.get(i).getCard_src()).rotate(180).into(ivcards[i]);
							}
							tvcards[i].setText(cards.get(i).getCard_name());
						}
					} else if("2".equals(cardInfo.getAttr_id())||"4".equals(cardInfo.getAttr_id())){//如果是手相
						llcards.setVisibility(View.GONE);
						llhands.setVisibility(View.VISIBLE);
						final String  img1=cardInfo.getHand_images().getHand_image1();
						final String  img2=cardInfo.getHand_images().getHand_image2();
						// urls holds only non-empty image paths, so each index passed to the
						// viewer matches that image's place in the list. For example, with only
						// img2 present, urls is [img2] and tapping the right hand opens position
						// 0.
						final ArrayList<String> urls=new ArrayList<>();
						if(!TextUtils.isEmpty(img1)){
							urls.add(img1);
							Glide.with(QuestionDetailsActivity.this).load(img1).into(ivlefthand);
						}
						if(!TextUtils.isEmpty(img2)){
							urls.add(img2);
							Glide.with(QuestionDetailsActivity.this).load(img2).into(ivrighthand);
						}
						ivlefthand.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// Without this guard, tapping an empty slot would pass indexOf's
								// -1 to the viewer.
								if(!TextUtils.isEmpty(img1)){
									viewImage(urls,urls.indexOf(img1));
								}
								
							}
						});
						ivrighthand.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								if(!TextUtils.isEmpty(img2)){
									viewImage(urls,urls.indexOf(img2));
								}
								
							}
						});
					}else{//其他类型
						llcards.setVisibility(View.GONE);
						llhands.setVisibility(View.GONE);
					}				
					
					// Values copied out of cardInfo for the price, text and follow-up rules below.
					String question_type = cardInfo.getQuestion_type();//问题类型
				    String question_id = cardInfo.getQuestion_id();//问题id
					String question = cardInfo.getQuestion();//问题详情
					String time = cardInfo.getTime();//问题提交时间
					
				    String uid = cardInfo.getUid();
				    String price = cardInfo.getPrice();
				    String again_price = cardInfo.getAgain_price();//追问价格
				    String old_price = cardInfo.getOld_price();
				    String can_listen = cardInfo.getCan_listen();//0不是解答者 ，1是解答者
				    String can_question_again = cardInfo.getCan_question_again();//追问 1可以追问 0不可
				     
				    //大类图标
				    Picasso.with(QuestionDetailsActivity.this).load(cardInfo.getType_icon()).into(iv_attr_icon);
				    tv_attr_name.setText(cardInfo.getAttr_name());
				    
				    //子类图标
				    tv_type_icon.setText(cardInfo.getType_name());
					
				    // Category and sub-type icons are loaded into their image views.
				    Picasso.with(context).load(cardInfo.getAttr_icon()).into(iv_attr_icon);
					Picasso.with(context).load(cardInfo.getType_icon()).into(iv_type_icon);
					
				    // A price of "0" shows as free; otherwise it gets a currency prefix, so "25"
				    // becomes "¥25".
				    if("0".equals(price)){
				    	tvprice.setText("免费");
				    }else{
				     	tvprice.setText("¥" + price);//价格
				    }
					
					// A follow-up price of "0" hides the label; "10" shows as "追加10元".
					if("0".equals(again_price)){//追问价格
						addprice.setVisibility(View.GONE);
					}else{
						addprice.setVisibility(View.VISIBLE);
						addprice.setText("追加" + again_price +"元");
					}
					
					if("0".equals(old_price)){//原价
						tvoldprice.setVisibility(View.GONE);
					}else{
						
						// The original price is shown only when can_listen is "1" and the stored
						// user type is "1". In every other case the view keeps its current
						// visibility.
						if("1".equals(can_listen)&&"1".equals(SharedPrefrencesUtil.instance().getUserType())){//显示原价
							tvoldprice.setVisibility(View.VISIBLE);	
							tvoldprice.setText("原价¥" + old_price);//原价
						}
					}
					
					tvquestion.setText(question);// 问题详情
					tvtime.setText(time);//问题提交时间
					
					
					// The follow-up entry is hidden only when can_question_again is exactly "0";
					// any other value shows it.
					if("0".equals(can_question_again)){//不能追问
						lladdAnswer.setVisibility(View.GONE);
					}else{
						lladdAnswer.setVisibility(View.VISIBLE);
					}			
				}
			});
		}
	}
	


	/**
	 * Opens the photo viewer on the given list, starting at the given index.
	 */
	private void viewImage(ArrayList<String> urlList, int position) {
         Intent i=new Intent(QuestionDetailsActivity.this,PhotoViewActivity.class);
         i.putStringArrayListExtra("urlList", urlList);
         i.putExtra("position", position);
        startActivity(i);
	}

	/**
	 * Bound by the xUtils Event annotation to the back button and the follow-up entry.
	 */
	@Event(value = { R.id.img_top_back,R.id.ll_addAnswer })
	private void click(View v) {
		switch (v.getId()) {
		case R.id.img_top_back://退出
			// With returnFlag 1, the back tap is consumed without closing the page.
			if (returnFlag == 0) {
				finish();
			}
			break;
		case R.id.ll_addAnswer://追加回答
			showAddAnswerDialog();
		default:
			break;
		}
	}
	@ViewInject(R.id.ll_addAnswer)
	private LinearLayout lladdAnswer;

	/**
	 * Reassigned each time the dialog opens; selectedAddPrice writes the selected price's
	 * description into it.
	 */
	private TextView tvdescribe;//优惠描述
	/**
	 * Shared between the dialog and selectedAddPrice; cleared on every open so it holds only the
	 * current dialog's three price views.
	 */
	private List<TextView> tvPriceList =new ArrayList<TextView>();	
	/**
	 * 追加提问对话框
	 */
	private void showAddAnswerDialog() {
		// The dialog is shown before its window is sized and given content. Its width is set to
		// 90% of the display width, so 1080 px gives 972.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		VdsAgent.showDialog(dialog);
		//获取屏幕分辨率
		Display display=getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
		params.width=(int) (display.getWidth()*0.9);
		dialog.getWindow().setAttributes(params);
		//设置内容区
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_addanswer);
		
		TextView tvCancel = (TextView) window.findViewById(R.id.tv_quxiao);//取消
		TextView tvprice1 = (TextView) window.findViewById(R.id.tv_price1);//价格1
		TextView tvprice2 = (TextView) window.findViewById(R.id.tv_price2);//价格2
		TextView tvprice3 = (TextView) window.findViewById(R.id.tv_price3);//价格3	
		tvdescribe = (TextView) window.findViewById(R.id.tv_describe);//描述
		TextView tvdstartanswer = (TextView) window.findViewById(R.id.tv_startanswer);//开始回答

		// The list must be filled, and tvdescribe assigned, before selectedAddPrice runs, because
		// that method loops over this list and writes the description.
		tvPriceList.clear();
		tvPriceList.add(tvprice1);
		tvPriceList.add(tvprice2);
		tvPriceList.add(tvprice3);
		
		//默认选中第二个
		selectedAddPrice(1);
		
		//价格1
		tvprice1.setOnClickListener(new View.OnClickListener() {			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				selectedAddPrice(0);
			}
		});
		//价格2
		tvprice2.setOnClickListener(new View.OnClickListener() {			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				selectedAddPrice(1);
			}
		});
		//价格3
		tvprice3.setOnClickListener(new View.OnClickListener() {			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				selectedAddPrice(2);
			}
		});
		//开始回答
		tvdstartanswer.setOnClickListener(new View.OnClickListener() {			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The follow-up order carries the question text and id, plus the chosen price for
				// both price fields, with is_question_again set to "1".
				QuestionEntity data = new QuestionEntity();
				data.setQuestion(cardInfo.getQuestion());
				data.setQuestion_id(cardInfo.getQuestion_id());
				data.setPrice(mselectedAddPrice + "");
				data.setOldprice(mselectedAddPrice + "");
				data.setIs_question_again("1");
				Intent intent = new Intent(QuestionDetailsActivity.this, AnswerPayActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("entity", data);// 压入数据
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
		//取消
		tvCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				dialog.dismiss();
			}
		});
		
	}
	
	/**
	 * 选择追问价格
	 */
	private void selectedAddPrice(int position){
		// Highlights the chosen option and resets the other two. The server's prices list must
		// have an entry at the chosen index, and its price must be an integer string, e.g. "30"
		// gives 30 for the order.
		List<CardInfo.Price> prices = cardInfo.getPrices();
		for (int i = 0; i < tvPriceList.size(); i++) {
			if(i==position){
				CardInfo.Price price = prices.get(i);
				tvPriceList.get(i).setTextColor(UIUtils.getColor(R.color.white));
				tvPriceList.get(i).setBackgroundResource(R.drawable.btn_purple01_checkcard);
				tvdescribe.setText(price.getInfo());
				mselectedAddPrice = Integer.parseInt(price.getPrice());
			}else{
				tvPriceList.get(i).setTextColor(UIUtils.getColor(R.color.color_pay));
				tvPriceList.get(i).setBackgroundResource(R.drawable.bg_rec_strokeblue);
			}
		}
	}
    
    /**
     * Audio played through MediaManager pauses when the page leaves the foreground and resumes
     * when it returns.
     */
    protected void onPause() {
    	super.onPause();
    	MediaManager.pause();
    }
    protected void onResume() {
    	super.onResume();
    	MediaManager.resume();
    }
    protected synchronized void onDestroy() {
    	super.onDestroy();
    	// Player resources are released once the activity is destroyed.
    	MediaManager.release();
    }
}
