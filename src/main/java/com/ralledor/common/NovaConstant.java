/*
 * Shared constants for service list types, chat message and notification attribute keys, chat ids
 * for notification messages and customer service, user type codes and service states.
 */
package com.ralledor.common;

public class NovaConstant {
    public static final int SERVICE_LIST_TYPE_HOME_PAGE = 1;
    public static final int SERVICE_LIST_TYPE_WORK_ROOM = 2;

    // 官网
    public static final String ZHANXIN_DEFAULT_URL = "http://www.appsite.example";

    // 环信自定义字段
    public static final String EASE_MESSAGE_ATTR_NICK = "user_nick";
    /**
     * The key under which the sender's avatar is attached to a chat message, next to
     * EASE_MESSAGE_ATTR_NICK.
     */
    public static final String EASE_MESSAGE_ATTR_AVATAR = "user_avatar";

    // 环信通知消息
    public static final String EASE_UID_NOTIFICATION_SYSTEM = "system";
    /**
     * Further chat user ids that the comment above marks as notification senders, alongside
     * "system".
     */
    public static final String EASE_UID_NOTIFICATION_ORDER = "order";
    public static final String EASE_UID_NOTIFICATION_QUESTION = "question";

    /**
     * Attribute key names carried by notification messages: title, action, params and content.
     */
    public static final String EASE_NOTIFICATION_ATTR_TITLE = "title";
    public static final String EASE_NOTIFICATION_ATTR_ACTION = "action";
    public static final String EASE_NOTIFICATION_ATTR_PARAMS = "params";
    public static final String EASE_NOTIFICATION_ATTR_CONTENT = "content";

    //默认用户头像
    public static final String EASE_DEFAULT_USER_AVATAR_URL = "http:\\/\\/app.appsite.example\\/Public\\/Upload\\/User\\/default.jpg";
    //官方客服头像
    public static final String AVATAR_ZHANXIN_CUSTOMER_SERVICE = "http://app.appsite.example/Public/App/system_helper.png?new";
    // 官方客服环信id
    public static final String EASE_UID_CUSTOMER_SERVICE = "999999998";
    // 默认用户名
    public static final String EASE_DEFAULT_USER_NICKNAME = "用户";

    /**
     * 用户类别
     */
    // 普通用户
    public static final String USER_TYPE_MUGGLE = "1";
    // 塔罗占卜师
    public static final String USER_TYPE_TAROT = "2";

    /**
     * 服务状态
     */
    // 接单中
    public static final int SERVICE_STATE_OPEN = 1;
    // 已暂停
    public static final int SERVICE_STATE_PAUSE = 2;

}
