/*
 * Declares the mod entry point, holding the mod id and shared logger, and registers a display test
 * that ignores the server's version so servers without this mod are not flagged.
 */
package kr.obnevio.sunlitautofish;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(SunlitAutoFish.MOD_ID)
public final class SunlitAutoFish {
    public static final String MOD_ID = "sunlit_autofish";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SunlitAutoFish() {
        ModLoadingContext.get().registerDisplayTest(IExtensionPoint.DisplayTest.IGNORE_SERVER_VERSION);
    }
}
