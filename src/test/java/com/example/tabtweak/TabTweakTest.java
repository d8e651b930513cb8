/*
 * Each test runs the mod in a separate JVM through play, which feeds commands on standard input
 * and returns everything printed. The checks match the printed fill, text, widget and screen
 * lines, or read config/tabtweak.json back. A case that needs a given settings file must call
 * writeConfig before play, because the client entrypoint loads the file once at start-up. Each
 * test gets its own empty @TempDir as the game directory, so no settings carry over between cases.
 */
package com.example.tabtweak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Drives the mod in the stand-in game as the start command does: a fresh game directory, the
 * window size as arguments and commands on standard input; the checks read what it printed.
 */
class TabTweakTest {

    @TempDir
    Path gameDir;

    // --- settings at start ---

    @Test
    void startWritesDefaultsWhenTheFileIsMissing() throws Exception {
        play(1280, 720);
        JsonObject saved = savedConfig();
        assertTrue(saved.get("enabled").getAsBoolean());
        assertEquals("TOP_RIGHT", saved.get("position").getAsString());
        assertEquals(0.32, saved.get("cornerFraction").getAsDouble());
        assertEquals(120, saved.get("bottomInset").getAsInt());
        assertEquals(1.0, saved.get("uniformScale").getAsDouble());
    }

    @Test
    void handEditedFileIsClampedAndAbsentFieldsKeepTheirDefaults() throws Exception {
        // An unknown position reads as null and falls back to TOP_RIGHT; fraction 2 becomes 0.55,
        // offset -999 becomes -200 and scale 0 counts as unset (1.0).
        String out = drawTabWith("{\"position\": \"SIDEWAYS\", \"cornerFraction\": 2, \"offsetY\": -999,"
                + " \"uniformScale\": 0}");
        // Width 52 and height 19 match the unmoved list, so the scale stays 1; x 1318 is the
        // unmoved 614 plus 0.55 × 1280 = 704, and y -191 is 9 - 200.
        assertTrue(out.contains("fill 1318.0,-191.0 1370.0,-172.0 80000000"), out);
    }

    @Test
    void fileThatIsNotValidJsonFallsBackToTheDefaults() throws Exception {
        writeConfig("{\"position\": \"TOP_LEFT\",");
        play(1280, 720);
        assertEquals("TOP_RIGHT", savedConfig().get("position").getAsString());
    }

    // --- tab list placement; unmoved, the stand-in draws it at 614,9 to 666,28 ---

    @Test
    void tabListIsMovedAndScaledByTheMixin() throws Exception {
        String out = drawTabWith("{\"position\": \"TOP_LEFT\", \"cornerFraction\": 0.25, \"offsetY\": 20,"
                + " \"uniformScale\": 0.5}");
        // Half scale turns the 52 × 19 box into 26 × 9.5, and its top at 24.5 is half of the
        // unmoved 9 plus the 20 px offset.
        assertTrue(out.contains("fill 307.0,24.5 333.0,34.0 80000000"), out);
        assertTrue(out.contains("text 307.5,25.0 \"Alex\""), out);
        // The game prints this line when drawing leaves a matrix push without its pop.
        assertFalse(out.contains("left pushed"), out);
    }

    /**
     * Left edges are the unmoved 614 moved by 0.25 × 1280 = 320 px either way, or by -0.5 × 1280 =
     * -640 for CUSTOM; tops are 9 + 20 = 29, or 629 in the bottom row with bottomInset 100.
     */
    @ParameterizedTest
    @CsvSource({"TOP_LEFT, 294.0,29.0", "TOP_CENTER, 614.0,29.0", "TOP_RIGHT, 934.0,29.0",
            "BOTTOM_LEFT, 294.0,629.0", "BOTTOM_CENTER, 614.0,629.0", "BOTTOM_RIGHT, 934.0,629.0",
            "CUSTOM, -26.0,29.0"})
    void eachPositionMovesTheList(String position, String x, String y) throws Exception {
        String out = drawTabWith("{\"position\": \"" + position + "\", \"cornerFraction\": 0.25, \"offsetY\": 20,"
                + " \"bottomInset\": 100, \"offsetXFraction\": -0.5}");
        assertTrue(out.contains("fill " + x + "," + y + " "), out);
    }

