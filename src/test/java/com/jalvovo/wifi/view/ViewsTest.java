/*
 * Robolectric tests of the views in com.jalvovo.wifi.view on a plain Activity. They cover
 * CustomSeekBar snapping and its release reports, Switch taps, drags and flings, FadePopupWindow
 * dimming the window, and MyEditText's cursor. The helpers measure views at an exact width and
 * send them synthetic touches with chosen times, because the Switch settles drags by speed as well
 * as position.
 */
package com.jalvovo.wifi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvovo.wifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static void touch(View view, int action, long time, float x) {
        // The event time is what matters here, since speed is taken from it; y is fixed at 5.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 5, 0));
    }

    private static void layout(View view, int width) {
        // A height spec of 0 is UNSPECIFIED with size 0, so each view picks its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void seekBarSnapsToASectionAndReportsItsValueOnRelease() {
        CustomSeekBar bar = new CustomSeekBar(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.labels, "10,20,30").build());
        List<String> reported = new ArrayList<>();
        bar.setOnSectionListener((index, value) -> reported.add(index + ":" + value));
        layout(bar, 400);
        // The spacing is read only after layout(), once the width is known.
        int spacing = ReflectionHelpers.getField(bar, "sectionSpacing");

        touch(bar, MotionEvent.ACTION_DOWN, 0, 0);
        // Around two thirds of a spacing divides index 0 from index 1. With a spacing of 150, x =
        // 99 stays at 10 and x = 101 moves to 20.
        touch(bar, MotionEvent.ACTION_UP, 10, spacing * 2 / 3 - 1);
        touch(bar, MotionEvent.ACTION_DOWN, 20, 0);
        touch(bar, MotionEvent.ACTION_UP, 30, spacing * 2 / 3 + 1);
        assertEquals(20, bar.getCurrentValue());
        // An UP with no DOWN still reports. Every release reports once, even the first, which left
        // the index at 0.
        touch(bar, MotionEvent.ACTION_UP, 40, 399);
        assertEquals(List.of("0:10", "1:20", "2:30"), reported);

        // setProgress finds the label equal to the value: 20 selects index 1, and 99 matches none
        // and falls back to 0.
        bar.setProgress(20);
        assertEquals(1, (int) ReflectionHelpers.getField(bar, "selectedIndex"));
        bar.setProgress(99);
        assertEquals(0, (int) ReflectionHelpers.getField(bar, "selectedIndex"));

        // one made in code, without labels, still measures and draws
        CustomSeekBar plain = new CustomSeekBar(activity);
        layout(plain, 400);
        // A bar made in code has no labels and must still measure and draw without throwing.
        plain.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void switchTogglesOnATapAndSettlesADragByFlingOrPosition() {
        Switch toggle = new Switch(activity, Robolectric.buildAttributeSet().setStyleAttribute("@style/FanSwitch").build());
        new FrameLayout(activity).addView(toggle);
        layout(toggle, 200);
        // FanSwitch at mdpi: 60 px wide at the right edge; its thumb travels 60 - 28 - 2 * 2 = 28 px
        float thumb = 200 - 60 + 10;

        // thumb is x = 150, 10 px into the switch's left end, on the thumb in its off position.
        // These taps at x = 0 fall left of the switch but still toggle it.
        touch(toggle, MotionEvent.ACTION_DOWN, 0, 0);
        touch(toggle, MotionEvent.ACTION_UP, 50, 0);
        assertTrue(toggle.isChecked());
        touch(toggle, MotionEvent.ACTION_DOWN, 100, 0);
        touch(toggle, MotionEvent.ACTION_UP, 150, 0);
        assertFalse(toggle.isChecked());
        // a cancelled touch, or a tap while disabled, changes nothing
        touch(toggle, MotionEvent.ACTION_DOWN, 200, 0);
        touch(toggle, MotionEvent.ACTION_CANCEL, 250, 0);
        assertFalse(toggle.isChecked());
        toggle.setEnabled(false);
        touch(toggle, MotionEvent.ACTION_DOWN, 300, 0);
        touch(toggle, MotionEvent.ACTION_UP, 350, 0);
        assertFalse(toggle.isChecked());
        toggle.setEnabled(true);

        // a tap would toggle it: a slow drag short of the middle settles back to off
        drag(toggle, 1000, thumb, 10, 0);
        assertFalse(toggle.isChecked());
        drag(toggle, 5000, thumb, 20, 0);
        assertTrue(toggle.isChecked());
        toggle.setChecked(false);
        // past the middle, a fast flick to the left turns it off
        drag(toggle, 9000, thumb, 20, -4);
        assertFalse(toggle.isChecked());

        // text beside the switch stays clear of it
        toggle.setText("风扇");
        // The right compound padding must leave room for the 60 px switch.
        assertTrue(toggle.getCompoundPaddingRight() >= 60);
    }

    // Presses the thumb at x, passes the touch slop, moves it by slow, then within 20 ms by fast, and lets go.
    private static void drag(Switch toggle, long time, float x, float slow, float fast) {
        // Starting the first move one pixel past the touch slop makes the gesture a drag rather
        // than a tap.
        float past = x + ViewConfiguration.get(toggle.getContext()).getScaledTouchSlop() + 1;
        touch(toggle, MotionEvent.ACTION_DOWN, time, x);
        touch(toggle, MotionEvent.ACTION_MOVE, time + 100, past);
        touch(toggle, MotionEvent.ACTION_MOVE, time + 200, past + slow);
        // Holding still until 2000 ms means only the final 10 ms move gives the release any speed.
        touch(toggle, MotionEvent.ACTION_MOVE, time + 2000, past + slow);
        touch(toggle, MotionEvent.ACTION_MOVE, time + 2010, past + slow + fast);
        touch(toggle, MotionEvent.ACTION_UP, time + 2020, past + slow + fast);
    }

    @Test
    public void popupDimsTheWindowWhileShownAndClosesOnBack() {
        FadePopupWindow popup = new FadePopupWindow(activity);
        TextView content = new TextView(activity);
        popup.setContentView(content);
        popup.showAsDropDown(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // By 400 ms the fade has reached 0.88 window alpha.
        assertEquals(0.88f, activity.getWindow().getAttributes().alpha, 0.001f);

        // The back key sent to the content view must close the popup and bring alpha back to 1.0.
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(popup.isShowing());
        assertEquals(1.0f, activity.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void editTextKeepsACollapsedCursorAtTheEnd() {
        MyEditText edit = new MyEditText(activity);
        edit.setText("secret");
        edit.setSelection(2);
        // A collapsed selection at 2 is moved to the end, 6, while the range 1 to 3 is kept as
        // given.
        assertEquals(6, edit.getSelectionStart());
        edit.setSelection(1, 3);
        assertEquals(1, edit.getSelectionStart());
        assertEquals(3, edit.getSelectionEnd());
    }
}
