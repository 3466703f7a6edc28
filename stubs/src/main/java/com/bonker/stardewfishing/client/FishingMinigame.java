// Stand-in for the Stardew Fishing mod's minigame: a bar the player lifts, a wandering fish and a treasure chest.
package com.bonker.stardewfishing.client;

import java.util.Random;

public class FishingMinigame {
    private static final double TOP = 142.0D;
    private static final double FISH_TOP = 130.0D;
    private static final double FISH_HEIGHT = 14.0D;
    private static final int CHEST_CAPTURE_TICKS = 30;

    private final Random random;
    private final int barSize = 40;
    private double bobberPos;
    private double bobberVelocity;
    private double fishPos;
    private double fishVelocity;
    private double fishTarget;
    private double progress = 0.3D;
    private int ticksToChest;
    private boolean chestVisible;
    private double chestPos;
    private int chestTicks;

    FishingMinigame(Random random) {
        this.random = random;
        fishPos = random.nextDouble() * FISH_TOP;
        fishTarget = fishPos;
        ticksToChest = 20 + random.nextInt(40);
    }

    /** Steps one tick with the player's input; true once the fish is caught or got away. */
    boolean tick(boolean inputDown) {
        if (inputDown) {
            bobberVelocity = (bobberVelocity < 0.0D ? bobberVelocity * 0.9D : bobberVelocity) + 0.7D;
        } else if (bobberPos > 0.0D) {
            bobberVelocity -= 0.7D;
        }
        bobberPos += bobberVelocity;
        if (bobberPos > TOP - barSize) {
            bobberPos = TOP - barSize;
            bobberVelocity = 0.0D;
        } else if (bobberPos <= 0.0D) {
            bobberPos = 0.0D;
            bobberVelocity = bobberVelocity < -1.4D ? -0.4D * bobberVelocity : 0.0D;
        }

        if (random.nextInt(40) == 0) {
            fishTarget = random.nextDouble() * FISH_TOP;
        }
        fishVelocity = fishVelocity * 0.9D + Math.max(-0.3D, Math.min(0.3D, (fishTarget - fishPos) * 0.02D));
        fishPos = Math.max(0.0D, Math.min(FISH_TOP, fishPos + fishVelocity));

        progress = Math.max(0.0D, Math.min(1.0D, progress + (inBar(fishPos) ? 1.0D / 150.0D : -1.0D / 120.0D)));
        if (ticksToChest > 0 && --ticksToChest == 0) {
            chestVisible = true;
            chestPos = random.nextDouble() * FISH_TOP;
        }
        if (chestVisible && !gotChest() && inBar(chestPos)) {
            chestTicks++;
        }
        return progress == 1.0D || progress == 0.0D;
    }

    private boolean inBar(double pos) {
        double center = pos + FISH_HEIGHT / 2.0D;
        return center >= bobberPos && center <= bobberPos + barSize;
    }

    public double getBobberPos() {
        return bobberPos;
    }

    public double getFishPos() {
        return fishPos;
    }

    public int getBarSize() {
        return barSize;
    }

    public double getProgress() {
        return progress;
    }

    public double getChestPos() {
        return chestPos;
    }

    public boolean isChestVisible() {
        return chestVisible;
    }

    public double getChestProgress() {
        return (double) chestTicks / CHEST_CAPTURE_TICKS;
    }

    public boolean gotChest() {
        return chestTicks >= CHEST_CAPTURE_TICKS;
    }
}
