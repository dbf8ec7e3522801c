// Stand-in for the Gizwits SDK (not served; the real one reaches a cloud and a device): only the members this app calls.
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

public class GizWifiSDKListener {

    // The answer to setDeviceOnboardingDeploy: the device that joined, or null on failure.
    public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
    }
}
