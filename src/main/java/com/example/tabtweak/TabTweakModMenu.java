package com.example.tabtweak;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu entrypoint: its config button opens the settings screen over the mod list.
 */
public class TabTweakModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return TabTweakConfigScreen::new;
    }
}
