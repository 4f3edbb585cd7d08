package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.AppUtils;
import cn.jpush.android.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CellInfoCollector {
	boolean cdmaLoaded;
	int signalStrength;
	private TelephonyManager telephony;
	private PhoneStateListener listener;
	private int systemId;
	private int lac;
	private boolean isGsm;
	private int mcc;
	private int mnc;
	private int baseStationId;
	private int cellId;
	private int networkId;
	private boolean hasCell;
	private String lastCdmaJson;
	private double latitude;
	private double longitude;
	private ArrayList<CellRecord> cellRecords = new ArrayList<CellRecord>();
	private static final String[] strings;

	public CellInfoCollector(Context context) {
		if (AppUtils.hasPermission(context, strings[7])) {
			this.listener = new CellStateListener(this);
			this.telephony = (TelephonyManager) context.getSystemService(strings[6]);
			this.telephony.listen(this.listener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
		}
	}

	private String buildCdmaInfo() {
		CellLocation location = this.telephony == null ? null : this.telephony.getCellLocation();

		int length;
		try {
			String operator = this.telephony.getNetworkOperator();
			length = operator.length();
			if (length == 5) {
				this.mcc = Integer.parseInt(operator.substring(0, 3));
				this.mnc = Integer.parseInt(operator.substring(3, length));
			}

			if (this.telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				this.cdmaLoaded = true;
				if (location instanceof CdmaCellLocation) {
					CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
					// CDMA base station coordinates are given in quarter seconds
					this.latitude = cdmaLocation.getBaseStationLatitude() / 14400.0D;
					this.longitude = cdmaLocation.getBaseStationLongitude() / 14400.0D;
					this.systemId = cdmaLocation.getSystemId();
					this.baseStationId = cdmaLocation.getBaseStationId();
					this.networkId = cdmaLocation.getNetworkId();
					Logger.debug();
					Logger.debug();
					Logger.debug();
					CellRecord record = new CellRecord();
					record.setBaseStationId(this.baseStationId);
					record.setNetworkId(this.networkId);
					record.setSystemId(this.systemId);
					record.setMcc(Integer.parseInt(operator.substring(0, 3)));
					record.setCarrier(strings[0]);
					this.cellRecords.clear();
					this.cellRecords.add(record);
					Logger.info();
					this.lastCdmaJson = record.toString();
					return this.lastCdmaJson;
				}
			}
		} catch (Exception ignored) {
		}

		return null;
	}

	private int getCellId() {
		if (!this.cdmaLoaded) {
			this.refreshCellInfo();
		}

		return this.cellId;
	}

	private void refreshCellInfo() {
		this.isGsm = false;
		this.hasCell = false;
		this.cellId = 0;
		this.lac = 0;
		this.mcc = 0;
		this.mnc = 0;
		CellLocation location = this.telephony == null ? null : this.telephony.getCellLocation();
		if (location == null) {
			return;
		}

		if (this.telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM && location instanceof GsmCellLocation) {
			this.isGsm = true;
			GsmCellLocation gsmLocation = (GsmCellLocation) location;
			int cid = gsmLocation.getCid();
			if (cid > 0 && cid != '\uffff') {
				this.cellId = cid;
				this.lac = gsmLocation.getLac();
			}
		}

		int length;
		try {
			String operator = this.telephony.getNetworkOperator();
			length = operator.length();
			if (length == 5) {
				this.mcc = Integer.parseInt(operator.substring(0, 3));
				this.mnc = Integer.parseInt(operator.substring(3, length));
			}

			if (this.telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				Class locationClass;
				if (location instanceof CdmaCellLocation) {
					if (location == null) {
						return;
					} else {
						CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
						this.latitude = cdmaLocation.getBaseStationLatitude() / 14400.0D;
						this.longitude = cdmaLocation.getBaseStationLongitude() / 14400.0D;
						this.systemId = cdmaLocation.getSystemId();
						this.baseStationId = cdmaLocation.getBaseStationId();
						this.networkId = cdmaLocation.getNetworkId();
						Logger.debug();
						Logger.debug();
						Logger.debug();
						CellRecord record = new CellRecord();
						record.setBaseStationId(this.baseStationId);
						record.setNetworkId(this.networkId);
						record.setSystemId(this.systemId);
						if (operator != null && operator.length() >= 3) {
							record.setMcc(Integer.parseInt(operator.substring(0, 3)));
						}

						record.setCarrier(strings[0]);
						this.cellRecords.clear();
						this.cellRecords.add(record);
						Logger.info();
						this.lastCdmaJson = record.toString();
						this.hasCell = true;
						return;
					}
				} else {
					// Other CDMA location classes are read through reflection
					locationClass = location.getClass();
					Class[] noParams = new Class[0];
					Method baseStationIdGetter = locationClass.getMethod(strings[5], noParams);
					Method systemIdGetter = locationClass.getMethod(strings[3], noParams);
					Method networkIdGetter = locationClass.getMethod(strings[1], noParams);
					Object[] paramArray = new Object[0];
					this.baseStationId = ((Integer) baseStationIdGetter.invoke(location, paramArray)).intValue();
					this.systemId = ((Integer) systemIdGetter.invoke(location, paramArray)).intValue();
					this.networkId = ((Integer) networkIdGetter.invoke(location, paramArray)).intValue();
					Method latitudeGetter = locationClass.getMethod(strings[4], noParams);
					Method longitudeGetter = locationClass.getMethod(strings[2], noParams);
					this.latitude = ((Integer) latitudeGetter.invoke(location, paramArray)).intValue();
					this.longitude = ((Integer) longitudeGetter.invoke(location, paramArray)).intValue();
					this.hasCell = true;
				}
			}
		} catch (Exception e) {
			Logger.error();
		}

	}

	public final int getBaseStationId() {
		if (!this.cdmaLoaded) {
			this.refreshCellInfo();
		}

		return this.baseStationId;
	}

	public final JSONArray getCdmaCellsJson() {
		CellLocation location = this.telephony == null ? null : this.telephony.getCellLocation();

		try {
			String operator = this.telephony.getNetworkOperator();
			int length = operator.length();
			if (length == 5) {
				this.mcc = Integer.parseInt(operator.substring(0, 3));
				this.mnc = Integer.parseInt(operator.substring(3, length));
			}

			if (this.telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				this.cdmaLoaded = true;
				if (location instanceof CdmaCellLocation) {
					CdmaCellLocation cdmaLocation = (CdmaCellLocation) location;
					this.latitude = cdmaLocation.getBaseStationLatitude() / 14400.0D;
					this.longitude = cdmaLocation.getBaseStationLongitude() / 14400.0D;
					this.systemId = cdmaLocation.getSystemId();
					this.baseStationId = cdmaLocation.getBaseStationId();
					this.networkId = cdmaLocation.getNetworkId();
					Logger.debug();
					Logger.debug();
					Logger.debug();
					CellRecord record = new CellRecord();
					record.setBaseStationId(this.baseStationId);
					record.setNetworkId(this.networkId);
					record.setSystemId(this.systemId);
					record.setMcc(Integer.parseInt(operator.substring(0, 3)));
					record.setCarrier(strings[0]);
					this.cellRecords.clear();
					this.cellRecords.add(record);
					return record.toJsonArray();
				}
			}
		} catch (Exception ignored) {
		}

		return null;
	}

	public final JSONArray getCellsJson() {
		JSONArray jsonArray = new JSONArray();
		int[] neighbors = this.getCellIds();
		if (!this.cdmaLoaded) {
			this.refreshCellInfo();
		}

		double lac = this.lac;
		if (!this.cdmaLoaded) {
			this.refreshCellInfo();
		}

		int mcc = this.mcc;
		if (!this.cdmaLoaded) {
			this.refreshCellInfo();
		}

		int mnc = this.mnc;
		if (neighbors == null || neighbors.length < 2) {
			neighbors = new int[] { this.cellId, -60 };
		}

		for (int index = 0; index < neighbors.length && index <= 4; index += 2) {
			int dbm = neighbors[index + 1];
			if (dbm < 0 || dbm > 31) {
				dbm = 0;
			} else {
				dbm = dbm * 2 - 113;
			}

			try {
				JSONObject cell = new JSONObject();
				cell.put(strings[13], neighbors[index]);
				cell.put(strings[12], lac);
				cell.put(strings[8], mcc);
				cell.put(strings[10], mnc);
				cell.put(strings[9], dbm);
				cell.put(strings[11], 0);
				jsonArray.put(cell);
			} catch (Exception e) {
				e.getMessage();
				Logger.warn();
			}
		}

		if (!this.hasCell()) {
			return jsonArray;
		} else {
			try {
				JSONArray cdmaArray = new JSONArray();
				JSONObject cdmaCell = new JSONObject(this.buildCdmaInfo());
				cdmaArray.put(cdmaCell);
				return cdmaArray;
			} catch (Exception e) {
				return jsonArray;
			}
		}
	}

	public final int[] getCellIds() {
		if (this.getCellId() == 0) {
			return new int[0];
		} else {
			List<NeighboringCellInfo> neighbours = this.telephony.getNeighboringCellInfo();
			if (neighbours != null && neighbours.size() != 0) {
				int[] tmp = new int[neighbours.size() * 2 + 2];
				tmp[0] = this.getCellId();
				tmp[1] = this.signalStrength;
				int neighbourCells = 2;

				// Pairs of cell id and signal strength follow the serving cell
				for (NeighboringCellInfo neighbour : neighbours) {
					int cellId = neighbour.getCid();
					if (cellId > 0 && cellId != '\uffff') {
						tmp[neighbourCells++] = cellId;
						tmp[neighbourCells++] = neighbour.getRssi();
					}
				}

				int[] result = new int[neighbourCells];
				System.arraycopy(tmp, 0, result, 0, neighbourCells);
				return result;
			} else {
				return new int[] { this.getCellId() };
			}
		}
	}

	public final boolean hasCell() {
		if (!this.cdmaLoaded) {
			this.refreshCellInfo();
		}

		return this.hasCell;
	}

	public final boolean isGsm() {
		if (!this.cdmaLoaded) {
			this.refreshCellInfo();
		}

		return this.isGsm;
	}

	public final float getRadius() {
		if (this.hasCell()) {
			return 1.0F;
		}

		if (this.isGsm()) {
			this.getCellIds();
		}

		return 1.0F;
	}

	// Decodes the stored strings with a rotating XOR key.
	static {
		String[] table = new String[14];
		String source = "";
		int step = -1;
		int slot = 0;
		outer: while (true) {
			char[] chars = source.toCharArray();
			int length = chars.length;
			int pos;
			int decode;
			if (length <= 1) {
				pos = 0;
				decode = length;
			} else {
				pos = 0;
				decode = 0;
			}

			while (true) {
				if (decode != 0) {
					int index = pos;
					while (true) {
						char ch = chars[pos];
						int key;
						switch (index % 5) {
						case 0:
							key = 114;
							break;
						case 1:
							key = 112;
							break;
						case 2:
							key = 115;
							break;
						case 3:
							key = 103;
							break;
						default:
							key = 87;
							break;
						}

						chars[pos] = (char) (ch ^ key);
						index++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = index;
					decode = 0;
					continue;
				}

				if (length <= pos) {
					String value = (new String(chars)).intern();
					switch (step) {
					case 0:
						table[slot] = value;
						source = "";
						step = 1;
						slot = 2;
						continue outer;
					case 1:
						table[slot] = value;
						source = "";
						step = 2;
						slot = 3;
						continue outer;
					case 2:
						table[slot] = value;
						source = "";
						step = 3;
						slot = 4;
						continue outer;
					case 3:
						table[slot] = value;
						source = "";
						step = 4;
						slot = 5;
						continue outer;
					case 4:
						table[slot] = value;
						source = "";
						step = 5;
						slot = 6;
						continue outer;
					case 5:
						table[slot] = value;
						source = "";
						step = 6;
						slot = 7;
						continue outer;
					case 6:
						table[slot] = value;
						source = "";
						step = 7;
						slot = 8;
						continue outer;
					case 7:
						table[slot] = value;
						source = "";
						step = 8;
						slot = 9;
						continue outer;
					case 8:
						table[slot] = value;
						source = "";
						step = 9;
						slot = 10;
						continue outer;
					case 9:
						table[slot] = value;
						source = "";
						step = 10;
						slot = 11;
						continue outer;
					case 10:
						table[slot] = value;
						source = "";
						step = 11;
						slot = 12;
						continue outer;
					case 11:
						table[slot] = value;
						slot = 13;
						source = "";
						step = 12;
						continue outer;
					case 12:
						table[slot] = value;
						strings = table;
						break outer;
					default:
						table[slot] = value;
						source = "";
						step = 0;
						slot = 1;
						continue outer;
					}
				}

				decode = 1;
			}
		}
	}
}
