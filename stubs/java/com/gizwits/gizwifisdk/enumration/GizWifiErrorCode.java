// Stand-in for the Gizwits SDK (not served; the real one reaches a cloud and a device): only the members this app calls.
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiErrorCode {
    GIZ_SDK_SUCCESS,
    // an empty SSID
    GIZ_SDK_PARAM_INVALID,
    // stopDeviceOnboarding() ended an onboarding under way
    GIZ_SDK_ONBOARDING_STOPPED
}
