/*
 * Feeds SIHResponseItem cells from one layout, sizing each cell's width by view type and spacing
 * cells through their margins. getItemViewType picks the type from the item's content type,
 * onCreateViewHolder turns it into a dp width, and onBindViewHolder sets margins before calling
 * init.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.model.dataStructure.home.sih.SIHResponseItem
import com.dorderix.cody.view.adapters.parent.BaseAdapter
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.training.newUi.viewholder.GenericItemViewHolder
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale

class SIHGenericAdapter(context: Context, bag: CompositeDisposable, val screenWidth: Int) : BaseAdapter<SIHResponseItem>(context, bag, { old, item -> item == old }) {

    var typeNormal: Int = 0
        private set
    val typePlayList: Int = 10002


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SIHResponseItem> {
        val view = layoutInflater.inflate(R.layout.cell_sih_generic_item, parent, false)
        // Only typeNormal gets 250 dp; every other type, playlist included, gets 200 dp.
        val cellWidth = if (viewType == typeNormal)  250.getDim()  else  200.getDim()
        view.layoutParams.width = cellWidth
        return addToWatcher(GenericItemViewHolder(view, bag))
    }

    // Converts a dp value to pixels
    private fun Int.getDim(): Int{
        // At a density of 2.0, 250 dp gives 500 px; any fraction is cut off by toInt.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(),
            context?.resources?.displayMetrics).toInt()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<SIHResponseItem>, position: Int) {
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Later cells copy their end margin to the start, so with marginEnd 8 px neighbours sit 16
        // px apart while the first cell stays flush.
        if (position == 0)
            layoutParams.marginStart = 0
        else
            layoutParams.marginStart = layoutParams.marginEnd
        val item = getItem(position)
        holder.init(item)
    }

    override fun getItemViewType(position: Int): Int {
        // Matching ignores case, so "PlayList" gives typePlayList; a null contentRef or type falls
        // to the parent's type.
        return when(getItem(position).contentRef?.type?.lowercase(Locale.getDefault())){
            "playlist".lowercase(Locale.getDefault()) -> typePlayList
            else -> super.getItemViewType(position)
        }
    }
}
