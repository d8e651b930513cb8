package net.minecraft;

/**
 * Stand-in for Minecraft's text renderer: every character is taken as 6 px wide.
 */
public class class_327 {

    int getWidth(String text) {
        return text.length() * 6;
    }
}
