/*
 * Shows a list of plan entries in a RecyclerView, either as detailed rows or as compact grid
 * tiles. The single listType field sets the view type for every position, so onCreateViewHolder
 * inflates one layout for all items and onBindViewHolder dispatches to the matching bind method.
 * updateListType only stores the type, so existing holders change only after a later notify, such
 * as the one in updateClasses. Tapping any tile passes the entry's entryId to the listener.
 */
package com.dorderix.cody.view.classes.list

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.databinding.ClassGridTileBinding
import com.dorderix.cody.databinding.ClassRowTileBinding
import com.dorderix.cody.extensions.model.getCoachNames
import com.dorderix.cody.extensions.model.getDuration
import com.dorderix.cody.extensions.ui.capitalizeFirstChar
import com.dorderix.cody.extensions.ui.collapse
import com.dorderix.cody.extensions.ui.expand
import com.dorderix.cody.extensions.ui.setImageFromUrl
import com.dorderix.cody.model.dataStructure.training.PlanEntry
import timber.log.Timber

class ClassListAdapter(
    val listener: ClassTileListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by position for binding, item count and item id; updateClasses replaces
     * its contents in place.
     */
    var classList: MutableList<PlanEntry> = ArrayList()

    private var listType: ListType = ListType.GRID

    class ClassRowViewHolder(val binding: ClassRowTileBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ClassGridViewHolder(val binding: ClassGridTileBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * ROW gets the row layout, and any other type falls through to the grid layout.
         */
        return if (viewType == ListType.ROW.ordinal) {
            ClassRowViewHolder(ClassRowTileBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false))
        } else {
            ClassGridViewHolder(ClassGridTileBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = classList[position]
        when (holder) {
            is ClassRowViewHolder -> bindRowHolder(holder, item)
            is ClassGridViewHolder -> bindGridHolder(holder, item)
            else -> Timber.e("Unknown viewHolder")
        }
    }

    private fun bindRowHolder(holder: ClassRowViewHolder, item: PlanEntry) {

        holder.binding.classTitle.text = item.title

        // The thumbnail falls back in order: the entry's own thumb, the video item's thumb URL,
        // the media image URL, then the video's mp4 URL. It is null only if all four are missing.
        val thumbnail = item.videothumb ?: (item.videoItem?.videothumb?.url
            ?: item.mediaImage?.url ?: item.videoItem?.mp4)

        holder.binding.classImage.setImageFromUrl(thumbnail)

        holder.binding.classDescription.text = item.description

        // The entry's difficulty overrides the plan's. When both are null, the text and the icon
        // are left cleared.
        val difficultyText = item.difficultyLevel ?: item.plan.difficultyLevel

        // Holders are recycled, so the text and icon are cleared first; otherwise an entry with no
        // difficulty would keep the previous entry's values.
        holder.binding.difficultyText.text = ""
        holder.binding.difficultyText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        difficultyText?.let {
            holder.binding.difficultyText.text = difficultyText.capitalizeFirstChar()
            // The intensity icon is drawn only alongside a difficulty label, never on its own.
            getIntensityImage(
                item.intensityLevel,
                holder.binding.difficultyText.context
            )?.let { intensityImage ->
                holder.binding.difficultyText.setCompoundDrawablesWithIntrinsicBounds(
                    intensityImage,
                    null,
                    null,
                    null
                )
            }
        }

        // Falls back to a duration computed from the plan when the entry has no readable duration.
        holder.binding.durationText.text =
            item.humanDuration ?: item.plan.getDuration(holder.binding.durationText.context)

        holder.binding.coachName.text = item.plan.getCoachNames(holder.binding.coachName.context)

        holder.binding.root.setOnClickListener {
            listener.onTileSelected(item.entryId)
        }

        // The category label is hidden when its title is null or empty.
        holder.binding.category.isVisible = !item.plan.category?.title.isNullOrEmpty()
        holder.binding.category.text = item.plan.category?.title ?: ""
        // A recycled holder may still be expanded from a previous entry, so it is reset to the
        // collapsed description and the read-more label.
        if (holder.binding.readMore.isSelected) {
            holder.binding.readMore.isSelected = false
            holder.binding.readMore.text = holder.binding.readMore.context.getString(R.string.read_more)
            holder.binding.classDescription.collapse(COLLAPSED_MAX_LINES)
        }
        holder.binding.readMore.setOnClickListener { v ->
            val context = holder.binding.readMore.context
            // The selected state marks an expanded description: selected means collapse,
            // unselected means expand, and the state flips afterwards.
            if (v.isSelected) {
                holder.binding.classDescription.collapse(COLLAPSED_MAX_LINES)
                holder.binding.readMore.text = context.getString(R.string.read_more)
            } else {
                holder.binding.classDescription.expand()
                holder.binding.readMore.text = context.getString(R.string.read_less)
            }
            v.isSelected = !v.isSelected
        }
    }

    private fun bindGridHolder(holder: ClassGridViewHolder, item: PlanEntry) {
        val context = holder.binding.root.context

        holder.binding.classTitle.text = item.title

        val thumbnail = item.videothumb ?: (item.videoItem?.videothumb?.url
            ?: item.mediaImage?.url ?: item.videoItem?.mp4)

        // Looked up by id; if the layout has no such view, no image is loaded.
        holder.binding.root.findViewById<ImageView>(R.id.class_image)
            ?.setImageFromUrl(thumbnail)

        holder.binding.coachName.text = item.plan.getCoachNames(context)
        // Unlike rows, grid tiles show humanDuration with no fallback to the plan.
        holder.binding.durationText.text = item.humanDuration

        // Missing parts become empty strings, so the formatted line still receives all three
        // arguments; for example, a plan with no subcategory passes an empty second argument.
        val category = item.plan.category?.title ?: ""
        val subCategory = item.plan.subCategory?.title ?: ""
        val difficulty = (item.difficultyLevel ?: item.plan.difficultyLevel) ?: ""

        val categoryText = context.getString(R.string.category_subcategory_and_difficulty,
            category,
            subCategory,
            difficulty.capitalizeFirstChar())

        holder.binding.categoryDifficulty.text = categoryText

        holder.binding.root.setOnClickListener {
            listener.onTileSelected(item.entryId)
        }

        Timber.e("Bind position ${holder.position}")
    }

    private fun getIntensityImage(level: Int, context: Context): Drawable? {
        // Levels 1 to 4 have their own icons; any other level, including 0 or a negative one, gets
        // the level 2 icon.
        val resId = when (level) {
            1 -> R.drawable.ic_beginner_1_white
            2 -> R.drawable.ic_moderate_2_white
            3 -> R.drawable.ic_beginner_intermed_3_white
            4 -> R.drawable.ic_advanced_4_white
            else -> R.drawable.ic_moderate_2_white
        }
        return ContextCompat.getDrawable(context, resId)
    }

    override fun getItemCount(): Int {
        return classList.size
    }

    /**
     * The entry id doubles as the item id, which RecyclerView uses only when stable ids are
     * enabled.
     */
    override fun getItemId(position: Int): Long {
        return classList[position].entryId.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return listType.ordinal
    }

    fun updateListType(type: ListType) {
        this.listType = type
    }

    /**
     * A null list just empties the adapter; notifyDataSetChanged then rebinds everything, which
     * also applies a changed listType.
     */
    fun updateClasses(list: List<PlanEntry>?) {
        this.classList.clear()
        list?.let { this.classList.addAll(list) }
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Line count the description collapses to, both when a holder is reset and when the
         * read-less toggle is used.
         */
        const val COLLAPSED_MAX_LINES = 4
    }

}
