package net.minecraft;

/**
 * Stand-in for Minecraft's scoreboard objective: only a type here.
 */
public class class_266 {
}
