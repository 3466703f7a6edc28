// Stand-in for Minecraft's client level: whether a cast lands in water, and the world's random.
package net.minecraft.client.multiplayer;

import java.util.Random;

public class ClientLevel {
    public boolean water = true;
    public final Random random;

    public ClientLevel(long seed) {
        this.random = new Random(seed);
    }
}
