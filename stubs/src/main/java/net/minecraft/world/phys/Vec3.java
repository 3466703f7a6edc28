// Stand-in for Minecraft's vector: only the y component is read.
package net.minecraft.world.phys;

public class Vec3 {
    public final double f_82480_;

    public Vec3(double y) {
        this.f_82480_ = y;
    }
}
