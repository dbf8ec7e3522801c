/*
 * Opens DeviceControlActivity on a NotingFan, the only entry in the SDK's list, at index 0.
 * NotingFan records each key=value written to it. One test feeds a report by writing it to the
 * fan, so its asserts hold only if that data reaches the activity as received data. It then checks
 * that the controls follow the report and that nothing is written back. The other taps controls
 * and checks the exact commands sent, in order.
 */
package com.jalvovo.wifi.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.jalvovo.wifi.R;
import com.jalvovo.wifi.view.CustomSeekBar;
import com.jalvovo.wifi.view.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlActivityTest {

    // The stand-in fan, noting what it is sent.
    static class NotingFan extends GizWifiDevice {
        /**
         * Entries are recorded in write order; each command from sendCommand holds one key, so the
         * order of commands is kept.
         */
        final List<String> written = new ArrayList<>();

        NotingFan() {
            super("", "吊扇", GizWifiDeviceNetStatus.GizDeviceOnline, true);
        }

        @Override
        public void write(ConcurrentHashMap<String, Object> data, int sn) {
            data.forEach((key, value) -> written.add(key + "=" + value));
            // Keeps the base write so that a written report still reaches the activity.
            super.write(data, sn);
        }
    }

    private final NotingFan fan = new NotingFan();
    private DeviceControlActivity activity;

    @Before
    public void openTheFan() {
        GizWifiSDK.sharedInstance().getDeviceList().clear();
        GizWifiSDK.sharedInstance().getDeviceList().add(fan);
        Intent intent = new Intent().putExtra(BaseActivity.EXTRA_DEVICE_INDEX, 0);
        activity = Robolectric.buildActivity(DeviceControlActivity.class, intent).setup().get();
        // Runs the work queued on the main looper during setup, before any test step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same x, 50 ms apart, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    private Switch switchOf(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void aReportSetsTheControlsAndIsNotSentBack() {
        // The asserts below show the mapping: speed 4 gives index 3, timing_off 2 gives index 1,
        // and timming_minute 135 shows as "02:15" (2 * 60 + 15).
        Map<String, Object> report = Map.of("speed", 4, "working", true, "timing_off", 2, "timing_switch", true,
                "light", true, "night_light", false, "direction", true, "timming_minute", 135);
        fan.write(new ConcurrentHashMap<>(report), 0);
        // Cleared after the report is fed, so written only holds what handling the report sends
        // back; it must stay empty.
        fan.written.clear();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("吊扇", ((TextView) activity.findViewById(R.id.top_bar_title)).getText().toString());
        // selectedIndex is private and is read by reflection.
        assertEquals(3, (int) ReflectionHelpers.getField(activity.findViewById(R.id.speed_seek_bar), "selectedIndex"));
        assertEquals(1, (int) ReflectionHelpers.getField(activity.findViewById(R.id.off_time_seek_bar), "selectedIndex"));
        assertTrue(switchOf(R.id.timing_switch).isChecked() && switchOf(R.id.fan_switch).isChecked()
                && switchOf(R.id.main_light_switch).isChecked() && switchOf(R.id.forward_backward_switch).isChecked());
        assertTrue(!switchOf(R.id.night_light_switch).isChecked());
        assertEquals("02:15", ((TextView) activity.findViewById(R.id.timing_minute_tv)).getText().toString());
        assertTrue(fan.written.isEmpty());

        activity.findViewById(R.id.top_bar_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUsersChangesReachTheFan() {
        CustomSeekBar speed = activity.findViewById(R.id.speed_seek_bar);
        int sectionSpacing = ReflectionHelpers.getField(speed, "sectionSpacing");
        // A tap three section spacings from the left picks the fourth section, sent as speed=4.
        tap(speed, 3 * sectionSpacing);
        tap(switchOf(R.id.night_light_switch), 0);
        tap(switchOf(R.id.timing_switch), 0);

        // The timing switch tap sends timing_off=0 before timing_switch=true.
        assertEquals(List.of("speed=4", "night_light=true", "timing_off=0", "timing_switch=true"), fan.written);
    }
}
