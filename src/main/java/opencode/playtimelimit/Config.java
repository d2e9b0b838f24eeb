/*
 * Holds the mod's settings (a daily minute limit, a HUD switch and a list of exempt world names)
 * and keeps them in a pretty-printed JSON file under the game directory. load reads the file into
 * the fields through the private ConfigJson shape, or writes the defaults when no file exists, and
 * save writes the current fields back. The getters return the defaults until load has run.
 */
package opencode.playtimelimit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

public class Config {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String SETTINGS_FILE = "config/playtimelimit.json";

    private final Path gameDir;
    private int dailyLimitMinutes = 120;
    private boolean showHud = true;
    private List<String> exceptionWorlds = Collections.emptyList();

    public Config(Path gameDir) {
        this.gameDir = gameDir;
    }

    public int getDailyLimitMinutes() {
        return dailyLimitMinutes;
    }

    public boolean isShowHud() {
        return showHud;
    }

    public List<String> getExceptionWorlds() {
        return exceptionWorlds;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public void load() {
        Path path = gameDir.resolve(SETTINGS_FILE);
        if (Files.exists(path)) {
            try {
                ConfigJson json = GSON.fromJson(Files.readString(path), ConfigJson.class);
                if (json != null) {
                    // A zero or negative limit in the file is ignored, so the previous value, 120
                    // unless changed, stays in force.
                    if (json.dailyLimitMinutes > 0) {
                        dailyLimitMinutes = json.dailyLimitMinutes;
                    }
                    showHud = json.showHud;
                    // A null list in the JSON becomes an empty list, so callers can test isEmpty
                    // without a null check.
                    exceptionWorlds = json.exceptionWorlds != null ? json.exceptionWorlds : Collections.emptyList();
                }
            } catch (Exception e) {
                PlaytimeLimitMod.LOGGER.error("Failed to load config", e);
            }
        } else {
            // On first run this writes the defaults so the file exists for editing.
            save();
        }
    }

    public void save() {
        Path path = gameDir.resolve(SETTINGS_FILE);
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(new ConfigJson(dailyLimitMinutes, showHud, exceptionWorlds)));
        } catch (IOException e) {
            PlaytimeLimitMod.LOGGER.error("Failed to save config", e);
        }
    }

    /**
     * Serialized shape of the file. Gson builds it with the no-argument constructor, so keys
     * missing from the JSON keep these field defaults.
     */
    private static class ConfigJson {
        int dailyLimitMinutes = 120;
        boolean showHud = true;
        List<String> exceptionWorlds = Collections.emptyList();

        ConfigJson() {}
        ConfigJson(int dailyLimitMinutes, boolean showHud, List<String> exceptionWorlds) {
            this.dailyLimitMinutes = dailyLimitMinutes;
            this.showHud = showHud;
            this.exceptionWorlds = exceptionWorlds;
        }
    }
}
