// Stand-in for Forge's extension points: how a mod is checked against the server's copy.
package net.minecraftforge.fml;

public interface IExtensionPoint {
    enum DisplayTest {
        IGNORE_SERVER_VERSION
    }
}
