package net.minecraft;

/**
 * Stand-in for Minecraft's common screen texts.
 */
public final class class_5244 {
    public static final class_2561 field_24334 = class_2561.method_43470("Done");
}
