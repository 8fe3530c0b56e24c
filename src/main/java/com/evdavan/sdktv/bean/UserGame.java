/*
 * Gson-bound item of Account's "userGames" JSON list. It declares no accessors, so the class
 * exposes none of its four values.
 */
package com.evdavan.sdktv.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserGame {
    @Expose
    @SerializedName("userId")
    private long userId;
    
    @Expose
    @SerializedName("appId")
    private int appId;
    
    @Expose
    @SerializedName("icon")
    private String iconUrl;
    
    @Expose
    @SerializedName("description")
    private String description;
}
