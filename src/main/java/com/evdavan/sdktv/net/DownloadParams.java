/*
 * Holds the request vocabulary of the account client: query-parameter keys, endpoint URLs built
 * from two host roots, builders for login and account-completion page URLs, and the numeric codes
 * found in server results. Both roots come from system properties and share one default value.
 * Every endpoint constant is concatenated from them while the class initializes, so the properties
 * must be set before anything first touches this class. The URL builders are plain String.format
 * calls, and placeholder order, not parameter order, decides where each argument lands.
 */
package com.evdavan.sdktv.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class DownloadParams {

	/**
	 * Not final and not a compile-time constant, so each endpoint below takes the value present at
	 * class initialization, and reassigning HOST later leaves those constants unchanged. It must
	 * stay declared above them, because static initializers run in textual order and an endpoint
	 * declared earlier would concatenate the text null.
	 */
	static String HOST = System.getProperty("evdavan.sdktv.host", "https://user.account-platform.example");
	/**
	 * Root for most of the newApi endpoints, overridable through its own property; when unset it
	 * equals HOST's default, so both groups reach the same server.
	 */
	static String HOST_SECTURE = System.getProperty("evdavan.sdktv.host.secure", "https://user.account-platform.example");

	/** 通用参数 */
	public static final String REQUEST_PARAM_ACCESS_TOKEN = "access_token";
	public static final String REQUEST_PARAM_PAGE = "page";
	public static final String REQUEST_PARAM_PAGE_SIZE = "page_size";
	/**
	 * Shares the value t with REQUEST_PARAM_T, so both names put the same key into a request, and
	 * a map keyed by them holds only one entry.
	 */
	public static final String REQUEST_PARAM_TIMESAMP = "t";
	public static final String REQUEST_PARAM_T = "t";
	public static final String REQUEST_PARAM_USERID = "userId";
	public static final String REQUEST_PARAM_TOKEN = "token";

	/** 返回数据通用定义 */
	public static final String RESPONSE_PARAM_USER_ID = "user_id";

	/** 登录 */
	public static final String REQUEST_PARAM_USER_ACCOUNT = "user_account";
	public static final String REQUEST_PARAM_USER_PASSWORD = "user_password";
	public static final String REQUEST_PARAM_APP_ID = "app_id";
	// 服务端获取appId的接口
	public static final String REQUEST_PARAM_APPID = "appId";
	public static final String REQUEST_PARAM_USERNAME = "username";
	public static final String REQUEST_PARAM_PASSWORD = "password";
	public static final String REQUEST_PARAM_SIGN = "sign";
	public static final String REQUEST_PARAM_CHANNEL_ID = "channel_id";
	// 服务端获取channelId的接口
	public static final String REQUEST_PARAM_CHANNELID = "channelId";

	/** 注册 */
	public static final String REQUEST_PARAM_EMAIL = "email";
	public static final String REQUEST_PARAM_CELLPHONE = "cellphone";
	public static final String REQUEST_PARAM_CAPTCHA = "captcha";
	public static final String REQUEST_PARAM_VERIFICATION_CODE = "verification_code";

	/** 游客登录 */
	public static final String REQUEST_PARAM_DEVIECEID = "deviceId";
	public static final String REQUEST_PARAM_DEVICENAME = "deviceName";
	public static final String REQUEST_PARAM_DEVICETYPE = "deviceType";
	public static final String REQUEST_PARAM_MAC = "mac";

	/** 判断是否绑定手机 邮箱 */
	// 绑定邮箱
	public static final String REQUEST_PARAM_OLDEMAIL = "oldEmail";
	public static final String REQUEST_PARAM_NEWEMAIL = "newEmail";
	// 绑定手机
	public static final String REQUEST_PARAM_OLDCELLPHONE = "oldCellphone";
	public static final String REQUEST_PARAM_NEWCELLPHONE = "newCellphone";

	/** 修改用户名接口 */
	public static final String REQUEST_PARAM_NICKNAME = "nickname";
	public static final String REQUEST_PARAM_CODE = "code";
	/**
	 * JsonHelper.getAccount also reads this key as the phone number in a response.
	 */
	public static final String REQUEST_PARAM_MOBILE_NUMBER = "mobile_number";
	/**
	 * The key is user_name, the same key JsonHelper.getAccount copies into the account's nickname.
	 */
	public static final String REQUEST_PARAM_NICK_NAME = "user_name";

	// 登录接口
	protected static final String GET_USER_INFO = HOST + "/m/api/getUserInfo";
	protected static final String GET_WEBVIEW_URL = HOST + "/m/newThird/getWebViewUrl";
	static final String UPDATE_PASSWORD = HOST + "/m/api/updatePwd";
	static final String LOGIN_ACCOUNT = HOST + "/m/api/secureLogin";
	static final String TEMP_LOGIN = HOST + "/m/api/tempLogin";
	static final String TOKEN_VALIDATE = HOST + "/m/api/sdkValidate";
	// 注册
	static final String SEND_REGISTER_CAPTCHA = HOST + "/m/checkUsername";
	static final String REGISTER_ACCOUNT = HOST + "/m/api/register";
	static final String CHECK_REGISTER_CAPTCHA = HOST + "/checkPhoneCaptcha";
	// 获取绑定信息
	static final String GET_BIND_INFO = HOST + "/queryBindRelation";
	// 修改昵称
	static final String UPDATE_NICKNAME = HOST + "/m/api/changeNickName";
	// 去完善接口
	// 手机
	static final String TO_PERFECT_SEND_PHONE_NUMBER = HOST
			+ "/m/api/sendPhoneCaptcha";
	static final String TO_PERFECT_CHECK_PHONE_CAPTCHA = HOST
			+ "/m/api/checkPhoneCaptcha";
	// 邮箱
	static final String TO_PERFECT_SEND_EMAIL = HOST + "/m/api/sendEmailCaptcha";
	static final String TO_PERFECT_CHECK_EMAIL_CAPTCHA = HOST
			+ "/m/api/checkEmailCaptcha";
	// 绑定接口
	// 手机
	static final String TO_REBIND_SEND_PHONE_CAPTCHA = HOST
			+ "/m/sendPhoneCaptcha";
	static final String TO_REBIND_CHECK_PHONE_CAPTCHA = HOST
			+ "/m/checkPhoneCaptcha";
	// 邮箱
	static final String TO_REBIND_SEND_EMAIL_CAPTCHA = HOST
			+ "/m/api/sendEmailCaptchaWithOutLogin";
	static final String TO_REBIND_CHECK_EMAIL_CAPTCHA = HOST
			+ "/m/api/checkEmailCaptchaWithOutLogin";
	// 找回密码接口
	static final String SEND_FIND_PASSWORD_EMAIL = HOST + "/m/api/sendFindPwdEmail";
	protected static final String FORGETPASSWORD_SEND_PHONENUMBER = HOST
			+ "/m/sendPhoneCaptchaFindPwd";
	protected static final String FORGETPASSWORD_CHECK_PHONW_CAPTCHA = HOST
			+ "/checkPhoneCaptcha";
	static final String FORGETPASSWORD_SEND_EMAIL = HOST
			+ "/m/api/sendEmailCaptchaWithOutLogin";
	static final String FORGETPASSWORD_CHECK_EMAIL_CAPTCHA = HOST
			+ "/m/api/checkEmailCaptchaWithOutLogin";
	static final String UPDATE_PASSWORD_BY_PHONE = HOST + "/m/api/updatePwdByPhone";
	static final String UPDATE_PASSWORD_BY_EMAIL = HOST + "/m/api/updatePwdByEmail";
	static final String COMPLETE_ACCOUNT = HOST + "/m/api/completeUserInfo";

	// web url
	public static String getSinaLoginUrl(int appId) {
		// appId goes in through %d, e.g. 42 gives location=MSDK:APPID:42. The redirect is embedded
		// without URL encoding, so its own ? and : reach the authorize page as literal characters.
		return String
				.format("https://api.weibo.com/oauth2/authorize?client_id=WEIBO_CLIENT_ID&forcelogin=true&"
						+ "display=mobile&response_type=code&redirect_uri=http://user.account-platform.example/weiboLogin?location=MSDK:APPID:%d",
						appId);
	}

	public static String getSinaSetAccountUrl(long userId, String token,
			int appId, int channelId) {
		// Placeholders run userId, appId, token, channelId, which is not the parameter order. For
		// example, userId 7, token abc, appId 3 and channelId 9 yield
		// location=COMPLETE,7,3,abc,9,CHOOSE. The token is inserted through %s as given.
		return String
				.format("https://api.weibo.com/oauth2/authorize?client_id=WEIBO_CLIENT_ID"
						+ "&forcelogin=true&display=mobile&response_type=code"
						+ "&redirect_uri=http://user.account-platform.example/weiboLogin?"
						+ "location=COMPLETE,%d,%d,%s,%d,CHOOSE",
						userId, appId, token, channelId);
	}

	/**
	 * Takes appId first but still prints userId first, so (3, 7, abc) gives COMPLETE,7,3,abc with
	 * no channel or CHOOSE suffix. The shapes (int, int, String) and (long, String, int, int)
	 * differ, so the argument types select the overload.
	 */
	@Deprecated
	public static String getSinaSetAccountUrl(int appId, int userId,
			String token) {
		return String
				.format("https://api.weibo.com/oauth2/authorize?client_id=WEIBO_CLIENT_ID"
						+ "&forcelogin=true&display=mobile&response_type=code"
						+ "&redirect_uri=http://user.account-platform.example/weiboLogin?"
						+ "location=COMPLETE,%d,%d,%s",
						userId, appId, token);
	}

	public static String getQQLoginUrl(int appId) {
		// Built in three pieces: a fixed prefix ending at redirect_uri=, the redirect itself, then
		// the scope list. Only the middle piece is URL-encoded, so the scope's & and commas stay
		// literal.
		String url = "http://openapi.qzone.qq.com/oauth/show?which=Login&display=mobile&response_type"
				+ "=code&client_id=QQ_CLIENT_ID&redirect_uri=";
		String redirect_uri = String.format("http://user.account-platform.example/qqLogin?MSDK:APPID:%s", appId);
		String ext_url = "&scope=get_user_info,list_album,upload_pic,add_weibo,add_t,add_pic_t,add_share";
		try {
			// Encoding makes the redirect a single query value: ? becomes %3F, : becomes %3A and /
			// becomes %2F, so appId 5 ends as qqLogin%3FMSDK%3AAPPID%3A5. Every Java platform must
			// support UTF-8, so the catch is not expected to run; if it did, the unencoded
			// redirect would be used.
			redirect_uri = URLEncoder.encode(redirect_uri, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url + redirect_uri + ext_url;
	}

	public static String getQQSetAccountUrl(long userId, String token,
			int appId, int channelId) {
		// Same layout as getQQLoginUrl, but on a StringBuilder. The commas in
		// COMPLETE,userId,appId,token,channelId,CHOOSE become %2C, and reserved characters in the
		// token are escaped too. If encoding threw, nothing would be appended for the redirect,
		// and redirect_uri= would run straight into the scope.
		StringBuilder url = new StringBuilder(
				"http://openapi.qzone.qq.com/oauth/show?which=Login&display=mobile&response_type"
						+ "=code&client_id=QQ_CLIENT_ID&redirect_uri=");
		try {
			url.append(URLEncoder.encode(String.format(
					"http://user.account-platform.example/qqLogin?COMPLETE,%d,%d,%s,%d,CHOOSE", userId, appId,
					token, channelId), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url.append("&scope=get_user_info,list_album,upload_pic,add_weibo,add_t,add_pic_t,add_share");
		return url.toString();
	}

	/**
	 * Older variant that takes userId first and has no channelId or CHOOSE suffix; its encoding
	 * and fallback match getQQLoginUrl.
	 */
	@Deprecated
	public static String getQQSetAccountUrl(int userId, int appId, String token) {
		String url = "http://openapi.qzone.qq.com/oauth/show?which=Login&display=mobile&response_type"
				+ "=code&client_id=QQ_CLIENT_ID&redirect_uri=";
		String redirect_uri = String.format(
				"http://user.account-platform.example/qqLogin?COMPLETE,%d,%d,%s", userId,
				appId, token);
		String ext_url = "&scope=get_user_info,list_album,upload_pic,add_weibo,add_t,add_pic_t,add_share";
		try {
			redirect_uri = URLEncoder.encode(redirect_uri, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url + redirect_uri + ext_url;
	}

	public static String getPwrdLoginUrl(int appId) {
		// appId is the only query parameter, e.g. 42 gives moauth?appId=42.
		String url = String.format("https://user.account-platform.example/moauth?appId=%d",
				appId);
		return url;
	}
	
	@Deprecated
	public static String getPwrdSetAccountUrl(int userId, int appId,
			String token) {
		// Query order is appId, userId, token. The token is inserted without encoding, so it must
		// already be usable as a query value.
		String url = String.format("https://user.account-platform.example/moauth?appId=%d&userId=%d&token=%s",
				appId, userId, token);
		return url;
	}
	
	public static String getPwrdSetAccountUrl(long userId,
			String token, int appId, int channelId) {
		// userId 7, token abc, appId 3 and channelId 9 give
		// appId=3&channelId=9&userId=7&token=abc&isChoose=true. userId is a long here, so %d also
		// prints ids beyond the int range.
		String url = String.format(
				"https://user.account-platform.example/moauth?appId=%d&channelId=%d&userId=%d&token=%s&isChoose=true",
				appId, channelId, userId, token);
		return url;
	}

	/** 新版api接口 */
	/** 修改密码 */
	static final String NEW_UPDATE_PASSWORD = HOST_SECTURE
			+ "/m/newApi/updatePwd";
	/** 登录 */
	static final String NEW_LOGIN_ACCOUNT = HOST_SECTURE
			+ "/m/newApi/secureLogin";
	static final String NEW_TEMP_LOGIN = HOST_SECTURE + "/m/newApi/tempLogin";
	static final String NEW_TOKEN_VALIDATE = HOST_SECTURE
			+ "/m/newApi/sdkValidate";
	/** 注册 */
	protected static final String NEW_CHECK_REGISTER_USERNAME = HOST
			+ "/m/newApi/checkRegisterUsername";
	static final String NEW_REGISTER_ACCOUNT = HOST_SECTURE
			+ "/m/newApi/register";
	/** 手机 */
	// 找回密码和已登录发短信(不区分)
	static final String NEW_SEND_PHONE_NUMBER_WITHOUT_LOGIN = HOST_SECTURE
			+ "/m/newApi/sendPhoneCaptchaWithOutLogin";
	// 安全中心发短信
	static final String NEW_SEND_PHONE_NUMBER_WITH_LOGIN = HOST_SECTURE
			+ "/m/newApi/sendPhoneCaptcha";
	// 找回密码的验证短信
	static final String NEW_CHECK_PHONE_CAPTCHA_WITHOUT_LOGIN = HOST_SECTURE
			+ "/m/newApi/checkPhoneCaptchaWithOutLogin";
	// 安全中心的短信校验
	static final String NEW_CHECK_PHONE_CAPTCHA_WITH_LOGIN = HOST_SECTURE
			+ "/m/newApi/checkPhoneCaptcha";
	/** 邮箱 */
	// 找回密码和已登录发邮件(不区分)
	static final String NEW_TO_REBIND_SEND_EMAIL_CAPTCHA = HOST_SECTURE
			+ "/m/newApi/sendEmailCaptchaWithOutLogin";
	// 安全中心发邮件
	static final String NEW_TO_PERFECT_SEND_EMAIL = HOST_SECTURE
			+ "/m/newApi/sendEmailCaptcha";
	// 安全中心发邮件的校验
	static final String NEW_TO_PERFECT_CHECK_EMAIL_CAPTCHA = HOST_SECTURE
			+ "/m/newApi/checkEmailCaptcha";
	// 找回密码邮件的校验
	static final String NEW_FORGETPASSWORD_CHECK_EMAIL_CAPTCHA = HOST_SECTURE
			+ "/m/newApi/checkEmailCaptchaWithOutLogin";
	// 验证邮箱且绑定手机号
	static final String NEW_CHECK_EMAIL_CAPTCHA_ANDBIND = HOST_SECTURE
			+ "/m/newApi/checkEmailCaptchaAndBind";
	// 邮箱更换密码
	static final String NEW_UPDATE_PWD_BY_EMAIL = HOST_SECTURE
	+ "/m/newApi/updatePwdByEmail";
	// 手机更换密码
	static final String NEW_UPDATE_PWD_BY_PHONE = HOST_SECTURE
	+ "/m/newApi/updatePwdByPhone";
	static final String NEW_ACTIVE_GAME = HOST_SECTURE
			+ "/m/newApi/activeGame";
	/** 完善第三方账号接口 */
	static final String NEW_COMPLETE_ACCOUNT = HOST_SECTURE
			+ "/m/newApi/completeUserInfo";
	/** 获取用户信息 */
	protected static final String NEW_GET_USER_INFO = HOST_SECTURE
			+ "/m/newApi/getUserInfo";
	/** 获取绑定关系接口 */
	static final String NEW_GET_BIND_INFO = HOST_SECTURE
			+ "/m/newApi/queryBindRelation";
	/** 修改昵称 */
	static final String NEW_UPDATE_NICKNAME = HOST_SECTURE
			+ "/m/newApi/changeNickName";
	/** 安全中心业务 */
	// 账号注销
	static final String NEW_DELETE_ACCOUNT = HOST_SECTURE + "/deleteUser";
	// 验证手机验证码且绑定
	static final String NEW_CHECK_PHONE_CAPTCHA_ANDBIND = HOST_SECTURE
			+ "/m/newApi/checkPhoneCaptchaAndBind";
	// 绑定手机校验短信接口
	static final String NEW_CHECK_REGISTER_CAPTCHA = HOST_SECTURE
			+ "/checkPhoneCaptcha";
	// 更换绑定手机
	static final String NEW_TO_REBIND_SEND_PHONE_CAPTCHA = HOST_SECTURE
			+ "/m/sendPhoneCaptcha";
	/**
	 * Same paths as the legacy TO_REBIND phone pair, differing only in root, so with default
	 * properties both pairs resolve to identical URLs.
	 */
	static final String NEW_TO_REBIND_CHECK_PHONE_CAPTCHA = HOST_SECTURE
			+ "/m/checkPhoneCaptcha";
	// 更换绑定邮箱
	static final String NEW_TO_REBIND_CHECK_EMAIL_CAPTCHA = HOST_SECTURE
			+ "/m/newApi/checkEmailCaptchaWithOutLogin";

	/** 找回密码接口 */
	static final String NEW_SEND_FIND_PASSWORD_EMAIL = HOST_SECTURE
			+ "/m/newApi/sendFindPwdEmail";
	protected static final String NEW_FORGETPASSWORD_SEND_PHONENUMBER = HOST_SECTURE
			+ "/m/sendPhoneCaptchaFindPwd";
	/**
	 * The bare /checkPhoneCaptcha path is shared with NEW_CHECK_REGISTER_CAPTCHA, so both
	 * constants hold the same URL.
	 */
	protected static final String NEW_FORGETPASSWORD_CHECK_PHONW_CAPTCHA = HOST_SECTURE
			+ "/checkPhoneCaptcha";
	// 修改密码
	static final String NEW_FORGETPASSWORD_SEND_EMAIL = HOST_SECTURE
			+ "/m/api/sendEmailCaptchaWithOutLogin";
	static final String NEW_UPDATE_PASSWORD_BY_PHONE = HOST_SECTURE + "/m/api/updatePwdByPhone";
	/**
	 * Built on HOST, unlike NEW_UPDATE_PASSWORD_BY_PHONE above, so setting only the secure-host
	 * property does not move this endpoint.
	 */
	static final String NEW_UPDATE_PASSWORD_BY_EMAIL = HOST + "/m/api/updatePwdByEmail";

	/** 第三方快捷登录地址 */
	static final String NEW_GET_WEBVIEW_URL = HOST + "/m/newThird/getWebViewUrl";

	/**
	 * Values for the code field of a server result, which JsonHelper reads. 0 is success and 1 a
	 * plain failure; the negative pair is labelled network and connection failures. 16 is labelled
	 * as a login-token code, and the 10001–10013 block names specific rejections, with 10004 and
	 * 10012 left undefined.
	 */
	public static class HttpResponseCode {
		// 成功
		public static final int SUCCEED = 0;

		/** 失败 */
		public static final int FAILED = 1;
		// 无网络
		public static final int NETWORK_ERROR = -1;
		// 连接异常
		public static final int VOLLEY_ERROR = -2;

		// 需要审核
		public static final int NEED_EXAMINE = 2;
		
		// 昵称重复
		public static final int NICKNAME_EXIST = 5;

		// 登录凭证
		public static final int INVALID_TOKEN = 16;

		public static final int INVALID_APPID = 10001;
		public static final int INVALID_USERID = 10002;
		public static final int OUT_OF_TIME = 10003;
		public static final int INVALID_SIGN = 10005;
		public static final int INVALID_PATTERN = 10006;
		public static final int INVALID_IMG_SIZE = 10007;
		public static final int ALREADY_EXIST = 10008;
		public static final int INVALID_OLD_PWD = 10009;
		public static final int CONNECTION_ERROR = 10010;
		public static final int ACCOUNT_ERROR = 10011;
		public static final int ORDERNO_EXIST = 10013;
	}
	

	// 用于订单接口接口的客户端使用排序方式 : 从大到小排序
	public static final int ORDER_TYPE_DESC = 1;
	// 用于订单接口接口的客户端使用排序方式 : 从小到大排序
	public static final int ORDER_TYPE_ASC = 2;


}
