package com.cyneren.wfx;

import android.widget.TabHost;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.Map;
import java.util.TreeMap;

/**
 * What a device gives the app beyond Robolectric's own shadows (robolectric.properties). Robolectric's
 * TabHost shadows keep the tabs out of the TabWidget; these let TabHost run its real code, so the
 * tabs show their indicators as on a device. Fresco's native memory library exists only for Android.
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

    /** The native memory that Fresco's Android library manages on a device, here blocks of the JVM's. */
    @Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
    public static class DeviceNativeMemoryChunk {
        private static final TreeMap<Long, byte[]> blocks = new TreeMap<>();
        private static long next = 1 << 16;

        private static synchronized Map.Entry<Long, byte[]> block(long address) {
            return blocks.floorEntry(address);
        }

        @Implementation
        protected static synchronized long nativeAllocate(int size) {
            long address = next;
            next += size + 16;
            blocks.put(address, new byte[size]);
            return address;
        }

        @Implementation
        protected static synchronized void nativeFree(long address) {
            blocks.remove(address);
        }

        @Implementation
        protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> from = block(address);
            System.arraycopy(from.getValue(), (int) (address - from.getKey()), array, offset, count);
        }

        @Implementation
        protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> to = block(address);
            System.arraycopy(array, offset, to.getValue(), (int) (address - to.getKey()), count);
        }

        @Implementation
        protected static void nativeMemcpy(long destination, long source, int count) {
            Map.Entry<Long, byte[]> from = block(source);
            Map.Entry<Long, byte[]> to = block(destination);
            System.arraycopy(from.getValue(), (int) (source - from.getKey()), to.getValue(), (int) (destination - to.getKey()), count);
        }

        @Implementation
        protected static byte nativeReadByte(long address) {
            Map.Entry<Long, byte[]> from = block(address);
            return from.getValue()[(int) (address - from.getKey())];
        }
    }
}
