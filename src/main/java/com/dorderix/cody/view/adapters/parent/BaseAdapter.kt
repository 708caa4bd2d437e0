/*
 * Base RecyclerView list adapter that diffs items by equality and a given content check, can show
 * skeleton placeholder rows, and relays holder clicks into one shared stream. updateDataSet copies
 * or adopts the list, keeps placeholders at its end while progress shows, and submits it.
 * listOfData, showingProgress and addedEmptyCells are shared state guarded by lockObj, and the
 * adapter's own bag is cleared when it leaves its RecyclerView.
 */
package com.dorderix.cody.view.adapters.parent

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.model.util.DebounceFirstElementRelease
import com.dorderix.cody.model.util.add
import com.dorderix.cody.model.util.observeOnly
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import timber.log.Timber

abstract class BaseAdapter<T : Any>(
    protected var context: Context?,
    bag: CompositeDisposable,
    compare: (T, T) -> Boolean,
    factoryCreate: (() -> T)? = null
) : ListAdapter<T, BaseViewHolder<T>>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

    override fun areContentsTheSame(oldItem: T, newItem: T) = compare(oldItem, newItem)


}) {

    private val factoryCreate = factoryCreate
    val TAG = this::class.simpleName
    private val lockObj = Any()
    val tag = javaClass.name.substringAfterLast(".")
    // Distinct from the constructor's bag, which receives this one in init, so disposing the
    // caller's bag also disposes these subscriptions.
    var bag = CompositeDisposable()

    private val updateListPublishSubject: PublishSubject<Any> by lazy { PublishSubject.create() }

    init {
        addListenerToActiveNotify()
        bag.add(this.bag)
    }

    private fun addListenerToActiveNotify() {
        // Each event pushed by updateDataSet with refreshList true ends, after debouncing, in one
        // notifyDataSetChanged.
        updateListPublishSubject.debounce(DebounceFirstElementRelease(800))
            .observeOnly()
            .subscribe({
                notifyDataSetChanged()
            }, {
                Timber.e("updateListPublish $it")
            }).add(bag)
    }

    fun updateContextAndBag(context: Context, bag: CompositeDisposable) {
        this.context = context
        bag.add(this.bag)
    }

    private var showingProgress = false

    // Built on first use from the current context and reset on detach, so it is rebuilt from the
    // next attach's context.
    protected val layoutInflater: LayoutInflater
        get() {
            synchronized(lockObj) {
                if (mInflater == null) {
                    createInflater()
                }
                return mInflater!!
            }
        }

    // Four items from factoryCreate, or none without a factory, so skeleton rows need a factory.
    private val emptyList by lazy {
        factoryCreate?.let { mutableListOf(it.invoke(), it.invoke(), it.invoke(), it.invoke()) } ?: mutableListOf()
    }
    // Resolved once from Koin; when false no placeholders are added and no row gets view type 100.
    private val shoudShowSekelton by lazy {
        KoinJavaComponent.get<Boolean>(Boolean::class.java, named("NotificationCache"))
    }
    val clicks: PublishSubject<ClickEvent<*>> by lazy { PublishSubject.create() }
    var listOfData: MutableList<T> = mutableListOf()

    private var mInflater: LayoutInflater? = null
    private var addedEmptyCells = false

    private fun createInflater(): LayoutInflater {
        mInflater = LayoutInflater.from(context)
        return mInflater!!
    }

    // With refreshList true the given instance itself is submitted; ListAdapter ignores a list
    // identical to its current one, so the debounced notifyDataSetChanged redraws it. Example:
    // progress showing and 10 new items gives 14 rows.
    open fun updateDataSet(list: List<T>, refreshList: Boolean = false) {
        synchronized(lockObj) {
            listOfData = if (refreshList) list as MutableList<T> else list.toMutableList()
            // Placeholders come off and go back on so they stay after the new items; false stops
            // these calls re-entering updateDataSet.
            val currentProgress = showingProgress && shoudShowSekelton
            removeProgressView(false)
            if (currentProgress) addProgressView(false)
            submitList(listOfData)
            if (refreshList) updateListPublishSubject.onNext(Any())
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<T>) {
        super.onViewDetachedFromWindow(holder)
        holder.clear()
    }

    // The filter tests the captured viewType, not the event, so a holder registered with 100
    // forwards no clicks.
    fun BaseViewHolder<T>.addToWatcher(viewType: Int = 0): BaseViewHolder<T> {
        clicks.filter { viewType != 100 }.subscribe(this@BaseAdapter.clicks)
        return this
    }

    // The extension above compiles to the same JVM signature, so this overload needs its own name.
    @JvmName("addHolderToWatcher")
    fun addToWatcher(holder: BaseViewHolder<T>, viewType: Int = 0) = holder.addToWatcher(viewType)

    private fun addProgressView(update: Boolean = true) {
        // lockObj is reentrant, so calling updateDataSet while holding it does not block.
        synchronized(lockObj) {
            if (shoudShowSekelton) {
                showingProgress = true
                if (!listOfData.containsAll(emptyList)) {
                    listOfData.addAll(emptyList)
                    addedEmptyCells = true
                    if (update) {
                        updateDataSet(listOfData, true)
                    }
                }
            }
        }
    }

    private fun removeProgressView(update: Boolean = true) {
        synchronized(lockObj) {
            showingProgress = false
            if (shoudShowSekelton && addedEmptyCells) {
                if (listOfData.containsAll(emptyList)) {
                    listOfData.removeAll { emptyList.contains(it) }
                    addedEmptyCells = false
                    if (update) {
                        updateDataSet(listOfData, true)
                    }
                }
            }
        }
    }

    // Example: 14 rows with progress showing gives 100 for positions 10 to 13.
    override fun getItemViewType(position: Int): Int {
        // the last four cells are skeleton placeholders while progress is shown
        if (showingProgress && shoudShowSekelton && (itemCount - position <= 4)) return 100
        return super.getItemViewType(position)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).hashCode().toLong()
    }

    // Clearing bag disposes the redraw subscription, which onAttachedToRecyclerView subscribes
    // again.
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.layoutManager?.removeAllViews()
        recyclerView.layoutManager = null
        recyclerView.removeAllViews()
        listOfData.clear()
        emptyList.clear()
        bag.clear()
        context = null
        mInflater = null
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        addListenerToActiveNotify()
    }

}
