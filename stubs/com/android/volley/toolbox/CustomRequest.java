/*
 * Stand-in for com.android.volley.toolbox.CustomRequest of the customised Volley the evdavan SDKs
 * were written against (not to be had): a Request that posts its params as a form and hands the
 * parsed response to a Response.SuccessListener.
 */
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

public abstract class CustomRequest<T> extends Request<T> {
    private final Map<String, String> mParams;
    private final Response.SuccessListener<T> mSuccessListener;

    public CustomRequest(int method, String url, Map<String, String> params,
            Response.SuccessListener<T> successListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mParams = params;
        mSuccessListener = successListener;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected void deliverResponse(T response) {
        mSuccessListener.onSuccessResponse(response);
    }
}
