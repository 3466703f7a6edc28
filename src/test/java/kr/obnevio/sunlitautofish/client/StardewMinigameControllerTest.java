/*
 * Plays FishingScreen's minigame through the mod. openMinigame starts a client with the minigame
 * present, selects a mode and fishes until a bite opens the screen; each test then checks one
 * thing: the result notice for each mode, that the toggle key or button is cancelled on the
 * minigame and changes the mode there but not on other screens, and that the mod lets go of the
 * input outside the minigame phase and when the screen closes.
 */
package kr.obnevio.sunlitautofish.client;

import static kr.obnevio.sunlitautofish.client.TestClient.field;
import static kr.obnevio.sunlitautofish.client.TestClient.runUntil;
import static kr.obnevio.sunlitautofish.client.TestClient.select;
import static kr.obnevio.sunlitautofish.client.TestClient.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bonker.stardewfishing.client.FishingScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StardewMinigameControllerTest {
    private static Minecraft openMinigame(AutoFishMode mode) throws Exception {
        // true sets catchScreen, so reeling a bite opens FishingScreen instead of a plain catch;
        // 700 ticks covers the latest bite, about 604 ticks after the cast.
        Minecraft mc = start(true);
        select(mc, mode);
        assertTrue(runUntil(mc, "minigame opened", 700) > 0);
        return mc;
    }

    private static void assertGameEnds(Minecraft mc, String result) {
        // The trailing space keeps "fishing" in mode messages from matching, so this stops on the
        // screen's "fish caught" or "fish escaped" notice; 600 ticks cover 20 opening ticks, the
        // game and 20 closing ticks.
        assertTrue(runUntil(mc, "fish ", 600) > 0);
        assertTrue(mc.notices.get(mc.notices.size() - 1).contains(result));
    }

    @Test
    void catchesTheFishInFishMode() throws Exception {
        Minecraft mc = openMinigame(AutoFishMode.FISH);
        // Only "fish caught" is required in this mode; the chest is not checked.
        assertGameEnds(mc, "fish caught");
    }

    @Test
    void collectsTheChestAndLandsTheFishInBothTreasureModes() throws Exception {
        for (AutoFishMode mode : new AutoFishMode[] {AutoFishMode.TREASURE, AutoFishMode.FISH_AND_TREASURE}) {
            // A fresh client per mode; each must land the fish and hold the chest in the bar for
            // its 30 ticks.
            assertGameEnds(openMinigame(mode), "fish caught, with the chest");
        }
    }

    @Test
    void theToggleKeyOrButtonOnTheMinigameChangesTheModeAndIsCancelled() throws Exception {
        Minecraft mc = openMinigame(AutoFishMode.FISH);
        int notices = mc.notices.size();
        // A key that is not the toggle reaches the minigame uncancelled.
        assertTrue(mc.press(GLFW.GLFW_KEY_A, false));
        // F8 is cancelled and moves FISH to TREASURE, the first of the two notices counted below.
        assertFalse(mc.press(GLFW.GLFW_KEY_F8, false));
        mc.keyMappings.get(0).bind(InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        boolean buttonReachedTheMinigame = mc.press(GLFW.GLFW_MOUSE_BUTTON_RIGHT, true);
        // A plain screen gets the same button uncancelled and adds no notice, so the mod takes the
        // toggle only on the minigame.
        mc.f_91080_ = new Screen();
        boolean buttonReachedAnotherScreen = mc.press(GLFW.GLFW_MOUSE_BUTTON_RIGHT, true);
        // The binding outlives this client in the JVM.
        mc.keyMappings.get(0).bind(InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F8);
        assertFalse(buttonReachedTheMinigame);
        assertTrue(buttonReachedAnotherScreen);
        // Only two notices: F8's TREASURE and the button's FISH_AND_TREASURE.
        assertEquals(notices + 2, mc.notices.size());
        assertTrue(mc.notices.get(notices + 1).endsWith("action bar: Auto fishing: fish and treasure"));
    }

    @Test
    void releasesInputOutsideTheMinigameAndWhenTheScreenCloses() throws Exception {
        Minecraft mc = openMinigame(AutoFishMode.FISH);
        FishingScreen screen = (FishingScreen) mc.f_91080_;
        // The screen opened on the bite tick and is still in its 20 opening ticks, so the mod must
        // clear input set before the minigame starts.
        screen.setInputDown(true);
        mc.tick();
        assertFalse(field(screen, "inputDown").getBoolean(screen));
        // Once the minigame phase begins, the mod must hold the bar at some point within 100
        // ticks.
        for (int i = 0; i < 100 && !field(screen, "inputDown").getBoolean(screen); i++) {
            mc.tick();
        }
        assertTrue(field(screen, "inputDown").getBoolean(screen));
        // Closing the screen must leave its input released; the test keeps its own reference to
        // read it.
        mc.f_91080_ = null;
        mc.tick();
        assertFalse(field(screen, "inputDown").getBoolean(screen));
    }
}
