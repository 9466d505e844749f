/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, birthday, sex,
 * location, bound phone and, for the extra section, intro and years of work. Profile data comes
 * from the launching intent or, failing that, from a fetch, and is held in personalInfo, which
 * every edit path updates after the server accepts the change. Birthday, sex and location edits
 * all reuse one shared setInfoParams request, swapping its setType and data fields before each
 * post. Nickname, signature, intro and phone edits go to child activities whose results come back
 * through onActivityResult. When opened with the is_setting_enter flag, the edited personalInfo is
 * handed back to the caller on exit.
 */
package com.ralledor.activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.personal.tarot.ChangeTarotIntroActivity;
import com.ralledor.activity.personal.tarot.PersonalLabelActivity;
import com.ralledor.application.NovaApplication;
import com.ralledor.common.BaseSelectImageActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.PersonalInfo;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ImageUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.Util;
import com.ralledor.view.ArrayWheelAdapter;
import com.ralledor.view.NumericWheelAdapter;
import com.ralledor.view.OnWheelChangedListener;
import com.ralledor.view.ToastMaker;
import com.ralledor.view.WheelView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人资料设置
 */
@ContentView(R.layout.activity_personal_data)
public class PersonalDataActivity extends BaseSelectImageActivity implements OnWheelChangedListener {

	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;

	@ViewInject(R.id.rlayout_personal_head)
	private RelativeLayout rlayoutHead;
	@ViewInject(R.id.rlayout_personal_nick)
	private RelativeLayout rlayoutNick;
	@ViewInject(R.id.rlayout_personal_sign)
	private RelativeLayout rlayoutSign;
	@ViewInject(R.id.rlayout_personal_birthday)
	private RelativeLayout rlayoutBirthday;
	@ViewInject(R.id.rlayout_personal_sex)
	private RelativeLayout rlayoutSex;
	@ViewInject(R.id.rlayout_personal_address)
	private RelativeLayout rlayoutAddress;
	@ViewInject(R.id.rlayout_personal_bind_phone)
	private RelativeLayout rlayoutBindPhone;

	@ViewInject(R.id.sdv_personal_head)
	private SimpleDraweeView sdvHead;
	@ViewInject(R.id.tv_personal_nick)
	private TextView tvNick;
	@ViewInject(R.id.tv_personal_sign)
	private TextView tvSign;
	@ViewInject(R.id.tv_personal_birthday)
	private TextView tvBirthday;
	@ViewInject(R.id.tv_personal_sex)
	private TextView tvSex;
	@ViewInject(R.id.tv_personal_address)
	private TextView tvAddress;
	@ViewInject(R.id.tv_personal_bind_phone)
	private TextView tvBindPhone;

	@ViewInject(R.id.include_personal_data_tarot)
	private View includeTarotExtra;
	@ViewInject(R.id.rlayout_personal_tarot_intro)
	private RelativeLayout rlayoutTarotIntro;
	@ViewInject(R.id.tv_personal_tarot_intro)
	private TextView tvTarotIntro;
	@ViewInject(R.id.rlayout_personal_tarot_tag)
	private RelativeLayout rlayoutTarotTag;
	@ViewInject(R.id.rlayout_personal_tarot_age)
	private RelativeLayout rlayoutTarotAge;
	@ViewInject(R.id.tv_personal_tarot_age)
	private TextView tvTarotAge;

	@ViewInject(R.id.llayout_personal_data)
	private LinearLayout llayoutPersonalData;

	/**
	 * Profile shown on screen; null until it arrives by intent or by getPersonalInfo, so the
	 * setter methods refuse to post while it is null.
	 */
	private PersonalInfo personalInfo;

	/**
	 * These values serve both as request codes for the child activities and as the result codes
	 * those children are expected to return.
	 */
	public final static int CHANGE_NICK_SUCCESS = 0x05;
	public final static int CHANGE_SIGN_SUCCESS = 0x06;
	public final static int CHANGE_INTRO_SUCCESS = 0x07;
	public final static int BIND_PHONE_SUCCESS = 0x08;

