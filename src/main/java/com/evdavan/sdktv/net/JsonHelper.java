/*
 * Converts server JSON text into Account, BindInfo, WebViewUrl and BaseResult objects in two
 * styles. The field-by-field readers use org.json and copy only keys that are present; a parse
 * error gives null or a partly filled object. The generic readers hand the whole body to Gson
 * through getBeanResult, which fills only @Expose fields. For empty input the Gson wrappers return
 * an empty BaseResult, and they keep that empty instance when parsing fails.
 */
package com.evdavan.sdktv.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evdavan.sdktv.bean.Account;
import com.evdavan.sdktv.bean.BaseResult;
import com.evdavan.sdktv.bean.BindInfo;
import com.evdavan.sdktv.bean.WebViewUrl;
import com.evdavan.sdktv.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

	private static final Log mLog = Log.getLog(JsonHelper.class.getCanonicalName());


	@Deprecated
	public static Account getLoginAccountBak(String jsonString) {
		Account account = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// getInt throws when code is missing or not numeric, and that ends in a null result;
			// only code 0 goes on to read get_info.
			if (jsonObject.getInt("code") == 0) {
				account = getAccount(jsonObject.getString("get_info"));
			}
		} catch (JSONException e) {
			mLog.e(e.toString());
		}
		return account;
	}
	
	public static Account getAccount(String jsonString) {
		Account account = null;
		if (TextUtils.isEmpty(jsonString)) {
			return account;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// The Account exists before any field is read, but the catch resets it to null. One
			// badly typed value, such as a non-numeric user_credit, therefore discards every field
			// already copied.
			account = new Account();
			if (jsonObject.has("user_name")) {
				account.setUserNickname(jsonObject.getString("user_name"));
			}

			if (jsonObject.has("user_account")) {
				account.setUserAccount(jsonObject.getString("user_account"));
			}

			if (jsonObject.has("user_imageUrl")) {
				account.setUserImageUrl(jsonObject.getString("user_imageUrl"));
			}

			if (jsonObject.has("user_credit")) {
				account.setUserCredit(jsonObject.getInt("user_credit"));
			}

			if (jsonObject.has(DownloadParams.RESPONSE_PARAM_USER_ID)) {
				account.setUserId(jsonObject.getInt(DownloadParams.RESPONSE_PARAM_USER_ID));
			}

			if (jsonObject.has("email")) {
				account.setUserEmail(jsonObject.getString("email"));
			}

			if (jsonObject.has(DownloadParams.REQUEST_PARAM_MOBILE_NUMBER)) {
				account.setUserPhone(jsonObject.getString(DownloadParams.REQUEST_PARAM_MOBILE_NUMBER));
			}

			if (jsonObject.has("source")) {
				// Narrowing cast: values outside the short range wrap, e.g. 70000 becomes 4464.
				account.setUserPlatform((short)jsonObject.getInt("source"));
			}

			if (jsonObject.has(DownloadParams.REQUEST_PARAM_ACCESS_TOKEN)) {
				account.setUserToken(jsonObject.getString(DownloadParams.REQUEST_PARAM_ACCESS_TOKEN));
			}

			if (jsonObject.has("isActive")) {
				account.setUserActiveState(jsonObject.getBoolean("isActive"));
			}
			
		} catch (JSONException e) {
			mLog.e(e.toString());
			account = null;
		}
		return account;
	}
	
	@Deprecated
	public static BindInfo getBindInfoBak(String jsonString) {
		BindInfo bindInfo = null;
		try {
			if (!TextUtils.isEmpty(jsonString)) {
				JSONObject mObject = new JSONObject(jsonString);
				// Unlike getAccount, a parse error after this point keeps the partly filled
				// BindInfo as the result, while text that is not a JSON object still yields null.
				bindInfo = new BindInfo();

				if (mObject.has("sina")) {
					bindInfo.setSinaBind(mObject.getBoolean("sina"));
				}

				if (mObject.has("sina_name")) {
					bindInfo.setSinaNickname(mObject.getString("sina_name"));
				}

				if (mObject.has("qq")) {
					bindInfo.setQQBind(mObject.getBoolean("qq"));
				}

				if (mObject.has("qq_name")) {
					bindInfo.setQqNickname(mObject.getString("qq_name"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bindInfo;
	}
	
	public static BaseResult getBaseResult(String jsonString) throws JSONException {
		BaseResult baseResult = new BaseResult();
		// Null or empty input gives a BaseResult with default values; malformed text throws
		// JSONException to the caller.
		if (!TextUtils.isEmpty(jsonString)) {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("code")) {
				baseResult.setCode(jsonObject.getInt("code"));
			}

			if (jsonObject.has("message")) {
				baseResult.setMessage(jsonObject.getString("message"));
			}

			// Read after message, so when both keys exist msg wins.
			if (jsonObject.has("msg")) {
				baseResult.setMessage(jsonObject.getString("msg"));
				
			}
		}
		return baseResult;
	}
	
	public static <T> T  getBeanResult(String jsonString, TypeToken<T> type) throws JSONException {
		// A new Gson is built on each call. Only fields marked @Expose in the target bean are
		// filled, and the others keep their defaults. Gson reports bad JSON with the unchecked
		// JsonParseException, not the declared JSONException.
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		return gson.fromJson(jsonString, type.getType());
	}

	public static BaseResult<Account> getLoginAccount(String jsonString) {
		BaseResult<Account> baseResult = new BaseResult<Account>();
		if (TextUtils.isEmpty(jsonString)) {
			return baseResult;
		}
		try {
			// The anonymous TypeToken subclass carries the full type BaseResult<Account>, so Gson
			// builds the nested Account. If parsing throws, the assignment never happens and the
			// empty result from above is returned.
			baseResult = JsonHelper.getBeanResult(jsonString, new TypeToken<BaseResult<Account>>(){});
		} catch (JSONException | JsonParseException e) {
			mLog.e(e.toString());
		}
      	return baseResult;
	}
	
	public static BaseResult<BindInfo> getBindInfo(String jsonString) {
		BaseResult<BindInfo> baseResult = new BaseResult<BindInfo>();
		if (TextUtils.isEmpty(jsonString)) {
			return baseResult;
		}
		try {
			// Same pattern as getLoginAccount, with BindInfo as the payload type.
			baseResult = JsonHelper.getBeanResult(jsonString, new TypeToken<BaseResult<BindInfo>>(){});
		} catch (JSONException | JsonParseException e) {
			mLog.e(e.toString());
		}
      	return baseResult;
	}
	
	public static BaseResult<WebViewUrl> getWebViewUrl(String jsonString) {
		BaseResult<WebViewUrl> baseResult = new BaseResult<WebViewUrl>();
		if (TextUtils.isEmpty(jsonString)) {
			return baseResult;
		}
		try {
			// Same pattern again, with WebViewUrl as the payload.
			baseResult = JsonHelper.getBeanResult(jsonString, new TypeToken<BaseResult<WebViewUrl>>(){});
		} catch (JSONException | JsonParseException e) {
			mLog.e(e.toString());
		}
      	return baseResult;
	}
}
