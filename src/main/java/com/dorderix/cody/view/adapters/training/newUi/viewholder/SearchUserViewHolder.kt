/*
 * Shows a user search result as an avatar and a full name. Tapping the cell emits CLICK_SEARH_USER
 * with the user bound at tap time.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import com.bumptech.glide.Glide
import com.dorderix.cody.databinding.CellSearchUserBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class SearchUserViewHolder(view: View, bag: CompositeDisposable) : BaseViewHolder<User>(view, bag) {

    val binding = CellSearchUserBinding.bind(view)

    init {
        binding.root
            .apply {
                // The binding's root is the view this holder was built on, so the whole row is the
                // tap target.
                binding.root.clicks()
                    .map { ClickEvent(ClickTypes.CLICK_SEARH_USER, data) }
                    .subscribe(clicks)
            }
    }

    override fun init(data: User) {
        super.init(data)

        // Glide here is scoped to the holder's mContext, unlike the plan cell, which uses the
        // application context.
        Glide.with(mContext)
            .load(data.imageURL)
            .into(binding.userImageView)

        // The first and last name are joined with one space, so "Ann" and "Lee" show as "Ann Lee".
        binding.nameTextView.text = data.name + " " + data.lastName
    }
}
