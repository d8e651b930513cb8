package net.minecraft;

/**
 * Stand-in for Minecraft's clickable widget: a labelled box that can be hidden.
 */
public abstract class class_339 {

    final int x;
    final int y;
    final int width;
    final int height;
    public boolean field_22764 = true;
    private class_2561 message;

    class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    void render() {
        System.out.printf("widget %d,%d %dx%d \"%s\"%n", x, y, width, height, message.getString());
    }

    /**
     * Ignores field_22764, unlike the game's widget, whose mouse-over test fails for hidden
     * widgets.
     */
    boolean contains(double px, double py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    abstract void onClick(double mouseX);
}
