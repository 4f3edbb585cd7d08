package com.cyneren.wfx.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.cyneren.wfx.bean.TeamBean;

/**
 * The cache of chat info: the team of each IM group, by group id, in the SharedPreferences file
 * "chat_info_cache".
 */
public class ChatInfoCacheWarp {
    private static SharedPreferences cache;

    public static void initConfig(Context context) {
        cache = context.getSharedPreferences("chat_info_cache", Context.MODE_PRIVATE);
    }

    /** null when the group's team isn't cached. */
    public static TeamBean getTeam(String groupId) {
        String json = cache.getString(groupId, null);
        return json == null ? null : JSON.parseObject(json, TeamBean.class);
    }

    public static void putTeam(String groupId, TeamBean team) {
        cache.edit().putString(groupId, JSON.toJSONString(team)).apply();
    }
}
