// Stand-in for Minecraft's GuiGraphics, which can't be had here: it draws nothing but records each text, its
// position and colour, so that a frame can be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public record Draw(String text, int x, int y, int colour) {
        @Override
        public String toString() {
            return String.format("\"%s\" at %d,%d #%06X", text, x, y, colour);
        }
    }

    public final List<Draw> drawn = new ArrayList<>();
    private final int width;

    public GuiGraphics(int width) {
        this.width = width;
    }

    public int guiWidth() {
        return width;
    }

    public void drawString(Font font, String text, int x, int y, int colour) {
        drawn.add(new Draw(text, x, y, colour));
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int colour) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, colour);
    }
}
