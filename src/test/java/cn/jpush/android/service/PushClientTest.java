/*
 * Robolectric tests for the push client. They check that app start-up launches PushService and
 * that its first command reports one location record, and that cell collection falls back when the
 * phone permission is missing. They also check that broadcasts to PushReceiver either post a
 * notification or start DownloadService. Each download test serves its files from loopback
 * HttpServers; the shared request counter counts hits on all of them, and stopServers shuts them
 * down after each test. messageIntent reads the receiver's private key table by reflection, so the
 * extras use the same keys as the code under test.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import cn.jpush.android.data.PushFileMessage;
import cn.jpush.android.location.CellInfoCollector;
import cn.jpush.android.location.CellRecord;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Shared by every server that serve starts during one test, so it counts that test's requests
     * together.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    @After
    public void stopServers() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    @Test
    public void initStartsPushServiceWhichReportsTheLocation() {
        Intent start = null;
        // The app's own start-up already started services; the last intent that names PushService
        // is the one kept.
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(PushService.class.getName())) {
                start = intent;
            }
        }
        assertNotNull(start);
        // Cleared so that the size check below counts only what this startCommand reports.
        PushServer.locations.clear();
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        // no cells or Wi-Fi and an empty location: the permission and service names are empty
        assertEquals(1, PushServer.locations.size());
        assertArrayEquals(new Object[] {null, null, ""}, PushServer.locations.get(0));
    }

    @Test
    public void cellsWithoutThePhonePermissionGiveTheDefaultCellAndRadius() {
        CellInfoCollector cells = new CellInfoCollector(app);
        // Without the phone permission, one default cell entry remains, there is no CDMA list, and
        // the radius is 1.0.
        assertEquals(1, cells.getCellsJson().length());
        assertNull(cells.getCdmaCellsJson());
        assertEquals(1.0F, cells.getRadius(), 0F);
    }

    @Test
    public void messageBroadcastEndsInNotificationOrDownload() throws Exception {
        Robolectric.buildService(PushService.class).create();
        // Cleared so that getNextStartedService below sees only services started by these
        // broadcasts.
        shadowOf(app).clearStartedServices();
        String content = new JSONObject().toString();
        broadcast(messageIntent(content));
        // An empty JSON object as content gives one notification whose text is that JSON, and it
        // starts no service.
        assertEquals(1, notifications.size());
        assertEquals(content, notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
        assertNull(shadowOf(app).getNextStartedService());

        String url = "http://localhost/file.txt";
        broadcast(messageIntent(new JSONObject().put("url", url).toString()));
        // The count stays at one: content with a url starts DownloadService with a PushFileMessage
        // carrying that url, instead of posting another notification.
        assertEquals(1, notifications.size());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(url, ((PushFileMessage) download.getSerializableExtra(DownloadService.strings[7])).url);
    }

    @Test
    public void downloadServiceFetchesTheFileToExternalStorageButMissingStorageFetchesNothing() throws Exception {
        byte[] body = new byte[50000];
        // 50000 bytes with a non-zero last byte, so the byte-for-byte comparison below fails if
        // the end of the file is lost.
        body[49999] = 7;
        PushFileMessage message = fileMessage(serve(200, body));
        // The storage state comes from the service's own table rather than a platform constant,
        // and the first download is expected to land directly in the external storage directory.
        ShadowEnvironment.setExternalStorageState(DownloadService.strings[21]);
        // one service takes both; the main looper is not run, as the notifications that it posts
        // need the manager that the service's empty name doesn't find
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        service.onHandleIntent(new Intent().putExtra(DownloadService.strings[7], message));
        assertEquals(Environment.getExternalStorageDirectory(), new File(message.filePath).getParentFile());
        assertArrayEquals(body, Files.readAllBytes(new File(message.filePath).toPath()));

        PushFileMessage later = fileMessage(serve(200, new byte[1]));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        service.onHandleIntent(new Intent().putExtra(DownloadService.strings[7], later));
        // Only the first server was asked: with storage removed, the second download makes no
        // request and leaves filePath null.
        assertEquals(1, requests.get());
        assertNull(later.filePath);
    }

    @Test
    public void connectivityBroadcastPassesThroughWithoutCrash() {
        Robolectric.buildService(PushService.class).create();
        shadowOf(app).clearStartedServices();
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // with the empty action names the code takes it for a message, and it carries no content
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // A connectivity broadcast that carries no content leads to neither a notification nor a
        // service start.
        assertEquals(0, notifications.size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void emptyStringTablesLoadAsEmptyStrings() {
        assertEquals("", new CellRecord().toString());
    }

    /** A message under the receiver's own (empty) keys for content and extras, with its other manifest action. */
    private Intent messageIntent(String content) throws Exception {
        // stringTable is private and static, so it is read with get(null) after setAccessible.
        Field field = PushReceiver.class.getDeclaredField("stringTable");
        field.setAccessible(true);
        String[] keys = (String[]) field.get(null);
        String action = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof PushReceiver) {
                for (int i = 0; i < wrapper.intentFilter.countActions(); i++) {
                    // The receiver's filter lists the connectivity action and another one; the
                    // last action that isn't the connectivity one is used.
                    if (!wrapper.intentFilter.getAction(i).equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        action = wrapper.intentFilter.getAction(i);
                    }
                }
            }
        }
        // Entries 11 and 43 of the receiver's table serve as the extra keys, and both carry the
        // same content.
        return new Intent(action).putExtra(keys[11], content).putExtra(keys[43], content);
    }

    private void broadcast(Intent intent) {
        // sendOrderedBroadcast only queues delivery; idling the main looper runs the receiver
        // before the assertions that follow.
        app.sendOrderedBroadcast(intent.setClass(app, PushReceiver.class), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PushFileMessage fileMessage(HttpServer server) {
        PushFileMessage message = new PushFileMessage();
        // The port makes the message id differ between two servers in the same test.
        message.messageId = String.valueOf(server.getAddress().getPort());
        InetSocketAddress address = server.getAddress();
        message.url = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/file.bin";
        return message;
    }

    private HttpServer serve(final int status, final byte[] body) throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // -1 tells sendResponseHeaders there is no body, since 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Kept so that stopServers can stop it after the test.
        servers.add(server);
        return server;
    }
}
