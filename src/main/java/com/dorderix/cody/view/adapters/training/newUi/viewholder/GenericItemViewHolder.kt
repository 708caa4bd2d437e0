/*
 * Binds one generic content card: it sizes and loads the image, and fills the title, instructors,
 * category line, duration, class count and lock badge. Because holders are recycled, each branch
 * sets both the shown and the hidden state, except the lock badge, which is left alone when
 * isLocked is null. Taps on the card send CLICK_GENERIC. Taps on the image of a plan entry instead
 * send CLICK_GO_TO_PLAN_ENTRY.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellSihGenericItemBinding
import com.dorderix.cody.extensions.ui.capitalizeFirstChar
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class GenericItemViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<SIHResponseItem>(view, bag) {
    val binding = CellSihGenericItemBinding.bind(view)

    init {
        itemView.clicks().map { ClickEvent(ClickTypes.CLICK_GENERIC, data) }.subscribe(clicks)
    }

    override fun init(data: SIHResponseItem) {
        super.init(data)
        // Image sizing follows from the item width. Playlists get a square image and all other
        // types get a 2:1 one. For example, a width of 400 gives a height of 400 or 200.
        binding.imItem.layoutParams.width = itemView.layoutParams.width
        if (data.contentRef?.type?.lowercase(Locale.getDefault()) == "playlist".lowercase(Locale.getDefault()))
            binding.imItem.layoutParams.height=
                itemView.layoutParams.width
        else
            binding.imItem.layoutParams.height=
                itemView.layoutParams.width / 2
        itemView.invalidate()

        Glide.with(itemView)
            .load(data.thumbnails?.large ?: data.thumbnails?.default)
            .centerCrop()
            .into(binding.imItem)
        // Giving the image its own listener makes it take taps on the image, so for plan entries
        // those taps send the plan-entry click rather than the itemView click.
        if (data.contentRef?.type?.lowercase(Locale.getDefault()) == "planentry") {
            binding.imItem.setOnClickListener {
                clicks.onNext(ClickEvent(ClickTypes.CLICK_GO_TO_PLAN_ENTRY, data))
            }
        } else {
            // setOnClickListener marks a view clickable even when given null, so clickable is
            // reset afterwards. That lets image taps fall through to itemView after a plan-entry
            // binding.
            binding.imItem.setOnClickListener(null)
            binding.imItem.isClickable = false
        }

        binding.tvTitle.text = data.title
        data.instructors?.let {
            // Names are joined with the default ", " separator, each formatted by the user_name
            // string. An empty list yields "".
            binding.tvInstructor.text = it.joinToString {
                binding.tvInstructor.context.getString(R.string.user_name, it.firstName, it.lastName)
            }
        } ?: run {
            binding.tvInstructor.text = ""
        }
        setCategory(data)

        // A null or empty duration hides the label instead of showing blank text.
        if (!data.duration.isNullOrEmpty()) {
            binding.tvDuration.visibility = View.VISIBLE
            binding.tvDuration.text = data.duration

        } else {
            binding.tvDuration.visibility = View.GONE
        }

        data.classCount?.let {
            binding.tvClassesNum.visibility = View.VISIBLE
            // classCount both picks the plural form and fills the number, so 1 and 3 can read
            // differently.
            binding.tvClassesNum.text = binding.tvClassesNum.context.resources.getQuantityString(
                R.plurals.number_of_classes,
                it,
                it
            )

        } ?: kotlin.run {
            binding.tvClassesNum.visibility = View.GONE
        }

        // When isLocked is null, the badge keeps the visibility from the previous binding.
        data.isLocked?.let {
            if (it) {
                binding.btnLocked.visibility = View.VISIBLE
            } else {
                binding.btnLocked.visibility = View.GONE
            }
        }


    }

    /**
     * Clears the category text for playlists or when either category is missing. Otherwise it uses
     * the three-part string when a difficulty exists, passed through capitalizeFirstChar, and the
     * two-part string when it doesn't.
     */
    private fun setCategory(data: SIHResponseItem) {
        if (data.primaryCategory == null || data.primarySubcategory == null ||
            data.contentRef?.type?.lowercase(Locale.ROOT) == "playlist"
        ) {
            binding.tvCategories.text = ""
        } else {
            // A category with a null name still renders, as an empty string in the formatted text.
            val cat = data.primaryCategory?.name ?: ""
            val sub = data.primarySubcategory?.name ?: ""
            binding.tvCategories.text = data.difficultyLevel?.let {
                binding.tvCategories.context.resources.getString(
                    R.string.category_subcategory_and_difficulty,
                    cat, sub, it.capitalizeFirstChar()
                )
            } ?: binding.tvCategories.context.resources.getString(
                R.string.category_and_subcategory,
                cat,
                sub
            )

        }
    }
}
