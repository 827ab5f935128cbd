/*
 * Answers network questions from the active network that ConnectivityManager reports, and finds
 * the device's IPv4 address by walking the network interfaces. It also holds a root flag that is
 * only stored and read here. A null context, a missing manager or no active network each make the
 * network checks return false.
 */
package com.huawei.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.common.LogUI;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Network state of the device and the result of the root check.
 */
public final class DeviceManager {
    /**
     * Set by CheckRootService once its check has run.
     */
    private static volatile boolean root = false;

    private DeviceManager() {
    }

    public static boolean isRoot() {
        return root;
    }

    public static void setRoot(boolean isRoot) {
        root = isRoot;
    }

    /**
     * Each check calls this afresh rather than caching, so the answer reflects the network at the
     * moment of the call.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        if (null == context) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return null == manager ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return null != info && info.isConnected();
    }

    /**
     * @return true when the connected active network is a mobile (cellular) one
     */
    public static boolean isUse3G(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return null != info && info.isConnected()
                && ConnectivityManager.TYPE_MOBILE == info.getType();
    }

    public static boolean isLTEConnect(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A connected Wi-Fi network already fails the isUse3G part, so only a connected mobile
        // network with the LTE subtype gives true.
        return isUse3G(context) && TelephonyManager.NETWORK_TYPE_LTE == info.getSubtype();
    }

    /**
     * Other connected types, such as Ethernet, give false.
     */
    public static boolean isWifiOr3GAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return null != info && info.isConnected()
                && (ConnectivityManager.TYPE_WIFI == info.getType()
                || ConnectivityManager.TYPE_MOBILE == info.getType());
    }

    /**
     * @return the first IPv4 address of an interface that is up and not loopback, "" when none
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The null check ends the loop at once when the interface list comes back null.
            while (null != interfaces && interfaces.hasMoreElements()) {
                NetworkInterface nif = interfaces.nextElement();
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = nif.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are passed over. The result is the first match in the order
                    // the system lists interfaces and addresses, so a device with both Wi-Fi and
                    // cellular up gets whichever comes first.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces falls through to the empty result.
            LogUI.e("get ip address failed.");
        }
        return "";
    }
}
