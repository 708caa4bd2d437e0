/*
 * Base fragment that turns RxJava Single and Observable results into main-thread callbacks
 * (preRequest, onSuccess, onComplete, onCompleteError, onFail), each keyed by an integer request
 * id. Observers built by getObserver and getObserverFollowable put their disposables in bag or
 * reqBag, and onDestroy clears both bags. When a request fails with an IO error, the fragment
 * watches the host activity's internetState and, once it reports a connection, pushes the id into
 * retryCalls so subclasses can resubscribe. The cached User is loaded in onCreate and kept current
 * by a debounced userCache.userUpdate subscription tied to the view. onResumeOnceCallInViewLife
 * runs once per created view, and onDestroyView detaches every RecyclerView in the view tree.
 */
package com.dorderix.cody.view.fragments.parentFrags

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.dataStructure.User
import com.dorderix.cody.model.dataStructure.kotlin.NetworkState
import com.dorderix.cody.model.util.DebounceFirstElementRelease
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ParentActivity
import io.reactivex.Completable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import retrofit2.HttpException
import timber.log.Timber

abstract class RequestsParentFragment : AbstractFragment() {
    protected var mView: View? = null
    /**
     * Holds the per-view subscriptions and any requests made with separateRequestBag true; it is
     * cleared in onViewCreated and in onDestroy.
     */
    val bag by lazy { CompositeDisposable() }
    var disposableBag: CompositeDisposable = CompositeDisposable()
    /**
     * Holds default requests and the network-wait observers from onFail; it is cleared only in
     * onDestroy, so these outlive a recreated view.
     */
    val reqBag by lazy { CompositeDisposable() }
    /**
     * Carries the id of a request to retry after connectivity returns; emitRetry only emits while
     * something is subscribed, so an id sent with no subscriber is dropped.
     */
    val retryCalls by lazy { PublishSubject.create<Int>() }
    val userCache by inject<UserCache>()
    @JvmField
    var user: User? = null
    var userDisposable: Disposable? = null
    /**
     * Set true from onViewCreated until the first onResume, so onResumeOnceCallInViewLife runs
     * once per view even when onResume fires many times.
     */
    private var isNewView = true
    /**
     * Makes onCommitAction fire only after the first finished transition animation per view;
     * onDestroyView resets it.
     */
    var isCommitFirst = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = userCache.getUserFromCache()
    }

    /**
     * The default onResumeOnceCallInViewLife runs this on the io scheduler; the base version does
     * nothing.
     */
    protected open fun runOnBackGroundCode() {

    }

    /**
     * The Completable subscription is not added to any bag.
     */
    protected open fun onResumeOnceCallInViewLife() {
        Completable.fromAction { runOnBackGroundCode() }.subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Gate for every callback: events are dropped when the context is null or the view is gone
     * (mView is null after onDestroyView).
     */
    protected open fun isValidFragmentForEvents(context: Context?): Boolean {
        return context != null && mView != null
    }

    /**
     * In getObserver, returning true leads to onComplete and false to onCompleteError.
     * getObserverFollowable ignores the result, and data may then be a PublisherUpdate.
     */
    protected open fun <T> onSuccess(data: T, id: Int): Boolean? {
        return true
    }

    /**
     * Pairs an item with its 1-based position in the stream, so the second wrapped emission has
     * updateCount 2.
     */
    class PublisherUpdate<T>(val data: T, val updateCount: Int)


    protected open fun preRequest(id: Int) {
    }

    protected open fun onComplete(id: Int) {

    }

    protected open fun onCompleteError(id: Int) {
    }

    @JvmOverloads
    protected fun <T> getObserver(
        id: Int,
        context: Context?,
        separateRequestBag: Boolean = false
    ): SingleObserver<T> {
        return object : SingleObserver<T> {
            override fun onSubscribe(d: Disposable) {
                // When separateRequestBag is true the request goes to bag, which the next
                // onViewCreated clears; otherwise it goes to reqBag.
                if (separateRequestBag) {
                    bag.add(d)
                } else {
                    reqBag.add(d)
                }
                if (isValidFragmentForEvents(context)) {
                    // preRequest runs directly on the main thread. From another thread it is
                    // posted to the main looper, and the posted block also checks that the
                    // activity is not finishing, casting the context to ParentActivity.
                    if (Looper.getMainLooper().thread == Thread.currentThread()) {
                        preRequest(id)
                    } else {
                        Handler(Looper.getMainLooper()).post {
                            if (context != null && !(context as ParentActivity).isFinishing) {
                                preRequest(id)
                            }

                        }
                    }
                }

            }

            /**
             * Not posted to the main looper, unlike onSubscribe and onError, so UI work in
             * onSuccess depends on the Single emitting on the main thread.
             */
            override fun onSuccess(t: T & Any) {
                if (isValidFragmentForEvents(context)) {
                    val b = onSuccess(t, id)
                    if (b!!) {
                        onComplete(id)
                    } else {
                        onCompleteError(id)
                    }
                }
            }

            /**
             * All three hooks run in this order on failure, so completion hooks also see errors.
             */
            override fun onError(e: Throwable) {
                if (isValidFragmentForEvents(context)) {
                    if (Looper.getMainLooper().thread == Thread.currentThread()) {
                        onFail(e, id, context)
                        onComplete(id)
                        onCompleteError(id)
                    } else {
                        Handler(Looper.getMainLooper()).post {
                            onFail(e, id, context)
                            onComplete(id)
                            onCompleteError(id)
                        }
                    }

                }
            }
        }
    }

    /**
     * A non-zero [wrap] delivers each item as a [PublisherUpdate] carrying its update count;
     * [justSubscribed] skips [preRequest] on subscription.
     */
    @JvmOverloads
    protected fun <T> getObserverFollowable(
        id: Int,
        context: Context?,
        separateRequestBag: Boolean = false,
        wrap: Int = 0,
        justSubscribed: Boolean = false
    ): LambdaObserver<T> {
        // Counter kept per observer and shared by the lambdas below; it only increases when wrap
        // is non-zero.
        var updateCount = 0


        return LambdaObserver<T>({
            if (isValidFragmentForEvents(context)) {
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    val element: Any
                    if (wrap == 0) {
                        element = it as Any
                    } else {
                        updateCount++
                        element = PublisherUpdate(it, updateCount)
                    }
                    onSuccess(element, id)

                    // With wrap 0 the count stays 0, so onComplete comes only from the error and
                    // completion handlers. With wrapping, item 1 calls only onSuccess, while items
                    // 2, 3 and later also call onComplete.
                    if (updateCount > 1) {
                        onComplete(id)
                    }

                } else {
                    // The counter is incremented inside the posted block, so counts follow the
                    // order of delivery on the main thread.
                    Handler(Looper.getMainLooper()).post {
                        val element: Any
                        if (wrap == 0) {
                            element = it as Any
                        } else {
                            updateCount++
                            element =
                                PublisherUpdate(it, updateCount)
                        }
                        onSuccess(element, id)
                        if (updateCount > 1) {
                            onComplete(id)
                        }
                    }
                }
            }
        }, {
            // On error, onFail and then onComplete run; unlike getObserver, onCompleteError is not
            // called here.
            if (isValidFragmentForEvents(context)) {
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    onFail(it, id, context)
                    onComplete(id)
                } else {
                    Handler(Looper.getMainLooper()).post {
                        onFail(it, id, context)
                        onComplete(id)
                    }
                }
            }
        }, {
            if (isValidFragmentForEvents(context)) {
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    onComplete(id)

                } else {
                    Handler(Looper.getMainLooper()).post {
                        onComplete(id)
                    }
                }
            }
        }, {
            // This lambda handles subscription: justSubscribed skips preRequest, but the
            // disposable is still added to a bag.
            if (isValidFragmentForEvents(context) && !justSubscribed) {
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    preRequest(id)
                } else {
                    Handler(Looper.getMainLooper()).post {
                        preRequest(id)
                    }

                }
            }

            if (separateRequestBag) {
                bag.add(it)
            } else {
                reqBag.add(it)
            }

        })


    }


    protected open fun onFail(
        t: Throwable,
        id: Int,
        context: Context?
    ) {
        // The error body is logged. Only status 500 or higher shows a toast, and lower codes are
        // only logged; the catch covers failures while reading the body.
        if (t is HttpException) {
            try {

                Timber.e(
                    t.response()?.errorBody()?.string() ?: "empty string", t
                )
                when {
                    t.code() >= 500 -> {
                        Toast.makeText(
                            context,
                            "Server error Please Try Again Later",
                            Toast.LENGTH_LONG
                        )
                            .show()

                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (t is IOException) {
            // If the context is not a ParentActivity, nothing is scheduled. Each internetState
            // emission is delayed 25 seconds for a SocketTimeoutException and 0 otherwise.
            val parentActivity = context as? ParentActivity

            parentActivity?.internetState?.delay(if (t is SocketTimeoutException) 25L else 0L, TimeUnit.SECONDS)
                ?.subscribeWith(object : DisposableObserver<NetworkState>() {
                    override fun onNext(t: NetworkState) {
                        // The first connected state emits a retry for this id and disposes the
                        // observer, so each failure triggers at most one retry.
                        if (t.connectionState) {
                            emitRetry(id)
                            dispose()
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }

                })?.let { reqBag.add(it) }

        } else {
            Timber.e(t)
        }
    }

    fun emitRetry(id: Int) {
        if (retryCalls.hasObservers()) {
            retryCalls.onNext(id)
        }
    }

    /**
     * clear cancels in-flight requests and network waits but leaves both bags usable.
     */
    override fun onDestroy() {
        super.onDestroy()
        bag.clear()
        reqBag.clear()
        user = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Drops the previous view's subscriptions, including the old userUpdate subscription,
        // before subscribing again.
        bag.clear()
        mView = view

        // Equal consecutive users are skipped, then the stream is debounced with
        // DebounceFirstElementRelease(1000L) and delivered to userUpdate on the main thread.
        // userDisposable lets onDestroyView end this subscription without waiting for bag to be
        // cleared.
        userCache.userUpdate
            .distinctUntilChanged()
            .doOnSubscribe {
                userDisposable = it
            }
            .debounce(DebounceFirstElementRelease(1000L))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::userUpdate)
            .add(bag)

        isNewView = true


    }

    override fun onResume() {
        super.onResume()
        if (isNewView) {
            onResumeOnceCallInViewLife()
            isNewView = false
        }
    }

    /**
     * Recurses through nested ViewGroups, collecting RecyclerViews without searching their
     * children; a root that is a RecyclerView returns only itself.
     */
    private fun findRecycleViews(v: View): List<RecyclerView> {
        val list = ArrayList<RecyclerView>()

        if (v is ViewGroup && v !is RecyclerView) {

            (0..v.childCount).forEach {
                val vi = v.getChildAt(it)
                if (vi is ViewGroup) {
                    list.addAll(findRecycleViews(vi))
                }
            }
        } else if (v is RecyclerView) {
            list.add(v)
        }

        return list
    }

    /**
     * Adapters and layout managers are detached from each RecyclerView before super so their item
     * views are released.
     */
    override fun onDestroyView() {

        view?.let {
            findRecycleViews(it).forEach {
                it.layoutManager?.removeAllViews()
                it.adapter = null
                it.layoutManager = null
                it.removeAllViews()
            }

        }

        // Reset so the next view created gets its own onResumeOnceCallInViewLife call.
        isNewView = true

        super.onDestroyView()
        // With mView null, isValidFragmentForEvents returns false and late request callbacks are
        // ignored.
        mView = null
        userDisposable?.dispose()
        userDisposable = null
        isCommitFirst = false


    }

    /**
     * Subclasses that override this should call super so the user field stays current.
     */
    open fun userUpdate(user: User) {
        this.user = user
    }


    fun refreshUser() {
        // Rereads the cached user at once, without waiting for the debounced update stream.
        user = userCache.getUserFromCache()

    }


    /**
     * Returns mView, which is null after onDestroyView.
     */
    override fun getView(): View? {
        return mView
    }

    protected fun getFloatFromResources(id: Int): Float {
        // Reads a float value resource by id.
        return ResourcesCompat.getFloat(resources, id)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {

        // Returning null keeps the default transition, so onCommitAction runs only for animated
        // transitions.
        return if (nextAnim != 0) {
            val anim = AnimationUtils.loadAnimation(context, nextAnim)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    if (!isCommitFirst) {
                        onCommitAction()
                        isCommitFirst = true
                    }
                }

                override fun onAnimationStart(animation: Animation?) {
                }

            })
            anim
        } else {
            null
        }

    }

    /**
     * Moves the event's x to the horizontal centre of requireView (its x position plus half its
     * width) and keeps y; the same event is changed and returned.
     */
    fun MotionEvent.updateMotionEventLocation(requireView: View): MotionEvent {
        this.setLocation(requireView.x + requireView.width / 2, this.y)
        return this
    }


}
