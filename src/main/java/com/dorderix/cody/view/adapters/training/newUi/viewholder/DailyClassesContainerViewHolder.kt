/*
 * Binds a section that holds a nested list of daily classes, sets its header according to the
 * section type and shows at most five items. Clicks from the nested adapter are forwarded into
 * this holder's clicks, so item taps and the see-all tap reach listeners through one stream. Type
 * 2 sets the meditation subtitle and hides the separator. Type 9 hides the header and titles the
 * section as instructors. Each of these types wires see-all to its own switch event, while other
 * types leave the header and see-all untouched.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellDailyClassesContainerBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.DailyClassesAdapter
import com.dorderix.cody.view.adapters.training.newUi.SIHAdapterData
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DailyClassesContainerViewHolder(view: View, bag: CompositeDisposable) :
    BaseViewHolder<SIHAdapterData>(view, bag), KoinComponent {

    val binding = CellDailyClassesContainerBinding.bind(view)
    /**
     * The nested adapter shares this holder's bag.
     */
    val adapter = DailyClassesAdapter(mContext, bag)
    val user: User by inject()

    init {
        binding.rvDailyClasses.adapter = adapter
        adapter.clicks.subscribe(clicks)
    }

    /**
     * Exposes the nested list view to code outside the holder.
     */
    val recycleView: RecyclerView = binding.rvDailyClasses

    override fun init(data: SIHAdapterData) {
        super.init(data)

        if (data.type == 2) {
            binding.tvSectionSubtitle.text = mContext.getString(R.string.daily_meditation)
            binding.tvSeeAll
                .clicks()
                .map {
                    ClickEvent(ClickTypes.CLICK_SWITCH_TO_DAILY_CLASSES, data)
                }
                .subscribe(clicks)

            binding.separatorView.visibility = View.GONE
        } else if (data.type == 9) {
            binding.tvHeader.visibility = View.GONE
            binding.tvSectionTitle.text = mContext.getString(R.string.instructors)
            binding.tvSeeAll
                .clicks()
                .map {
                    ClickEvent(ClickTypes.CLICK_SWITCH_TO_COACHES, data)
                }
                .subscribe(clicks)
        }

        // Only the first five items are passed on, so a list of eight shows five and a list of
        // three shows three; a null list leaves the adapter unchanged.
        data.listOfData?.let { adapter.updateDataSet(it.take(5)) }
    }

}
