package com.selsaren;

public final class DefaultUpdateConfig {
    public static final boolean enabled = false;
}
