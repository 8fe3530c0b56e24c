/*
 * Turns server JSON strings into BaseResult beans, either through Gson, which reads only fields
 * marked with @Expose, or through org.json for the code and message fields alone.
 */
package com.evdavan.paytv.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evdavan.paytv.bean.BaseResult;
import com.evdavan.paytv.bean.OrderResult;
import com.evdavan.paytv.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJsonHelper {
	private static Log mLog = Log.getLog(PayJsonHelper.class
			.getCanonicalName());

	public static BaseResult<OrderResult> getOrderResult(
			String source) throws JSONException {
		BaseResult<OrderResult> result = new BaseResult<OrderResult>();
		// Null or empty input returns a fresh BaseResult without parsing.
		if (!TextUtils.isEmpty(source)) {
			try {
				result = getBeanResult(source,
						new TypeToken<BaseResult<OrderResult>>() {
						});
			} catch (JSONException e) {
				mLog.e(e.toString());
			}
		}
		return result;
	}

	/***
	 * 从JsonString转为BaseBean
	 * 
	 * @return
	 */
	public static <T> T getBeanResult(String json,
			TypeToken<T> typeToken) throws JSONException {
		// A new Gson is built on each call; excludeFieldsWithoutExposeAnnotation leaves any bean
		// field without @Expose at its default.
		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create();
		return gson.fromJson(json,
				typeToken.getType());
	}

	/**
	 * 解析得到BaseBeanResult，只解析了code和msg两个字段。
	 */
	public static BaseResult getBaseResult(String source)
			throws JSONException {
		BaseResult<?> baseResult = new BaseResult<Object>();
		if (!TextUtils.isEmpty(source)) {
			// Malformed JSON or a non-integer code throws JSONException to the caller.
			JSONObject json = new JSONObject(source);
			if (json.has("code")) {
				baseResult.setCode(json.getInt("code"));
			}
			if (json.has("message")) {
				baseResult.setMessage(json.getString("message"));
			}
			// Checked after message, so when both keys exist the msg value wins.
			if (json.has("msg")) {
				baseResult.setMessage(json.getString("msg"));
			}
		}
		return baseResult;
	}

	/***
	 * 只含有一个result节点的解析
	 * 
	 * @return
	 */
	public static <T> T getResultBean(String json,
			TypeToken<T> typeToken) {
		// Same parsing as getBeanResult but without the checked exception; Gson returns null for
		// null or empty input.
		Gson gson = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation().create();
		return gson.fromJson(json, typeToken.getType());
	}

}
