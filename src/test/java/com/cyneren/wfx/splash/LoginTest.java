/*
 * Drives the login screen reached from a launch, using Device's helpers against the backend. A
 * known phone and password open EnterpriseMainActivity and are saved in PreferenceUtil. A wrong
 * password keeps the screen open and shows the server's message. An empty password is refused
 * before any request is sent.
 */
package com.cyneren.wfx.splash;

import android.app.Activity;

import com.cyneren.wfx.Host;
import com.cyneren.wfx.module.EnterpriseMainActivity;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.shopex.comm.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen that the start flow opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void knownPhoneAndPasswordOpenMainAndAreSaved() throws Exception {
        Activity main = Device.firstLogin("13800000001", EnterpriseMainActivity.class);

        assertTrue(main instanceof EnterpriseMainActivity);
        PreferenceUtil saved = PreferenceUtil.getInstance();
        assertTrue(saved.isLogin());
        assertEquals("13800000001", saved.getLoginPhone());
        assertEquals("123456", saved.getPassword());
        // The passport, shop and vshop ids come from the backend's login answer for this phone.
        assertEquals("pp-u1", saved.getPassport_id());
        assertEquals("s1", saved.getShopId());
        assertEquals("v1", saved.getVShopId());
    }

    @Test
    public void wrongPasswordKeepsTheScreenAndShowsTheServersMessage() throws Exception {
        Activity login = Device.launch(MobileLoginActivity.class);
        Device.login(login, "13800000001", "654321");
        // Waits for the server's message to appear as a toast. If it never comes, the next
        // assertion fails.
        Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(PreferenceUtil.getInstance().isLogin());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = Device.launch(MobileLoginActivity.class);
        Device.login(login, "13800000001", "");
        // The condition is never true, so this simply waits the full 300 to give any request or
        // dialog a chance to start.
        Host.waitFor(() -> false, 300);

        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog was shown at all, not even a loading one, so the check ran before any request.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }
}
