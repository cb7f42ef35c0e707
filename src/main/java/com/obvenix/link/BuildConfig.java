package com.obvenix.link;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.obvenix.link";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "studio";
    public static final int VERSION_CODE = 200;
    public static final String VERSION_NAME = "";
}
