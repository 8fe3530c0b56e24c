/*
 * Stand-in for com.android.volley.Response of the customised Volley the evdavan SDKs were written
 * against (not to be had): Volley 1.0.19's Response, as its own classes use it, plus the nested
 * SuccessListener that the project's requests deliver to. On the classpath it comes before the jar's
 * class of the same name.
 */
package com.android.volley;

public class Response<T> {

    /** Callback for a parsed response (Volley's own). */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Callback for an error (Volley's own). */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /** Callback for a parsed response, the form the project's requests use. */
    public interface SuccessListener<T> {
        void onSuccessResponse(T response);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;
    public boolean intermediate = false;

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, null, error);
    }

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
