/*
 * Shows and controls one device's data points: speed, off timer, lights, working state and
 * direction. Data from the device enters through onDataReceived, and handleData copies it into
 * fields. A handler message then runs updateViews, which pushes those fields into seek bars,
 * switches and a time label. User changes go back out through sendCommand under the matching data
 * point key. The isLock flag is true only while updateViews runs, and it keeps switch changes
 * caused by that refresh from being sent back as commands.
 */
package com.jalvovo.wifi.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvovo.wifi.R;
import com.jalvovo.wifi.view.CustomSeekBar;
import com.jalvovo.wifi.view.Switch;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.concurrent.ConcurrentHashMap;

/** 
 * 类描述：设备控制界面
 */

public class DeviceControlActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

	/**
	 * These hold the last value received for each data point; handleData is the only writer and
	 * updateViews the only reader.
	 */
	private int speed;
	private int timingOff;
	private boolean timingOn;
	private boolean lightOn;
	private boolean nightLight;
	private boolean fanOn;
	private boolean forward;
	private int timingMinute;
	
	private CustomSeekBar speedSeekBar;
	private CustomSeekBar offTimeSeekBar;
	private Switch timingSwitch;
	private Switch fanSwitch;
	private Switch mainLightSwitch;
	private Switch nightLightSwitch;
	private Switch forwardBackwardSwitch;
	private TextView timingMinuteText;
	
	private final int updateWhat = 10202;
	
	// 刷新界面期间为true，避免把界面变化再发给设备
	private boolean isLock = false;
	
	private Handler handler = new Handler(){
		
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if(msg.what == updateWhat){
				
				// Running the refresh through the handler puts the widget updates on the handler's
				// looper thread instead of the thread that delivered the data.
				updateViews();
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_control);
		
		initViews();
	}
	
	@SuppressWarnings("unchecked")
	private void handleData(ConcurrentHashMap<String, Object> dataMap) {
		
		
		// Only the map under "data" is read; if it is absent, nothing changes and no refresh is
		// queued.
		if(dataMap.get("data")!=null){//已定义的数据点
			
			ConcurrentHashMap<String, Object> map = (ConcurrentHashMap<String, Object>) dataMap.get("data");
			
			// Keys not matched below are ignored; the casts unbox, so a value of another type, or
			// null, throws.
			for (String key : map.keySet()) {
				
				switch (key) {
				
					case "speed":
						speed = (int)map.get("speed");
						break;
						
					case "working":
						fanOn = (boolean)map.get("working");
						break;
						
					case "timing_off":
						timingOff = (int)map.get("timing_off");
						break;
						
					case "timing_switch":
						timingOn = (boolean)map.get("timing_switch");
						break;
						
					case "light":
						lightOn = (boolean)map.get("light");
						break;
						
					case "night_light":
						nightLight = (boolean)map.get("night_light");
						break;
						
					case "direction":
						forward = (boolean)map.get("direction");
						break;
						
					case "timming_minute":
						timingMinute = (int)map.get("timming_minute");
						break;

				default:
					break;
				}
			}
			
			handler.sendEmptyMessage(updateWhat);
		}
	}
	
	private void initViews(){
		
		
		//左侧的返回按钮
		setupTopBar(title, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				DeviceControlActivity.this.finish();
			}
		}, null);
		
		speedSeekBar = findViewById(R.id.speed_seek_bar);
		speedSeekBar.setOnSectionListener(new CustomSeekBar.OnSectionListener() {
			
			@Override
			public void onSectionSelected(int section,int value) {
				
				Log.e("apps", "isLock = " + isLock);
				Log.e("apps", "speed value = " + value);
				sendCommand("speed", value);
			}
		});
		
		offTimeSeekBar = findViewById(R.id.off_time_seek_bar);
		offTimeSeekBar.setOnSectionListener(new CustomSeekBar.OnSectionListener() {
			
			@Override
			public void onSectionSelected(int section,int value) {
				
				Log.e("apps", "isLock = " + isLock + "   value = " + value);
				sendCommand("timing_off", value);
			}
		});
		
		timingSwitch = findViewById(R.id.timing_switch);
		fanSwitch = findViewById(R.id.fan_switch);
		mainLightSwitch = findViewById(R.id.main_light_switch);
		nightLightSwitch = findViewById(R.id.night_light_switch);
		forwardBackwardSwitch = findViewById(R.id.forward_backward_switch);
		timingMinuteText = findViewById(R.id.timing_minute_tv);
		
		timingSwitch.setOnCheckedChangeListener(this);
		fanSwitch.setOnCheckedChangeListener(this);
		mainLightSwitch.setOnCheckedChangeListener(this);
		nightLightSwitch.setOnCheckedChangeListener(this);
		forwardBackwardSwitch.setOnCheckedChangeListener(this);
	}
	
	private void updateViews(){
		
		// setChecked fires onCheckedChanged for each switch whose state changes, and the lock
		// makes those calls return without sending.
		isLock = true;
		speedSeekBar.setProgress(speed);
		offTimeSeekBar.setProgress(timingOff);
		timingSwitch.setChecked(timingOn);
		mainLightSwitch.setChecked(lightOn);
		nightLightSwitch.setChecked(nightLight);
		fanSwitch.setChecked(fanOn);
		forwardBackwardSwitch.setChecked(forward);
		
		// Splits the minute count into a zero-padded hours:minutes label; for example, 125 gives
		// hour 2 and minute 5, shown as "02:05", while 600 gives "10:00".
		int hour = timingMinute / 60;
		int minute = timingMinute % 60;
		
		timingMinuteText.setText((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? ("0" + minute) : minute));
		isLock = false;
	}

	@Override
	protected void onDataReceived(GizWifiErrorCode result,
			ConcurrentHashMap<String, Object> dataMap) {
		super.onDataReceived(result, dataMap);
		
		handleData(dataMap);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		Log.e("apps", "onCheckedChanged~~~~~~~~~~~~~~ isLock = " + isLock);
		if(!isLock){
			
			String key = "";
			switch (buttonView.getId()) {
			case R.id.timing_switch:
				
				key = "timing_switch";
				// Turning the timer on first sends the off time currently selected on the seek
				// bar, then the switch state itself.
				if(isChecked){
					
					sendCommand("timing_off", offTimeSeekBar.getCurrentValue());
				}
				
				break;
				
			case R.id.fan_switch:
				
				key = "working";
				break;
				
			case R.id.main_light_switch:
				
				key = "light";
				break;
				
			case R.id.night_light_switch:
				
				key = "night_light";
				break;
				
			// This id and any unlisted id return without sending anything, so the empty starting
			// key is never sent.
			case R.id.speaker_switch:
				
				return;
				
			case R.id.forward_backward_switch:
				
				key = "direction";
				break;
	
			default:
				return;
			}
			
			// The checked state is sent as the value for the chosen data point, using the same
			// keys that handleData reads back.
			sendCommand(key, isChecked);
		}
	}
}
