/*
 * Backs a grid of photo choices: two fixed action cells come first, then one cell per file path in
 * data, each loaded from disk by Glide. The host passes the cell height through setItemHeight,
 * which rebinds the visible cells at that height. Views are recycled through the binding kept in
 * each root view's tag.
 */
package com.dorderix.cody.view.adapters.logWorkout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellCameraRollBinding

import java.io.File

/**
 * The camera-roll grid: position 0 is the camera cell, position 1 the gallery cell, and the image
 * at data[n] sits at position n + 2. Every cell is a square of the height set by setItemHeight.
 */
class ImagesAdapter(context: Context?, private val data: List<String>) : BaseAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var itemHeight = 0

    /**
     * Skips notifyDataSetChanged when the height is unchanged, so repeated calls with the same
     * value cause no rebind.
     */
    fun setItemHeight(height: Int) {
        if (itemHeight != height) {
            itemHeight = height
            notifyDataSetChanged()
        }
    }

    /**
     * With an empty list the grid still shows the camera and gallery cells.
     */
    override fun getCount(): Int = data.size + 2

    /**
     * The two fixed cells have no item, so callers get null for positions 0 and 1.
     */
    override fun getItem(position: Int): Any? = if (position < 2) null else data[position - 2]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view carries its binding in the root's tag; without one, a new binding is
        // inflated and stored in the tag.
        val binding = convertView?.tag as? CellCameraRollBinding
            ?: CellCameraRollBinding.inflate(inflater, parent, false).also { it.root.tag = it }

        // A height of 0 means none has been set yet, so the inflated layout params are kept until
        // setItemHeight gives a size.
        if (itemHeight > 0) {
            binding.root.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight)
        }

        val imageView = binding.photoImageView
        val glide = Glide.with(imageView)
        when (position) {
            0 -> {
                // Clearing cancels any Glide load still pending for the file this recycled view
                // last showed, so that image cannot land over the icon.
                glide.clear(imageView)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageView.setImageResource(R.drawable.logging_new_camera)
            }
            1 -> {
                glide.clear(imageView)
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageView.setImageResource(android.R.drawable.ic_menu_gallery)
            }
            else -> {
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                // Example: position 5 loads data[3].
                glide.load(File(data[position - 2])).centerCrop().into(imageView)
            }
        }
        return binding.root
    }
}
