/*
 * Popup window that dims its host Activity by animating that Activity window's alpha from 1 down
 * to dimAlpha over 360 ms on every show call. On dismiss it animates back to 1 over 320 ms. The
 * constructor context must be an Activity, because every animation frame casts it to reach its
 * window. The popup is focusable and touchable outside. While outside touch is on, a non-null
 * background is kept installed, and the content view closes the popup on the back key.
 */
package com.jalvovo.wifi.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class FadePopupWindow extends PopupWindow
{
    private Drawable backgroundDrawable;

    private Context context;
    /**
     * Alpha the host window reaches while the popup is showing.
     */
    private float   dimAlpha = 0.88f;

    public FadePopupWindow( Context context )
    {
        this.context = context;

        initPopup();
    }

    private void setWindowAlpha( float alpha )
    {
        // Runs on every animator frame; the cast throws if the context passed in is not an
        // Activity.
        Activity activity = (Activity) getContext();
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    /**
     * 在按下返回键是关闭窗口
     */
    private void bindBackKey( View contentView )
    {
        if ( contentView != null )
        {
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override public boolean onKey( View v, int keyCode, KeyEvent event )
                {
                    switch ( keyCode )
                    {
                        case KeyEvent.KEYCODE_BACK:
                            dismiss();

                            return true;

                        default:
                            return false;
                    }
                }
            });
        }
    }

    private void initPopup()
    {
        setAnimationStyle(android.R.style.Animation_Dialog);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Goes through the override below, which installs a transparent ColorDrawable because this
        // class keeps some background set whenever outside touch is on.
        setOutsideTouchable(true);
        // Focusable lets the popup window take key events, which the back-key listener on the
        // content view depends on.
        setFocusable(true);
    }

    /**
     * 这里需要创建一个属性动画来改变窗口的透明度，即 backgroundAlpha 的变化
     */
    private ValueAnimator createShowAnimator()
    {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, dimAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate( ValueAnimator animation )
            {
                float backgroundAlpha = (float) animation.getAnimatedValue();
                setWindowAlpha(backgroundAlpha);
            }
        });
        animator.setDuration(360);

        return animator;
    }

    private ValueAnimator createDismissAnimator()
    {
        ValueAnimator animator = ValueAnimator.ofFloat(dimAlpha, 1.0F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate( ValueAnimator animation )
            {
                float backgroundAlpha = (float) animation.getAnimatedValue();
                setWindowAlpha(backgroundAlpha);
            }
        });
        animator.setDuration(320);

        return animator;
    }

    public Context getContext()
    {
        return context;
    }

    @Override public void dismiss()
    {
        // The popup closes first and the host window then fades back to full opacity; the back-key
        // listener also ends up here.
        super.dismiss();

        // 恢复不透明
        createDismissAnimator().start();
    }

    @Override public void setBackgroundDrawable( Drawable background )
    {
        // The drawable is only stored here. Re-running setOutsideTouchable decides whether it is
        // installed, and null is installed when outside touch is off.
        backgroundDrawable = background;
        setOutsideTouchable(isOutsideTouchable());
    }

    @Override public void setContentView( View contentView )
    {
        if ( contentView != null )
        {
            // measure(0, 0) passes UNSPECIFIED specs, so the content view has a measured width and
            // height right after this call. A null view is ignored and the previous content stays.
            contentView.measure(0, 0);
            super.setContentView(contentView);
            bindBackKey(contentView);
        }
    }

    @Override public void setOutsideTouchable( boolean touchable )
    {
        super.setOutsideTouchable(touchable);
        Drawable bg = null;
        if ( touchable )
        {
            if ( backgroundDrawable == null )
            {
                backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
            }
            bg = backgroundDrawable;
        }
        super.setBackgroundDrawable(bg);
    }

    @Override public void showAsDropDown( View anchor )
    {
        // Each show variant starts a fresh dim animation after the popup has been placed.
        super.showAsDropDown(anchor);
        createShowAnimator().start();
    }

    @Override public void showAsDropDown( View anchor, int xoff, int yoff )
    {
        super.showAsDropDown(anchor, xoff, yoff);
        createShowAnimator().start();
    }

    @Override public void showAsDropDown( View anchor, int xoff, int yoff, int gravity )
    {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        createShowAnimator().start();
    }

    @Override public void showAtLocation( View parent, int gravity, int x, int y )
    {
        super.showAtLocation(parent, gravity, x, y);
        createShowAnimator().start();
    }
}
