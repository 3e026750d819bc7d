/*
 * Static device queries for Android: the active network's IP and MAC address, connectivity and
 * Ethernet state, a Bluetooth remote by name, the Wi-Fi signal level, system properties read
 * through reflection, the app version, the boot id, screen and window state, the device name and a
 * PendingIntent flag. The address helpers share one path. getActiveNetworkLinkProperties finds the
 * active network's LinkProperties. readNetworkIpAddress then picks an address from its link
 * addresses, or readNetworkMacAddress formats the hardware address of its interface. Several
 * lookups log failures and return null, an empty string or a default instead of throwing.
 */
package tv.caldelio.threeready.api.generic.helper;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;

import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.log.Log;

/**
 * Flavored part of helper class to access the device related attributes.
 *
 */
public class FlavoredDeviceUtils {
    static final String TAG = LogTag.makeTag(FlavoredDeviceUtils.class);

    /**
     * Returns null when there is no active network; otherwise returns the choice made by
     * readNetworkIpAddress.
     */
    public static String getActiveNetworkIpAddress(Context context) {
        LinkProperties linkProperties = getActiveNetworkLinkProperties(context);
        return linkProperties == null
                ? null : readNetworkIpAddress(linkProperties.getLinkAddresses());
    }

    /**
     * Needs both an active network and a non-blank interface name before the hardware address is
     * read; a missing step yields null.
     */
    public static String getActiveNetworkMacAddress(Context context) {
        LinkProperties linkProperties = getActiveNetworkLinkProperties(context);
        String interfaceName = linkProperties == null ? null : linkProperties.getInterfaceName();
        return !StringUtils.isBlank(interfaceName) ? readNetworkMacAddress(interfaceName) : null;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Boolean isEthernetConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only for a connected active network of type TYPE_ETHERNET; null network info gives
        // false.
        return connectivity.getActiveNetworkInfo() != null
                && connectivity.getActiveNetworkInfo().isConnected()
                && connectivity.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_ETHERNET;
    }

    /**
     * Finds a device that is bonded to the adapter, currently connected over GATT and named
     * exactly remoteName. Returns null when Bluetooth is absent or disabled, or when nothing
     * matches.
     */
    public static BluetoothDevice getBluetoothDevice(Context context, String remoteName) {
        if (remoteName == null) {
            throw new NullPointerException("remote name can not be null");
        }
        BluetoothDevice bluetoothDevice = null;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {

            // Copied into a new HashSet so that retainAll below changes only this copy.
            Set<BluetoothDevice> devices = new HashSet<>(bluetoothAdapter.getBondedDevices());
            List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

            Log.d(TAG, "Bluetooth connected devices list size: " + (connectedDevices == null ? "null" :
                    connectedDevices.size()));
            // Keeps only bonded devices that are also GATT-connected: with two bonded devices of
            // which one is connected, one device remains.
            devices.retainAll(connectedDevices);

            for (BluetoothDevice device : devices) {
                // Comparing with remoteName.equals means a device whose name is null never
                // matches.
                if (remoteName.equals(device.getName())) {
                    bluetoothDevice = device;
                    break;
                }
            }
        }
        return bluetoothDevice;
    }

    public static boolean isRemoteConnected(Context context, String remoteName) {
        return getBluetoothDevice(context, remoteName) != null;
    }

