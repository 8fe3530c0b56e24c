/* Stand-in for FREInvalidObjectException of the AIR runtime's Java API: the object is no longer valid. */
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
