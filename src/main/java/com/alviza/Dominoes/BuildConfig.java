package com.alviza.Dominoes;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.alviza.Dominoes";

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "8.31.2";

    public static final int VERSION_CODE = 2000300;

}
