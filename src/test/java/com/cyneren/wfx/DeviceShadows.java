package com.cyneren.wfx;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadows keep the tabs out of the TabWidget; these let TabHost run its
 * real code, so the tabs show their indicators as on a device (robolectric.properties).
 */
public final class DeviceShadows {
    private DeviceShadows() {
    }

    @Implements(TabHost.class)
    public static class DeviceTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class DeviceTabSpec {
    }
}
