package com.evtevex.crazymole;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
