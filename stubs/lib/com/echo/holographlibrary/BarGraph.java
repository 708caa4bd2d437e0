// Stand-in for HoloGraphLibrary (com.echo.holographlibrary), which no served registry has: a view
// that draws the bars it is given side by side, scaled to the largest value, each with its value
// above it and its name below it.
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the bars in equal-width slots across the padded width, each bar's height scaled to the
 * largest value (values 5 and 10 give half and full height). Names go along the bottom, and value
 * strings go above the bars only while the popup is off. If no value is above zero, every bar is
 * flat.
 */
public class BarGraph extends View {
    private ArrayList<Bar> bars = new ArrayList<>();
    private boolean showPopup = true;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    public BarGraph(Context context) {
        this(context, null);
    }

    public BarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** With the popup off, each bar's value string is drawn above the bar. */
    public void setShowPopup(boolean show) {
        showPopup = show;
        invalidate();
    }

    public void setBars(ArrayList<Bar> points) {
        bars = points != null ? points : new ArrayList<Bar>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bars.isEmpty()) {
            return;
        }
        float padding = 7f * density;
        float textSize = 10f * density;
        textPaint.setTextSize(textSize);
        float left = getPaddingLeft();
        float usableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop() + (showPopup ? 0f : textSize + padding);
        float bottom = getHeight() - getPaddingBottom() - textSize - padding;
        float usableHeight = Math.max(0f, bottom - top);

        float maxValue = 0f;
        for (Bar bar : bars) {
            maxValue = Math.max(maxValue, bar.getValue());
        }
        float slot = usableWidth / bars.size();
        for (int i = 0; i < bars.size(); i++) {
            Bar bar = bars.get(i);
            float barLeft = left + i * slot + padding;
            float barRight = left + (i + 1) * slot - padding;
            float barHeight = maxValue > 0f ? usableHeight * (bar.getValue() / maxValue) : 0f;
            rect.set(barLeft, bottom - barHeight, barRight, bottom);
            barPaint.setColor(bar.getColor());
            canvas.drawRect(rect, barPaint);

            float centerX = (barLeft + barRight) / 2f;
            textPaint.setColor(bar.getLabelColor());
            canvas.drawText(bar.getName(), centerX, getHeight() - getPaddingBottom() - padding / 2f, textPaint);
            if (!showPopup) {
                textPaint.setColor(bar.getValueColor());
                canvas.drawText(bar.getValueString(), centerX, rect.top - padding / 2f, textPaint);
            }
        }
    }
}
