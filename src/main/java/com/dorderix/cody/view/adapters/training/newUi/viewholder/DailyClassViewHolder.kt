/*
 * Binds one daily class cell: title, instructor names, a circular thumbnail, duration and a locked
 * overlay. Coach content hides the instructor line and uses the default thumbnail. Other content
 * lists its instructors and prefers the large thumbnail. Taps emit CLICK_DAILY_CLASSES with the
 * bound item.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.dorderix.cody.databinding.CellDailyClassBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class DailyClassViewHolder(
    val binding: CellDailyClassBinding,
    bag: CompositeDisposable
) : BaseViewHolder<SIHResponseItem>(binding.root, bag) {

    init {
        itemView.clicks()
            .map { ClickEvent(ClickTypes.CLICK_DAILY_CLASSES, data) }
            .subscribe(clicks)
    }

    override fun init(data: SIHResponseItem) {
        super.init(data)

        binding.tvTitle.text = data.title

        // The type check ignores case, so COACH and Coach also take this branch; a null contentRef
        // or type goes to the else branch.
        val thumbnail = if (data.contentRef?.type?.lowercase(Locale.getDefault()) == "coach") {
            binding.tvInstructors.visibility = View.GONE
            data.thumbnails?.default
        } else {
            data.instructors?.takeIf { it.isNotEmpty() }?.run { // if data not empty
                binding.tvInstructors.visibility = View.VISIBLE // then set text with instructor names
                // Names are joined with the default comma separator, for example two instructors
                // give "firstName lastName, firstName lastName".
                joinToString {
                    "${it.firstName} ${it.lastName}"
                }.takeIf { it.isNotEmpty() }?.let { binding.tvInstructors.text = it }
            } ?: run { // if there is no data then remove view
                binding.tvInstructors.visibility = View.GONE
            }
            // Prefers the large thumbnail and falls back to the default one. If both are null no
            // image is loaded.
            data.thumbnails?.large ?: data.thumbnails?.default
        }

        // Glide.with(itemView) ties the load to the view's lifecycle, and the image is cropped to
        // a circle.
        Glide.with(itemView)
            .load(thumbnail)
            .circleCrop()
            .into(binding.imClass)

        // An empty duration string hides the time chip just as null does.
        if (data.duration != null && data.duration!!.isNotEmpty()) {
            binding.cvTime.visibility = View.VISIBLE
            binding.tvDuration.text = data.duration!!
        } else binding.cvTime.visibility = View.GONE

        // isLocked is nullable, and only an explicit true shows the locked overlay.
        binding.layoutLocked.visibility = if (data.isLocked == true) View.VISIBLE else View.GONE
    }

}
