/*
 * Draws a compound button whose switch sits at the right of the view: a track picked by checked
 * state, with a thumb clipped inside the track's padding and offset by thumbPosition. onMeasure
 * builds layouts for textOn and textOff only to size the thumb (trackWidth), while switch width
 * and height come from attributes. onLayout places the switch rectangle and resets thumbPosition.
 * Touch handling replaces the base click. A press on the thumb that moves past touch slop becomes
 * a drag, settled by fling velocity or by the thumb's half. Any other release within 300 ms of the
 * down toggles.
 */
package com.jalvovo.wifi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.jalvovo.wifi.R;

public class Switch extends CompoundButton {
  private final VelocityTracker velocityTracker = VelocityTracker.obtain();
  private final Rect paddingRect = new Rect();
  private ColorStateList textColors;
  private Layout onTextLayout;
  private Layout offTextLayout;
  private CharSequence textOn;
  private CharSequence textOff;
  private int switchWidth;
  private int switchHeight;
  /**
   * Width of the thumb's content area: the wider of the two texts plus switchPadding on each side,
   * and at least minTrackWidth.
   */
  private int trackWidth;
  /**
   * Thumb offset in pixels from the track's inner left edge: 0 when off, up to
   * getThumbScrollRange() when on.
   */
  private float thumbPosition;
  /**
   * 0 means idle, 1 pressed on the thumb but not yet past touch slop, 2 dragging.
   */
  private int touchMode;
  private final int switchPadding;
  private final Drawable thumbDrawable;
  private final Drawable trackDrawable;
  private final Drawable checkedTrack;
  private final Drawable uncheckedTrack;
  private final int configuredWidth;
  private final int configuredHeight;
  private final int minTrackWidth;
  private float touchStartX;
  private float touchStartY;
  private final int touchSlop;
  private final int minFlingVelocity;
  private final int switchTextPadding;
  /**
   * Time of the last ACTION_DOWN in milliseconds, used on release to tell a quick tap from a
   * longer press.
   */
  private long lastDownTime = 0;
  private int switchLeft;
  private int switchTop;
  private int switchBottom;
  private int switchRight;
  private final TextPaint textPaint;
  /**
   * Merged into the drawable state while checked, so state-list drawables can show their checked
   * look.
   */
  private static final int[] CHECKED_STATE_SET = {
          android.R.attr.state_checked
  };

  public Switch(Context context) {
    this(context, null);
  }

  public Switch(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Switch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    this.textPaint.density = this.getResources().getDisplayMetrics().density;
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch, defStyle, 0);
    this.thumbDrawable = a.getDrawable(R.styleable.Switch_thumb);
    this.trackDrawable = a.getDrawable(R.styleable.Switch_switchTrack);
    this.checkedTrack = a.getDrawable(R.styleable.Switch_checkedTrack);
    this.uncheckedTrack = a.getDrawable(R.styleable.Switch_uncheckedTrack);
    this.textOn = a.getText(R.styleable.Switch_textOn);
    this.textOff = a.getText(R.styleable.Switch_textOff);
    this.switchPadding = a.getDimensionPixelSize(R.styleable.Switch_switchInnerPadding, 0);
    this.configuredWidth = a.getDimensionPixelSize(R.styleable.Switch_switchWidth, 0);
    this.minTrackWidth = a.getDimensionPixelSize(R.styleable.Switch_minTrackWidth, 0);
    this.configuredHeight = a.getDimensionPixelSize(R.styleable.Switch_switchHeight, 0);
    this.switchTextPadding = a.getDimensionPixelSize(R.styleable.Switch_switchTextPadding, 0);
    int appearanceId = a.getResourceId(R.styleable.Switch_switchLabelAppearance, 0);
    if (appearanceId != 0) {
      this.applyTextAppearance(context, appearanceId);
    }

