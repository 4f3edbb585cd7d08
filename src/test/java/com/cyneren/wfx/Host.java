package com.cyneren.wfx;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device does for the app under Robolectric: the backend stand-in on this machine, services
 * that the app starts, and the main looper while the app waits for the network.
 */
public final class Host {
    private static final int PORT = 8443;
    /** The screens that opened since the last launch, in order. */
    public static final List<Activity> screens = new ArrayList<>();
    /** Intents started since the last launch that name no activity of the app (installer, viewer). */
    public static final List<Intent> otherIntents = new ArrayList<>();

    private Host() {
    }

    /** Starts stubs/backend/server.py once for all tests, unless it is already listening. */
    public static synchronized void startBackend() throws Exception {
        if (listening()) {
            return;
        }
        final Process process = new ProcessBuilder("python3", "stubs/backend/server.py",
                "--dir", System.getProperty("backend.dir", "target/backend"))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("backend ready")) {
            throw new IllegalStateException("backend did not start: " + line);
        }
    }

    private static boolean listening() {
        try (Socket ignored = new Socket("localhost", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs each service that the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
    }

    /** Opens the activity as Android would, and follows the screens it opens (see waitFor). */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) throws Exception {
        screens.clear();
        otherIntents.clear();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        screens.add(activity);
        return activity;
    }

    /** Opens each activity that the app asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedActivities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null) {
                otherIntents.add(intent);
                continue;
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screens.add(Robolectric.buildActivity(cls, intent).setup().get());
        }
    }

    /** The screen that opened last. */
    public static Activity current() {
        return screens.get(screens.size() - 1);
    }

    /**
     * Runs the main looper, started services and activities until the condition holds; false on
     * timeout. The looper's clock moves on with the real time, so delayed messages run as on a
     * device.
     */
    public static boolean waitFor(Condition condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            runStartedServices();
            runStartedActivities();
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

}
