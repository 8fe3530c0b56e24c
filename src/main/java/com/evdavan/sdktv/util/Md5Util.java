package com.evdavan.sdktv.util;

/**
 * MD5 of the UTF-8 bytes as 32 lowercase hex characters, used for request signs and ids: the pay
 * SDK's md5.
 */
public class Md5Util extends com.evdavan.paytv.util.Md5Util {
}
