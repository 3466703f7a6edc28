/*
 * Plays a fishing minigame on another mod's screen by reading its state through reflection and
 * pressing or releasing its input each tick. tick matches the screen by class name and caches
 * reflected members per screen class. It then picks a target by mode (the fish, the treasure
 * chest, or a point between them). It decides whether to hold input by simulating one bobber step
 * with and without it and keeping the closer result. Per-screen state is cleared when a different
 * screen instance appears or reset runs. The first error disables control permanently.
 */
package kr.obnevio.sunlitautofish.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kr.obnevio.sunlitautofish.SunlitAutoFish;

import net.minecraft.client.gui.screens.Screen;

final class StardewMinigameController {
    private static final String FISHING_SCREEN_CLASS = "com.bonker.stardewfishing.client.FishingScreen";
    /**
     * GRAVITY is the exact negation, so holding and coasting change velocity by equal and opposite
     * amounts, apart from the 0.9 damping.
     */
    private static final double UP_ACCELERATION = 0.7D;
    private static final double GRAVITY = -UP_ACCELERATION;
    /**
     * Full capture time when chestProgress is 0, scaled down linearly as it rises.
     */
    private static final double TREASURE_CAPTURE_TICKS = 30.0D;
    /**
     * Progress points added to the commitment threshold; combined mode demands a larger margin
     * than TREASURE.
     */
    private static final double TREASURE_MODE_RESERVE_POINTS = 28.0D;
    private static final double COMBINED_MODE_RESERVE_POINTS = 45.0D;

    /**
     * Class the cached members below belong to; a different class triggers a fresh lookup.
     */
    private Class<?> reflectedScreenClass;
    private Field minigameField;
    private Field statusField;
    private Field bobberVelocityField;
    private Field fishVelocityField;
    private Method setInputDownMethod;
    private Method getBobberPosMethod;
    private Method getFishPosMethod;
    private Method getBarSizeMethod;
    private Method getProgressMethod;
    private Method getChestPosMethod;
    private Method isChestVisibleMethod;
    private Method getChestProgressMethod;
    private Method gotChestMethod;

    private Screen activeScreen;
    /**
     * NaN marks that no earlier sample exists, so readVelocity reports zero instead of a
     * difference.
     */
    private double lastBobberPos = Double.NaN;
    private double lastFishPos = Double.NaN;
    /**
     * Once set, it stays set until the chest is gone or collected, the mode is FISH, or the screen
     * changes, so the target doesn't flip each tick.
     */
    private boolean committedToChest;
    /**
     * Set by the first exception in tick and never cleared, so the controller stops acting for
     * good.
     */
    private boolean reflectionFailed;

    boolean isFishingScreen(Screen screen) {
        return screen != null && FISHING_SCREEN_CLASS.equals(screen.getClass().getName());
    }

    void tick(Screen screen, AutoFishMode mode) {
        if (!isFishingScreen(screen) || reflectionFailed) {
            return;
        }

        try {
            initializeReflection(screen.getClass());

            // Identity comparison detects a new screen instance, whose stale samples and chest
            // commitment must not carry over.
            if (activeScreen != screen) {
                activeScreen = screen;
                lastBobberPos = Double.NaN;
                lastFishPos = Double.NaN;
                committedToChest = false;
            }

            Object status = statusField.get(screen);
            // Outside the MINIGAME status, input is released so nothing stays held between phases;
            // matching by enum name avoids linking to the other mod's enum type.
            if (!(status instanceof Enum<?> statusEnum) || !"MINIGAME".equals(statusEnum.name())) {
                setInputDownMethod.invoke(screen, false);
                return;
            }

            Object minigame = minigameField.get(screen);
            double bobberPos = ((Number) getBobberPosMethod.invoke(minigame)).doubleValue();
            double fishPos = ((Number) getFishPosMethod.invoke(minigame)).doubleValue();
            int barSize = ((Number) getBarSizeMethod.invoke(minigame)).intValue();
            double progress = ((Number) getProgressMethod.invoke(minigame)).doubleValue();
            double chestPos = ((Number) getChestPosMethod.invoke(minigame)).doubleValue();
            // A null or non-Boolean result raises a RuntimeException, caught below.
            boolean chestVisible = (Boolean) isChestVisibleMethod.invoke(minigame);
            double chestProgress = ((Number) getChestProgressMethod.invoke(minigame)).doubleValue();
            boolean gotChest = (Boolean) gotChestMethod.invoke(minigame);

            double bobberVelocity = readVelocity(bobberVelocityField, minigame, bobberPos, lastBobberPos);
            double fishVelocity = readVelocity(fishVelocityField, minigame, fishPos, lastFishPos);
            TrackingTarget target = chooseTarget(
                    mode,
                    bobberPos,
                    fishPos,
                    fishVelocity,
                    barSize,
                    progress,
                    chestPos,
                    chestVisible,
                    chestProgress,
                    gotChest
            );
            boolean inputDown = shouldHold(bobberPos, bobberVelocity, target.position, target.velocity, barSize);
            setInputDownMethod.invoke(screen, inputDown);

            // Saved only after a full successful pass, so the next tick's fallback velocity
            // compares complete samples.
            lastBobberPos = bobberPos;
            lastFishPos = fishPos;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            reflectionFailed = true;
            SunlitAutoFish.LOGGER.error("Could not control the Stardew Fishing 3.7 minigame. Auto casting will remain available.", exception);
        }
    }

