/*
 * Builds signed payment requests from the values held by PayManager and sends them through one
 * Volley queue owned by a process-wide instance. Each request method collects its parameters into
 * a HashMap and adds an MD5 sign over the key-sorted values plus the app key. It then either
 * enqueues a POST or, for the charge page, returns a GET URL. Replies arrive as strings, are
 * parsed by PayJsonHelper, and reach the caller through a wrapper that holds it weakly and drops
 * the callback once the caller is gone or its screen is closing.
 */
package com.evdavan.paytv.net;

import static com.evdavan.paytv.net.PayDownloadParams.*;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.bean.BaseResult;
import com.evdavan.paytv.bean.OrderResult;
import com.evdavan.paytv.bean.PayRecord;
import com.evdavan.paytv.log.Log;
import com.evdavan.paytv.util.DeviceUtil;
import com.evdavan.paytv.util.Md5Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PayDownloaderManager {
	private static Log mLog = Log.getLog(PayDownloaderManager.class
			.getCanonicalName());

	/**
	 * Created lazily by getInstance; the queue and context from the first call are reused by every
	 * later call.
	 */
	private static PayDownloaderManager mDownloadManager;
	// RequestQueue for all http request
	private RequestQueue mRequestQueue;
	private Context mContext;

	private PayDownloaderManager(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
		mContext = context;
	}

	/**
	 * Synchronized so two threads can't both see null and build two queues; the context argument
	 * is ignored once the instance exists.
	 */
	public synchronized static PayDownloaderManager getInstance(Context context) {
		if (null == mDownloadManager) {
			mDownloadManager = new PayDownloaderManager(context);
		}
		return mDownloadManager;
	}

	/**
	 * Sorts the entries by key with String.compareTo, joins only the values, optionally appends
	 * the app key and returns the MD5 of the result. Example: {t=99, appId=7, userId=42} sorts to
	 * appId, t, userId and signs "79942" + appKey. A null value is appended as the text null.
	 * Callers put the sign into the map only after computing it, so the sign never covers itself.
	 */
	private String generateSign(HashMap<String, String> params, boolean isUseAppKey) {
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
                return lhs.getKey().compareTo(rhs.getKey());
            }
        });

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : list) {
        	sb.append(entry.getValue());
        }

        // 在签名的时候加上AppKey
        if (isUseAppKey) {
        	sb.append(PayManager.getInstance().getAppKey());
        }
        return Md5Util.md5(sb.toString());
    }

	/**
     * 获得带参数的url
     *
     * @param url
     * @param map
     * @return
     */
    private static String generateGetUrlWithParams (String url, Map<String, String> map) {
        // Keys and values are appended verbatim in the map's iteration order, and an empty map
        // returns url unchanged. Example: {a=1, b=2} gives url?a=1&b=2.
        StringBuilder param = new StringBuilder(url);
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        if (iterator.hasNext()) {
            param.append("?");
            Map.Entry<String, String> entry = iterator.next();
            param.append(entry.getKey()).append("=").append(entry.getValue());
            while (iterator.hasNext()) {
                param.append("&");
                entry = iterator.next();
                param.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        return param.toString();
    }

	/***
	 * 得到订单Id 用于下一步使用
	 * @param downloaderInterface
	 */
	public void getOrderResult(INetworkStatus downloaderInterface, final int id) {
		// The caller is held only weakly, so an in-flight request doesn't keep it alive; a caller
		// that has been collected simply gets no callback.
		final INetworkStatus callback = new NetworkStatusWrapper(
				downloaderInterface);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PayDownloadParams.REQUEST_PARAM_USERID, ""
				+ PayManager.getInstance().getUserId());
		params.put(PayDownloadParams.REQUEST_PARAM_APPID, ""
				+ PayManager.getInstance().getAppId());
		params.put(PayDownloadParams.REQUEST_PARAM_TOKEN, PayManager
				.getInstance().getUserToken());
		params.put(PayDownloadParams.REQUEST_PARAM_DEVIECEID,
				DeviceUtil.getUniqueId(mContext));
		// Whole seconds since the epoch, e.g. 12345678 ms becomes "12345".
		params.put(PayDownloadParams.REQUEST_PARAM_TIMESAMP, ""
				+ System.currentTimeMillis() / 1000);
		params.put(PayDownloadParams.REQUEST_PARAM_APPORDER, ""
				+ PayManager.getInstance().getOrder());
		params.put(PayDownloadParams.REQUEST_PARAM_AMOUNT, ""
				+ PayManager.getInstance().getPrice());
		params.put(REQUEST_PARAM_PLATFORM, "2");
        params.put(REQUEST_PARAM_CALLTYPE, "1");
        
		int channelId = PayManager.getInstance().getChannelId();
		// Channel and server ids are sent only when non-zero, and ext only when non-empty, so
		// values that are left out are also absent from the sign.
		if (0 != channelId) {
			params.put(PayDownloadParams.REQUEST_PARAM_CHANNELID, ""
					+ channelId);
		}

		int serverId = PayManager.getInstance().getServerId();
		if (0 != serverId) {
			params.put(PayDownloadParams.REQUEST_PARAM_SERVERID,
					"" + serverId);
		}
		String ext = PayManager.getInstance().getExt();
		if (!TextUtils.isEmpty(ext)) {
			params.put(PayDownloadParams.REQUEST_PARAM_EXT, ext);
		}
		params.put(PayDownloadParams.REQUEST_PARAM_DESC, PayManager
				.getInstance().getDescription());

		// Must stay after every put above: the sign covers exactly the values present at this
		// point.
		params.put(REQUEST_PARAM_SIGN, generateSign(params, true));
		
		VolleyRequest request = new VolleyRequest.Builder()
				.setMethod(Request.Method.POST)
				.setUrl(PayDownloadParams.NEW_PAYMENT_FOR_ORDERID)
				.setParams(params)
				.setSuccessListener(new Response.SuccessListener<String>() {
					@Override
					public void onSuccessResponse(String response) {
						mLog.d("getOrderResult.onSuccessResponse = " + response);
						// Parsing and the success/error decision happen in
						// handleGetOrderIdContent, so a delivered reply can still end in
						// onErrorResponse.
						handleGetOrderIdContent(response, id, callback);
					}
				}).setErrorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mLog.d("getOrderResult.onErrorResponse = " + error);
						callback.onErrorResponse(id, error);
					}
				}).build();

		mRequestQueue.add(request);
	}
	
	/**
	 * Builds, but doesn't send, the signed GET URL for the charge page of the given order id; no
	 * timestamp is included. channelId is put in after the sign is computed, so it travels in the
	 * URL but is not part of the signed string; moving it above generateSign would change the
	 * sign.
	 */
	public String getChargeUrl(long orderId) {
		HashMap<String, String> params = new HashMap<String, String>(10);
		params.put(REQUEST_PARAM_USERID, Integer.toString(PayManager
				.getInstance().getUserId()));
		params.put(REQUEST_PARAM_APPID, Integer.toString(PayManager
				.getInstance().getAppId()));
		params.put(PayDownloadParams.REQUEST_PARAM_ORDERID, orderId + "");
		params.put(REQUEST_PARAM_DEVIECEID,
				DeviceUtil.getUniqueId(mContext));
		params.put(REQUEST_PARAM_TOKEN, PayManager.getInstance()
				.getUserToken());

		params.put(REQUEST_PARAM_SIGN,
				generateSign(params, true));
		int channelId = PayManager.getInstance().getChannelId();
		if (0 != channelId) {
			params.put(PayDownloadParams.REQUEST_PARAM_CHANNELID, channelId
					+ "");
		}
		return generateGetUrlWithParams(
				PayDownloadParams.NEW_PAYMENT_FOR_CHARGE, params);
	}

	/***
	 * 得到购买记录
	 * @param downloaderInterface
	 */
	public void getPayRecord(INetworkStatus downloaderInterface, final int id) {
		final INetworkStatus callback = new NetworkStatusWrapper(
				downloaderInterface);

		long curTime = System.currentTimeMillis();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(REQUEST_PARAM_APPID, Integer.toString(PayManager
				.getInstance().getAppId()));
		params.put(REQUEST_PARAM_USERID, Integer.toString(PayManager
				.getInstance().getUserId()));
		params.put(REQUEST_PARAM_TOKEN, PayManager.getInstance()
				.getUserToken());
		params.put(PayDownloadParams.REQUEST_PARAM_DEVIECEID,
				DeviceUtil.getUniqueId(mContext));
		// Unlike getOrderResult, channelId is always sent and signed here, "0" included.
		params.put(REQUEST_PARAM_CHANNELID, Integer.toString(PayManager
				.getInstance().getChannelId()));
		params.put(REQUEST_PARAM_TIMESAMP, Long.toString(curTime / 1000));
		params.put(REQUEST_PARAM_SIGN, generateSign(params, true));

		VolleyRequest request = new VolleyRequest.Builder()
				.setMethod(Request.Method.POST)
				.setUrl(PayDownloadParams.NEW_PAYMENT_RECORD)
				.setParams(params)
				.setSuccessListener(new Response.SuccessListener<String>() {
					@Override
					public void onSuccessResponse(String response) {
						mLog.d("getPayRecord.onSuccessResponse = " + response);
						handleGetPayRecordContent(response, id, callback);
					}
				}).setErrorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mLog.d("getPayRecord.onErrorResponse = "
								+ error.getMessage());
						callback.onErrorResponse(id, error);
					}
				}).build();

		mRequestQueue.add(request);
	}

	private void handleGetPayRecordContent(String response, int id,
			INetworkStatus callback) {
		// Parses the whole envelope with a list of PayRecord as its result; on a code equal to
		// SUCCEED (0) the caller receives the BaseResult itself, not its list.
		BaseResult<?> result = PayJsonHelper.getResultBean(
				response, new TypeToken<
				BaseResult<ArrayList<PayRecord>>>() {
		});
		if (result.getCode() == HttpResponseCode.SUCCEED) {
			callback.onSuccessResponse(id, result);
		} else {
			// Any other code is reported with the raw response body as the VolleyError message.
			callback.onErrorResponse(id, new VolleyError(response));
		}
	}

	/***
	 * 解析返回结果中的订单信息并回调
	 * @param response
	 */
	private void handleGetOrderIdContent(String response, int id,
			INetworkStatus callback) {
		try {
			BaseResult<OrderResult> result = PayJsonHelper.getOrderResult(response);
			// Needs both a success code and a result object; an envelope with code 0 but no result
			// is reported as an error.
			if (result.getCode() == HttpResponseCode.SUCCEED && result.getResult() != null) {
				callback.onSuccessResponse(id, result.getResult());
			} else {
				callback.onErrorResponse(id, new VolleyError(response));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure reaches the caller the same way as a server error, carrying the raw
			// body.
			callback.onErrorResponse(id, new VolleyError(response));
		}
	}

	/**
	 * Both methods apply the same gate: nothing is delivered if the caller was collected, is an
	 * Activity that is finishing, or is a framework Fragment with no attached Activity. Any other
	 * caller type receives the callback while it is still reachable.
	 */
	private class NetworkStatusWrapper implements INetworkStatus {
		private WeakReference<INetworkStatus> networkStatusWeakReference;

		public NetworkStatusWrapper(INetworkStatus iNetworkStatus) {
			networkStatusWeakReference = new WeakReference<>(iNetworkStatus);
		}

		@Override
		public void onSuccessResponse(int id, Object response) {
			INetworkStatus iNetworkStatus = networkStatusWeakReference.get();
			boolean needPostBack = true;
			if (null != iNetworkStatus) {
				if (iNetworkStatus instanceof Activity) {
					needPostBack = !((Activity) iNetworkStatus).isFinishing();
				} else if (iNetworkStatus instanceof Fragment) {
					needPostBack = ((Fragment) iNetworkStatus).getActivity() != null;
				}
				if (needPostBack) {
					iNetworkStatus.onSuccessResponse(id, response);
				}
			}
		}

		@Override
		public void onErrorResponse(int id, VolleyError error) {
			INetworkStatus iNetworkStatus = networkStatusWeakReference.get();
			boolean needPostBack = true;
			if (null != iNetworkStatus) {
				if (iNetworkStatus instanceof Activity) {
					needPostBack = !((Activity) iNetworkStatus).isFinishing();
				} else if (iNetworkStatus instanceof Fragment) {
					needPostBack = ((Fragment) iNetworkStatus).getActivity() != null;
				}
				if (needPostBack) {
					iNetworkStatus.onErrorResponse(id, error);
				}
			}
		}
	}
}
