/*
 * Holds Wi-Fi credentials, device and product keys, and two timing values in public mutable
 * fields.
 */
package com.jalvovo.util;

public class ConfigParams {
    public String wifiName="";
    public String wifiPassword="";
    public String deviceKey="";
    public String productKey="";
    public int timeout=60000;
    public int delayTime=50;

}
