package com.LanmeRio.AlQuranMal;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
