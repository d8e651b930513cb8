package com.example.tabtweak;

import java.util.Locale;

import net.minecraft.class_2561;

/**
 * Where the tab list sits: six presets, or CUSTOM with free X/Y offsets.
 */
public enum TabPosition {
    TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT, CUSTOM;

    public class_2561 getDisplayName() {
        return class_2561.method_43471("tabtweak.position." + name().toLowerCase(Locale.ROOT));
    }

    // CUSTOM is none of the four below, so only its own sliders show.
    public boolean isTop() {
        return this == TOP_LEFT || this == TOP_CENTER || this == TOP_RIGHT;
    }

    public boolean isBottom() {
        return this == BOTTOM_LEFT || this == BOTTOM_CENTER || this == BOTTOM_RIGHT;
    }

    public boolean isLeft() {
        return this == TOP_LEFT || this == BOTTOM_LEFT;
    }

    public boolean isRight() {
        return this == TOP_RIGHT || this == BOTTOM_RIGHT;
    }
}
