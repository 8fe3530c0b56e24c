/*
 * Statistics base URL, which the altenex.stats.server property can override, plus the two stat
 * values of a recharge report.
 */
package com.altenex.youchangsdk.http;

public final class HttpConstant {
	public static final String IPCONFIG=System.getProperty("altenex.stats.server", "http://203.0.113.10:8080/");
	public static final int PAY_START=1;
	public static final int PAY_FINISH=2;
}
