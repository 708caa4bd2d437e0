/*
 * Shows a titled section holding a nested list of at most five playlists. The nested
 * `HomePlaylistsAdapter` is created once per holder, shares `bag`, and has its click events
 * forwarded into this holder's `clicks` stream in the constructor. `init(data)` sets the title,
 * wires the browse button to emit CLICK_GO_TO_PALYLISTS with the bound data, and pushes the first
 * five items to the adapter.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellPlaylistsContainerBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.HomePlaylistsAdapter
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapterData
import com.jakewharton.rxbinding3.view.clicks

import io.reactivex.disposables.CompositeDisposable

class PlaylistsContainerViewHolder(view: View,
                                   bag: CompositeDisposable) : BaseViewHolder<SIHAdapterData>(view, bag) {
    val binding: CellPlaylistsContainerBinding = CellPlaylistsContainerBinding.bind(view)
    val adapter = HomePlaylistsAdapter(mContext,bag)
    val recycleView: RecyclerView = binding.rvPlaylists

    init {
        binding.rvPlaylists.adapter = adapter
        adapter.clicks.subscribe(clicks)
    }
    override fun init(data: SIHAdapterData) {
        super.init(data)
        binding.tvTitle.text=   binding.tvTitle.context.getString(R.string.playlists)
        // The event carries the whole `SIHAdapterData` bound in this call.
        binding.tvBrowsePlaylists.clicks().map { ClickEvent(ClickTypes.CLICK_GO_TO_PALYLISTS, data) }.subscribe(clicks)
        data.listOfData?.let {
            // A null list leaves whatever items the adapter already held.
            adapter.updateDataSet(it.take(5))
        }

    }
}
