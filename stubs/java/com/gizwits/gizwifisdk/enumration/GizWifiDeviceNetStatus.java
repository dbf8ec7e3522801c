// Stand-in for the Gizwits SDK (not served; the real one reaches a cloud and a device): only the members this app calls.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceNetStatus {
    GizDeviceOffline,
    GizDeviceOnline
}
