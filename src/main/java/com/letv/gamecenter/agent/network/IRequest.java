/*
 * A request is made only through Builder, whose setters write straight into one shared instance.
 * create therefore returns that same object every time, and later Builder calls still change it.
 * start hands the request and its listener to HttpRequestManager. HttpRequestAsyncTask reads the
 * method, URL, retry count, params and model type, then stores the parsed reply back through
 * setResponseObject.
 */
package com.letv.gamecenter.agent.network;

import com.letv.gamecenter.agent.model.BaseModel;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One HTTP request as RequestMaker describes it; after it has run it also holds the parsed
 * response (null when nothing could be read or parsed).
 */
public class IRequest<T extends BaseModel> {

    public static enum RequestMethod {
        GET, POST
    }

    public static enum RequestProtocol {
        HTTP
    }

    private RequestMethod requestMethod;
    private RequestProtocol requestProtocol;
    private String urlString;
    /**
     * Counts extra tries after the first, so 0 means a single attempt.
     */
    private int retryNumber;
    private Map<String, String> paramsMap;
    /**
     * Handed to Gson as the target type, and must describe a type that fits IResponse<T>.
     */
    private Type modelType;
    private boolean useCustomRules;
    private Object tag;
    private OnNetworkCompleteListener<T> onNetworkCompleteListener;
    private IResponse<T> responseObject;

    /**
     * Private, so a request can only come from Builder.
     */
    private IRequest() {

    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public String getUrlString() {
        return urlString;
    }

    public int getRetryNumber() {
        return retryNumber;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public Type getModelType() {
        return modelType;
    }

    /**
     * True when success is read from the response's status (IResponse.STATE_CODE_SUCCESS) rather
     * than from the HTTP answer alone.
     */
    public boolean isUseCustomRules() {
        return useCustomRules;
    }

    public OnNetworkCompleteListener<T> getOnNetworkCompleteListener() {
        return onNetworkCompleteListener;
    }

    @SuppressWarnings("unchecked")
    public IRequest<T> setOnNetworkCompleteListener(OnNetworkCompleteListener<? extends BaseModel> onNetworkCompleteListener) {
        this.onNetworkCompleteListener = (OnNetworkCompleteListener<T>) onNetworkCompleteListener;
        return this;
    }

    public IResponse<T> getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(IResponse<T> responseObject) {
        this.responseObject = responseObject;
    }

    public void start() {
        // Passes whatever listener was set before this call, which is null if none was set.
        HttpRequestManager.getInstance().start(this, onNetworkCompleteListener);
    }

    public static class Builder<T extends BaseModel> {

        /**
         * Every setter of this builder fills this one object, which create hands out.
         */
        private IRequest<T> request = new IRequest<T>();

        public Builder<T> setRequestMethod(RequestMethod requestMethod) {
            request.requestMethod = requestMethod;
            return this;
        }

        public Builder<T> setRequestProtocol(RequestProtocol requestProtocol) {
            request.requestProtocol = requestProtocol;
            return this;
        }

        public Builder<T> setUrlString(String urlString) {
            request.urlString = urlString;
            return this;
        }

        public Builder<T> setRetryNumber(int retryNumber) {
            request.retryNumber = retryNumber;
            return this;
        }

        public Builder<T> setParamsMap(Map<String, String> paramsMap) {
            request.paramsMap = paramsMap;
            return this;
        }

        public Builder<T> setModelType(Type modelType) {
            request.modelType = modelType;
            return this;
        }

        public Builder<T> setUseCustomRules(boolean useCustomRules) {
            request.useCustomRules = useCustomRules;
            return this;
        }

        public Builder<T> setTag(Object tag) {
            request.tag = tag;
            return this;
        }

        public IRequest<T> create() {
            return request;
        }
    }
}
