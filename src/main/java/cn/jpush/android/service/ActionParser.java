package cn.jpush.android.service;

import android.content.Intent;

import org.json.JSONArray;

/**
 * Turns a package that was added or removed into the action that PushService reports.
 */
final class ActionParser {

    static String parse(String packageName) {
        return new JSONArray().put(Intent.ACTION_PACKAGE_ADDED).put(packageName).toString();
    }

    static String parseDeletion(String packageName) {
        return new JSONArray().put(Intent.ACTION_PACKAGE_REMOVED).put(packageName).toString();
    }
}
