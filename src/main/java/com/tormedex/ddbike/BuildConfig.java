package com.tormedex.ddbike;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tormedex.ddbike";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "baidu";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.0.3";
    public static final boolean ENABLE_LOG = false;
}
