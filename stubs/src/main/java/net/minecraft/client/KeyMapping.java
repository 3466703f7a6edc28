// Stand-in for Minecraft's key mapping: a named binding that counts its pending clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public final String name;
    private InputConstants.Type type;
    private int code;
    private int clickCount;

    /**
     * The category is dropped here, unlike Minecraft, which keeps it for the controls screen.
     */
    public KeyMapping(String name, InputConstants.Type type, int code, String category) {
        this.name = name;
        bind(type, code);
    }

    /** Host side: what the player binds it to in the controls screen. */
    public void bind(InputConstants.Type type, int code) {
        this.type = type;
        this.code = code;
    }

    /** Host side: a press while no screen is open. */
    public void click() {
        clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean m_90832_(int keyCode, int scanCode) {
        return type == InputConstants.Type.KEYSYM && code == keyCode;
    }

    public boolean m_90830_(int button) {
        return type == InputConstants.Type.MOUSE && code == button;
    }
}
