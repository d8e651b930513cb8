package com.example.tabtweak;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persistent tab-list tweak settings.
 */
public class TabTweakConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads, so every load and save uses this one file in the
     * loader's config directory.
     */
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("tabtweak.json");

    // --- settings ---
    public boolean enabled = true;
    public TabPosition position = TabPosition.TOP_RIGHT;

    /**
     * Fraction of the scaled screen width a side-positioned tab is pulled toward its edge.
     */
    public double cornerFraction = 0.32;

    /** Offset from the top edge, used for TOP_* and CUSTOM. */
    public int offsetY = -4;

    /** Distance from the bottom edge, used for BOTTOM_*. */
    public int bottomInset = 120;

    /** Custom horizontal offset from the screen center as a fraction of the scaled screen width. */
    public double offsetXFraction = 0.32;

    /** True keeps tab width/height locked together; false allows independent width/height scaling. */
    public boolean uniformScaleMode = true;

    public double uniformScale = 1.0;
    public double widthScale = 1.0;
    public double heightScale = 1.0;

    // --- persistence ---

    public static TabTweakConfig load() {
        if (Files.exists(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
                // Gson builds through the no-arg constructor, so fields absent from the file keep
                // the defaults declared above.
                TabTweakConfig cfg = GSON.fromJson(reader, TabTweakConfig.class);
                if (cfg != null) {
                    // Clamp before returning so the sliders and the renderer never see
                    // out-of-range values from a hand-edited file.
                    cfg.normalize();
                    return cfg;
                }
            } catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }
        }
        // Reached when the file is missing, reading or parsing it throws, or it parses to null; the
        // defaults are written out immediately.
        TabTweakConfig cfg = new TabTweakConfig();
        cfg.save();
        return cfg;
    }

    public void save() {
        try {
            // The config directory is created first so the very first save can succeed. Errors are
            // only printed, and the in-memory settings stay as they are.
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Keeps hand-edited JSON inside settings the UI and renderer can safely use. */
    public void normalize() {
        // A missing position would make the position switches below throw, so it falls back to the
        // default.
        if (position == null) position = TabPosition.TOP_RIGHT;
        // These ranges match the config screen's slider spans, so every stored value maps back to
        // a slider position between 0 and 1.
        cornerFraction = clamp(cornerFraction, 0.05, 0.55);
        bottomInset = (int) clamp(bottomInset, 20, 400);
        offsetXFraction = clamp(offsetXFraction, -1.0, 1.0);
        offsetY = (int) clamp(offsetY, -200, 400);
        uniformScale = normalizeScale(uniformScale);
        widthScale = normalizeScale(widthScale);
        heightScale = normalizeScale(heightScale);
    }

    // --- geometry ---

    public float getWidthScale() {
        return (float) (uniformScaleMode ? uniformScale : widthScale);
    }

    public float getHeightScale() {
        return (float) (uniformScaleMode ? uniformScale : heightScale);
    }

    public float getHeightPos() {
        return this.offsetY;
    }

    public float getWidthPos() {
        return (float) this.offsetXFraction;
    }

    /**
     * Horizontal displacement of the (centered) tab from the scaled screen's horizontal center.
     * Uses screen-relative fractions so the effect is resolution independent.
     */
    public float resolveOffsetX(int scaledWindowWidth) {
        // There is no default branch, so a new TabPosition constant won't compile until it is
        // handled here and in resolveOffsetY. Example: width 1280 with cornerFraction 0.32 puts
        // TOP_RIGHT 409.6 px right of center.
        return switch (position) {
            case TOP_LEFT, BOTTOM_LEFT -> (float) (-scaledWindowWidth * cornerFraction);
            case TOP_CENTER, BOTTOM_CENTER -> 0f;
            case TOP_RIGHT, BOTTOM_RIGHT -> (float) (scaledWindowWidth * cornerFraction);
            case CUSTOM -> (float) (scaledWindowWidth * offsetXFraction);
        };
    }

    /** Vertical offset of the tab in scaled-screen pixels. */
    public float resolveOffsetY(int scaledWindowHeight) {
        return switch (position) {
            case TOP_LEFT, TOP_CENTER, TOP_RIGHT -> offsetY;
            // Measured up from the bottom edge: height 720 with bottomInset 120 gives 600.
            case BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT -> scaledWindowHeight - bottomInset;
            case CUSTOM -> offsetY;
        };
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double normalizeScale(double value) {
        // Zero is treated as unset and becomes 1.0 rather than the 0.25 floor.
        return value == 0 ? 1.0 : clamp(value, 0.25, 1.5);
    }
}
