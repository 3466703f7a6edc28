/*
 * Lists the auto-fishing modes in toggle order, each with the translation key shown when selected;
 * next wraps from FISH_AND_TREASURE back to OFF, and only OFF is inactive.
 */
package kr.obnevio.sunlitautofish.client;

enum AutoFishMode {
    OFF("message.sunlit_autofish.disabled"),
    FISH("message.sunlit_autofish.mode.fish"),
    TREASURE("message.sunlit_autofish.mode.treasure"),
    FISH_AND_TREASURE("message.sunlit_autofish.mode.fish_and_treasure");

    private final String messageKey;

    AutoFishMode(String messageKey) {
        this.messageKey = messageKey;
    }

    AutoFishMode next() {
        return switch (this) {
            case OFF -> FISH;
            case FISH -> TREASURE;
            case TREASURE -> FISH_AND_TREASURE;
            case FISH_AND_TREASURE -> OFF;
        };
    }

    boolean isActive() {
        return this != OFF;
    }

    String messageKey() {
        return messageKey;
    }
}
