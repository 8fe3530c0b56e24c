/*
 * Singleton factory that builds IRequest objects for the ranking-list endpoints. Each builder
 * targets RankingList, sets one retry and uses no tag. The expected response shape is supplied as
 * IResponse<RankingList>. The requests are only built here; they are run by passing them to
 * HttpRequestManager.start.
 */
package com.letv.gamecenter.agent.network;

import com.google.gson.reflect.TypeToken;
import com.letv.gamecenter.agent.LetvGameCenter;
import com.letv.gamecenter.agent.model.RankingList;

import java.util.HashMap;
import java.util.Map;

public class RequestMaker {
    
    private static RequestMaker requestMaker = null;
    
    public static synchronized RequestMaker getInstance() {
        if(requestMaker == null) {
            requestMaker = new RequestMaker();
        }
        return requestMaker;
    }
    
    private RequestMaker() {
        
    }
    
    public IRequest<RankingList> getRankingListInfoRequest(String rankingListId, int start, int end, String type) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Integer bounds are turned into strings by concatenation, for example start 0 becomes
        // "0".
        paramsMap.put("start", start + "");
        paramsMap.put("end", end + "");
        paramsMap.put("type", type);
        // The anonymous TypeToken subclass keeps the full generic type IResponse<RankingList>,
        // which a plain class literal would lose to erasure.
        return new IRequest.Builder<RankingList>()
                .setRequestMethod(IRequest.RequestMethod.GET)
                .setRequestProtocol(IRequest.RequestProtocol.HTTP)
                .setUrlString(UrlSet.URL_GET_RANKING_LIST_INFO + "/" + rankingListId)
                .setRetryNumber(1)
                .setParamsMap(paramsMap)
                .setModelType(new TypeToken<IResponse<RankingList>>(){}.getType())
                .setUseCustomRules(true)
                .setTag(null)
                .create();
    }

    /**
     * POST whose data all travels in the URL path and query string, so the params map is null.
     */
    public IRequest<RankingList> getUploadRankingScoreRequest(String rankingListId, LetvGameCenter.RankingListType rankingListType
        ,String score, int start, int end, String type) {
        return new IRequest.Builder<RankingList>()
            .setRequestMethod(IRequest.RequestMethod.POST)
            .setRequestProtocol(IRequest.RequestProtocol.HTTP)
            .setUrlString(UrlSet.URL_UPLOAD_RANKING_SCORE + "/" + rankingListId + "/" + score
                    + "?type=" + type + "&start=" + start + "&end=" + end)
            .setRetryNumber(1)
            .setParamsMap(null)
            .setModelType(new TypeToken<IResponse<RankingList>>(){}.getType())
            .setUseCustomRules(true)
            .setTag(null)
            .create();
    }
}
