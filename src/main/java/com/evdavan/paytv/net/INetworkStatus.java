/*
 * Callback pair receiving a request's caller-chosen id with its parsed result or error.
 */
package com.evdavan.paytv.net;

import com.android.volley.VolleyError;

/**
 * 返回的网络请求状态
 *
 */
public interface INetworkStatus {
    void onSuccessResponse(int id, Object response);
    void onErrorResponse(int id, VolleyError error);
}
