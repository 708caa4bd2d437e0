/*
 * Base RecyclerView adapter that holds a mutable item list, relays clicks from its view holders
 * into one shared PublishSubject, and can show a sorting header at position 0. It creates only the
 * header view type and throws for every other type, so subclasses must supply their own rows. The
 * header's title, total count and row/column type live in a SortDataState that is pushed into the
 * header holder on each bind.
 */
package com.dorderix.cody.view.adapters.training.newUi

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.R
import com.dorderix.cody.view.adapters.parent.BaseViewHolder
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.adapters.training.newUi.viewholder.SortingViewHolder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

abstract class BaseGridRowAdapter<T>(
        var type: Int,
        val mContext: Context,
        bag: CompositeDisposable,
        private val factoryCreator: (() -> T)? = null
) : RecyclerView.Adapter<BaseViewHolder<T>>() {

    companion object {
        @JvmStatic
        val TYPE_ROW = 1
        @JvmStatic
        val TYPE_COLUMN = 2

    }

    var addedEmptyCells = false
    var showSortLayout = false
    var showingProgress = false
    val bag = CompositeDisposable()

    val layoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    val typeSortLayout = 1000

    /**
     * The adapter's own bag is added to the caller's, so disposing the caller's bag also disposes
     * this one.
     */
    init {
        bag.add(this.bag)
    }

    /**
     * Relays the holder's clicks into the adapter's subject. The filter tests the fixed viewType,
     * so a holder registered with 100 forwards no clicks and any other value forwards all of them.
     */
    fun BaseViewHolder<T>.addToWatcher(viewType: Int = 0) = apply {
        clicks.filter { viewType != 100 }.subscribe(this@BaseGridRowAdapter.clicks)
    }

    /**
     * The JVM name differs because this method and the extension above would otherwise compile to
     * the same signature.
     */
    @JvmName("addHolderToWatcher")
    fun addToWatcher(holder: BaseViewHolder<T>, viewType: Int = 0) = holder.addToWatcher(viewType)

    private val emptyList: List<T> by lazy {
        factoryCreator?.let {
            mutableListOf(it(), it(), it(), it())
        } ?: kotlin.run {
            mutableListOf()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> {
        return when (viewType) {
            // Type 1000 comes from getItemViewType only when showSortLayout is set and the
            // position is 0.
            typeSortLayout -> {
                val view = layoutInflater.inflate(R.layout.classes_header, parent, false)
                SortingViewHolder<T>(view, bag).addToWatcher(viewType)
            }
            else -> {
                // RecyclerView's default view type is 0, so every ordinary row ends here unless a
                // subclass overrides this method.
                throw Exception("Wrong view Type")
            }
        }
    }

    /**
     * Replaces the list in place and redraws everything. When the header is shown, it still takes
     * the item at index 0.
     */
    open fun updateDataSet(list: List<T>) {
        listOfData.clear()
        listOfData.addAll(list)
        notifyDataSetChanged()
    }

    val clicks: PublishSubject<ClickEvent<*>> by lazy { PublishSubject.create<ClickEvent<*>>() }
    var listOfData = mutableListOf<T>()
    fun getItem(position: Int) = listOfData[position]

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        // Every holder, the header included, receives the item at its position.
        holder.init(getItem(position))
        if (holder is SortingViewHolder<*>) {
            // type is mutable, so the current value is copied into the state on each bind.
            sortDataState.viewType = type
            holder.setSortDataState(sortDataState)
        }
    }

    override fun getItemCount() = listOfData.size

    override fun getItemViewType(position: Int) =
            if (showSortLayout && position == 0) {
                typeSortLayout
            } else super.getItemViewType(position)


    private val sortDataState : SortDataState = SortDataState(type)
    class SortDataState(var viewType: Int) {
        var totalCount: String = ""
        var title : String = ""
    }

    fun updateSortTitle(s: String, refresh: Boolean = false) {
        sortDataState.title = s
        // Without refresh, the new title appears only at the header's next bind.
        if (refresh) notifyDataSetChanged()
    }

    fun setTotalCount(it: String) {
        // No notify is sent here, so the count reaches the header only at its next bind.
        sortDataState.totalCount = it
    }
}
