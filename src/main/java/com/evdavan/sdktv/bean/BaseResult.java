package com.evdavan.sdktv.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reply envelope of the account server: {"code":int, "msg" or "message":string, "result":T}.
 * Code 0 is success; -2 is a transport error made on the client.
 */
public class BaseResult<T> {

    /**
     * -1 until a reply sets it, so a body without "code" never reads as success.
     */
    @Expose
    @SerializedName("code")
    private int code = -1;

    @Expose
    @SerializedName(value = "msg", alternate = {"message"})
    private String message;

    @Expose
    @SerializedName("result")
    private T result;

    public BaseResult() {
    }

    public BaseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BaseResult{code=" + code + ", message=" + message + ", result=" + result + "}";
    }
}
