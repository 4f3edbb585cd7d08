package com.cyneren.wfx.splash;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyneren.wfx.Host;
import com.cyneren.wfx.R;
import com.cyneren.wfx.module.mine.login.MobileLoginActivity;
import com.cyneren.wfx.module.view.splash.SplashActivity;

/** The user's steps that the start-up, login and update tests share. */
final class Device {
    private Device() {
    }

    /** Opens the app from the launcher and waits until the start flow opens a screen of the type. */
    static Activity launch(Intent intent, Class<?> expected) throws Exception {
        Host.launch(SplashActivity.class, intent);
        Host.waitFor(() -> opened(expected) != null, 60000);
        return opened(expected);
    }

    /** The screen of the type that opened since the launch, or null. */
    static Activity opened(Class<?> screen) {
        for (Activity activity : Host.screens) {
            if (screen.isInstance(activity)) {
                return activity;
            }
        }
        return null;
    }

    static Activity launch(Class<?> expected) throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN), expected);
    }

    /** Types the phone and the password on the login screen and taps login. */
    static void login(Activity loginScreen, String phone, String password) {
        ((EditText) loginScreen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) loginScreen.findViewById(R.id.et_password)).setText(password);
        loginScreen.findViewById(R.id.btn_login).performClick();
    }

    /** A first launch, then a login through the login screen, which opens a screen of the type. */
    static Activity firstLogin(String phone, Class<?> expected) throws Exception {
        login(launch(MobileLoginActivity.class), phone, "123456");
        Host.waitFor(() -> opened(expected) != null, 60000);
        return opened(expected);
    }
}
