package com.letv.gamecenter.agent.model;

/**
 * Entity of the game-centre login result: the player's token and user id.
 */
public class TokenVerifyModel extends BaseModel {

    /**
     * There are no setters. A missing token stays null and userId stays 0.
     */
    private String access_token;
    private int userId;

    public String getAccess_token() {
        return access_token;
    }

    public int getUserId() {
        return userId;
    }
}
