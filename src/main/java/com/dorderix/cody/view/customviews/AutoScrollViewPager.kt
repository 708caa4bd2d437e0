/*
 * Drives paging with a single Runnable posted on the view's own message queue. startAutoScroll
 * posts it, and each run turns one page and posts itself again. stopAutoScroll or detaching
 * removes it. The autoScrolling flag is the shared state: a reattach, an interval change and a
 * lifted finger each check it to decide whether to post again.
 */
package com.dorderix.cody.view.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that turns to the next page every slideInterval ms once startAutoScroll() is called.
 * With cycle on, the last page is followed by the first; otherwise the scrolling stops there. With
 * stopWhenTouch on, a touch pauses the scrolling until the finger is lifted.
 */
class AutoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var slideInterval = DEFAULT_SLIDE_INTERVAL
    private var cycle = true
    private var stopWhenTouch = true
    private var autoScrolling = false
    private var pausedByTouch = false

    private val slideRunnable = Runnable { slideToNext() }

    fun startAutoScroll() {
        autoScrolling = true
        // Removing before posting keeps at most one slide pending, so calling start twice does not
        // double the speed.
        removeCallbacks(slideRunnable)
        postDelayed(slideRunnable, slideInterval.toLong())
    }

    fun stopAutoScroll() {
        autoScrolling = false
        removeCallbacks(slideRunnable)
    }

    fun setCycle(cycle: Boolean) {
        this.cycle = cycle
    }

    fun setStopWhenTouch(stopWhenTouch: Boolean) {
        this.stopWhenTouch = stopWhenTouch
    }

    fun setSlideInterval(slideInterval: Int) {
        this.slideInterval = slideInterval
        // Restarting applies the new interval at once instead of after the slide already pending.
        if (autoScrolling) {
            startAutoScroll()
        }
    }

    private fun slideToNext() {
        val count = adapter?.count ?: 0
        // Also stops a run that was already queued when the scrolling was stopped.
        if (!autoScrolling || count == 0) {
            return
        }
        val next = currentItem + 1
        if (next < count) {
            setCurrentItem(next, true)
        } else if (cycle) {
            setCurrentItem(0, true)
        } else {
            // Without cycle the flag is cleared, so a later reattach does not resume the
            // scrolling.
            autoScrolling = false
            return
        }
        postDelayed(slideRunnable, slideInterval.toLong())
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (stopWhenTouch) {
            when (ev.actionMasked) {
                // Only a running scroll is paused, so lifting the finger resumes only what this
                // touch stopped.
                MotionEvent.ACTION_DOWN -> if (autoScrolling) {
                    pausedByTouch = true
                    stopAutoScroll()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (pausedByTouch) {
                    pausedByTouch = false
                    startAutoScroll()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        // A detached view keeps no pending slide. autoScrolling stays set, so onAttachedToWindow
        // posts the slide again.
        removeCallbacks(slideRunnable)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScrolling) {
            startAutoScroll()
        }
    }

    companion object {
        const val DEFAULT_SLIDE_INTERVAL = 3000
    }
}
