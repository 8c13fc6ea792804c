// Stand-in for Forge's listener priorities (listeners run in registration order here).
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL
}
