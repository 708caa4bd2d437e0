/*
 * Shows a titled section whose first five items go to a nested SIHGenericAdapter, with a header
 * link chosen by the section's slug or type. The constructor connects the nested adapter's clicks
 * and each header view's taps to the holder's shared clicks stream once. init then runs on every
 * bind: it fills the list and the title and sets which of the five header views is visible. The
 * click mappers read data when a tap fires, so each event carries the section bound at that moment
 * rather than at construction.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellSihRecycleContainerBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.util.HPSectionsSlug
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapterData
import com.dorderix.cody.view.adapters.training.newUi.SIHGenericAdapter
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class GenericListSCHViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<SIHAdapterData>(view, bag) {
    /**
     * The nested adapter is given the screen width in pixels, read from the item view's resources,
     * and shares this holder's disposable bag.
     */
    val adapter: SIHGenericAdapter =
        SIHGenericAdapter(mContext,bag,view.resources.displayMetrics.widthPixels)
    val binding = CellSihRecycleContainerBinding.bind(view)

    init {
        binding.rvItems.adapter = adapter
        // Item clicks from the nested list are forwarded into this holder's stream, so a parent
        // listener receives them alongside the header clicks.
        adapter.clicks.subscribe(clicks)

        // The header group only reacts to clicks in the "recent" section
        binding.group.clicks()
            .filter { data?.sihCategory?.slug == "recent" }
            .map { ClickEvent(ClickTypes.CLICK_GO_TO_PALYLISTS, data) }
            .subscribe(clicks)
        // These links map every tap to their own click type with no filter, so whether a link can
        // be tapped depends only on the visibility set during bind.
        binding.tvBrowseClasses.clicks().map {
            ClickEvent(ClickTypes.CLICK_SWITCH_TO_NEW_CLASSES_TAB, data)
        }          .subscribe(clicks)
        binding.tvPopularClassesSeeAll.clicks().map {
            ClickEvent(ClickTypes.CLICK_SWITCH_TO_POPULAR_CLASSES_TAB, data)
        }.subscribe(clicks)
        binding.tvBrowseSeries.clicks().map {
            ClickEvent(ClickTypes.CLICK_SWITCH_TO_SERIES_TAB, data)
        }          .subscribe(clicks)
        binding.tvJumpBackinSeeAll.clicks().map {
            ClickEvent(ClickTypes.CLICK_SWITCH_TO_MY_PRACTICE, data)
        }          .subscribe(clicks)

    }

    /**
     * Declared after the init block; this works because binding is declared above it and Kotlin
     * runs property initialisers and init blocks in declaration order.
     */
    val recycleView = binding.rvItems
    override fun init(data: SIHAdapterData) {
        super.init(data)
        // Only the first five items are shown: a list of eight shows five, a list of three stays
        // three, and a null list is submitted as null.
        adapter.submitList(data.listOfData?.take(5))
        // The category title is set first so that the jump-back-in and newest-series branches
        // below can overwrite it with their own strings.
        binding.tvCategoryTitle.text = data.sihCategory?.title
        // Slug checks come before type checks, so a section with slug "recent" and type 5 takes
        // the recent branch. Every branch sets all five header views because RecyclerView reuses
        // holders, and a reused holder would otherwise keep the visibility left by its previous
        // section.
        when {
            data.sihCategory?.slug=="recent" -> {
                binding.group.visibility = View.VISIBLE
                binding.tvJumpBackinSeeAll.visibility = View.GONE
                binding.tvBrowseClasses.visibility = View.GONE
                binding.tvPopularClassesSeeAll.visibility = View.GONE
                binding.tvBrowseSeries.visibility = View.GONE

            }
            data.sihCategory?.slug==HPSectionsSlug.JUMP_BACK_IN.value -> {
                binding.group.visibility = View.GONE
                binding.tvPopularClassesSeeAll.visibility = View.GONE
                binding.tvBrowseClasses.visibility = View.GONE
                binding.tvBrowseSeries.visibility = View.GONE
                binding.tvJumpBackinSeeAll.visibility = View.VISIBLE
                binding.tvCategoryTitle.text = mContext.getString(R.string.keep_training)
                // The span covers the whole string, from 0 to its length, so the entire link text
                // is underlined; 0 is passed as the span flags.
                val content = SpannableString(mContext.getString(R.string.see_all))
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                binding.tvJumpBackinSeeAll.text = content
            }
            data.sihCategory?.slug==HPSectionsSlug.NEWEST_SERIES.value -> {
                binding.group.visibility = View.GONE
                binding.tvPopularClassesSeeAll.visibility = View.GONE
                binding.tvBrowseClasses.visibility = View.GONE
                binding.tvBrowseSeries.visibility = View.VISIBLE
                binding.tvJumpBackinSeeAll.visibility = View.GONE
                binding.tvCategoryTitle.text = mContext.getString(R.string.new_series)
                val content = SpannableString(mContext.getString(R.string.browse_series))
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                binding.tvBrowseSeries.text = content

            }
            // Types 5 and 6 are only checked when the slug matches none of the three cases above.
            data.type==5 -> {
                binding.group.visibility = View.GONE
                binding.tvBrowseClasses.visibility = View.VISIBLE
                binding.tvPopularClassesSeeAll.visibility = View.GONE
                binding.tvBrowseSeries.visibility = View.GONE
                binding.tvJumpBackinSeeAll.visibility = View.GONE
            }

            data.type==6 -> {
                binding.group.visibility = View.GONE
                binding.tvBrowseClasses.visibility = View.GONE
                binding.tvPopularClassesSeeAll.visibility = View.VISIBLE
                binding.tvBrowseSeries.visibility = View.GONE
                binding.tvJumpBackinSeeAll.visibility = View.GONE

                val content = SpannableString(mContext.getString(R.string.see_all))
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                binding.tvPopularClassesSeeAll.text = content
            }
            else -> {
                binding.group.visibility = View.GONE
                binding.tvJumpBackinSeeAll.visibility = View.GONE
                binding.tvBrowseClasses.visibility = View.GONE
                binding.tvPopularClassesSeeAll.visibility = View.GONE
                binding.tvBrowseSeries.visibility = View.GONE
            }
        }
    }
}
