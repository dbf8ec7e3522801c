/*
 * Gives device screens their device. onCreate reads a position from the Intent, takes that entry
 * of the SDK's device list, builds the title, registers deviceListener and asks for the device's
 * status. Each report reaches onDataReceived through the listener, and subclasses override it.
 * sendCommand writes one data point back to the device.
 */
package com.jalvovo.wifi.control;

import android.os.Bundle;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.jalvovo.wifi.BaseTopBarActivity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备界面的基类：从Intent取得设备（设备列表中的位置），监听它的数据并向它发送数据点
 */
public class BaseActivity extends BaseTopBarActivity {

	public static final String EXTRA_DEVICE_INDEX = "device_index";

	protected GizWifiDevice device;

	// 有别名时为别名，否则为产品名
	protected String title;

	private GizWifiDeviceListener deviceListener = new GizWifiDeviceListener() {

		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
				ConcurrentHashMap<String, Object> dataMap, int sn) {
			onDataReceived(result, dataMap);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra means position 0; a position past the end of the list makes get throw.
		int index = getIntent().getIntExtra(EXTRA_DEVICE_INDEX, 0);
		device = GizWifiSDK.sharedInstance().getDeviceList().get(index);
		// For example, an empty alias with product name "吊扇" gives the title "吊扇".
		title = device.getAlias().isEmpty() ? device.getProductName() : device.getAlias();
		device.setListener(deviceListener);
		// The status request comes after setListener, so its reply can reach onDataReceived.
		device.getDeviceStatus();
	}

	// 设备上报数据，由子类处理
	protected void onDataReceived(GizWifiErrorCode result, ConcurrentHashMap<String, Object> dataMap) {
	}

	// 向设备发送一个数据点
	protected void sendCommand(String key, Object value) {
		// Each command carries exactly one key and is written with sn 0.
		ConcurrentHashMap<String, Object> command = new ConcurrentHashMap<>();
		command.put(key, value);
		device.write(command, 0);
	}
}
