package net.minecraft;

/**
 * Stand-in for Minecraft's slider: a value from 0 to 1 that a click sets from the pointer's X,
 * 4 px in from each end.
 */
public abstract class class_357 extends class_339 {

    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    protected void method_25347(double value) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, value));
        if (old != field_22753) method_25344();
        method_25346();
    }

    @Override
    void onClick(double mouseX) {
        method_25347((mouseX - (x + 4)) / (width - 8));
    }
}
