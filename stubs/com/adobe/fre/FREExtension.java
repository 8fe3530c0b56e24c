/*
 * Stand-in for FREExtension of the AIR runtime's Java API: the class that extension.xml names as
 * initializer; AIR creates it, calls initialize, then createContext for each ActionScript context.
 */
package com.adobe.fre;

public interface FREExtension {
    FREContext createContext(String contextType);

    void initialize();

    void dispose();
}
