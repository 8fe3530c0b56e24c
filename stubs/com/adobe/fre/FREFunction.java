/* Stand-in for FREFunction of the AIR runtime's Java API: what ActionScript calls by name. */
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
