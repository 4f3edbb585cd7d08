package com.shopex.event;

/**
 * Posted when the domain lookup ends.
 */
public class ParseDomainEvent {
    public final boolean success;

    public ParseDomainEvent(boolean success) {
        this.success = success;
    }
}
