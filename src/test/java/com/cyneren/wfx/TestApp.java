package com.cyneren.wfx;

import com.cyneren.wfx.application.ShopexApplication;
import com.facebook.soloader.SoLoader;

/** The real application; Fresco's native loader is put in test mode first, as the JVM has no Android libraries. */
public class TestApp extends ShopexApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
