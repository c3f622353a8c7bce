/*
 * Defines the string names under which app events are sent and matched.
 */
package app.events;

/**
 * event name
 * */
public class EventNames {
    /**
     * These fields are public static but not final, so any code can reassign a name at runtime.
     */
    public static String androidBackEvent = "androidback";
    public static String receivePushMessageEvent = "receivePushMessage";
    public static String loginSuccessEvent = "loginSuccess";
    public static String autoLoginFailEvent = "autoLoginFail";
    public static String getMenusSuccessEvent = "getMenusSuccess";
    public static String logoutSuccessEvent = "logoutSuccess";
    /**
     * Names are compared as exact strings, so mixed conventions such as "QRScanResult" and
     * "pay_result" must be matched exactly as written.
     */
    public static String qrScanResultEvent = "QRScanResult";
    public static String messageUpdateEvent = "messageUpdate";
    public static String onResumeEvent = "onResume";
    public static String titleBarActionEvent = "titleBarAction";
    public static String userUpdateEvent = "userUpdate";
    public static String obtainFormulaEvent = "obtainFormula";
    public static String payResultEvent = "pay_result";
    //异常
    public static String errorEvent = "error";
    //广告成功事件
    public static String adRewardSuccessEvent = "adreward_success";

}