	/**
	 * Built once in initParams with token and uid; each setter removes the previous setType and
	 * data before adding its own, so one request carries a single field change.
	 */
	private RequestParams setInfoParams;
	private AlertDialog dialog;
	private Window window;
	private TextView tvTakePhoto, tvPhotoAlbum, tvCancel;
	private TextView tvDateCancel, tvDateSure;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private Calendar calendar;
	private int currentYear, currentMonth, currentDay;

	private WheelView sex;
	private TextView tvSexCancel, tvSexSure;

	private WheelView wvWorkYear, wvYear;
	private TextView tvWorkYearCancel, tvWorkYearSure;

	private WheelView wvProvince;
	private WheelView wvCity;
	private TextView tvLocationCancel, tvLocationSure;
	/**
	 * 所有省
	 */
	private String[] mProvinceDatas;
	/**
	 * key - 省 value - 市
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

	/**
	 * Parallel to the province string array: entry i must be the city array of province i, and the
	 * province array must not be longer than this one or the loop in initParams goes out of
	 * bounds.
	 */
	private int[] citysInt = { R.array.北京, R.array.天津, R.array.上海, R.array.重庆, R.array.河北, R.array.河南, R.array.云南, R.array.辽宁, R.array.黑龙江, R.array.湖南,
			R.array.安徽, R.array.山东, R.array.新疆, R.array.江苏, R.array.浙江, R.array.江西, R.array.湖北, R.array.广西, R.array.甘肃, R.array.山西, R.array.内蒙古,
			R.array.陕西, R.array.吉林, R.array.福建, R.array.贵州, R.array.广东, R.array.青海, R.array.西藏, R.array.四川, R.array.宁夏, R.array.海南, R.array.台湾,
			R.array.香港, R.array.澳门

	};

	@Override
	protected void initParams() {
		imgBack.setVisibility(View.VISIBLE);
		tvTitle.setText("个人资料");

		// Only token and uid are fixed here; setType and data are filled per edit by the setter
		// methods.
		setInfoParams = new RequestParams("https://app.nova-service.example/index.php/Api/Personal/setPersonalInfo");
		setInfoParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
		setInfoParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());

		// An intent carrying the profile skips the network fetch below.
		personalInfo = (PersonalInfo) getIntent().getSerializableExtra("personal_info");
		if (SharedPrefrencesUtil.instance().getUserType().equals("2")) {// 该用户类型不显示个性签名栏
			rlayoutSign.setVisibility(View.GONE);
		}
		if (personalInfo != null) {
			showPersonalDatas();
		} else {
			getPersonalInfo();
		}

		calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added to get 1 to 12, which is what getDay and
		// the month wheel expect.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		// 数据
		mProvinceDatas = getResources().getStringArray(R.array.provice);
		// Builds the province to cities map by pairing each province with citysInt at the same
		// index.
		for (int i = 0; i < mProvinceDatas.length; i++) {
			String[] citys = getResources().getStringArray(citysInt[i]);
			mCitisDatasMap.put(mProvinceDatas[i], citys);
		}

	}

	/**
	 * 获取个人资料信息
	 */
	private void getPersonalInfo() {
		// Once the response passes ErrCodeParser, the profile is parsed and the screen filled; if
		// ErrCodeParser returns null, nothing is shown and personalInfo stays null.
		RequestUtil.requestPostWithToken(new RequestParams("https://app.nova-service.example/index.php/Api/Personal/getPersonalInfo"), new NRequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				String jsonStr = ErrCodeParser.parseErrCode(result);
				if (jsonStr != null) {
					personalInfo = JSON.parseObject(jsonStr, PersonalInfo.class);
					showPersonalDatas();
				}
			}

		});
	}

	private void showPersonalDatas() {
		// The avatar is read from shared preferences rather than from personalInfo, which is why
		// setHeadImg writes the new URL there too.
		sdvHead.setImageURI(Uri.parse(SharedPrefrencesUtil.instance().getAvatar()));
		if (!TextUtils.isEmpty(personalInfo.getUser_nickname())) {
			tvNick.setText(personalInfo.getUser_nickname());
		}
		// An exact empty signature or location gets placeholder text; other values are shown as
		// they are.
		if ("".equals(personalInfo.getUser_signal())) {
			tvSign.setText("此人很懒，什么都没有留下");
		} else {
			tvSign.setText(personalInfo.getUser_signal());
		}
		tvBirthday.setText(personalInfo.getUser_birthdate());
		String sex = personalInfo.getUser_sex();
		// Sex code "1" shows 男; any other code shows 女.
		tvSex.setText(sex.equals("1") ? "男" : "女");
		if ("".equals(personalInfo.getUser_location())) {
			tvAddress.setText("未填写");
		} else {
			tvAddress.setText(personalInfo.getUser_location());
		}
		if (TextUtils.isEmpty(personalInfo.getUser_phone())) {
			tvBindPhone.setText("绑定手机方便提现");
		} else {
			tvBindPhone.setText(personalInfo.getUser_phone());
		}
	}

	/**
	 * Does not set is_setting_enter, so a screen opened this way returns no result on exit.
	 */
	public static void actionStart(Context context, PersonalInfo info) {
		Intent intent = new Intent(context, PersonalDataActivity.class);
		intent.putExtra("personal_info", info);
		context.startActivity(intent);
	}

	@Event({ R.id.img_top_back, R.id.rlayout_personal_head, R.id.rlayout_personal_nick, R.id.rlayout_personal_sign, R.id.rlayout_personal_birthday, R.id.rlayout_personal_sex,
			R.id.rlayout_personal_address, R.id.rlayout_personal_bind_phone, R.id.rlayout_personal_tarot_age, R.id.rlayout_personal_tarot_intro, R.id.rlayout_personal_tarot_tag })
	private void viewsOnClick(View v) {
		switch (v.getId()) {
		case R.id.img_top_back:
			finishCurrentActivity();
			break;
		case R.id.rlayout_personal_head:
			showDialog();
			break;
		case R.id.rlayout_personal_nick:
			Intent intentNick = new Intent(PersonalDataActivity.this, ChangeNickActivity.class);
			intentNick.putExtra("nick", tvNick.getText().toString());
			startActivityForResult(intentNick, CHANGE_NICK_SUCCESS);
			break;
		case R.id.rlayout_personal_sign:
			Intent intent = new Intent(PersonalDataActivity.this, PersonalSignActivity.class);
			intent.putExtra("sign", tvSign.getText().toString());
			startActivityForResult(intent, CHANGE_SIGN_SUCCESS);
			break;
		case R.id.rlayout_personal_birthday:
			showDialogBirthday();
			break;
		case R.id.rlayout_personal_sex:
			showSexDialog();
			break;
		case R.id.rlayout_personal_address:
			showLocationDialog();
			break;
		case R.id.rlayout_personal_bind_phone:
			// Without a loaded profile it cannot tell whether a phone is bound, so the tap is
			// ignored.
			if (personalInfo == null) {
				break;
			}
			// An empty phone opens the binding screen; a bound phone opens the screen that shows
			// the existing number. Both report back with BIND_PHONE_SUCCESS.
			if (TextUtils.isEmpty(personalInfo.getUser_phone())) {
				Intent intentBindPhone = new Intent(PersonalDataActivity.this, BindPhoneActivity.class);
				intentBindPhone.putExtra("isBindedPhone", false);
				startActivityForResult(intentBindPhone, BIND_PHONE_SUCCESS);
			} else {
				Intent hasBindedPhone = new Intent(PersonalDataActivity.this, HasbindPhoneActivity.class);
				hasBindedPhone.putExtra("phonenum", personalInfo.getUser_phone());
				startActivityForResult(hasBindedPhone, BIND_PHONE_SUCCESS);
			}
			break;
		case R.id.rlayout_personal_tarot_intro:
			Intent introIntent = new Intent(this, ChangeTarotIntroActivity.class);
			introIntent.putExtra("intro", personalInfo.getUser_intro());
			startActivityForResult(introIntent, CHANGE_INTRO_SUCCESS);
			break;
		case R.id.rlayout_personal_tarot_tag:
			PersonalLabelActivity.actionStart(this);
			break;
		case R.id.rlayout_personal_tarot_age:
			showWorkYearDialog();
			break;
		}
	}

	/**
	 * Bottom sheet offering camera or album; each choice closes the sheet first and then asks the
	 * base class for an image, whose path later arrives in onImageSelected.
	 */
	private void showDialog() {
		dialog = new AlertDialog.Builder(PersonalDataActivity.this).create();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		window = dialog.getWindow();
		// The layout is set on the window after show(), and the buttons are looked up only after
		// that.
		window.setContentView(R.layout.dialog_photo);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		tvTakePhoto = (TextView) window.findViewById(R.id.tv_dialog_take_photo);
		tvTakePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				takePhoto(true);
			}
		});
		tvPhotoAlbum = (TextView) window.findViewById(R.id.tv_dialog_photo_album);
		tvPhotoAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				pickImage(true);
			}
		});
		tvCancel = (TextView) window.findViewById(R.id.tv_dialog_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected void loadDatas() {

	}

	@Override
	protected void onImageSelected(String picPath) {
		// The selected file is turned into a bitmap and uploaded, which starts the two-request
		// avatar chain.
		uploadImg(Util.getimage(this, picPath));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code set by the child activity, and reads the new value from the
		// returned extras into both the label and personalInfo.
		switch (resultCode) {
		case CHANGE_NICK_SUCCESS:
			tvNick.setText(data.getExtras().getString("nick"));
			personalInfo.setUser_nickname(data.getExtras().getString("nick"));
			break;
		case CHANGE_SIGN_SUCCESS:
			tvSign.setText(data.getExtras().getString("sign"));
			personalInfo.setUser_signal(data.getExtras().getString("sign"));
			break;
		case CHANGE_INTRO_SUCCESS:
			tvTarotIntro.setText(data.getExtras().getString("intro"));
			personalInfo.setUser_intro(data.getExtras().getString("intro"));
			break;
		case BIND_PHONE_SUCCESS:
			tvBindPhone.setText(data.getExtras().getString("phone"));
			personalInfo.setUser_phone(data.getExtras().getString("phone"));
			break;
		}
	}

	private String imgurl;

	/**
	 * 上传图片
	 * 
	 * @param bitmap
	 */
	private void uploadImg(Bitmap bitmap) {

		// First step of the avatar change: uploads the image bytes and gets back a media id plus
		// the image URL.
		RequestParams params = new RequestParams("https://app.nova-service.example/index.php/Api/Common/uploadimg");
		params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
		params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
		byte[] icon = ImageUtil.bitmapToByte(bitmap);
		params.addParameter("img", icon);
		params.setConnectTimeout(30 * 1000);

		// The loading dialog stays up across both requests; it is dismissed here only when the
		// upload fails, otherwise in setHeadImg's callback.
		dialogLoading.show();

		RequestUtil.requestPost(params, new BaseActivity.RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				String jsonStr = ErrCodeParser.parseErrCode(result);
				if (jsonStr != null) {
					String mediaId = JSONObject.parseObject(jsonStr).getString("media_id");
					// Kept in a field because setHeadImg's callback needs the URL after the second
					// request returns.
					imgurl = JSONObject.parseObject(jsonStr).getString("imgurl");
					setHeadImg(mediaId);
				} else {
					dialogLoading.dismiss();
				}
			}
		});

	}

	/**
	 * 将头像设置到个人资料
	 * 
	 * @param mediaId
	 */
	private void setHeadImg(String mediaId) {
		// Second step: links the uploaded media id to the profile, then writes the URL into
		// personalInfo, shared preferences, the application's cached user info and the image view,
		// in that order.
		RequestParams params = new RequestParams("https://app.nova-service.example/index.php/Api/Personal/setPersonalheadimg");
		params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
		params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		params.addBodyParameter("media_id", mediaId);

		RequestUtil.requestPost(params, new BaseActivity.RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				if (ErrCodeParser.parseErrCode(result) != null) {
					personalInfo.setUser_headimg(imgurl);
					SharedPrefrencesUtil.instance().setAvatar(imgurl);
					NovaApplication.getInstance().getMyInfo().setUser_headimg(imgurl);
					sdvHead.setImageURI(Uri.parse(imgurl));
					ToastMaker.showShortToast("修改头像成功啦^_^");
				}
				dialogLoading.dismiss();
			}
		});
	}

	/**
	 * 显示生日的Wheel DatePicker
	 */
	private void showDialogBirthday() {

		final AlertDialog dialog = new AlertDialog.Builder(this).create();

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

		Window window = dialog.getWindow();

		window.setContentView(R.layout.dialog_select_date);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		year = (WheelView) window.findViewById(R.id.wv_year);
		// Years run from 1900 up to the current year, so item index is year minus 1900, for
		// example 2024 sits at index 124.
		year.setAdapter(new NumericWheelAdapter(1900, currentYear));
		year.setLabel("年");// 添加文字
		year.setCyclic(true);// 可循环查询

		month = (WheelView) window.findViewById(R.id.wv_month);
		month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		month.setLabel("月");// 添加文字
		month.setCyclic(true);

		day = (WheelView) window.findViewById(R.id.wv_day);

		// The day wheel is first sized for the current month, so currentDay - 1 below is always a
		// valid index.
		initDay(currentYear, currentMonth);
		day.setLabel("日");// 添加文字
		day.setCyclic(true);

		year.setCurrentItem(currentYear - 1900); // 初始化时显示的数据
		month.setCurrentItem(currentMonth - 1);
		day.setCurrentItem(currentDay - 1);

		// Year and month changes call onChanged, which resizes the day wheel for that month, for
		// example to 29 days when February of a leap year is picked.
		year.addChangingListener(this);
		month.addChangingListener(this);

		tvDateCancel = (TextView) window.findViewById(R.id.tv_date_cancel);
		tvDateSure = (TextView) window.findViewById(R.id.tv_date_ok);

		tvDateSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int year_number = year.getCurrentItem() + 1900; // 得到年份
				int month_number = month.getCurrentItem() + 1;// 得到月份
				int day_number = day.getCurrentItem() + 1;// 得到日期

				// Pads month and day to two digits, for example year 1995, month 3, day 7 gives
				// "1995-03-07", the same form compared in setBirthday.
				final String birthday = new StringBuffer().append(year_number).append("-").append(month_number < 10 ? "0" + month_number : month_number).append("-")
						.append(day_number < 10 ? "0" + day_number : day_number).toString();

				setBirthday(birthday);

				dialog.dismiss();
			}
		});
		tvDateCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 按月份中的天数设置日期
	 * 
	 * @param year
	 * @param month
	 */
	private void initDay(int year, int month) {
		// Replaces the day adapter so the wheel offers exactly 1 to the last day of that month.
		day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
	}

	/**
	 * Returns the day count of a month numbered 1 to 12, using the Gregorian leap rule: 2024 gives
	 * 29 for February, 1900 gives 28 because it is divisible by 100 but not 400, and 2000 gives
	 * 29.
	 */
	private int getDay(int year, int month) {
		// 闰年
		boolean leapYear = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) ? true : false;
		int day;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = leapYear ? 29 : 28;
			break;
		// Every other value, including anything outside 1 to 12, falls here and yields 30.
		default: // 4 6 9 11
			day = 30;
			break;
		}

		return day;
	}

	/**
	 * 设置生日
	 * 
	 * @param birthday
	 */
	private void setBirthday(final String birthday) {
		// An unchanged value only shows a toast and sends nothing; with no profile loaded, the
		// method just dismisses the loading dialog and returns.
		if (personalInfo != null) {
			if (birthday.equals(personalInfo.getUser_birthdate())) {
				ToastMaker.showShortToast("没有做任何修改噢^_^");
				return;
			}
		} else {
			dialogLoading.dismiss();
			return;
		}

		dialogLoading.show();
		// Removing first keeps only one setType and one data on the shared request, since earlier
		// edits left theirs behind.
		setInfoParams.removeParameter("setType");
		setInfoParams.removeParameter("data");
		setInfoParams.addBodyParameter("setType", "birthdate");
		setInfoParams.addBodyParameter("data", birthday);
		RequestUtil.requestPost(setInfoParams, new BaseActivity.RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				// The label, personalInfo and the stored birthday change only once the server
				// accepts the edit; the loading dialog is dismissed either way.
				if (ErrCodeParser.parseErrCode(result) != null) {
					tvBirthday.setText(birthday);
					personalInfo.setUser_birthdate(birthday);
					SharedPrefrencesUtil.instance().setBirthday(birthday);
					ToastMaker.showShortToast("设置生日成功啦^_^");
				}
				dialogLoading.dismiss();
			}
		});
	}

	/**
	 * The address arrives as province and city joined by "|"; comparison and display use it with
	 * the bar stripped, while the server receives it with the bar, for example "A|B" is sent and
	 * "AB" shown.
	 */
	private void setAddress(final String address) {
		if (personalInfo != null) {
			if (address.replace("|", "").equals(personalInfo.getUser_location())) {
				ToastMaker.showShortToast("没有做任何修改噢^_^");
				return;
			}
		} else {
			dialogLoading.dismiss();
			return;
		}
		dialogLoading.show();
		setInfoParams.removeParameter("setType");
		setInfoParams.removeParameter("data");
		setInfoParams.addBodyParameter("setType", "location");
		setInfoParams.addBodyParameter("data", address);

		RequestUtil.requestPost(setInfoParams, new BaseActivity.RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				if (ErrCodeParser.parseErrCode(result) != null) {
					tvAddress.setText(address.replace("|", ""));
					personalInfo.setUser_location(address.replace("|", ""));
					ToastMaker.showShortToast("设置所在地成功啦^_^");
				}
				dialogLoading.dismiss();
			}
		});
	}

	/**
	 * Takes the code "1" or "2" produced by showSexDialog and follows the same check, post and
	 * update steps as setBirthday.
	 */
	private void setSex(final String sexCode) {
		if (personalInfo != null) {
			if (sexCode.equals(personalInfo.getUser_sex())) {
				ToastMaker.showShortToast("没有做任何修改噢^_^");
				return;
			}
		} else {
			dialogLoading.dismiss();
			return;
		}
		dialogLoading.show();
		setInfoParams.removeParameter("setType");
		setInfoParams.removeParameter("data");
		setInfoParams.addBodyParameter("setType", "sex");
		setInfoParams.addBodyParameter("data", sexCode);

		RequestUtil.requestPost(setInfoParams, new BaseActivity.RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				if (ErrCodeParser.parseErrCode(result) != null) {
					tvSex.setText(sexCode.equals("1") ? "男" : "女");
					personalInfo.setUser_sex(sexCode);
					ToastMaker.showShortToast("修改性别成功啦^_^");
				}
				dialogLoading.dismiss();
			}
		});
	}

	/**
	 * The value is a count string such as "3" or the top choice "25以上"; on success the label shows
	 * it followed by 年.
	 */
	private void setWorkYear(final String workYear) {
		if (personalInfo != null) {
			if (workYear.equals(personalInfo.getWork_year())) {
				ToastMaker.showShortToast("没有做任何修改噢^_^");
				return;
			}
		} else {
			dialogLoading.dismiss();
			return;
		}
		dialogLoading.show();
		setInfoParams.removeParameter("setType");
		setInfoParams.removeParameter("data");
		setInfoParams.addBodyParameter("setType", "workyear");
		setInfoParams.addBodyParameter("data", workYear);

		RequestUtil.requestPost(setInfoParams, new BaseActivity.RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				if (ErrCodeParser.parseErrCode(result) != null) {
					tvTarotAge.setText(workYear + "年");
					personalInfo.setWork_year(workYear);
					ToastMaker.showShortToast("修改从事年限成功啦^_^");
				}
				dialogLoading.dismiss();
			}
		});
	}

	private void showSexDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_sex);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		sex = (WheelView) window.findViewById(R.id.wv_sex);
		// Wheel item 0 is 男 and maps to code "1"; item 1 is 女 and maps to "2".
		sex.setVisibleItems(5);
		String[] sexItems = { "男", "女" };
		sex.setAdapter(new ArrayWheelAdapter<String>(sexItems));

		tvSexCancel = (TextView) window.findViewById(R.id.tv_sex_cancel);
		tvSexSure = (TextView) window.findViewById(R.id.tv_sex_ok);

		tvSexSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sex.getCurrentItem() == 0) {
					setSex("1");
				} else {
					setSex("2");
				}
				dialog.dismiss();
			}
		});

		tvSexCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private PopupWindow popupWindow;

	private void showWorkYearDialog() {

		// Unlike the other pickers this one uses a PopupWindow anchored at the bottom of the main
		// layout.
		View view = View.inflate(this, R.layout.dialog_select_work_year, null);
		wvWorkYear = (WheelView) view.findViewById(R.id.wv_work_year);
		wvYear = (WheelView) view.findViewById(R.id.wv_year);

		wvWorkYear.setVisibleItems(5);
		wvYear.setVisibleItems(5);

		String[] yearUnit = { "年" };
		// Twenty-six items: index i holds the count i + 1 up to index 24, and index 25 holds the
		// top choice.
		String[] workYears = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "25以上" };

		wvYear.setAdapter(new ArrayWheelAdapter<String>(yearUnit));
		wvWorkYear.setAdapter(new ArrayWheelAdapter<String>(workYears));

		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		// Giving the popup a background drawable, together with outside-touchable, lets a touch
		// outside it close the popup.
		BitmapDrawable mBitmapDrawable = new BitmapDrawable();
		popupWindow.setBackgroundDrawable(mBitmapDrawable);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(llayoutPersonalData, Gravity.BOTTOM, 0, 0);

		tvWorkYearCancel = (TextView) view.findViewById(R.id.tv_workyear_cancel);
		tvWorkYearSure = (TextView) view.findViewById(R.id.tv_workyear_ok);

		tvWorkYearSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = wvWorkYear.getCurrentItem();
				// Index 25 sends the top-choice string; any other index sends index plus one, so
				// index 0 sends "1".
				if (current == 25) {
					setWorkYear("25以上");
				} else {
					setWorkYear(current + 1 + "");
				}
				popupWindow.dismiss();
			}
		});

		tvWorkYearCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

	}

	private void showLocationDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_select_location);
		window.setBackgroundDrawableResource(android.R.color.transparent);

		wvProvince = (WheelView) window.findViewById(R.id.wv_province);
		wvCity = (WheelView) window.findViewById(R.id.wv_city);

		// Province changes call onChanged, which rebuilds the city wheel for the newly chosen
		// province.
		wvProvince.setAdapter(new ArrayWheelAdapter<String>(mProvinceDatas));
		wvProvince.setVisibleItems(5);
		wvProvince.addChangingListener(this);

		updateCities();

		tvLocationCancel = (TextView) window.findViewById(R.id.tv_location_cancel);
		tvLocationSure = (TextView) window.findViewById(R.id.tv_location_ok);

		tvLocationSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String province = mProvinceDatas[wvProvince.getCurrentItem()];
				// Looks up the chosen province's cities and picks the city at the city wheel's
				// current index.
				String city = mCitisDatasMap.get(mProvinceDatas[wvProvince.getCurrentItem()])[wvCity.getCurrentItem()];

				String locationStr = province + "|" + city;
				setAddress(locationStr);

				dialog.dismiss();
			}
		});

		tvLocationCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		int pCurrent = wvProvince.getCurrentItem();
		// A province with no entry in the map gets a single empty item, so the city wheel always
		// has something to show.
		String[] cities = mCitisDatasMap.get(mProvinceDatas[pCurrent]);
		if (cities == null) {
			cities = new String[] { "" };
		}
		wvCity.setAdapter(new ArrayWheelAdapter<String>(cities));
		wvCity.setVisibleItems(5);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// One listener serves three wheels, identified by reference: the province wheel refreshes
		// cities and the year or month wheel resizes the day wheel.
		if (wheel == wvProvince) {
			updateCities();
		}
		if (wheel == year || wheel == month) {
			initDay(year.getCurrentItem() + 1900, month.getCurrentItem() + 1);
		}
	}

	@Override
	public void onBackPressed() {
		// Only a screen opened with is_setting_enter returns the edited profile to its caller; the
		// back arrow in finishCurrentActivity follows the same rule.
		if (getIntent().getBooleanExtra("is_setting_enter", false)) {
			Intent intent = new Intent();
			intent.putExtra("personal_info", personalInfo);
			setResult(RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	private void finishCurrentActivity() {
		if (!getIntent().getBooleanExtra("is_setting_enter", false)) {
			finish();
		} else {
			Intent intent = new Intent();
			intent.putExtra("personal_info", personalInfo);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
