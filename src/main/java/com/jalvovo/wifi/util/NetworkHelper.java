/*
 * Wraps the system Wi-Fi and connectivity services for the held context, giving connection state,
 * the current network's SSID and the last scan results. getSSID depends on isConnected, which uses
 * getNetworkInfo for the Wi-Fi network type, so connection info is ignored whenever Wi-Fi reports
 * not connected.
 */
package com.jalvovo.wifi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class NetworkHelper {
	 
	private final Context context;
	public NetworkHelper(Context context) {
		this.context = context;
	}

	private WifiInfo getWifiInfo() {
		
		WifiManager myWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		return myWifiManager.getConnectionInfo();
	}
	 
	 /**
     * 获取当前连接WIFI的SSID
     * @return
     */
    public String getSSID() {
    	WifiInfo myWifiInfo = getWifiInfo();
    	if(myWifiInfo != null && isConnected()){
			
    		int length = myWifiInfo.getSSID().length();
			//去掉前后的双引号
			if(myWifiInfo.getSSID().startsWith("\"") && myWifiInfo.getSSID().endsWith("\"")){
				// A quoted name such as "\"Home\"" has length 6, and substring(1, 5) gives Home;
				// an unquoted value is returned unchanged.
				return myWifiInfo.getSSID().substring(1,length - 1);
			}
			return myWifiInfo.getSSID();
		}
		// Null when there is no connection info or Wi-Fi is not connected.
		return null;
    }
    
	/**
	 * 判断当前WIFI是否可用
	 */
	public boolean isConnected() {

		NetworkInfo info = getNetworkInfo();
		if (info != null) {
			
			return info.isConnected();
		}
		return false;
	}
	
	/**
	 * 获取WIFI网络信息
	 * @return
	 */
	public NetworkInfo getNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * 获取扫描到的Wi-Fi列表
	 * @return
	 */
	public List<ScanResult> getScanResults(){
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return  wifiManager.getScanResults();
	}

}
