/*
 * Lets the signed-in user set up a paid or free consulting service: price, price unit, rule text,
 * an on/off switch, and bookable hourly slots for today and up to seven days ahead. initParams
 * builds the request parameters and listeners, and it must run before loadDatas, which posts with
 * those parameters. When the load succeeds, initDatas fills the views and builds the slot grid.
 * Slot state is shared across three string lists: effective_preList (saved on the server),
 * invalid_preList (already appointed) and will_preList (picked locally, not yet submitted). Each
 * list is keyed by the first ten digits of a slot's millisecond timestamp.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.WorkroomPreAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.MyConsultEntity;
import com.ralledor.entity.WorkroomPreEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ArrayWheelAdapter;
import com.ralledor.view.ScrollGridView;
import com.ralledor.view.ToastMaker;
import com.ralledor.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_work_room)
public class WorkRoomActivity extends BaseActivity implements TextWatcher {
	/**
	 * Used as the request code when opening SetRuleActivity, and matched against the result code
	 * in onActivityResult.
	 */
	public static final int SET_RULE_SUCCESS = 0x01;
	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;
	@ViewInject(R.id.edt_workroom_price)
	private EditText edtPrice;
	@ViewInject(R.id.rlayout_workroom)
	private RelativeLayout rlayout;
	@ViewInject(R.id.rlayout_work_room_rule)
	private RelativeLayout rlayoutRule;
	@ViewInject(R.id.rlayout_work_room_unit)
	private RelativeLayout rlayoutUnit;
	@ViewInject(R.id.rbtn_workroom_free)
	private RadioButton rbtnFree;
	@ViewInject(R.id.rbtn_workroom_price)
	private RadioButton rbtnPrice;
	@ViewInject(R.id.img_workroom_cleft)
	private ImageView imgCLeft;
	@ViewInject(R.id.img_workroom_cright)
	private ImageView imgCRight;
	@ViewInject(R.id.tv_work_room_rule)
	private TextView tvRule;
	@ViewInject(R.id.gv_workroomc)
	private ScrollGridView gvTime;
	@ViewInject(R.id.rg_workroome_price)
	private RadioGroup rgPrice;
	@ViewInject(R.id.tv_workroom_ctitle)
	private TextView tvCTitle;
	@ViewInject(R.id.tv_work_room_unit)
	private TextView tvUnit;
	@ViewInject(R.id.tbtn_workroom)
	private ToggleButton tbtnConsult;
	@ViewInject(R.id.btn_wookroom_csubmit)
	private Button btnCSubmit;

	private PopupWindow popupWindow;
	private TextView tvUnitCancel;
	private TextView tvUnitSure;
	private WheelView unit;

	private List<String> effective_preList = new ArrayList<String>();
	private List<String> invalid_preList = new ArrayList<String>();
	private WorkroomPreAdapter timeAdapter;
	private List<WorkroomPreEntity> workroomPreTimes = new ArrayList<WorkroomPreEntity>();
	private List<String> will_preList = new ArrayList<String>();
	/**
	 * Used only for the date title; its first ten characters are the yyyy-MM-dd part.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Day offset from today, shown in the grid. The arrow handlers keep it within 0..7.
	 */
	private int flagDate = 0;
	/**
	 * Stays true until initDatas has applied the loaded switch state, so that programmatic
	 * setChecked does not post a switch request.
	 */
	private boolean isFirstEnter = true;

	private MyConsultEntity myConsultInfo;
	private RequestParams myConsultParams;
	private RequestParams setUnitParams;
	private RequestParams switchCParams;
	private RequestParams setPreConsultParams;
	private RequestParams setPriceParams;
	private RequestParams setFreePriceParams;

	@Override
	protected void initParams() {
		imgBack.setVisibility(View.VISIBLE);
		tvTitle.setText("工作室");
		edtPrice.addTextChangedListener(this);
		initRequestParams();
		rgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing free empties and disables the price box. Emptying the box runs
				// afterTextChanged, which skips empty text. The listener can also fire when
				// initDatas checks a button from loaded data.
				if (rbtnFree.getId() == checkedId) {
					edtPrice.setEnabled(false);
					edtPrice.setText("");
					RequestUtil.requestPost(setFreePriceParams, new RequestCallback() {

						@Override
						public void onRequestSuccess(String result) {
							String datas = ErrCodeParser.parseErrCode(result);
							if (datas != null) {
								// A response whose state is not "1" puts the paid radio back,
								// undoing the local switch to free.
								if (!JSON.parseObject(datas).getString("state").equals("1")) {
									rbtnPrice.setChecked(true);
								}
							}
						}

					});
				} else if (rbtnPrice.getId() == checkedId) {
					edtPrice.setEnabled(true);
				}
			}
		});
		tbtnConsult.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Skips the request while initDatas is still setting the toggle from server data.
				if (!isFirstEnter) {
					switchConsult();
				}
			}

		});
	}

	@Override
	protected void loadDatas() {
		dialogLoading.show();
		RequestUtil.requestPost(myConsultParams, new RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				String datas = ErrCodeParser.parseErrCode(result);
				if (datas != null) {
					myConsultInfo = JSON.parseObject(datas, MyConsultEntity.class);
					initDatas();
				}
				// Dismissed only here, inside the success callback.
				dialogLoading.dismiss();
			}

		});
	}

	private void initDatas() {
		if (myConsultInfo != null) {
			tvRule.setText(myConsultInfo.getRule());
			tvUnit.setText(myConsultInfo.getUnit());
			// A price of exactly "0" means free. Any other value is shown in the enabled price
			// box, with the cursor moved to its end.
			if (!myConsultInfo.getPrice().equals("0")) {
				rbtnPrice.setChecked(true);
				edtPrice.setEnabled(true);
				edtPrice.setText(myConsultInfo.getPrice());
				edtPrice.setSelection(edtPrice.getText().length());
			} else {
				rbtnFree.setChecked(true);
				edtPrice.setEnabled(false);
			}
			if (myConsultInfo.getSwitchState().equals("1")) {
				tbtnConsult.setChecked(true);
			}
			String effective_pre = myConsultInfo.getEffective_pre();
			String invalid_pre = myConsultInfo.getInvalid_pre();
			// Lists are replaced only for non-empty strings. Otherwise they keep their initial
			// empty ArrayList.
			if (null != effective_pre && !effective_pre.equals("")) {
				effective_preList = JSON.parseArray(effective_pre, String.class);
			}
			if (null != invalid_pre && !invalid_pre.equals("")) {
				invalid_preList = JSON.parseArray(invalid_pre, String.class);
			}
			// refreshGridViewData calls timeAdapter, which exists only from this line on. The
			// arrow buttons therefore must not refresh before the load succeeds.
			timeAdapter = new WorkroomPreAdapter(WorkRoomActivity.this, workroomPreTimes);
			gvTime.setAdapter(timeAdapter);
			refreshGridViewData(flagDate);
			gvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Taps on appointed slots, or slots too close to now, are ignored. A saved
					// slot is unselected and dropped from effective_preList, so the next submit
					// leaves it out. Any other slot toggles its pending mark in will_preList.
					WorkroomPreEntity timeInfo = workroomPreTimes.get(position);
					if (!timeInfo.isTimeAppointed() && !timeInfo.isTimeUnSelected()) {
						if (timeInfo.isTimeSelected()) {
							workroomPreTimes.get(position).setTimeSelected(false);
							timeAdapter.refreshDatas(workroomPreTimes);
							if (effective_preList != null && effective_preList.size() > 0) {
								// The loop runs backwards so that removing by index does not skip
								// entries. It also removes duplicate keys.
								for (int i = effective_preList.size() - 1; i >= 0; i--) {
									if (timeInfo.getTime().substring(0, 10).equals(effective_preList.get(i))) {
										effective_preList.remove(i);
									}
								}
							}
						} else {
							if (timeInfo.isTimeWillSelected()) {
								workroomPreTimes.get(position).setTimeWillSelected(false);
								timeAdapter.refreshDatas(workroomPreTimes);
								if (will_preList != null && will_preList.size() > 0) {
									for (int i = will_preList.size()-1; i >= 0; i--) {
										if (timeInfo.getTime().substring(0, 10).equals(will_preList.get(i))) {
											will_preList.remove(i);
										}
									}
								}
							} else {
								will_preList.add(timeInfo.getTime().substring(0, 10));
								workroomPreTimes.get(position).setTimeWillSelected(true);
								timeAdapter.refreshDatas(workroomPreTimes);
							}
						}
					}
				}
			});
		}
		isFirstEnter = false;
	}

	/**
	 * 刷新gridView
	 */
	private void refreshGridViewData(int date) {
		// Rebuilds the 24 hourly slots for the day at offset date. Each slot's flags are
		// recomputed from the three lists, so marks survive switching days.
		long zeroTime = getTodayZeroTime();
		long currentTime = getCurrentTime();
		workroomPreTimes.clear();
		if (date == 0) {
			tvCTitle.setText("今天");
		} else {
			// With date at most 7, date*24*60*60*1000 is at most 604,800,000, which stays within
			// int range.
			String timeTitle = sdf.format(new Date((date * 24 * 60 * 60 * 1000) + zeroTime));
			tvCTitle.setText(timeTitle.substring(0, 10));
		}
		for (int i = 0; i < 24; i++) {
			WorkroomPreEntity workroomInfo = new WorkroomPreEntity();
			// For example, date 1 and i 9 give zeroTime + 33 h, which is 09:00 tomorrow. The
			// largest factor, 191 h in ms, is 687,600,000, still within int range.
			long time = zeroTime + (date * 24 + i) * 60 * 60 * 1000;
			workroomInfo.setTime(String.valueOf(time));
			// Slots less than two hours ahead cannot be picked. At 14:30 the 16:00 slot is
			// blocked, since 16:00 is before 16:30, while 17:00 is allowed.
			if (time < currentTime + 2 * 60 * 60 * 1000) {
				workroomInfo.setTimeUnSelected(true);
			}
			if (effective_preList != null && effective_preList.size() > 0) {
				// Keys compare at whole-second precision. The ten-digit prefix drops the
				// milliseconds that getTodayZeroTime leaves on zeroTime.
				if (effective_preList.contains(String.valueOf(time).substring(0, 10))) {
					workroomInfo.setTimeSelected(true);
				}
			}
			if (invalid_preList != null && invalid_preList.size() > 0) {
				if (invalid_preList.contains(String.valueOf(time).substring(0, 10))) {
					workroomInfo.setTimeAppointed(true);
				}
			}
			if (will_preList != null && will_preList.size() > 0) {
				if (will_preList.contains(workroomInfo.getTime().substring(0, 10))) {
					workroomInfo.setTimeWillSelected(true);
				}
			}
			workroomPreTimes.add(workroomInfo);
		}
		timeAdapter.refreshDatas(workroomPreTimes);
	}

	/**
	 * Builds six request objects. Each carries the uid and token read from SharedPrefrencesUtil at
	 * this moment.
	 */
	private void initRequestParams() {
		myConsultParams = new RequestParams("https://api.workroom.example/index.php/Api/Consult/myConsult");
		myConsultParams.addBodyParameter("uid", 
				SharedPrefrencesUtil.instance().getUid());
		myConsultParams.addBodyParameter("token", 
				SharedPrefrencesUtil.instance().getToken());
		setUnitParams = new RequestParams("https://api.workroom.example/index.php/Api/Consult/setPriceUnit");
		setUnitParams.addBodyParameter("uid", 
				SharedPrefrencesUtil.instance().getUid());
		setUnitParams.addBodyParameter("token", 
				SharedPrefrencesUtil.instance().getToken());
		switchCParams = new RequestParams("https://api.workroom.example/index.php/Api/Consult/switchConsultOn");
		switchCParams.addBodyParameter("uid", 
				SharedPrefrencesUtil.instance().getUid());
		switchCParams.addBodyParameter("token", 
				SharedPrefrencesUtil.instance().getToken());
		setPreConsultParams = new RequestParams("https://api.workroom.example/index.php/Api/Consult/setPreConsult");
		setPreConsultParams.addParameter("uid", 
				SharedPrefrencesUtil.instance().getUid());
		setPreConsultParams.addParameter("token", 
				SharedPrefrencesUtil.instance().getToken());
		setPriceParams = new RequestParams("https://api.workroom.example/index.php/Api/Consult/setPrice");
		setPriceParams.addParameter("uid", 
				SharedPrefrencesUtil.instance().getUid());
		setPriceParams.addParameter("token", 
				SharedPrefrencesUtil.instance().getToken());
		setFreePriceParams = new RequestParams("https://api.workroom.example/index.php/Api/Consult/setFreePrice");
		setFreePriceParams.addParameter("uid", 
				SharedPrefrencesUtil.instance().getUid());
		setFreePriceParams.addParameter("token", 
				SharedPrefrencesUtil.instance().getToken());
	}

	/**
	 * Sends only uid and token. The response is only passed to ErrCodeParser, and the toggle is
	 * not reverted.
	 */
	private void switchConsult() {
		dialogLoading.show();
		RequestUtil.requestPost(switchCParams, new RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				ErrCodeParser.parseErrCode(result);
				dialogLoading.dismiss();
			}
		});
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, WorkRoomActivity.class);
		context.startActivity(intent);
	}

	@Event({ R.id.rlayout_work_room_unit, R.id.img_top_back,
			R.id.img_workroom_cleft, R.id.img_workroom_cright,
			R.id.rlayout_work_room_rule, R.id.btn_wookroom_csubmit })
	private void viewsOnClick(View v) {
		switch (v.getId()) {
		case R.id.rlayout_work_room_unit:
			showUnit();
			break;
		case R.id.rlayout_work_room_rule:
			Intent intent = new Intent(WorkRoomActivity.this, SetRuleActivity.class);
			intent.putExtra("rule", tvRule.getText().toString());
			startActivityForResult(intent, SET_RULE_SUCCESS);
			break;
		case R.id.img_top_back:
			finish();
			break;
		case R.id.img_workroom_cleft:
			// Each arrow hides itself at the end of the range, offset 0 on the left and 7 on the
			// right. This hiding is what keeps flagDate within 0..7.
			if (imgCRight.getVisibility() == View.GONE) {
				imgCRight.setVisibility(View.VISIBLE);
			}
			flagDate--;
			if (flagDate == 0) {
				imgCLeft.setVisibility(View.GONE);
			}
			refreshGridViewData(flagDate);
			break;
		case R.id.img_workroom_cright:
			if (imgCLeft.getVisibility() == View.GONE) {
				imgCLeft.setVisibility(View.VISIBLE);
			}
			flagDate++;
			if (flagDate == 7) {
				imgCRight.setVisibility(View.GONE);
			}
			refreshGridViewData(flagDate);
			break;
		case R.id.btn_wookroom_csubmit:
			setPreConsult();
			break;
		default:
			break;
		}
	}

	private void setPreConsult() {
		// Removed first so that repeated submits do not stack several pretime values.
		setPreConsultParams.removeParameter("pretime");
		final List<String> submitList = new ArrayList<String>(will_preList);// 将新选的预约时间与已生效列表一起提交
		if (effective_preList != null) {
			// Saved keys are placed ahead of the newly picked ones, so the request carries the
			// full desired set.
			submitList.addAll(0, effective_preList);
		}
		if (submitList.size() > 0) {
			// List.toString gives "[a, b]". Stripping the brackets sends "a, b", joined by a comma
			// and a space.
			String pretime = submitList.toString();
			setPreConsultParams.addParameter("pretime", pretime.substring(1, pretime.length() - 1));
			RequestUtil.requestPost(setPreConsultParams, new RequestCallback() {
				
				@Override
				public void onRequestSuccess(String result) {
					String datas = ErrCodeParser.parseErrCode(result);
					if (datas != null) {
						if (JSON.parseObject(datas).getString("state").equals("1")) {
							// Only the 24 slots of the day on screen are re-flagged here. Other
							// days pick up the change on their next refresh from
							// effective_preList.
							effective_preList = submitList;
							for (int i = 0; i < 24; i++) {
								if (effective_preList.contains(workroomPreTimes.get(i).getTime().substring(0, 10))) {
									workroomPreTimes.get(i).setTimeSelected(true);
									if (workroomPreTimes.get(i).isTimeWillSelected()) {
										workroomPreTimes.get(i).setTimeWillSelected(false);
									}
								}
							}
							will_preList.clear();
							timeAdapter.refreshDatas(workroomPreTimes);
							ToastMaker.showShortToast("设置预约时间成功");
						}
					}
				}
			});
		} else {
			// An empty selection still posts, with an empty pretime.
			setPreConsultParams.addParameter("pretime", "");
			RequestUtil.requestPost(setPreConsultParams, new RequestCallback() {
				
				@Override
				public void onRequestSuccess(String result) {
					String datas = ErrCodeParser.parseErrCode(result);
					if (datas != null) {
						if (JSON.parseObject(datas).getString("state").equals("1")) {
							ToastMaker.showShortToast("设置预约时间成功");
						}
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, so SetRuleActivity must return result code 1 with a "rule"
		// extra.
		switch (resultCode) {
		case SET_RULE_SUCCESS:
			tvRule.setText(data.getExtras().getString("rule"));
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择价格单位
	 */
	private void showUnit() {
		// Opens a bottom popup wheel with three unit choices. The chosen index, 0 to 2, goes to
		// setUnit when the OK text is tapped.
		View v = View.inflate(this, R.layout.dialog_select_sex, null);
		unit = (WheelView) v.findViewById(R.id.wv_sex);
		unit.setVisibleItems(5);
		String[] units = { "每个问题", "半小时", "一小时" };
		unit.setAdapter(new ArrayWheelAdapter<String>(units));
		popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		// A background drawable together with outside-touchable lets taps outside the popup close
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(rlayout, Gravity.BOTTOM, 0,
				0);
		tvUnitCancel = (TextView) v.findViewById(R.id.tv_sex_cancel);
		tvUnitSure = (TextView) v.findViewById(R.id.tv_sex_ok);
		tvUnitSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int selectedUnit = unit.getCurrentItem();
				setUnit(selectedUnit);
				popupWindow.dismiss();
			}
		});
		tvUnitCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Maps wheel index 0, 1, 2 to price_unit "1", "2", "3". The label changes only when
	 * ErrCodeParser returns data, and its wording differs slightly from the wheel text.
	 */
	private void setUnit(final int selectedUnit) {
		setUnitParams.removeParameter("price_unit");
		switch (selectedUnit) {
		case 0:
			setUnitParams.addBodyParameter("price_unit", "1");
			break;
		case 1:
			setUnitParams.addBodyParameter("price_unit", "2");
			break;
		case 2:
			setUnitParams.addBodyParameter("price_unit", "3");
			break;
		}
		RequestUtil.requestPost(setUnitParams, new RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				String datas = ErrCodeParser.parseErrCode(result);
				if (datas != null) {
					switch (selectedUnit) {
					case 0:
						tvUnit.setText("每个问题");
						break;
					case 1:
						tvUnit.setText("每半小时");
						break;
					case 2:
						tvUnit.setText("每小时");
						break;
					}
				}
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit that leaves a positive integer schedules its own post two seconds later.
		// Earlier scheduled posts are not cancelled.
		if (!TextUtils.isEmpty(edtPrice.getText().toString())
				&& Integer.parseInt(edtPrice.getText().toString()) > 0) {
			setPriceParams.addParameter("price", Integer.parseInt(edtPrice.getText().toString()));
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					RequestUtil.requestPost(setPriceParams, new RequestCallback() {
						
						@Override
						public void onRequestSuccess(String result) {
							String datas = ErrCodeParser.parseErrCode(result);
							if (datas != null) {
								if (JSON.parseObject(datas).getString("state").equals("1")) {
								}
							}
						}
					});
				}
			}, 2000);
		}
	}

	/**
	 * 获取当天0点时间毫秒数
	 */
	private long getTodayZeroTime() {
		// MILLISECOND is not cleared, so the result can be up to 999 ms past midnight.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);// 设置到这个小时的多少分
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取当前时间毫秒数
	 */
	private long getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		return calendar.getTimeInMillis();
	}
}
