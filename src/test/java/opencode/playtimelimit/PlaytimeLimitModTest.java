/*
 * Loads the mod into a fresh temporary game directory, sometimes with prepared settings or
 * saved-time files, then runs client ticks and frames to check what it does. The checks cover
 * counted playtime, when saved data is written, the right-aligned HUD text and the lockout screen.
 * Time is counted in wall-clock milliseconds, so tests check bounds rather than exact values.
 */
package opencode.playtimelimit;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Draw;
import net.minecraft.client.multiplayer.ServerData;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod as NeoForge does and drives it through the stand-in client's ticks and frames. */
class PlaytimeLimitModTest {
    /**
     * Fixed once when the class loads, in the default time zone, as yyyy-MM-dd. This is the same
     * form the saved data file uses.
     */
    private static final String TODAY = LocalDate.now().toString();

    @TempDir
    Path gameDir;
    /**
     * The client is one shared instance for every test, so resetClient has to clear whatever world
     * and GUI state the last test left behind.
     */
    private final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void resetClient() {
        mc.leaveWorld();
        mc.options.hideGui = false;
    }

    @AfterEach
    void unloadMod() {
        // The tracker is registered on the global bus, so a tracker left from an earlier load
        // would go on counting ticks in later tests.
        if (PlaytimeLimitMod.getTracker() != null) NeoForge.EVENT_BUS.unregister(PlaytimeLimitMod.getTracker());
    }

    private void loadMod(String settings, String date, long storedMillis) throws Exception {
        // Lets one test load the mod twice, so that only the newest tracker stays registered.
        unloadMod();
        Files.createDirectories(gameDir.resolve("config"));
        if (settings != null) Files.writeString(gameDir.resolve("config/playtimelimit.json"), settings);
        if (date != null) Files.writeString(gameDir.resolve("config/playtimelimit_data.json"),
                "{\"date\": \"" + date + "\", \"accumulatedMillis\": " + storedMillis + "}");
        // Must be set before construction, because the mod reads and writes its config files under
        // this directory.
        FMLPaths.GAMEDIR.set(gameDir);
        new PlaytimeLimitMod();
    }

