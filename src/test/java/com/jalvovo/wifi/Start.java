/*
 * Builds the launcher screen under Robolectric and prints each visible TextView's class and text
 * in its window, depth-first in child order. It makes no assertions.
 */
package com.jalvovo.wifi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start (not a test): the launcher screen under Robolectric with the stand-ins from stubs/;
 * prints the texts that it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launcher() {
        print(Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped along with everything inside it, so the invisible
        // top-bar button is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The two checks are independent: Buttons print because they are TextViews, and ViewGroups
        // are then walked.
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
