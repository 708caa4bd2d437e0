/*
 * Shows SIHResponseItem entries in fixed-width gear-up cells and opens a tapped item's url in a
 * browser through the context. The constructor casts the context to OpenWebView. Each bind
 * subscribes to the holder's clicks stream and hands the subscription to the add extension with
 * the shared bag.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.GearUpViewHolder
import io.reactivex.disposables.CompositeDisposable

class GearUpAdapter(context: Context, bag: CompositeDisposable) :
    BaseAdapter<SIHResponseItem>(
        context,
        bag,
        { oldItem, newItem -> oldItem == newItem }) {

    // This is an unchecked cast, so a context that does not implement OpenWebView throws
    // ClassCastException when the adapter is built.
    private val callerView = context as OpenWebView

    // Converts dp to whole pixels for the current display. For example, 200 dp at density 2.0
    // gives 400 px, and toInt drops any fraction.
    private fun getDim(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            context?.resources?.displayMetrics
        ).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SIHResponseItem> {
        val view = layoutInflater.inflate(R.layout.cell_gear_up, parent, false)
        // Overrides the layout's own width so every cell is 200 dp wide.
        view.layoutParams.width = getDim(200)
        return addToWatcher(GearUpViewHolder(view, bag))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SIHResponseItem>, position: Int) {
        val item = getItem(position)
        holder.init(item)
        // Taps on items without a url do nothing, and the empty error handler drops any failure
        // from the click stream.
        holder.clicks.subscribe({
            (it.data as? SIHResponseItem)?.apply {
                url?.let { link ->
                    callerView.openBrowserWithUrl(link)
                }
            }
        }, {

        }).add(bag)
    }
}
