package com.letv.gamecenter.agent.model;

/**
 * Facts on the whole ranking list: its id and how many players it holds.
 */
public class RankingListInfo extends BaseModel {

    /**
     * There are no setters. A missing id stays null and total stays 0.
     */
    private String id;
    private int total;

    public String getId() {
        return id;
    }

    public int getTotal() {
        return total;
    }
}
