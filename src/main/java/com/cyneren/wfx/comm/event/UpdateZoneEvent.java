package com.cyneren.wfx.comm.event;

/**
 * Posted when the zone update ends.
 */
public class UpdateZoneEvent {
    public final boolean isUpdateSuccess;

    public UpdateZoneEvent(boolean isUpdateSuccess) {
        this.isUpdateSuccess = isUpdateSuccess;
    }
}
