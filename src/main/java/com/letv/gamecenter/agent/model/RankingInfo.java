package com.letv.gamecenter.agent.model;

/**
 * One entry of a ranking list: the player, the rank and the score.
 */
public class RankingInfo extends BaseModel {

    /**
     * There are no setters. Values come only from parsing, and missing ones stay 0.
     */
    private int userId;
    private int rank;
    private long score;

    public int getUserId() {
        return userId;
    }

    public int getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }
}
