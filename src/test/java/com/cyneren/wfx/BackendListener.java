package com.cyneren.wfx;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend stand-in before the first test, so that its certificate's trust store exists
 * before the app's first HTTPS request (the app already makes one in Application.onCreate).
 */
public class BackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        Host.startBackend();
    }
}
