/*
 * Wraps MotionLayout so that nested scrolling, flings and drag events can be blocked from driving
 * its transition. Each override passes the call on to MotionLayout only while allowStartToPosition
 * is true and killTransition is false. Otherwise flings and drags are reported as handled, and
 * pre-scroll does nothing.
 */
package com.dorderix.cody.view.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View

import androidx.constraintlayout.motion.widget.MotionLayout

class CustomMotionLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : MotionLayout(context, attributeSet, defStyleAttr) {

    var killTransition = false
    var allowStartToPosition = true

    /**
     * Returning true without calling super reports the fling as handled, so MotionLayout does not
     * animate from it.
     */
    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        if (allowStartToPosition && !killTransition) {
            return super.onNestedFling(target, velocityX, velocityY, consumed)
        }
        return true;
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        if (allowStartToPosition && !killTransition) {
            return super.onNestedPreFling(target, velocityX, velocityY)
        }
        return true
    }

    /**
     * When blocked, consumed is left unchanged, so the nested child keeps the whole scroll delta.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (allowStartToPosition && !killTransition) {
            super.onNestedPreScroll(target, dx, dy, consumed, type)
        }
    }

    override fun dispatchDragEvent(event: DragEvent): Boolean {
        if (allowStartToPosition && !killTransition) {
            return super.dispatchDragEvent(event)
        }
        return true
    }

}
