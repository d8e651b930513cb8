package net.minecraft;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Stand-in for Minecraft's DrawContext: it draws nothing, but prints each fill and text with its
 * corners mapped through the matrix stack, and the scissor box.
 */
public class class_332 {

    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %s %s %08X%n", point(x1, y1), point(x2, y2), color);
    }

    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        // As in the game, text whose color has no alpha is not drawn.
        if (color >>> 24 != 0) System.out.printf("text %s \"%s\"%n", point(x, y), text.getString());
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.getWidth(text.getString()) / 2, y, color);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        System.out.printf("scissor %s %s%n", point(x1, y1), point(x2, y2));
    }

    public void method_44380() {
        System.out.println("scissor off");
    }

    private String point(int x, int y) {
        Vector2f p = matrices.transformPosition(x, y, new Vector2f());
        return p.x + "," + p.y;
    }
}
