/*
 * Shows plan entries in a RecyclerView, one row each with plan title, class title, coach names and
 * duration, and reports the tapped row's entry id to the listener. Callers replace the whole list
 * through updateClasses, which redraws every row.
 */
package com.dorderix.cody.view.playlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.databinding.PlaylistItemBinding
import com.dorderix.cody.extensions.model.getCoachNames
import com.dorderix.cody.model.dataStructure.training.PlanEntry

class PlaylistAdapter(val listener: PlaylistListener) :
    RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>() {

    var classList: List<PlanEntry> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder =
        PlaylistViewHolder(
            PlaylistItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val entry = classList[position]

        holder.binding.playlistPlanTitle.text = entry.plan.title
        holder.binding.classTitle.text = entry.title
        holder.binding.coachName.text = entry.plan.getCoachNames(holder.binding.coachName.context)
        holder.binding.classDuration.text = entry.humanDuration

        // Each bind replaces the row's click listener, so a recycled row reports the entry it
        // currently shows.
        holder.binding.root.setOnClickListener {
            listener.onClassSelected(entry.entryId)
        }
    }

    override fun getItemCount(): Int = classList.size

    fun updateClasses(classes: List<PlanEntry>) {
        // toMutableList copies the list, so later changes to the caller's list appear only after
        // the next update.
        classList = classes.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * The id is just the position, so it follows the slot rather than the entry.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    class PlaylistViewHolder(val binding: PlaylistItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface PlaylistListener {
        fun onClassSelected(classId: Int)
    }
}
