/*
 * Stand-in for the red packet SDK (com.ralnebex.redpacketsdk, a payment service that can't be
 * had): its settings, in the SharedPreferences file "RedPacketSettings". The owner name shown on
 * red packets is kept under "SHARED_KEY_OWNER_NAME". RedPacket.initRedPacket opens them.
 */
package com.ralnebex.redpacketsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RPPreferenceManager {
    private static RPPreferenceManager instance;
    private final SharedPreferences sp;

    private RPPreferenceManager(Context context) {
        sp = context.getSharedPreferences("RedPacketSettings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new RPPreferenceManager(context.getApplicationContext());
    }

    public static RPPreferenceManager getInstance() {
        return instance;
    }

    public void setOwnerName(String name) {
        sp.edit().putString("SHARED_KEY_OWNER_NAME", name).apply();
    }

    public String getOwnerName() {
        return sp.getString("SHARED_KEY_OWNER_NAME", "");
    }
}
