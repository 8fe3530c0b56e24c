/*
 * Holds a global, mutable debug switch that defaults to on.
 */
package com.letv.gamecenter.agent;

public class AppConfig {

	public static boolean DEBUG_MODE = true;
}
