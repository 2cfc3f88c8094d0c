package com.fenrelia.engine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public  final  class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.fenrelia.engine";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "dev";
    public static final boolean IS_POST_MESSAGE = false;

    public static final boolean IS_SDK_CALL = false;
}
