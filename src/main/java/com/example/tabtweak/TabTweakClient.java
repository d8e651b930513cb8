package com.example.tabtweak;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client entrypoint: loads the settings that the config screen and the player list mixin share.
 */
public class TabTweakClient implements ClientModInitializer {

    /** Null until the entrypoint runs; the mixin leaves the tab list untouched until then. */
    public static TabTweakConfig CONFIG;

    @Override
    public void onInitializeClient() {
        CONFIG = TabTweakConfig.load();
    }
}
