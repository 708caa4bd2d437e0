/*
 * Binds a BillboardItem into a card cell. A click subscription made once at construction turns
 * each tap into a billboard ClickEvent pushed into the base holder's clicks. Each init call sizes
 * the image container, then fills the texts and loads the default image with a center crop.
 */
package com.dorderix.cody.view.adapters.training.newUi.viewholder

import android.util.TypedValue
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CellBillboardBinding
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.home.billboard.BillboardItem
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

class BillboardViewHolder(val binding: CellBillboardBinding, bag: CompositeDisposable)
    : BaseViewHolder<BillboardItem>(binding.root, bag) {

    init {
        // data is read when the tap happens, so after rebinding the event carries the newly bound
        // item without a new subscription.
        itemView.clicks().map {
            ClickEvent(ClickTypes.CLICK_BILLBOARD, data)
        }.subscribe(clicks)
    }

    override fun init(data: BillboardItem) {
        super.init(data)
        try {
            val wDP = mContext.resources.configuration.screenWidthDp
            // Despite its name this is the image width in pixels, defaulting to the full screen
            // width.
            var padding = mContext.resources.displayMetrics.widthPixels.toDouble()
            // On wide screens the image width is limited to 90% of the screen height, at most 720dp
            if (wDP >= 720) {
                val maxHeight = Math.ceil(mContext.resources.configuration.screenHeightDp * 0.9).toInt()
                // Example: a 600dp-high screen gives ceil(540) = 540dp, which at density 2 becomes
                // 1080px.
                val densityDpi = Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    maxHeight.coerceAtMost(720).toFloat(),
                    mContext.resources.displayMetrics).toDouble())
                padding = densityDpi
            }

            val lp = binding.layoutBillboardImage.layoutParams as ConstraintLayout.LayoutParams
            lp.width = padding.toInt()
            // The layout params are changed in place, so a layout pass is requested for the new
            // width to apply.
            binding.layoutBillboardImage.requestLayout()
            binding.layoutBillboardImage.invalidate()
        } catch (e: Exception) {
        }
        binding.tvBillboardTitle.text = data.title
        Glide.with(itemView).load(data.image?.default).apply(
            RequestOptions().transform(CenterCrop(),
                GranularRoundedCorners(0f, 0f, 0f, 0f))).into(binding.imBillboard)
        binding.tvBillboardSubtitle.text = data.subtitle
        binding.tvCtaText.text = data.ctaText
        // With no subtext the view keeps whatever text it already showed.
        if (!data.ctaSubtext.isNullOrEmpty())
        binding.tvCtaSubtext.text = binding.root.context.getString(R.string.billboard_subtitle, data.ctaSubtext)
    }

}
