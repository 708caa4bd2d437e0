/*
 * A RecyclerView adapter for the main class-style categories, where each item wraps a PlanCategory
 * with its position and a selection stream. Selection is pushed through each item's
 * BehaviorSubject rather than by rebinding: updateSelectedPosition emits false to the old item and
 * true to the new one. The lambda passed to BaseAdapter treats two items as matching when they
 * share a position but differ in selection state.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup

import com.dorderix.cody.databinding.CellMainCategoryBinding
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.ClassesStyleMainViewHolder

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class ClassesStylesMainAdapter(
        mContext: Context,
        bag: CompositeDisposable
) : BaseAdapter<ClassesStylesMainAdapter.StyleMainData>(
        mContext,
        bag,
        { old: StyleMainData, updated: StyleMainData ->
            old.position == updated.position && old.selected != updated.selected
        }) {

    // Starts at 0, so the first updateSelectedPosition call assumes there is an item at index 0.
    var selectedPosition = 0


    class StyleMainData(
            val position: Int,
            val data: PlanCategory
    ) {
        /**
         * Left empty by the primary constructor. The secondary constructor seeds it, and a
         * BehaviorSubject replays its latest value to any holder that subscribes later.
         */
        var selected: BehaviorSubject<Boolean> = BehaviorSubject.create()

        constructor(position: Int, data: PlanCategory, selected: Boolean) : this(position, data) {
            this.selected.onNext(selected)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<StyleMainData> {
        val binding = CellMainCategoryBinding.inflate(layoutInflater)
        // Inflating without a parent leaves the root with no layout params, so they are set here
        // to fill the list's width.
        binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return addToWatcher(ClassesStyleMainViewHolder(binding, bag))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<StyleMainData>, position: Int) {
        val item = getItem(position)
        holder.init(item)
    }

    // Example: with selectedPosition 0, calling this with 3 emits false to item 0 and true to item
    // 3. Calling it with the current position emits false and then true to the same item. Both
    // indexes must be inside listOfData.
    fun updateSelectedPosition(position: Int) {
        listOfData[selectedPosition].selected.onNext(false)
        selectedPosition = position
        listOfData[selectedPosition].selected.onNext(true)
    }
}
