/*
 * A RecyclerView adapter for the child rows of a class sub-category. It inflates a cell per row
 * and hands each SubCategoriesChildren item to its view holder. Unlike the main-category adapter,
 * selection here is a plain mutable Boolean, so a change only shows after the row is bound again.
 * The lambda passed to BaseAdapter matches items with the same position but a different selected
 * value.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.ViewGroup

import com.dorderix.cody.databinding.CellSubCategoryBinding
import com.dorderix.cody.model.dataStructure.training.PlanCategory
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.ClassesSubCategoriesChildrenViewHolder

import io.reactivex.disposables.CompositeDisposable

class ClassesSubCategoriesChildren(
        mContext: Context,
        bag: CompositeDisposable
) : BaseAdapter<ClassesSubCategoriesChildren.SubCategoriesChildren>(
        mContext,
        bag,
        { old: SubCategoriesChildren, updated: SubCategoriesChildren ->
            old.position == updated.position && old.selected != updated.selected
        }) {

    class SubCategoriesChildren(
            val position: Int,
            val data: PlanCategory,
            var selected: Boolean
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SubCategoriesChildren> {
        val binding = CellSubCategoryBinding.inflate(layoutInflater)
        /**
         * Without a parent at inflation the root has no layout params, so full width and wrapped
         * height are set explicitly.
         */
        binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return addToWatcher(ClassesSubCategoriesChildrenViewHolder(binding, bag))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SubCategoriesChildren>, position: Int) {
        val item = getItem(position)
        holder.init(item)
    }
}
