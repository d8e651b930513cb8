package net.fabricmc.api;

/**
 * Stand-in for Fabric's ClientModInitializer: the client entrypoint, called once as the game starts.
 */
public interface ClientModInitializer {
    void onInitializeClient();
}
