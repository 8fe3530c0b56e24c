package com.evdavan.sdktv.bean;

/**
 * The reply envelope of the account server, the same as the pay server's:
 * {"code":int, "msg" or "message":string, "result":T}. Code 0 is success; -2 is a transport error
 * made on the client.
 */
public class BaseResult<T> extends com.evdavan.paytv.bean.BaseResult<T> {

    /**
     * With this no-argument constructor, Gson runs the field initializers, so code stays -1 when
     * the reply lacks it.
     */
    public BaseResult() {
    }

    /**
     * Builds a result on the client without parsing any reply.
     */
    public BaseResult(int code, String message) {
        setCode(code);
        setMessage(message);
    }
}
