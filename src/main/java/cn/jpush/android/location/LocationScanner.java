package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.service.PushService;
import cn.jpush.android.util.AppUtils;
import cn.jpush.android.util.Logger;

import java.util.Date;

import org.json.JSONArray;

public abstract class LocationScanner {
   public static int scanTimeout = 15000;
   private boolean useWifiScan;
   private boolean registered;
   private final Date lastUpdate;
   boolean restart;
   public static boolean enabled = true;
   static boolean debug;
   Context context;
   CellInfoCollector cellCollector;
   WifiScanner wifiCollector;
   private LocationHelper locationCollector;
   private JSONArray cachedCells;
   JSONArray wifiAccessPoints;
   private String cachedLocation;
   public String tag;
   int[] cellIds;
   protected boolean started;
   int state;
   WifiScanHandler handler;
   long scanStartTime;
   int baseStationId;
   boolean wifiScanPending;
   boolean wifiEnabledByUs;
   private boolean hasWifi;
   private int attempts;
   private static final String[] strings;

   private LocationScanner(Context context) {
      this.useWifiScan = false;
      this.registered = false;
      this.lastUpdate = new Date();
      this.restart = false;
      this.context = context.getApplicationContext();
      this.cellCollector = new CellInfoCollector(context);
      this.wifiCollector = new WifiScanner(context);
      this.locationCollector = new LocationHelper(context);
   }

   private LocationScanner(Context context, String tag) {
      this(context);
      if(tag != null && !"".equals(tag)) {
         this.tag = tag;
      } else {
         this.tag = strings[3];
      }

   }

   private LocationScanner(Context context, String tag, boolean restart) {
      this(context, tag);
      this.restart = restart;
   }

   public LocationScanner(Context context, String tag, boolean restart, boolean useWifiScan) {
      this(context, tag, restart);
      this.useWifiScan = useWifiScan;
   }

   public abstract void onScanComplete();

   public static boolean hasRequiredPermissions(Context context) {
      return AppUtils.hasPermission(context, strings[0]) && AppUtils.hasPermission(context, strings[6]) && AppUtils.hasPermission(context, strings[2]) && AppUtils.hasPermission(context, strings[1]);
   }

   public final String getCachedLocation() {
      String location = this.locationCollector.getLocationText();
      return location == null?"":location;
   }

   public final void setCachedCells(JSONArray cachedCells) {
      this.cachedCells = cachedCells;
   }

   public final JSONArray getCells() {
      return AppUtils.hasPermission(this.context, strings[0])?(this.cellCollector.hasCell()?this.cellCollector.getCdmaCellsJson():this.cachedCells):null;
   }

   public final void setWifiAccessPoints(JSONArray wifiAccessPoints) {
      this.wifiAccessPoints = wifiAccessPoints;
   }

   public final JSONArray getWifiAccessPoints() {
      return this.wifiAccessPoints;
   }

   void showDebugToast(Object text) {
      if(debug) {
         text.toString();
         Logger.info();
         Toast.makeText(this.context, String.valueOf(text), Toast.LENGTH_SHORT).show();
      }
   }

   static void setState(LocationScanner owner, int state) {
      owner.state = state;
   }

   static void logScan(LocationScanner owner, String text) {
      owner.showDebugToast(text);
   }

   static void setScanning(LocationScanner owner, boolean scanning) {
      owner.wifiScanPending = scanning;
   }

   public final void startScan() {
      if(this.state == 1) {
         CellLocation.requestLocationUpdate();
         this.state = 2;
         this.handler.sendEmptyMessage(1);
         if(this.wifiCollector.getWifiManager().isWifiEnabled()) {
            this.wifiCollector.getWifiManager().startScan();
            this.wifiEnabledByUs = false;
         } else if(!this.useWifiScan) {
            this.handler.sendEmptyMessageDelayed(5, 0L);
         } else {
            this.scanStartTime = System.currentTimeMillis();
            if(enabled && this.wifiCollector.getWifiManager().setWifiEnabled(true)) {
               this.wifiEnabledByUs = true;
            } else {
               this.handler.sendEmptyMessageDelayed(5, 8000L);
            }
         }
      }

   }

