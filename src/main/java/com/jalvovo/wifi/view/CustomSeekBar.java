/*
 * Draws a horizontal bar of evenly spaced section markers, one per label, with a thumb bitmap that
 * snaps to a marker on touch. onMeasure fixes the height at 60dp and derives sectionSpacing from
 * the width left after the thumb. Both onDraw and selectSection use that spacing, so drawing and
 * hit testing rely on measure having run. Touch events update selectedIndex and redraw. Only a
 * release parses the selected label into currentValue and reports it to the listener, while
 * setProgress moves the thumb silently.
 */
package com.jalvovo.wifi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.jalvovo.wifi.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomSeekBar extends View {

   /**
    * Receives the index of the section under the released thumb and that section's label parsed as
    * an int.
    */
   public interface OnSectionListener {
      void onSectionSelected(int index, int value);
   }

   private final String logTag = "CustomSeekbar";

   private int activeColor;
   private int inactiveColor;
   private float markerWidth;
   private float markerHeight;
   private int height;
   private int width;
   private int downX = 0;
   private int downY = 0;
   private int upX = 0;
   private int upY = 0;
   private int moveX = 0;
   private int moveY = 0;
   private int thumbHalfHeight;
   private int sectionSpacing = 0;
   private int selectedIndex = 0;
   private int currentValue;
   private int textOffset = 0;
   private float textSize;
   private List<String> labels = new ArrayList<String>();
   private OnSectionListener sectionListener;
   private Bitmap thumbBitmap;
   private Bitmap buffer;
   private Canvas bufferCanvas;
   private Paint thumbPaint;
   private Paint textPaint;
   private Paint linePaint;

   public CustomSeekBar(Context context) {
      this(context, null);
   }

   public CustomSeekBar(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);

      // get attributes
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom_seekbar);

      activeColor = a.getColor(R.styleable.custom_seekbar_activeColor, 0xFFFFFFFF);
      inactiveColor = a.getColor(R.styleable.custom_seekbar_inactiveColor, 0xFF000000);
      markerWidth = a.getDimension(R.styleable.custom_seekbar_markerWidth, 10.0f);
      markerHeight = a.getDimension(R.styleable.custom_seekbar_markerHeight, 20.0f);
      textSize = a.getDimension(R.styleable.custom_seekbar_labelTextSize, 14.0f);
      String strSegments = a.getString(R.styleable.custom_seekbar_labels);

      // Labels come from one comma-separated attribute. Each label must parse as an int, because
      // releasing the thumb reports it through Integer.valueOf. A bar made in code has none.
      if (strSegments != null) {
         Collections.addAll(labels, strSegments.split(","));
      }

      selectedIndex = 0;
      // Offscreen bitmap drawn first in onDraw at the top-left corner; its 900 by 900 size does
      // not follow the view's size.
      buffer = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);
      bufferCanvas = new Canvas();
      bufferCanvas.setBitmap(buffer);

      thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.speed_switch_btn);

      // Half the thumb height centres the thumb on the track line at height / 3, and also sets the
      // right-edge margin in selectSection.
      thumbHalfHeight = thumbBitmap.getHeight() / 2;

      // Gap between the view's bottom edge and the label baselines: 10dp converted to pixels.
      textOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
            getResources().getDisplayMetrics());

      linePaint = new Paint(Paint.DITHER_FLAG);
      linePaint.setAntiAlias(true);
      linePaint.setStrokeWidth(6f);

      textPaint = new Paint(Paint.DITHER_FLAG);
      textPaint.setAntiAlias(true);
      textPaint.setTextSize(textSize);
      textPaint.setColor(activeColor);

      thumbPaint = new Paint(Paint.DITHER_FLAG);
      thumbPaint.setAntiAlias(true);

      a.recycle();
   }

   /**
    * Maps a touch x to a section by adding a third of a gap and dividing by the gap, so the index
    * moves up once x passes two thirds of the way to the next marker. With sectionSpacing 225, x =
    * 140 gives 215 / 225 = 0 and x = 160 gives 235 / 225 = 1. A negative x counts as 0, and any x
    * past width - thumbHalfHeight / 2 picks the last label.
    */
   private void selectSection(int x, int y) {

      if (x <= width - thumbHalfHeight / 2) {
         if (x < 0) {
            x = 0;
         }
         x += sectionSpacing / 3;
         selectedIndex = x / sectionSpacing;
      } else {
         selectedIndex = labels.size() - 1;
      }

      invalidate();
   }

   public int getCurrentValue() {
      return currentValue;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      canvas.drawBitmap(buffer, 0, 0, null);

      // draw background line
      linePaint.setColor(inactiveColor);
      // The inactive line runs from the first marker centre to the last, at a third of the height.
      // Centres are offset by half the thumb width so the thumb stays inside the view at both
      // ends.
      canvas.drawLine(thumbBitmap.getWidth() / 2, height / 3, thumbBitmap.getWidth() / 2
            + (labels.size() - 1) * sectionSpacing, height / 3, linePaint);

      for (int i = 0; i < labels.size(); i++) {

         // draw active line
         if (i < selectedIndex) {
            linePaint.setColor(activeColor);
            canvas.drawLine(thumbBitmap.getWidth() / 2 + sectionSpacing * i, height / 3,
                  thumbBitmap.getWidth() / 2 + sectionSpacing * i + sectionSpacing, height / 3,
                  linePaint);
         } else {
            linePaint.setColor(inactiveColor);
         }

         // draw section marker
         canvas.drawRect(thumbBitmap.getWidth() / 2 + sectionSpacing * i - markerWidth / 2,
               height / 3 - markerHeight / 2, thumbBitmap.getWidth() / 2 + sectionSpacing * i
                     + markerWidth / 2, height / 3 + markerHeight / 2, linePaint);

         // draw label text
         String text = labels.get(i);
         float textWidth = textPaint.measureText(text);

         // Each label is centred under its marker by shifting it left by half its measured width.
         canvas.drawText(labels.get(i), thumbBitmap.getWidth() / 2 + sectionSpacing * i
               - textWidth / 2, height - textOffset, textPaint);
      }

      // draw thumb
      canvas.drawBitmap(thumbBitmap, selectedIndex * sectionSpacing, height / 3 - thumbHalfHeight,
            thumbPaint);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
      int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

      int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
      int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

      // width follows the spec, height is a fixed 60dp
      width = widthSpecSize;
      height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
            getResources().getDisplayMetrics());

      setMeasuredDimension(width, height);

      // subtract the thumb width
      width -= thumbBitmap.getWidth();
      // Splits the width left after the thumb into labels.size() - 1 equal gaps with integer
      // division. For example, a 1000px width, a 100px thumb and 5 labels give 900 / 4 = 225. The
      // width field keeps this reduced value for selectSection.
      sectionSpacing = width / (labels.size() - 1);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Every event is consumed, so the view keeps receiving MOVE and UP after a DOWN.
      super.onTouchEvent(event);

      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         downX = (int) event.getX();
         downY = (int) event.getY();
         selectSection(downX, downY);
         break;
      case MotionEvent.ACTION_MOVE:
         moveX = (int) event.getX();
         moveY = (int) event.getY();
         selectSection(moveX, moveY);
         break;
      case MotionEvent.ACTION_UP:
         upX = (int) event.getX();
         upY = (int) event.getY();
         selectSection(upX, upY);
         if (sectionListener != null) {
            if (currentValue < 0) {
               currentValue = 0;
            }

            currentValue = Integer.valueOf(labels.get(selectedIndex));
            sectionListener.onSectionSelected(selectedIndex, currentValue);
         }
         break;
      }
      return true;
   }

   public void setOnSectionListener(OnSectionListener sectionListener) {
      this.sectionListener = sectionListener;
   }

   /**
    * Finds the label whose text equals tag in decimal; an unknown tag selects index 0. Neither
    * currentValue nor the listener is touched.
    */
   public void setProgress(int tag) {

      int position = labels.indexOf(String.valueOf(tag));

      if (position == -1) {
         position = 0;
      }

      selectedIndex = position;
      invalidate();
   }
}
