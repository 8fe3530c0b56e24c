/*
 * Model of one ranking-list response. It holds the rank window (start, end), the list of ranks in
 * it, the ranking-list metadata and, in field i, a single RankingInfo entry.
 */
package com.letv.gamecenter.agent.model;

import java.util.List;

public class RankingList extends BaseModel {

    // 排名信息，对应返回数据中的 i 字段
    private RankingInfo i;
    private int end;
    private int start;
    private List<RankingInfo> ranks;
    private RankingListInfo rankingListInfo;

    public RankingListInfo getRankingListInfo() {
        return rankingListInfo;
    }

    public void setRankingListInfo(RankingListInfo rankingListInfo) {
        this.rankingListInfo = rankingListInfo;
    }

    public int getStart() {
        return start;
    }
    public void setStart(int start) {
        this.start = start;
    }
    public int getEnd() {
        return end;
    }
    public void setEnd(int end) {
        this.end = end;
    }
    /**
     * Null unless setRanks has been called, because nothing here initializes the list.
     */
    public List<RankingInfo> getRanks() {
        return ranks;
    }
    public void setRanks(List<RankingInfo> ranks) {
        this.ranks = ranks;
    }
    public RankingInfo getI() {
        return i;
    }
    public void setI(RankingInfo i) {
        this.i = i;
    }


}
