package com.cyneren.wfx.comm.event;

/**
 * Posted when a team row is tapped: show the members of owner_id in tab targetItem.
 */
public class InviteTeamEvent {
    public final int targetItem;
    public final String owner_id;
    public final String mobile;

    public InviteTeamEvent(int targetItem, String owner_id, String mobile) {
        this.targetItem = targetItem;
        this.owner_id = owner_id;
        this.mobile = mobile;
    }
}
