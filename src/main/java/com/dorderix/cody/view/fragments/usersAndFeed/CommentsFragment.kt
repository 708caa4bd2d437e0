/*
 * Shows the comment thread of one feed post and lets the user write, reply to, retry and delete
 * comments. The post comes in through the fragment arguments and is drawn as a non-selectable list
 * header by a FeedAdapter, while its comments are listed by a CommentAdapter; the screen updates
 * by changing feed.comments and then notifying that adapter. Sending is optimistic: a local
 * CommentItem is appended first and the request follows, and the request ids in the companion
 * object pick which branch of preRequest, onSuccess and onComplete handles each result. Selected
 * comments drive a contextual bar with reply and delete actions. When the user sends, goes back or
 * leaves the view, the possibly changed post is pushed back to feedFragment.
 */
package com.dorderix.cody.view.fragments.usersAndFeed

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorderix.cody.R
import com.dorderix.cody.model.apiRepo.CommentRepo
import com.dorderix.cody.model.dataStructure.ClickTypes
import com.dorderix.cody.model.dataStructure.feed.CommentItem
import com.dorderix.cody.model.dataStructure.feed.EditCommentItem
import com.dorderix.cody.model.dataStructure.feed.FeedItem
import com.dorderix.cody.model.database.DatabaseRepo
import com.dorderix.cody.model.util.Analytics
import com.dorderix.cody.model.util.CommentHelper
import com.dorderix.cody.model.util.Utility
import com.dorderix.cody.view.activities.ParentActivity
import com.dorderix.cody.view.adapters.feed.CommentAdapter
import com.dorderix.cody.view.adapters.feed.FeedAdapter
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment
import com.dorderix.cody.view.lib.MentionsText
import java.util.Date
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class CommentsFragment : RequestsParentFragment(), FeedAdapter.updateView {

    /**
     * Resolved from Koin when the fragment is constructed, so a CommentRepo binding must already
     * be registered by then.
     */
    private val commentRepo: CommentRepo = KoinJavaComponent.get(CommentRepo::class.java)
    private var commentsListView: ListView? = null
    private var commentSendTextView: TextView? = null
    private var backImageView: ImageView? = null
    private var commentEditText: EditText? = null
    private var commentHeader: View? = null
    private var commentAdapter: CommentAdapter? = null
    /**
     * Draft being typed. It survives view recreation, because onCreateView only rebinds it to the
     * new views through updateViews. After each ADD_NEW_COMMENT completes, it is replaced by a
     * fresh instance.
     */
    private var newComment: EditCommentItem? = null
    /**
     * Set only by newInstance and never stored in the arguments, so it can be null; every use
     * checks it first.
     */
    var feedFragment: FeedFragment? = null
    private var feedAdapter: FeedAdapter? = null
    private var feed: FeedItem? = null
    /**
     * Comments currently checked, in the order they were tapped. Delete acts on the first entry
     * and reply on all of them. Each item also carries its own selected flag, which
     * clearSelectedItems resets.
     */
    private var selectedComments: ArrayList<CommentItem>? = null
    private var mParentActivity: ParentActivity? = null
    private var showKeyboard = false
    private var scroll = false
    private var deleteView: View? = null
    private var replyView: View? = null
    private var contextSelectionBar: View? = null
    private var clearSelectionView: View? = null
    private var selectionTextView: TextView? = null
    private var footerComment: LinearLayout? = null
    private var whiteContainer: View? = null

    private var popupListView: ListPopupWindow? = null

    /**
     * Rebinds the post header through the same loadViewHolder and bindData path that
     * updateViewWidth uses, so changes to feed show without adding the header again.
     */
    override fun updatePostView() {
        this.feedAdapter?.bindData(feed, this.feedAdapter?.loadViewHolder(commentHeader))
    }

    override fun loadData() {

    }

    override fun clearData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.feed = arguments?.getParcelable(FEED_ITEM_KEY)
        this.showKeyboard = arguments?.getBoolean(SHOW_KEYBOARD_KEY) ?: false
        this.scroll = arguments?.getBoolean(SCROLL_KEY) ?: false

        // Because the task is posted, it runs after this method returns, once onCreateView has
        // normally assigned commentEditText. It asks for the keyboard whether or not showKeyboard
        // is set; that flag only decides whether the field takes focus.
        val handler = Handler()
        handler.postDelayed({
            if (mParentActivity != null) {
                val imm = mParentActivity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT)
            }
        }, 100)
    }

    /**
     * Hands the post, with any added or removed comments, back to the list that opened this screen
     * before navigating back.
     */
    override fun goBack() {
        if (feed != null && feedFragment != null) {
            feedFragment!!.updateFeedItem(feed!!)
        }
        if (mParentActivity != null) mParentActivity!!.onBackPressed()
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_comments, container, false)
        val navTitle = context?.resources?.getString(R.string.comments_top_nav_title)
        loadActionBar(view, navTitle, null);
        backImageView = view.findViewById(R.id.actionBarUpImageView)
        backImageView?.setOnClickListener {
            mParentActivity?.onBackPressed()
        }
        val inflater: LayoutInflater? = mParentActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.commentHeader = inflater?.inflate(R.layout.header_comment, null, false)

        footerComment = view.findViewById(R.id.footerComment)
        whiteContainer = view.findViewById(R.id.whiteBackground)
        // Used only to bind the post into commentHeader; no list is given this adapter here.
        feedAdapter = FeedAdapter(mParentActivity, 0, true, feedFragment, true, this)
        commentEditText = view.findViewById(R.id.commentEditText)
        if (showKeyboard) {
            commentEditText?.requestFocus()
        }

        commentSendTextView = view.findViewById(R.id.sendTextView)
        // Starts disabled, and sendButtonClicked ignores taps while it is disabled. The view is
        // handed to EditCommentItem below, the only other code here that holds it.
        commentSendTextView?.isEnabled = false
        // The post, now holding the optimistic comment, goes back to feedFragment at once, without
        // waiting for the server reply.
        commentSendTextView?.setOnClickListener {
            sendButtonClicked(commentSendTextView)
            if (feed != null && feedFragment != null) {
                feedFragment!!.updateFeedItem(feed!!)
            }
        }

        commentsListView = view.findViewById(R.id.commentsListView)

        // Hides the "be first to comment" prompt when at least one comment exists. preAddComment
        // and the COMMENT_DELETE success branch change it again later.
        if (feed?.comments != null  && (feed?.comments?.size ?: 0) > 0) {
            val beFirstTextView = commentHeader?.findViewById<TextView>(R.id.beFirstToCommentTextView)
            beFirstTextView?.visibility = View.GONE
        }

        // Added as a non-selectable header, so list position 0 is the post and comments start at
        // position 1.
        commentsListView?.addHeaderView(commentHeader, null, false)

        if (feed != null) {
            val feedId = feed!!.feedId
            // Created only once per fragment instance, so a recreated view reuses the adapter, and
            // with it any rows already marked failed or selected.
            if (commentAdapter == null) commentAdapter = CommentAdapter(mParentActivity, android.R.layout.simple_list_item_1, R.id.commentUsernameTextView, feed!!.comments, feedId)
        }

        // Must run after commentAdapter exists so the width reaches it. It also needs
        // whiteContainer and footerComment assigned, since their layout params are cast without a
        // null check.
        updateViewWidth(resources.configuration)
        commentsListView?.adapter = commentAdapter

        // Kept when already filled by an earlier view of this fragment.
        if (selectedComments == null) {
            selectedComments = ArrayList()
        }
        this.contextSelectionBar = view.findViewById(R.id.customSelectionBar)
        replyView = contextSelectionBar?.findViewById(R.id.replyImageView)
        deleteView = contextSelectionBar?.findViewById(R.id.deleteImageView)
        clearSelectionView = contextSelectionBar?.findViewById(R.id.clearSelectionImageView)
        selectionTextView = contextSelectionBar?.findViewById(R.id.selectedTextView)

        commentsListView?.setOnItemClickListener { _, _, _, _ ->

        }
        clearSelectionView?.setOnClickListener {
            clearSelectedItems()
        }
        // Adds one reply mention per distinct author among the selected comments. For example,
        // comments by users 5, 5 and 9 call addReply twice, once for 5 and once for 9. Comments
        // without a user are skipped, and the selection is cleared afterwards.
        replyView?.setOnClickListener {
            val userIds = HashSet<Int?>()
            selectedComments?.let {
                for(comment in it) {
                    if(comment.user != null && !userIds.contains(comment.user?.userID)) {
                        newComment?.addReply(comment.user)
                        if(comment.user != null) {
                            userIds.add(comment.user?.userID)
                        }
                    }
                }
            }
            clearSelectedItems()
        }
        // Acts only on the first selected comment. An admin gets the admin dialog for any comment.
        // Other users get the ordinary dialog only for their own comments; otherwise nothing
        // happens. A missing commentId is sent as 0.
        deleteView?.setOnClickListener {
            val commentItem = selectedComments?.firstOrNull()
            if(commentItem != null) {
                if(user != null && user!!.isAdmin) {
                    openDeleteCommentAlert(commentItem.commentId ?: 0, commentItem.commentPosition, true)
                }
                else if(commentItem.user != null) {
                    if(commentItem.user?.userID == user?.userID) {
                        openDeleteCommentAlert(commentItem.commentId ?: 0, commentItem.commentPosition, false)
                    }
                }
            }
        }
        // Hides the bar while nothing is selected. It also sets normal transcript mode, which the
        // scroll branch below then overrides.
        updateSelectionActionBar()

        if (this.scroll) {
            // Value 2 is TRANSCRIPT_MODE_ALWAYS_SCROLL, which keeps the list following new rows as
            // comments are appended.
            commentsListView?.transcriptMode = 2
            commentsListView?.setSelection((commentAdapter?.count ?: 0) - 1)
        } else {
            // Without scroll, once the header is laid out, the list is moved down by the bottom
            // edge of the check-in image, or by 0 when that image is missing. The listener removes
            // itself so later layout passes do not scroll again.
            commentHeader?.viewTreeObserver?.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val imageView =  commentHeader?.findViewById<ImageView>(R.id.checkinInmageView)
                    commentsListView?.smoothScrollBy(imageView?.bottom ?: 0, 0)
                    val observer = commentHeader?.viewTreeObserver
                    observer?.removeOnGlobalLayoutListener(this)
                }
            })
        }
        if(mParentActivity != null) {
            // Dropdown anchored under the input field. It is built only while attached to an
            // activity and handed to EditCommentItem below, which gets no click handler from this
            // code.
            popupListView = ListPopupWindow(mParentActivity!!)
            popupListView?.setAnchorView(commentEditText);
            popupListView?.setWidth(ListPopupWindow.MATCH_PARENT);
            popupListView?.setHeight(ListPopupWindow.WRAP_CONTENT);
            popupListView?.setBackgroundDrawable(ContextCompat.getDrawable(mParentActivity!!, R.drawable.container_tile_square));

            //This is important! Otherwise, the soft keypad might block the dropdown list
            popupListView?.inputMethodMode = ListPopupWindow.INPUT_METHOD_NEEDED;
            popupListView?.setOnItemClickListener(null)
        }
        if(newComment == null) {
            newComment = EditCommentItem(mParentActivity, commentEditText, popupListView, commentSendTextView, feed, commentsListView)
        }
        else {
            newComment?.updateViews(commentEditText, popupListView, commentSendTextView, feed, commentsListView)
        }
        screenName = "Comment View"


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // commentAdapter is null when no post was supplied; in that case no click events are
        // handled.
        if (commentAdapter?.clicks == null) {
            return
        }

        // The subscription is kept in bag alongside the fragment's other request subscriptions.
        bag.add(commentAdapter!!.clicks.subscribe(
                { (eventType, data) ->
                    when (eventType) {
                        // comment selected / deselected
                        ClickTypes.CLICK_SELECT -> {
                            // The clicked comment is the pair's second value. Failed comments
                            // cannot be selected. Toggling one records its current index in
                            // feed.comments, and a later delete removes by that index.
                            val commentItem = (data as Pair<*, *>).second as CommentItem
                            if(!commentItem.failure) {
                                commentItem.selected = !commentItem.selected
                                commentItem.commentPosition = feed?.comments?.indexOf(commentItem) ?: 0
                                if(commentItem.selected) {
                                    selectedComments?.add(commentItem)
                                }
                                else {
                                    selectedComments?.remove(commentItem)
                                }
                                updateSelectionActionBar()
                            }
                        }
                        // send a comment again from the list
                        ClickTypes.CLICK_RETRY_COMMENT -> {
                            // Resends an existing failed comment. addComment is null here, so the
                            // id, the failure flag and the success reset all land on this same
                            // item.
                            val pair = data as Pair<*, *>
                            val feedId: Int = pair.first as Int
                            val commentItem = pair.second as CommentItem?
                            addCommentApi(feedId, commentItem, ADD_COMMENT_FROM_LIST, null)
                        }
                    }
                },
                { throwable -> Timber.e(throwable, "comment adapter clicks") }
        ))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a ParentActivity; any other host throws ClassCastException here.
        this.mParentActivity = context as ParentActivity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes widths when the screen size or orientation changes, so the container, footer
        // and rows follow the new configuration.
        updateViewWidth(newConfig)
    }

    /**
     * Delete is shown only when exactly one comment is selected and the user is an admin or its
     * author; two of your own comments selected still hide it. Transcript mode 1 (normal) stops
     * forced auto-scrolling while selecting. notifyDataSetChanged redraws the rows so their
     * selected state shows.
     */
    private fun updateSelectionActionBar() {
        if ((selectedComments?.size ?: 0) > 0) {
            contextSelectionBar?.visibility = View.VISIBLE
            selectionTextView?.text = (context?.resources?.getString(R.string.number_of_comments_selected, selectedComments?.size.toString()) ?: "")

            if (this.selectedComments != null && this.selectedComments!!.size == 1) {
                val selectedItem = selectedComments?.firstOrNull()
                if ((user?.isAdmin == true) || ((selectedItem?.user != null) && (user?.userID == selectedItem.user?.userID))) {
                    deleteView?.visibility = View.VISIBLE
                } else {
                    deleteView?.visibility = View.GONE
                }
            } else {
                deleteView?.visibility = View.GONE
            }
        } else {
            contextSelectionBar?.visibility = View.GONE
        }
        commentsListView?.transcriptMode = 1
        commentAdapter?.notifyDataSetChanged()
    }

    /**
     * Each item's flag is reset before the list is emptied; otherwise those rows would still draw
     * as selected.
     */
    private fun clearSelectedItems() {
        val it = selectedComments?.iterator()
        if(it != null) {
            while(it.hasNext()) {
                val comment = it.next()
                comment.selected = false
            }
        }
        selectedComments?.clear()
        updateSelectionActionBar()
    }

    /**
     * On screens at least 720 dp wide, the width comes from 90% of the screen height in dp,
     * rounded up and capped at 720, then converted to pixels. For example, a height of 1000 dp
     * gives 900, capped to 720 dp, which is 1440 px at density 2. Narrower screens use the full
     * display width in pixels.
     */
    private fun updateViewWidth(conf: Configuration) {
        var width = resources.displayMetrics.widthPixels
        if (conf.screenWidthDp >= 720) {
            val heightDp = Math.ceil(conf.screenHeightDp * 0.9).toInt().coerceAtMost(720)
            val dpScalingNumber = TypedValue.applyDimension(//this is the conversion format from dp to px
                    TypedValue.COMPLEX_UNIT_DIP, heightDp.toFloat(), resources.displayMetrics
            )
            width = Math.ceil(dpScalingNumber.toDouble()).toInt()
        }
        this.commentAdapter?.setViewWidth(width)
        // These casts assume whiteContainer sits in a RelativeLayout and footerComment in a
        // LinearLayout; a different parent layout throws here.
        var params = whiteContainer?.layoutParams as RelativeLayout.LayoutParams
        params.width = width
        whiteContainer?.layoutParams = params
        var params2 = footerComment?.layoutParams as LinearLayout.LayoutParams
        params2.width = width
        footerComment?.layoutParams = params2



        //Passing in comment header in order to bind data but don't actually add it to the feed list view here
        feedAdapter?.bindData(this.feed, feedAdapter?.loadViewHolder(commentHeader))
    }

    /**
     * Pushes the post back first, then stops running requests and closes the keyboard before the
     * views are torn down.
     */
    override fun onDestroyView() {
        if (feed != null && feedFragment != null) {
            feedFragment!!.updateFeedItem(feed!!)
        }
        stopAllAsyncTask()
        closeKeyboardIfOpened()
        super.onDestroyView()
    }

    private fun sendButtonClicked(sendTextView: TextView?) {
        if (sendTextView?.isEnabled == true) {
            preAddComment()
        }
    }

    /**
     * The admin flag chooses the dialog text and, in deleteComment, which repository call is made.
     * Confirming starts the delete and clears the selection right away, before the server answers.
     * mParentActivity must be non-null.
     */
    fun openDeleteCommentAlert(commentId: Int, position: Int, admin: Boolean) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mParentActivity!!)

        if (admin) {
            builder.setTitle(context?.resources?.getString(R.string.admin_delete_comment_dialog_title))
            builder.setMessage(context?.resources?.getString(R.string.admin_delete_comment_dialog_message))
        } else {
            builder.setTitle(context?.resources?.getString(R.string.user_delete_comment_dialog_title))
            builder.setMessage(context?.resources?.getString(R.string.user_delete_comment_dialog_message))
        }
        val positiveText = context?.resources?.getString(R.string.delete_comment_dialog_positive_option_text)
        builder.setPositiveButton(positiveText) { dialog, which ->
            deleteComment(position, commentId, admin)
            clearSelectedItems()
        }
        val negativeText = context?.resources?.getString(R.string.delete_comment_dialog_negative_option_text)
        builder.setNegativeButton(negativeText) { dialog, which ->
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * The server reply is mapped into Pair(sent item, server item), the shape onSuccess casts for
     * both add ids. When addComment, the optimistic row, is given, it receives the server id, and
     * the failure flag on error; otherwise commentItem itself is flagged. A null commentItem sends
     * nothing.
     */
    private fun addCommentApi(feedId: Int, commentItem: CommentItem?, id: Int, addComment: CommentItem?) {
        if (commentItem == null) {
            return
        }
        commentRepo.addComment(feedId, commentItem)
            ?.map {
                if(addComment != null) {
                    addComment.commentId = it.commentId
                }
                Pair(commentItem, it)
            }
            ?.doOnError {
                if(addComment != null) {
                    addComment.failure = true
                }
                else {
                    commentItem.failure = true
                }
            }
            ?.doOnDispose {
                Timber.d("add comment disposed")
            }
            ?.subscribe(getObserver(id, context))
    }

    @SuppressLint("OverrideAbstract")
    override fun preRequest(id: Int) {
        super.preRequest(id)
        when (id) {
            ADD_NEW_COMMENT -> {
                if(newComment?.hashtags != null) {
                    bag.add(DatabaseRepo.getInstance()
                            .insertHashtags(CommentHelper.getInstance().convertHashtagsToList(newComment?.hashtags!!))
                            .subscribe())
                }
            }
            COMMENT_ADMIN_DELETE, COMMENT_DELETE -> if (progressDialog == null) {
                progressDialog = Utility.newDarkProgressDialog(mParentActivity, context?.resources?.getString(R.string.loading) ?: "")
                progressDialog?.show()
            }
        }
    }

    /**
     * After a new comment completes, the old draft's listeners are removed and a fresh
     * EditCommentItem is bound to the same views, so the next comment starts empty. Delete ids
     * close the progress dialog.
     */
    override fun onComplete(id: Int) {
        super.onComplete(id)
        commentAdapter?.notifyDataSetChanged()
        when (id) {
            ADD_NEW_COMMENT -> {
                newComment?.removeListeners()
                newComment = EditCommentItem(mParentActivity, commentEditText, popupListView, commentSendTextView, feed, commentsListView)
                commentEditText?.setText("")
            }
            COMMENT_DELETE, COMMENT_ADMIN_DELETE -> if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog?.dismiss()
                progressDialog = null
            }
        }
    }

    override fun <T> onSuccess(data: T, id: Int): Boolean? {
        when (id) {
            ADD_NEW_COMMENT -> {
                // pair.first is the draft that was sent, not the row on screen; that row already
                // got its id in addCommentApi's map. The analytics event fires only when the
                // server returned a comment.
                val pair = data as Pair<CommentItem, CommentItem?>
                val comment = pair.first
                val commentResponse = pair.second

                if(commentResponse != null) {
                    comment.commentId = commentResponse.commentId
                    Analytics.sendEvent("Commented")
                }
                commentAdapter?.notifyDataSetChanged()
            }
            ADD_COMMENT_FROM_LIST -> {
                val pair = data as Pair<CommentItem, CommentItem?>
                val comment = pair.first
                val commentResponse = pair.second
                // Clearing failure lets a retried row show as sent again.
                if(commentResponse != null) {
                    comment.commentId = commentResponse.commentId
                    comment.failure = false
                }
            }
            COMMENT_DELETE -> {
                // data is the list position that deleteComment mapped in. The row is removed only
                // when that index is below the list size.
                val index = data as Int
                if ((feed?.comments?.size ?: 0) > index) {
                    feed?.comments?.removeAt(index)
                }

                if ((feed?.comments?.size ?: 0) < 1) {
                    val beFirstTextView = commentHeader?.findViewById<TextView>(R.id.beFirstToCommentTextView)
                    beFirstTextView?.visibility = View.VISIBLE
                }
                // Blanks the cached home and profile feed strings in MyPrefsFile; commit writes
                // them synchronously.
                val prefs = mParentActivity?.getSharedPreferences("MyPrefsFile", 0)
                val editor = prefs?.edit()
                editor?.putString("HomeFeedCache", "")
                editor?.putString("ProfileFeedCache", "")
                editor?.commit()
            }
        }
        return super.onSuccess(data, id)
    }

    /**
     * The server reply is replaced by the list position so onSuccess can remove the row. Both the
     * admin and the user request report under COMMENT_DELETE.
     */
    private fun deleteComment(position: Int, commentId: Int, isAdmin: Boolean) {

        val deleteComment = if (isAdmin) {
            commentRepo.deleteCommentAdmin(commentId)
        } else {
            commentRepo.deleteComment(commentId)
        }
        deleteComment
            .map { position }
            .subscribe(getObserver(COMMENT_DELETE, context))

    }

    /**
     * The order matters. First the draft is prepared from the typed text, its listeners are
     * detached and the field is cleared. Then a new CommentItem copies the draft's content,
     * mentions and hashtags and is shown at once. The draft itself is what gets sent, and the new
     * row is passed as addComment so it receives the id or the failure flag.
     */
    private fun preAddComment() {

        // Hides the prompt when the list was empty before this append.
        if (feed?.comments != null) {
            if ((feed?.comments?.size ?: 0) < 1) {
                val beFirstTextView = commentHeader?.findViewById<TextView>(R.id.beFirstToCommentTextView)
                beFirstTextView?.visibility = View.GONE

            }
        }

        newComment?.prepareCommentItemForSending(commentEditText?.text.toString())
        newComment?.removeListeners()
        commentEditText?.setText("")

        val comment = CommentItem()
        comment.createdAt = Date()
        comment.user = user
        comment.displayContentMentionsText = MentionsText(newComment?.content, newComment?.mentions)
        comment.content = newComment?.content
        comment.contentStatic = newComment?.contentStatic
        comment.mentions = newComment?.mentions
        comment.hashtags = newComment?.hashtags
        feed?.comments?.add(comment)
        commentAdapter?.notifyDataSetChanged()
        feed?.let {
            addCommentApi(it.feedId, newComment, ADD_NEW_COMMENT, comment)
        }
    }

    companion object {

        /**
         * Request ids passed to getObserver and matched in preRequest, onSuccess and onComplete;
         * each must be distinct.
         */
        private const val ADD_NEW_COMMENT = 145
        private const val ADD_COMMENT_FROM_LIST = 146
        private const val COMMENT_ADMIN_DELETE = 147
        private const val COMMENT_DELETE = 148
        /**
         * Argument keys written by newInstance and read back in onCreate.
         */
        private const val FEED_ITEM_KEY = "feedItem"
        private const val SHOW_KEYBOARD_KEY = "showKeyboard"
        private const val SCROLL_KEY = "scroll"

        @JvmStatic
        fun newInstance(feedItem: FeedItem?, showKeyboard: Boolean, scroll: Boolean, feedFragment: FeedFragment?): CommentsFragment {
            val fragment = CommentsFragment()
            fragment.feedFragment = feedFragment

            val args = Bundle()
            args.putParcelable(FEED_ITEM_KEY, feedItem)
            args.putBoolean(SHOW_KEYBOARD_KEY, showKeyboard)
            args.putBoolean(SCROLL_KEY, scroll)
            fragment.arguments = args
            return fragment
        }
    }
}
