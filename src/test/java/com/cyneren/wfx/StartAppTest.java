/*
 * Drives one cold start of the app under Robolectric. It checks that the launcher intent resolves
 * to SplashActivity, launches it through Host, and lets Host.waitFor pump the looper, services and
 * activities until MobileLoginActivity is current or 60 s pass. It then checks that the splash
 * finished and that the preferences hold the URLs and zone data answered by the local backend on
 * port 8443. print and printTexts are diagnostics only, run when the start.print system property
 * is true.
 */
package com.cyneren.wfx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;

import com.shopex.comm.PreferenceUtil;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app from the launcher on a fresh device, as the README's start command does: the
 * splash looks up the server, stores its configuration and the zones, and opens login (with
 * -Dstart.print=true it prints the screens and the last one's texts, and writes a PNG of it when
 * native graphics are on).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void freshDeviceShowsSplashThenLogin() throws Exception {
        // Started before the launch, because the splash's requests go to the backend on this
        // machine.
        Host.startBackend();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Takes the first launcher activity in the manifest; the assert makes sure the test starts
        // where a device would.
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
        assertEquals(SplashActivity.class, launcher);

        Host.launch(SplashActivity.class, main);
        // The result isn't checked here, so print still runs after a timeout; the assertTrue below
        // then fails.
        Host.waitFor(() -> Host.current() instanceof MobileLoginActivity, 60000);
        print();

        assertTrue(Host.current() instanceof MobileLoginActivity);
        // screens.get(0) is the splash, which must have called finish on its way to login.
        assertTrue(Host.screens.get(0).isFinishing());
        // onCreate ran to its end, and the start flow stored the server's configuration and zones
        assertNotNull(RxJavaPlugins.getErrorHandler());
        PreferenceUtil saved = PreferenceUtil.getInstance();
        assertTrue(DataSource.getIp_version_url().endsWith(":8443/api/version"));
        assertTrue(saved.getStartImgUrl().endsWith("/files/start.png"));
        assertTrue(saved.getAboutUrl().endsWith("/h5/about"));
        assertTrue(saved.getHelpUrl().endsWith("/h5/help"));
        assertTrue(saved.getZoneLastUpdateTime() > 0);
        // The zone JSON saved from the backend must include this city name.
        assertTrue(saved.getZoneInfoStr().contains("北京市"));
        // No alert dialog may have opened during the start.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void print() throws Exception {
        if (!Boolean.getBoolean("start.print")) {
            return;
        }
        for (Activity screen : Host.screens) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
        }
        View root = Host.current().getWindow().getDecorView();
        printTexts(root);
        // Drawing a real bitmap needs native graphics mode; in any other mode only the texts are
        // printed.
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screenshots/" + Host.current().getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file);
        }
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in brackets, and any other TextView prints its
            // text; empty results are not printed.
            String shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText().toString()
                    : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  text: " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
