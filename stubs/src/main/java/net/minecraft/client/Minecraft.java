// Stand-in for Minecraft's client, which can't be had here: the world the player is in, the open screen, the
// tasks handed to execute, one tick and one frame. No game is run.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    private ServerData currentServer;
    private IntegratedServer singleplayerServer;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean running = true;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Enters a server's world when one is given, else the singleplayer world of that level name. */
    public void enterWorld(ServerData server, String levelName) {
        level = new ClientLevel();
        currentServer = server;
        singleplayerServer = server == null ? new IntegratedServer(new WorldData(levelName)) : null;
    }

    /** Back to the title screen, which closes any open screen. */
    public void leaveWorld() {
        level = null;
        screen = null;
        currentServer = null;
        singleplayerServer = null;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One client tick: the tick event, then the tasks handed to execute. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }

    /** One frame: the in-game GUI event while in a world, then the open screen. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH);
        if (level != null) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        if (screen != null) {
            screen.render(graphics, 0, 0, 0);
        }
        return graphics;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Only a singleplayer world pauses behind a pause screen. */
    public boolean isPaused() {
        return singleplayerServer != null && screen != null && screen.isPauseScreen();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
