/*
 * Checks what the mod does with a minigame screen it cannot read: it must write one "Could not
 * control" line to standard error, not one per tick, and then leave minigame screens as they are
 * while casting carries on.
 */
package kr.obnevio.sunlitautofish.client;

import static kr.obnevio.sunlitautofish.client.TestClient.field;
import static kr.obnevio.sunlitautofish.client.TestClient.runUntil;
import static kr.obnevio.sunlitautofish.client.TestClient.select;
import static kr.obnevio.sunlitautofish.client.TestClient.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bonker.stardewfishing.client.FishingScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Random;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class MinigameReflectionFailureTest {
    @Test
    void aMinigameItCannotReadIsLoggedOnceAndLeftAloneWhileCastingGoesOn() throws Exception {
        Minecraft mc = start(true);
        select(mc, AutoFishMode.FISH);
        // Paused, so only the mod ticks this screen, which has no minigame behind it.
        FishingScreen broken = new FishingScreen(new Random());
        field(broken, "minigame").set(broken, null);
        Field status = field(broken, "status");
        // Status is package-private in FishingScreen's package, so MINIGAME is reached through the
        // field's own type.
        status.set(broken, Enum.valueOf(status.getType().asSubclass(Enum.class), "MINIGAME"));
        mc.f_91074_.f_36083_ = null;
        mc.f_91080_ = broken;
        mc.paused = true;
        // Restored in finally, so a failing assertion does not leave later tests writing into this
        // buffer.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            mc.tick();
            mc.tick();
            mc.f_91080_ = null;
            mc.paused = false;
            assertTrue(runUntil(mc, "minigame opened", 700) > 0);
            FishingScreen screen = (FishingScreen) mc.f_91080_;
            // StardewMinigameControllerTest sees this input cleared on the next tick; here it must
            // stay set, so after the failure the mod leaves even a readable screen alone.
            screen.setInputDown(true);
            mc.tick();
            assertTrue(field(screen, "inputDown").getBoolean(screen));
            assertTrue(runUntil(mc, "cast", 1000) > 0);
        } finally {
            System.setErr(err);
        }
        // The -1 limit keeps trailing empty parts, so parts minus one counts every occurrence,
        // even one that ends the log.
        assertEquals(1, log.toString().split("Could not control", -1).length - 1);
    }
}
