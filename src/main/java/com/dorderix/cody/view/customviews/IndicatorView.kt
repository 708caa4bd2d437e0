/*
 * Draws the indicator straight from the pager's adapter count and current item on every onDraw. It
 * keeps no page state of its own, and the page listener only asks for a redraw. setupWithViewPager
 * moves the listener from the previous pager to the new one, so only one pager drives the view.
 */
package com.dorderix.cody.view.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * A page indicator for a ViewPager: one slider per page in a row, the current page's slider in the
 * checked colour. The sliders share the view's width, so the gaps between them take what the
 * slider widths leave. Styles: CIRCLE (0), DASH (1) and ROUND_RECT (2).
 */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var indicatorStyle = CIRCLE
    /**
     * 8 dp, converted to pixels with the screen density.
     */
    private var sliderWidth = 8f * resources.displayMetrics.density
    private var viewPager: ViewPager? = null
    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#8C6C6D72") }
    private val checkedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#8C18171C") }
    private val rect = RectF()

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            invalidate()
        }
    }

    fun setIndicatorStyle(indicatorStyle: Int) {
        this.indicatorStyle = indicatorStyle
        invalidate()
    }

    fun setSliderWidth(sliderWidth: Float) {
        this.sliderWidth = sliderWidth
        invalidate()
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(pageChangeListener)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pager = viewPager ?: return
        val count = pager.adapter?.count ?: 0
        if (count == 0) {
            return
        }
        val available = (width - paddingLeft - paddingRight).toFloat()
        val height = (height - paddingTop - paddingBottom).toFloat()
        // Example: 300 px of content with 4 sliders of 24 px leaves 204 px, so each of the 3 gaps
        // is 68 px. When the sliders are wider than the space, the gap is 0 and the sliders run
        // past the right edge.
        val gap = if (count > 1) ((available - count * sliderWidth) / (count - 1)).coerceAtLeast(0f) else 0f
        for (i in 0 until count) {
            // A currentItem outside 0 until count leaves every slider in the normal colour.
            val paint = if (i == pager.currentItem) checkedPaint else normalPaint
            val left = paddingLeft + i * (sliderWidth + gap)
            rect.set(left, paddingTop.toFloat(), left + sliderWidth, paddingTop + height)
            // Any style value other than CIRCLE or DASH draws the rounded rectangle. Its corner
            // radius of half the height makes its ends semicircles.
            when (indicatorStyle) {
                CIRCLE -> {
                    // The circle takes the smaller side of the slider box, so it stays inside that
                    // box.
                    val radius = minOf(sliderWidth, height) / 2f
                    canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint)
                }
                DASH -> canvas.drawRect(rect, paint)
                else -> canvas.drawRoundRect(rect, height / 2f, height / 2f, paint)
            }
        }
    }

    companion object {
        const val CIRCLE = 0
        const val DASH = 1
        const val ROUND_RECT = 2
    }
}
