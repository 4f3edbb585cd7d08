package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.location.LocationScanner;

/**
 * The push client's link to the push server (PushServer). It reports message results and actions,
 * and on start the location that its scan finds.
 */
public class PushService extends Service {

    /** A location scan is running. */
    public static boolean scanning;
    public static boolean showNotification = true;
    /** The service is running. */
    public static boolean sdkEnabled;

    public static boolean isAlarmEnabled() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sdkEnabled = true;
        new LocationReport(this).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent == null ? null : intent.getAction();
        if (ServiceInterface.RESULT.equals(command)) {
            PushServer.reportResult(intent.getStringExtra(ServiceInterface.ID), intent.getIntExtra(ServiceInterface.CODE, 0));
        } else if (ServiceInterface.ACTION.equals(command)) {
            PushServer.reportAction(intent.getStringExtra(ServiceInterface.ID));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        sdkEnabled = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Reports the cells, Wi-Fi and location that its scan finds. */
    private static final class LocationReport extends LocationScanner {

        LocationReport(Context context) {
            super(context, null, false, false);
        }

        @Override
        public void onScanComplete() {
            PushServer.reportLocation(getCells(), getWifiAccessPoints(), getCachedLocation());
            stop();
        }
    }
}
