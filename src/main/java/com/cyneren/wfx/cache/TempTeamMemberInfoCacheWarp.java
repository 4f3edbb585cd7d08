package com.cyneren.wfx.cache;

import android.content.Context;

/**
 * The temporary cache of team members' info, the SharedPreferences file "temp_team_member_info":
 * it holds only what one run of the app stores, so each start empties it.
 */
public class TempTeamMemberInfoCacheWarp {

    public static void initConfig(Context context) {
        context.getSharedPreferences("temp_team_member_info", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
