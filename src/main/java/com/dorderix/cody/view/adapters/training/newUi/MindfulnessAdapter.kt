/*
 * Lists SIHResponseItem entries in mindfulness cells and forwards a tapped item's class-finder
 * filters to the HandleItemClick owner. A tap calls openClassFinder only when the item's url
 * contains /class-finder and its filters are non-null; any other tap does nothing. Click-stream
 * errors reach an empty handler.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.home.sih.ClassFinderFilters
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.MindfulnessViewHolder
import io.reactivex.disposables.CompositeDisposable

class MindfulnessAdapter(
    context: Context,
    clickHandler: HandleItemClick,
    bag: CompositeDisposable
) :
    BaseAdapter<SIHResponseItem>(
        context,
        bag,
        { oldItem, newItem -> oldItem == newItem }) {

    // The click subscriptions call into this field, which holds the handler passed to the
    // constructor.
    private val callerFragment: HandleItemClick = clickHandler

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SIHResponseItem> {
        val view = layoutInflater.inflate(R.layout.cell_mindfulness, parent, false)
        return addToWatcher(MindfulnessViewHolder(view, bag))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SIHResponseItem>, position: Int) {
        val item = getItem(position)
        holder.init(item)
        // A new subscription to the holder's clicks is made on every bind and is added to the
        // shared bag.
        holder.clicks.subscribe({ event ->
            (event.data as? SIHResponseItem)?.apply {
                url?.let { url ->
                    if (url.contains(CLASS_FINDER_URL)) {
                        filters?.let { filter ->
                            callerFragment.openClassFinder(filter)
                        }
                    }
                }
            }
        }, {
        }).add(bag)
    }

    // Implemented by whoever can open the class finder with a given set of filters.
    interface HandleItemClick {
        fun openClassFinder(filters: ClassFinderFilters)
    }

    companion object {
        private const val CLASS_FINDER_URL = "/class-finder"
    }
}
