/*
 * Defines the form parameter names that PayDownloaderManager signs and sends, and the endpoint
 * URLs built from a configurable secure host. Both hosts come from system properties read once at
 * class initialisation, and each endpoint string is concatenated from HOST_SECURE at that same
 * moment.
 */
package com.evdavan.paytv.net;

public class PayDownloadParams {
	/**
	 * Setting evdavan.pay.host or evdavan.pay.host.secure has effect only if done before this
	 * class is first used; after that the fields keep their values, and the endpoint constants
	 * below are already built from HOST_SECURE.
	 */
	static String HOST = System.getProperty("evdavan.pay.host", "http://user.payservice.example");
	static String HOST_SECURE = System.getProperty("evdavan.pay.host.secure", "https://user.payservice.example");

	/***************************************************************************
	 * 接口总称：
	 *   appOrder：开发商的订单号，必须唯一
	 *   amount：交易金额，单位：分  
	 *   userId: 用户ID 
	 *   appId：应用ID  
	 *   deviceId: 设备唯一ID，设备唯一标示
	 *   token:用户Token 
	 *   t:时间戳  
	 *   sign：签名
	 ***************************************************************************/
	public static final String REQUEST_PARAM_USERID = "userId"; // 用户UID
	public static final String REQUEST_PARAM_APPID = "appId"; // 应用ID
	public static final String REQUEST_PARAM_DEVIECEID = "deviceId"; // 设备唯一ID，设备唯一标示
	public static final String REQUEST_PARAM_TOKEN = "token"; // token
	public static final String REQUEST_PARAM_DEVICENAME = "deviceName"; // 用户设备名称
	public static final String REQUEST_PARAM_DEVICETYPE = "deviceType"; // 用户设备型号
	public static final String REQUEST_PARAM_APPORDER = "appOrder"; // 商家唯一订单号
    public static final String REQUEST_PARAM_AMOUNT = "amount"; // 交易金额，单位：分
	public static final String REQUEST_PARAM_CHANNELID = "channelId"; // 渠道ID
	public static final String REQUEST_PARAM_SERVERID = "serverId"; // 区服ID
	public static final String REQUEST_PARAM_DESC = "desc"; // 商品名称等描述
	public static final String REQUEST_PARAM_EXT = "ext"; // 透传参数
	/**
	 * The manager sends this as whole seconds, System.currentTimeMillis() / 1000.
	 */
	public static final String REQUEST_PARAM_TIMESAMP = "t"; //  时间戳
	public static final String REQUEST_PARAM_SIGN = "sign"; // 签名
	public static final String REQUEST_PARAM_ORDERID = "orderId"; // 平台交易ID，新版充值界面使用
	public static final String REQUEST_PARAM_PLATFORM = "platform"; // 平台，2：Android
	public static final String REQUEST_PARAM_CALLTYPE = "callType"; // 请求返回方式 1:返回json
	/*---------------------------------------------------------------------------
	 * 接口: 获得Order号
	 * -------------------------------------------------------------------------*/
	static final String PAYMENT_FOR_ORDERID = HOST_SECURE + "/m/charge/v1";
	/*---------------------------------------------------------------------------
	 * 接口: 充值
	 * -------------------------------------------------------------------------*/
	static final String PAYMENT_FOR_CHARGE = HOST_SECURE + "/tv/charge";

	/*---------------------------------------------------------------------------
	 * 接口: 历史订单
	 * -------------------------------------------------------------------------*/
	static final String PAYMENT_RECORD = HOST_SECURE + "/m/api/myOrder";
	
	/****************************************************
	 * 新充值接口地址
	 ***************************************************/
	static final String NEW_PAYMENT_FOR_ORDERID = HOST_SECURE + "/m/newCharge/v1";
	/**
	 * These and the line above are the endpoints the manager uses: orders are POSTed to
	 * NEW_PAYMENT_FOR_ORDERID, NEW_PAYMENT_FOR_CHARGE becomes the base of a signed GET URL, and
	 * records are POSTed to NEW_PAYMENT_RECORD.
	 */
	static final String NEW_PAYMENT_FOR_CHARGE = HOST_SECURE + "/newTv/charge";
	static final String NEW_PAYMENT_RECORD = HOST_SECURE + "/m/newApi/myOrder";

}
