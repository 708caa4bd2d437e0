/*
 * Binds one survey question row and turns user input into ClickEvent values pushed into the
 * holder's clicks stream. Rows with a sublist host a nested SurveySubListAdapter; its clicks
 * update this question's checked flag and are then forwarded. Rows without a sublist toggle their
 * checkbox, or emit CLICK_SURVEY_ITEM when they have no checkbox either. The init method lays out
 * the choices in a two-span grid and shows the checked state through the background, the tick icon
 * and the checkbox.
 */
package com.dorderix.cody.view.fragments.survey.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class SurveyViewHolder(view: View, val type: Int, bag: CompositeDisposable) : BaseViewHolder<SurveyData>(view, bag) {

    /**
     * The nested adapter shares this holder's bag, so its subscriptions are held in the same
     * CompositeDisposable.
     */
    val adapter by lazy { SurveySubListAdapter(mContext, this.bag) }
    val title: TextView? = view.findViewById(R.id.tv_item_title)
    val subTitle: TextView? = view.findViewById(R.id.tv_item_desc)
    val optionList: RecyclerView? = view.findViewById(R.id.rv_sublist)
    val imCheck: ImageView? = view.findViewById(R.id.im_check)
    val container: View? = view.findViewById(R.id.container)
    val checkItem: CheckBox? = view.findViewById(R.id.cb_item_title)

    init {
        optionList?.let {
            adapter.clicks.doOnNext {
                // Checking a sub-option marks the parent checked. Unchecking clears the parent
                // only when no other choice is still checked: if A and B are checked and A is
                // unchecked, B keeps the parent true. A null choices list leaves the parent
                // unchanged.
                if ((it.data as SurveySubData).checked) {
                    data?.checked = true
                } else {
                    data?.let { data ->
                        if (data.choices?.any { it.checked }?.not() == true) {
                            data.checked = false
                        }
                    }
                }
            }.subscribe(clicks)
        }

        // Events for a plain item click and for a checkbox toggle
        itemView.clicks()
                .filter { optionList == null }
                .doOnNext { checkItem?.performClick() }
                .filter { optionList == null && checkItem == null }
                .map { ClickEvent(ClickTypes.CLICK_SURVEY_ITEM, data) }
                .subscribe(clicks)

        // When there is no sublist, a checkbox row emits CLICK_SURVEY_SUBLIST whether the box
        // itself is tapped or it is clicked through the itemView handler above.
        checkItem?.let { item ->
            item.clicks()
                    .map {
                        // The checkbox state is copied into data before the event is sent.
                        data?.checked = item.isChecked
                        ClickEvent(ClickTypes.CLICK_SURVEY_SUBLIST, data)
                    }
                    .subscribe(clicks)

        }
    }

    override fun init(data: SurveyData) {
        super.init(data)
        // The grid setup and data refresh are skipped when choices is null or empty.
        if (data.choices.isNullOrEmpty().not()) {
            optionList?.adapter = adapter
            optionList?.let {
                val gridLayoutManager = GridLayoutManager(mContext, 2)
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // More than six options take one span each, giving two columns, so 7
                        // choices fill 4 rows. Six or fewer take both spans, one per row. The size
                        // is read at layout time, after updateDataSet.
                        return if (adapter.listOfData.size > 6)
                            1
                        else
                            2
                    }
                }
                it.layoutManager = gridLayoutManager
            }
            adapter.updateDataSet(data.choices)
        }
        subTitle?.text = data.desc
        title?.text = data.name
        // For type 3 or 4 the background and tick icon are left untouched.
        if (type != 3 && type != 4) {
            if (data.checked) {
                container?.setBackgroundResource(R.drawable.survey_item_seleted_round_background)
                // A checked item shows the tick unless its component type text contains
                // single-select.
                val isSingleSelect = data.component.type?.contains("single-select") == true
                if (!isSingleSelect) {
                    imCheck?.visibility = View.VISIBLE
                } else {
                    imCheck?.visibility = View.GONE
                }
            } else {
                container?.setBackgroundResource(R.drawable.survay_item_round_background)
                imCheck?.visibility = View.GONE
            }

        }
        checkItem?.text = data.name
        // setChecked does not call the click listener, so binding emits no event.
        checkItem?.setChecked(data.checked)
    }
}
