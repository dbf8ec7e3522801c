// Stand-in for the Gizwits SDK (not served; the real one reaches a cloud and a device): only the members this app calls.
// A stand-in fan: it keeps each data point that it is sent and reports its whole state.
package com.gizwits.gizwifisdk.api;

import android.os.Handler;
import android.os.Looper;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Writes are merged into a local map and come straight back as a report with the same sn, whereas
 * the Gizwits SDK sends them to the device and reports what the device answers.
 */
public class GizWifiDevice {

    private final String alias;
    private final String productName;
    private final GizWifiDeviceNetStatus netStatus;
    private final boolean lan;
    private final ConcurrentHashMap<String, Object> state = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GizWifiDeviceListener listener;

    public GizWifiDevice(String alias, String productName, GizWifiDeviceNetStatus netStatus, boolean lan) {
        this.alias = alias;
        this.productName = productName;
        this.netStatus = netStatus;
        this.lan = lan;
    }

    public String getAlias() {
        return alias;
    }

    public String getProductName() {
        return productName;
    }

    public GizWifiDeviceNetStatus getNetStatus() {
        return netStatus;
    }

    public boolean isLAN() {
        return lan;
    }

    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    public void write(ConcurrentHashMap<String, Object> data, int sn) {
        state.putAll(data);
        report(sn);
    }

    public void getDeviceStatus() {
        report(0);
    }

    // Answers on the main thread after the call has returned.
    private void report(int sn) {
        ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<>();
        dataMap.put("data", new ConcurrentHashMap<>(state));
        handler.post(() -> {
            if (listener != null) {
                listener.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, dataMap, sn);
            }
        });
    }
}