    @Test
    void independentScaleSizesWidthAndHeightApart() throws Exception {
        String out = drawTabWith("{\"position\": \"TOP_CENTER\", \"offsetY\": 0, \"uniformScaleMode\": false,"
                + " \"uniformScale\": 0.25, \"widthScale\": 1.5, \"heightScale\": 0.5}");
        // The list is 1.5 × 52 = 78 wide and 0.5 × 19 = 9.5 high, around the unmoved centre x of
        // 640, so uniformScale 0.25 is ignored once uniformScaleMode is false.
        assertTrue(out.contains("fill 601.0,4.5 679.0,14.0 80000000"), out);
    }

    @Test
    void disabledLeavesTheListWhereTheGameDrawsIt() throws Exception {
        String out = drawTabWith("{\"enabled\": false, \"position\": \"BOTTOM_LEFT\", \"uniformScale\": 0.5}");
        assertTrue(out.contains("fill 614.0,9.0 666.0,28.0 80000000"), out);
        assertFalse(out.contains("left pushed"), out);
    }

    // --- config screen; at 1280x720 the slider rows start at x 253, y 144, 168, 196, 220, 244 ---

    @Test
    void configOpensFromModMenuWithTitleAndCurrentPosition() throws Exception {
        String out = play(1280, 720, "config", "render");
        assertTrue(out.contains("screen TabTweak Settings"), out);
        // 17 characters at 6 px each make 102 px, so the title, centred on 640, starts at 589.
        assertTrue(out.contains("text 589.0,18.0 \"TabTweak Settings\""), out);
        assertTrue(out.contains("\"Current position: Top Right\""), out);
        // A key with no lang entry prints as itself, so quoted text starting with tabtweak. would
        // mean an unresolved key.
        assertFalse(out.contains("\"tabtweak."), out);
    }

    /**
     * Position buttons sit in rows at y 55, 80 and 110; each click must save at once and leave
     * exactly the listed sliders shown.
     */
    @ParameterizedTest
    @CsvSource({"300 55, TOP_LEFT, Corner Pull|Y Offset", "400 55, TOP_CENTER, Y Offset",
            "500 80, BOTTOM_RIGHT, Corner Pull|Bottom Inset", "400 80, BOTTOM_CENTER, Bottom Inset",
            "400 110, CUSTOM, X Offset|Y Offset"})
    void positionButtonsSaveAndShowTheirSliders(String button, String position, String shown) throws Exception {
        String out = play(1280, 720, "config", "click " + button, "render");
        assertEquals(position, savedConfig().get("position").getAsString());
        for (String slider : List.of("Corner Pull", "Bottom Inset", "X Offset", "Y Offset")) {
            assertEquals(shown.contains(slider), out.contains("\"" + slider + ":"), slider);
        }
    }

    /**
     * Clicks fall 6 px into a row and 170 px right of x 253. At the default TOP_RIGHT they hit
     * Corner Pull, Y Offset and Scale; after 400 110 picks CUSTOM they hit X Offset; after 300 80
     * they hit Bottom Inset, the scale-mode toggle at 200, Width Scale and Height Scale.
     */
    @Test
    void slidersMapOntoTheirRangesSaveAndLabel() throws Exception {
        // Each click lands mid-slider, at 0.5.
        String out = play(1280, 720, "config", "click 423 150", "click 423 174", "click 423 226", "render",
                "click 400 110", "click 423 150", "render",
                "click 300 80", "click 423 174", "click 423 200", "click 423 226", "click 423 250", "render");
        for (String label : List.of("Corner Pull: 0.30", "Y Offset: 100 px", "Scale: 88%", "X Offset: 0.00",
                "Bottom Inset: 210 px", "Width Scale: 88%", "Height Scale: 88%")) {
            assertTrue(out.contains("\"" + label + "\""), label);
        }
        JsonObject saved = savedConfig();
        assertEquals(0.30, saved.get("cornerFraction").getAsDouble(), 1e-9);
        assertEquals(100, saved.get("offsetY").getAsInt());
        assertEquals(0.875, saved.get("uniformScale").getAsDouble(), 1e-9);
        assertEquals(0.0, saved.get("offsetXFraction").getAsDouble(), 1e-9);
        assertEquals(210, saved.get("bottomInset").getAsInt());
        assertEquals(0.875, saved.get("widthScale").getAsDouble(), 1e-9);
        assertEquals(0.875, saved.get("heightScale").getAsDouble(), 1e-9);
    }

