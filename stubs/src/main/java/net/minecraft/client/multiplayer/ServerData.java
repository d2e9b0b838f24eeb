// Stand-in for Minecraft's ServerData: the address of the server the player is on.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
