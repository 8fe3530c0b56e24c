package com.evdavan.paytv.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 服务器返回的基本结果: code, message 和 result 节点
 */
public class BaseResult<T> {
    /**
     * -1 (网络访问错误) until a reply sets it, so an empty or missing reply never reads as success.
     */
    @Expose
    private int code = -1;
    /**
     * Read from "msg", or from "message" when the reply uses that name; when both are present,
     * Gson keeps the one it reads last.
     */
    @Expose
    @SerializedName(value = "msg", alternate = {"message"})
    private String message;
    /**
     * Stays null when the reply has no result node.
     */
    @Expose
    private T result;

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
}
