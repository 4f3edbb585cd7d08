package cn.jpush.android.location;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 定位的处理类
 */
final class WifiScanHandler extends Handler {

	// 定位的主类
	LocationScanner owner;

	// 上次较好的结果
	private JSONArray bestResult;

	// 较好结果的评分
	private float bestScore;

	@Override
	public final void handleMessage(Message msg) {

		if (owner.handler != this) return;

		switch (msg.what) {

			case 5: {

				if (owner.state != 2) break;

				removeMessages(2);
				removeMessages(10);

				LocationScanner.setState(owner, 3);
				
				if (owner.cellCollector.isGsm())
					owner.cellCollector.getCellIds();

				owner.cellCollector.getBaseStationId();

				JSONArray[] currentResults = new JSONArray[2];
				currentResults[0] = bestResult;

				if (owner.wifiCollector.isWifiEnabled()) {
					currentResults[1] = owner.wifiCollector.getScanResultsJson();
				}

				// 设置缓存
				if (currentResults[0] != null) {
					StringBuilder builder = new StringBuilder(strings[3]);
					builder.append(bestResult.toString());
					builder.toString();
					Logger.debug();
					owner.setCachedCells(currentResults[0]);
				}

				// 设置WiFi
				if (currentResults[1] != null) {
					StringBuilder builder = new StringBuilder(strings[2]);
					builder.append(currentResults[1].toString());
					builder.toString();
					Logger.debug();
					owner.setWifiAccessPoints(currentResults[1]);
				}

				LocationScanner.logScan(owner, strings[5]);

				break;
			}
			case 1:
				bestResult = null;
				bestScore = Float.MIN_VALUE;
				// fall through
			case 2: {
				if (owner.state != 2) break;
				JSONArray cached = owner.cellCollector.getCellsJson();
				float radius = owner.cellCollector.getRadius();
				if (cached != null && radius > bestScore) {
					bestScore = radius;
					bestResult = cached;
				}
				sendEmptyMessageDelayed(2, 600);
				break;
			}
			case 10: {
				if (owner.state != 1 || owner.wifiScanPending) break;
				if (!owner.cellCollector.isGsm()) {
					boolean shouldContinue = owner.baseStationId == owner.cellCollector.getBaseStationId();
					if (!shouldContinue) {
						sendEmptyMessageDelayed(10, LocationScanner.scanTimeout);
						break;
					}
				} else {
					if (owner.cellIds == null) break;
					if (owner.cellIds.length == 0) break;
					int[] currentCellIds = owner.cellCollector.getCellIds();
					if (currentCellIds != null && currentCellIds.length != 0) {
						if (owner.cellIds[0] != currentCellIds[0]) {
							LocationScanner.logScan(owner, strings[1]);
						} else {
							int localSize = owner.cellIds.length / 2;
							int netCurrSize = currentCellIds.length / 2;
							List<Integer> localCellList = new ArrayList<Integer>(localSize);
							List<Integer> netCurrCellList = new ArrayList<Integer>(netCurrSize);
							for (int i = 0, count = owner.cellIds.length; i < count; i += 2) {
								localCellList.add(owner.cellIds[i]);
							}
							for (int i = 0; i < currentCellIds.length; i += 2) {
								netCurrCellList.add(currentCellIds[i]);
							}

							int commonCount = 0;
							for (Integer id : localCellList) {
								if (netCurrCellList.contains(id)) {
									commonCount++;
								}
							}
							int localOnly = localCellList.size() - commonCount;
							int netOnly = netCurrCellList.size() - commonCount;
							if (localOnly + netOnly > commonCount) {
								StringBuilder builder = new StringBuilder(String.valueOf(localOnly));
								builder.append(strings[0]);
								builder.append(netOnly);
								builder.append(strings[4]);
								builder.append(commonCount);
								LocationScanner.logScan(owner, builder.toString());
							} else {
								break;
							}
						}
					}
				}
				//定位开始
				owner.startScan();
				return;
			}
			default:
				return;
		}
	}

	private static final String[] strings;
	static {
		String temp;
		String[] array = new String[6];
		temp = "";			array[0] = temp.intern();
		temp = "";			array[1] = temp.intern();
		temp = "";		array[2] = temp.intern();
		temp = "";		array[3] = temp.intern();
		temp = "";		array[4] = temp.intern();
		temp = "";	array[5] = temp.intern();
		strings = array;
	}
}
