package cn.jpush.android.location;

import cn.jpush.android.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellRecord {
	private static final String format;
	private int baseStationId;
	private String carrier;
	private int systemId;
	private int mcc;
	private int networkId;
	private double latitude;
	private double longitude;

	public final int getBaseStationId() {
		return baseStationId;
	}

	public final void setBaseStationId(int baseStationId) {
		this.baseStationId = baseStationId;
	}

	public final void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public final JSONArray toJsonArray() {
		JSONArray array = new JSONArray();
		try {
			array.put(new JSONObject(this.toString()));
			return array;
		} catch (JSONException e) {
			CellRecord.class.getSimpleName();
			e.getMessage();
			Logger.warn();
		}

		return null;
	}

	public final void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public final void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public final void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	@Override
	public String toString() {
		try {
			return String.format(format, new Object[] { Integer.valueOf(baseStationId), Integer.valueOf(mcc),
					Integer.valueOf(networkId), Integer.valueOf(systemId), carrier, Double.valueOf(latitude),
					Double.valueOf(longitude) });
		} catch (Exception e) {
			return "";
		}
	}

	// Decodes the stored string with a rotating XOR key.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		if (length > pos) {
			do {
				int index = pos;
				while (true) {
					char ch = chars[pos];
					int key;
					switch (index % 5) {
					case 0:
						key = 28;
						break;
					case 1:
						key = 99;
						break;
					case 2:
						key = 61;
						break;
					case 3:
						key = 100;
						break;
					default:
						key = 55;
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
			} while (length > pos);
		}

		format = (new String(chars)).intern();
	}
}
