/*
 * Entry point the loader builds. It loads the config, builds the tracker from it and loads the
 * stored playtime, then registers the tracker on the NeoForge event bus so its tick and HUD
 * handlers run. The static getters hand out these two shared instances.
 */
package opencode.playtimelimit;

import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("playtimelimit")
public class PlaytimeLimitMod {
    public static final Logger LOGGER = LoggerFactory.getLogger("playtimelimit");

    private static PlaytimeTracker tracker;
    private static Config config;

    public PlaytimeLimitMod() {
        config = new Config(FMLPaths.GAMEDIR.get());
        config.load();

        tracker = new PlaytimeTracker(config);
        tracker.load();

        NeoForge.EVENT_BUS.register(tracker);

        LOGGER.info("Playtime Limit mod loaded. Daily limit: {} minutes", config.getDailyLimitMinutes());
    }

    public static PlaytimeTracker getTracker() {
        return tracker;
    }

    public static Config getConfig() {
        return config;
    }
}
