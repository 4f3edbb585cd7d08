/*
 * Drives the launcher's update flow under Robolectric: each test starts SplashActivity through
 * Host, waits for the update notice dialog, taps one of its buttons and checks where the app goes
 * next. The @Before method sets the installed version to 0.9 so that launching reaches the notice,
 * and one test lowers it to 0.4 to get the forced variant. Outcomes are read from Host's screens
 * and other intents, from Device.opened for the login screen, from ShadowToast for toasts and from
 * ShadowAlertDialog for the latest dialog.
 */
package com.cyneren.wfx.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import com.cyneren.wfx.Host;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.shopex.comm.ShopEXConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update notice, the download and the installer, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private Application app;

    @Before
    public void olderVersionInstalled() {
        app = RuntimeEnvironment.getApplication();
        // Writes versionName directly into the shadow package manager's package info, so the app's
        // own version lookup sees 0.9. A test that needs another version overwrites it before it
        // launches.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
    }

    /**
     * Polls for up to 30 s until any dialog exists. It then checks by title (app name plus a fixed
     * suffix) that the dialog is the update notice, and that the splash is still the current
     * screen, so the notice holds the launch instead of moving on.
     */
    private AlertDialog launchToNotice() throws Exception {
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.AppName) + "软件更新", shadowOf(notice).getTitle().toString());
        assertTrue(splash == Host.current());
        return notice;
    }

    /**
     * Returns the first ACTION_VIEW intent recorded in Host.otherIntents, or null when there is
     * none; the tests use null to show that no installer was started.
     */
    private static Intent installer() {
        for (Intent intent : Host.otherIntents) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Idling the main looper after the click runs the work the click queued on the main thread,
     * such as the dialog's dismissal and what its handler posts, before the test checks the
     * outcome.
     */
    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goUpdateDownloadsWithProgressAndStartsTheInstaller() throws Exception {
        // The APK is written under external storage, so the storage has to be mounted for this
        // download to succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AlertDialog notice = launchToNotice();
        assertEquals("新版本修复了已知问题，请更新。", shadowOf(notice).getMessage().toString());

        // On this notice BUTTON_NEGATIVE starts the update, while BUTTON_POSITIVE is the cancel or
        // skip choice that the other tests tap.
        tap(notice, AlertDialog.BUTTON_NEGATIVE);
        // The dialog shown right after the tap is the download dialog, kept so that its progress
        // bar can be read once the installer has been started.
        AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
        Host.waitFor(() -> installer() != null, 30000);

        Intent install = installer();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/wdwd");
        assertEquals("file://" + apk, install.getData().toString());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/whh-update.apk")), Files.readAllBytes(apk.toPath()));
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.update_progress)).getProgress());
        // Once the installer has been handed the APK, the first screen, the splash, finishes.
        Host.waitFor(() -> Host.screens.get(0).isFinishing(), 5000);
        assertTrue(Host.screens.get(0).isFinishing());
    }

    @Test
    public void cancellingAForcedUpdateClosesTheSplash() throws Exception {
        // At 0.4 the update is forced: the positive button shows the label checked below, and
        // tapping it closes the splash instead of moving on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.4";
        AlertDialog notice = launchToNotice();
        assertEquals("取消", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        tap(notice, AlertDialog.BUTTON_POSITIVE);
        Host.waitFor(() -> Host.screens.get(0).isFinishing(), 5000);
        assertTrue(Host.screens.get(0).isFinishing());
        // Only the splash was ever opened, so a forced cancel leads to no other screen.
        assertEquals(1, Host.screens.size());
    }

    @Test
    public void cancellingAnOptionalUpdateGoesOnToLogin() throws Exception {
        AlertDialog notice = launchToNotice();
        // For an optional update the positive button shows a different label and leads to the
        // login screen.
        assertEquals("先逛逛", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        tap(notice, AlertDialog.BUTTON_POSITIVE);
        Host.waitFor(() -> Device.opened(MobileLoginActivity.class) != null, 30000);
        assertNotNull(Device.opened(MobileLoginActivity.class));
    }

    @Test
    public void noNetworkWhenTheDownloadStartsToastsAndGoesOn() throws Exception {
        AlertDialog notice = launchToNotice();
        // The network is removed only after the notice has shown, so the update check itself
        // succeeds and only the start of the download finds no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        tap(notice, AlertDialog.BUTTON_NEGATIVE);
        Host.waitFor(() -> Device.opened(MobileLoginActivity.class) != null, 30000);
        assertNotNull(Device.opened(MobileLoginActivity.class));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.common_network_unavaiable)));
        assertEquals(null, installer());
    }

    @Test
    public void noStorageForTheDownloadToastsItsFailureAndGoesOn() throws Exception {
        // With storage removed the download cannot be written, so the app toasts the failure text,
        // moves on to login and starts no installer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(launchToNotice(), AlertDialog.BUTTON_NEGATIVE);
        Host.waitFor(() -> Device.opened(MobileLoginActivity.class) != null, 30000);
        assertNotNull(Device.opened(MobileLoginActivity.class));
        assertTrue(ShadowToast.showedToast("更新失败"));
        assertEquals(null, installer());
    }

    @Test
    public void otherEnvironmentsAskTheBetaDistributionService() throws Exception {
        // environmental is a private static field of ShopEXConstant, set by reflection. Switching
        // it to DEBUG makes the update check ask the beta distribution service, whose notice
        // message differs from the release one.
        Field environmental = ShopEXConstant.class.getDeclaredField("environmental");
        environmental.setAccessible(true);
        environmental.set(null, ShopEXConstant.DEV_ENVIRONMENTAL.DEBUG);

        assertEquals("测试版：新版本修复了已知问题。", shadowOf(launchToNotice()).getMessage().toString());
    }
}
