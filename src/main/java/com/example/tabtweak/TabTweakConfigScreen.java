/*
 * Builds a configuration screen whose buttons and sliders write straight into the shared config
 * and save it on every change, beside a scaled preview panel showing where the tab list lands.
 * method_25426 sizes the preview from the window's aspect ratio, lays out the controls in the
 * remaining width, creates every widget, and ends with refreshSliderVisibility, which needs all
 * widget fields set. Each slider maps its 0..1 position linearly onto one config range. Selecting
 * a position or scale mode reruns refreshSliderVisibility so only the sliders that apply are
 * shown. renderPreview reuses TabTweakConfig's offset resolvers, so the preview follows the same
 * geometry as the config.
 */
package com.example.tabtweak;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;

/**
 * Fullscreen config UI with a live preview of the tab list, scaled to the real screen.
 */
public class TabTweakConfigScreen extends class_437 {

    private final class_437 parent;
    private final TabTweakConfig config;

    private HorizontalSlider cornerSlider;
    private HorizontalSlider bottomInsetSlider;
    private HorizontalSlider customXSlider;
    private HorizontalSlider customYSlider;
    private HorizontalSlider uniformScaleSlider;
    private HorizontalSlider widthScaleSlider;
    private HorizontalSlider heightScaleSlider;
    private class_4185 scaleModeButton;

    // Preview geometry, recomputed on init/resize
    private int previewW;
    private int previewH;
    private boolean showPreview;

    public TabTweakConfigScreen(class_437 parent) {
        super(class_2561.method_43471("tabtweak.config.title"));
        this.parent = parent;
        // This is a reference to the same object held in TabTweakClient.CONFIG at construction, so
        // edits made here reach anything else holding that object.
        this.config = TabTweakClient.CONFIG;
    }

