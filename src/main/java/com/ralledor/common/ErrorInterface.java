/*
 * Collects integer status codes as constants, with 0 for success and -1 for a busy system. The
 * rest are five-digit codes in groups: 400xx for login, registration, token and input errors,
 * 410xx for mail handling, and 420xx for the consultation, store and order flow. Every value is
 * distinct, so each code maps to exactly one name. The class has no methods, so callers compare
 * values against these names.
 */
package com.ralledor.common;

public class ErrorInterface {

    //------公用错误---------------
    public static final int SUCCESS = 0;
    /**
     * It is the only negative value, which separates the generic busy failure from every specific
     * positive error code.
     */
    public static final int SYSTEM_IS_BUSY = -1;

    /**
     * The 400xx block runs continuously from 40001 to 40032.
     */
    public static final int LOGIN_FAILED = 40001;
    public static final int USER_NOT_EXIST = 40002;
    public static final int IDCARD_NOT_REGISTER = 40003; //用户未註冊
    public static final int USERID_OR_PWD_IS_NULL = 40004;//用戶名或者密码为空时
    public static final int CODE_INVAILD = 40005; //验证码无效的时候
    public static final int ILLEGAL_ACCOUNT_FORMAT = 40006;//用户名错误格式
    public static final int ILLEGAL_PHONE_FORMAT = 40007; //手机号码错误格式
    public static final int ILLEGAL_EMAIL_FORMAT = 40008; //邮箱错误格式
    public static final int ACCOUNT_REGISTERD = 40009; //账号已经被注册
    public static final int TOKEN_INVALID= 40010; //token过期
    public static final int ILLEGAL_IDENTITY_FORMAT = 40011; //身份证错误格式
    public static final int REGISTER_UID_EMPTY = 40012; //账号为空
    public static final int INVALID_MEDIA_ID = 40013; //无效的MediaID
    public static final int NICKNAME_EXIT = 40014; //用户昵称存在
    public static final int NICKNAME_EMPTY = 40015; //用户昵称为空
    public static final int BIRTHDATE_EMPTY = 40016; //用户出生为空
    public static final int INVALID_REGISTER_UID = 40017; //注册账号错误给出提示
    public static final int PARAMETER_IS_NULL = 40018;//传参为空
    public static final int INVALID_VFCODE = 40019; //无效的验证码
    public static final int ILLEGAL_UPLIADIMAGE = 40020; //上传图像错误的时候
    public static final int PASSWD_IS_NULL = 40021; //密码为空的时候
    public static final int INVALID_UID = 40022; //无效的uid
    public static final int UID_IS_NULL = 40023; //uid为空的时候
    public static final int LOGIN_TOKEN_IS_NULL = 40024; //登陆token为空
    public static final int INVALID_ACCOUNT = 40025; //无效的账号
    public static final int GET_RYTOKEN_FAILD = 40026; //获取融云token失败
    public static final int INVALID_MSGID = 40027; //无效的消息ID
    public static final int INVALID_SETTYPE = 40028;
    public static final int PULL_STRING_IS_NULL = 40029;
    public static final int INVALID_PARAMETER = 40030;//参数不对
    public static final int VERIFY_HAD_POST = 40031;
    public static final int NO_POSTING_PERMISSIONS=40032;
    /**
     * 40033 and 40034 are not assigned, so the sequence jumps from 40032 to 40035 here.
     */
    public static final int VERIFY_CODE_HAD_SEND= 40035; //验证码已发送
    public static final int PASSWORD_ERROR= 40036; //密码错误
    //---------邮件处理部分-----------
    public static final int REFERENCE_ERROR = 41001;
    public static final int CONTENT_IS_NOT_EMPTY = 41002; //邮件内容不能为空

    /**
     * The 420xx block runs without gaps from 42001 up to 42015.
     */
    public static final int TAROT_REJECT = 42001; //解答被拒绝
    public static final int TAROT_NO_LOGIN = 42002; //用户未登陆，请登陆情况
    public static final int TAROT_HAD_CONFIRMED = 42003; //已被确认
    public static final int STORE_IS_NOT_EXIT = 42004; //店家不存在
    public static final int CONSULT_FAILD = 42005; //咨询提交失败
    public static final int ORDER_FIALD = 42006; //订单提交失败
    public static final int ORDER_SAVE_FAILD = 42007; //订单保存的时候不成功
    public static final int CONFIRMED_TIMEOUT = 42008; //确认超时
    public static final int REPEAT_CONSULT  = 42009 ; //重复的问题
    public static final int SEND_MESSAGE_ERROR= 42010; //发送消息过程中的时候
    public static final int CONSULT_ORDER_IS_NOT_EXIT = 42011; //咨询订单不存在
    public static final int PRICE_IS_EMPTY = 42012; //价格为空

    public static final int TAROT_STORE_IS_NOT_EXIT = 42013; //解答店家不存在
    public static final int PAYMENT_CODE_IS_ERROR= 42014; //支付码错误
    public static final int ORDER_TIME_OUT = 42015; //订单超时

    /**
     * These four codes return to the 400xx range, leaving 40037 to 40050 unassigned. They cover
     * recharge, sign-in state and PHONE_HAND_FAILED.
     */
    public static final int RECHARGE_INTEGRAL_FAILD = 40051;
    public static final int USER_HAD_SIGN  = 40052; //用户已签到
    public static final int USER_HAD_NOT_SIGN = 40053; //用户未签到
    public static final int PHONE_HAND_FAILED = 40054;

}
