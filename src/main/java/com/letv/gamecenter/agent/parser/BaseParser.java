/*
 * Turns a JSON string into a typed IResponse instance.
 */
package com.letv.gamecenter.agent.parser;

import com.letv.gamecenter.agent.network.IResponse;

public interface BaseParser<T extends IResponse> {
    public T parse(String jsonString);
}