    @Override
    protected void method_25426() {
        // Out-of-range values are clamped before they become slider positions below; otherwise a
        // hand-edited cornerFraction of 0.9 would open the slider at (0.9 - 0.05) / 0.50 = 1.7.
        config.normalize();

        class_310 mc = class_310.method_1551();
        int realW = mc.method_22683().method_4486();
        int realH = mc.method_22683().method_4502();
        float aspect = (float) realW / realH;
        // Clamping keeps the preview from becoming extremely tall or flat: a 16:9 window passes
        // through at about 1.78, while a 4:1 window is treated as 3.0.
        aspect = Math.max(0.8f, Math.min(3.0f, aspect));

        int margin = 16;
        int gap = 6;
        // The gap is one fiftieth of field_22789, kept between 16 and 40; for example, 1500 gives
        // 30.
        int previewGap = Math.max(16, Math.min(40, this.field_22789 / 50));
        int panelY = 56;
        int reservedBelow = 26;
        int reservedAbove = 30;

        // The preview is first sized from the width: 32% of field_22789, kept between 200 and 480.
        // For field_22789 1000 and aspect 2.0, that gives previewW 320 and previewH 160.
        this.previewW = Math.min(480, Math.max(200, (int) (this.field_22789 * 0.32)));
        this.previewH = (int) (previewW / aspect);

        // If the derived height exceeds the room between the panel top and the reserved bands, the
        // height is capped and the width recomputed, so the aspect ratio is kept.
        int maxH = Math.max(120, this.field_22790 - panelY - reservedBelow - reservedAbove);
        if (previewH > maxH) {   
            previewH = maxH;
            previewW = (int) (previewH * aspect);
        }

        // On small screens the preview is hidden, and controlsRight then uses the full width
        // instead of leaving room for the panel.
        this.showPreview = previewW >= 180 && previewH >= 120 && this.field_22789 >= 520;

        int controlsLeft = margin;
        int controlsRight = showPreview
                ? this.field_22789 - previewW - previewGap - margin
                : this.field_22789 - margin;
        // controlsWidth never drops below 220, so on narrow screens the controls may reach past
        // controlsRight.
        int controlsWidth = Math.max(220, controlsRight - controlsLeft);
        int controlsCenterX = controlsLeft + controlsWidth / 2;

        // Each row holds three preset buttons, each at most 110 wide; for example, controlsWidth
        // 300 gives (300 - 12) / 3 = 96.
        int btnW = Math.min(110, (controlsWidth - gap * 2) / 3);
        int btnH = 20;
        int rowW = btnW * 3 + gap * 2;
        int startX = controlsCenterX - rowW / 2;
        int gridTop = 50;

        addPositionButton(startX, gridTop, btnW, btnH, TabPosition.TOP_LEFT);
        addPositionButton(startX + btnW + gap, gridTop, btnW, btnH, TabPosition.TOP_CENTER);
        addPositionButton(startX + (btnW + gap) * 2, gridTop, btnW, btnH, TabPosition.TOP_RIGHT);
        addPositionButton(startX, gridTop + btnH + gap, btnW, btnH, TabPosition.BOTTOM_LEFT);
        addPositionButton(startX + btnW + gap, gridTop + btnH + gap, btnW, btnH, TabPosition.BOTTOM_CENTER);
        addPositionButton(startX + (btnW + gap) * 2, gridTop + btnH + gap, btnW, btnH, TabPosition.BOTTOM_RIGHT);
        // CUSTOM uses X/Y sliders and spans the row below the presets.
        method_37063(class_4185.method_46430(TabPosition.CUSTOM.getDisplayName(),
                b -> selectPosition(TabPosition.CUSTOM))
                .method_46434(startX, gridTop + (btnH + gap) * 2, rowW, btnH).method_46431());

        int sliderW = Math.min(340, controlsWidth);
        int sliderX = controlsCenterX - sliderW / 2;
        // The sliders start below the three button rows: 50 + 26 * 3 + 16 = 144.
        int sliderY = gridTop + (btnH + gap) * 3 + 16;

        // The initial position inverts the same linear map the callback applies. Here 0.05 + v *
        // 0.50 covers normalize's range of 0.05..0.55, so cornerFraction 0.32 opens at v = 0.54.
        this.cornerSlider = method_37063(new HorizontalSlider(
                sliderX, sliderY, sliderW, 20,
                class_2561.method_43471("tabtweak.config.corner_fraction"),
                (config.cornerFraction - 0.05) / 0.50,
                v -> { config.cornerFraction = 0.05 + v * 0.50; config.save(); },
                v -> class_2561.method_43469("tabtweak.config.corner_fraction.value",
                        String.format("%.2f", 0.05 + v * 0.50))));

        // bottomInset spans 20..400 and is rounded to whole pixels; for example, v = 0.5 gives 20
        // + 190 = 210.
        this.bottomInsetSlider = method_37063(new HorizontalSlider(
                sliderX, sliderY + 24, sliderW, 20,
                class_2561.method_43471("tabtweak.config.bottom_inset"),
                (config.bottomInset - 20) / 380.0,
                v -> { config.bottomInset = 20 + (int) Math.round(v * 380.0); config.save(); },
                v -> class_2561.method_43469("tabtweak.config.bottom_inset.value",
                        20 + (int) Math.round(v * 380.0))));

        // This slider is placed on the same row as cornerSlider, and customYSlider shares
        // bottomInsetSlider's row. refreshSliderVisibility decides which of them show. Its range
        // of -1..1 puts zero offset at the slider's midpoint.
        this.customXSlider = method_37063(new HorizontalSlider(
                sliderX, sliderY, sliderW, 20,
                class_2561.method_43471("tabtweak.config.offset_x"),
                (config.offsetXFraction + 1.0) / 2.0,
                v -> { config.offsetXFraction = -1.0 + v * 2.0; config.save(); },
                v -> class_2561.method_43469("tabtweak.config.offset_x.value",
                        String.format("%.2f", -1.0 + v * 2.0))));

        // offsetY spans -200..400, matching normalize's clamp, so the default of -4 opens at (-4 +
        // 200) / 600 ≈ 0.327.
        this.customYSlider = method_37063(new HorizontalSlider(
                sliderX, sliderY + 24, sliderW, 20,
                class_2561.method_43471("tabtweak.config.offset_y"),
                (config.offsetY + 200) / 600.0,
                v -> { config.offsetY = -200 + (int) Math.round(v * 600.0); config.save(); },
                v -> class_2561.method_43469("tabtweak.config.offset_y.value",
                        -200 + (int) Math.round(v * 600.0))));

        this.scaleModeButton = method_37063(class_4185.method_46430(getScaleModeText(),
                b -> {
                    // The mode is saved before the refresh, which both relabels this button and
                    // swaps the uniform slider for the width/height pair.
                    config.uniformScaleMode = !config.uniformScaleMode;
                    config.save();
                    refreshSliderVisibility();
                })
                .method_46434(sliderX, sliderY + 52, sliderW, 20).method_46431());

        // The scale sliders cover 0.25..1.5, matching normalizeScale; a scale of 1.0 opens at 0.6
        // and displays 100 through percent.
        this.uniformScaleSlider = method_37063(new HorizontalSlider(
                sliderX, sliderY + 76, sliderW, 20,
                class_2561.method_43471("tabtweak.config.uniform_scale"),
                (config.uniformScale - 0.25) / 1.25,
                v -> { config.uniformScale = 0.25 + v * 1.25; config.save(); },
                v -> class_2561.method_43469("tabtweak.config.uniform_scale.value",
                        percent(0.25 + v * 1.25))));

        // This slider shares uniformScaleSlider's row; exactly one of the two is visible for a
        // given uniformScaleMode.
        this.widthScaleSlider = method_37063(new HorizontalSlider(
                sliderX, sliderY + 76, sliderW, 20,
                class_2561.method_43471("tabtweak.config.width_scale"),
                (config.widthScale - 0.25) / 1.25,
                v -> { config.widthScale = 0.25 + v * 1.25; config.save(); },
                v -> class_2561.method_43469("tabtweak.config.width_scale.value",
                        percent(0.25 + v * 1.25))));

        this.heightScaleSlider = method_37063(new HorizontalSlider(
                sliderX, sliderY + 100, sliderW, 20,
                class_2561.method_43471("tabtweak.config.height_scale"),
                (config.heightScale - 0.25) / 1.25,
                v -> { config.heightScale = 0.25 + v * 1.25; config.save(); },
                v -> class_2561.method_43469("tabtweak.config.height_scale.value",
                        percent(0.25 + v * 1.25))));

        int doneW = Math.min(200, controlsWidth);
        // The done button goes through method_25419, which saves once more before returning to
        // parent.
        method_37063(class_4185.method_46430(class_5244.field_24334, b -> method_25419())
                .method_46434(controlsCenterX - doneW / 2, this.field_22790 - 28, doneW, 20).method_46431());

        // This must run after every widget field is assigned, because it reads all of them.
        refreshSliderVisibility();
    }

