/*
 * Shows a titled two-column grid of mindfulness items backed by a MindfulnessAdapter built with
 * the click handler passed in. The layout manager, the adapter and the click forwarding are set up
 * once in the constructor, and each bind only updates the title and the item list.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dorderix.cody.databinding.CellMindfulnessContainerBinding
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.MindfulnessAdapter
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapterData
import io.reactivex.disposables.CompositeDisposable

class MindfulnessContainerViewHolder(
    view: View,
    clickHandler: MindfulnessAdapter.HandleItemClick,
    bag: CompositeDisposable
) :
    BaseViewHolder<SIHAdapterData>(view, bag){

    private val adapter: MindfulnessAdapter =
        MindfulnessAdapter(mContext,clickHandler,bag)
    /**
     * Although it is declared lazy, the init block reads it during construction, so the binding is
     * created then.
     */
    private val binding by lazy {
        CellMindfulnessContainerBinding.bind(view)
    }

    init {
        val layoutManager = GridLayoutManager(mContext, 2)
        binding.rvMindfulness.layoutManager = layoutManager
        binding.rvMindfulness.adapter = adapter
        adapter.clicks.subscribe(clicks)

    }
    val recycleView = binding.rvMindfulness

    override fun init(data: SIHAdapterData) {
        super.init(data)
        binding.tvMindfulnessTitle.text = data.sihCategory?.title
        // When listOfData is null, the adapter is not updated and keeps the items from its
        // previous bind.
        data.listOfData?.let { adapter.updateDataSet(it) }
    }
}
