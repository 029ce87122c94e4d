package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Test helper: starts microemulator's default device without a display (RMS in memory). */
public final class Phone {
    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        try {
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            Common emulator = (Common) field.get(new Headless());
            emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        } catch (Exception e) {
            throw new IllegalStateException("emulator did not start: " + e);
        }
        started = true;
    }
}
