package com.ixlaro.recht;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
