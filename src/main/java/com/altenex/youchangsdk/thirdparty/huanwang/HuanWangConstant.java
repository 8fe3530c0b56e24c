/*
 * Keeps one lazily created shared instance holding the HuanPayManager, so the payment code can
 * create it once and the destroy code can release it; the manager stays null until set.
 */
package com.altenex.youchangsdk.thirdparty.huanwang;

import tv.huan.sdk.pay2.jar.HuanPayManager;

public class HuanWangConstant {
	private static HuanWangConstant instance = null;
	
	private HuanPayManager huanPayManager;
	
	public static HuanWangConstant getInstance() {
		if(instance==null) {
			instance = new HuanWangConstant();
		}
		return instance;
	}

	public HuanPayManager getHuanPayManager() {
		return huanPayManager;
	}

	public void setHuanPayManager(HuanPayManager huanPayManager) {
		this.huanPayManager = huanPayManager;
	}
}
