// Stand-in for the Gizwits SDK (not served; the real one reaches a cloud and a device): only the members this app calls.
// Onboarding: a stand-in fan joins the given network after a few seconds and is added to the device list.
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GizWifiSDK {

    public static final long JOIN_DELAY_MS = 3000;

    private static GizWifiSDK instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GizWifiDevice> devices = new CopyOnWriteArrayList<>();
    private GizWifiSDKListener listener;
    private Runnable onboarding;

    public static synchronized GizWifiSDK sharedInstance() {
        if (instance == null) {
            instance = new GizWifiSDK();
        }
        return instance;
    }

    public void setListener(GizWifiSDKListener listener) {
        this.listener = listener;
    }

    // The devices that have joined.
    public List<GizWifiDevice> getDeviceList() {
        return devices;
    }

    /**
     * Only ssid is checked here, and key, mode, softAPSSIDPrefix, timeout, gagentTypes and isBind
     * are ignored, so the fan always joins after JOIN_DELAY_MS; the Gizwits SDK configures the
     * device with these arguments and fails the onboarding once timeout seconds pass.
     */
    public synchronized void setDeviceOnboardingDeploy(String ssid, String key, GizWifiConfigureMode mode,
            String softAPSSIDPrefix, int timeout, List<GizWifiGAgentType> gagentTypes, boolean isBind) {
        if (ssid == null || ssid.isEmpty()) {
            answer(GizWifiErrorCode.GIZ_SDK_PARAM_INVALID, null);
            return;
        }
        GizWifiDevice fan = new GizWifiDevice("", "吊扇", GizWifiDeviceNetStatus.GizDeviceOnline, true);
        onboarding = new Runnable() {
            @Override
            public void run() {
                synchronized (GizWifiSDK.this) {
                    // stopped, or replaced by a later onboarding, meanwhile
                    if (onboarding != this) {
                        return;
                    }
                    onboarding = null;
                }
                devices.add(fan);
                answer(GizWifiErrorCode.GIZ_SDK_SUCCESS, fan);
            }
        };
        handler.postDelayed(onboarding, JOIN_DELAY_MS);
    }

    // Ends an onboarding still under way, answering it with a failure.
    public synchronized void stopDeviceOnboarding() {
        if (onboarding != null) {
            handler.removeCallbacks(onboarding);
            onboarding = null;
            answer(GizWifiErrorCode.GIZ_SDK_ONBOARDING_STOPPED, null);
        }
    }

    // Answers on the main thread after the call has returned.
    private void answer(GizWifiErrorCode result, GizWifiDevice device) {
        handler.post(() -> {
            if (listener != null) {
                listener.didSetDeviceOnboarding(result, device);
            }
        });
    }
}
