/* Stand-in for FREWrongThreadException of the AIR runtime's Java API: the call came from a thread other than the one AIR called the extension on. */
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
