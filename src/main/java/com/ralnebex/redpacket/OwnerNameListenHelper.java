/*
 * Keeps the SDK's owner name fixed at YLRPActivity.RPKEY_WORD. The name is set once, and then a
 * listener on the RedPacketSettings preferences writes it back whenever the SHARED_KEY_OWNER_NAME
 * key changes to another value.
 */
package com.ralnebex.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralnebex.redpacketsdk.utils.RPPreferenceManager;

public class OwnerNameListenHelper {
    // SharedPreferences hold their listeners weakly, so the listener is kept here.
    private static SharedPreferences.OnSharedPreferenceChangeListener listener;

    public static void listenOwnerNameChanged(Activity activity) {
        // Setting the name before registering means it is right even if no change event ever
        // arrives.
        RPPreferenceManager.getInstance().setOwnerName(YLRPActivity.RPKEY_WORD);
        SharedPreferences sp = activity.getSharedPreferences("RedPacketSettings", Context.MODE_PRIVATE);
        if (sp != null) {
            // Restores the owner name whenever it is changed to something else
            sp.registerOnSharedPreferenceChangeListener(listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    String owner = RPPreferenceManager.getInstance().getOwnerName();
                    // The key test ignores changes to other settings, and the value test skips the
                    // write when the name already matches, so a repeated event does nothing.
                    if (!YLRPActivity.RPKEY_WORD.equals(owner) && "SHARED_KEY_OWNER_NAME".equals(key)) {
                        RPPreferenceManager.getInstance().setOwnerName(YLRPActivity.RPKEY_WORD);
                    }
                }
            });
        }
    }
}
