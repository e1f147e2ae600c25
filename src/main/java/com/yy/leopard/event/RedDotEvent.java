package com.yy.leopard.event;

/**
 * Asks the main tabs to update a red dot; type names which.
 */
public class RedDotEvent {
    private final int type;

    public RedDotEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
