/*
 * Runs AirLink onboarding for one network and shows its progress. onCreate reads the SSID and
 * password from the Intent, builds the views, and starts SDK onboarding together with a timer that
 * ticks once a second. Each tick posts count*2 to ProgressHandler on the main thread, so the bar
 * fills in 50 ticks, and at that point the timer stops onboarding. The SDK listener reports the
 * result on the UI thread: success cancels the timer and closes the screen, while failure shows a
 * retry button that resets the count and starts again.
 */
package com.jalvovo.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiConfigureMode;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.enumration.GizWifiGAgentType;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通过广播（airlink）模式进行配网的界面
 */
public class AirLinkActivity extends BaseTopBarActivity {

    // Wi-Fi账号密码，从Intent读取
    private String ssid, password;

    // 用于进度显示
    private QMUIProgressBar mProgressBar;

    // 计时器
    private Timer countTimer;

    // 控件
    private TextView tvElapsed;
    private Button mButton;

    // 通过WeakReference持有进度条，用于更新进度
    private ProgressHandler mProgressHandler=new ProgressHandler();

    // 计数器
    private int count = 0;
    /**
     * It is static and holds the bar only through a weak reference, so queued messages do not keep
     * a destroyed screen alive. It is created along with the activity, so it handles messages on
     * the main looper.
     */
    private static class ProgressHandler extends Handler
    {
        private WeakReference<QMUIProgressBar>mProgressBar;

        // 将进度条绑定传输数据
        void bindProgressBar(QMUIProgressBar progressBar)
        {
            mProgressBar=new WeakReference<>(progressBar);
        }
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only the what value 100000 is handled; arg1 carries the progress value sent by the
            // timer task.
            switch (msg.what)
            {
                //更新进度条
                case 100000:
                    //线程未被中断且进度条仍存在时更新进度
                    if(!Thread.currentThread().isInterrupted()&&mProgressBar.get()!=null) {
                        mProgressBar.get().setProgress(msg.arg1);

                    }
                    break;
            }
        }
    }

    // 定义配网监听器
    private GizWifiSDKListener listener = new GizWifiSDKListener() {

        @Override
        public void didSetDeviceOnboarding(GizWifiErrorCode result, GizWifiDevice device) {
            // runOnUiThread moves the view updates to the main thread, whichever thread delivers
            // the callback.
            runOnUiThread(() -> {
                Log.e("apps","didSetDeviceOnboarding     result = "+result);
                if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
                    Log.e("apps","配置成功");
                    if (countTimer != null) {
                        countTimer.cancel();
                        countTimer = null;
                    }
                    mProgressBar.setProgress(100);
                    tvElapsed.setText("配置成功!");
                    // Leaves 1.5 seconds for the success text to show before the screen closes.
                    tvElapsed.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                } else {
                    tvElapsed.setText("配置失败！请重新配置！");
                    mButton.setVisibility(View.VISIBLE);
                }

            });
        }
    };

    // 获取Airlink的信息，SSID和PASSWORD
    private void readExtras() {
        Intent intent = getIntent();
        ssid = intent.getStringExtra("ssid");
        password = intent.getStringExtra("pwd");
        Log.e("apps","ssid = "+ssid);
    }

    // 传递Wi-Fi账号密码，开启配网
    private void startOnboarding(String ssid, String password) {
        // The listener is registered first so that the onboarding result reaches this screen.
        GizWifiSDK.sharedInstance().setListener(listener);
        List<GizWifiGAgentType> gAgentList = new ArrayList<>();
        gAgentList.add(GizWifiGAgentType.GizGAgentESP);
        // Uses AirLink mode with only the ESP GAgent type.
        GizWifiSDK.sharedInstance().setDeviceOnboardingDeploy(ssid, password, GizWifiConfigureMode.GizWifiAirLink, null, 50, gAgentList, false);
        startCountdown();
    }

    // 开始计数,计时器表现为进度条
    private void startCountdown() {
        // Cancels any earlier timer so that a retry never runs two at once; count is reset by the
        // retry button, not here.
        if (countTimer != null) {
            countTimer.cancel();
        }
        countTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                count++;
                Log.e("apps","count = "+count);
                // 超过100表现为超时
                if (count * 2 >= 100) {
                    GizWifiSDK.sharedInstance().stopDeviceOnboarding();
                    this.cancel();
                    Timer timer = countTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                }

                // 给进度条用
                Message msg = new Message();
                msg.what=100000;
                // E.g. tick 10 sends 20.
                msg.arg1 = count * 2;

                // 发送消息ProgressHandler收到
                mProgressHandler.sendMessage(msg);
            }
        };

        // 延迟一秒后每秒执行一次
        countTimer.schedule(task, 1000, 1000);
    }

    // 绑定控件,增加监听器
    private void initViews() {

        // The top bar's back action stops onboarding and the timer before closing, so no result or
        // tick reaches a finished screen.
        setupTopBar(getString(R.string.add_devices), v -> {
            GizWifiSDK.sharedInstance().stopDeviceOnboarding();
            if (countTimer != null) {
                countTimer.cancel();
            }
            finish();
        }, null);

        // 记时
        tvElapsed = findViewById(R.id.hint_textView);

        // 进度条
        mProgressBar = findViewById(R.id.progress_bar);
        // The label shows the value as a percentage of the maximum; e.g. 40 of 100 gives 40%.
        mProgressBar.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> (value * 100 / maxValue) + "%");

        // 进度条与Handler绑定
        mProgressHandler.bindProgressBar(mProgressBar);

        // 重新配置键监听器
        mButton = findViewById(R.id.config_again_btn);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset before restarting so the timer counts from zero again.
                count = 0;
                mProgressBar.setProgress(0);
                startOnboarding(ssid, password);
                mButton.setVisibility(View.GONE);
            }
        });

    }

    // 开启Airlink配网
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_link);
        readExtras();
        initViews();
        startOnboarding(ssid, password);
    }

    // 离开界面时停止计时
    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further progress messages once the screen is gone.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }
}