    private void addPositionButton(int x, int y, int w, int h, TabPosition position) {
        method_37063(class_4185.method_46430(position.getDisplayName(),
                b -> selectPosition(position))
                .method_46434(x, y, w, h).method_46431());
    }

    /**
     * The chosen preset is persisted immediately, not only when the screen closes.
     */
    private void selectPosition(TabPosition position) {
        config.position = position;
        config.save();
        refreshSliderVisibility();
    }

    /** Show only the sliders relevant to the selected position mode. */
    private void refreshSliderVisibility() {
        boolean custom = config.position == TabPosition.CUSTOM;
        boolean top = config.position.isTop();
        boolean bottom = config.position.isBottom();
        // These flags come from TabPosition. CUSTOM is checked separately below, so they only
        // decide visibility for the six presets.
        boolean side = config.position.isLeft() || config.position.isRight();

        cornerSlider.field_22764 = !custom && side;
        bottomInsetSlider.field_22764 = !custom && bottom;
        customXSlider.field_22764 = custom;
        // Top presets reuse the Y slider because resolveOffsetY returns offsetY for both TOP_* and
        // CUSTOM. Bottom presets use bottomInset instead.
        customYSlider.field_22764 = custom || top;
        scaleModeButton.method_25355(getScaleModeText());
        uniformScaleSlider.field_22764 = config.uniformScaleMode;
        widthScaleSlider.field_22764 = !config.uniformScaleMode;
        heightScaleSlider.field_22764 = !config.uniformScaleMode;

        // Keep the Y slider in sync with the stored offset for top presets.
        if (!custom && top) {
            // This moves the shared Y slider back to the stored offsetY whenever a top preset is
            // chosen.
            customYSlider.setValueNormalized((config.offsetY + 200) / 600.0);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // Calling super first means the labels below are drawn after whatever it renders; at y 18
        // and 34 they sit above the button grid at 50.
        super.method_25394(context, mouseX, mouseY, deltaTicks);

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFFFF);
        context.method_27534(this.field_22793,
                class_2561.method_43469("tabtweak.config.current", config.position.getDisplayName()),
                this.field_22789 / 2, 34, 0xFFA0A0A0);

        renderPreview(context);
    }

