package com.cyneren.wfx.bean;

/**
 * The team that an IM group belongs to.
 */
public class TeamBean {
    public String team_id;

    public String getTeam_id() {
        return team_id;
    }
}
