/*
 * Feeds a RecyclerView with training plans and draws each one as either a row tile or a grid tile,
 * depending on one adapter-wide list type. getItemViewType returns that type's ordinal for every
 * position, so onCreateViewHolder inflates a single layout kind at a time and onBindViewHolder
 * dispatches on the holder class. Row tiles also show the member count, a difficulty label with an
 * intensity icon, and a description that a read-more button expands and collapses. Callers replace
 * the whole data set through updateItems and switch layouts through updateListType. Tapping a tile
 * reports the plan id to the listener.
 */
package com.dorderix.cody.view.series.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.databinding.SeriesGridTileBinding
import com.dorderix.cody.databinding.SeriesRowTileBinding
import com.dorderix.cody.extensions.model.getCoachNames
import com.dorderix.cody.extensions.ui.setImageFromUrl
import com.dorderix.cody.extensions.ui.capitalizeFirstChar
import com.dorderix.cody.extensions.ui.collapse
import com.dorderix.cody.extensions.ui.expand
import com.dorderix.cody.model.dataStructure.training.Plan
import com.dorderix.cody.view.classes.list.ListType
import timber.log.Timber

class SeriesListAdapter(val listener: SeriesTileListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Number of description lines a collapsed row tile shows; both the bind-time reset and the
         * read-more toggle use it.
         */
        private const val COLLAPSED_MAX_LINES = 2
    }

    class SeriesRowViewHolder(val binding: SeriesRowTileBinding) : RecyclerView.ViewHolder(binding.root)
    class SeriesGridViewHolder(val binding: SeriesGridTileBinding) : RecyclerView.ViewHolder(binding.root)

    private val seriesList = mutableListOf<Plan>()
    /**
     * Starts as GRID, and getItemViewType reads it for every position, so all tiles share one
     * layout at any moment.
     */
    private var listType: ListType = ListType.GRID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Compares against the ordinal that getItemViewType emits; any other value, GRID's
        // included, falls through to the grid layout.
        if (viewType == ListType.ROW.ordinal) {
            val binding =
                SeriesRowTileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = SeriesRowViewHolder(binding)
        } else {
            val binding =
                SeriesGridTileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            holder = SeriesGridViewHolder(binding)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position indexes straight into seriesList, which only updateItems changes, and it
        // notifies right after.
        val plan = seriesList[position]

        if (holder is SeriesRowViewHolder) {
            bindSeriesRow(holder, plan)
        } else if (holder is SeriesGridViewHolder) {
            Timber.e("Bind Series Grid ${position}")
            bindSeriesGrid(holder, plan)
        }
    }

    private fun bindSeriesGrid(holder: SeriesGridViewHolder, item: Plan) {
        holder.binding.seriesCoach.text = item.getCoachNames(holder.binding.seriesCoach.context)
        holder.binding.seriesImage.setImageFromUrl(item.coverImage.url)
        holder.binding.seriesTitle.text = item.title
        // The category label shows only when both the category and its title are non-null;
        // otherwise it is set to GONE, so a recycled tile does not keep the previous plan's label.
        item.category?.title?.let {
            holder.binding.seriesCategory.text = it
            holder.binding.seriesCategory.visibility = View.VISIBLE
        } ?: run {
            holder.binding.seriesCategory.visibility = View.GONE
        }
        holder.binding.classCount.text = holder.binding.classCount.context.getString(
            R.string.number_of_classes,
            item.workoutsCount
        )

        // The listener is reassigned on every bind, so a recycled tile reports the plan it
        // currently shows, not the one it was created for.
        holder.binding.root.setOnClickListener {
            listener.onTileSelected(item.planId)
        }
    }

    private fun bindSeriesRow(holder: SeriesRowViewHolder, item: Plan) {
        val context = holder.binding.root.context
        holder.binding.seriesCoach.text = item.getCoachNames(context)

        holder.binding.seriesImage.setImageFromUrl(item.coverImage.url)
        holder.binding.seriesTitle.text = item.title
        item.category?.title?.let {
            holder.binding.seriesCategory.text = it
            holder.binding.seriesCategory.visibility = View.VISIBLE
        } ?: run {
            holder.binding.seriesCategory.visibility = View.GONE
        }
        holder.binding.numberOfClasses.text =
            context.getString(R.string.number_of_classes, item.workoutsCount)
        holder.binding.popularity.text = item.memberCount.toString()
        // The label text comes from difficultyLevel but the icon comes from intensityLevel; when
        // there is no difficulty, both text and drawable are cleared so a recycled holder shows no
        // stale values.
        item.difficultyLevel?.let {
            holder.binding.seriesDifficulty.text = it.capitalizeFirstChar()
            val image = getIntensityImage(item.intensityLevel, context)
            holder.binding.seriesDifficulty.setCompoundDrawablesWithIntrinsicBounds(
                image,
                null,
                null,
                null
            )
        } ?: run {
            holder.binding.seriesDifficulty.text = null
            holder.binding.seriesDifficulty.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        }
        holder.binding.seriesDescription.text = item.description
        // A selected button marks an expanded description; a recycled holder left expanded is
        // collapsed back to COLLAPSED_MAX_LINES and relabelled, so each newly bound plan starts
        // collapsed.
        if (holder.binding.readMoreButton.isSelected) {
            holder.binding.seriesDescription.collapse(COLLAPSED_MAX_LINES)
            holder.binding.readMoreButton.text = context.getString(R.string.read_more)
            holder.binding.readMoreButton.isSelected = false
        }
        holder.binding.root.setOnClickListener { listener.onTileSelected(item.planId) }
        holder.binding.readMoreButton.setOnClickListener { view ->
            if (view.isSelected) {
                holder.binding.seriesDescription.collapse(COLLAPSED_MAX_LINES)
                holder.binding.readMoreButton.text = context.getString(R.string.read_more)
            } else {
                holder.binding.seriesDescription.expand()
                holder.binding.readMoreButton.text = context.getString(R.string.read_less)
            }
            view.isSelected = !view.isSelected
        }

    }

    override fun getItemCount() = seriesList.size

    /**
     * The id is the plan's planId widened to Long.
     */
    override fun getItemId(position: Int) = seriesList[position].planId.toLong()

    override fun getItemViewType(position: Int) = listType.ordinal

    private fun getIntensityImage(level: Int, context: Context): Drawable? {
        // 1 beginner, 2 moderate, 3 beginnerIntermed, 4 advanced
        return when (level) {
            // Levels 1, 3 and 4 get their own drawables; every other value, 2 included, falls to
            // the moderate icon, so level 0 or 7 also yields ic_moderate_2.
            1 -> ContextCompat.getDrawable(
                context,
                R.drawable.ic_beginner_1
            )
            3 -> {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_beginner_intermed_3
                )
            }
            4 -> {
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_advanced_4
                )
            }
            else -> {
                ContextCompat.getDrawable(context, R.drawable.ic_moderate_2)
            }
        }
    }

    fun updateItems(items: List<Plan>) {
        seriesList.clear()
        seriesList.addAll(items)
        // The whole list is replaced, so everything is invalidated at once rather than item by
        // item.
        notifyDataSetChanged()
    }

    fun updateListType(type: ListType) {
        listType = type
        // Marking every current position changed makes RecyclerView rebind them, so the tiles pick
        // up the new view type from getItemViewType.
        notifyItemRangeChanged(0, seriesList.size)
    }
}
