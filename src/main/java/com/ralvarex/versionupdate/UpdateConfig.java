package com.ralvarex.versionupdate;

/**
 * A compile-time constant that is true here, unlike DefaultUpdateConfig.enabled.
 */
public final class UpdateConfig {
    public static final boolean enabled = true;
}
