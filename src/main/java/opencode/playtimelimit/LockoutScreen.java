/*
 * Draws a red message and a grey subtitle centered above a single quit button and refuses Escape,
 * so the player stays on this screen until PlaytimeTracker clears it on a new day.
 */
package opencode.playtimelimit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Full-screen block shown once the daily limit is reached. The only way out is the quit button, or
 * a new day.
 */
public class LockoutScreen extends Screen {
    private static final Component MESSAGE = Component.literal("You've reached your daily playtime limit.");
    private static final Component SUBTITLE = Component.literal("Come back tomorrow to play again.");
    private static final Component QUIT_BUTTON = Component.literal("Quit Game");

    private int messageY;

    protected LockoutScreen() {
        super(Component.literal("Daily Limit Reached"));
    }

    @Override
    protected void init() {
        // Layout is anchored on the vertical center. With a height of 240 the message sits at y
        // 80, the subtitle at 100 and the button at 140, so the text stays above the button at any
        // size.
        this.messageY = this.height / 2 - 40;

        int buttonWidth = 200;
        int buttonHeight = 20;
        // The button stops the whole client rather than returning to a menu.
        this.addRenderableWidget(Button.builder(QUIT_BUTTON, btn -> Minecraft.getInstance().stop())
                .bounds(this.width / 2 - buttonWidth / 2, this.height / 2 + 20, buttonWidth, buttonHeight)
                .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;

        // Message
        guiGraphics.drawCenteredString(this.font, MESSAGE, centerX, this.messageY, 0xFF5555);

        // Subtitle
        guiGraphics.drawCenteredString(this.font, SUBTITLE, centerX, this.messageY + 20, 0xAAAAAA);

        // Called last so the added button is drawn over the background painted first.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false; // Prevent closing
    }

    @Override
    public boolean isPauseScreen() {
        return true; // Pause the game behind
    }
}
