package com.cyneren.wfx.bean.TeamMember;

import java.util.List;

/**
 * One page of a team's members; member_count is the number of members in the team.
 */
public class TeamMemberData {
    public int member_count;
    public List<TeamMember> tm_arr;
}
