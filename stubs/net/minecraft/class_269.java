package net.minecraft;

/**
 * Stand-in for Minecraft's scoreboard: only a type here.
 */
public class class_269 {
}
