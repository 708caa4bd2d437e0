/*
 * Renders a playlist cell with a cover image, the title and a details line. The details line
 * counts the classes and names the author only when the author is not the signed-in user. That
 * user is read once from the Koin-provided UserCache at construction and compared with the author
 * on every bind. A tap anywhere on the cell becomes a playlist-detail event carrying the bound
 * playlist.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellPlaylistBinding
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.training.Playlist
import com.dorderix.cody.model.util.takeIfNotEmpty
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent

class MyPlayListViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<Playlist>(view, bag) {
    /**
     * Captured once at construction, so a later change in the cache is not seen by this holder.
     */
    val user: User?
    val binding= CellPlaylistBinding.bind(view)

    init {
        // debounce emits only after 100 ms pass with no further tap, so a quick burst of taps
        // yields a single event, sent after the last tap.
        view.clicks().debounce(100,TimeUnit.MILLISECONDS).map {
            ClickEvent(ClickTypes.CLICK_PLAYLIST_DETAIL, data)
        }.subscribe(clicks)
        user = KoinJavaComponent.get<UserCache>(UserCache::class.java).userFromCache
    }

    override fun init(data: Playlist) {
        super.init(data)

        // Fall back to the first entry's video thumbnail when there is no cover photo
        Glide.with(mContext)
            .load(data.coverPhoto?.small?.url?.takeIfNotEmpty() ?: data.firstEntry?.videoItem?.videothumb?.url?.takeIfNotEmpty())
            .into(binding.playlistThumbnailImageView)

        // If user is null, user?.userID is null too, so an author with a set userID counts as
        // another person and their name is shown.
        if (data.author != null) {
            if (data.author!!.userID != user?.userID) {
                // entryCount both picks the plural form and fills the count. For example, with 1
                // entry the singular form is chosen, and the name, last name and count fill the
                // format arguments in that order.
                binding.playlistDetailsTextView.text = binding.playlistDetailsTextView.context.resources.getQuantityString(
                    R.plurals.person_and_number_of_classes,
                        data.entryCount,
                        data.author!!.name,
                        data.author!!.lastName,
                        data.entryCount
                )
            } else {
                binding.playlistDetailsTextView.text = binding.playlistDetailsTextView.context.resources.getQuantityString(
                        R.plurals.number_of_classes,
                        data.entryCount,
                        data.entryCount
                )
            }
        }else {
            // A playlist with no author shows the same count-only text as one the user owns.
            binding.playlistDetailsTextView.text = binding.playlistDetailsTextView.context.resources.getQuantityString(
                R.plurals.number_of_classes,
                    data.entryCount,
                    data.entryCount
            )
        }
        binding.playlistTitleTextView.text = data.title

        // Letter spacing is measured in ems and is applied again on every bind.
        binding.playlistTitleTextView.letterSpacing = 0.1f
        binding.playlistDetailsTextView.letterSpacing = 0.1f

    }
}