    /**
     * Draws a scaled-down replica of the tab list on the right, placed where the live
     * list would appear for the current position + scale, so the user can see widgets move.
     */
    private void renderPreview(class_332 context) {
        // Skipped when method_25426 judged the screen too small for a panel.
        if (!showPreview) return;

        class_310 mc = class_310.method_1551();
        int realW = mc.method_22683().method_4486();
        int realH = mc.method_22683().method_4502();

        // Preview panel (right side).
        int margin = 16;
        // This matches the layout in method_25426, where controlsRight stops previewGap short of
        // this x. panelY must equal the value used there to cap previewH.
        int panelX = this.field_22789 - previewW - margin;
        int panelY = 56;

        // Labels above the panel
        context.method_27534(this.field_22793,
                class_2561.method_43471("tabtweak.config.preview"),
                panelX + previewW / 2, panelY - 12, 0xFFFFFFFF);

        // Screen backdrop + border
        context.method_25294(panelX, panelY, panelX + previewW, panelY + previewH, 0xAA101218);
        int borderColor = 0xFF536779;
        context.method_25294(panelX, panelY, panelX + previewW, panelY + 1, borderColor);
        context.method_25294(panelX, panelY + previewH - 1, panelX + previewW, panelY + previewH, borderColor);
        context.method_25294(panelX, panelY, panelX + 1, panelY + previewH, borderColor);
        context.method_25294(panelX + previewW - 1, panelY, panelX + previewW, panelY + previewH, borderColor);

        // Map real screen pixels -> preview pixels.
        float scale = (float) previewW / realW;

        float sx = config.getWidthScale();
        float sy = config.getHeightScale();
        // The tab is modeled as 132 units wide with 10 per row, times the configured scales; a
        // uniform scale of 1.5 gives 198 by 15.
        float realTabW = 132f * sx;
        float realRowH = 10f * sy;   // ~player row height (9 * scale) + gap

        float offsetX = config.resolveOffsetX(realW);
        float offsetY = config.resolveOffsetY(realH);

        // This mirrors a horizontally centered tab shifted by resolveOffsetX. For realW 960,
        // TOP_RIGHT and cornerFraction 0.32: (960 - 132) / 2 + 307.2 = 721.2.
        float realX = (realW - realTabW) / 2f + offsetX;
        float realY = 10f + offsetY;

        // The minimums keep the replica visible at tiny preview sizes; the list is six rows plus 4
        // pixels of padding.
        int tabW = Math.max(24, Math.round(realTabW * scale));
        int rowH = Math.max(3, Math.round(realRowH * scale));
        int listH = rowH * 6 + 4;

        int x = panelX + Math.round(realX * scale);
        int y = panelY + Math.round(realY * scale);

        // Drawing is limited to the inside of the border until method_44380 below, so offsets that
        // push the tab off screen are cut at the panel edge.
        context.method_44379(panelX + 1, panelY + 1, panelX + previewW - 1, panelY + previewH - 1);
        context.method_25294(x, y, x + tabW, y + listH, 0xB0000000);
        context.method_25294(x, y, x + tabW, y + 1, 0xFF8E9DA8);

        String[] names = {"Alex", "Steve", "Notch", "Builder", "Developer", "You"};
        int textColor = 0xFFE7E7E7;
        for (int i = 0; i < names.length; i++) {
            int rowY = y + 2 + i * rowH;
            // The last row gets a highlight fill.
            if (i == names.length - 1) {
                context.method_25294(x + 1, rowY, x + tabW - 1, rowY + rowH, 0x503F8F65);
            }
            // Rows under 7 pixels or tabs under 70 wide have no room for text, so a 2-pixel bar
            // stands in for the name.
            if (rowH >= 7 && tabW >= 70) {
                int baseline = rowY + Math.max(0, (rowH - 9) / 2);
                context.method_27535(this.field_22793, class_2561.method_43470(names[i]),
                        x + 4, baseline, textColor);
            } else {
                int barY = rowY + Math.max(0, (rowH - 2) / 2);
                context.method_25294(x + 4, barY, x + tabW - 22, barY + 2, 0xCCE7E7E7);
            }

            int pingY = rowY + Math.max(0, (rowH - 3) / 2);
            // The ping bar is rowH - 1 high, capped at 3, and alternates green and grey by row
            // index.
            int pingH = Math.min(3, rowH - 1);
            if (pingH > 0) {
                context.method_25294(x + tabW - 17, pingY, x + tabW - 5, pingY + pingH,
                        (i % 2 == 0) ? 0xFF55CC55 : 0xFF999999);
            }
        }
        context.method_44380();

        // Scale readout under the panel
        context.method_27534(this.field_22793,
                class_2561.method_43469("tabtweak.config.preview_scale", percent(sx), percent(sy)),
                panelX + previewW / 2, panelY + previewH + 6, 0xFFB8C3CC);
    }

