/*
 * Generic response envelope holding a parsed entity, a status code and a message.
 */
package com.letv.gamecenter.agent.network;

import com.letv.gamecenter.agent.model.BaseModel;

public class IResponse<T extends BaseModel> {
    
    public static final int STATE_CODE_SUCCESS = 1;
    public static final int STATE_CODE_NOT_INIT = -10000;
    private T entity;
    /**
     * Stays at -10000 until setStateCode is called, so an unset status is never mistaken for
     * success (1).
     */
    private int status = STATE_CODE_NOT_INIT;
    private String msg;
    
    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    public int getStateCode() {
        return status;
    }

    public void setStateCode(int stateCode) {
        this.status = stateCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
