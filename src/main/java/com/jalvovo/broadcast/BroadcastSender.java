/*
 * Encodes Wi-Fi credentials into the lengths of UDP broadcast packets and sends them over and over
 * until stopped. startBroadcast optionally ciphers the SSID, password and extra bytes with
 * XorCipher and packs them, with a header and a checksum, into the static payload. It then starts
 * a thread that calls run. Each pass of run sends three lead packets, one packet per payload byte
 * and a sequence marker after every fourth byte, all through sendData. stop sets the volatile exit
 * flag, which ends the loop after the current pass.
 */
package com.jalvovo.broadcast;

import com.jalvovo.util.ResultNotifier;
import com.jalvovo.util.XorCipher;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

// 广播发送
public class BroadcastSender {
    /**
     * Packet lengths that open every pass; in AWM mode they become 170, 171 and 172.
     */
    private static int leadLength1 = 1450,leadLength2 = 1451,leadLength3 = 1452;
    private static int randomPort = 50000;
    private static byte payload[] = new byte[128];
    private byte passwordByte[]=new byte [65];
    private byte ssidByte[]=new byte[65];
    private byte sta[]=new byte[65];
    private InetAddress broadcastAddr = null;
    private DatagramPacket packet = null;
    private static byte localData[] = new byte[1500];
    private int m_remotePort=0;
    private boolean m_awm_mode=false;
    private static BroadcastSender instance = null;
    private static volatile boolean exit=false;
    public static BroadcastSender getInstance() {
        if (instance == null)
            instance = new BroadcastSender();
        return instance;
    }

    private BroadcastSender() {
        exit=false;
    }
    private static int dataNumber = 0;
    private void run(int time){
        while (!exit){
            try {
                m_remotePort = randomPort;
                sendData(leadLength1, time);
                sendData(leadLength2, time);
                sendData(leadLength3, time);
                int headIndex = 1;
                int datNum = 0;
                for (int i = 0; i < payload[0]; i++) {
                    // The length is the slot (1 to 4) times 256 plus the unsigned byte; e.g. the
                    // byte 0x41 at index 5 falls in slot 2 and gives 577.
                    dataNumber = headIndex * 256 + (0x00ff & payload[i]);  //组成
                    sendData(dataNumber, time);
                    if ((i % 4) == 3) {
                        datNum++;
                        // A sequence marker follows every fourth byte: 1281 after bytes 0 to 3,
                        // 1282 after bytes 4 to 7.
                        dataNumber = datNum + 1280;
                        sendData(dataNumber, time);
                    }
                    headIndex++;
                    //cycle from 1-4
                    //循环1-4
                    if (headIndex == 5) {
                        headIndex = 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void sendData(int dataNumber, int time) {
        // A new socket is opened for each packet and closed by try-with-resources, and the sleep
        // after each send spaces packets by time milliseconds.
        try (DatagramSocket dataSocket = new DatagramSocket()) {
            dataSocket.setBroadcast(true);

            // Data lengths stay within 256 to 1279, so only the lead and marker lengths are above
            // 1280 and get rewritten; e.g. marker 1281 becomes 1 and then 177.
            if (m_awm_mode) {
                //AWM MODE
                if (dataNumber > 1280) {
                    dataNumber = dataNumber - 1280;
                }
                if (dataNumber < 64) {
                    dataNumber = dataNumber+176;
                }
            }

            // Only the length carries information; the bytes sent are just the first dataNumber
            // bytes of localData.
            packet = new DatagramPacket(localData, dataNumber, broadcastAddr, m_remotePort);
            dataSocket.send(packet);
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAirLinkMode(boolean is_awm) {
        m_awm_mode = is_awm;
    }

    public void startBroadcast(byte[] ssid, byte[] psw, byte[] blocal, String key,int time) {

        try {
            //广播地址，可由系统属性airlink.broadcast.address指定
            broadcastAddr = InetAddress.getByName(System.getProperty("airlink.broadcast.address", "255.255.255.255"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ResultNotifier.allNonEmpty(key)) {
            ssidByte = XorCipher.process(ssid, key);
            passwordByte = XorCipher.process(psw, key);
            sta = XorCipher.process(blocal, key);
        } else {
            ssidByte = ssid;
            passwordByte = psw;
            sta = blocal;
        }
        int x, y, z = 0;
        // The header holds the total length (3 header bytes, the three fields and 2 checksum
        // bytes), then the SSID and password lengths. E.g. fields of 4, 8 and 6 bytes give 23, and
        // the checksum lands at indexes 21 and 22.
        payload[0] = (byte) (3 + ssidByte.length + passwordByte.length + sta.length + 2);
        payload[1] = (byte) (ssidByte.length);
        payload[2] = (byte) (passwordByte.length);
        y = 3;
        for (x = 0; x < ssidByte.length; x++, y++)
            payload[y] = ssidByte[x];
        for (x = 0; x < passwordByte.length; x++, y++)
            payload[y] = passwordByte[x];
        for (x = 0; x < sta.length; x++, y++)
            payload[y] = sta[x];
        // The checksum sums the unsigned bytes 0 to y-1 and stores its low 16 bits big-endian
        // right after the fields.
        for (x = 0; x < y; x++) {
            z += (payload[x] & 0x00ff);
        }
        payload[y] = (byte) (((z & 0xffff) >> 8));
        payload[y + 1] = (byte) (z & 0x00ff);

        // Cleared before the thread starts, so that an earlier stop does not end the new loop at
        // once.
        exit=false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                BroadcastSender.this.run(time);

            }
        }).start();


    }

    public void stop(){
        exit=true;
    }
}
