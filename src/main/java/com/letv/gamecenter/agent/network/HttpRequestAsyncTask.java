/*
 * One task serves one request: doInBackground stores the request in a field that onPostExecute
 * reads later, so the two must run on the same instance in that order. Data flows from the
 * request's params and the token into a query string, then through fetch with retries, then into
 * Gson. The parsed object is stored back on the request, and onPostExecute uses it to choose
 * success or failure.
 */
package com.letv.gamecenter.agent.network;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.letv.gamecenter.agent.LetvGameCenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs one IRequest off the main thread: the params and the login token go in the query string,
 * an I/O error is retried retryNumber times, and the body is parsed with Gson into the request's
 * model type. The listener hears the outcome on the main thread.
 */
public class HttpRequestAsyncTask extends AsyncTask<IRequest, Void, String> {

    /**
     * Null until doInBackground runs, and onPostExecute depends on it being set.
     */
    private IRequest request;

    @Override
    protected String doInBackground(IRequest... requests) {
        request = requests[0];
        // LinkedHashMap keeps the params in the map's iteration order, so the token, added last,
        // ends the query string.
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (request.getParamsMap() != null) {
            params.putAll(request.getParamsMap());
        }
        // Every request carries the login token, as LetvGameCenterInterface.getToken asks.
        String token = LetvGameCenter.getInstance().getToken();
        if (token != null) {
            params.put("access_token", token);
        }
        StringBuilder url = new StringBuilder(request.getUrlString());
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (IOException e) {
            // Returning null skips the fetch, and onPostExecute then reports failure under either
            // success rule.
            return null;
        }
        String body = null;
        // Makes at most retryNumber + 1 attempts and stops at the first body that is read. With
        // retryNumber 2 that is up to three tries; a negative number makes none.
        for (int i = 0; i <= request.getRetryNumber() && body == null; i++) {
            try {
                body = fetch(url.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (body != null) {
            try {
                // If parsing fails, the response object stays as it was (null on a fresh request).
                // The body is still returned, so without custom rules the listener still hears
                // success.
                request.setResponseObject(new Gson().fromJson(body, request.getModelType()));
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        return body;
    }

    private String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Each attempt gets its own 10-second connect limit and 10-second read limit.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.getRequestMethod().name());
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading throws, so a failed attempt frees its connection before the
            // next try.
            connection.disconnect();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(String body) {
        OnNetworkCompleteListener listener = request.getOnNetworkCompleteListener();
        if (listener == null) {
            return;
        }
        IResponse response = request.getResponseObject();
        // With custom rules, the parsed status must equal STATE_CODE_SUCCESS. Otherwise, any body
        // that was read counts as success.
        boolean success = request.isUseCustomRules()
                ? response != null && response.getStateCode() == IResponse.STATE_CODE_SUCCESS
                : body != null;
        if (success) {
            listener.onNetworkCompleteSuccess(request, body);
        } else {
            listener.onNetworkCompleteFailed(request, body);
        }
    }
}
