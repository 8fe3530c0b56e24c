/*
 * Callback pair through which a request reports success or failure, passing back the request and
 * the raw response text.
 */
package com.letv.gamecenter.agent.network;

import com.letv.gamecenter.agent.model.BaseModel;

public interface OnNetworkCompleteListener<T extends BaseModel> {

    /**
     * 网络成功
     * @param response 返回的数据
     */
    public void onNetworkCompleteSuccess(IRequest<T> request, String response);
    /**
     * 网络失败
     */
    public void onNetworkCompleteFailed(IRequest<T> request, String response);

}
