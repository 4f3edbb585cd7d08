package com.cyneren.wfx.bean.TeamMember;

/**
 * A member of a team: the member's shop, name and avatar.
 */
public class TeamMember {
    public String b_id;
    public String nickname;
    public String avatar;

    public String getB_id() {
        return b_id;
    }
}
