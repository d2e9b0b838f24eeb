// Stand-in launcher for the Minecraft client, which can't be had here: it does the game's part for a mod and no more.
// It sets the game directory (the first argument, else "run"), constructs the @Mod class named by the system property
// mod.class as NeoForge does, and plays the client by typed commands, printing what each frame drew.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ServerData;
import net.neoforged.fml.loading.FMLPaths;

public class Main {
    private static final String USAGE = "commands: join NAME, connect ADDRESS, leave, play SECONDS, f1, esc, click LABEL";

    public static void main(String[] args) throws Exception {
        FMLPaths.GAMEDIR.set(Path.of(args.length > 0 ? args[0] : "run"));
        Class.forName(System.getProperty("mod.class")).getConstructor().newInstance();
        Minecraft mc = Minecraft.getInstance();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println(USAGE);
        String line;
        while (mc.isRunning() && (line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 2);
            String arg = words.length > 1 ? words[1] : "";
            try {
                // A command with an argument is matched as "name _".
                switch (arg.isEmpty() ? words[0] : words[0] + " _") {
                    case "join _" -> mc.enterWorld(null, arg);
                    case "connect _" -> mc.enterWorld(new ServerData(arg), null);
                    case "leave" -> mc.leaveWorld();
                    case "play _" -> {
                        for (long ticks = Math.round(Double.parseDouble(arg) * 20); ticks > 0 && mc.isRunning(); ticks--) {
                            Thread.sleep(50);
                            mc.tick();
                        }
                    }
                    case "f1" -> mc.options.hideGui = !mc.options.hideGui;
                    case "esc" -> {
                        if (mc.screen != null) mc.screen.keyPressed(256, 0, 0);
                    }
                    case "click _" -> {
                        if (mc.screen != null) mc.screen.children().stream()
                                .filter(button -> button.getMessage().getString().equals(arg))
                                .findFirst().ifPresent(Button::onPress);
                    }
                    default -> throw new IllegalArgumentException();
                }
            } catch (IllegalArgumentException e) {
                System.out.println(USAGE);
                continue;
            }
            if (!mc.isRunning()) {
                System.out.println("client stopped");
                break;
            }
            GuiGraphics frame = mc.render();
            System.out.println("frame:" + (frame.drawn.isEmpty() && mc.screen == null ? " nothing drawn" : ""));
            frame.drawn.forEach(draw -> System.out.println("  text " + draw));
            if (mc.screen != null) {
                System.out.println("  screen \"" + mc.screen.getTitle().getString() + "\"" + (mc.isPaused() ? ", game paused" : ""));
            }
        }
    }
}
