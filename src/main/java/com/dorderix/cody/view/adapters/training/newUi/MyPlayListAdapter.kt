/*
 * Shows Playlist items in playlist cells, each bound through a MyPlayListViewHolder that shares
 * the adapter's bag. The adapter has a single view type and adds no click handling.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.MyPlayListViewHolder
import io.reactivex.disposables.CompositeDisposable

class MyPlayListAdapter(mContext: Context, bag: CompositeDisposable) :
    BaseAdapter<Playlist>(mContext, bag, { oldItem, newItem -> oldItem == newItem }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Playlist> {
        val view = layoutInflater.inflate(R.layout.cell_playlist, parent, false)
        return addToWatcher(MyPlayListViewHolder(view, bag))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Playlist>, position: Int) {
        // Binding only hands the item at this position to the holder's init.
        val item = getItem(position)
        holder.init(item)
    }

}
