/*
 * Feeds a list of Gizwits Wi-Fi devices to a list view, one row per device. Each row's name,
 * status text, colors and right-hand icon are set from the device's alias or product name, its net
 * status and its LAN flag. The adapter holds the caller's list by reference, not a copy. Rows are
 * inflated once and then recycled, with a ViewHolder kept in each row's tag so child views are
 * looked up only once.
 */
package com.jalvovo.wifi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvovo.wifi.R;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<GizWifiDevice> devices;

	public DeviceAdapter(Context context, List<GizWifiDevice> devices) {
		this.context = context;
		this.devices = devices;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
 
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it does not stay with a device if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		GizWifiDevice device = devices.get(position);
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are looked up once; otherwise the holder stored in the tag is reused.
		if (null == convertView) {
			
			convertView = inflater.inflate(R.layout.devices_adapter_item_layout, null);
			holder = new ViewHolder();
			holder.name = convertView.findViewById(R.id.device_name);
			holder.status = convertView.findViewById(R.id.device_status);
			holder.icon = convertView.findViewById(R.id.device_icon_iv);
			holder.rightIcon = convertView.findViewById(R.id.right_icon_iv);
			
			convertView.setTag(holder);
		}else{
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		
	    // 有别名时显示别名，否则显示产品名
		if(device.getAlias().isEmpty()) {
			holder.name.setText(device.getProductName());
		} else {
			holder.name.setText(device.getAlias());
		}
		
		// 设备离线时置灰显示，并隐藏右侧图标
		if(device.getNetStatus()==GizWifiDeviceNetStatus.GizDeviceOffline){
			
			holder.status.setText(R.string.off_line_text);
			holder.status.setTextColor(Color.DKGRAY);
			holder.rightIcon.setVisibility(View.INVISIBLE);
			holder.name.setTextColor(Color.DKGRAY);
		}else{
			
			if(device.isLAN()){ 
				
				holder.status.setText(R.string.on_line_local_text);
			}else {
				
				holder.status.setText(R.string.on_line_remote);
			}
			
			// Colors and icon visibility are set back here because a recycled row may still be
			// grayed out from an offline device it showed before.
			holder.name.setTextColor(Color.WHITE);
			holder.status.setTextColor(Color.WHITE);
			holder.rightIcon.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	private class ViewHolder {

		public TextView name;
		public TextView status;
		public ImageView icon;
		public ImageView rightIcon;

	}
}
