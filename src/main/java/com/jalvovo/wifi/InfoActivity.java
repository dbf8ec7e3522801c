/*
 * Shows a full-screen help page with two tab buttons that switch its text between two sets of
 * string resources, and shows the app version. onCreate sets the window flags and then calls
 * bindViews, which wires the buttons and shows the left text by default. onClick restyles the two
 * buttons and swaps the text.
 */
package com.jalvovo.wifi;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class InfoActivity extends BaseTopBarActivity implements View.OnClickListener {

    // 两个按钮
    private Button btnLeft;
    private Button btnRight;

    // 帮助信息
    private TextView tvInfo;
    private TextView versionTV;


    /**
     * Makes the text view scroll so long help text can be read, and fills it with the left tab's
     * text by default.
     */
    private void bindViews() {
        btnLeft = findViewById(R.id.left_btn);
        btnRight = findViewById(R.id.right_btn);
        tvInfo=findViewById(R.id.info_text);
        versionTV=findViewById(R.id.version_tv);
        tvInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        showLeftInfo();

        versionTV.setText("version:"+getVersionName());
    }

    private void showLeftInfo() {
        // Joins five string resources, in order, into one text.
        StringBuffer sb = new StringBuffer();
        sb.append(getString(R.string.info_left_text1)).append(getString(R.string.info_left_text2)).append(getString(R.string.info_left_text3)).append(getString(R.string.info_left_text4)).append(getString(R.string.info_left_text5));
        tvInfo.setText(sb);
    }
    private void showRightInfo() {
        // Joins the right tab's four strings; each tab's method replaces the whole text.
        StringBuffer sb = new StringBuffer();
        sb.append(getString(R.string.info_right_text1)).append(getString(R.string.info_right_text2)).append(getString(R.string.info_right_text3)).append(getString(R.string.info_right_text4));
        tvInfo.setText(sb);
    }


    private void showHelp(){
        // Sets the top bar title and makes its back action close the page.
        setupTopBar(getString(R.string.help_page_text), view -> finish(), null);
    }

    /**
     * 获取应用的版本号
     * @return 版本名，获取失败时返回空字符串
     */
    public String getVersionName() {
        // Returns an empty string when the package lookup fails, so the label then reads just
        // "version:".
        String versionName="";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),0);
            versionName =info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }



    @Override
    public void onClick(View v) {
        // The tapped button gets the pressed background and black text, the other button gets the
        // normal background and gray text, and then the matching text is shown.
        switch (v.getId()){
            case R.id.left_btn:
                btnLeft.setBackgroundResource(R.drawable.help_page_left_btn_press);
                btnRight.setBackgroundResource(R.drawable.help_page_right_btn_normal);
                btnLeft.setTextColor(Color.BLACK);
                btnRight.setTextColor(getResources().getColor(R.color.qmui_config_color_gray_4));
                showLeftInfo();
                break;
            case R.id.right_btn:
                btnLeft.setBackgroundResource(R.drawable.help_page_left_btn_normal);
                btnRight.setBackgroundResource(R.drawable.help_page_right_btn_press);
                btnRight.setTextColor(Color.BLACK);
                btnLeft.setTextColor(getResources().getColor(R.color.qmui_config_color_gray_4));
                showRightInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Content is set after requestWindowFeature, because Android requires that call to come
        // before content is added.
        setContentView(R.layout.activity_info);
        bindViews();
        showHelp();
    }
}
