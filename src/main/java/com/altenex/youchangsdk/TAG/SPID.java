/*
 * Integer channel identifiers numbered 10001 to 10007; HttpServer sends AlteNexSDK.getSpId() as
 * the spId query parameter.
 */
package com.altenex.youchangsdk.TAG;

public final class SPID {
	public static final int HUANWANG=10001;
	public static final int OCN=10002;
	public static final int BESTV=10003;
	public static final int JIANGSUTELECOM=10004;
	public static final int LESHI=10005;
	public static final int WANMEI=10006;
	public static final int WANGXUN=10007;
}
