/*
 * Binds one style row of a main category list: it shows the title and moves the row background
 * between white when selected and the separator color when not. On each bind the color is set
 * directly from the current value of the item's selected stream. Later emissions of that stream
 * trigger a 250 ms color fade, and that subscription is added to the shared bag. Taps on the row
 * become CLICK_SELECT events that carry the bound item and are pushed into the holder's clicks.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellMainCategoryBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.ClassesStylesMainAdapter
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class ClassesStyleMainViewHolder(
    val binding: CellMainCategoryBinding,
    bag: CompositeDisposable
) : BaseViewHolder<ClassesStylesMainAdapter.StyleMainData>(binding.root, bag) {

    /**
     * Holds the fade in progress, so a new bind or selection change can cancel it before another
     * fade starts.
     */
    private var colorAnimator: ValueAnimator? = null

    init {
        // The data is read when the tap happens, so the event carries whichever item is bound
        // then, not the one bound when this subscription was made.
        itemView.clicks().map {
            ClickEvent(ClickTypes.CLICK_SELECT, data)
        }.subscribe(clicks)
    }

    override fun init(data: ClassesStylesMainAdapter.StyleMainData) {
        super.init(data)
        // Stops a fade left over from the previously bound item so it cannot overwrite the color
        // set below.
        colorAnimator?.cancel()

        // A null current value falls into the empty branch, which leaves the recycled row's
        // existing background untouched until the stream emits.
        when (data.selected.value) {
            true -> {
                binding.containerLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.white
                    )
                )
            }
            false -> {
                binding.containerLayout.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.list_separator_color
                    )
                )
            }
            else -> {
            }
        }
        // Each emission restarts the fade from the current color toward the target; errors are
        // swallowed by the empty handler.
        data.selected.subscribe({
            if (it) {
                setSelectedBackGround()
            } else {
                setUnSelectedBackGround()
            }
        }, {
        }).add(bag)

        binding.categoryTitleTextView.text = data.data.title
    }

    private fun setSelectedBackGround() {
        // clearAnimation only affects view animations; the ValueAnimator is cancelled separately
        // below.
        binding.containerLayout.clearAnimation()

        // Starting from the view's current color lets an interrupted fade continue from its
        // halfway shade instead of jumping; a background that is not a plain color is treated as
        // unselected.
        val colorFrom = when (binding.containerLayout.background) {
            is ColorDrawable -> (binding.containerLayout.background as ColorDrawable).color
            else -> ContextCompat.getColor(mContext, R.color.list_separator_color)
        }

        val colorTo = ContextCompat.getColor(mContext, R.color.white)

        colorAnimator?.cancel()
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
            duration = 250
            addUpdateListener {
                binding.containerLayout.setBackgroundColor(it.animatedValue as Int)
            }
            start()
        }

        // Selected rows are raised slightly; the unselected path puts elevation back to 0.
        binding.containerLayout.elevation = 1f

    }

    private fun setUnSelectedBackGround() {
        binding.containerLayout.clearAnimation()

        val colorFrom = when (binding.containerLayout.background) {
            is ColorDrawable -> (binding.containerLayout.background as ColorDrawable).color
            else -> ContextCompat.getColor(mContext, R.color.list_separator_color)
        }

        val colorTo = ContextCompat.getColor(mContext, R.color.list_separator_color)

        colorAnimator?.cancel()
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo).apply {
            duration = 250
            addUpdateListener {
                binding.containerLayout.setBackgroundColor(it.animatedValue as Int)
            }
            start()
        }

        binding.containerLayout.elevation = 0f

    }
}
