/*
 * Holds the result codes and message strings that every callback receives: SUCCESS or FAIL as the
 * int code, OK as the success message, and user-facing Chinese failure messages otherwise.
 */
package com.altenex.youchangsdk.TAG;

public final class ResultTag {
	public static final String OK="success";
	/**
	 * SUCCESS and FAIL are the only codes the shown callers pass as the first argument of
	 * InitHandle, PayHandle and UserHandle.
	 */
	public static final int SUCCESS=0;
	public static final int FAIL=1;
	public static final String USER_AUTHENTICATION_FAIL="获取账号认证失败";
	public static final String USER_RESPONSE_RESULT_NOT_PREPARED="获取账号认证服务没有注册";
	public static final String USER_RESPONSE_RESULT_APP_INVALID="无效的APP应用";
	public static final String USER_LOGIN_FAIL="登录失败";
	
	/**
	 * Messages ending in a colon are prefixes that callers extend with a detail. For example,
	 * PAY_WRONG_RECHARGE_AMOUNT is followed by the rejected amount, and PAY_UNKNOW_ERROR by the
	 * raw billing result.
	 */
	public static final String PAY_SERVER_SYSTEM_EXCEPTION="支付服务业务后台服务系统异常:";
	public static final String PAY_AUTHENTICATION_NETWORK_EXCEPTION="鉴权服务网络异常:";
	public static final String PAY_AUTHENTICATION_SYSTEM_EXCEPTION="支付服务业务鉴权系统异常:";
	public static final String PAY_PAYMENT_NETWORK_EXCEPTION="支付服务网络异常:";
	public static final String PAY_CANCEL="支付被取消";
	public static final String PAY_NOT_SUPPORT_CONSUMABLE_FAIL="此应用不支持可重复购买类型商品内购";
	public static final String PAY_PURCHASE_PRODUCT_FAIL="购买商品失败:";
	public static final String PAY_CONSUME_FAIL="消费商品失败:";
	public static final String PAY_LETV_NO_GAME_CENTER="需要乐视游戏中心来支持登录";
	public static final String PAY_LETV_LOGIN_FAIL="乐视系统登录失败,状态码:";
	public static final String PAY_UNKNOW_ERROR="支付失败,未知错误:";
	public static final String PAY_SP_NO_SERVER="此运营商暂无支付服务";
	public static final String PAY_NOT_SUPPORT_FAIL="此应用不支持内购服务";
	public static final String PAY_FAIL="支付失败";
	public static final String PAY_GET_SUPPORT_PRODUCTS_DETAILS_FAIL="获取商品列表信息失败:";
	public static final String PAY_INPUT_PRICE_ERROR_FAIL="传入价格出错,找不到商品信息";
	public static final String PAY_WRONG_RECHARGE_AMOUNT="错误的支付金额:";
	public static final String PAY_BILLINGPREPARED_FAIL="支付服务注册失败";
	public static final String PAY_ORDER_REQUEST_FAIL="订单申请失败";
	public static final String PAY_PLACE_ORDER_FAIL="下订单失败";
}
