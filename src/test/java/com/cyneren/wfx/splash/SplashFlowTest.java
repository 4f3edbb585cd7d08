/*
 * Launches SplashActivity the way the launcher, a link or a notification would, and checks where
 * the start flow ends up. Most tests first log in once through Device.firstLogin so that saved
 * credentials exist. They then change the saved state, or the version URL in DataSource, before
 * launching again. dialogShown() waits past the loading ProgressDialog for the next alert, which
 * is how network failures and the account-switch prompt are observed. Host.screens lists the
 * screens opened since the launch and shows which screen opened and whether the splash finished.
 */
package com.cyneren.wfx.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyneren.wfx.Host;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;
import com.shopex.comm.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What SplashActivity does from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    /** The latest dialog that isn't the loading dialog. */
    private static AlertDialog dialogShown() throws Exception {
        // ProgressDialog extends AlertDialog, so without the instanceof check the loading dialog
        // would be returned. The null check is separate because instanceof is false for null.
        Host.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
        // If the wait timed out, this may still be the loading dialog or null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void savedUserLogsInAgainWithoutTheLoginScreen() throws Exception {
        Device.firstLogin("13800000001", EnterpriseMainActivity.class);

        // Relaunches with credentials saved. The login screen must not open, and the first
        // recorded screen must be finishing.
        Device.launch(EnterpriseMainActivity.class);
        assertEquals(null, Device.opened(MobileLoginActivity.class));
        assertTrue(Host.screens.get(0).isFinishing());
    }

    @Test
    public void wrongSavedPasswordClearsTheLoginAndOpensLogin() throws Exception {
        Device.firstLogin("13800000001", EnterpriseMainActivity.class);
        // Only the saved password is changed, so the silent re-login fails. The flow must then
        // clear the saved login, phone included.
        PreferenceUtil.getInstance().setPassword("654321");

        Device.launch(MobileLoginActivity.class);
        assertFalse(PreferenceUtil.getInstance().isLogin());
        assertEquals("", PreferenceUtil.getInstance().getLoginPhone());
    }

    @Test
    public void savedWeChatIdsLogInAgain() throws Exception {
        Device.firstLogin("13800000001", EnterpriseMainActivity.class);
        PreferenceUtil saved = PreferenceUtil.getInstance();
        // Clears the phone login and keeps only the WeChat ids, so the relaunch can log in only
        // through them.
        saved.cleanLoginInfo();
        saved.setOpenid("wx-open-u1");
        saved.setUnionid("wx-union-u1");

        Device.launch(EnterpriseMainActivity.class);
        // pp-u1 comes back, so the WeChat ids led back to the same user.
        assertEquals("pp-u1", saved.getPassport_id());
        assertEquals(null, Device.opened(MobileLoginActivity.class));
    }

    @Test
    public void teamLinkOfAnotherUserAsksToSwitchAndOwnLinkOpensMain() throws Exception {
        Device.firstLogin("13800000001", EnterpriseMainActivity.class);

        // A team link for pp-u2 while pp-u1 is logged in must ask whether to switch accounts.
        Host.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("ylweifenxiao://team?passport_id=pp-u2")));
        AlertDialog ask = dialogShown();
        assertEquals("您申请加入团队的账号与当前登录账号不一致,是否切换账号?", shadowOf(ask).getTitle().toString());

        Activity main = Device.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("ylweifenxiao://team?passport_id=pp-u1")),
                EnterpriseMainActivity.class);
        assertEquals("ylwfx:team?passport_id=pp-u1", main.getIntent().getStringExtra(SplashActivity.KEY_START_URL));
    }

    @Test
    public void launchActionExtrasGoToProcessUrl() throws Exception {
        Device.firstLogin("13800000001", EnterpriseMainActivity.class);

        // For action_type web, the action_params URL becomes the start URL unchanged.
        Intent notification = new Intent(Intent.ACTION_MAIN).putExtra("action_type", "web")
                .putExtra("action_params", "https://localhost:8443/h5/about");
        Activity main = Device.launch(notification, EnterpriseMainActivity.class);
        assertEquals("https://localhost:8443/h5/about", main.getIntent().getStringExtra(SplashActivity.KEY_START_URL));
    }

    @Test
    public void refusedConnectionBringsUpTheExitDialog() throws Exception {
        Device.launch(MobileLoginActivity.class);
        // Port 1 on localhost refuses the connection, which takes the refused-connection path.
        DataSource.setIp_version_url("localhost:1/api/version");

        Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        AlertDialog exit = dialogShown();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.cyneren.wfx.R.string.common_network_unavaiable),
                shadowOf(exit).getMessage().toString());
        // The negative button exits: once the looper has run, the current screen is finishing.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.current().isFinishing());
    }

    @Test
    public void otherFailureReparsesTheDomainOnceAndRetriesThenShowsTheDialog() throws Exception {
        Device.launch(MobileLoginActivity.class);
        // A path the backend does not serve gives a failure other than a refused connection.
        DataSource.setIp_version_url(DataSource.getIp_version_url().replace("/api/version", "/api/missing"));

        Device.launch(MobileLoginActivity.class);
        // The first such failure reparses the domain and retries, announcing this with a toast,
        // and the launch still reaches the login screen.
        assertEquals("似乎出了些问题, 正在重新连接中", ShadowToast.getTextOfLatestToast());

        // With versionName set to beta, the next launch does not recover and shows the error
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "beta";
        Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("网络连接出现问题，请稍后重试", shadowOf(dialogShown()).getMessage().toString());
    }

    @Test
    public void versionAnswerThatAppInfoRejectsClosesTheSplash() throws Exception {
        Device.launch(MobileLoginActivity.class);
        // The answer from /api/zone is one the app info check rejects.
        DataSource.setIp_version_url(DataSource.getIp_version_url().replace("/api/version", "/api/zone"));

        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // The splash is expected to finish on its own, with a data error toast.
        Host.waitFor(splash::isFinishing, 30000);
        assertTrue(splash.isFinishing());
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        // Only the splash itself is recorded, so no other screen opened.
        assertEquals(1, Host.screens.size());
    }
}
