/* Stand-in for FRETypeMismatchException of the AIR runtime's Java API: the value is not of the type it is read as. */
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
}
