/*
 * Enumerates the API result codes, each pairing a user-facing message with a numeric code string.
 * Callers read a constant's message and code through its getters, or look a message up by code
 * string. Codes are grouped by prefix, with -1 and 0 reserved for busy and success.
 */
package com.ralledor.common;

/**
 * 自定义接口返回码
 *
 */
public enum ResultCode {

	// --------------------------------- 系统预留状态码
	// --------------------------------------
	SYSTEM_IS_BUSY("系统繁忙", "-1"),
	SUCCESS("请求成功", "0"),

	// ---------------------------------登陆注册 -----------------------------//
	// 登录
	LOGIN_FAILED("账号或密码错误！", "40001"),
	USER_NOT_EXIST("账号不存在或已被禁用", "40002"),
	IDCARD_NOT_REGISTER("账号没有注册", "40003"),
	USERID_OR_PWD_IS_NULL("用户账户密码为空", "40004"),
	CODE_INVAILD("code失效", "40005"),
	ILLEGAL_ACCOUNT_FORMAT("用户名的格式不对", "40006"),
	ILLEGAL_PHONE_FORMAT("非法手机号码", "40007"),
	ILLEGAL_EMAIL_FORMAT("非法邮箱", "40008"),
	ACCOUNT_REGISTERD("账号已经注册过", "40009"),
	TOKEN_INVALID("accesstoken失效", "40010"),
	ILLEGAL_IDENTITY_FORMAT("用户身份格式不对","40011"),
	REGISTER_UID_EMPTY("注册uid为空","40012"),
	INVALID_MEDIA_ID("无效mediaID","40013"),
	NICKNAME_EXIT("(⊙o⊙)！用户呢称已存在了耶...","40014"),
	NICKNAME_EMPTY("用户呢称为空","40015"),
	BIRTHDATE_EMPTY("用户出生日期为空","40016"),
	INVALID_REGISTER_UID("注册uid无效","40017"),
	PARAMETER_IS_NULL("参数为空","40018"),
	INVALID_VFCODE("请输入正确的验证码噢^_^","40019"),
	ILLEGAL_UPLIADIMAGE("上传图片不合法","40020"),
	//忘记密码
	PASSWD_IS_NULL("忘记密码密码为空","40021"),
	INVALID_UID("忘记密码uid失效","40022"),
	//---------------------------- 41系列 -------------//
	REFERENCE_ERROR("传参错误", "41001"),
	CONTENT_IS_NOT_EMPTY("内容不能为空", "41002"),

	// --------------------------- 塔罗师业务 ---------------------------//
	TAROT_REJECT("塔罗师不能进行操作", "42001"),
	TAROT_NO_LOGIN("塔罗师未登录，不能进行立即咨询业务", "42002"),
	TAROT_HAD_CONFIRMED("咨询环节中塔罗师已经确认了", "42003"),
	STORE_IS_NOT_EXIT("店铺不存在或者已关闭",  "42004"),
	CONSULT_FAILD("建立咨询失败",  "42005"),
	ORDER_ERROR("订单有误或不存在",  "42006"),
	/**
	 * ORDER_FAILED below also uses 42007, so a lookup by that code string returns this constant's
	 * message, because this constant is declared first.
	 */
	ORDER_SAVE_FAILED("订单保存失败,未生成订单",  "42007"),
	CONFIREM_TIMEOUT("塔罗师确认超时",  "42008"),
	REPEAT_CONSULT("和其他塔罗师建立咨询并且没过期",  "42009"),
	SEND_MESSAGE_ERROR("发送消息失败",  "42010"),
	CONSULT_ORDER_IS_NOT_EXIT("咨询单不存在",  "42011"),
	PRICE_ID_EMPTY("价格为空", "42012"),
	TAROT_STORE_IS_NOT_EXIT("没有申请开通塔罗馆",  "42013"),
	//支付
	PAYMENT_CODE_IS_ERROR("支付方式错误", "42014") ,
	ORDER_TIME_OUT("订单超时", "42015") ,

	//--------------------------- 43系列 ---------------------------//
	TX_ERROR("腾讯行家返回码错误", "43001"),

	//--------------------------- 44系列 --------------------------//
	COUPON_NOT_EXIT("优惠券不存在", "44001"),
	COUPON_ALREADY_RECEIVED("您已领取过", "44002"),
	COUPON_NOT_STARTED("此优惠券未到领取时间", "44003"),
	COUPON_ENDED("此优惠券已结束", "44004"),
	COUPON_HAS_RECEIVED("此优惠券已被领完", "44005"),
	//----------------------------422xx------------------------------//
	GET_CASH_ERROR("提现金额不合法", "42201"),

	//--------------------------- 46系列 --------------------------//
	NO_FREE_CHANGCE("没有免费机会了", "46013") ,
	NO_SUFFICIENT_FUNDS("余额不足", "46014") ,

	//----------------------------订单------------------------------//
	ORDER_FAILED("订单生成失败",  "42007"),
	CANCEL_ORDER_FAILED("订单取消失败，请重试",  "42203"),
	ORDER_CANNOT_CANCEL("该订单不可取消",  "42204"),


	;


	/**
	 * Arguments come in message-then-code order, so the first string of each constant is its text
	 * and the second is its code.
	 */
	private ResultCode(String name, String index) {
		this.name = name;
		this.index = index;
		
	}
    

	// 成员变量
	private String name;
	private String index;

	// 普通方法
	public static String getName(String index) {
		for (ResultCode c : ResultCode.values()) {
			if (c.getIndex().equals(index)) {
				return c.name;
			}
		}
		return null;
	}

	// get set 方法
	public String getName() {
		return name;
	}

	/**
	 * Each constant is a single shared instance, so setName or setIndex changes what every later
	 * caller and every getName(String) lookup sees for the rest of the process.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

}
