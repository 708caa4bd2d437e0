/*
 * Binds a home-screen playlist cell: title, slug, first instructor's name, a pluralised
 * class-and-follower summary and a thumbnail. The click stream is wired once in the constructor
 * and feeds CLICK_HOME_PLAYLIST events into the base holder's clicks. init refills the views each
 * time an item is bound.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellHomePlaylistBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class PlaylistsViewHolder(view: View,
                          bag: CompositeDisposable)
    : BaseViewHolder<SIHResponseItem>(view, bag) {

    private val binding = CellHomePlaylistBinding.bind(view)

    init {
        // The map lambda reads data when the tap happens, so a recycled holder reports the item
        // bound at that moment, not the one bound at construction.
        itemView.clicks()
            .map { ClickEvent(ClickTypes.CLICK_HOME_PLAYLIST, data) }
            .subscribe(clicks)
    }

    override fun init(data: SIHResponseItem) {
        super.init(data)

        binding.tvPlaylistTitle.text = data.title
        binding.tvClassTitle.text = data.slug

        // Only the first instructor is shown. A null or empty list sets the text to null, which
        // clears the label instead of keeping the previous item's name.
        binding.tvInstructorName.text = data.instructors?.firstOrNull()?.let {
            binding.tvInstructorName.context.getString(R.string.by_coach, it.firstName, it.lastName)
        }

        val resources = binding.tvPlaylistInfo.context.resources

        // Each count is passed twice, once to pick the plural form and once as the format
        // argument. A null count becomes 0, so it formats with the quantity form for zero.
        val classCount = resources.getQuantityString(R.plurals.number_of_classes,
                                                     data.classCount ?: 0,
                                                     data.classCount ?: 0)
        val followersCount = resources.getQuantityString(R.plurals.number_of_followers,
                                                         data.followersCount ?: 0,
                                                         data.followersCount ?: 0)

        binding.tvPlaylistInfo.text = resources.getString(R.string.classes_and_followers, classCount, followersCount)

        // Loading into the same ImageView replaces any request left from the previously bound
        // item.
        Glide.with(itemView)
            .load(data.thumbnails?.default)
            .centerCrop()
            .into(binding.ivPlaylist)
    }
}
