/*
 * Base for home-tab fragments that wires a shared toolbar: the menu, search and notification
 * buttons become click events pushed into a shared tab-bar stream, and a badge shows the
 * notification count sent by the host activity. All wiring happens in onViewCreated, and only when
 * the layout has a menu button. Subscriptions join the inherited bag, and a reset stream from the
 * application-level connecting view model clears the badge.
 */
package com.dorderix.cody.view.fragments.parentFrags

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.dorderix.cody.AloMovesApplication
import com.dorderix.cody.R
import com.dorderix.cody.model.Constants
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.util.add
import com.dorderix.cody.view.activities.ConnectingViewModel
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.parent.ClickEvent
import com.dorderix.cody.view.fragments.home.mainFragment.MainFragmentViewModel
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

abstract class BaseHomeTabFragment : RequestsParentFragment() {

    /**
     * Scoped to the activity through Koin, so every tab sends its clicks into the same
     * tabBarClicks stream.
     */
    private val mainFragmentViewModel: MainFragmentViewModel by sharedViewModel()

    /**
     * Built on first access, which needs an attached context whose application is an
     * AloMovesApplication, or the cast throws.
     */
    val connectingViewModel: ConnectingViewModel by lazy { (context?.applicationContext as AloMovesApplication).connectingViewModel }

    private var searchImageButton: ImageButton? = null

    private var notificationCount: Int = 0

    private var menuImageButton: ImageButton? = null

    private var notificationIndicator: ImageView? = null

    private var notificationCountTextView: TextView? = null

    private var notificationImageView: ImageView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        notificationCountTextView = view.findViewById(R.id.notificationCountTextView)
        menuImageButton = view.findViewById(R.id.menuImageButton)
        notificationIndicator = view.findViewById(R.id.notificationIndicator)
        searchImageButton = view.findViewById(R.id.searchImageButton)
        notificationImageView = view.findViewById(R.id.notificationImageView)

        // A layout without a menu button skips all toolbar and notification wiring; the other
        // views may still be null, hence the safe calls below.
        if (menuImageButton != null) {
            initiateToolbarView()
            handleNotifications()

            // Switched to the main thread because resetNotification changes views; errors on this
            // stream are ignored.
            connectingViewModel.resetNotifications
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        resetNotification()
                    }, {})
                    .add(bag)
        }
    }

    private fun initiateToolbarView() {
        // If tabBarClicks is null no clicks are wired, but the font below is still applied.
        mainFragmentViewModel?.tabBarClicks?.let { tabBarClicks ->
            menuImageButton?.clicks()?.map { ClickEvent<Any>(ClickTypes.CLICK_MENU, Any()) }?.subscribe(tabBarClicks)
            // The badge stays hidden until a positive count arrives.
            notificationIndicator?.visibility = View.GONE
            searchImageButton?.clicks()?.map { ClickEvent<Any>(ClickTypes.CLICK_SEARCH, Any()) }?.subscribe(tabBarClicks)
            notificationImageView?.clicks()?.map { ClickEvent<Any>(ClickTypes.CLick_NOTIFICATION, Any()) }?.subscribe(tabBarClicks)
        }
        notificationCountTextView?.typeface = Constants.robotoRegularFont
    }

    private fun resetNotification() {
        notificationCountTextView?.text = ""
        notificationIndicator?.visibility = View.GONE
        notificationCount = 0
    }


    /**
     * The host must be a ParentActivity or the cast throws; a null notificationResult leaves
     * nothing subscribed.
     */
    private fun handleNotifications() {
        (context as ParentActivity).notificationResult
                ?.subscribe({

                    // The text is set for any value: 3 shows "3" with the indicator visible, and 0
                    // shows "0" with it hidden.
                    notificationCountTextView?.text = "$it"

                    if (it > 0) {
                        notificationIndicator?.visibility = View.VISIBLE
                        notificationCount = it
                    } else {
                        notificationIndicator?.visibility = View.GONE
                        notificationCount = 0
                    }
                }, {
                    // Stream errors are only logged, and completion does nothing.
                    Timber.e(it, "handleNotifications")
                }, {})?.add(bag)
    }
}
