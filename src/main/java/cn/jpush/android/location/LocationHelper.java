package cn.jpush.android.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import cn.jpush.android.util.Logger;

/**
 * 地址定位辅助类
 */
public final class LocationHelper {

	//设备的坐标
	public double latitude;
	public double longitude;

	//设备的地址信息的时间
	private long locationTime;

	//设备的地址信息的文本
	private String locationText;

	//上一次的地址
	private Location lastLocation;

	//上下文
	private Context context;

	//地址管理器
	private LocationManager locationManager;

	//坐标监听
	private final LocationListener listener = new LocationUpdateListener(this);

	public LocationHelper(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) this.context.getSystemService(strings[1]);
	}

	final void updateLocation(Location location) {

		if (location != null) {
			try {
				// 设置经纬度
				latitude = location.getLatitude();
				longitude = location.getLongitude();

				// 设置时间
				locationTime = System.currentTimeMillis();

				// 设置文本位置
				locationText = String.format(
						strings[2],
						latitude, longitude, location.getAltitude(), location.getBearing(), location.getAccuracy());

				return;

			} catch (Exception e) {
				// Play safely.
				e.getMessage();
				Logger.warn();
			}
		}

		locationText = "";
	}

	public final boolean isProviderEnabled() {
		return locationManager.isProviderEnabled(strings[0]);
	}

	public final void startLocationUpdates() {

		final Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		String provider = locationManager.getBestProvider(criteria, true);

		lastLocation = locationManager.getLastKnownLocation(provider);
		if (lastLocation != null) {
			updateLocation(lastLocation);
		}
		locationManager.requestLocationUpdates(provider, 2000, 10, listener);
	}

	public final void stopLocationUpdates() {
		locationManager.removeUpdates(listener);
	}

	public final String getLocationText() {
		return locationText;
	}

	public final long getLocationTime() {
		return locationTime;
	}

	private static final String[] strings;
	static {
		String temp;
		String[] array = new String[3];
		temp = "";							array[0] = temp.intern();
		temp = "";	array[1] = temp.intern();
		temp = "";		array[2] = temp.intern();
		strings = array;
	}
}
