package cn.jpush.android.location;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

/**
 * Keeps its CellInfoCollector up to date with the events it listens for.
 */
final class CellStateListener extends PhoneStateListener {

	private final CellInfoCollector collector;

	CellStateListener(CellInfoCollector collector) {
		this.collector = collector;
	}

	@Override
	public final void onSignalStrengthChanged(int asu) {
		collector.signalStrength = asu;
	}

	@Override
	public final void onCellLocationChanged(CellLocation location) {
		// The cell has changed, so the next read refreshes the cached cell data
		collector.cdmaLoaded = false;
	}
}
