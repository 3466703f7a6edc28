// Stand-in for the Stardew Fishing mod's minigame screen: opens, plays its minigame, then closes with the result.
package com.bonker.stardewfishing.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class FishingScreen extends Screen {
    private static final int OPENING_TICKS = 20;
    private static final int CLOSING_TICKS = 20;

    private final FishingMinigame minigame;
    private Status status = Status.OPENING;
    private int statusTicks;
    private boolean inputDown;

    public FishingScreen(Random random) {
        this.minigame = new FishingMinigame(random);
    }

    public void setInputDown(boolean inputDown) {
        this.inputDown = inputDown;
    }

    @Override
    public void tick() {
        statusTicks++;
        if (status == Status.OPENING && statusTicks == OPENING_TICKS) {
            status = Status.MINIGAME;
        } else if (status == Status.MINIGAME && minigame.tick(inputDown)) {
            status = Status.CLOSING;
            statusTicks = 0;
        } else if (status == Status.CLOSING && statusTicks == CLOSING_TICKS) {
            Minecraft mc = Minecraft.m_91087_();
            mc.f_91080_ = null;
            mc.notice((minigame.getProgress() >= 1.0D ? "fish caught" : "fish escaped")
                    + (minigame.gotChest() ? ", with the chest" : ", no chest"));
        }
    }

    enum Status {
        OPENING,
        MINIGAME,
        CLOSING
    }
}