    void reset() {
        // Releasing input is best effort; errors are swallowed so reset never throws during
        // cleanup.
        if (activeScreen != null && setInputDownMethod != null) {
            try {
                setInputDownMethod.invoke(activeScreen, false);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }

        activeScreen = null;
        lastBobberPos = Double.NaN;
        lastFishPos = Double.NaN;
        committedToChest = false;
    }

    private void initializeReflection(Class<?> screenClass) throws ReflectiveOperationException {
        // Lookups run only on the first tick with a given screen class.
        if (reflectedScreenClass == screenClass) {
            return;
        }

        Field newMinigameField = screenClass.getDeclaredField("minigame");
        newMinigameField.setAccessible(true);
        Field newStatusField = screenClass.getDeclaredField("status");
        newStatusField.setAccessible(true);

        Class<?> minigameClass = newMinigameField.getType();
        Field newBobberVelocityField = minigameClass.getDeclaredField("bobberVelocity");
        newBobberVelocityField.setAccessible(true);
        Field newFishVelocityField = minigameClass.getDeclaredField("fishVelocity");
        newFishVelocityField.setAccessible(true);

        // Fields are stored only after all four lookups succeed, and reflectedScreenClass is set
        // last so it marks a fully populated cache.
        minigameField = newMinigameField;
        statusField = newStatusField;
        bobberVelocityField = newBobberVelocityField;
        fishVelocityField = newFishVelocityField;
        // getMethod finds public methods only, while the fields above are found with
        // getDeclaredField and forced accessible.
        setInputDownMethod = screenClass.getMethod("setInputDown", boolean.class);
        getBobberPosMethod = minigameClass.getMethod("getBobberPos");
        getFishPosMethod = minigameClass.getMethod("getFishPos");
        getBarSizeMethod = minigameClass.getMethod("getBarSize");
        getProgressMethod = minigameClass.getMethod("getProgress");
        getChestPosMethod = minigameClass.getMethod("getChestPos");
        isChestVisibleMethod = minigameClass.getMethod("isChestVisible");
        getChestProgressMethod = minigameClass.getMethod("getChestProgress");
        gotChestMethod = minigameClass.getMethod("gotChest");
        reflectedScreenClass = screenClass;
    }

    /**
     * Prefers the minigame's own velocity field. If it holds no Number, it uses the change since
     * the last sample, e.g. 50 then 54 gives 4.
     */
    private static double readVelocity(Field field, Object minigame, double position, double lastPosition) throws IllegalAccessException {
        Object value = field.get(minigame);
        if (value instanceof Number number) {
            return number.doubleValue();
        }

        return Double.isNaN(lastPosition) ? 0.0D : position - lastPosition;
    }

    private TrackingTarget chooseTarget(AutoFishMode mode,
                                        double bobberPos,
                                        double fishPos,
                                        double fishVelocity,
                                        int barSize,
                                        double progress,
                                        double chestPos,
                                        boolean chestVisible,
                                        double chestProgress,
                                        boolean gotChest) {
        TrackingTarget fishTarget = new TrackingTarget(fishPos, fishVelocity);
        // Fish are tracked when the mode is FISH, no chest is shown, or it is already collected,
        // and any chest commitment is dropped.
        if (mode == AutoFishMode.FISH || !chestVisible || gotChest) {
            committedToChest = false;
            return fishTarget;
        }

        if (mode == AutoFishMode.FISH_AND_TREASURE && !committedToChest) {
            // With barSize 40 the reach is 28; fish at 60 and chest at 80 differ by 20, so the
            // target becomes 70 with half the fish velocity.
            double accessibleFishDelta = Math.max(0.0D, barSize - 12.0D);
            if (Math.abs(fishPos - chestPos) <= accessibleFishDelta) {
                return new TrackingTarget((fishPos + chestPos) / 2.0D, fishVelocity / 2.0D);
            }
        }

        // Example: bobberPos 40 and barSize 40 give barCenter 53; chest at 93 gives travelTicks
        // 10; chestProgress 0.5 gives captureTicks 15; TREASURE adds 28, so 53 points are needed,
        // i.e. progress of at least about 0.44.
        double barCenter = bobberPos + ((barSize - 14.0D) / 2.0D);
        double travelTicks = Math.abs(chestPos - barCenter) / 4.0D;
        double captureTicks = TREASURE_CAPTURE_TICKS * (1.0D - clamp(chestProgress, 0.0D, 1.0D));
        double reservePoints = mode == AutoFishMode.TREASURE
                ? TREASURE_MODE_RESERVE_POINTS
                : COMBINED_MODE_RESERVE_POINTS;
        double currentPoints = clamp(progress, 0.0D, 1.0D) * 120.0D;
        double requiredPoints = captureTicks + travelTicks + reservePoints;

        if (!committedToChest && currentPoints >= requiredPoints) {
            committedToChest = true;
        }

        // A committed target is the chest with zero velocity; before commitment the fish is
        // followed.
        return committedToChest ? new TrackingTarget(chestPos, 0.0D) : fishTarget;
    }

    private static boolean shouldHold(double bobberPos,
                                      double bobberVelocity,
                                      double targetPos,
                                      double targetVelocity,
                                      int barSize) {
        // Example: barSize 40 gives maxBobberPos 102 and centeringOffset 13. A target at 80 moving
        // +5 predicts 86, so the bobber should sit at 73. From bobberPos 60 the desired velocity
        // is 13 * 0.36 + 5 = 9.68.
        double maxBobberPos = Math.max(0.0D, 142.0D - barSize);
        double centeringOffset = (barSize - 14.0D) / 2.0D;
        double predictedTarget = clamp(targetPos + targetVelocity * 1.2D, 0.0D, 130.0D);
        double desiredBobberPos = clamp(predictedTarget - centeringOffset, 0.0D, maxBobberPos);
        // A proportional pull toward desiredBobberPos plus the target's own speed, limited to ±16.
        double desiredVelocity = clamp((desiredBobberPos - bobberPos) * 0.36D + targetVelocity, -16.0D, 16.0D);

        // Compare one simulated tick with and without input and pick the closer outcome.
        double lookaheadTarget = clamp(targetPos + targetVelocity * 1.6D - centeringOffset, 0.0D, maxBobberPos);
        Motion hold = simulateBobber(bobberPos, bobberVelocity, true, maxBobberPos);
        Motion coast = simulateBobber(bobberPos, bobberVelocity, false, maxBobberPos);

        double holdCost = trackingCost(hold, lookaheadTarget, desiredVelocity);
        double coastCost = trackingCost(coast, lookaheadTarget, desiredVelocity);
        // Ties favour holding.
        return holdCost <= coastCost;
    }

    /**
     * Holding damps downward speed by 10% before adding lift, while coasting applies GRAVITY only
     * above 0. The top clamp zeroes velocity. At the bottom, a speed below -1.4 bounces back at
     * 40% (-3 becomes 1.2) and anything slower stops.
     */
    private static Motion simulateBobber(double position, double velocity, boolean inputDown, double maxPosition) {
        if (inputDown) {
            if (velocity < 0.0D) {
                velocity *= 0.9D;
            }
            velocity += UP_ACCELERATION;
        } else if (position > 0.0D) {
            velocity += GRAVITY;
        }

        position += velocity;
        if (position > maxPosition) {
            position = maxPosition;
            velocity = 0.0D;
        } else if (position <= 0.0D) {
            position = 0.0D;
            velocity = velocity < -1.4D ? velocity * -0.4D : 0.0D;
        }

        return new Motion(position, velocity);
    }

    /**
     * Position error is weighted 0.5 and velocity error 1.2, so each unit of speed mismatch costs
     * more than a unit of position mismatch.
     */
    private static double trackingCost(Motion motion, double targetPos, double targetVelocity) {
        return Math.abs(motion.position - targetPos) * 0.5D + Math.abs(motion.velocity - targetVelocity) * 1.2D;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Bobber position and velocity after one simulated tick.
     */
    private record Motion(double position, double velocity) {
    }

    /**
     * Position and velocity chooseTarget asks the bobber to follow.
     */
    private record TrackingTarget(double position, double velocity) {
    }
}
