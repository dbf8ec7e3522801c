/*
 * Fills in the shared top bar. setupTopBar writes the title and passes each side button to
 * bindButton, which attaches the listener and hides that button when no listener is given.
 */
package com.jalvovo.wifi;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 带顶部栏（layout/top_bar）的界面
 */
public class BaseTopBarActivity extends Activity {

    // 设置标题和左右按钮，监听器为null时隐藏该按钮
    protected void setupTopBar(String title, View.OnClickListener left, View.OnClickListener right) {
        ((TextView) findViewById(R.id.top_bar_title)).setText(title);
        bindButton(R.id.top_bar_left, left);
        bindButton(R.id.top_bar_right, right);
    }

    private void bindButton(int id, View.OnClickListener listener) {
        View button = findViewById(id);
        button.setOnClickListener(listener);
        // INVISIBLE rather than GONE keeps the hidden button's space in the layout.
        button.setVisibility(listener == null ? View.INVISIBLE : View.VISIBLE);
    }
}
