// Stand-in for Minecraft's screen: the host ticks the open one.
package net.minecraft.client.gui.screens;

public class Screen {
    public void tick() {
    }
}
