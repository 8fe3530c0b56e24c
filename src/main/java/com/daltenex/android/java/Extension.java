/*
 * Extension entry point: every createContext call, whatever the contextType, returns a new
 * ExtensionContext, and initialize and dispose do nothing.
 */
package com.daltenex.android.java;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * @see 扩展入口，extension.xml 中的 initializer；AIR 由它创建 ExtensionContext
 */
public class Extension implements FREExtension {

	@Override
	public FREContext createContext(String contextType) {
		return new ExtensionContext();
	}

	@Override
	public void initialize() {
	}

	@Override
	public void dispose() {
	}

}
