/*
 * Tests MainActivity against GizWifiSDK's device list, emptied before each test and filled by
 * adding GizWifiDevice objects directly. One test checks that the list refreshes on resume and
 * draws local, remote and offline rows differently. Another checks that only online rows open
 * DeviceControlActivity on the right device, and that help opens InfoActivity. The last fakes a
 * connected Wi-Fi through Robolectric shadows and follows a saved password through the popup into
 * AirLinkActivity's extras and back into Prefs.
 */
package com.jalvovo.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.jalvovo.wifi.control.DeviceControlActivity;
import com.jalvovo.wifi.util.NetworkHelper;
import com.jalvovo.wifi.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests expect clearing and adding here to change the list that MainActivity copies in
     * onResume.
     */
    private final List<GizWifiDevice> devices = GizWifiSDK.sharedInstance().getDeviceList();

    @Before
    public void noDevices() {
        devices.clear();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theListShowsEachDeviceInItsStateWhenTheScreenShows() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.device_list);
        // The screen starts with no rows.
        assertEquals(0, list.getAdapter().getCount());

        // Arguments are alias, product name, net status and a flag. The flag is what separates the
        // local row (true) from the remote one (false) in the asserts below.
        devices.add(new GizWifiDevice("客厅", "吊扇", GizWifiDeviceNetStatus.GizDeviceOnline, true));
        // An empty alias makes the row show the product name "吊扇".
        devices.add(new GizWifiDevice("", "吊扇", GizWifiDeviceNetStatus.GizDeviceOnline, false));
        devices.add(new GizWifiDevice("卧室", "吊扇", GizWifiDeviceNetStatus.GizDeviceOffline, true));
        // The activity keeps its own copy, so devices added after setup show only once pause and
        // resume rerun onResume.
        controller.pause().resume();
        // A null convertView makes each getView build a fresh row.
        View local = list.getAdapter().getView(0, null, list);
        View remote = list.getAdapter().getView(1, null, list);
        View offline = list.getAdapter().getView(2, null, list);

        assertEquals("客厅", text(local, R.id.device_name));
        assertEquals(app.getString(R.string.on_line_local_text), text(local, R.id.device_status));
        assertEquals("吊扇", text(remote, R.id.device_name));
        assertEquals(app.getString(R.string.on_line_remote), text(remote, R.id.device_status));
        // Remote and offline rows differ in the right icon (visible or invisible) and in the name
        // color (white or dark gray).
        assertEquals(View.VISIBLE, remote.findViewById(R.id.right_icon_iv).getVisibility());
        assertEquals(Color.WHITE, ((TextView) remote.findViewById(R.id.device_name)).getCurrentTextColor());
        assertEquals(app.getString(R.string.off_line_text), text(offline, R.id.device_status));
        assertEquals(View.INVISIBLE, offline.findViewById(R.id.right_icon_iv).getVisibility());
        assertEquals(Color.DKGRAY, ((TextView) offline.findViewById(R.id.device_name)).getCurrentTextColor());
    }

    @Test
    public void anOnlineDeviceOpensItsControlsAnOfflineOneNothingAndHelpOpensInfo() {
        devices.add(new GizWifiDevice("卧室", "吊扇", GizWifiDeviceNetStatus.GizDeviceOffline, true));
        devices.add(new GizWifiDevice("客厅", "吊扇", GizWifiDeviceNetStatus.GizDeviceOnline, true));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView list = activity.findViewById(R.id.device_list);

        // Position 0 is the offline device, so no activity may start.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(null, 1, 1);
        Intent control = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceControlActivity.class.getName(), control.getComponent().getClassName());
        // Opening the Intent from position 1 shows "客厅" as the title, proving the passed index
        // picks the same device.
        DeviceControlActivity opened = Robolectric.buildActivity(DeviceControlActivity.class, control).setup().get();
        assertEquals("客厅", ((TextView) opened.findViewById(R.id.top_bar_title)).getText().toString());

        activity.findViewById(R.id.help_btn).performClick();
        assertEquals(InfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAddPopupShowsTheWifiAndItsPasswordAndStartsOnboarding() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        // Both the connection info and a connected Wi-Fi NetworkInfo are set; the last lines show
        // getSSID gives null once the NetworkInfo is gone.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Stored under the SSID before the activity starts, so the popup must prefill it.
        Prefs.saveString(app, "Home", "old-pass");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.findViewById(R.id.top_bar_right).performClick();
        // The popup is not held by the activity, so it is found through the application shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        EditText password = content.findViewById(R.id.popup_password_et);
        assertEquals("Home", text(content, R.id.popup_ssid_tv));
        assertEquals("old-pass", password.getText().toString());
        password.setText("new-pass");
        content.findViewById(R.id.popup_start_btn).performClick();

        // Start must dismiss the popup, pass the edited password on, and overwrite the stored one
        // for "Home".
        assertFalse(popup.isShowing());
        Intent airLink = shadowOf(activity).getNextStartedActivity();
        assertEquals(AirLinkActivity.class.getName(), airLink.getComponent().getClassName());
        assertEquals("Home", airLink.getStringExtra("ssid"));
        assertEquals("new-pass", airLink.getStringExtra("pwd"));
        assertEquals("new-pass", Prefs.getString(app, "Home", null));

        // Removing the Wi-Fi NetworkInfo alone makes getSSID return null.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertNull(new NetworkHelper(app).getSSID());
    }
}
