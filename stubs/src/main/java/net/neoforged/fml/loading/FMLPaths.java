// Stand-in for NeoForge's FMLPaths: the game directory, set by whoever launches the game.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR;

    private Path path;

    public Path get() {
        return path;
    }

    public void set(Path path) {
        this.path = path.toAbsolutePath().normalize();
    }
}
