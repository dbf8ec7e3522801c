/*
 * Runs AirLinkActivity under Robolectric with the ssid and pwd extras that MainActivity sends,
 * moving the main looper's clock by hand. The SDK's device list is emptied before each test. The
 * three tests follow a join that succeeds and closes the screen, an empty SSID that fails and
 * offers a retry, and leaving through the back button before any join.
 */
package com.jalvovo.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AirLinkActivityTest {

    @Before
    public void noDevices() {
        GizWifiSDK.sharedInstance().getDeviceList().clear();
    }

    private AirLinkActivity start(String ssid) {
        Intent intent = new Intent().putExtra("ssid", ssid).putExtra("pwd", "secret");
        // setup() takes the activity through create, start and resume, so onboarding has begun
        // when it returns.
        return Robolectric.buildActivity(AirLinkActivity.class, intent).setup().get();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String hint(AirLinkActivity activity) {
        return ((TextView) activity.findViewById(R.id.hint_textView)).getText().toString();
    }

    @Test
    public void theFanJoinsAndTheScreenCloses() {
        AirLinkActivity activity = start("Home");
        // After exactly the join delay, the hint, a full progress bar and one device in the SDK's
        // list must all be in place.
        idleFor(GizWifiSDK.JOIN_DELAY_MS);

        assertEquals("配置成功!", hint(activity));
        assertEquals(100, ((QMUIProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(1, GizWifiSDK.sharedInstance().getDeviceList().size());
        // The screen finishes on its own 1500 ms after success.
        idleFor(1500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailureShowsTheRetryButtonWhichStartsAgain() {
        AirLinkActivity activity = start("");
        // idleFor(0) runs only tasks already due, so with an empty SSID the failure shows without
        // any time passing.
        idleFor(0);
        View retry = activity.findViewById(R.id.config_again_btn);
        assertEquals("配置失败！请重新配置！", hint(activity));
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        // Retry hides the button at once; the next idle runs the new attempt, which fails again
        // and shows it.
        assertEquals(View.GONE, retry.getVisibility());
        idleFor(0);
        assertEquals(View.VISIBLE, retry.getVisibility());
        activity.findViewById(R.id.top_bar_left).performClick();
    }

    @Test
    public void backStopsTheOnboardingAndCloses() {
        AirLinkActivity activity = start("Home");
        activity.findViewById(R.id.top_bar_left).performClick();
        // The join delay passes after back, and still no device is added and the failure hint
        // shows.
        idleFor(GizWifiSDK.JOIN_DELAY_MS);

        assertTrue(activity.isFinishing());
        assertEquals("配置失败！请重新配置！", hint(activity));
        assertTrue(GizWifiSDK.sharedInstance().getDeviceList().isEmpty());
    }
}
