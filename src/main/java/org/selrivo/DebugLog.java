/*
 * Writes info-level messages under one fixed tag, and only while NetConfiguration.DEBUGLOG is
 * true.
 */
package org.selrivo;

import android.util.Log;

import org.selrivo.net.NetConfiguration;

public class DebugLog {
    private static final String TAG = "wsy";

    public static void i(String msg) {
        if (NetConfiguration.DEBUGLOG) Log.i(TAG, msg);
    }
}
