/*
 * Holds the numeric codes and the success message that server responses are compared against; in
 * PayDownloaderManager a reply counts as successful when its code equals SUCCEED (0).
 */
package com.evdavan.paytv.net;

/**
 * ORDERNO_EXIST and ORDER_EXISTS share the value 10013, so a switch on the code can list only one
 * of them as a case label. The server codes in the 10000 range sit beside the small values 0, 1, 5
 * and -1, so a code's range doesn't tell which group it belongs to.
 */
public class HttpResponseCode
{
    /**
     * http响应成功
     */
    public static final int SUCCEED = 0;
    /**
     * http响应失败
     */
    public static final int FAILED = 1;
    /**
     * 用户注册时，该邮箱，手机号码或昵称已存在，请登录
     */
    public static final int ALREADY_EXIST = 10008;

    /**
     * 昵称重复
     */
    public static final int NICKNAME_EXIST = 5;
    /**
     * 网络访问错误，根据错误信息提示用户
     */
    public static final int NETWORK_ERROR = -1;
    /**
     * appId不合法
     */
    public static final int INVALID_APPID = 10001;
    
    /**
     * userId无效
     */
    public static final int INVALID_USERID = 10002;
    /**
     * token过期
     */
    public static final int OUT_OF_TIME = 10003;
    /**
     * token无效
     */
    public static final int INVALID_TOKEN = 10004;
    /**
     * sign无效
     */
    public static final int INVALID_SIGN = 10005;
    
    /**
     * 签名含有非法符号
     */
    public static final int INVALID_PATTERN = 10006;

    /**
     * 图片文件过大
     */
    public static final int INVALID_IMG_SIZE = 10007;
    /**
     * 原密码不正确
     */
    public static final int INVALID_OLD_PWD = 10009;
    /**
     * 链接错误
     */
    public static final int CONNECTION_ERROR = 10010;
    /**
     * 用户或密码错误
     */
    public static final int ACCOUNT_ERROR  = 10011;
    
    /**
     * 用户订单号已存在
     */
    public static final int ORDERNO_EXIST = 10013;
    /**
     * http响应成功
     */
    public static final String RESPONSE_SUCCESS_MSG = "success";
    /**
     * 订单号已存在
     */
    public static final int ORDER_EXISTS  = 10013;
}
