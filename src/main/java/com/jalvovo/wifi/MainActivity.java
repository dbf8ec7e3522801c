/*
 * Lists the SDK's devices and opens the other screens. onCreate gives the top bar only a right
 * button, binds DeviceAdapter to the activity's own devices list, and wires the list and help
 * clicks. onResume refills that same list from GizWifiSDK each time the screen shows, and tells
 * the adapter it changed. showAddPopup, the right button's listener, shows the current Wi-Fi name
 * and its remembered password, then passes both to AirLinkActivity.
 */
package com.jalvovo.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.jalvovo.wifi.adapter.DeviceAdapter;
import com.jalvovo.wifi.control.BaseActivity;
import com.jalvovo.wifi.control.DeviceControlActivity;
import com.jalvovo.wifi.util.NetworkHelper;
import com.jalvovo.wifi.util.Prefs;
import com.jalvovo.wifi.view.FadePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面：设备列表，添加设备和帮助
 */
public class MainActivity extends BaseTopBarActivity {

    /**
     * The adapter is given this list object itself, so it is refilled in place and never replaced.
     */
    private final List<GizWifiDevice> devices = new ArrayList<>();
    private DeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The left listener is null, so bindButton hides the left button on this screen.
        setupTopBar(getString(R.string.app_name), null, this::showAddPopup);

        adapter = new DeviceAdapter(this, devices);
        ListView listView = findViewById(R.id.device_list);
        listView.setAdapter(adapter);
        // 离线设备不可控制
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The click position indexes this copy of the list and is passed on as
            // EXTRA_DEVICE_INDEX, which BaseActivity reads back as a position in the SDK's list.
            // The two agree only if that list has not changed order since onResume.
            if (devices.get(position).getNetStatus() != GizWifiDeviceNetStatus.GizDeviceOffline) {
                startActivity(new Intent(this, DeviceControlActivity.class)
                        .putExtra(BaseActivity.EXTRA_DEVICE_INDEX, position));
            }
        });

        findViewById(R.id.help_btn).setOnClickListener(v -> startActivity(new Intent(this, InfoActivity.class)));
    }

    // 每次显示时刷新设备列表，配网成功的设备回来后即在列表中
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before addAll keeps the adapter's list object while replacing its contents;
        // notifyDataSetChanged then redraws the rows.
        devices.clear();
        devices.addAll(GizWifiSDK.sharedInstance().getDeviceList());
        adapter.notifyDataSetChanged();
    }

    // 在顶部栏右侧按钮下弹出：当前Wi-Fi名称和记住的密码，开始配网
    private void showAddPopup(View anchor) {
        String ssid = new NetworkHelper(this).getSSID();
        // With no SSID, the password is stored and read under the empty key, while the popup still
        // shows and passes on the null SSID itself.
        String key = ssid == null ? "" : ssid;
        View content = getLayoutInflater().inflate(R.layout.popup_add_device, null);
        EditText passwordEdit = content.findViewById(R.id.popup_password_et);
        ((TextView) content.findViewById(R.id.popup_ssid_tv)).setText(ssid);
        // Prefills the password last saved for this network, or an empty field when none is
        // stored.
        passwordEdit.setText(Prefs.getString(this, key, ""));

        FadePopupWindow popup = new FadePopupWindow(this);
        popup.setContentView(content);
        content.findViewById(R.id.popup_start_btn).setOnClickListener(v -> {
            String password = passwordEdit.getText().toString();
            // Saved before AirLinkActivity starts, so the next popup for the same network shows
            // what was typed here.
            Prefs.saveString(this, key, password);
            popup.dismiss();
            startActivity(new Intent(this, AirLinkActivity.class)
                    .putExtra("ssid", ssid)
                    .putExtra("pwd", password));
        });
        // The anchor is the top bar's right button, since this method is that button's click
        // listener.
        popup.showAsDropDown(anchor);
    }
}
