package com.dorderix.cody.view.customviews

import android.content.Context
import android.util.AttributeSet

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar

/**
 * The duration range bar of the filter popup (a two-thumb CrystalRangeSeekbar); its range comes
 * from the layout's min_value / max_value attributes.
 */
class BubbleThumbRangeSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CrystalRangeSeekbar(context, attrs, defStyleAttr)
