/*
 * Wraps the caller's adapter so that the grid sees the header rows first. Each header takes
 * numColumns positions: the first shows the header's container and the rest show blank
 * placeholders. All item positions are shifted by that cell count. Headers are kept in containers
 * that measure to the grid's inner width, and clipChildren is off so a container can draw past its
 * column cell. The wrapper passes observers on to the wrapped adapter and also keeps its own,
 * which addHeaderView uses to announce a new header.
 */
package com.dorderix.cody.view.customviews

import android.content.Context
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ListAdapter
import android.widget.WrapperListAdapter

/**
 * A GridView with header views above the grid items. Each header takes a whole row: it sits in
 * the row's first cell, stretched to the grid's width, and the other cells of that row stay
 * empty. Headers must be added before setAdapter.
 */
class HeaderGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.gridViewStyle
) : GridView(context, attrs, defStyleAttr) {

    private val headerViews = ArrayList<View>()

    init {
        clipChildren = false
    }

    fun addHeaderView(v: View) {
        val current = adapter
        // Adding is allowed only while there is no adapter or the adapter is already the header
        // wrapper, because a plain adapter has no header cells.
        check(current == null || current is HeaderViewGridAdapter) {
            "Cannot add header view to grid -- setAdapter has already been called."
        }
        val container = FullWidthFixedViewLayout(context)
        container.addView(v)
        headerViews.add(container)
        (current as? HeaderViewGridAdapter)?.notifyChanged()
    }

    override fun setAdapter(adapter: ListAdapter?) {
        // Without headers the adapter is set as it is, so getAdapter returns the caller's own
        // adapter.
        if (headerViews.isNotEmpty() && adapter != null) {
            super.setAdapter(HeaderViewGridAdapter(adapter))
        } else {
            super.setAdapter(adapter)
        }
    }

    /** Measures its child at the full inner width of the grid, whatever the column width. */
    private inner class FullWidthFixedViewLayout(context: Context) : FrameLayout(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val grid = this@HeaderGridView
            // Example: a grid measured at 1080 px with 24 px of padding on each side gives the
            // child 1032 px, in the mode that the column cell was given.
            val targetWidth = grid.measuredWidth - grid.paddingLeft - grid.paddingRight
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.getMode(widthMeasureSpec)),
                heightMeasureSpec
            )
        }
    }

    /** Puts the header rows before the items of the wrapped adapter. */
    private inner class HeaderViewGridAdapter(private val wrapped: ListAdapter) : WrapperListAdapter {

        private val observable = DataSetObservable()

        /**
         * A numColumns below 1 is counted as one column, so headerCells and the modulo in getView
         * stay valid.
         */
        private val columns: Int
            get() = numColumns.coerceAtLeast(1)

        /**
         * Example: 2 headers in 3 columns take 6 cells, so item 0 of the wrapped adapter sits at
         * position 6.
         */
        private val headerCells: Int
            get() = headerViews.size * columns

        fun notifyChanged() = observable.notifyChanged()

        override fun getWrappedAdapter(): ListAdapter = wrapped

        override fun getCount(): Int = headerCells + wrapped.count

        override fun areAllItemsEnabled(): Boolean = false

        /**
         * Header cells and their blanks are never clickable.
         */
        override fun isEnabled(position: Int): Boolean =
            position >= headerCells && wrapped.isEnabled(position - headerCells)

        override fun getItem(position: Int): Any? =
            if (position < headerCells) null else wrapped.getItem(position - headerCells)

        override fun getItemId(position: Int): Long =
            if (position < headerCells) -1L else wrapped.getItemId(position - headerCells)

        override fun hasStableIds(): Boolean = wrapped.hasStableIds()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            if (position < headerCells) {
                // Example with 3 columns: position 3 returns header 1, and positions 4 and 5 get
                // blanks.
                if (position % columns == 0) {
                    return headerViews[position / columns]
                }
                // the other cells of a header row are empty
                return View(parent.context).apply { visibility = View.INVISIBLE }
            }
            return wrapped.getView(position - headerCells, convertView, parent)
        }

        /**
         * Header cells report the header-or-footer type, which AbsListView keeps out of its
         * recycler, so a header container is never handed to the wrapped adapter as convertView.
         */
        override fun getItemViewType(position: Int): Int =
            if (position < headerCells) AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER
            else wrapped.getItemViewType(position - headerCells)

        override fun getViewTypeCount(): Int = wrapped.viewTypeCount

        /**
         * While headers exist the grid is never treated as empty, so they still show above an
         * empty list.
         */
        override fun isEmpty(): Boolean = wrapped.isEmpty && headerViews.isEmpty()

        /**
         * Registering with both lets the grid hear header additions through observable and data
         * changes from the wrapped adapter.
         */
        override fun registerDataSetObserver(observer: DataSetObserver) {
            observable.registerObserver(observer)
            wrapped.registerDataSetObserver(observer)
        }

        override fun unregisterDataSetObserver(observer: DataSetObserver) {
            observable.unregisterObserver(observer)
            wrapped.unregisterDataSetObserver(observer)
        }
    }
}
