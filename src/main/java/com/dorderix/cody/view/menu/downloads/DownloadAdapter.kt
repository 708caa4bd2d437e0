/*
 * Binds a list of downloads to RecyclerView rows, each showing a title, coach name, image, and a
 * progress bar and button chosen by the download's state. Row taps and button presses go back
 * through DownloadItemListener: completed items open or delete, while running or paused ones
 * cancel. A tap on an unfinished row shows a toast. Data arrives whole through updateData, which
 * redraws every row. currentNewAddedMB is added to each row's downloaded size in the percentage
 * until resetValues zeroes it.
 */
package com.dorderix.cody.view.menu.downloads

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.DownloadCellBinding
import com.dorderix.cody.model.database.DownloadState

import kotlin.math.roundToInt

class DownloadAdapter(val listener: DownloadItemListener
) : RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder>() {

    private var downloads: List<DownloadDetailsAndSize> = listOf()
    private var screenWidth: Int = 0
    /**
     * Extra megabytes counted toward every row's progress on top of its stored downloaded size; in
     * this class only resetValues assigns it.
     */
    private var currentNewAddedMB: Double = 0.0

    // declare the event for a row pressed
    interface DownloadItemListener {
        fun cancelDownload(id: Int, downloadType:Int)
        fun deleteDownload(planId:Int, downloadType: Int, videoUrls: List<String>, totalSizeMB: Double)
        fun onDownloadSelected(downloadId:Int, planId:Int, isSeries:Boolean, videoUrl:String?)
    }

    class DownloadViewHolder(val binding: DownloadCellBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadViewHolder {
        val binding = DownloadCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DownloadViewHolder(binding)
    }

    override fun getItemCount(): Int = downloads.size

    override fun onBindViewHolder(holder: DownloadViewHolder, position: Int) {
        val currentDownload = downloads[position]
        // More than one URL marks a series. For a series the plan id sent on selection is
        // planOrWorkoutId, and for a single video it is parentId; for example, planOrWorkoutId 7
        // and parentId 3 give 7 for a series and 3 otherwise.
        val isSeries = currentDownload.videoUrls.size > 1
        val downloadedId = if (isSeries) currentDownload.planOrWorkoutId else currentDownload.parentId

        updateRowContent(holder.binding, currentDownload)
        // set the onSelected listener
        holder.binding.root.setOnClickListener {

            // Only completed rows open; a single video also passes its first URL, and a series
            // passes null.
            if (currentDownload.state == DownloadState.COMPLETED) {
                listener.onDownloadSelected(currentDownload.planOrWorkoutId,
                    downloadedId, isSeries, if (!isSeries) currentDownload.videoUrls[0] else null)
            } else {
                holder.binding.root.context.getString(R.string.download_not_complete).also {
                    Toast.makeText(
                        holder.binding.root.context,
                        it,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        // set the on delete download button press listener
        holder.binding.deleteDownloadButton.setOnClickListener {
            // 1 for a series of videos, 2 for a single video
            val type = if (currentDownload.videoUrls.size > 1) 1 else 2

            // Completed rows are deleted by parentId, with the URL array copied to a list.
            // In-progress or paused rows are cancelled by planOrWorkoutId instead, and queued or
            // other states ignore the press.
            if (currentDownload.state == DownloadState.COMPLETED) {
                listener.deleteDownload(
                    currentDownload.parentId, type, currentDownload.videoUrls
                        .toList(), currentDownload.totalSize)
            } else if (currentDownload.state == DownloadState.IN_PROGRESS || currentDownload.state == DownloadState.PAUSED) {
                listener.cancelDownload(
                    currentDownload.planOrWorkoutId, type)
            }
        }
    }

    private fun updateRowContent(binding: DownloadCellBinding, download: DownloadDetailsAndSize) {
        // Without display data, the row's views are left as they were.
        val displayData = download.displayData ?: return

        val imageUrl = displayData.imageUrl
        binding.downloadName.text = displayData.title
        binding.downloadCoachName.text = displayData.coachName

        val context = binding.downloadImage.context
        // Set image if it exists
        if (imageUrl.isNotEmpty()) {
            Glide
                .with(context)
                .load(imageUrl)
                .into(binding.downloadImage)
            binding.downloadImage.visibility = View.VISIBLE
        } else {
            binding.downloadImage.visibility = View.GONE
        }

        // Set the delete button and progress state
        when (download.state) {
            DownloadState.COMPLETED ->  {
                binding.deleteDownloadButton.text = binding.deleteDownloadButton.context.getString(R.string.delete_button)
                binding.progressIndicator.visibility = View.GONE
            }
            DownloadState.IN_PROGRESS, DownloadState.PAUSED, DownloadState.IN_QUEUE -> {
                // The bar appears only once some data has arrived, so a download still at zero
                // keeps it hidden.
                if (download.downloadedSize > 0.0){
                    binding.progressIndicator.visibility = View.VISIBLE
                    // For example, 30 MB downloaded, 6 MB added and 120 MB total give 30.0, shown
                    // as 30. The result is clamped to 0 through 100, so a sum above the total
                    // still shows a full bar.
                    val percentage = ((download.downloadedSize + currentNewAddedMB) / download.totalSize) * 100.0
                    val calculatedProgress = percentage
                        .roundToInt()
                        .coerceAtLeast(0)
                    binding.progressIndicator.progress = calculatedProgress.coerceAtMost(100)
                } else {
                    binding.progressIndicator.visibility = View.GONE
                }

                // All three unfinished states show an underlined Cancel label, while the else
                // branch leaves the button text unchanged.
                val cancelText = SpannableString(context.getString(R.string.cancel))
                cancelText.setSpan(UnderlineSpan(), 0, cancelText.length, 0)
                binding.deleteDownloadButton.text = cancelText
            }
            else -> {
                binding.progressIndicator.visibility = View.GONE
            }
        }
    }

    // Function to update the data
    fun updateData(newData: List<DownloadDetailsAndSize>) {
        // Replaces the whole list and rebinds every row, so callers pass the full current list
        // each time.
        downloads = newData
        notifyDataSetChanged()
    }

    fun resetValues() {
        currentNewAddedMB = 0.0
    }


    fun setViewWidth(width: Int) {
        screenWidth = width
    }

    override fun getItemId(position: Int): Long {
        return position.toLong() // or return a unique ID if available
    }

}
