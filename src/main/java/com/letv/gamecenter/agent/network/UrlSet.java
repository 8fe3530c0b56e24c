/*
 * Holds the service base address and the endpoint URLs built from it, choosing the test base when
 * debug mode is on.
 */
package com.letv.gamecenter.agent.network;

import com.letv.gamecenter.agent.AppConfig;

public class UrlSet {
    
    public static final String URL_BASIC_SERVICE = "http://www.baidu.com";
    /**
     * Read from a system property, falling back to the given default.
     */
    public static final String URL_BASIC_SERVICE_TEST = System.getProperty("letv.url.basic.service.test", "http://203.0.113.10");
    
    public static String getBasicServiceUrl() {
        return AppConfig.DEBUG_MODE ? URL_BASIC_SERVICE_TEST : URL_BASIC_SERVICE;
    }
    
    /**
     * Computed once when UrlSet initializes, so it must follow the base constants it reads.
     */
    public static final String URL_UC = getBasicServiceUrl() + "/demo" + "/";
    public static final String URL_GET_RANKING_LIST_INFO = getBasicServiceUrl() + "/game" + "/rank";
    public static final String URL_UPLOAD_RANKING_SCORE = getBasicServiceUrl() + "/game" + "/rank";
}
