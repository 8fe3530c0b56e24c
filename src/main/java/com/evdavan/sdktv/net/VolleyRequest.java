/*
 * Builds Volley string requests through a fluent builder and decodes each response body as text.
 * Callers set the method, URL, params and both listeners on Builder. build() checks the required
 * ones and passes them to the CustomRequest constructor. On the network side, parseNetworkResponse
 * turns the raw bytes into a String plus a cache entry.
 */
package com.evdavan.sdktv.net;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.CustomRequest;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * volley请求
 */
public class VolleyRequest extends CustomRequest<String> {

    /**
     * Private so a request can only come from Builder.build(), which has already rejected an empty
     * URL and null listeners.
     */
    private VolleyRequest(Builder builder) {
        super(builder.mMethod, builder.mUrl, builder.mParams, builder.mSuccessListener, builder.mErrorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result = null;
        try {
            // The charset comes from the response's Content-Type header, and HttpHeaderParser
            // falls back to its own default when none is named; a charset name the platform does
            // not know throws, and that becomes a ParseError below.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    public static class Builder {
        /**
         * Left unset, this stays 0, and mParams may stay null, since build() checks neither.
         */
        private int mMethod;
        private String mUrl;
        private Map<String, String> mParams;
        private Response.SuccessListener<String> mSuccessListener;
        private Response.ErrorListener mErrorListener;

        public Builder setMethod(int method) {
            this.mMethod = method;
            return this;
        }

        public Builder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.mParams = params;
            return this;
        }

        public Builder setSuccessListener(Response.SuccessListener<String> successListener) {
            this.mSuccessListener = successListener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.mErrorListener = errorListener;
            return this;
        }

        public VolleyRequest build() {
            if (TextUtils.isEmpty(mUrl)) {
                throw new IllegalArgumentException("mUrl not set");
            }
            if (mSuccessListener == null) {
                throw new IllegalArgumentException("mSuccessListener is null");
            }
            if (mErrorListener == null) {
                throw new IllegalArgumentException("mErrorListener is null");
            }
            return new VolleyRequest(this);
        }
    }
}
