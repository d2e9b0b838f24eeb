/*
 * Counts wall-clock time spent in a world each day, persists it as JSON together with the day's
 * date, draws the remaining time on the HUD and forces LockoutScreen once the configured limit is
 * reached. onClientTick adds the gap between successive in-world ticks to accumulatedMillis, saves
 * periodically and calls checkLimit. checkLimit resets everything when the local date changes and
 * sets limitExceeded when the total reaches the limit. onRenderGui only reads the shared total.
 * load must run before the handlers fire so that a saved count for today is restored.
 */
package opencode.playtimelimit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ServerData;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

public class PlaytimeTracker {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DATA_FILE = "config/playtimelimit_data.json";

    private final Config config;
    private final Path dataPath;

    /**
     * ISO date text from LocalDate.toString. A day change is found by comparing it with today's
     * text.
     */
    private String currentDate;
    private long accumulatedMillis;
    private boolean limitExceeded;
    private boolean lockScreenShown;
    /**
     * Zero means there is no baseline yet, so the next in-world tick only records the time.
     */
    private long lastTickTime;
    /**
     * Counts only the ticks that added time, not every tick, and drives the periodic save.
     */
    private int saveCounter;

    public PlaytimeTracker(Config config) {
        this.config = config;
        this.currentDate = LocalDate.now().toString();
        this.accumulatedMillis = 0;
        this.lastTickTime = 0;
        this.saveCounter = 0;
        this.dataPath = config.getGameDir().resolve(DATA_FILE);
        this.limitExceeded = false;
        this.lockScreenShown = false;
    }

    public void load() {
        if (Files.exists(dataPath)) {
            try {
                DataJson json = GSON.fromJson(Files.readString(dataPath), DataJson.class);
                if (json != null) {
                    String today = LocalDate.now().toString();
                    // A file from another day, or one with no date, is discarded and the count
                    // starts at zero.
                    if (today.equals(json.date)) {
                        this.accumulatedMillis = json.accumulatedMillis;
                        this.currentDate = json.date;
                    } else {
                        this.accumulatedMillis = 0;
                        this.currentDate = today;
                    }
                }
            } catch (Exception e) {
                PlaytimeLimitMod.LOGGER.error("Failed to load data", e);
            }
        }
        // Sets limitExceeded right away when today's restored total already meets the limit, so
        // the first in-world tick locks.
        checkLimit();
    }

    public void save() {
        try {
            Files.createDirectories(dataPath.getParent());
            Files.writeString(dataPath, GSON.toJson(new DataJson(currentDate, accumulatedMillis)));
        } catch (IOException e) {
            PlaytimeLimitMod.LOGGER.error("Failed to save data", e);
        }
    }

    private void checkLimit() {
        if (!currentDate.equals(LocalDate.now().toString())) {
            currentDate = LocalDate.now().toString();
            accumulatedMillis = 0;
            limitExceeded = false;
            lockScreenShown = false;
            save();
        }
        // A 120 minute limit gives 120 * 60 * 1000 = 7,200,000 ms. The long cast keeps the product
        // from overflowing int for very large limits.
        long limitMs = (long) config.getDailyLimitMinutes() * 60 * 1000;
        if (accumulatedMillis >= limitMs) {
            // Once set, the flag stays set until the date branch above clears it.
            limitExceeded = true;
        }
    }

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        if (!config.isShowHud()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.options.hideGui) return;

        long limitMs = (long) config.getDailyLimitMinutes() * 60 * 1000;
        // Clamped at zero so the HUD never shows a negative time after the limit is passed.
        long remainingMs = Math.max(0, limitMs - accumulatedMillis);
        String text = formatDuration(remainingMs);

        GuiGraphics gui = event.getGuiGraphics();
        Font font = mc.font;
        int x = gui.guiWidth() - font.width(text) - 10;
        int y = 10;
        gui.drawString(font, text, x, y, 0xFFFFFF);
    }

    private static String formatDuration(long millis) {
        // Truncates toward zero: 5,430,000 ms is 5430 s, which gives "1h 30m", and anything under
        // a minute shows "0m".
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        return minutes + "m";
    }

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Only count playtime when in a world (not main menu, not loading)
        if (mc.level == null) {
            // Clearing the baseline means the next in-world tick only restarts timing, so time
            // spent outside a world is never counted. Leaving a world saves what it counted.
            if (lastTickTime != 0) save();
            lastTickTime = 0;
            return;
        }

        // Check exception worlds — track nothing if in an exempted world
        if (!config.getExceptionWorlds().isEmpty()) {
            ServerData server = mc.getCurrentServer();
            // multiplayer: server IP, singleplayer: level name
            String worldId = server != null ? server.ip : mc.getSingleplayerServer().getWorldData().getLevelName();
            if (config.getExceptionWorlds().contains(worldId)) {
                lastTickTime = 0;
                return; // reset timer, don't accumulate time in this world
            }
        }

        // If limit exceeded, force lockout screen
        if (limitExceeded) {
            // A new day, found by checkLimit, lifts the lock.
            checkLimit();
            if (!limitExceeded) {
                if (mc.screen instanceof LockoutScreen) mc.execute(() -> mc.setScreen(null));
                return;
            }
            if (!lockScreenShown || !(mc.screen instanceof LockoutScreen)) {
                lockScreenShown = true;
                save();
                // Opened again when another screen, such as death or disconnect, replaced it. No
                // time accumulates while locked.
                mc.execute(() -> mc.setScreen(new LockoutScreen()));
            }
            return;
        }

        long now = System.currentTimeMillis();
        // The first in-world tick after a reset only sets the baseline, so no time is counted for
        // it.
        if (lastTickTime == 0) {
            lastTickTime = now;
            return;
        }

        long delta = now - lastTickTime;
        lastTickTime = now;

        // Sanity: skip if delta is negative or unreasonably large
        if (delta <= 0 || delta > 5000) {
            return;
        }

        accumulatedMillis += delta;
        saveCounter++;

        // Save every ~60 seconds (1200 ticks at 20 TPS)
        if (saveCounter >= 1200) {
            saveCounter = 0;
            save();
        }

        // Run after adding time, so a tick that crosses the limit sets limitExceeded and the next
        // tick opens the lockout.
        checkLimit();
    }

    public boolean isLimitExceeded() {
        return limitExceeded;
    }

    public long getAccumulatedMillis() {
        return accumulatedMillis;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    /**
     * Persisted shape of the data file: the date the total belongs to and the milliseconds counted
     * on that date.
     */
    private static class DataJson {
        String date;
        long accumulatedMillis;

        DataJson() {}
        DataJson(String date, long accumulatedMillis) {
            this.date = date;
            this.accumulatedMillis = accumulatedMillis;
        }
    }
}
