/*
 * Collects the server endpoint URLs as string constants. Each one is a Controller/action path
 * appended to the single HOST prefix, so changing HOST redirects every endpoint at once. The
 * constants are grouped by controller: User, Index, TarotHall, Personal, Consult, Chat and
 * Question.
 */
package com.ralledor.common;

/**
 * 接口地址
 */
public class Contants {
    /**
     * HOST ends with a slash, so each path below is appended without a leading one;
     * "User/avatarName", for example, becomes HOST followed by that text.
     */
    private static final String HOST = "https://app.service.example/index.php/Api/";

    /**
     * Endpoints of the User controller.
     */
    public static final String AVATAR_NAME = HOST + "User/avatarName";
    public static final String USER_SOURCE = HOST + "User/userSource";
    /**
     * Endpoints of the Index controller.
     */
    public static final String BANNER = HOST + "Index/banner";
    public static final String GETURL = HOST + "Index/getUrl";
    public static final String HOT_WORD = HOST + "Index/hotWord";
    /**
     * These are the only endpoints of the TarotHall and Personal controllers.
     */
    public static final String GET_MORETAROT = HOST + "TarotHall/moreTarot";
    public static final String GETBALANE = HOST + "Personal/getBalance";
    /**
     * Endpoints of the Consult controller; the constant names do not always match the action
     * names.
     */
    public static final String CALL_USER = HOST + "Consult/callUser";
    public static final String CANCEL_ORDER = HOST + "Consult/cancelOrder";
    public static final String CONFIRM_ORDER = HOST + "Consult/confirmOrder";
    public static final String REJECT_ORDER = HOST + "Consult/rejectOrder";
    public static final String FINISH_ORDER = HOST + "Consult/finishOrder";
    public static final String CLOSE_CONSULT = HOST + "Consult/closeConsult";
    public static final String CHECK_CHATSTATUS = HOST + "Consult/checkChatStatus";
    public static final String COMMIT_SERVICE = HOST + "Consult/commitService";
    public static final String CONFIRM_SERVICE = HOST + "Consult/confirmService";
    public static final String PRECONSULT_ORDER = HOST + "Consult/preConsultOrder";
    public static final String CONSULT_PAY = HOST + "Consult/consultPay";
    public static final String SELECT_CONSULTTIME = HOST + "Consult/selectConsultTime";
    public static final String TAROT_CONFIRM = HOST + "Consult/tarotConfirm";
    public static final String KEEP_SERVICE = HOST + "Consult/keepService";
    /**
     * SERVICE_LIST and SERVICE_LISTS point to two different actions, serviceList and serviceLists,
     * which differ only by the final s.
     */
    public static final String SERVICE_LIST = HOST + "Consult/serviceList";
    public static final String SERVICE_LISTS = HOST + "Consult/serviceLists";
    public static final String SERVICE_OUT = HOST + "Consult/serviceOut";
    public static final String PAUSE_SERVICE = HOST + "Consult/pauseService";
    public static final String DELETE_SERVICE = HOST + "Consult/deleteService";
    /**
     * The trailing 1 exists only in the constant name; the action it points to is
     * Consult/getSkillType.
     */
    public static final String GET_SKILLTYPE1 = HOST + "Consult/getSkillType";
    public static final String MATCH_TAROT = HOST + "Consult/matchTarot";
    public static final String EDIT_MATCHQUESTION = HOST + "Consult/editMatchQuestion";
    /**
     * Endpoints of the Chat controller.
     */
    public static final String GET_HOSTADDRESS = HOST + "Chat/getHostAddress";
    public static final String UPLOAD_IMAG = HOST + "Chat/uploadImg";
    public static final String UPLOAD_VOICE = HOST + "Chat/uploadVoice";
    /**
     * Endpoints of the Question controller. The names ending in _URI are built in exactly the same
     * way as the others.
     */
    public static final String QUESTION_LISTS = HOST + "Question/questionLists";
    public static final String GET_QUESTIONTYPE = HOST + "Question/questionType";
    public static final String POST_QUESTION = HOST + "Question/postQuestion";
    public static final String SELECT_CARD = HOST + "Question/selectCard";
    public static final String GET_QUESTIONINFO = HOST + "Question/questionInfo";
    public static final String MY_QUESTION_URI = HOST + "Question/myQuestion";
    public static final String GET_ANSERED_QUESTION_URI = HOST + "Question/myAnswer";
    public static final String GET_AQUESTIONLIST = HOST + "Question/getAQuestion";
    public static final String PUBLISH_AUDIO = HOST + "Question/publishAudio";
    public static final String GIVEUP_QUESTION = HOST + "Question/giveupQuestion";
    public static final String QUESTION_ADOPT = HOST + "Question/adopt";
    public static final String QUESTION_REPORT = HOST + "Question/report";
    public static final String ORDER_PAY = HOST + "Question/orderPay";
    public static final String GET_CHECKCARDURL = HOST + "Question/checkCardUrl";
    public static final String TAROTCARD_H5 = HOST + "Question/tarotCardH5";
}
