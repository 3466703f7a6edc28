// Stand-in for Minecraft's fishing hook: lands in water, then bites now and then for a short window.
package net.minecraft.world.entity.projectile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public class FishingHook {
    private static final int TICKS_TO_WATER = 5;
    private static int nextId;

    private final int id = nextId++;
    private final ClientLevel level;
    private int age;
    private int ticksToBite;
    private int biteTicks;
    private boolean f_37099_;

    public FishingHook(ClientLevel level) {
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public boolean m_20072_() {
        return level.water && age >= TICKS_TO_WATER;
    }

    public Vec3 m_20184_() {
        return new Vec3(f_37099_ ? -0.2D : 0.0D);
    }

    public boolean isBiting() {
        return f_37099_;
    }

    /** A hook with no water under it never bites. */
    public void tick() {
        age++;
        if (!m_20072_()) {
            return;
        }
        // Landing in water, or the end of a bite, draws the wait for the next bite.
        if (age == TICKS_TO_WATER || (f_37099_ && --biteTicks == 0)) {
            f_37099_ = false;
            ticksToBite = 100 + level.random.nextInt(500);
        } else if (!f_37099_ && --ticksToBite == 0) {
            f_37099_ = true;
            biteTicks = 20 + level.random.nextInt(20);
            Minecraft.m_91087_().notice("bite");
        }
    }
}
