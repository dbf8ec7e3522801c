// Stand-in for QMUI's progress bar (the served QMUI is androidx-based and is not joined to this
// support-library build): a horizontal bar from 0 to 100 that draws the text of its text generator.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class QMUIProgressBar extends ProgressBar {

    public interface QMUIProgressBarTextGenerator {
        String generateText(QMUIProgressBar progressBar, int value, int maxValue);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private QMUIProgressBarTextGenerator textGenerator;

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // The maximum is always 100 here, set after ProgressBar has read the layout, so a max
        // given in XML is overridden; QMUI's bar takes its maximum from the qmui_max_value
        // attribute.
        setMax(100);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setQMUIProgressBarTextGenerator(QMUIProgressBarTextGenerator textGenerator) {
        this.textGenerator = textGenerator;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textGenerator != null) {
            float baseline = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
            canvas.drawText(textGenerator.generateText(this, getProgress(), getMax()), getWidth() / 2f, baseline, textPaint);
        }
    }
}
