package com.altenex.youchangsdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
