/*
 * Process-wide network runner: the single lazily created instance owns a six-thread pool. start
 * attaches the caller's listener to the request, then runs it on a new HttpRequestAsyncTask on
 * that pool, so up to six requests run at once.
 */
package com.letv.gamecenter.agent.network;

import com.letv.gamecenter.agent.model.BaseModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpRequestManager {
    
    private static HttpRequestManager httpRequestManager = null;
    
    private ExecutorService executorService;
    
    public void init() {
        // Each call builds a new pool and replaces the one held in executorService.
        executorService = Executors.newFixedThreadPool(6);
    }
    
    public void start(IRequest<? extends BaseModel> request, OnNetworkCompleteListener<? extends BaseModel> onNetworkCompleteListener) {
        // The listener is set before the task is queued, so it is in place when the task runs.
        request.setOnNetworkCompleteListener(onNetworkCompleteListener);
        HttpRequestAsyncTask httpRequestAsyncTask = new HttpRequestAsyncTask();
        httpRequestAsyncTask.executeOnExecutor(executorService, new IRequest[]{request});
    }
    
    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized HttpRequestManager getInstance() {
        if(httpRequestManager == null) {
            httpRequestManager = new HttpRequestManager();
        }
        return httpRequestManager;
    }
    
    private HttpRequestManager() {
        init();
    }
    
}