    @Test
    void scaleModeToggleSwapsTheScaleSliders() throws Exception {
        // y 200 hits the scale-mode toggle, and one click leaves uniform mode and saves false.
        String out = play(1280, 720, "config", "click 423 200", "render");
        assertTrue(out.contains("\"Scale Mode: Independent\""), out);
        assertTrue(out.contains("\"Width Scale: 100%\"") && out.contains("\"Height Scale: 100%\""), out);
        assertFalse(out.contains("\"Scale: 100%\""), out);
        assertFalse(savedConfig().get("uniformScaleMode").getAsBoolean());
    }

    @Test
    void previewDrawsTheListWhereTheLiveOneLands() throws Exception {
        writeConfig("{\"position\": \"BOTTOM_LEFT\", \"cornerFraction\": 0.25, \"bottomInset\": 100}");
        String out = play(1280, 720, "tab Alex Steve", "config", "render");
        float[] live = fill(out, "80000000");
        float[] panel = fill(out, "AA101218");
        float[] preview = fill(out, "B0000000");
        // Panel width over 1280 is the preview's zoom: the live list's centre x and top y, zoomed
        // and then offset by the panel's corner, must land within 1 px of the preview list's.
        float scale = (panel[2] - panel[0]) / 1280f;
        assertEquals(panel[0] + (live[0] + live[2]) / 2 * scale, (preview[0] + preview[2]) / 2, 1.0);
        assertEquals(panel[1] + live[1] * scale, preview[1], 1.0);
        assertTrue(out.contains("\"Scale: 100% x 100%\""), out);
    }

    @Test
    void narrowWindowDropsThePreview() throws Exception {
        // Done is centred, since 140 + 200 / 2 = 240 = 480 / 2, with its top at 270 - 28 = 242.
        String out = play(480, 270, "config", "render");
        assertFalse(out.contains("Preview"), out);
        assertTrue(out.contains("widget 140,242 200x20 \"Done\""), out);
    }

    @Test
    void doneAndEscSaveAndReturnToTheParent() throws Exception {
        writeConfig("{\"cornerFraction\": 2}");
        // The second config opens a settings screen over the first, esc returns to that first one,
        // and the click at 400 700 hits Done, which leaves no screen.
        String out = play(1280, 720, "config", "config", "esc", "click 400 700");
        assertEquals(List.of("screen TabTweak Settings", "screen TabTweak Settings", "screen TabTweak Settings",
                "screen none"), out.lines().filter(line -> line.startsWith("screen")).toList());
        assertEquals(0.55, savedConfig().get("cornerFraction").getAsDouble(), 1e-9);
    }

    // --- helpers ---

    private String play(int width, int height, String... commands) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.api.FabricLoader",
                String.valueOf(width), String.valueOf(height))
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        // Closing the writer ends standard input, which ends the game's command loop and lets the
        // process exit.
        try (Writer in = game.outputWriter()) {
            in.write(String.join("\n", commands) + "\n");
        }
        // Standard error is merged in, so a stack trace shows up in the failure message; reading
        // all output before waitFor keeps a full pipe from stalling the child.
        String out = new String(game.getInputStream().readAllBytes());
        assertEquals(0, game.waitFor(), out);
        return out;
    }

    /** Starts with that settings file and draws the player list for Alex and Steve. */
    private String drawTabWith(String json) throws Exception {
        writeConfig(json);
        return play(1280, 720, "tab Alex Steve");
    }

    private void writeConfig(String json) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/tabtweak.json"), json);
    }

    private JsonObject savedConfig() throws Exception {
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/tabtweak.json"))).getAsJsonObject();
    }

    /** The corners x1, y1, x2, y2 of the first fill in that color. */
    private static float[] fill(String out, String color) {
        // Throws when no fill has that colour. For fill 307.0,24.5 333.0,34.0 80000000, cutting
        // off the word fill and the colour and then splitting on spaces and commas gives 307,
        // 24.5, 333 and 34.
        String line = out.lines().filter(l -> l.startsWith("fill ") && l.endsWith(color)).findFirst().orElseThrow();
        String[] corners = line.substring(5, line.length() - color.length() - 1).split("[ ,]");
        float[] values = new float[4];
        for (int i = 0; i < 4; i++) values[i] = Float.parseFloat(corners[i]);
        return values;
    }
}
