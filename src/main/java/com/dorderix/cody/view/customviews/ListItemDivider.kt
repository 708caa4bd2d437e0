/*
 * Decorates a RecyclerView by drawing the given drawable across its padded width beneath attached
 * children, using onDrawOver so the line paints on top of the item views.
 */
package com.dorderix.cody.view.customviews

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

//divider line drawn below each item except the last
class ListItemDivider(val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        // The loop ends at childCount - 1, so with zero or one attached child nothing is drawn.
        for (i in 0 until childCount - 1) {

            val child = parent.getChildAt(i)

            val params = child.layoutParams

            if (params is RecyclerView.LayoutParams) {
                // The line starts 4 pixels past the bottom margin. For example, bottom 200 and
                // margin 8 give top 212 and bottom 212 plus the drawable's intrinsic height.
                val top: Int = child.bottom + params.bottomMargin+4
                val bottom: Int = top + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(c);
            }
        }
    }
}
