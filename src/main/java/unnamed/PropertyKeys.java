/*
 * Property key names held as public static non-final strings, plus two private int levels, 2 and
 * 3.
 */
package unnamed;

/**
 * Property key names.
 */
public final class PropertyKeys {

    public static String versionKey = "version";

    public static String appNameKey = "AppName";

    public static String vendorKey = "Vendor";

    public static String registeredKey = "Registered";

    public static String portIdKey = "PortId";

    private static int levelLow = 2;

    private static int levelHigh = 3;
}
