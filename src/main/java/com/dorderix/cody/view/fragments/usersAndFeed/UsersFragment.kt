package com.dorderix.cody.view.fragments.usersAndFeed

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorderix.cody.R
import com.dorderix.cody.databinding.FragmentUsersBinding
import com.dorderix.cody.model.apiRepo.UsersRepo
import com.dorderix.cody.model.dataStructure.feed.UserRelation
import com.dorderix.cody.view.activities.FragmentHelper
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.feed.UsersAdapter
import com.dorderix.cody.view.fragments.me.ProfileFragment
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment

import kotlin.math.ceil

import org.koin.java.KoinJavaComponent

import timber.log.Timber

/**
 * The users of one list: the following (type 0) or the followers (type 1) of a user, loaded
 * from the server, or the likers of a post (type 3), handed over by the caller. Tapping a user
 * opens the profile.
 */
class UsersFragment : RequestsParentFragment() {

    private var _binding: FragmentUsersBinding? = null
    private val binding get() = _binding!!
    private val usersRepo: UsersRepo = KoinJavaComponent.get(UsersRepo::class.java)
    private var mParentActivity: ParentActivity? = null
    private var userId: Int = -1
    private var type: Int = FOLLOWING
    private val users = ArrayList<UserRelation>()
    private var usersAdapter: UsersAdapter? = null

    /**
     * The likers handed to newInstance. A plain field, not an argument, so it is not restored if
     * the system recreates this fragment.
     */
    private var givenUsers: ArrayList<UserRelation>? = null

    companion object {
        /*Argument keys*/
        private const val USER_ID_KEY = "userId"
        private const val TYPE_KEY = "type"

        /*List types*/
        const val FOLLOWING = 0
        const val FOLLOWERS = 1
        const val LIKES = 3

        @JvmStatic
        fun newInstance(userId: Int, type: Int, users: ArrayList<UserRelation>?) = UsersFragment().apply {
            givenUsers = users
            arguments = Bundle().apply {
                putInt(USER_ID_KEY, userId)
                putInt(TYPE_KEY, type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            userId = it.getInt(USER_ID_KEY, -1)
            type = it.getInt(TYPE_KEY, FOLLOWING)
        }
        givenUsers?.let { users.addAll(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be a ParentActivity, or this cast throws.
        mParentActivity = context as ParentActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentUsersBinding.inflate(inflater, container, false)
        loadActionBar(binding.root, when (type) {
            FOLLOWERS -> "Followers"
            LIKES -> "Likes"
            else -> "Following"
        })

        usersAdapter = UsersAdapter(requireContext(), R.layout.cell_user, R.id.userTextView, users)
        updateViewsWithScreenWidth(resources.configuration)
        binding.usersListView.adapter = usersAdapter
        binding.usersListView.setOnItemClickListener { _, _, position, _ ->
            users.getOrNull(position)?.user?.let {
                (mParentActivity as FragmentHelper).openViewWithAnimation(ProfileFragment.newInstance(it), true)
            }
        }

        binding.swipeLayout.setColorScheme(R.color.black, R.color.swipe_second_color, R.color.black, R.color.swipe_second_color)
        binding.swipeLayout.setOnRefreshListener { loadData() }

        loadData()
        screenName = "Users View"
        return binding.root
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateViewsWithScreenWidth(newConfig)
    }

    /**
     * Each cell is as wide as the content width worked out by the parent.
     */
    override fun updateViewsWithScreenWidth(conf: Configuration) {
        super.updateViewsWithScreenWidth(conf)
        usersAdapter?.setViewWidth(ceil(screenWidth).toInt())
        usersAdapter?.notifyDataSetChanged()
    }

    /**
     * The likers list is shown as handed over; only the following and followers lists are
     * requested.
     */
    override fun loadData() {
        if (type == LIKES || userId < 0) {
            _binding?.swipeLayout?.isRefreshing = false
            return
        }
        // reqBag, not bag: onViewCreated clears bag after this first load has started.
        reqBag.add(usersRepo.requestFollowingsInfo(type == FOLLOWING, userId)
            .subscribe({ list ->
                users.clear()
                users.addAll(list)
                usersAdapter?.notifyDataSetChanged()
                _binding?.swipeLayout?.isRefreshing = false
            }, { throwable ->
                Timber.e("load users %s", throwable.toString())
                _binding?.swipeLayout?.isRefreshing = false
            }))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
