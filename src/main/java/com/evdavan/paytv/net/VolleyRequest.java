/*
 * Volley request that delivers the response body as a String, set up through a Builder that checks
 * the URL and both listeners before construction. The builder's fields are passed unchanged to the
 * CustomRequest constructor, and parseNetworkResponse decodes the bytes with the charset named in
 * the response headers.
 */
package com.evdavan.paytv.net;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.CustomRequest;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class VolleyRequest extends CustomRequest<String> {
    public static class Builder {
        /**
         * Stays 0 when setMethod isn't called, which is Volley's Request.Method.GET.
         */
        private int mMethod;
        private String mUrl;
        private Map<String, String> mParams;
        private Response.SuccessListener<String> mSuccessListener;
        private Response.ErrorListener mErrorListener;

        public Builder() {
        }

        public Builder setMethod(int method) {
            mMethod = method;
            return this;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            mParams = params;
            return this;
        }

        public Builder setSuccessListener(Response.SuccessListener<String> listener) {
            mSuccessListener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener listener) {
            mErrorListener = listener;
            return this;
        }

        /**
         * An empty URL or a missing listener throws IllegalArgumentException here, before any
         * request exists; params may stay null.
         */
        public VolleyRequest build() {
            if (TextUtils.isEmpty(mUrl)) {
                throw new IllegalArgumentException("mUrl not set");
            }

            if (null == mSuccessListener) {
                throw new IllegalArgumentException("mSuccessListener is null");
            }

            if (null == mErrorListener) {
                throw new IllegalArgumentException("mErrorListener is null");
            }

            return new VolleyRequest(this);
        }

    }

    private VolleyRequest(Builder builder) {
        super(builder.mMethod, builder.mUrl, builder.mParams, builder.mSuccessListener, builder.mErrorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // HttpHeaderParser.parseCharset reads the charset from Content-Type and falls back to
            // ISO-8859-1 when none is given; parseCacheHeaders builds the cache entry from the
            // same headers.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only an unsupported charset name ends here, and it surfaces as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

}
