// Stand-in for Forge's mod loading context: holds the display test a mod registered.
package net.minecraftforge.fml;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public IExtensionPoint.DisplayTest displayTest;

    /**
     * Shared instance; Forge's is per thread.
     */
    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerDisplayTest(IExtensionPoint.DisplayTest displayTest) {
        this.displayTest = displayTest;
    }
}
