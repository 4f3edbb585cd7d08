package cn.jpush.android.location;

import android.net.wifi.ScanResult;

import cn.jpush.android.util.Logger;

import org.json.JSONObject;

/**
 * 热点实体类
 * A class representing Wifi AccessPoint data, including SSID, BSSID, and level.
 */
public final class AccessPoint implements Comparable {

	public AccessPoint(WifiScanner owner, String bssid, int level, String ssid) {
		this.owner = owner;
		this.bssid = bssid;
		this.level = level;
		this.ssid = ssid;
	}

	public AccessPoint(WifiScanner owner, ScanResult scanResult) {
		this.owner = owner;
		this.bssid = scanResult.BSSID;
		this.level = scanResult.level;
		this.ssid = scanResult.SSID;
	}

	final WifiScanner owner;

	public final String bssid;
	public final int level;
	public final String ssid;

	public final JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put(strings[2], bssid);
			object.put(strings[1], level);
			object.put(strings[0], 0);
			return object;
		} catch (Exception e) {
			Logger.error();
		}
		return object;
	}

	@Override
	public final int compareTo(Object another) {
		return (((AccessPoint) another).level - this.level);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) return true;
		if (obj instanceof AccessPoint) {
			AccessPoint ap = (AccessPoint) obj;
			return (ap.level == this.level && ap.bssid.equals(this.bssid));
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return (bssid.hashCode() ^ level);
	}

	private static final String[] strings;
	static {
		String temp;
		String[] array = new String[3];
		temp = "";					array[0] = temp.intern();
		temp = "";				array[1] = temp.intern();
		temp = "";					array[2] = temp.intern();
		strings = array;
	}
}