   final BroadcastReceiver wifiReceiver = new WifiScanReceiver(this);

   public final void start() {
      if (!PushService.scanning) {
         PushService.scanning = true;
         this.useWifiScan = false;
         this.restart = false;
         if (AppUtils.hasPermission(this.context, strings[0])) {
            this.cachedCells = this.cellCollector.getCellsJson();
         } else {
            Logger.warn();
            this.cachedCells = null;
         }

         if (AppUtils.hasPermission(this.context, strings[6])) {
            this.hasWifi = this.wifiCollector.isWifiEnabled();
            if (this.wifiCollector.isWifiEnabled()) {
               this.wifiAccessPoints = this.wifiCollector.getScanResultsJson();
            } else if (!this.useWifiScan) {
               this.wifiAccessPoints = null;
            } else if (AppUtils.hasPermission(this.context, strings[2])) {
               if (!this.restart) {
                  this.context.registerReceiver(this.wifiReceiver, new IntentFilter(strings[5]));
                  this.context.registerReceiver(this.wifiReceiver, new IntentFilter(strings[4]));
                  this.wifiCollector.getWifiManager().setWifiEnabled(true);
                  this.registered = true;
               }
            } else {
               Logger.warn();
               this.wifiAccessPoints = null;
            }
         } else {
            Logger.warn();
            this.wifiAccessPoints = null;
         }

         if (!AppUtils.hasPermission(this.context, strings[1])) {
            Logger.warn();
            this.cachedLocation = "";
         } else if (this.locationCollector.isProviderEnabled()) {
            this.locationCollector.startLocationUpdates();
            // Only a fix from the last 30 seconds is taken over
            if ("" != this.locationCollector.getLocationText() && this.locationCollector.getLocationText() != null && System.currentTimeMillis() - this.locationCollector.getLocationTime() < 30000L) {
               this.attempts = 0;
               this.cachedLocation = this.locationCollector.getLocationText();
            }
         } else {
            this.cachedLocation = "";
         }

         if (!this.registered && !this.restart) {
            this.onScanComplete();
         }

      }
   }

   public final void stop() {
      PushService.scanning = false;
      if (AppUtils.hasPermission(this.context, strings[1]) && this.locationCollector.isProviderEnabled()) {
         this.locationCollector.stopLocationUpdates();
      }

      if (!this.hasWifi && AppUtils.hasPermission(this.context, strings[2])) {
         this.wifiCollector.getWifiManager().setWifiEnabled(false);
      }

      if (this.state > 0 && hasRequiredPermissions(this.context)) {
         this.context.unregisterReceiver(this.wifiReceiver);
         this.handler = null;
         this.state = 0;
         if (!this.hasWifi) {
            this.started = false;
            this.wifiCollector.getWifiManager().setWifiEnabled(false);
         }
      }

   }

   // Decodes the stored strings with a rotating XOR key.
   static {
      String[] table = new String[7];
      String source = "";
      int step = -1;
      int slot = 0;
      outer:
      while(true) {
         char[] chars = source.toCharArray();
         int length = chars.length;
         int pos;
         int decode;
         if(length <= 1) {
            pos = 0;
            decode = length;
         } else {
            pos = 0;
            decode = 0;
         }

         while(true) {
            if(decode != 0) {
               int index = pos;
               while(true) {
                  char ch = chars[pos];
                  int key;
                  switch(index % 5) {
                  case 0:
                     key = 113;
                     break;
                  case 1:
                     key = 54;
                     break;
                  case 2:
                     key = 2;
                     break;
                  case 3:
                     key = 27;
                     break;
                  default:
                     key = 21;
                     break;
                  }

                  chars[pos] = (char)(ch ^ key);
                  ++index;
                  if(length != 0) {
                     break;
                  }
                  pos = length;
               }
               pos = index;
               decode = 0;
               continue;
            }

            if(length <= pos) {
               String value = (new String(chars)).intern();
               switch(step) {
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
                  slot = 6;
                  source = "";
                  step = 5;
                  continue outer;
               case 5:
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