    public static int getWifiStrengthLevel(WifiInfo wifiInfo) {
        // calculateSignalLevel maps the RSSI onto 4 levels, 0 to 3.
        return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 4);
    }

    public static int getWifiStrengthLevel(Context context) {
        // An Ethernet connection reports level 0, the same value as the weakest Wi-Fi level.
        if (isEthernetConnected(context)) {
            return 0;
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return getWifiStrengthLevel(wm.getConnectionInfo());
    }

    /**
     * Get {@link android.os.SystemProperties} by key.
     * @param key The key to retrieve.
     * @return The system property of the given key or null.
     */
    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key) {
        // Passes null as the default, so an absent, blank or unreadable property returns null.
        return getSystemProperty(key, null);
    }

    /**
     * Get {@link android.os.SystemProperties} by key with default fallback value.
     * @param key The key to retrieve.
     * @return The system property of the given key or the given default value.
     */
    @SuppressLint("PrivateApi")
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // SystemProperties.get(String) is reached through reflection, so any reflection
            // failure is caught below and falls back to defaultValue.
            String systemProperty = (String) Class.forName("android.os.SystemProperties")
                    .getDeclaredMethod("get", new Class[]{String.class})
                    .invoke(null, new Object[]{key});
            // Whitespace is trimmed and an empty result is treated as missing, e.g. "  " yields
            // defaultValue.
            if(systemProperty != null) {
                String value = systemProperty.trim();
                if(!value.isEmpty()) {
                    return value;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Cannot get system property [" + key + "]", ex);
        }
        return defaultValue;
    }

    public static String getAppVersion(Context context) {
        PackageInfo pInfo = null;

        try {
            pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            Log.w(TAG, "Could not get the package info.");
        }

        // Returns an empty string when the package lookup failed.
        return pInfo == null ? "" : pInfo.versionName;
    }

    public static String getBootId() {
        RandomAccessFile reader = null;
        try {
            // Reads the first line of the kernel's per-boot id file; any error is logged and the
            // method returns an empty string.
            reader = new RandomAccessFile("/proc/sys/kernel/random/boot_id", "r");
            return reader.readLine();
        } catch (Exception ignored) {
            Log.e(TAG, "Error reading boot id", ignored);
        } finally {
            FileUtils.closeSafe(reader);
        }
        return "";
    }

    public static boolean isScreenOn(Context context) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // A missing DisplayManager counts as the screen being off.
        if (displayManager == null) {
            return false;
        }

        Display[] displays = displayManager.getDisplays();

        // An empty display array also ends with false.
        for (Display display : displays) {
            // If at least one display is not in the STATE_OFF it means that the user can see the display
            if (display.getState() != Display.STATE_OFF) {
                return true;
            }
        }

        return false;
    }

    public static int getWindowWidth(Context context) {
        // Read from the resources' DisplayMetrics, in pixels, as is the height below.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDeviceName(Context context) {
        // Settings.Global.getString returns null when no device name is set.
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    /**
     * Returns LinkProperties of the current active network if there is any.
     *
     * @param context App context to get ConnectivityManager service.
     * @return LinkProperties of the current active network.
     */
    private static LinkProperties getActiveNetworkLinkProperties(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Null when the ConnectivityManager or the active network is missing; both checks keep
        // getLinkProperties from being called on null.
        Network network = connectivityManager == null ? null
                : connectivityManager.getActiveNetwork();

        return network != null ? connectivityManager.getLinkProperties(network) : null;
    }


    /**
     * Reads the MAC address of the given network interface.
     *
     * @param networkInterfaceName The name of the network interface.
     * @return The MAC address of the interface, or null if it can't be read.
     */
    private static String readNetworkMacAddress(String networkInterfaceName) {
        try {
            NetworkInterface anInterface = NetworkInterface.getByName(networkInterfaceName);
            if (anInterface != null) {
                String macDelimiter = "";
                StringBuilder mac = new StringBuilder();
                // Each byte becomes two upper-case hex digits, high nibble first, joined by
                // colons. The & 0xF masks keep the index within 0 to 15 even for negative bytes,
                // so bytes 0x0A, -1 give "0A:FF". A null hardware address throws here, is caught,
                // and gives null.
                for (byte b : anInterface.getHardwareAddress()) {
                    mac.append(macDelimiter)
                            .append("0123456789ABCDEF".charAt((b >>> 4) & 0xF))
                            .append("0123456789ABCDEF".charAt(b & 0xF));
                    macDelimiter = ":";
                }
                return mac.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "Get active network MAC address failed", e);
        }
        return null;
    }

    /**
     * Reads the IP address of the active network.
     *
     * @return The IPv4 address if there is one, otherwise an IPv6 address or null.
     */
    private static String readNetworkIpAddress(List<LinkAddress> linkAddresses) {
        InetAddress globalIp6address = null;
        for (LinkAddress linkAddress : linkAddresses) {
            InetAddress inetAddress = linkAddress.getAddress();
            if (inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress()
                    || inetAddress.isAnyLocalAddress() || inetAddress.isMulticastAddress()) {
                continue;
            }
            if (inetAddress instanceof Inet4Address) {
                // Return immediately because ip4 is more important to us.
                return inetAddress.getHostAddress();
            }
            if (inetAddress instanceof Inet6Address) {
                // We have an IPv6 address, but keep on searching for an IPv4 address.
                globalIp6address = inetAddress;
            }
        }

        // Return the IP6 address if we have found one.
        if (globalIp6address != null) {
            return globalIp6address.getHostAddress();
        }
        return null;
    }

    /**
     * Identification detection for differencing FireTV and Android
     */
    public static boolean isFireTv() {
        // Matches when Build.MODEL contains "AFT" anywhere, case-sensitively.
        return android.os.Build.MODEL.contains("AFT");
    }

    public static int getPendingIntentFlag() {
        // From API level 31 (VERSION_CODES.S) on, a PendingIntent must state its mutability, so
        // FLAG_MUTABLE is added there; earlier levels get FLAG_CANCEL_CURRENT alone.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_CANCEL_CURRENT;
        } else {
            return PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
        }
    }
}
