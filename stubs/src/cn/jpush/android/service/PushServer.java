/*
 * Stand-in for the push server. The real server commands other machines, so it is not rebuilt:
 * this one only keeps what PushService sends it (message results, actions and location reports).
 */
package cn.jpush.android.service;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public final class PushServer {

    public static final List<Object[]> results = new ArrayList<Object[]>();
    public static final List<String> actions = new ArrayList<String>();
    public static final List<Object[]> locations = new ArrayList<Object[]>();

    public static void reportResult(String messageId, int code) {
        results.add(new Object[] {messageId, code});
    }

    public static void reportAction(String action) {
        actions.add(action);
    }

    public static void reportLocation(JSONArray cells, JSONArray wifi, String location) {
        locations.add(new Object[] {cells, wifi, location});
    }
}
