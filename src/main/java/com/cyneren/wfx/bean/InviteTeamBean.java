package com.cyneren.wfx.bean;

import java.util.List;

/**
 * One page of the downstream team: the direct and second-level counts, whether another page
 * follows, and the rows.
 */
public class InviteTeamBean {
    public int ds_1_count;
    public int ds_2_count;
    public int has_next;
    public List<Team_arr> team_arr;

    public static class Team_arr {
        public String owner_id;
        public String mobile;
        public String nickname;
        public int ds_team_count;
    }
}
