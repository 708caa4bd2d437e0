/*
 * Binds a sub-category row that shows a title and a check mark whose opacity reflects whether the
 * item is selected. A tap flips the item's selected flag in place, fades the check mark to match
 * and emits a CLICK_SELECT event carrying the updated item. On bind the opacity is set
 * immediately, without animation, so recycled rows show the right state at once.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.dorderix.cody.databinding.CellSubCategoryBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.ClassesSubCategoriesChildren
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class ClassesSubCategoriesChildrenViewHolder(
        val binding: CellSubCategoryBinding,
        bag: CompositeDisposable
) : BaseViewHolder<ClassesSubCategoriesChildren.SubCategoriesChildren>(binding.root, bag) {

    init {
        binding.containerLayout.clicks()
                .map {
                    // The flag is toggled before the event is built, so listeners see the new
                    // state; with no item bound nothing is toggled and the check mark fades out.
                    data?.selected = !(data?.selected ?: false)
                    if (data?.selected == true) {
                        animateArrow(1f)
                    } else {
                        animateArrow(0f)
                    }
                    ClickEvent(ClickTypes.CLICK_SELECT, data)
                }.subscribe(clicks)
    }


    override fun init(data: ClassesSubCategoriesChildren.SubCategoriesChildren) {
        super.init(data)
        binding.checkImageView.visibility = View.VISIBLE
        // An id of -1 marks the catch-all entry, which is labelled ALL instead of using its title.
        binding.categoryTitleTextView.text = if (data.data.id != -1) data.data.title else "ALL"

        if (data.selected) {
            binding.checkImageView.alpha = 1f
        } else {
            binding.checkImageView.alpha = 0f
        }
    }

    /**
     * endPos is used as the target alpha: 1f shows the check mark and 0f hides it.
     */
    private fun animateArrow(endPos: Float) {
        val img = binding.checkImageView
        img.clearAnimation()
        img.animate()
                .alpha(endPos)
                .start()
    }
}
