/*
 * Turns a list of SurveyData into RecyclerView cells and binds each through SurveyViewHolder, with
 * the layout chosen by the item's itemType. Binding clears the item's update flag, and the lambda
 * passed to BaseAdapter returns true only while the new item's flag is clear. Grid-type items also
 * get a 31dp outer margin on one side.
 */
package com.dorderix.cody.view.fragments.survey.adapters

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.dorderix.cody.R
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import io.reactivex.disposables.CompositeDisposable

class SurveyMainAdapter(
    mContext: Context, compositeDisposable: CompositeDisposable
) :
    BaseAdapter<SurveyData>(
        mContext, compositeDisposable,
        { _, new -> !new.update }
    ) {
    // These are the view type codes stored in SurveyData.itemType and returned by getItemViewType.
    companion object {
        const val TYPE_SUB_LIST = 3
        const val TYPE_SINGLE_CHECKBOX = 4
        const val TYPE_TITLE_ONLY = 2
        const val TYPE_TITLE_SUB = 1
        const val TYPE_TITLE_ONLY_GRID = 5
        const val TYPE_TITLE_SUB_GRID = 6
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<SurveyData> {
        val view: View = layoutInflater.inflate(
            when (viewType) {
                TYPE_TITLE_SUB -> R.layout.cell_survey_interest_item
                TYPE_SUB_LIST -> R.layout.cell_survey_sublist_item
                TYPE_SINGLE_CHECKBOX -> R.layout.cell_single_servuy_checkbox
                TYPE_TITLE_ONLY_GRID -> R.layout.cell_survey_single_title_item_grid
                TYPE_TITLE_SUB_GRID -> R.layout.cell_survey_interest_item_grid
                else -> R.layout.cell_survey_single_title_item
            },
            parent, false
        )
        return SurveyViewHolder(view, viewType, bag).addToWatcher()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SurveyData>, position: Int) {
        val data = getItem(position)
        data.update = false
        holder.init(getItem(position))
        if (data.itemType == TYPE_TITLE_ONLY_GRID || data.itemType == TYPE_TITLE_SUB_GRID) {
            // Grid cells get an outer margin on the side of their column
            val pxToAdd = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                31f,
                context?.resources?.displayMetrics
            )
            // Even positions get the margin at the start and odd ones at the end, so position 0 is
            // inset from the start and position 1 from the end. The opposite side is zeroed
            // because recycled views keep their old params. The cast requires a GridLayoutManager.
            if (position % 2 == 0) {
                (holder.itemView.layoutParams as GridLayoutManager.LayoutParams).marginStart = pxToAdd.toInt()
                (holder.itemView.layoutParams as GridLayoutManager.LayoutParams).marginEnd = 0
            } else {
                (holder.itemView.layoutParams as GridLayoutManager.LayoutParams).marginEnd = pxToAdd.toInt()
                (holder.itemView.layoutParams as GridLayoutManager.LayoutParams).marginStart = 0
            }
            holder.itemView.invalidate()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemType
    }

}
