/*
 * Binds SIHResponseItem entries into home playlist cells, each forced to 200 dp wide. Binding only
 * calls init on the holder and attaches no click handling.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.PlaylistsViewHolder
import io.reactivex.disposables.CompositeDisposable

class HomePlaylistsAdapter(context: Context, bag: CompositeDisposable) :
    BaseAdapter<SIHResponseItem>(
        context,
        bag,
        { oldItem, newItem -> oldItem == newItem }) {

    // Scales dp by the display density, so 200 dp at density 3.0 becomes 600 px; the result is
    // truncated to an Int.
    private fun getDim(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            context?.resources?.displayMetrics
        ).toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SIHResponseItem> {
        val view = layoutInflater.inflate(R.layout.cell_home_playlist, parent, false)
        // Replaces the inflated layout's width so each cell is a fixed 200 dp.
        view.layoutParams.width = getDim(200)
        // The holder shares the adapter's bag and goes through addToWatcher before it is returned.
        return addToWatcher(PlaylistsViewHolder(view, bag))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SIHResponseItem>, position: Int) {
        val item = getItem(position)
        holder.init(item)
    }
}
