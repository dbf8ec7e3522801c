/*
 * Checks InfoActivity's two help tabs. The left tab's text shows on open, along with the version
 * line. Pressing a tab swaps in its texts, turns its label black with the pressed background, and
 * greys the other label. The top bar's left button closes the screen.
 */
package com.jalvovo.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void theTabsSwapTheHelpTextsAndTheVersionShows() {
        InfoActivity activity = Robolectric.setupActivity(InfoActivity.class);
        TextView info = activity.findViewById(R.id.info_text);
        Button left = activity.findViewById(R.id.left_btn);
        Button right = activity.findViewById(R.id.right_btn);
        // The unselected tab's label must have exactly this color.
        int gray = activity.getResources().getColor(R.color.qmui_config_color_gray_4);
        // The help text is several strings joined, so only its start or end is compared.
        assertTrue(info.getText().toString().startsWith(activity.getString(R.string.info_left_text1)));
        assertEquals("version:1.0", ((TextView) activity.findViewById(R.id.version_tv)).getText().toString());

        right.performClick();
        assertTrue(info.getText().toString().startsWith(activity.getString(R.string.info_right_text1)));
        assertTrue(info.getText().toString().endsWith(activity.getString(R.string.info_right_text4)));
        assertEquals(Color.BLACK, right.getCurrentTextColor());
        assertEquals(gray, left.getCurrentTextColor());
        // getCreatedFromResId tells which drawable resource the pressed tab now uses as its
        // background.
        assertEquals(R.drawable.help_page_right_btn_press, shadowOf(right.getBackground()).getCreatedFromResId());

        left.performClick();
        assertTrue(info.getText().toString().endsWith(activity.getString(R.string.info_left_text5)));
        assertEquals(Color.BLACK, left.getCurrentTextColor());
        assertEquals(gray, right.getCurrentTextColor());
        assertEquals(R.drawable.help_page_left_btn_press, shadowOf(left.getBackground()).getCreatedFromResId());

        activity.findViewById(R.id.top_bar_left).performClick();
        assertTrue(activity.isFinishing());
    }
}
