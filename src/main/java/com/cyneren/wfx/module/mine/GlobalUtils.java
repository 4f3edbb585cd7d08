package com.cyneren.wfx.module.mine;

import android.content.Context;

import com.shopex.comm.PreferenceUtil;

/**
 * The logged-in user's info, loaded once at start-up from the saved login.
 */
public class GlobalUtils {
    private static String userId;
    private static String nickName;
    private static String avatar;

    public static void init(Context context) {
        PreferenceUtil preferences = PreferenceUtil.getInstance();
        userId = preferences.getUserId();
        nickName = preferences.getNickName();
        avatar = preferences.getAvatar();
    }
}