    private class_2561 getScaleModeText() {
        return class_2561.method_43471(config.uniformScaleMode
                ? "tabtweak.config.scale_mode.uniform"
                : "tabtweak.config.scale_mode.independent");
    }

    /**
     * The result is rounded to a whole percent, so 0.254 shows as 25.
     */
    private static int percent(double value) {
        return (int) Math.round(value * 100.0);
    }

    @Override
    public void method_25419() {
        // This saves again on close, then returns to the screen that opened this one, but only
        // when field_22787 is set.
        config.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    /**
     * This adapts class_357 to two lambdas: one turns the normalized position into the label, and
     * the other receives it to update the config.
     */
    private static final class HorizontalSlider extends class_357 {
        private final ValueConsumer onChange;
        private final MessageFactory messageFactory;

        HorizontalSlider(int x, int y, int width, int height, class_2561 label, double value,
                         ValueConsumer onChange, MessageFactory messageFactory) {
            super(x, y, width, height, label, value);
            this.onChange = onChange;
            this.messageFactory = messageFactory;
            // The label is set right away, so it shows the starting value before any drag.
            method_25346();
        }

        /** Sets the slider position programmatically. */
        void setValueNormalized(double value) {
            method_25347(value);
        }

        @Override
        protected void method_25346() {
            // field_22753 holds the 0..1 position that both lambdas receive.
            method_25355(messageFactory.create(this.field_22753));
        }

        @Override
        protected void method_25344() {
            onChange.accept(this.field_22753);
        }

        @FunctionalInterface
        interface ValueConsumer {
            void accept(double normalizedValue);
        }

        @FunctionalInterface
        interface MessageFactory {
            class_2561 create(double normalizedValue);
        }
    }
}