    a.recycle();
    ViewConfiguration config = ViewConfiguration.get(context);
    this.touchSlop = config.getScaledTouchSlop();
    this.minFlingVelocity = config.getScaledMinimumFlingVelocity();
    this.refreshDrawableState();
    this.setChecked(this.isChecked());
  }

  private Layout makeLayout(CharSequence text) {
    // The layout is exactly as wide as the text's desired width, rounded up, so it stays on one
    // line and its width measures the text.
    return new StaticLayout(text, this.textPaint, (int) Math.ceil(Layout.getDesiredWidth(text, this.textPaint)), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
  }

  /**
   * Indexes 1, 2 and 3 pick sans serif, serif and monospace. Any other value, including -1 when
   * the attribute is absent, passes null on to applyTypeface.
   */
  private void setSwitchTypefaceStyle(int tf, int style) {
    Typeface tface = null;
    switch (tf) {
      case 1:
        tface = Typeface.SANS_SERIF;
        break;
      case 2:
        tface = Typeface.SERIF;
        break;
      case 3:
        tface = Typeface.MONOSPACE;
    }

    this.applyTypeface(tface, style);
  }

  /**
   * Hands the base button an ACTION_CANCEL copy of the event so it ends press handling without
   * performing a click; the copy is recycled after use.
   */
  private void cancelTouch(MotionEvent ev) {
    MotionEvent cancelEvent = MotionEvent.obtain(ev);
    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
    super.onTouchEvent(cancelEvent);
    cancelEvent.recycle();
  }

  private void setCheckedState(boolean newCheckedState) {
    this.setChecked(newCheckedState);
  }

  /**
   * Accepts points strictly inside a box with these edges. Left is switchLeft plus the rounded
   * thumbPosition minus touchSlop. Right lies trackWidth plus the thumb drawable's horizontal
   * padding past switchLeft plus thumbPosition. Top and bottom reach touchSlop beyond the switch.
   */
  private boolean hitThumb(float x, float y) {
    this.thumbDrawable.getPadding(this.paddingRect);
    int top = this.switchTop - this.touchSlop;
    int left = this.switchLeft + (int) (this.thumbPosition + 0.5F) - this.touchSlop;
    int right = left + this.trackWidth + this.paddingRect.left + this.paddingRect.right + this.touchSlop;
    int bottom = this.switchBottom + this.touchSlop;
    return x > left && x < right && y > top && y < bottom;
  }

  /**
   * Ends a drag. Only an ACTION_UP on an enabled view commits a state chosen from the drag;
   * anything else snaps the thumb back to the current state through setChecked.
   */
  private void stopDragging(MotionEvent ev) {
    this.touchMode = 0;
    boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && this.isEnabled();
    this.cancelTouch(ev);
    if (commitChange) {
      // Velocity is in pixels per second. A fling faster than the system minimum decides by
      // direction, with rightward meaning on; a slower release keeps whichever half the thumb is
      // in.
      this.velocityTracker.computeCurrentVelocity(1000);
      float xVel = this.velocityTracker.getXVelocity();
      boolean newState;
      if (Math.abs(xVel) > this.minFlingVelocity) {
        newState = xVel > 0.0F;
      } else {
        newState = this.getTargetCheckedState();
      }

      this.setCheckedState(newState);
    } else {
      this.setCheckedState(this.isChecked());
    }

  }

  /**
   * Flips the checked state only on an ACTION_UP on an enabled view.
   */
  private void toggleOnClick(MotionEvent ev) {
    boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && this.isEnabled();
    if (commitChange) {
      this.setChecked(!this.isChecked());
    }
  }

  /**
   * On when the thumb is at or past half the range, with the half rounded down; for a range of 52
   * that is 26.
   */
  private boolean getTargetCheckedState() {
    return this.thumbPosition >= this.getThumbScrollRange() / 2;
  }

  /**
   * Travel left for the thumb: the switch width less trackWidth and less the track drawable's left
   * and right padding. A 120px switch, 60px trackWidth and 4px padding on each side give 52.
   * Without a track drawable it is 0.
   */
  private int getThumbScrollRange() {
    if (this.trackDrawable == null) {
      return 0;
    } else {
      this.trackDrawable.getPadding(this.paddingRect);
      return this.switchWidth - this.trackWidth
              - this.paddingRect.left
              - this.paddingRect.right;
    }
  }

  /**
   * A new size requests layout because trackWidth depends on text width.
   */
  public void applyTextAppearance(Context context, int resId) {
    // Missing attributes keep current values: a missing colour falls back to the view's text
    // colours, and a size of 0 leaves the text size unchanged.
    TypedArray appearance = context.obtainStyledAttributes(resId, R.styleable.SwitchTextAppearance);
    ColorStateList textColor = appearance.getColorStateList(R.styleable.SwitchTextAppearance_android_textColor);
    if (textColor != null) {
      this.textColors = textColor;
    } else {
      this.textColors = this.getTextColors();
    }

    int textSize = appearance.getDimensionPixelSize(R.styleable.SwitchTextAppearance_android_textSize, 0);
    if (textSize != 0 && textSize != this.textPaint.getTextSize()) {
      this.textPaint.setTextSize(textSize);
      this.onTextLayout = null;
      this.offTextLayout = null;
      this.requestLayout();
    }

    int typefaceIndex = appearance.getInt(R.styleable.SwitchTextAppearance_android_typeface, -1);
    int styleIndex = appearance.getInt(R.styleable.SwitchTextAppearance_android_textStyle, -1);
    this.setSwitchTypefaceStyle(typefaceIndex, styleIndex);
    appearance.recycle();
  }

  /**
   * style is a Typeface style bit set. A value of 0 or less clears any simulated bold or skew and
   * applies tf as given.
   */
  public void applyTypeface(Typeface tf, int style) {
    if (style > 0) {
      if (tf == null) {
        tf = Typeface.defaultFromStyle(style);
      } else {
        tf = Typeface.create(tf, style);
      }

      this.setSwitchTypeface(tf);
      int typefaceStyle = tf != null ? tf.getStyle() : 0;
      // Styles the typeface lacks are simulated. For example, asking for bold|italic on a bold
      // face leaves need = ITALIC, so only the -0.25 skew is applied.
      int need = style & ~typefaceStyle;
      this.textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
      this.textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25F : 0.0F);
    } else {
      this.textPaint.setFakeBoldText(false);
      this.textPaint.setTextSkewX(0.0F);
      this.setSwitchTypeface(tf);
    }

  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    int[] myDrawableState = this.getDrawableState();
    if (this.thumbDrawable != null) {
      this.thumbDrawable.setState(myDrawableState);
    }

    if (this.trackDrawable != null) {
      this.trackDrawable.setState(myDrawableState);
    }

    this.invalidate();
  }

  @Override
  public int getCompoundPaddingRight() {
    // The text keeps clear of the switch; switchTextPadding is added only when there is text beside it.
    int padding = super.getCompoundPaddingRight() + this.switchWidth + this.switchPadding;
    if (!TextUtils.isEmpty(this.getText())) {
      padding += this.switchTextPadding;
    }

    return padding;
  }

  public CharSequence getTextOff() {
    return this.textOff;
  }

  public CharSequence getTextOn() {
    return this.textOn;
  }

  @Override
  protected int[] onCreateDrawableState(int extraSpace) {
    // Reserves one extra slot for the checked state merged below.
    int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (this.isChecked()) {
      mergeDrawableStates(drawableState, CHECKED_STATE_SET);
    }

    return drawableState;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int switchLeft = this.switchLeft;
    int switchTop = this.switchTop;
    int switchRight = this.switchRight;
    int switchBottom = this.switchBottom;
    // The track image follows the checked state, but its padding is always read from
    // trackDrawable.
    Drawable trackDrawable = this.isChecked() ? this.checkedTrack : this.uncheckedTrack;
    trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
    trackDrawable.draw(canvas);
    canvas.save();
    this.trackDrawable.getPadding(this.paddingRect);
    int switchInnerLeft = switchLeft + this.paddingRect.left;
    int switchInnerRight = switchRight - this.paddingRect.right;
    // Clipping to the track's padded interior hides whatever part of the thumb would spill past
    // the track at either end.
    canvas.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);
    this.thumbDrawable.getPadding(this.paddingRect);
    // thumbPosition is rounded to the nearest pixel. The thumb box reaches past its content by the
    // thumb drawable's own padding on each side, so its content area is trackWidth wide, and it
    // spans the full switch height.
    int thumbPos = (int) (this.thumbPosition + 0.5F);
    int thumbLeft = switchInnerLeft - this.paddingRect.left + thumbPos;
    int thumbRight = switchInnerLeft + thumbPos + this.trackWidth + this.paddingRect.right;
    this.thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
    this.thumbDrawable.draw(canvas);

    canvas.restore();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Resetting from the checked state on every layout also corrects a position computed before
    // the first measure, when the sizes were still 0.
    if (this.isChecked()) {
      this.thumbPosition = this.getThumbScrollRange();
    } else {
      this.thumbPosition = 0.0F;
    }

    int switchRight = this.getWidth() - this.getPaddingRight();
    int switchLeft = switchRight - this.switchWidth;
    int switchTop = 0;
    int switchBottom = 0;
    // Top is the default, and the switch is right-aligned inside the padding.
    switch (this.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
      default:
      case Gravity.TOP:
        switchTop = this.getPaddingTop();
        switchBottom = switchTop + this.switchHeight;
        break;
      case Gravity.CENTER_VERTICAL:
        // Centred in the padded height. For example, paddingTop 10, height 100, paddingBottom 10
        // and switchHeight 40 give a top of (10 + 100 - 10) / 2 - 20 = 30 and a bottom of 70.
        switchTop = (this.getPaddingTop() + this.getHeight() - this.getPaddingBottom()) / 2 - this.switchHeight / 2;
        switchBottom = switchTop + this.switchHeight;
        break;
      case Gravity.BOTTOM:
        switchBottom = this.getHeight() - this.getPaddingBottom();
        switchTop = switchBottom - this.switchHeight;
    }

    this.switchLeft = switchLeft;
    this.switchTop = switchTop;
    this.switchBottom = switchBottom;
    this.switchRight = switchRight;
  }

  @Override
  @SuppressLint("NewApi")
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Text layouts are built on measure, again after the text or its paint changes.
    if (this.onTextLayout == null) {
      this.onTextLayout = this.makeLayout(this.textOn);
    }

    if (this.offTextLayout == null) {
      this.offTextLayout = this.makeLayout(this.textOff);
    }

    this.trackDrawable.getPadding(this.paddingRect);
    int maxTextWidth = Math.max(this.onTextLayout.getWidth(), this.offTextLayout.getWidth());
    // Width and height come only from the switchWidth and switchHeight attributes, 0 when unset;
    // text sizes only the thumb. Texts 40 and 52px wide with 6px inner padding give trackWidth 64,
    // raised to minTrackWidth if that is larger.
    int switchWidth = this.configuredWidth;
    int switchHeight = this.configuredHeight;
    this.trackWidth = maxTextWidth + this.switchPadding * 2;
    this.trackWidth = Math.max(this.minTrackWidth, this.trackWidth);
    this.switchWidth = switchWidth;
    this.switchHeight = switchHeight;
    // The fields are set before super.onMeasure because the base measure reads
    // getCompoundPaddingRight, which includes switchWidth.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Raises the height to the switch height. From Honeycomb on the width keeps its measured
    // state bits.
    if (this.getMeasuredHeight() < switchHeight) {
      int measuredWidth = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? this.getMeasuredWidth() : this.getMeasuredWidthAndState();
      this.setMeasuredDimension(measuredWidth, switchHeight);
    }

  }

  @Override
  @SuppressLint("NewApi")
  public boolean onTouchEvent(MotionEvent ev) {
    // Every event feeds the tracker, so a drag release can read the fling velocity.
    this.velocityTracker.addMovement(ev);

    // The masked action is used from Froyo on.
    switch (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO ? ev.getAction() : ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        float x = ev.getX();
        float y = ev.getY();
        // A down arms dragging only when it lands on the thumb, but the time is recorded for any
        // down.
        if (this.isEnabled() && this.hitThumb(x, y)) {
          this.touchMode = 1;
          this.touchStartX = x;
          this.touchStartY = y;
        }

        lastDownTime = System.currentTimeMillis();
        Log.e("apps", "actionStartTime = " + lastDownTime);
        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        Log.e("apps", "actionStartTime2 = " + lastDownTime);
        long currentTime = System.currentTimeMillis();
        Log.e("apps", "click time = " + (currentTime - lastDownTime));
        // A finished drag settles in stopDragging and skips the tap check, so a quick drag does
        // not also toggle.
        if (this.touchMode == 2) {
          this.stopDragging(ev);
          return true;
        }
        //if the click time is less than 300ms then it is a click event
        if (System.currentTimeMillis() - lastDownTime < 300L) {
          // toggleOnClick ignores ACTION_CANCEL, so a cancelled gesture never toggles.
          this.toggleOnClick(ev);
        }

        this.touchMode = 0;
        this.velocityTracker.clear();
        break;
      }
      case MotionEvent.ACTION_MOVE:
        switch (this.touchMode) {
          case 1: {
            float x1 = ev.getX();
            float y1 = ev.getY();
            float dx = x1 - this.touchStartX;
            float dy = y1 - this.touchStartY;
            // Within touch slop on both axes the press stays pending. Past it on either axis the
            // drag starts, and the start point moves here so the thumb follows only motion after
            // the slop.
            if (!(Math.abs(dx) > this.touchSlop ) && !(Math.abs(dy) > this.touchSlop)) {
              this.getParent().requestDisallowInterceptTouchEvent(true);
              return true;
            }

            this.touchMode = 2;
            this.getParent().requestDisallowInterceptTouchEvent(true);
            this.touchStartX = x1;
            this.touchStartY = y1;
            return true;
          }
          case 2: {
            float x = ev.getX();
            float dx = x - this.touchStartX;
            // The thumb follows horizontal motion, clamped from 0 to the scroll range. The start x
            // moves only when the position changes, so once the thumb hits an end it stays until
            // the finger comes back past the x where it got there.
            float newPos = Math.max(0.0F, Math.min(this.thumbPosition + dx, this.getThumbScrollRange()));
            if (newPos != this.thumbPosition) {
              this.thumbPosition = newPos;
              this.touchStartX = x;
              this.invalidate();
            }

            return true;
          }
          default:
            // Moves with no armed press still block parent interception and are consumed.
            this.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
    }

    // Apart from the cancel sent by cancelTouch, the base class never sees these events, so its
    // click and press handling do not run; taps go through toggleOnClick instead.
    this.getParent().requestDisallowInterceptTouchEvent(true);
    return true;
  }

  @Override
  public void setChecked(boolean checked) {
    super.setChecked(checked);
    if (checked) {
      // The thumb snaps to the end for the new state. Before the first layout the range uses
      // unmeasured sizes, and onLayout recomputes it.
      this.thumbPosition = this.getThumbScrollRange();
    } else {
      this.thumbPosition = 0.0F;
    }

    this.invalidate();
  }

  public void setSwitchTypeface(Typeface tf) {
    // Compared by reference. A new face drops both text layouts, so the next measure rebuilds them
    // and recomputes trackWidth.
    if (this.textPaint.getTypeface() != tf) {
      this.textPaint.setTypeface(tf);
      this.onTextLayout = null;
      this.offTextLayout = null;
      this.requestLayout();
      this.invalidate();
    }

  }

  public void setTextOff(CharSequence textOff) {
    // Drops the cached layout so the next measure sizes the thumb for the new text.
    this.textOff = textOff;
    this.offTextLayout = null;
    this.requestLayout();
  }

  public void setTextOn(CharSequence textOn) {
    this.textOn = textOn;
    this.onTextLayout = null;
    this.requestLayout();
  }

  @Override
  protected boolean verifyDrawable(Drawable who) {
    // Treats the thumb and track drawables as this view's own when they ask for invalidation or
    // scheduling.
    return super.verifyDrawable(who) || who == this.thumbDrawable || who == this.trackDrawable;
  }
}
