package com.evdavan.sdktv.net;

import com.android.volley.VolleyError;
import com.evdavan.sdktv.bean.BaseResult;

/**
 * Passing a bare null to onErrorResponse does not compile, because both overloads match; cast it
 * to pick one.
 */
public interface INetworkStatus {
	
	/**
	 * 当请求数据成功时走该方法
	 * 
	 * @param stype
	 *            请求类型
	 * @param result
	 *            请求结果的JavaBean
	 */
	public void onSuccessResponse(int stype, Object result);
	
	/**
	 * 请求数据失败走该方法
	 * @param stype  请求类型
	 * @param error 错误类型
	 */
	public void onErrorResponse(int stype, VolleyError error);
	
	
	/**
	 * 请求数据失败走该方法
	 * @param stype 请求类型
	 * @param result 请求返回的BaseResult
	 */
	public void onErrorResponse(int stype, BaseResult result);

}
