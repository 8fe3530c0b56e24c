/*
 * Empty common supertype for the response model classes.
 */
package com.letv.gamecenter.agent.model;

public class BaseModel{
}
