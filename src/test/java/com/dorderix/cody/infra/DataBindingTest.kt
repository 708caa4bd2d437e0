/*
 * Inflates the app's data-binding layouts through DataBindingUtil inside the logged-in main
 * activity, binds view models to them and checks the views they drive. The coach layout is checked
 * twice, in the default and the landscape configuration, and each time the exact generated binding
 * class is asserted before the coach is loaded into it. The downloads layout must switch from its
 * empty view to its list once a completed download for the cached user is stored and reloaded. The
 * player and button layouts are only bound and checked for their variable and root.
 */
package com.dorderix.cody.infra

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.dorderix.cody.AppRun
import com.dorderix.cody.AppTestRunner
import com.dorderix.cody.R
import com.dorderix.cody.databinding.CoachFragmentBinding
import com.dorderix.cody.databinding.CoachFragmentBindingImpl
import com.dorderix.cody.databinding.CoachFragmentBindingLandImpl
import com.dorderix.cody.databinding.DownloadsFragmentBinding
import com.dorderix.cody.databinding.ListItemButtonBinding
import com.dorderix.cody.databinding.PlayerControlViewBinding
import com.dorderix.cody.model.cachRepo.UserCache
import com.dorderix.cody.model.database.DownloadState
import com.dorderix.cody.model.database.DownloadsContract
import com.dorderix.cody.model.dataStructure.downloads.DownloadDetails
import com.dorderix.cody.model.dataStructure.downloads.DownloadDisplayData
import com.dorderix.cody.view.coach.CoachViewModel
import com.dorderix.cody.view.menu.downloads.DownloadsViewModel
import com.dorderix.cody.view.videoPlayer.PlayerViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/**
 * The data-binding layouts inflate through DataBindingUtil (the app's mapper picks the Impl for
 * the layout variant) and show what the bound view model holds, logged in against the backend.
 */
@RunWith(AppTestRunner::class)
class DataBindingTest {
    /**
     * Runs after every test, including failed ones.
     */
    @After fun tearDown() = AppRun.reset()

    /**
     * Without a qualifier, the default coach_fragment gives CoachFragmentBindingImpl.
     */
    @Test fun coachFragmentShowsTheCoach() = bindCoach(CoachFragmentBindingImpl::class.java)

    /**
     * The land qualifier makes Robolectric choose landscape resources, so the layout-land variant
     * and its own Impl class are used.
     */
    @Config(qualifiers = "land")
    @Test fun landscapeCoachFragmentShowsTheCoach() = bindCoach(CoachFragmentBindingLandImpl::class.java)

    private fun bindCoach(expected: Class<*>) {
        val main = AppRun.loginHome()
        // The FrameLayout only supplies layout parameters; with attachToParent false the root is
        // not added to it.
        val binding = DataBindingUtil.inflate<CoachFragmentBinding>(main.layoutInflater, R.layout.coach_fragment, FrameLayout(main), false)
        main.addContentView(binding.root, FrameLayout.LayoutParams(-1, -1)) // bindings rebind only while attached
        // The exact runtime class is compared, so a wrong layout variant fails here.
        assertEquals(expected, binding.javaClass)
        val viewModel = main.getViewModel<CoachViewModel>()
        // Without a lifecycle owner the binding cannot observe LiveData, so later changes in the
        // view model would not reach the views.
        binding.lifecycleOwner = main
        binding.viewModel = viewModel
        // The coach id is set after the binding, so the data loaded next must reach the views
        // through it, which the wait below checks.
        viewModel.setCoachId("coach_a")
        AppRun.waitUntil(what = "the coach bound") { binding.bio.text.isNotEmpty() }
        assertEquals("Ana teaches calm, steady yoga for every body.", binding.bio.text.toString())
        // The binding shows the full name, while the API's coach user name is only "Ana" in
        // ApiParsingTest.
        assertEquals("Ana Reyes", binding.coachName.text.toString())
    }

    @Test fun downloadsPlayerAndButtonBindings() {
        val main = AppRun.loginHome()
        val parent = FrameLayout(main)
        val downloads = DataBindingUtil.inflate<DownloadsFragmentBinding>(main.layoutInflater, R.layout.downloads_fragment, parent, false)
        main.addContentView(downloads.root, FrameLayout.LayoutParams(-1, -1))
        // This view model comes from ViewModelProvider scoped to the activity, not from Koin like
        // the others.
        val downloadsModel = ViewModelProvider(main)[DownloadsViewModel::class.java]
        downloads.lifecycleOwner = main
        downloads.viewModel = downloadsModel
        // executePendingBindings applies the bindings now, so the visibility checks right after
        // see the bound state.
        downloads.executePendingBindings()
        // With no stored downloads for this user, the empty view is shown and the list is hidden.
        assertEquals(View.VISIBLE, downloads.emptyContainer.visibility)
        assertEquals(View.GONE, downloads.downloadsContainer.visibility)

        // The entry is stored under the cached user's id, so it is counted as that user's
        // download.
        val userId = GlobalContext.get().get<UserCache>().getUserFromCache()!!.userID
        DownloadsContract().insertDownloadEntry(DownloadDisplayData(DownloadDetails("Morning Flow", "Ana Reyes", "img"), 1,
            DownloadsContract.SERIES_DOWNLOAD, System.currentTimeMillis(), DownloadState.COMPLETED, arrayOf("v1.mp4"), userId))
        // loadDownloads reads the table again; the wait covers the time until the list becomes
        // visible.
        downloadsModel.loadDownloads()
        AppRun.waitUntil(what = "downloads shown") { downloads.downloadsContainer.visibility == View.VISIBLE }
        assertEquals(View.GONE, downloads.emptyContainer.visibility)

        // The player layout is not attached to the activity; the test only checks that the view
        // model is set.
        val player = DataBindingUtil.inflate<PlayerControlViewBinding>(main.layoutInflater, R.layout.player_control_view, parent, false)
        val playerModel = main.getViewModel<PlayerViewModel>()
        player.viewModel = playerModel
        player.executePendingBindings()
        assertSame(playerModel, player.viewModel)

        val button = DataBindingUtil.inflate<ListItemButtonBinding>(main.layoutInflater, R.layout.list_item_button, parent, false)
        button.executePendingBindings()
        // In list_item_button the root view is itself the rightArrowButton view, so both fields
        // point to the same object.
        assertSame(button.root, button.rightArrowButton)
    }
}
