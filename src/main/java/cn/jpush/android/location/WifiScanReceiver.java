package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.Logger;

import java.util.List;

final class WifiScanReceiver extends BroadcastReceiver {

	WifiScanReceiver(LocationScanner owner) {
		this.owner = owner;
	}

	final LocationScanner owner;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (owner.restart && LocationScanner.hasRequiredPermissions(owner.context)) {
			if (owner.state != 2) return;

			String action = intent.getAction();
			if (strings[2].equals(action)) {

				owner.handler.removeMessages(5);
				long elapsed = System.currentTimeMillis() - owner.scanStartTime;
				if (elapsed < 4000) owner.handler.sendEmptyMessageDelayed(5, 4000);
				else                owner.handler.sendEmptyMessage(5);
				return;

			} else if (owner.wifiEnabledByUs) {

				if (!strings[1].equals(action)) return;

				int state = intent.getIntExtra(strings[0], WifiManager.WIFI_STATE_UNKNOWN);
				if (state == WifiManager.WIFI_STATE_ENABLING) {
					owner.started = true;
					LocationScanner.setScanning(owner, false);
					Logger.info();
				}
				return;
			}
			return;
		}

		int state = intent.getIntExtra(strings[0], WifiManager.WIFI_STATE_UNKNOWN);
		if (state != WifiManager.WIFI_STATE_ENABLED) return;

		WifiManager wifiManager = owner.wifiCollector.getWifiManager();
		boolean started = wifiManager.startScan();

		long start = System.currentTimeMillis();
		while (started) {
			try {
				// Wi-Fi is no longer enabled.
				if (intent.getIntExtra(strings[0], WifiManager.WIFI_STATE_UNKNOWN) != WifiManager.WIFI_STATE_ENABLED) {
					return;
				}

				List<ScanResult> results = owner.wifiCollector.getWifiManager().getScanResults();
				if (results == null || results.size() == 0) {
					long now = System.currentTimeMillis();
					if (now - start > MAX_DELAY) {
						owner.wifiAccessPoints = owner.wifiCollector.getScanResultsJson();
						owner.context.unregisterReceiver(owner.wifiReceiver);
						if (!owner.restart) owner.onScanComplete();
						return;
					}
					continue;
				}
			} catch (Exception e) {
				Logger.error();
				return;
			}
			owner.wifiAccessPoints = owner.wifiCollector.getScanResultsJson();
			owner.context.unregisterReceiver(owner.wifiReceiver);
			if (!owner.restart) owner.onScanComplete();
			started = false;
		}
	}

	private static final long MAX_DELAY = 10000;	// 最大延时

	private static final String[] strings;
	static {
		String temp;
		String[] array = new String[3];
		temp = "";			array[0] = temp.intern();
		temp = "";			array[1] = temp.intern();
		temp = "";			array[2] = temp.intern();
		strings = array;
	}
}
