/*
 * Checks BroadcastSender from the outside by receiving its datagrams on loopback port 50000. Only
 * each packet's length is read, because the data is carried in those lengths. readRound waits for
 * three lead lengths, then decodes one round and checks the sync lengths along the way. The sender
 * is a shared singleton, so after every test stopSending stops it, turns air-link mode off and
 * requires the packets to end.
 */
package com.jalvovo.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalvovo.util.XorCipher;
import com.sun.management.UnixOperatingSystemMXBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.management.ManagementFactory;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class BroadcastSenderTest {

    private static DatagramSocket receiver;
    private final BroadcastSender sender = BroadcastSender.getInstance();

    @BeforeClass
    public static void listenOnLoopback() throws Exception {
        // The address is set in @BeforeClass, before any test instance exists and so before
        // getInstance() runs.
        System.setProperty("airlink.broadcast.address", "127.0.0.1");
        receiver = new DatagramSocket(50000, InetAddress.getLoopbackAddress());
        // A large receive buffer lets packets queue up while a test is busy between reads.
        receiver.setReceiveBufferSize(1 << 20);
    }

    @After
    public void stopSending() throws Exception {
        sender.stop();
        sender.setAirLinkMode(false);
        assertQuietAfterStop();
    }

    private int nextLength() throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
        receiver.receive(packet);
        return packet.getLength();
    }

    // Skips to the three lead lengths, then decodes the bytes that one round's lengths carry.
    private byte[] readRound(int lead, int syncBase) throws Exception {
        receiver.setSoTimeout(2000);
        int seen = 0;
        while (seen < 3) {
            // Counts consecutive lengths lead, lead+1, lead+2, and restarts at 0 on any mismatch.
            // With lead 1450, the run 1450, 1451, 1452 ends the loop, but 1450, 1460 starts over.
            seen = nextLength() == lead + seen ? seen + 1 : 0;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The round length is only known from byte 0, so the loop starts unbounded and count is
        // set on the first pass.
        int count = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            int length = nextLength();
            // Each data length is (i % 4 + 1) * 256 plus the byte. For example, byte 42 at i = 5
            // arrives as 2 * 256 + 42 = 554.
            assertEquals(i % 4 + 1, length / 256);
            bytes.write(length % 256);
            if (i == 0) {
                count = length % 256;
            }
            if (i % 4 == 3) {
                // After every fourth byte comes a sync length of syncBase plus the group number:
                // with 1280, that is 1281 after bytes 0–3 and 1282 after bytes 4–7. A final group
                // of fewer than four bytes gets no sync check.
                assertEquals(syncBase + i / 4 + 1, nextLength());
            }
        }
        return bytes.toByteArray();
    }

    private void assertQuietAfterStop() throws Exception {
        receiver.setSoTimeout(500);
        // Keeps reading for up to 5 s; only a gap longer than 500 ms with no packet ends the loop
        // through the timeout.
        long end = System.currentTimeMillis() + 5000;
        try {
            while (System.currentTimeMillis() < end) {
                nextLength();
            }
            fail("still sending after stop()");
        } catch (SocketTimeoutException quiet) {
            // nothing more was sent
        }
    }

    private static byte[] field(byte[] round, int from, int length) {
        return Arrays.copyOfRange(round, from, from + length);
    }

    @Test
    public void lengthsCarryTheEncryptedFieldsAndTheirChecksum() throws Exception {
        byte[] ssid = "Home".getBytes(), password = "secret12".getBytes(), local = {10, 0, 0, 7};
        sender.startBroadcast(ssid, password, local, "k3y", 1);

        byte[] round = readRound(1450, 1280);
        // 21 bytes: total length, SSID length and password length, then 4 SSID, 8 password and 4
        // address bytes, then 2 checksum bytes.
        assertEquals(3 + 4 + 8 + 4 + 2, round.length);
        assertEquals(round.length, round[0]);
        assertEquals(4, round[1]);
        assertEquals(8, round[2]);
        assertArrayEquals(ssid, XorCipher.process(field(round, 3, 4), "k3y"));
        assertArrayEquals(password, XorCipher.process(field(round, 7, 8), "k3y"));
        assertArrayEquals(local, XorCipher.process(field(round, 15, 4), "k3y"));
        // The checksum is the sum of the 19 bytes before it, each read unsigned, sent as its high
        // byte and then its low byte.
        int sum = 0;
        for (int i = 0; i < 19; i++) {
            sum += round[i] & 0xff;
        }
        assertEquals(sum >> 8, round[19] & 0xff);
        assertEquals(sum & 0xff, round[20] & 0xff);
    }

    @Test
    public void airLinkModeShiftsTheLeadAndSyncLengthsAndNoKeySendsPlainBytes() throws Exception {
        sender.setAirLinkMode(true);
        // With an empty key the fields go out unencrypted, and the lead and sync bases move to 170
        // and 176.
        sender.startBroadcast("ab".getBytes(), "cd".getBytes(), new byte[] {1}, "", 1);

        byte[] round = readRound(170, 176);
        // 10 = 3 header bytes + 2 SSID + 2 password + 1 address + 2 checksum.
        assertArrayEquals(new byte[] {10, 2, 2, 'a', 'b', 'c', 'd', 1}, field(round, 0, 8));
    }

    @Test
    public void stopEndsTheSending() throws Exception {
        sender.startBroadcast("ab".getBytes(), "cd".getBytes(), new byte[] {1}, null, 1);
        receiver.setSoTimeout(2000);
        // One packet proves sending began; @After then checks that stop() ends it.
        nextLength();
        // stopSending() checks that the packets end
    }

    @Test
    public void aSendCutShortClosesItsSocket() throws Exception {
        sender.startBroadcast("ab".getBytes(), "cd".getBytes(), new byte[] {1}, null, 20);
        receiver.setSoTimeout(2000);
        nextLength();
        // Picks the thread whose stack is inside sendData at that moment; get() fails the test if
        // none is found.
        Thread sending = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getMethodName().equals("sendData")))
                .findFirst().get();
        long open = openFiles();
        // Fifty interrupts can each cut a send short. If each left its socket open, the descriptor
        // count would rise by about one per interrupt, well past the limit of 10.
        for (int i = 0; i < 50; i++) {
            sending.interrupt();
            Thread.sleep(5);
        }
        assertTrue(openFiles() - open < 10);
    }

    private static long openFiles() {
        // The cast works only on JVMs whose OS bean is UnixOperatingSystemMXBean.
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }
}
