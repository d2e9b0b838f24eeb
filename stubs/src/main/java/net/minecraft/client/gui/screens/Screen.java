// Stand-in for Minecraft's Screen: a titled screen with buttons, sized by the game when it opens.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width;
    public int height;
    protected Font font;
    protected Minecraft minecraft;
    private final List<Button> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : children) {
            button.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /** The stand-in renderer draws no background. */
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    protected void addRenderableWidget(Button button) {
        children.add(button);
    }

    public List<Button> children() {
        return children;
    }

    /** Escape (key 256) closes the screen only if it allows it. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Minecraft calls onClose here, while this stub calls setScreen(null) directly, so a
        // subclass's onClose never runs.
        if (keyCode == 256 && shouldCloseOnEsc()) {
            minecraft.setScreen(null);
            return true;
        }
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public boolean isPauseScreen() {
        return true;
    }
}
