/*
 * Describes the device's network for request parameters. getNetworkType reads the active
 * connection from ConnectivityManager through the application context and maps it to a
 * NetworkType. getIPAddress walks the device's network interfaces to find a local address. Both
 * methods are static and keep no state.
 */
package com.elraren.beishe.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.elraren.beishe.App;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network type and local IP address, for the parameters the goods detail page sends with its
 * recommendation request.
 */
public class NetworkUtils {

    /**
     * NETWORK_NO means there is no connected network. NETWORK_UNKNOWN covers connections that are
     * not ethernet, not Wi-Fi and not a listed mobile subtype.
     */
    public enum NetworkType {
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    private NetworkUtils() {
    }

    /**
     * The type of the active connection; NETWORK_NO when there is none.
     */
    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.NETWORK_ETHERNET;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Any type other than the three checked here, such as Bluetooth, is reported as unknown
        // without looking at its subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Mobile subtypes are grouped by generation. A subtype the switch does not list, including
        // any newer than LTE, falls to the default and is reported as unknown.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    /**
     * The first non-loopback address of an interface that is up, IPv4 or IPv6 as asked; an empty
     * string when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses are taken in the order the platform lists them, and the
            // first match wins. With several interfaces up, the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    // When useIPv4 is true, only Inet4Address matches; when it is false, only the
                    // other addresses match, which are IPv6.
                    if (useIPv4 == isIPv4) {
                        String host = address.getHostAddress();
                        // An IPv6 host string may end in a zone suffix after '%' that names the
                        // interface. That suffix is cut off so only the address is returned.
                        int scope = host.indexOf('%');
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (SocketException e) {
            // A failure while listing the interfaces ends the search, and the method returns the
            // empty string.
            e.printStackTrace();
        }
        return "";
    }
}
