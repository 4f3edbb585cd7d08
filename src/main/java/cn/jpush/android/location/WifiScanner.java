package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Wifi管理类
 */
public final class WifiScanner {

    // Wifi管理器
    private WifiManager wifiManager;

    public WifiScanner(Context context) {
        wifiManager = (WifiManager) context.getSystemService(serviceName);
    }

    /**
     * 扫描信息
     *
     * @return 扫描到的热点集合
     */
    private List<AccessPoint> scanAccessPoints() {

        // Return an empty list for disabled Wi-Fi device.
        if (!isWifiEnabled()) {
            return new ArrayList<AccessPoint>();
        }
        AccessPoint connected = null;
        // 获取当前链接的wifi信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            // first connected access point
            // 当前链接的wifi的BSSID
            String bssid = wifiInfo.getBSSID();
            // 当前链接的wifi强度
            int level = wifiInfo.getRssi();
            // 当前链接的wifi名称
            String ssid = wifiInfo.getSSID();
            // 将信息封装
            connected = new AccessPoint(this, bssid, level, ssid);
        }

        // Collect access points.
        ArrayList<AccessPoint> accessPoints = new ArrayList<AccessPoint>();
        // 将Wifi的BSSID、强度添加到缓存集合中
        if (connected != null) {
            accessPoints.add(connected);
        }

        // 所有扫描结果
        List<ScanResult> rawResults = wifiManager.getScanResults();
        // 将热点信息封装后一并返回
        if (rawResults != null && rawResults.size() > 0) {
            for (ScanResult result : rawResults) {
                AccessPoint ap = new AccessPoint(this, result);
                if (connected == null || !ap.bssid.equals(connected.bssid)) {
                    accessPoints.add(ap);
                }
            }
        }

        // 返回扫描结果
        return accessPoints;
    }

    /**
     * WIFI是否可用
     *
     * @return 是否可用
     */
    public final boolean isWifiEnabled() {
        try {
            return wifiManager.isWifiEnabled();
        } catch (Exception e) {
            Logger.error();
            return false;
        }
    }

    public final WifiManager getWifiManager() {
        return wifiManager;
    }


    public final JSONArray getScanResultsJson() {
        JSONArray array = new JSONArray();
        try {
            // 所有扫描结果
            for (AccessPoint accessPoint : scanAccessPoints()) {
                // 添加到Json数组
                array.put(accessPoint.toJson());
            }
        } catch (Exception ignored) {
            Logger.error();
        }
        return array;
    }

    private static final String serviceName;

    static {
        serviceName = "";
    }
}
