/*
 * Wraps method_1919 of class_355 in a matrix transform: the HEAD injection pushes the context's
 * matrix, then applies an offset and a scale, and the RETURN injection pops it, so drawing in
 * between is moved and resized. Both skip when TabTweakClient.CONFIG is null or disabled.
 */
package com.example.tabtweak.mixin;

import com.example.tabtweak.TabTweakClient;

import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_355.class)
public class PlayerListHudMixin {
    @Inject(method = "method_1919", at = @At("HEAD"))
    private void tabtweak$beginTransform(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        if (TabTweakClient.CONFIG == null || !TabTweakClient.CONFIG.enabled) {
            return;
        }

        // Only the width arrives as a parameter, so the height for resolveOffsetY is read through
        // class_310.
        int scaledHeight = class_310.method_1551().method_22683().method_4502();
        float offsetX = TabTweakClient.CONFIG.resolveOffsetX(scaledWindowWidth);
        float offsetY = TabTweakClient.CONFIG.resolveOffsetY(scaledHeight);
        float scaleX = TabTweakClient.CONFIG.getWidthScale();
        float scaleY = TabTweakClient.CONFIG.getHeightScale();

        // Shift by the offset, then scale around the horizontal center of the screen
        context.method_51448().pushMatrix();
        context.method_51448().translate(offsetX, offsetY);
        // Points map to offset + c + scale*(p - c), with c at half the width, so the center column
        // stays put; width 400 and scaleX 0.5 send x=0 to 100 and x=400 to 300, while y scales
        // from the top.
        context.method_51448().translate(scaledWindowWidth / 2.0f, 0.0f);
        context.method_51448().scale(scaleX, scaleY);
        context.method_51448().translate(-scaledWindowWidth / 2.0f, 0.0f);
    }

    @Inject(method = "method_1919", at = @At("RETURN"))
    private void tabtweak$endTransform(class_332 context, int scaledWindowWidth, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        if (TabTweakClient.CONFIG == null || !TabTweakClient.CONFIG.enabled) {
            return;
        }

        // Restores the matrix pushed at HEAD so later drawing is not transformed.
        context.method_51448().popMatrix();
    }
}