    private long play(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            // Waits about 2 ms so that wall-clock time passes between ticks. play(0) only reads
            // the accumulated total.
            Thread.sleep(2);
            mc.tick();
        }
        return PlaytimeLimitMod.getTracker().getAccumulatedMillis();
    }

    @Test
    void loadingWritesDefaultSettingsAndCountsPlayInAWorld() throws Exception {
        loadMod(null, null, 0);
        String settings = Files.readString(gameDir.resolve("config/playtimelimit.json"));
        assertTrue(settings.contains("\"dailyLimitMinutes\": 120") && settings.contains("\"showHud\": true"), settings);
        assertEquals(TODAY, PlaytimeLimitMod.getTracker().getCurrentDate());
        assertEquals(0, play(10));

        mc.enterWorld(null, "MyWorld");
        assertTrue(play(5) > 0);
    }

    @Test
    void settingsIgnoreANonPositiveLimitAndKeepDefaultsWhenUnparsable() throws Exception {
        loadMod("{\"dailyLimitMinutes\": 0, \"showHud\": false, \"exceptionWorlds\": null}", null, 0);
        // A limit of 0 falls back to the default of 120, and a null list becomes an empty one.
        assertEquals(120, PlaytimeLimitMod.getConfig().getDailyLimitMinutes());
        assertFalse(PlaytimeLimitMod.getConfig().isShowHud());
        assertEquals(List.of(), PlaytimeLimitMod.getConfig().getExceptionWorlds());

        loadMod("{\"dailyLimitMinutes\": 30, oops", null, 0);
        assertEquals(120, PlaytimeLimitMod.getConfig().getDailyLimitMinutes());
        assertTrue(PlaytimeLimitMod.getConfig().isShowHud());
        // When the JSON cannot be parsed, every setting keeps its default and the file is left
        // exactly as it was written.
        assertEquals("{\"dailyLimitMinutes\": 30, oops", Files.readString(gameDir.resolve("config/playtimelimit.json")));
    }

    @Test
    void savesEvery1200CountedTicksAndSkipsTimeAwayFromAWorld() throws Exception {
        loadMod(null, null, 0);
        mc.enterWorld(null, "MyWorld");
        long start = System.currentTimeMillis();
        play(1200);
        Path data = gameDir.resolve("config/playtimelimit_data.json");
        // No data file exists after 1200 ticks in a world. It first appears on the next tick.
        assertFalse(Files.exists(data));
        long counted = play(1);
        assertTrue(counted > 0 && counted <= System.currentTimeMillis() - start);
        String saved = Files.readString(data);
        assertTrue(saved.contains("\"date\": \"" + TODAY + "\"") && saved.contains("\"accumulatedMillis\": " + counted), saved);

        mc.leaveWorld();
        play(1);
        Thread.sleep(300);
        mc.enterWorld(null, "MyWorld");
        // The 300 ms spent outside a world must not be counted once the player is back in.
        assertTrue(play(2) - counted < 300);
    }

    @Test
    void storedTimeCarriesOverForTodayOnly() throws Exception {
        loadMod(null, TODAY, 5000);
        assertEquals(5000, play(0));

        // 7,200,000 ms is the full 120 minutes, but the date is old, so the total resets to 0 and
        // the limit is not exceeded.
        loadMod(null, "2000-01-01", 7_200_000);
        assertEquals(0, play(0));
        assertEquals(TODAY, PlaytimeLimitMod.getTracker().getCurrentDate());
        assertFalse(PlaytimeLimitMod.getTracker().isLimitExceeded());
    }

    @Test
    void exemptWorldsAndServersCountNothing() throws Exception {
        loadMod("{\"exceptionWorlds\": [\"Creative\", \"play.example.org\"]}", null, 0);
        mc.enterWorld(null, "Creative");
        play(5);
        mc.enterWorld(new ServerData("play.example.org"), null);
        assertEquals(0, play(5));

        // The exemption match is case-sensitive, so "creative" is counted.
        mc.enterWorld(null, "creative");
        assertTrue(play(5) > 0);
    }

    @Test
    void hudShowsTimeLeftRightAlignedOnlyInAWorldWithTheGuiShown() throws Exception {
        loadMod(null, TODAY, 60_000);
        assertEquals(List.of(), mc.render().drawn);

        mc.enterWorld(null, "MyWorld");
        // 427 px wide, "1h 59m" is 36 px.
        assertEquals(List.of(new Draw("1h 59m", 381, 10, 0xFFFFFF)), mc.render().drawn);

        mc.options.hideGui = true;
        assertEquals(List.of(), mc.render().drawn);

        mc.options.hideGui = false;
        loadMod("{\"showHud\": false}", null, 0);
        assertEquals(List.of(), mc.render().drawn);
    }

    @Test
    void lockoutOpensAtTheLimitAndAgainWhenReplaced() throws Exception {
        // 10 ms below 7,200,000. Twenty ticks of at least 2 ms each pass the limit.
        loadMod(null, TODAY, 7_199_990);
        mc.enterWorld(null, "MyWorld");
        long locked = play(20);
        assertTrue(PlaytimeLimitMod.getTracker().isLimitExceeded());
        assertInstanceOf(LockoutScreen.class, mc.screen);
        assertEquals("Daily Limit Reached", mc.screen.getTitle().getString());
        assertTrue(mc.render().drawn.stream().map(Draw::text).toList().containsAll(List.of(
                "You've reached your daily playtime limit.", "Come back tomorrow to play again.", "Quit Game")));
        // The game pauses because this is a singleplayer world and the lockout screen counts as a
        // pause screen.
        assertTrue(mc.isPaused());
        assertEquals(locked, play(5));

        // Escape (256) leaves the lockout open.
        mc.screen.keyPressed(256, 0, 0);
        assertInstanceOf(LockoutScreen.class, mc.screen);
        // The first button quits, which stops the client.
        mc.screen.children().get(0).onPress();
        assertFalse(mc.isRunning());

        mc.setScreen(null);
        // If the screen is cleared directly, the lockout opens again within five ticks.
        play(5);
        assertInstanceOf(LockoutScreen.class, mc.screen);
    }
}
