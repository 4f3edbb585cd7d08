package com.cyneren.wfx.comm.event;

/**
 * Posted when a team page arrives with the number of direct invitees.
 */
public class InviteTeamCountEvent {
    public final int ds_1_count;

    public InviteTeamCountEvent(int ds_1_count) {
        this.ds_1_count = ds_1_count;
    }
}
