/*
 * Text field that moves the caret to the end of the text whenever the selection collapses to a
 * single point, so taps never leave it mid-text; ranged selections stay as chosen.
 */
package com.jalvovo.wifi.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MyEditText extends AppCompatEditText {

   public MyEditText(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public MyEditText(Context context) {
      super(context);
   }

   public MyEditText(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   protected void onSelectionChanged(int selStart, int selEnd) {
      super.onSelectionChanged(selStart, selEnd);
      if (selStart == selEnd) {
         setSelection(getText().length());
      }
   }
}
