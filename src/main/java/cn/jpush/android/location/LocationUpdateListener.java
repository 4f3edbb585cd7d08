package cn.jpush.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 坐标监听: hands each new fix to its LocationHelper
 */
final class LocationUpdateListener implements LocationListener {

	private final LocationHelper helper;

	LocationUpdateListener(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onLocationChanged(Location location) {
		helper.updateLocation(location);
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(String provider) {
	}

	@Override
	public final void onProviderDisabled(String provider) {
	}
}
