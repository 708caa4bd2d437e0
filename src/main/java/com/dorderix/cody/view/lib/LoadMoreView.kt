/*
 * Inflates load_more_cell without a parent, hides its text straight away, and lets callers show or
 * hide its progress bar.
 */
package com.dorderix.cody.view.lib

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.dorderix.cody.R

class LoadMoreView(context: Context?) {

    var view : View? = context?.let {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater)
            .inflate(
                R.layout.load_more_cell,
                null,
                false
            )
    }

    /**
     * Runs after view is set, since initializers run in declaration order; a null context leaves
     * both lookups null, so every call does nothing.
     */
    private val loadMoreTextView = this.view?.findViewById<TextView>(R.id.loadMoreTextView)
    private val loadMoreProgressBar = this.view?.findViewById<ProgressBar>(R.id.loadMoreProgressBar)


    init {
        loadMoreTextView?.visibility = View.GONE
    }


    fun displayActivityIndicator() {
        loadMoreProgressBar?.visibility = View.VISIBLE
    }

    fun hideActivityIndicator() {
        loadMoreProgressBar?.visibility = View.GONE
    }
}
